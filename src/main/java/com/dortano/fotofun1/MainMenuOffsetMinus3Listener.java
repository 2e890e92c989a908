package com.dortano.fotofun1;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the menu to three steps below its base position and marks it inactive.
 */
final class MainMenuOffsetMinus3Listener implements View.OnTouchListener
{
	private AMainMenuActivity activity;
	
	MainMenuOffsetMinus3Listener(AMainMenuActivity a)
	{
		activity = a;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		// Acts on the press only; the offset is absolute, not cumulative.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			activity.packAll = false;
			activity.selectedIndex = activity.pageEnd - 3;
			activity.updatePackButtons();	
		}
		
		return false;
	}
}
