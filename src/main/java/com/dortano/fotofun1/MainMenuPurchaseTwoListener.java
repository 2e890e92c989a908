package com.dortano.fotofun1;

import android.view.MotionEvent;
import android.view.View;

//Listener for Mode Two load button 
final class MainMenuPurchaseTwoListener implements View.OnTouchListener {

	private AMainMenuActivity activity;
	
	MainMenuPurchaseTwoListener(final AMainMenuActivity activity){
		this.activity = activity;
	}

	public final boolean onTouch( final View view, final MotionEvent event ) {
		if ( event.getAction() == MotionEvent.ACTION_DOWN ){
			// With a saved level of mode 2 the saved game is resumed, otherwise the mode's load
			// error shows instead.
			if(activity.getSavedLevel(2) > 0){
				activity.startGame(2, true);
			}else{
				activity.showLoadingError(2);
			}
		}
		return false;
	}
	
}
