package com.dortano.fotofun1;

import android.view.MotionEvent;
import android.view.View;

final class MainMenuSelectThreeListener implements View.OnTouchListener {

	private AMainMenuActivity activity;
	
	MainMenuSelectThreeListener(final AMainMenuActivity activity){
		this.activity = activity;
	}

	public final boolean onTouch( final View view, final MotionEvent event ) {
		// Brings back mode 3's buttons on finger down without consuming the event.
		if ( event.getAction() == MotionEvent.ACTION_DOWN ){
			activity.restoreButtons(3);
		}
		return false;
	}
	
}
