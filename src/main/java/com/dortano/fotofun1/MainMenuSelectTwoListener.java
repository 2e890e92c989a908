/*
 * Calls the menu's restoreButtons for mode 2 when a finger touches the view, and returns false so
 * the event is not consumed.
 */
package com.dortano.fotofun1;

import android.view.MotionEvent;
import android.view.View;

final class MainMenuSelectTwoListener implements View.OnTouchListener {

	private AMainMenuActivity activity;
	
	MainMenuSelectTwoListener(final AMainMenuActivity activity){
		this.activity = activity;
	}

	public final boolean onTouch( final View view, final MotionEvent event ) {
		if ( event.getAction() == MotionEvent.ACTION_DOWN ){
			activity.restoreButtons(2);
		}
		return false;
	}
	
}
