/*
 * On a press, hands result code 3 to the high score activity's finishWithResult; other touch
 * actions are ignored.
 */
package com.dortano.fotofun1;

import android.view.MotionEvent;
import android.view.View;

final class HighScoreSelectThirdListener implements View.OnTouchListener
{
	private AHighScoreActivity activity;
	
	HighScoreSelectThirdListener(AHighScoreActivity a)
	{
		this.activity = a;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			activity.finishWithResult(3);
		
		return false;
	}
}
