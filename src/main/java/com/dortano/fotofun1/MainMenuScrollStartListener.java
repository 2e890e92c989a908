package com.dortano.fotofun1;

import android.view.MotionEvent;
import android.view.View;

final class MainMenuScrollStartListener implements View.OnTouchListener {

	private AMainMenuActivity activity;
	
	MainMenuScrollStartListener(final AMainMenuActivity activity){
		this.activity = activity;
	}

	public final boolean onTouch( final View view, final MotionEvent event ) {
		if ( event.getAction() == MotionEvent.ACTION_DOWN ){
			activity.packAll = false;
			// Selects the pack in the second slot of the strip, one below pageEnd.
			activity.selectedIndex = activity.pageEnd - 1;
			activity.updatePackButtons();
		}
		return false;
	}
	
}
