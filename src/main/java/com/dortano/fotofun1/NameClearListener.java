/*
 * On a press, empties the name text box on the high score screen, leaving the stored username and
 * score untouched.
 */
package com.dortano.fotofun1;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

final class NameClearListener implements View.OnTouchListener
{
	private AHighScoreActivity activity;
	
	NameClearListener(AHighScoreActivity a)
	{
		activity = a;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			final EditText nameBox = (EditText) activity.findViewById(R.id.enterNameTextBox);
			nameBox.setText("");
		}
		
		return false;
	}
}
