/*
 * On a press, puts the high score screen into mode 1, then restyles it and refills both score
 * lists for that mode.
 */
package com.dortano.fotofun1;

import android.view.MotionEvent;
import android.view.View;

final class BeachModeListener implements View.OnTouchListener
{
	private AHighScoreActivity activity;
	
	BeachModeListener(AHighScoreActivity a)
	{
		this.activity = a;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			activity.mode  = 1;
			activity.applyModeTheme(1);
    		activity.showScoresForMode(1);
    		activity.showRankedScores(1);
		}
		
		// Not consuming the event lets the view handle it as usual.
		return false;
	}
}
