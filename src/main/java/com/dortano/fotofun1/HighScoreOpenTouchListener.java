/*
 * Shows the high score loading image and then opens the high score screen when the view is
 * pressed.
 */
package com.dortano.fotofun1;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

final class HighScoreOpenTouchListener implements View.OnTouchListener {
  
  /**
   * Local reference of property from calling activity
   */
  private AMainMenuActivity activity;
  
  HighScoreOpenTouchListener(AMainMenuActivity parentActivity) {
    activity = parentActivity;
  }
  
  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    // Only the press acts, and returning false leaves the event for the view.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      ((ImageView)activity.findViewById(R.id.highScoreLoading)).setVisibility(View.VISIBLE);
      Intent highScoreOpenIntent = new Intent(activity.getApplicationContext(), AHighScoreActivity.class);
      // The screen is told that the scores are not yet loaded, and it gets the menu's current
      // sound and music settings.
      highScoreOpenIntent.putExtra("loaded", false);
      highScoreOpenIntent.putExtra("sound",  activity.soundOn);
      highScoreOpenIntent.putExtra("music", activity.musicOn);
      activity.startActivityForResult(highScoreOpenIntent, activity.gameRequestCode);                 
    }
    return false;
  }
}
