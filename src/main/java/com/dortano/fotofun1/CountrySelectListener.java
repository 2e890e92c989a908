/*
 * On a press, opens the country picker screen for a result, tagged with the high score activity's
 * countryRequestCode so the reply can be told apart.
 */
package com.dortano.fotofun1;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

final class CountrySelectListener implements View.OnTouchListener
{
	private AHighScoreActivity activity;
	
	CountrySelectListener(AHighScoreActivity a)
	{
		activity = a;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
	        final Intent countryIntent = new Intent(activity.getBaseContext(), CountrySelectionActivity.class);
	        // The picker's answer comes back through the activity's onActivityResult with this
	        // same request code.
	        activity.startActivityForResult(countryIntent, activity.countryRequestCode);	        
		}
		
		return false;
	}
}
