/*
 * Starts mode 1 on finger down, passing false where the mode 1 load button passes true to resume a
 * saved game; the event is left unconsumed.
 */
package com.dortano.fotofun1;

import android.view.MotionEvent;
import android.view.View;

final class MainMenuSelectOneListener implements View.OnTouchListener {

	private AMainMenuActivity activity;
	
	MainMenuSelectOneListener(final AMainMenuActivity activity){
		this.activity = activity;
	}

	public final boolean onTouch( final View view, final MotionEvent event ) {
		if ( event.getAction() == MotionEvent.ACTION_DOWN ){
			activity.startGame(1, false);
		}
		return false;
	}
	
}
