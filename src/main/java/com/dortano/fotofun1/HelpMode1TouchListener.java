/*
 * Opens the help screen for mode 1 when the view is pressed.
 */
package com.dortano.fotofun1;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

final class HelpMode1TouchListener implements View.OnTouchListener {
  /**
   * Local reference of property from calling activity
   */
  private AMainMenuActivity activity;
  
  HelpMode1TouchListener(AMainMenuActivity parentActivity) {
    activity = parentActivity;
  }
  
  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    // Only the press starts the activity, so one tap launches help once; returning false leaves
    // the event unconsumed.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      Intent helpIntent = new Intent(activity.getApplicationContext(), AHelpActivity.class);
      helpIntent.putExtra("mode", 1);
      // Starting for a result with the menu's request code returns the help screen's result to the
      // menu.
      activity.startActivityForResult(helpIntent, activity.gameRequestCode);
    }
    return false;
  }
}
