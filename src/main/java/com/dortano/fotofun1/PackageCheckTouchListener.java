/*
 * Runs the menu's package check when the view is pressed.
 */
package com.dortano.fotofun1;

import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;

final class PackageCheckTouchListener implements View.OnTouchListener {
  /**
   * Local reference of property from calling activity
   */
  private AMainMenuActivity activity;
  
  PackageCheckTouchListener(AMainMenuActivity parentActivity) {
    activity = parentActivity;
  }
  
  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    // A NameNotFoundException from the check is caught and its stack trace printed, so the touch
    // still returns false and the event goes unconsumed.
    if (event.getAction() == MotionEvent.ACTION_DOWN)
      try {
        activity.checkPackages();
      } 
      catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }
    return false;
  }
}
