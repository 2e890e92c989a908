/*
 * Opens the help activity with the int extra "mode" set to 2 on finger down, starting it for a
 * result under the menu's gameRequestCode so the reply returns to the menu.
 */
package com.dortano.fotofun1;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

final class OpenHelpModeTwoListener implements View.OnTouchListener {

	private AMainMenuActivity activity;
	
	OpenHelpModeTwoListener(final AMainMenuActivity activity){
		this.activity = activity;
	}

	public final boolean onTouch( final View view, final MotionEvent event ) {
		if ( event.getAction() == MotionEvent.ACTION_DOWN ){
			Intent i = new Intent(activity.getApplicationContext(),AHelpActivity.class);
			i.putExtra("mode",2);
			activity.startActivityForResult(i,activity.gameRequestCode);
		}
		return false;
	}
	
}
