/*
 * Refreshes the sound and music buttons on the UI thread. The background step only publishes one
 * progress value, and onProgressUpdate sets each button's image and label from the activity's
 * soundOn and musicOn.
 */
package com.dortano.fotofun1;

import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.TextView;

public final class SoundMusicButtonsTask extends AsyncTask<Object, Object, Object> {
  /**
   * Local reference of property from calling activity
   */
  private ASpotTheDifferenceActivity activity;

  public SoundMusicButtonsTask(ASpotTheDifferenceActivity parentActivity) {
    super();
    activity = parentActivity;
  }
      
  @Override
  protected final Object doInBackground(Object... params) {
    // The published value is never read; publishing only moves the view updates onto the UI
    // thread.
    this.publishProgress(new Integer[] { 1 });
    return null;
  }
  
  @Override
  protected final void onProgressUpdate(Object... values) {
    // Each button shows the action a tap offers, so with sound on it shows the sound-off image and
    // text, and with sound off the sound-on ones.
    if (activity.soundOn) {
      ((ImageView)activity.findViewById(R.id.soundButton)).setImageResource(R.drawable.gray_sound_off_75);
      ((TextView)activity.findViewById(R.id.soundText)).setText(R.string.soundOffPlayText);
    }
    else {
      ((ImageView)activity.findViewById(R.id.soundButton)).setImageResource(R.drawable.gray_sound_on_75);
      ((TextView)activity.findViewById(R.id.soundText)).setText(R.string.soundOnPlayText);
    }
    
    if (activity.musicOn) {
      ((ImageView)activity.findViewById(R.id.musicButton)).setImageResource(R.drawable.gray_music_off_75);
      ((TextView)activity.findViewById(R.id.musicText)).setText(R.string.musicOffPlayText);
    } 
    else {
      ((ImageView)activity.findViewById(R.id.musicButton)).setImageResource(R.drawable.gray_music_on_75);
      ((TextView)activity.findViewById(R.id.musicText)).setText(R.string.musicOnPlayText);
    }
  }
  
  /**
   * Nothing remains to do after the update.
   */
  @Override
  protected final void onPostExecute(Object result) {
  }
}
