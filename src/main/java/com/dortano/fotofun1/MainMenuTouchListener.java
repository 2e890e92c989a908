package com.dortano.fotofun1;

import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards a press to the activity; returning false leaves the event to other handlers.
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
