package com.dortano.fotofun1;

import android.view.MotionEvent;
import android.view.View;

final class MainMenuResetListener implements View.OnTouchListener {

	private AMainMenuActivity activity;
	
	MainMenuResetListener(final AMainMenuActivity activity){
		this.activity = activity;
	}

	/**
	 * Toggles the menu music as soon as the finger goes down.
	 */
	public final boolean onTouch( final View view, final MotionEvent event ) {
		if ( event.getAction() == MotionEvent.ACTION_DOWN ){
			activity.toggleMusic();
			
		}
		return false;
	}
	
}
