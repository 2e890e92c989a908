/*
 * On a press, puts the high score screen into mode 2, then restyles it and refills both score
 * lists for that mode.
 */
package com.dortano.fotofun1;

import android.view.MotionEvent;
import android.view.View;

final class ChallengeModeListener implements View.OnTouchListener
{
	private AHighScoreActivity activity;
	
	ChallengeModeListener(AHighScoreActivity a)
	{
		activity = a;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			activity.mode = 2;
			activity.applyModeTheme(2);
    		activity.showScoresForMode(2);
    		activity.showRankedScores(2);
		}
		
		// Not consuming the event lets the view handle it as usual.
		return false;
	}
}
