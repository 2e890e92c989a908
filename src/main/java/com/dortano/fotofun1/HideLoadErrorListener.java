/*
 * On a press, hides the frame that reports a missing saved game on the high score screen, undoing
 * what the load check listener shows.
 */
package com.dortano.fotofun1;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

final class HideLoadErrorListener implements View.OnTouchListener
{
	private AHighScoreActivity activity;
	
	HideLoadErrorListener(AHighScoreActivity a)
	{
		activity = a;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			FrameLayout errorFrame = (FrameLayout) activity.findViewById(R.id.scorePageLoadingErrorFrame);
			errorFrame.setVisibility(View.INVISIBLE);
		}
		
		return false;
	}
}
