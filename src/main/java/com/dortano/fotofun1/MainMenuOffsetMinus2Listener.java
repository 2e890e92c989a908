package com.dortano.fotofun1;

import android.view.MotionEvent;
import android.view.View;

/**
 * Selects the pack in the third slot of the strip, two below pageEnd, instead of all packs.
 */
final class MainMenuOffsetMinus2Listener implements View.OnTouchListener
{
	private AMainMenuActivity activity;
	
	MainMenuOffsetMinus2Listener(AMainMenuActivity a)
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
			activity.selectedIndex = activity.pageEnd - 2;
			activity.updatePackButtons();	
		}
		
		return false;
	}
}
