/*
 * On a press, censors the typed name through the country list, stores it as the username and
 * closes the entry panel.
 */
package com.dortano.fotofun1;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

final class NameSubmitListener implements View.OnTouchListener
{
	private AHighScoreActivity activity;
	
	NameSubmitListener(AHighScoreActivity a)
	{
		activity = a;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			final EditText nameBox = (EditText) activity.findViewById(R.id.enterNameTextBox);
			activity.username = nameBox.getText().toString();
			final String safeName = activity.countries.censor(activity.username);
			activity.username = safeName;
        	activity.hideNameEntry();
			
			// A score of 0 or less, or a name left empty after censoring, skips the save; the
			// panel closes either way.
			if (activity.score > 0 && !activity.username.equals(""))
				activity.saveScore(activity.username);
		}
		
		return false;
	}
}
