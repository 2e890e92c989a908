package com.dortano.fotofun1;

import android.view.MotionEvent;
import android.view.View;

/**
 * Selects the pack in the first slot of the strip, at pageEnd, instead of all packs.
 */
final class MainMenuOffsetZeroListener implements View.OnTouchListener
{
	private AMainMenuActivity activity;
	
	MainMenuOffsetZeroListener(AMainMenuActivity a)
	{
		activity = a;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		// Acts on the press only and does not consume the event.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			activity.packAll = false;
			activity.selectedIndex = activity.pageEnd;
			activity.updatePackButtons();	
		}
		
		return false;
	}
}
