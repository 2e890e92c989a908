package com.dortano.fotofun1;

import android.view.MotionEvent;
import android.view.View;

final class MainMenuScrollLeftListener implements View.OnTouchListener {

	private AMainMenuActivity activity;
	
	MainMenuScrollLeftListener(final AMainMenuActivity activity){
		this.activity = activity;
	}

	public final boolean onTouch( final View view, final MotionEvent event ) {
		// canScrollLeft holds once pageEnd is below the newest pack; each press moves pageEnd up by
		// 6 to come back to the newer packs.
		if ( event.getAction() == MotionEvent.ACTION_DOWN && activity.canScrollLeft ){
			activity.pageEnd = activity.pageEnd + 6;
			activity.updatePackButtons();
		}
		return false;
	}
	
}
