package com.dortano.fotofun1;

import android.view.MotionEvent;
import android.view.View;

//Listener for Mode One play-or-purchase button 
final class MainMenuPurchaseOneListener implements View.OnTouchListener {

	private AMainMenuActivity activity;
	
	MainMenuPurchaseOneListener(final AMainMenuActivity activity){
		this.activity = activity;
	}

	public final boolean onTouch( final View view, final MotionEvent event ) {
		if ( event.getAction() == MotionEvent.ACTION_DOWN ){
			// With at least one of mode 1 available the mode is launched, otherwise the purchase
			// flow starts instead.
			if(activity.countOf(1) > 0){
				activity.launchMode(1, true);
			}else{
				activity.purchaseMode(1);
			}
		}
		return false;
	}
	
}
