/*
 * Reveals, one pair at a time, the circles the player has not found, then ends the round.
 * doInBackground walks indices 1 to 5 on a background thread, skips circles whose static found
 * flag is set, and publishes each remaining index so that onProgressUpdate shows that circle on
 * both pictures on the UI thread. onPostExecute then swaps the game-over frame for the
 * loading-score message and closes the activity with result 2. The activity's static inputBlocked
 * flag stops both the reveals and the closing.
 */
package com.dortano.fotofun1;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public final class CircleRevealTask extends AsyncTask<Object, Integer, Object> {
	private ASpotTheDifferenceActivity activity;
	public CircleRevealTask(ASpotTheDifferenceActivity activity){
		this.activity = activity;
	}

	protected final Object doInBackground(Object... params) {
		// Each reveal is followed by a 300 ms pause, so with three unfound circles the reveals
		// come 300 ms apart and this part takes 900 ms.
		if(!ASpotTheDifferenceActivity.circle1Found && !ASpotTheDifferenceActivity.inputBlocked){
			publishProgress(1);
			SystemClock.sleep(300);
		}
		if(!ASpotTheDifferenceActivity.circle2Found && !ASpotTheDifferenceActivity.inputBlocked){
			publishProgress(2);
			SystemClock.sleep(300);
		}
		if(!ASpotTheDifferenceActivity.circle3Found && !ASpotTheDifferenceActivity.inputBlocked){
			publishProgress(3);
			SystemClock.sleep(300);
		}
		if(!ASpotTheDifferenceActivity.circle4Found && !ASpotTheDifferenceActivity.inputBlocked){
			publishProgress(4);
			SystemClock.sleep(300);
		}
		if(!ASpotTheDifferenceActivity.circle5Found && !ASpotTheDifferenceActivity.inputBlocked){
			publishProgress(5);
			SystemClock.sleep(300);
		}
		// This fixed 1.5 s pause keeps the revealed circles on screen before onPostExecute runs.
		SystemClock.sleep(1500);
		return null;
	}
	
	protected final void onPostExecute(Object params){
		if(!ASpotTheDifferenceActivity.inputBlocked){
			FrameLayout gameOverFrame = (FrameLayout)activity.findViewById(R.id.gameOverFrame);
			gameOverFrame.setVisibility(View.INVISIBLE);
			ImageView loadingScore = (ImageView)activity.findViewById(R.id.loadingScorePageMessage);
			loadingScore.setVisibility(View.VISIBLE);
			activity.finishWithResult(2);
		}
	}
	
	protected final void onProgressUpdate(Integer... params){
		// inputBlocked is checked again here because it can change between publishProgress and
		// delivery on the UI thread. A value outside 1 to 5 does nothing.
		if(params[0] == 1 && !ASpotTheDifferenceActivity.inputBlocked){
			ImageView circle = (ImageView)activity.findViewById(R.id.circle1PicA);
			circle.setVisibility(View.VISIBLE);
			circle = (ImageView)activity.findViewById(R.id.circle1PicB);
			circle.setVisibility(View.VISIBLE);
		}else if(params[0] == 2 && !ASpotTheDifferenceActivity.inputBlocked){
			ImageView circle = (ImageView)activity.findViewById(R.id.circle2PicA);
			circle.setVisibility(View.VISIBLE);
			circle = (ImageView)activity.findViewById(R.id.circle2PicB);
			circle.setVisibility(View.VISIBLE);
		}else if(params[0] == 3 && !ASpotTheDifferenceActivity.inputBlocked){ 
			ImageView circle = (ImageView)activity.findViewById(R.id.circle3PicA);
			circle.setVisibility(View.VISIBLE);
			circle = (ImageView)activity.findViewById(R.id.circle3PicB);
			circle.setVisibility(View.VISIBLE);
		}else if(params[0] == 4 && !ASpotTheDifferenceActivity.inputBlocked){ 
			ImageView circle = (ImageView)activity.findViewById(R.id.circle4PicA);
			circle.setVisibility(View.VISIBLE);
			circle = (ImageView)activity.findViewById(R.id.circle4PicB);
			circle.setVisibility(View.VISIBLE);
		}else if(params[0] == 5 && !ASpotTheDifferenceActivity.inputBlocked){ 
			ImageView circle = (ImageView)activity.findViewById(R.id.circle5PicA);
			circle.setVisibility(View.VISIBLE);
			circle = (ImageView)activity.findViewById(R.id.circle5PicB);
			circle.setVisibility(View.VISIBLE);
		}
	}
}
