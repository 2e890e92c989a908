package com.dortano.fotofun1;

import android.view.MotionEvent;
import android.view.View;

/**
 * Selects all packs: the flag and index are set before the strip is redrawn.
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
