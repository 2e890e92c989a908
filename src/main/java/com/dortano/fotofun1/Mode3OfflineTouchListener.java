package com.dortano.fotofun1;

import android.view.MotionEvent;
import android.view.View;

/**
 * Starts a new game of mode 3; the load button's listener passes true instead.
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
