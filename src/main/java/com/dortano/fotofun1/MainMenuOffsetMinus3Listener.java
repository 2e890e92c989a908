package com.dortano.fotofun1;

import android.view.MotionEvent;
import android.view.View;

/**
 * Selects the pack in the fourth slot of the strip, three below pageEnd, instead of all packs.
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
