package com.dortano.fotofun1;

import android.view.MotionEvent;
import android.view.View;

/**
 * Brings back mode 1's buttons on press; returning false lets the view keep handling the event.
 */
final class MainMenuMode1TouchListener implements View.OnTouchListener {
  /**
   * Local reference of property from calling activity
   */
  private AMainMenuActivity activity;
  
  MainMenuMode1TouchListener(AMainMenuActivity parentActivity) {
    activity = parentActivity;
  }
  
  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN)
      activity.restoreButtons(1);
    return false;
  }  
}
