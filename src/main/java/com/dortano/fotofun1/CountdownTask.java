package com.dortano.fotofun1;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.widget.TextView;

/**
 * Adds a time bonus: each tick of 100 ms adds 200 points and takes 2000 from the remaining time.
 * For example, 10000 ms gives ticks at 10000, 8000, 6000, 4000, 2000 and 0, which is 6 ticks worth
 * 1200 points.
 */
public final class CountdownTask extends AsyncTask<Object, Object, Object> {
  /**
   * Holds main game activity reference
   */
  private ASpotTheDifferenceActivity activity;
  /**
   * Holds countdown timer text view
   */
  private TextView timerText;
  /**
   * Holds score text view
   */
  private TextView scoreText;
  /**
   * Holds countdown time requested by call
   */
  private Integer timeLeft;
  
  /**
   * Constructor for countdown task used in timer
   * @param parentActivity - Spot The Difference activity
   * @param timedCountText - text view for the timer
   * @param curScoreText - text view for the score
   * @param countTime - time to countdown passed as a parameter from call
   */  
  public CountdownTask(ASpotTheDifferenceActivity parentActivity, TextView timedCountText, TextView curScoreText, Integer countTime) {
    super();
    activity = parentActivity;
    timerText = timedCountText;
    scoreText = curScoreText;
    timeLeft = countTime;
    activity.pendingTimeBonus = true;
  }
      
  @Override
  protected final Object doInBackground(Object... params) {
    if (ASpotTheDifferenceActivity.pauseState == 2)
      SystemClock.sleep(500); // wait half a second 
    // Stops early when input is blocked, and onPostExecute then skips advancing the game.
    while ((timeLeft >= 0) && (ASpotTheDifferenceActivity.inputBlocked == false)) {
      this.publishProgress(new Integer[] { timeLeft });
      SystemClock.sleep(100);
      timeLeft = timeLeft - 2000;
      ASpotTheDifferenceActivity.timeLeft = timeLeft;
    }
    
    return null;
  }
 
  @Override
  protected final void onPostExecute(Object result) {
    if (!ASpotTheDifferenceActivity.inputBlocked) {
      timerText.setText("0");
      // Resets the start countdown to 3 for the next level.
      ASpotTheDifferenceActivity.countdownValue = 3;
      activity.pendingTimeBonus = false;
      if (ASpotTheDifferenceActivity.level <= ASpotTheDifferenceActivity.cutoffLevel)
        activity.showNextLevelCount();
      else
        activity.endGame(true);
    }
  }
  
  @Override
  protected final void onProgressUpdate(Object... values) {
    Integer[] progress = (Integer[])values;
    synchronized (this) {
      ASpotTheDifferenceActivity.score = ASpotTheDifferenceActivity.score + 200;
    }
    timerText.setText("" + (progress[0] / 1000));
    scoreText.setText("" + ASpotTheDifferenceActivity.score);
     
    // No chime plays for the last ticks at 2000 ms or below.
    if (progress[0] > 2000)
      SoundEffects.playSound("clingSound", ASpotTheDifferenceActivity.soundOn);
  }
}
