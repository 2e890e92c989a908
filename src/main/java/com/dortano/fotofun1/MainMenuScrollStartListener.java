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
			// Setting the anchor one below the offset makes them differ before applyScroll runs;
			// scrolling is cleared first.
			activity.selectedIndex = activity.pageEnd - 1;
			activity.updatePackButtons();
		}
		return false;
	}
	
}
