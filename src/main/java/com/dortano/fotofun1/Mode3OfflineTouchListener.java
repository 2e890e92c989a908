package com.dortano.fotofun1;

import android.view.MotionEvent;
import android.view.View;

/**
 * Starts mode 3 with false, the opposite of the online path's true argument.
 */
final class Mode3OfflineTouchListener implements View.OnTouchListener {
  /**
   * Local reference of property from calling activity
   */
  private AMainMenuActivity activity;
  
  Mode3OfflineTouchListener(AMainMenuActivity parentActivity) {
    activity = parentActivity;
  }
  
  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN)
      activity.startGame(3, false);
    return false;
  }
}
