package com.dortano.fotofun1;

import android.view.MotionEvent;
import android.view.View;

/**
 * Closes the menu, and with it the app, on press; returning false leaves the event to other
 * handlers.
 */
final class MainMenuTouchListener implements View.OnTouchListener {
  /**
   * Local reference of property from calling activity
   */
  private AMainMenuActivity activity;

  MainMenuTouchListener(AMainMenuActivity parentActivity) {
    activity = parentActivity;
  }
      
  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN)
      activity.finishActivity();
    return false;
  }
}
