/*
 * On a press, closes the high score screen through finishWithResult with code 0, the same code the
 * tab zero listener passes.
 */
package com.dortano.fotofun1;

import android.view.MotionEvent;
import android.view.View;

final class HighScoreSelectFirstListener implements View.OnTouchListener
{
	private AHighScoreActivity activity;
	
	HighScoreSelectFirstListener(AHighScoreActivity a)
	{
		activity = a;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			activity.finishWithResult(0);
		
		return false;
	}
}
