package com.dortano.fotofun1;

import android.view.MotionEvent;
import android.view.View;

final class MainMenuScrollLeftListener implements View.OnTouchListener {

	private AMainMenuActivity activity;
	
	MainMenuScrollLeftListener(final AMainMenuActivity activity){
		this.activity = activity;
	}

	public final boolean onTouch( final View view, final MotionEvent event ) {
		// canScrollLeft keeps scrollOffset from moving past the left edge; each press moves it by
		// 6.
		if ( event.getAction() == MotionEvent.ACTION_DOWN && activity.canScrollLeft ){
			activity.scrollOffset = activity.scrollOffset - 6;
			activity.applyScroll();
		}
		return false;
	}
	
}
