package com.dortano.fotofun1;

import android.view.MotionEvent;
import android.view.View;

final class MainMenuScrollRightListener implements View.OnTouchListener {

	private AMainMenuActivity activity;
	
	MainMenuScrollRightListener(final AMainMenuActivity activity){
		this.activity = activity;
	}

	public final boolean onTouch( final View view, final MotionEvent event ) {
		// canScrollRight holds while older packs lie below the six shown; each press moves pageEnd
		// down by 6 to show the next six older packs.
		if ( event.getAction() == MotionEvent.ACTION_DOWN && activity.canScrollRight ){
			activity.pageEnd = activity.pageEnd - 6;
			activity.updatePackButtons();
		}
		return false;
	}
	
}
