package com.dortano.fotofun1;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

/**
 * Opens the store's listing of the picture packs.
 */
final class NewFotosTouchListener implements View.OnTouchListener {
  /**
   * Local reference of property from calling activity
   */
  private AMainMenuActivity activity;

  NewFotosTouchListener(AMainMenuActivity parentActivity) {
    activity = parentActivity;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    // Acting only on the down event starts one store activity per press, not one per move or up
    // event.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=com.dortano.fotofun"));
      activity.startActivity(storeIntent);
    }
    // False leaves the event unconsumed for the view's own handling.
    return false;
  }
}
