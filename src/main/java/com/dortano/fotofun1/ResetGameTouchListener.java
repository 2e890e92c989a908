package com.dortano.fotofun1;

import android.view.MotionEvent;
import android.view.View;

/**
 * The flag and step are set before resetGame runs, so the reset begins from step 0.
 */
final class ResetGameTouchListener implements View.OnTouchListener {
  /**
   * Local reference of property from calling activity
   */
  private AMainMenuActivity activity;
  
  ResetGameTouchListener(AMainMenuActivity parentActivity) {
    activity = parentActivity;
  }
  
  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      activity.packAll = true;
      activity.selectedIndex = 0;
      activity.updatePackButtons(); 
    }
    return false;
  }
}
