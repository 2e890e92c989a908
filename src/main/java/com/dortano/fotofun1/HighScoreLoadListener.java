/*
 * On a press, asks the high score activity to switch music on or off; other touch actions are
 * ignored.
 */
package com.dortano.fotofun1;

import android.view.MotionEvent;
import android.view.View;

final class HighScoreLoadListener implements View.OnTouchListener
{
	private AHighScoreActivity activity;
	
	HighScoreLoadListener(AHighScoreActivity a)
	{
		activity = a;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			activity.toggleMusic();
		
		return false;
	}
}
