package com.dortano.fotofun1;

import android.view.MotionEvent;
import android.view.View;

/**
 * Switches the score screen to mode 3.
 */
final class ExplosiveModeListener implements View.OnTouchListener
{
	private AHighScoreActivity activity;
	
	ExplosiveModeListener(AHighScoreActivity a)
	{
		activity = a;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// The mode is set before the theme and score lists are refreshed for mode 3.
			activity.mode = 3;
			activity.applyModeTheme(3);
    		activity.showScoresForMode(3);
    		activity.showRankedScores(3);
		}
		
		return false;
	}
}
