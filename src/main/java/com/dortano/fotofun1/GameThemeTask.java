/*
 * Applies the colour theme of the current game mode to the play screen and shows the matching
 * start prompt. doInBackground does no work of its own: it publishes one progress value so that
 * every view change happens in onProgressUpdate on the UI thread, and onPostExecute stays empty.
 * The update sets the activity's static timerStopped flag and fills the high-score box from saved
 * preferences. It then themes each bar, table and clock image, and finally reveals either the
 * resume prompt for a loaded game or the mode's start prompt with its button.
 */
package com.dortano.fotofun1;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

public final class GameThemeTask extends AsyncTask<Object, Object, Object> {
	private ASpotTheDifferenceActivity activity;
	public GameThemeTask(ASpotTheDifferenceActivity activity){
		this.activity = activity;
	}

	/**
	 * Publishing progress is how this task reaches the UI thread, where the views may be changed.
	 */
	protected final Object doInBackground(Object... params) {
		publishProgress(1);
		return null;
	}
	
	/**
	 * Nothing is left to do after the single progress update.
	 */
	protected final void onPostExecute(Object params){
		//not used
	}
	
	protected final void onProgressUpdate(Object... params){
		// The flag is raised before any view work, and nothing in this task clears it.
		ASpotTheDifferenceActivity.timerStopped = true;
		
		// first update the scoreboards
		SharedPreferences settings = activity.getSharedPreferences("CURRENT_GAME_PREF", android.content.Context.MODE_PRIVATE);
		// The best score is read from the private CURRENT_GAME_PREF file under key topscore; with
		// no saved value the box shows 0.
		int localHighScore = settings.getInt("topscore", 0);
		TextView scoreText = (TextView)activity.findViewById(R.id.playscoreHighText);
		scoreText.setText(Integer.toString(localHighScore));
		
		
		//make all references
		LinearLayout layout = (LinearLayout)activity.findViewById(R.id.topBar);
		RelativeLayout highscoreLayout = (RelativeLayout)activity.findViewById(R.id.playHighScoreRelative);
		RelativeLayout scoreLayout = (RelativeLayout)activity.findViewById(R.id.playScoreRelative);
		TableLayout buttonLayout = (TableLayout)activity.findViewById(R.id.playFunctionTable);
		LinearLayout bottomBar = (LinearLayout)activity.findViewById(R.id.bottomBar);
		TableLayout hintLayout = (TableLayout)activity.findViewById(R.id.playHintsTable);
		TableLayout wrongLayout = (TableLayout)activity.findViewById(R.id.playWrongTable);
		ImageView mainClockImage = (ImageView)activity.findViewById(R.id.clockBackground);
		TextView textClock = (TextView)activity.findViewById(R.id.clockTextBox);
		ImageView levelBackground = (ImageView)activity.findViewById(R.id.levelButton);
		ImageView scoreBackground = (ImageView)activity.findViewById(R.id.scoreImage);
		ImageView highscoreBackground = (ImageView)activity.findViewById(R.id.playHighscoreImage);
		//reset backgrounds
		TextView modeText = (TextView)activity.findViewById(R.id.modeText);
		
		// Assigned in exactly one of the four branches at the end, so it refers to whichever
		// prompt is made visible.
		ImageView startMessage;
		
		// Both pictures get the same cover image, and the covers are made visible only for a
		// loaded game below.
		ImageView pauseCoverA = (ImageView)activity.findViewById(R.id.pauseCoverPicA);
		ImageView pauseCoverB = (ImageView)activity.findViewById(R.id.pauseCoverPicB);		
		
		
		// mode 1: beach theme, mode 2: challenge theme, otherwise explosive theme
		if(ASpotTheDifferenceActivity.mode == 1){			
			modeText.setBackgroundResource(R.drawable.beach_icon);
			layout.setBackgroundResource(R.drawable.background_color_green);
			highscoreLayout.setBackgroundResource(R.drawable.scorebar_background6_green);
			scoreLayout.setBackgroundResource(R.drawable.scorebar_background4_green);
			buttonLayout.setBackgroundResource(R.drawable.function_background_green);
			bottomBar.setBackgroundResource(R.drawable.bottom_background_green);
			hintLayout.setBackgroundResource(R.drawable.function_background_green);
			wrongLayout.setBackgroundResource(R.drawable.function_background_green);
			mainClockImage.setImageResource(R.drawable.main_clock_green);
			// Modes 1 and 2 share orange clock text with a red shadow; only the last branch uses
			// light blue text with a yellow shadow. The shadow has radius 1.5 and is offset 2
			// pixels right and 2 down.
			textClock.setTextColor(activity.getResources().getColor( R.color.orange ));
			textClock.setShadowLayer(1.5f, 2, 2, activity.getResources().getColor( R.color.red )); 
			levelBackground.setImageResource(R.drawable.level_background_green);
			scoreBackground.setImageResource(R.drawable.level_background_green);
			highscoreBackground.setImageResource(R.drawable.highscore_background_green);
			pauseCoverA.setImageResource(R.drawable.pause_beach);
			pauseCoverB.setImageResource(R.drawable.pause_beach);
		}else if(ASpotTheDifferenceActivity.mode == 2){			
			modeText.setBackgroundResource(R.drawable.challenge_icon);
			layout.setBackgroundResource(R.drawable.background_color_blue);
			highscoreLayout.setBackgroundResource(R.drawable.scorebar_background6_blue);
			scoreLayout.setBackgroundResource(R.drawable.scorebar_background4_blue);
			buttonLayout.setBackgroundResource(R.drawable.function_background_blue);
			bottomBar.setBackgroundResource(R.drawable.bottom_background_blue);
			hintLayout.setBackgroundResource(R.drawable.function_background_blue);
			wrongLayout.setBackgroundResource(R.drawable.function_background_blue);
			mainClockImage.setImageResource(R.drawable.main_clock_blue);
			textClock.setTextColor(activity.getResources().getColor( R.color.orange ));
			textClock.setShadowLayer(1.5f, 2, 2, activity.getResources().getColor( R.color.red )); 
			levelBackground.setImageResource(R.drawable.level_background_blue);
			scoreBackground.setImageResource(R.drawable.level_background_blue);
			highscoreBackground.setImageResource(R.drawable.highscore_background_blue);
			pauseCoverA.setImageResource(R.drawable.pause_challenge);
			pauseCoverB.setImageResource(R.drawable.pause_challenge);
		}else{
			modeText.setBackgroundResource(R.drawable.explosion_icon);
			layout.setBackgroundResource(R.drawable.background_color_orange);
			highscoreLayout.setBackgroundResource(R.drawable.scorebar_background6_orange);
			scoreLayout.setBackgroundResource(R.drawable.scorebar_background4_orange);
			buttonLayout.setBackgroundResource(R.drawable.function_background_orange);
			bottomBar.setBackgroundResource(R.drawable.bottom_background_orange);
			hintLayout.setBackgroundResource(R.drawable.function_background_orange);
			wrongLayout.setBackgroundResource(R.drawable.function_background_orange);
			mainClockImage.setImageResource(R.drawable.main_clock_orange);
			textClock.setTextColor(activity.getResources().getColor( R.color.lightBlue ));
			textClock.setShadowLayer(1.5f, 2, 2, activity.getResources().getColor( R.color.yellow )); 
			levelBackground.setImageResource(R.drawable.level_background_orange);
			scoreBackground.setImageResource(R.drawable.level_background_orange);
			highscoreBackground.setImageResource(R.drawable.highscore_background_orange);
			pauseCoverA.setImageResource(R.drawable.pause_explosive);
			pauseCoverB.setImageResource(R.drawable.pause_explosive);
		}
		
		// A loaded game takes priority over the mode: its own message and button are shown
		// together with both pause covers.
		if(ASpotTheDifferenceActivity.loadedGame){
			startMessage = (ImageView)activity.findViewById(R.id.loadedGameMessage);
			startMessage.setVisibility(View.VISIBLE);
			Button goButton = (Button)activity.findViewById(R.id.loadedGameButton);
			goButton.setVisibility(View.VISIBLE);
			pauseCoverA.setVisibility( View.VISIBLE );
			pauseCoverB.setVisibility( View.VISIBLE );
		}else if(ASpotTheDifferenceActivity.mode == 1){
			// Mode 1 shows startMessage with whatever image it already holds; the other modes set
			// their own image before showing it.
			startMessage = (ImageView)activity.findViewById(R.id.startMessage);
			startMessage.setVisibility(View.VISIBLE);
			Button goButton = (Button)activity.findViewById(R.id.startMessageButton);
			goButton.setVisibility(View.VISIBLE);
		}else if(ASpotTheDifferenceActivity.mode == 2){
			startMessage = (ImageView)activity.findViewById(R.id.startMessage);
			startMessage.setImageResource(R.drawable.challenge_start_message);
			startMessage.setVisibility(View.VISIBLE);
			Button goButton = (Button)activity.findViewById(R.id.startMessageButton);
			goButton.setVisibility(View.VISIBLE);
		}else{
			startMessage = (ImageView)activity.findViewById(R.id.startMessage);
			startMessage.setImageResource(R.drawable.explosive_start_message);
			startMessage.setVisibility(View.VISIBLE);
			Button goButton = (Button)activity.findViewById(R.id.startMessageButton);
			goButton.setVisibility(View.VISIBLE);
		}
	}
}
