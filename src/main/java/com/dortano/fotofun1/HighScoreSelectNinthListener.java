/*
 * On a press, hands result code 9 to the high score activity's finishWithResult; other touch
 * actions are ignored.
 */
package com.dortano.fotofun1;

import android.view.MotionEvent;
import android.view.View;

final class HighScoreSelectNinthListener implements View.OnTouchListener
{
	private AHighScoreActivity activity;
	
	HighScoreSelectNinthListener(AHighScoreActivity a)
	{
		activity = a;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			activity.finishWithResult(9);
		
		return false;
	}
}
