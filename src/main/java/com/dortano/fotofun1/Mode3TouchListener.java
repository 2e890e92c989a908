package com.dortano.fotofun1;

import android.view.MotionEvent;
import android.view.View;

/**
 * Loads the saved game of mode 3 if there is one; otherwise it shows the mode's load error.
 */
final class Mode3TouchListener implements View.OnTouchListener {
  /**
   * Local reference of property from calling activity
   */
  private AMainMenuActivity activity;
  
  Mode3TouchListener(AMainMenuActivity parentActivity) {
    activity = parentActivity;
  }
  
  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      if (activity.getSavedLevel(3) > 0)
        activity.startGame(3, true);
      else
        activity.showLoadingError(3); 
    }
    return false;
  }
}
