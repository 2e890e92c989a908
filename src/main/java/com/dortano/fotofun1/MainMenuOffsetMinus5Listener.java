package com.dortano.fotofun1;

import android.view.MotionEvent;
import android.view.View;

/**
 * Selects the pack in the sixth slot of the strip, five below pageEnd, instead of all packs.
 */
final class MainMenuOffsetMinus5Listener implements View.OnTouchListener
{
	private AMainMenuActivity activity;
	
	MainMenuOffsetMinus5Listener(AMainMenuActivity a)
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
			activity.selectedIndex = activity.pageEnd-5;
			activity.updatePackButtons();	
		}
		
		return false;
	}
}
