/*
 * Switches the help screen to page 0 when a finger first touches the view, leaving the event
 * unconsumed for the view's own handling.
 */
package com.dortano.fotofun1;

import android.view.MotionEvent;
import android.view.View;

final class HelpPageZeroListener implements View.OnTouchListener {

	private AHelpActivity activity;
	
	HelpPageZeroListener(final AHelpActivity activity){
		this.activity = activity;
	}

	public final boolean onTouch( final View view, final MotionEvent event ) {
		if ( event.getAction() == MotionEvent.ACTION_DOWN ){
			activity.navigatePage( 0 );
		}
		return false;
	}
	
}
