package com.dortano.fotofun1;

import android.view.MotionEvent;
import android.view.View;

/**
 * Toggles the menu's sound effects on press; returning false leaves the event unconsumed.
 */
final class MainMenuActionTouchListener implements View.OnTouchListener {
  /**
   * Local reference of property from calling activity
   */
  private AMainMenuActivity activity;

  MainMenuActionTouchListener(AMainMenuActivity parentActivity) {
    activity = parentActivity;
  }
  
  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN)
      activity.toggleSound();
    return false;
  }
}
