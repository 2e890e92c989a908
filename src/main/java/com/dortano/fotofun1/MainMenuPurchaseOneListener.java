package com.dortano.fotofun1;

import android.view.MotionEvent;
import android.view.View;

//Listener for Mode One load button 
final class MainMenuPurchaseOneListener implements View.OnTouchListener {

	private AMainMenuActivity activity;
	
	MainMenuPurchaseOneListener(final AMainMenuActivity activity){
		this.activity = activity;
	}

	public final boolean onTouch( final View view, final MotionEvent event ) {
		if ( event.getAction() == MotionEvent.ACTION_DOWN ){
			// With a saved level of mode 1 the saved game is resumed, otherwise the mode's load
			// error shows instead.
			if(activity.getSavedLevel(1) > 0){
				activity.startGame(1, true);
			}else{
				activity.showLoadingError(1);
			}
		}
		return false;
	}
	
}
