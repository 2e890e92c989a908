/*
 * On a press, checks whether a saved game exists for the current mode before leaving the high
 * score screen with result code 4. The mode picks the preferences file, and a stored level of zero
 * counts as no save: a mode-specific error image is set and its frame shown instead, and the
 * screen stays open.
 */
package com.dortano.fotofun1;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

final class HighScoreLoadCheckListener implements View.OnTouchListener
{
	private AHighScoreActivity activity;
	
	HighScoreLoadCheckListener(AHighScoreActivity a)
	{
		this.activity = a;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			SharedPreferences savedData;
    		// Any mode other than 1 or 2 uses the explosive file.
    		if (activity.mode == 1)
    			savedData = activity.getSharedPreferences("BEACH_SAVED_PREF", Context.MODE_PRIVATE);
    		else if (activity.mode == 2)
    			savedData = activity.getSharedPreferences("CHALLENGE_SAVED_PREF", Context.MODE_PRIVATE);
    		else
    			savedData = activity.getSharedPreferences("EXPLOSIVE_SAVED_PREF", Context.MODE_PRIVATE);
	        
	        // A missing key reads as 0, so an absent save and a level saved as 0 look alike.
	        final int level = savedData.getInt("level", 0);
	        
	        if (level == 0)
	        {
			    ImageView img = (ImageView) activity.findViewById(R.id.scorePageLoadingError);
			    if (activity.mode == 1)
	        	    img.setImageResource(R.drawable.load_error_beach);
	        	else if (activity.mode == 2)
	        	    img.setImageResource(R.drawable.load_error_challenge);
	        	else
	        	    img.setImageResource(R.drawable.load_error_explosive);
    			FrameLayout errorFrame = (FrameLayout) activity.findViewById(R.id.scorePageLoadingErrorFrame);
    			errorFrame.setVisibility(View.VISIBLE);
	        }
	        else
			    activity.finishWithResult(4);
		}
		
		return false;
	}
}
