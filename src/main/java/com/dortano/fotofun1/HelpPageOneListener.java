/*
 * Switches the help screen to page 1 when a finger first touches the view, leaving the event
 * unconsumed for the view's own handling.
 */
package com.dortano.fotofun1;

import android.view.MotionEvent;
import android.view.View;

final class HelpPageOneListener implements View.OnTouchListener {

	private AHelpActivity activity;
	
	HelpPageOneListener(final AHelpActivity activity){
		this.activity = activity;
	}

	public final boolean onTouch( final View view, final MotionEvent event ) {
		if ( event.getAction() == MotionEvent.ACTION_DOWN ){
			activity.navigatePage( 1 );
		}
		return false;
	}
	
}
