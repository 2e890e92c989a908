package com.dortano.fotofun1;

import android.view.MotionEvent;
import android.view.View;

//Listener for Mode Two play-or-purchase button 
final class MainMenuPurchaseTwoListener implements View.OnTouchListener {

	private AMainMenuActivity activity;
	
	MainMenuPurchaseTwoListener(final AMainMenuActivity activity){
		this.activity = activity;
	}

	public final boolean onTouch( final View view, final MotionEvent event ) {
		if ( event.getAction() == MotionEvent.ACTION_DOWN ){
			// With at least one of mode 2 available the mode is launched, otherwise the purchase
			// flow starts instead.
			if(activity.countOf(2) > 0){
				activity.launchMode(2, true);
			}else{
				activity.purchaseMode(2);
			}
		}
		return false;
	}
	
}
