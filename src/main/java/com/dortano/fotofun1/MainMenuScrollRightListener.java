package com.dortano.fotofun1;

import android.view.MotionEvent;
import android.view.View;

final class MainMenuScrollRightListener implements View.OnTouchListener {

	private AMainMenuActivity activity;
	
	MainMenuScrollRightListener(final AMainMenuActivity activity){
		this.activity = activity;
	}

	public final boolean onTouch( final View view, final MotionEvent event ) {
		// canScrollRight keeps scrollOffset from moving past the right edge; each press moves it
		// by 6.
		if ( event.getAction() == MotionEvent.ACTION_DOWN && activity.canScrollRight ){
			activity.scrollOffset = activity.scrollOffset + 6;
			activity.applyScroll();
		}
		return false;
	}
	
}
