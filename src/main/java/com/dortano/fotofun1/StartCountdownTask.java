package com.dortano.fotofun1;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows a 3-2-1 countdown, one second per step, before a level. It stops early if input is
 * blocked, and the level is started only if the timer was stopped.
 */
public final class StartCountdownTask extends AsyncTask<Object, Object, Object> {
  /**
   * Local reference of property from calling activity
   */
  private ASpotTheDifferenceActivity activity;
  /**
   * Holds game start countdown text view
   */
  private final TextView countdownText;
  /**
   * Holds game start countdown overlay view
   */
  private ImageView overlayView;

  /**
   * Constructor for countdown task used during level start
   * @param parentActivity - Spot The Difference activity
   * @param countText - text view for the on screen countdown
   * @param countOverlay - image view for the countdown overlay
   */  
  public StartCountdownTask(ASpotTheDifferenceActivity parentActivity, TextView countText, ImageView countOverlay) {
    super();
    activity = parentActivity;
    countdownText = countText;
    overlayView = countOverlay;
  }
    
  @Override
  protected final Object doInBackground(Object... params) {
    
    SystemClock.sleep(500);
    // countdownValue is shared with CountdownTask, which sets it to 3 before this task runs.
    while ((!ASpotTheDifferenceActivity.inputBlocked) && (ASpotTheDifferenceActivity.countdownValue > 0)) {
      this.publishProgress(new Integer[] { ASpotTheDifferenceActivity.countdownValue });
      ASpotTheDifferenceActivity.countdownValue--; 
      SystemClock.sleep(1000);
    }
    SystemClock.sleep(200);
    
    return null;
  }

  @Override
  protected final void onPostExecute(Object result) {
    if (!ASpotTheDifferenceActivity.inputBlocked) {
      // Puts the text back to 3 so the next countdown starts from the same value.
      countdownText.setText("3");
      countdownText.setVisibility(View.INVISIBLE);
      overlayView.setVisibility(View.INVISIBLE);
      activity.pendingLevelCount = false;
      if (ASpotTheDifferenceActivity.timerStopped) {
        activity.startLevel();
        activity.resumeTimer();
      }
    }
  }
  
  @Override  
  protected final void onProgressUpdate(Object... values) {
    Integer[] progress = (Integer[])values;
    countdownText.setText(progress[0] + "");
    
    SoundEffects.playSound("bumpSound", ASpotTheDifferenceActivity.soundOn);
    
    // Mode 3 - extra time %5 levels
    if ((progress[0] == 2) && (ASpotTheDifferenceActivity.mode == 3) && (((ASpotTheDifferenceActivity.level-1) % 5) == 0))
      ASpotTheDifferenceActivity.clockText.setText("+10");

    if (progress[0] == 1) {
      activity.computeLevelTime();
      ASpotTheDifferenceActivity.clockText.setText("" +(ASpotTheDifferenceActivity.levelDuration / 1000));
    }
  } 
}
