/*
 * Closes the help screen through the activity as soon as a finger touches the view, returning
 * false so the view's own touch handling still runs.
 */
package com.dortano.fotofun1;

import android.view.MotionEvent;
import android.view.View;

final class HelpCloseListener implements View.OnTouchListener {

	private AHelpActivity activity;
	
	HelpCloseListener(final AHelpActivity activity){
		this.activity = activity;
	}

	public final boolean onTouch( final View view, final MotionEvent event ) {
		if ( event.getAction() == MotionEvent.ACTION_DOWN ){
			activity.finishActivity();
		}
		return false;
	}
	
}
