package com.dortano.fotofun1;

import android.view.MotionEvent;
import android.view.View;

/**
 * Selects the pack in the fifth slot of the strip, four below pageEnd, instead of all packs.
 */
final class MainMenuOffsetMinus4Listener implements View.OnTouchListener
{
	private AMainMenuActivity activity;
	
	MainMenuOffsetMinus4Listener(AMainMenuActivity a)
	{
		activity = a;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		// Acts on the press only; the offset is absolute, so repeated presses keep the same
		// position.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			activity.packAll = false;
			activity.selectedIndex = activity.pageEnd - 4;
			activity.updatePackButtons();	
		}
		
		return false;
	}
}
