/*
 * Starts a fresh mode 2 game on finger down, passing false to startGame where the mode 2 load
 * button passes true to resume a save.
 */
package com.dortano.fotofun1;

import android.view.MotionEvent;
import android.view.View;

final class MainMenuStartSelectListener implements View.OnTouchListener {

	private AMainMenuActivity activity;
	
	MainMenuStartSelectListener(final AMainMenuActivity activity){
		this.activity = activity;
	}

	public final boolean onTouch( final View view, final MotionEvent event ) {
		if ( event.getAction() == MotionEvent.ACTION_DOWN ){
			activity.startGame(2, false);
		}
		return false;
	}
	
}
