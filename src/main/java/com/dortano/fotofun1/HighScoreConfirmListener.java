/*
 * On a press, asks the high score activity to hide the name entry panel, reading no name itself;
 * other touch actions are ignored.
 */
package com.dortano.fotofun1;

import android.view.MotionEvent;
import android.view.View;

final class HighScoreConfirmListener implements View.OnTouchListener
{
	private AHighScoreActivity activity;
	
	HighScoreConfirmListener(AHighScoreActivity a)
	{
		activity = a;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			activity.hideNameEntry();
		
		return false;
	}
}
