/*
 * Runs one play session of a spot-the-difference game. onCreate reads the mode, sound and pack
 * settings from the launching intent. It then loads picture packs, either from a saved game's pack
 * list or from the given pack number, restores or sets up level and score, and calls startLevel to
 * show two pictures. Touches on the sensor images are matched by exact pixel colour to five hidden
 * circles, and each match or hint raises foundCount, with the fifth calling finishRound. Much of
 * the state lives in public static fields, so the timer and task classes that receive this
 * activity can see it. pauseState, inputBlocked, paused and saving together decide what onPause,
 * onResume and the pause, save and continue buttons restart, and finishWithResult stores settings,
 * releases resources and closes the screen.
 */
package com.dortano.fotofun1;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Random;
import java.util.UUID;

//Game screen: shows two pictures per level and lets the player find the five differences.
//The activity finishes with setResult() and the result code passed to finishWithResult().
public class ASpotTheDifferenceActivity extends Activity implements View.OnTouchListener {
	
	/**
	 * Preference file names, one per mode; onCreate picks one, so each mode keeps its own separate
	 * saved game.
	 */
	private String beachPrefName = "BEACH_SAVED_PREF";
	private String challengePrefName = "CHALLENGE_SAVED_PREF";
	private String explosivePrefName = "EXPLOSIVE_SAVED_PREF";

	/**
	 * Per-mode saved-game store chosen in onCreate. saveGame writes it, a loaded game reads level,
	 * score, level_time, package_no and package_list from it, and finishWithResult reads game_id
	 * from it.
	 */
	private SharedPreferences savedPrefs;
	
	/**
	 * Written only in finishWithResult with result 2, under CURRENT_GAME_PREF, with score, level,
	 * the loaded flag and a game id for the calling activity.
	 */
	private SharedPreferences gamePrefs;
	private SharedPreferences.Editor gamePrefsEditor;

	/**
	 * Written in finishWithResult on every exit, so the caller sees the sound and music state as
	 * the player last toggled it.
	 */
	private SharedPreferences soundPrefs;
	private SharedPreferences.Editor soundPrefsEditor;

	/**
	 * Holds the usedPictures array between sessions; created in onCreate and closed in
	 * finishWithResult.
	 */
	private GameDatabase gameSaver;
	
	private String appTitle="FOTO FUN - PLAY";
	/**
	 * Stays empty until saveGame creates a random UUID for a new game, or until finishWithResult
	 * needs one; loaded games take the id already stored in savedPrefs.
	 */
	private String gameId="";
	
	//mode values: 1: beach, 2: challenge, 3: explosive
	public static int mode;
	/**
	 * 1-based. finishRound increments it before the bonus countdown, so between levels it already
	 * holds the number of the next level; startLevel treats any level above cutoffLevel as a win.
	 */
	public static int level;
	/**
	 * Set in onCreate to two thirds of the loaded picture count, truncated: 9 pictures gives
	 * (int)(9 * 0.66667) = 6, so levels 1 to 6 are played and reaching level 7 wins.
	 */
	public static int cutoffLevel;
	
	/**
	 * Each circle flag is set at most once per level, and setting it raises this count exactly
	 * once, so it reaches 5 only when all five circles are found.
	 */
	private static int foundCount;	//number of differences found on a given screen
	/**
	 * Gains 2000 for each circle found by touch and loses 1000 for each wrong touch, never going
	 * below 0; hints add nothing. The save button ignores touches while it is 0.
	 */
	public static int score;		//total score for the session
	
	/**
	 * endGame writes "0" into it when the game is lost.
	 */
	public static TextView clockText;		//TextView for clock
	
	//circleXFound: true when one of five different circled areas has been found
	public static boolean circle1Found;
	public static boolean circle2Found;
	public static boolean circle3Found;
	public static boolean circle4Found;
	public static boolean circle5Found;

	/**
	 * True from onCreate until a start button starts the timer, and true again after finishRound.
	 * Picture and hint touches are ignored while it is true, and saving requires it.
	 */
	public static boolean timerStopped;
	
	/**
	 * Remaining level time. Whenever the time changes or play resumes, a new GameCountdownTimer is
	 * built from it; it is also handed to the bonus CountdownTask. startLevel zeroes it, and
	 * picture touches count only while it is above 0.
	 */
	public static long timeLeft;
	/**
	 * Read by computeLevelTime in explosive mode as the base for the next level's duration.
	 */
	public static long previousLevelTime;
	/**
	 * Value written to the saved game as level_time; when that game is loaded, it is read back
	 * into levelDuration.
	 */
	private static long levelTime;
	/**
	 * Duration given to the GameCountdownTimer that startLevel builds for each level.
	 */
	public static long levelDuration;
	
	/**
	 * Replaced rather than restarted whenever the remaining time changes, because each new
	 * instance is built from timeLeft.
	 */
	private static GameCountdownTimer roundTimer;	//holds GameCountdownTimer instance
	/**
	 * Points at whichever of the two mark images was placed last; the clamp helpers measure it, so
	 * it must be assigned before they are called.
	 */
	public static ImageView wrongTouchX;			//shows image where wrong area was touched
	
	/**
	 * Set once the start or loaded-game message is dismissed. Pausing requires it, and
	 * computeLevelTime applies the challenge and explosive time steps only once it is set.
	 */
	private Boolean started=false;
	
	/**
	 * Set while a pause, save, exit or end of game is in progress. resumeTimer will not start the
	 * timer while it is true, and onPause records a pending step only when it is false.
	 */
	public static boolean inputBlocked;
	private boolean paused;				//true whenever game reaches pause state
	public static int pauseState;		//0=nothing to resume
										//1=level timer was running
										//2=end-of-level countdown was pending
										//3=next level count was pending
	public static int countdownValue;
	
	/**
	 * Both start from the intent extras, are toggled by the sound and music buttons, and are
	 * written back in finishWithResult.
	 */
	public static boolean musicOn;
	public static boolean soundOn;
	
	private boolean resumed;			//false until onResume() has run once
	public static boolean loadedGame;	//true only when a saved game is loaded
	/**
	 * A saved value of 0 or less makes onCreate rebuild the packs from the saved package_list
	 * instead.
	 */
	private static int packageNo;		//pack number passed in or read from a saved game
	private static int packageCount;	//number of packs to load

	public static boolean gameActive;	//true whenever a level is in progress
	/**
	 * True from a successful save-button touch until the saved or cancel message is dismissed. It
	 * blocks pausing and a second save, and in computeLevelTime it sends the level-time step into
	 * levelTime instead of levelDuration.
	 */
	private boolean saving;
	
	/**
	 * Set by resumeTimer and cleared by finishRound. onPause and the pause and continue buttons
	 * read it to know whether a level timer must be cancelled and later rebuilt from timeLeft.
	 */
	private boolean timerRunning;
	/**
	 * When true while the timer is stopped, onPause records state 2, continuing or resuming reruns
	 * the bonus CountdownTask from timeLeft, and the save button buzzes.
	 */
	public boolean pendingTimeBonus;
	
	/**
	 * Set by showNextLevelCount. When no time bonus is pending, onPause records state 3, so
	 * onResume shows the count again.
	 */
	public boolean pendingLevelCount;
	
	/**
	 * One slot per loaded picture, set to 1 once that picture has been shown. It is saved to and
	 * loaded from gameSaver, so a resumed game does not repeat pictures.
	 */
	private static int[] usedPictures;
	/**
	 * Index into PackLoader of the current level's picture set; touch and hint code reload the
	 * circle drawables through it.
	 */
	private static int pictureIndex;	
	/**
	 * Reset to 0 at each level; its values 0, 1 and 2 select the time cost in hintTouch.
	 */
	private static int hintsUsed;		//keeps count of hints used to know which hint icon to hide

	
	//left margin that centres the wrong-touch mark on the touch point and keeps it inside the view
	private static int clampLeftMargin(int pos, View v) {
		int frameWidth = v.getMeasuredWidth();
		int markWidth = wrongTouchX.getMeasuredWidth();
		// Shifts the touch point left by half the mark width, then keeps the mark inside the view.
		// For a 300 px view and a 40 px mark, x=10 gives -10 and is clamped to 0; x=295 gives 275,
		// and since 275+40 > 300 it becomes 260.
		pos = pos - (markWidth / 2);
		if (pos < 0) pos = 0;
		if (pos + markWidth > frameWidth) pos = frameWidth - markWidth;
		return pos;
	}

	/**
	 * Same clamping on the vertical axis: with a 200 px view and a 40 px mark, y=190 gives 170,
	 * and since 170+40 > 200 it becomes 160.
	 */
	private static int clampTopMargin(int pos, View v) {
		int frameHeight = v.getMeasuredHeight();
		int markHeight = wrongTouchX.getMeasuredHeight();
		pos = pos - (markHeight / 2);
		if (pos < 0) pos = 0;
		if (pos + markHeight > frameHeight) pos = frameHeight - markHeight;
		return pos;
	}

	/**
	 * Type 1 adds 2000 for a found difference. Type 2 takes 1000 for a wrong touch without going
	 * below zero: 1500 becomes 500, while 800 and exactly 1000 both become 0 because the test is
	 * strictly greater. Any other type changes nothing.
	 */
	private void adjustScore(int type) {
		if (type == 1) {
			score += 2000;
			((TextView) findViewById(R.id.scoreText)).setText(score + "");	
		}
		if (type == 2) {
			if (score > 1000) score -= 1000;
			else score = 0;
			((TextView) findViewById(R.id.scoreText)).setText(score + "");
		}
	}

	/**
	 * Turns the checkbox numbered by foundCount green, so callers must raise foundCount first. The
	 * boxes fill from 1 to 5 in the order differences are found, not by which circle was found.
	 */
	private void showFoundCheck() {
		if (foundCount == 1)		((ImageView) findViewById(R.id.checkbox1)).setImageResource(R.drawable.green_check_75);
		else if (foundCount == 2)	((ImageView) findViewById(R.id.checkbox2)).setImageResource(R.drawable.green_check_75);
		else if (foundCount == 3)	((ImageView) findViewById(R.id.checkbox3)).setImageResource(R.drawable.green_check_75);
		else if (foundCount == 4)	((ImageView) findViewById(R.id.checkbox4)).setImageResource(R.drawable.green_check_75);
		else if (foundCount == 5)	((ImageView) findViewById(R.id.checkbox5)).setImageResource(R.drawable.green_check_75);
	}
	
	/**
	 * Hides hint icons from hint3 down to hint1 as hints are used, then counts the hint. This is
	 * where hintsUsed grows, so hintTouch's cost tiers follow from it.
	 */
	private void hideHint() {
		if (hintsUsed == 0)							((ImageView) findViewById(R.id.hint3)).setVisibility(View.INVISIBLE);
		else if (hintsUsed == 1)						((ImageView) findViewById(R.id.hint2)).setVisibility(View.INVISIBLE);
		else 											((ImageView) findViewById(R.id.hint1)).setVisibility(View.INVISIBLE);
		hintsUsed += 1;
	}
	
	private void finishRound() {
		// Raised before the bonus countdown, so anything that runs between levels sees the next
		// level's number.
		level += 1;
		
		// Cancelling and setting timerStopped first makes further picture and hint touches fail
		// the play check in onTouch while the bonus runs.
		roundTimer.cancel();
		timerRunning = false;
		timerStopped = true;
		
		TextView clockTextBox = (TextView) findViewById(R.id.clockTextBox);
		TextView scoreText = (TextView) findViewById(R.id.scoreText);
		
		// The remaining time is passed to the countdown task, which turns it into bonus points on
		// the clock and score views.
		new CountdownTask(ASpotTheDifferenceActivity.this, clockTextBox, scoreText, (int)timeLeft).execute();
	}
	
	private void saveGame() {
		// Runs with saving already true, so in challenge and explosive modes the time step for the
		// upcoming level lands in levelTime. Example: challenge at level 4 with levelDuration
		// 60999 saves level_time 55999.
		computeLevelTime();
		
		SharedPreferences.Editor savedEditor = savedPrefs.edit();
		// Only a new game gets a fresh id; a loaded game keeps the id already stored in
		// savedPrefs.
		if (!loadedGame) {
			gameId = UUID.randomUUID().toString();
			savedEditor.putString("game_id", gameId);
		}
		savedEditor.putInt("mode", mode);
		savedEditor.putInt("level", level);
		savedEditor.putInt("score", score);
		savedEditor.putLong("level_time", levelTime);
		savedEditor.putInt("package_no", packageNo);
		// Stored so that a later load can rebuild the same pack set when package_no is 0 or less.
		savedEditor.putString("package_list", PackLoader.getPackList());
		
		// apply() updates the in-memory preferences at once and writes them to disk in the
		// background.
		savedEditor.apply();
		
		// The stored image list is cleared first, so it holds only this save's usedPictures.
		gameSaver.clearUsedImages();
		gameSaver.saveUsedImages(usedPictures);
		
		((ImageView) findViewById(R.id.saveOverwriteMessage)).setVisibility(View.INVISIBLE);
		((Button) findViewById(R.id.saveYesButton)).setVisibility(View.INVISIBLE);
		((Button) findViewById(R.id.saveCancelButton)).setVisibility(View.INVISIBLE);

		//load "game saved" message
		((ImageView) findViewById(R.id.savedGameMessage)).setVisibility(View.VISIBLE);
		Button savedGameButton = (Button) findViewById(R.id.savedGameButton);
		savedGameButton.setVisibility(View.VISIBLE);
		// Touching this button goes back to onTouch, which clears saving and, unless paused, shows
		// the next-level count.
		savedGameButton.setOnTouchListener(this);
		
	}

	
	//startLevel() initializes a new level at the start of the game and upon completion of a prior level
	public final void startLevel() {
		// A random index is drawn before the cutoff check, so it is also drawn on the call that
		// ends the game in victory.
		Random generator = new Random();
		pictureIndex = generator.nextInt(PackLoader.getPackCount());
		//mark level in progress
		gameActive=true;
		
		//prepare timer
		roundTimer = new GameCountdownTimer(this, levelDuration);
		
		// Example: with cutoffLevel 6, levels 1 to 6 load pictures, and level 7 takes the victory
		// branch.
		if (level <= cutoffLevel) {
			
			//pick a picture not used yet and mark it as used
			while (usedPictures[pictureIndex] == 1) {
				pictureIndex = generator.nextInt(PackLoader.getPackCount());
			}
			usedPictures[pictureIndex] = 1;
			
			//initialize other values
			hintsUsed = 0;
			// The per-level found state is reset here, so checkboxes, circle matches and hint
			// tiers start fresh.
			foundCount = 0;
			circle1Found = false;
			circle2Found = false;
			circle3Found = false;
			circle4Found = false;
			circle5Found = false;
		
			// Picture touches require timeLeft above 0, so none count until the level timer has
			// begun.
			timeLeft=0;
	
			//load resources
			PictureSet pictureSet = PackLoader.getPack(pictureIndex);
			// All eight drawables are read from the pack's own Resources, since the ids belong to
			// that pack and not to the app.
			Resources res = pictureSet.getPackResources();
			Drawable differentPic1 = res.getDrawable(pictureSet.getPicture1Id());
			Drawable differentPic2 = res.getDrawable(pictureSet.getPicture2Id());
			Drawable differentSensor = res.getDrawable(pictureSet.getSensorId());
			Drawable differentCircle1 = res.getDrawable(pictureSet.getCircle1Id());
			Drawable differentCircle2 = res.getDrawable(pictureSet.getCircle2Id());
			Drawable differentCircle3 = res.getDrawable(pictureSet.getCircle3Id());
			Drawable differentCircle4 = res.getDrawable(pictureSet.getCircle4Id());
			Drawable differentCircle5 = res.getDrawable(pictureSet.getCircle5Id());
	
			//load circled areas, hidden until found
			ImageView circle1PicA = (ImageView) findViewById(R.id.circle1PicA);
			// Each circle is loaded into the overlays of both pictures, A and B, and hidden; a
			// find or a hint later makes the pair visible.
			circle1PicA.setImageDrawable(differentCircle1);
			circle1PicA.setVisibility(View.INVISIBLE);
	
			ImageView circle1PicB = (ImageView) findViewById(R.id.circle1PicB);
			circle1PicB.setImageDrawable(differentCircle1);
			circle1PicB.setVisibility(View.INVISIBLE);
	
	
			ImageView circle2PicA = (ImageView) findViewById(R.id.circle2PicA);
			circle2PicA.setImageDrawable(differentCircle2);
			circle2PicA.setVisibility(View.INVISIBLE);
	
			ImageView circle2PicB = (ImageView) findViewById(R.id.circle2PicB);
			circle2PicB.setImageDrawable(differentCircle2);
			circle2PicB.setVisibility(View.INVISIBLE);
	
			ImageView circle3PicA = (ImageView) findViewById(R.id.circle3PicA);
			circle3PicA.setImageDrawable(differentCircle3);
			circle3PicA.setVisibility(View.INVISIBLE);
	
			ImageView circle3PicB = (ImageView) findViewById(R.id.circle3PicB);
			circle3PicB.setImageDrawable(differentCircle3);
			circle3PicB.setVisibility(View.INVISIBLE);
	
			ImageView circle4PicA = (ImageView) findViewById(R.id.circle4PicA);
			circle4PicA.setImageDrawable(differentCircle4);
			circle4PicA.setVisibility(View.INVISIBLE);
	
			ImageView circle4PicB = (ImageView) findViewById(R.id.circle4PicB);
			circle4PicB.setImageDrawable(differentCircle4);
			circle4PicB.setVisibility(View.INVISIBLE);
	
			ImageView circle5PicA = (ImageView) findViewById(R.id.circle5PicA);
			circle5PicA.setImageDrawable(differentCircle5);
			circle5PicA.setVisibility(View.INVISIBLE);
	
			ImageView circle5PicB = (ImageView) findViewById(R.id.circle5PicB);
			circle5PicB.setImageDrawable(differentCircle5);
			circle5PicB.setVisibility(View.INVISIBLE);
				
			((ImageView) findViewById(R.id.wrongTouchXImageA)).setVisibility(View.INVISIBLE);
			((ImageView) findViewById(R.id.wrongTouchXImageB)).setVisibility(View.INVISIBLE);
			
			
			((ImageView) findViewById(R.id.sensorPic1)).setImageDrawable(differentSensor);
			((ImageView) findViewById(R.id.sensorPic2)).setImageDrawable(differentSensor);
	
			((ImageView) findViewById(R.id.pic1)).setImageDrawable(differentPic1);
			((ImageView) findViewById(R.id.pic2)).setImageDrawable(differentPic2);
	
			((TextView) findViewById(R.id.levelText)).setText("Level " + String.valueOf(level));
	
			((ImageView) findViewById(R.id.checkbox1)).setImageResource(R.drawable.red_x2_75);
			((ImageView) findViewById(R.id.checkbox2)).setImageResource(R.drawable.red_x2_75);
			((ImageView) findViewById(R.id.checkbox3)).setImageResource(R.drawable.red_x2_75);
			((ImageView) findViewById(R.id.checkbox4)).setImageResource(R.drawable.red_x2_75);
			((ImageView) findViewById(R.id.checkbox5)).setImageResource(R.drawable.red_x2_75);
	
			((ImageView) findViewById(R.id.hint1)).setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.hint2)).setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.hint3)).setVisibility(View.VISIBLE);
	
			//disable save button while the level is played
			((ImageView) findViewById(R.id.saveButton)).setImageResource(R.drawable.gray_save_disable);
	
			// The save label is greyed to match the disabled save icon.
			TextView saveText = (TextView) findViewById(R.id.saveText);
			saveText.setTextColor(this.getResources().getColor(R.color.darkGray));
	
		}
		
		//all levels done, game ended in victory
		else {
			// The timer built above was never started. It is cancelled anyway, and inputBlocked
			// keeps resumeTimer from starting it.
			roundTimer.cancel();
			inputBlocked=true;
			
			gameActive=false;
			// Shows the congratulations frame; its score button later finishes this screen with
			// result 2.
			endGame(true);
		}
		
	}

	//saves sound settings (and the current game for result 2), sets the result and closes the activity
	public final void finishWithResult(int result) {
		//save values needed by the calling activity
		soundPrefs=getSharedPreferences("SOUND_SETTINGS_PREF",MODE_PRIVATE);
		// Sound and music settings are saved on every exit, whatever the result.
		soundPrefsEditor=soundPrefs.edit();
		soundPrefsEditor.putBoolean("sound", soundOn);
		soundPrefsEditor.putBoolean("music", musicOn);
		soundPrefsEditor.apply();
		
		// Result 2 comes from the congratulations score button, and only then is the current game
		// passed to the caller. The menu button passes 0 and the exit button passes 9.
		if (result == 2) {
			gamePrefs = getSharedPreferences("CURRENT_GAME_PREF",MODE_PRIVATE);
			gamePrefsEditor = gamePrefs.edit();
			gamePrefsEditor.putInt("score", score);
			gamePrefsEditor.putInt("level", level);
			gamePrefsEditor.putBoolean("loaded_game", loadedGame);
			
			// A loaded game reuses its stored id, so its result is tied to the saved game. A new
			// game keeps any id already made by saveGame, or else gets a fresh one.
			if (loadedGame)
				gameId = savedPrefs.getString("game_id", "");
			else
				if (gameId.equals(""))
					gameId = UUID.randomUUID().toString();
			
			gamePrefsEditor.putString("game_id", gameId);
			gamePrefsEditor.apply();
		}
		// The result is set before super.finish() runs at the end.
		setResult(result);
		
		//always make sure threads are stopped before closing activity
		roundTimer.cancel();
		// Closed here; onCreate creates a new GameDatabase each time the screen starts.
		gameSaver.closeDatabase();
				
		//release large drawables
		((ImageView) findViewById(R.id.circle1PicA)).setImageDrawable(null);
		((ImageView) findViewById(R.id.circle2PicA)).setImageDrawable(null);
		((ImageView) findViewById(R.id.circle3PicA)).setImageDrawable(null);
		((ImageView) findViewById(R.id.circle4PicA)).setImageDrawable(null);
		((ImageView) findViewById(R.id.circle5PicA)).setImageDrawable(null);
		
		((ImageView) findViewById(R.id.circle1PicB)).setImageDrawable(null);
		((ImageView) findViewById(R.id.circle2PicB)).setImageDrawable(null);
		((ImageView) findViewById(R.id.circle3PicB)).setImageDrawable(null);
		((ImageView) findViewById(R.id.circle4PicB)).setImageDrawable(null);
		((ImageView) findViewById(R.id.circle5PicB)).setImageDrawable(null);
		
		((ImageView) findViewById(R.id.nextLevelCountImage)).setImageDrawable(null);
		((TextView) findViewById(R.id.nextLevelCountText)).setVisibility(View.INVISIBLE);
		
		((ImageView) findViewById(R.id.gameCongratulationsImage)).setImageDrawable(null);
		
		((ImageView) findViewById(R.id.pauseCoverPicA)).setImageDrawable(null);
		((ImageView) findViewById(R.id.pauseCoverPicB)).setImageDrawable(null);
		
		// The sound effects are released only if they were initialised.
		if (SoundEffects.isInitialized()) {
			SoundEffects.release();
		}
		if (musicOn) MusicPlayer.stop();
		
		super.finish();
	}
	
	/**
	 * Shows the loss or win frame. On a loss the clock shows 0 and a CircleRevealTask starts; on a
	 * win the timer is cancelled. Both clear gameActive, so picture touches stop counting.
	 */
	public final void endGame(boolean success) {
		
		if (!success) {
			clockText.setText("0");	
			gameActive=false;
	
			((FrameLayout) findViewById(R.id.gameOverFrame)).setVisibility(View.VISIBLE);
			
			new CircleRevealTask(this).execute();
			
		}
		else {	//end game with a win
			((FrameLayout) findViewById(R.id.gameCongratulationsFrame)).setVisibility(View.VISIBLE);

			roundTimer.cancel();
			gameActive=false;
		}
	}
	
	public final void showNextLevelCount() {
		
		TextView nextLevelCountText = (TextView) findViewById(R.id.nextLevelCountText);
		// Pause is drawn in its active look here, because touching the counter image or the pause
		// button during the count pauses the game.
		nextLevelCountText.setVisibility(View.VISIBLE);
		
		((ImageView) findViewById(R.id.pauseButton)).setImageResource(R.drawable.gray_pause_75);
		((TextView) findViewById(R.id.pauseText)).setTextColor(this.getResources().getColor(R.color.extraDarkGray));
		
		
		// Save looks active only when level - 1 is a multiple of 3. After finishing level 3, level
		// is 4 and (4-1) % 3 = 0, so saving is offered; after level 4 it is not.
		if ( (level-1) % 3 == 0) {
			((ImageView) findViewById(R.id.saveButton)).setImageResource(R.drawable.gray_save_75);
			((TextView) findViewById(R.id.saveText)).setTextColor(this.getResources().getColor(R.color.extraDarkGray));
		}
		
		nextLevelCountText = (TextView) findViewById(R.id.nextLevelCountText);
		ImageView nextLevelCountImage = (ImageView) findViewById(R.id.nextLevelCountImage);
		// The count's text colour and background image depend on the mode: beach, challenge, or
		// anything else as explosive.
		if (mode == 1) {
			nextLevelCountText.setTextColor(this.getResources().getColor(R.color.red));
			nextLevelCountImage.setImageResource(R.drawable.counter_beach);
		}
		else if (mode == 2) {
			nextLevelCountText.setTextColor(this.getResources().getColor(R.color.red));
			nextLevelCountImage.setImageResource(R.drawable.counter_challenge);
		}
		else {
			nextLevelCountText.setTextColor(this.getResources().getColor(R.color.blue));
			nextLevelCountImage.setImageResource(R.drawable.counter_explosive);
		}
		nextLevelCountImage.setVisibility(View.VISIBLE);

		// Set before the task starts, so an onPause during the count records state 3.
		pendingLevelCount=true;
		new StartCountdownTask(ASpotTheDifferenceActivity.this, nextLevelCountText, nextLevelCountImage).execute();
		
	}
	
	
	/**
	 * Sets levelDuration for the next timer and levelTime for saving, according to mode and level.
	 * It reads the started and saving flags, so it gives different results at game start, during
	 * play, and during a save.
	 */
	public final void computeLevelTime() {
		
		// Beach mode always gets 60999 for both values, whatever the level.
		if (mode == 1) {
			//BEACH MODE: fixed level time
			levelDuration = 60999;
			levelTime = 60999;
		}
		
		else if (mode == 2) {
			// CHALLENGE MODE: 60 s at level 1, 5 s less every third level, at least 10 s
			if (level == 1)
				levelDuration = 60999;
			else {
				// In play, levels whose level - 1 is a multiple of 3 (4, 7, 10, and so on) cut
				// 5000: 60999 becomes 55999 at level 4 and 50999 at level 7. During a save, the
				// cut goes into levelTime and levelDuration stays as it is.
				if ( (level-1) % 3 == 0 && levelDuration > 0 && !saving && started)
					levelDuration = levelDuration - 5000;
				else if ( (level-1) % 3 == 0 && levelDuration > 0 && saving)
					levelTime = levelDuration - 5000;
				
				// Lower floor: the tenth cut, at level 31, leaves 10999; at level 34 the result
				// 5999 is below 10000 and becomes 10999. In challenge mode, levelTime changes here
				// only during a save or through this floor.
				if (levelDuration < 10000) 	levelDuration = 10999;
				if (levelTime < 10000) 	levelTime = 10999;
			}
		}
		else {
			// In explosive mode, level 1 starts at 75999.
			if (level == 1)
				levelDuration = 75999;
			else {
				// The next level gets the time left over plus one fifteenth of it. For example,
				// 30000 ms left gives 30000 + 2000 = 32000 ms.
				levelDuration = previousLevelTime + previousLevelTime / 15;
			}
			
			// Every fifth level after the first (6, 11, 16, and so on) adds 10000, for example
			// 32000 + 10000 = 42000. During a save the bonus goes into levelTime. In every other
			// case, including level 1 before the game has started, levelTime simply copies
			// levelDuration.
			if ( (level-1) % 5 == 0 && levelDuration > 0 && !saving && started)
				levelDuration = levelDuration + 10000;
			else if ( (level-1) % 5 == 0 && levelDuration > 0 && saving)
				levelTime = levelDuration + 10000;
			else
				levelTime = levelDuration;
			
			// Upper cap: 70000 + 10000 = 80000 becomes 75999.
			if (levelDuration > 75999) levelDuration = 75999;
			if (levelTime > 75999) levelTime = 75999;
			
		}
		
	}
	
	/**
	 * Starts the roundTimer already built by startLevel. The start and loaded-game message buttons
	 * call it; it does nothing while input is blocked.
	 */
	public final void resumeTimer() {
		
		if (!inputBlocked) {
			roundTimer.start();
			timerRunning = true;
			timerStopped = false;
		}
		
	}
	
	/**
	 * The first hint costs 5000 and the second and third cost 10000 each, and each needs timeLeft
	 * at least equal to its cost. Example: with 12000 left, the first hint leaves 7000; a second
	 * hint then needs 10000, so it buzzes. Once three hints are used, further touches only buzz.
	 */
	public void hintTouch(View v) {
		if (hintsUsed == 0) {
			if (timeLeft >= 5000) {
				roundTimer.cancel();
			    timeLeft = timeLeft - 5000;
			    // A hint that costs exactly the time left would leave 0, so the new timer gets 500
			    // instead: 5000 - 5000 = 0, which becomes 500.
			    if (timeLeft <= 0) timeLeft = 500;
				// Time is changed by cancelling the timer and building a new one from the reduced
				// timeLeft.
				roundTimer = new GameCountdownTimer(ASpotTheDifferenceActivity.this, timeLeft);
				roundTimer.start();
				// The hint is revealed after the timer restarts. If it is the fifth difference,
				// useHint calls finishRound, which cancels this new timer.
				useHint(v);
			}
			else
				SoundEffects.playSound("buzzSound", soundOn);
		}
		else if (hintsUsed == 1) {
			if (timeLeft >= 10000) {
				roundTimer.cancel();
				timeLeft = timeLeft - 10000;
				if (timeLeft <= 0) timeLeft = 500;
				roundTimer = new GameCountdownTimer(ASpotTheDifferenceActivity.this, timeLeft);
				roundTimer.start();
				useHint(v);
			}
			else
				SoundEffects.playSound("buzzSound", soundOn);
		}
		else if (hintsUsed == 2) {
			if (timeLeft >= 10000) {
				roundTimer.cancel();
				timeLeft = timeLeft - 10000;
				if (timeLeft <= 0) timeLeft = 500;
				roundTimer = new GameCountdownTimer(ASpotTheDifferenceActivity.this, timeLeft);
				roundTimer.start();
				useHint(v);
			}
			else
				SoundEffects.playSound("buzzSound", soundOn);
		}
		else
			SoundEffects.playSound("buzzSound", soundOn);
		
	}
	
	//sets up mode, packs, level, score and listeners, then starts the first level
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById below.
		setContentView(R.layout.game_play);
		
		//get passed parameters
		mode=getIntent().getExtras().getInt("mode");
		soundOn=getIntent().getExtras().getBoolean("sound");
		musicOn=getIntent().getExtras().getBoolean("music");
		loadedGame=getIntent().getExtras().getBoolean("loaded");
		packageNo=getIntent().getExtras().getInt("package");
		packageCount=getIntent().getExtras().getInt("no_packages");
		
		
		//get saved preferences
		if (mode == 1)
			savedPrefs = getSharedPreferences(beachPrefName, MODE_PRIVATE);
		else if (mode == 2)
			savedPrefs = getSharedPreferences(challengePrefName, MODE_PRIVATE);
		else
			savedPrefs = getSharedPreferences(explosivePrefName, MODE_PRIVATE);
		
		
		new SoundMusicButtonsTask(ASpotTheDifferenceActivity.this).execute();		//execute following tasks asynchronously
		
		
		//setup DB
		gameSaver = new GameDatabase(this);
		
		new GameThemeTask(ASpotTheDifferenceActivity.this).execute();
		
		// The outer catch logs a NameNotFoundException from any pack call not wrapped in its own
		// try; the listeners below are attached either way.
		try {
			
			if (loadedGame) {
				packageNo = savedPrefs.getInt("package_no", 0);
				
				// A saved package_no of 0 or less means the packs are rebuilt from the saved id
				// list rather than loaded by number.
				if (packageNo <= 0) { 
				
					// The list holds ids separated by colons: "12:15:20" becomes usedList {12, 15,
					// 20, 0, ...}.
					String list = savedPrefs.getString("package_list", "");
					
					// Fixed at 100 slots, where 0 marks a free slot.
					int[] usedList = new int[100];
					String[] sList = list.split("[:]");
					for (int i=0;i<sList.length;i++)
						usedList[i] = Integer.parseInt(sList[i]);
					
					int[] currList = PackLoader.findInstalledPackIds(getApplicationContext());
					int packCount = PackLoader.getLoadedCount();
					
					//add installed packs missing from the saved list
					if (packCount != sList.length) {
						for (int i=0;i<packCount;i++) {
							int j = 0;
							for (j=0;j<usedList.length;j++) {
								if (usedList[j] == currList[i]) {
									break;
								}
								if (usedList[j] == 0) {
									usedList[j] = currList[i];
									break;
								}
							}
						}
					}
					
					// Loads packs by the merged id list.
					PackLoader.loadPackIds(getApplicationContext(), usedList);
				}
				else {
					try {
						PackLoader.loadPacks(getApplicationContext(), packageNo, packageCount);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
			else {
				try {
					PackLoader.loadPacks(getApplicationContext(), packageNo, packageCount);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
			
			if (loadedGame) {
				// A loaded game restores its level and score as they were when saved.
				level=savedPrefs.getInt("level", 1);
				score=savedPrefs.getInt("score",0);
				// The saved level_time becomes the running duration directly, and computeLevelTime
				// is not called on this path.
				levelDuration=savedPrefs.getLong("level_time", 1);
				
				int packCount = PackLoader.getPackCount();
				
				// The used-image array is sized to the pack count as loaded now.
				usedPictures = gameSaver.loadUsedImages(packCount);
			}
			else {
				// A new zero-filled array means no picture has been used yet.
				usedPictures = new int[PackLoader.getPackCount()];
				
				//start at first level
				level = 1;
				score = 0;
				// With level 1 and started false, this gives 60999 in beach and challenge modes
				// and 75999 in explosive mode.
				computeLevelTime();
			}
			
			//initialize starting values of variables (as start of 1st level)
			foundCount = 0;
			hintsUsed = 0;
			
			saving = false;
			paused = false;
			
			timerRunning = false;
			inputBlocked = false;
			timerStopped = true;
			
			cutoffLevel = PackLoader.getPackCount();
			// Two thirds of the pictures are played per game; see the example on cutoffLevel.
			cutoffLevel = (int)(cutoffLevel * 0.66667);
							
			resumed = false;
			
			// Cached statically so that endGame can write to the clock.
			clockText=(TextView) findViewById(R.id.clockTextBox);
			
			((TextView) findViewById(R.id.scoreText)).setText("" + score);
			
			// The first level is laid out now, but its timer waits for the start or loaded-game
			// message button.
			startLevel();
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		

		((ImageView) findViewById(R.id.exitButton)).setOnTouchListener(this);
		((ImageView) findViewById(R.id.soundButton)).setOnTouchListener(this);
		((ImageView) findViewById(R.id.musicButton)).setOnTouchListener(this);
		((ImageView) findViewById(R.id.menuButton)).setOnTouchListener(this);
		((ImageView) findViewById(R.id.pauseButton)).setOnTouchListener(this);
		((ImageView) findViewById(R.id.saveButton)).setOnTouchListener(this);
		
		// These sensor views are the only views whose pixel colours are read in onTouch.
		ImageView sensorPic1 = (ImageView) findViewById(R.id.sensorPic1);
		ImageView sensorPic2 = (ImageView) findViewById(R.id.sensorPic2);
		
		((Button) findViewById(R.id.startMessageButton)).setOnTouchListener(this);
		((Button) findViewById(R.id.loadedGameButton)).setOnTouchListener(this);
		((ImageView) findViewById(R.id.nextLevelCountImage)).setOnTouchListener(this);
		((Button) findViewById(R.id.gameLoadScoreButton)).setOnTouchListener(this);
		
		//set onTouch events for the hint icons and the hint row
		ImageView hint1 = (ImageView) findViewById(R.id.hint1);
		ImageView hint2 = (ImageView) findViewById(R.id.hint2);
		ImageView hint3 = (ImageView) findViewById(R.id.hint3);
		TableRow hintRow = (TableRow) findViewById(R.id.hintRow);
		hint1.setOnTouchListener(this);	//send to onTouch method of this object
		hint2.setOnTouchListener(this);
		hint3.setOnTouchListener(this);
		// The whole hint row also goes to hintTouch, so touching anywhere on the row spends a
		// hint.
		hintRow.setOnTouchListener(this);
		
		sensorPic1.setOnTouchListener(this);	//send to onTouch method of this objects
		sensorPic2.setOnTouchListener(this);
		
		//initialize and load sound effects
		SoundEffects.getInstance();
		SoundEffects.init(this);
	    SoundEffects.loadSounds();
		if (musicOn) MusicPlayer.play(this, 2);
				
	}
	
	
	//onPause stops the running timer, remembers what has to be resumed in pauseState
	//and releases sounds and music
	@Override
	public void onPause() {
		
		// Reset on each pause, so onResume acts only on what this pause recorded.
		pauseState = 0;
		
		// A running level timer is cancelled. timeLeft keeps the remaining time, which onResume
		// uses to build a new timer.
		if (timerRunning) {
			pauseState = 1;
			roundTimer.cancel();
		}
		else if (timerStopped && !inputBlocked) {
			if (pendingTimeBonus) {
				pauseState = 2;
				inputBlocked = true;
			}
			else if (pendingLevelCount) {
				inputBlocked = true;
				pauseState = 3;
			}
		}
				
		// Sounds and music are released here and set up again in onResume.
		if (SoundEffects.isInitialized()) {
			SoundEffects.release();
		}
		if (musicOn) {
			MusicPlayer.pause();
			MusicPlayer.stop();
		}
		super.onPause();
    }
    
	//onResume restarts whatever was interrupted by onPause, unless the game is paused
	@Override
	public void onResume() {
		super.onResume();
		
		//nothing to resume on the first call after onCreate()
		if (resumed) {
			if (pauseState == 1) {
				// If the player had paused with the pause button, nothing restarts here; the
				// continue button handles it.
				if (!paused) {
					roundTimer = new GameCountdownTimer(ASpotTheDifferenceActivity.this, timeLeft);
					roundTimer.start();
				}
			}
			else if (pauseState == 2) {
				if (!paused) {
					TextView clockTextBox = (TextView) findViewById(R.id.clockTextBox);
					TextView scoreText = (TextView) findViewById(R.id.scoreText);
					//clear input blocking before starting countdown
					inputBlocked = false;
					new CountdownTask(ASpotTheDifferenceActivity.this, clockTextBox, scoreText, (int)timeLeft).execute();
				}
			}
			else if (pauseState == 3) {
				if (!paused) {
					// Input is unblocked before showNextLevelCount, matching state 2 above.
					inputBlocked = false;
					showNextLevelCount();
				}
			}
		}		
		
		//resume sounds and music
		SoundEffects.getInstance();
		SoundEffects.init(this);
	    SoundEffects.loadSounds();
			
		// Marked after the first run, so the start done in onCreate is not repeated.
		resumed = true;
		if (musicOn) {
			MusicPlayer.play(this, 1);
		}
		
	}
	
	
	//callback for View.OnTouchListener implementation
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			
			//extract touch coordinates
			int xTouch=(int) event.getX();
			int yTouch=(int) event.getY();


			
				//check which view was touched
				if (v.getId() == R.id.exitButton) {
					
					// The exit button finishes with result 9.
					inputBlocked = true;
					
					finishWithResult(9);
				
				}
				else if (v.getId() == R.id.soundButton) {
					
				    // Only soundOn and the button's look change here; each later playSound call is
				    // given soundOn, so effects follow the new value.
				    if (soundOn) {
				        soundOn = false;
				        ((ImageView) findViewById(R.id.soundButton)).setImageResource(R.drawable.gray_sound_on_75);
				        
				        TextView soundText = (TextView) findViewById(R.id.soundText);
				        soundText.setText(R.string.soundOnPlayText);
				    }
				    else {
				        soundOn = true;
				        
				        ((ImageView) findViewById(R.id.soundButton)).setImageResource(R.drawable.gray_sound_off_75);
				    
				        TextView soundText = (TextView) findViewById(R.id.soundText);
				        soundText.setText(R.string.soundOffPlayText);
				    }
				    
				}
				
				else if (v.getId() == R.id.musicButton) {
					
				    // Music is paused or started at once, and the new musicOn also controls music
				    // in onPause, onResume and finishWithResult.
				    if (musicOn) {
				        musicOn = false;
				        MusicPlayer.pause();
				        
				        ((ImageView) findViewById(R.id.musicButton)).setImageResource(R.drawable.gray_music_on_75);
						
				        TextView musicText = (TextView) findViewById(R.id.musicText);
				        musicText.setText(R.string.musicOnPlayText);
				    
				    }
				    else {
				        musicOn = true;
				        MusicPlayer.play(this, 2);
				    
				        ((ImageView) findViewById(R.id.musicButton)).setImageResource(R.drawable.gray_music_off_75);
				    
				        TextView musicText = (TextView) findViewById(R.id.musicText);
				        musicText.setText(R.string.musicOffPlayText);
				    }
				}

				else if (v.getId() == R.id.menuButton) {
					
					// The menu button finishes with result 0.
					inputBlocked = true;
					
					finishWithResult(0);
					
				}
				else if (v.getId() == R.id.startMessageButton) {

					((ImageView) findViewById(R.id.startMessage)).setVisibility(View.INVISIBLE);
					((Button) findViewById(R.id.startMessageButton)).setVisibility(View.INVISIBLE);

					((ImageView) findViewById(R.id.pauseButton)).setImageResource(R.drawable.gray_pause_75);
					((TextView) findViewById(R.id.pauseText)).setTextColor(this.getResources().getColor(R.color.extraDarkGray));
					
					// The timer is started, and started is then set, which allows pausing.
					resumeTimer();
					started = true;
				}
				else if (v.getId() == R.id.loadedGameButton) {

					//hide loaded game message upon touch
					((ImageView) findViewById(R.id.loadedGameMessage)).setVisibility(View.INVISIBLE);
					((Button) findViewById(R.id.loadedGameButton)).setVisibility(View.INVISIBLE);

					((ImageView) findViewById(R.id.pauseButton)).setImageResource(R.drawable.gray_pause_75);

					ImageView pauseCoverA = (ImageView) findViewById(R.id.pauseCoverPicA);
					ImageView pauseCoverB = (ImageView) findViewById(R.id.pauseCoverPicB);

					// The covers hidden here hide the pictures until a loaded game is continued.
					pauseCoverA.setVisibility(View.INVISIBLE);
					pauseCoverB.setVisibility(View.INVISIBLE);
					
					resumeTimer();
					started = true;
				}
				
				else if (v.getId() == R.id.savedGameButton) {
					// Dismisses the saved message, clears saving and continues to the next-level
					// count unless paused.
					inputBlocked = false;
					
					//remove message
					((ImageView) findViewById(R.id.savedGameMessage)).setVisibility(View.INVISIBLE);
					((Button) findViewById(R.id.savedGameButton)).setVisibility(View.INVISIBLE);
					
					//reset save state to allow game to continue
					saving = false;
					
					if (!paused)
						showNextLevelCount();
				}

				else if (v.getId() == R.id.pauseButton || v.getId() == R.id.nextLevelCountImage) {
					
					// Pausing needs a started game that is not already paused or saving. It is
					// also reached by touching the next-level counter image.
					if (!paused && started && !saving) {
					
						// During a level, both pictures are covered and the timer is cancelled;
						// between levels, only the count is hidden.
						if (timerRunning) {
							ImageView pauseCoverA = (ImageView) findViewById(R.id.pauseCoverPicA);
							if (mode == 1)
								pauseCoverA.setImageResource(R.drawable.pause_beach);
							else if (mode == 2)
								pauseCoverA.setImageResource(R.drawable.pause_challenge);
							else
								pauseCoverA.setImageResource(R.drawable.pause_explosive);
							pauseCoverA.setVisibility(View.VISIBLE);
	
							ImageView pauseCoverB = (ImageView) findViewById(R.id.pauseCoverPicB);
							if (mode == 1)
								pauseCoverB.setImageResource(R.drawable.pause_beach);
							else if (mode == 2)
								pauseCoverB.setImageResource(R.drawable.pause_challenge);
							else
								pauseCoverB.setImageResource(R.drawable.pause_explosive);
							pauseCoverB.setVisibility(View.VISIBLE);
							
							//stop timer for pause state, resume only at continue
							roundTimer.cancel();
						}
						
						inputBlocked = true;
						paused = true;
						
						((ImageView) findViewById(R.id.nextLevelCountImage)).setVisibility(View.INVISIBLE);
						((TextView) findViewById(R.id.nextLevelCountText)).setVisibility(View.INVISIBLE);
						
						((ImageView) findViewById(R.id.pauseMessage)).setVisibility(View.VISIBLE);
						Button pauseMessageButton = (Button) findViewById(R.id.pauseMessageButton);
						pauseMessageButton.setVisibility(View.VISIBLE);
						pauseMessageButton.setOnTouchListener(this);
					}
				}

				else if (v.getId() == R.id.pauseMessageButton) {
					// Continuing resumes one of three things, checked in this order: a running
					// level timer rebuilt from timeLeft, a pending time bonus, or else the
					// next-level count.
					inputBlocked = false;
					
					//remove pause message
					((ImageView) findViewById(R.id.pauseMessage)).setVisibility(View.INVISIBLE);
					//make continuation button invisible
					((Button) findViewById(R.id.pauseMessageButton)).setVisibility(View.INVISIBLE);

					//reset pause state flag to allow pausing again
					paused = false;
					
					if (timerRunning) {
						//remove pause covers
						((ImageView) findViewById(R.id.pauseCoverPicA)).setVisibility(View.INVISIBLE);
						((ImageView) findViewById(R.id.pauseCoverPicB)).setVisibility(View.INVISIBLE);
						roundTimer = new GameCountdownTimer(ASpotTheDifferenceActivity.this, timeLeft);
						roundTimer.start();
					}
					else if (pendingTimeBonus){
						
						TextView clockTextBox = (TextView) findViewById(R.id.clockTextBox);
						TextView scoreText = (TextView) findViewById(R.id.scoreText);
						
						new CountdownTask(ASpotTheDifferenceActivity.this, clockTextBox, scoreText, (int)timeLeft).execute();
					}
					else {
						showNextLevelCount();
					}
				}
				else if (v.getId() == R.id.saveButton) {
					//saving is only allowed between levels, every third level
					if (saving || score <= 0)
					{
						//if already saving or nothing scored, touch is ignored
					}
					else {
						// Saving buzzes unless the timer is stopped, no time bonus is pending and
						// level - 1 is a multiple of 3. After level 3 (level 4) saving is allowed;
						// after level 4 (level 5) it buzzes.
						if (!timerStopped || pendingTimeBonus || (level-1) % 3 != 0) {
							SoundEffects.playSound("buzzSound", soundOn);
						}
						else{
							// Input is blocked and the count is hidden until the save dialog is
							// dismissed.
							inputBlocked = true;
							
							//set flag in save state - allows flow control
							saving = true;
							
							((ImageView) findViewById(R.id.nextLevelCountImage)).setVisibility(View.INVISIBLE);
							((TextView) findViewById(R.id.nextLevelCountText)).setVisibility(View.INVISIBLE);
							
							//ask before overwriting an existing saved game
							if (savedPrefs.getInt("score", 0) > 0) {
								((ImageView) findViewById(R.id.saveOverwriteMessage)).setVisibility(View.VISIBLE);
								// The overwrite dialog's buttons come back to this method as
								// saveYesButton or saveCancelButton.
								Button saveYesButton = (Button) findViewById(R.id.saveYesButton);
								saveYesButton.setVisibility(View.VISIBLE);
								saveYesButton.setOnTouchListener(this);
								Button saveCancelButton = (Button) findViewById(R.id.saveCancelButton);
								saveCancelButton.setVisibility(View.VISIBLE);
								saveCancelButton.setOnTouchListener(this);
							}
							else {
								// When no earlier save has a positive score, saving happens
								// without asking.
								saveGame();
							}
						}
					}
				}
				else if (v.getId() == R.id.saveYesButton) {
					// Confirms overwriting the earlier save; saveGame hides this dialog.
					saveGame();
				}
				else if (v.getId() == R.id.saveCancelButton) {
					// Cancel clears saving and continues as a finished save would.
					inputBlocked = false;
					
					((ImageView) findViewById(R.id.saveOverwriteMessage)).setVisibility(View.INVISIBLE);
					((Button) findViewById(R.id.saveYesButton)).setVisibility(View.INVISIBLE);
					((Button) findViewById(R.id.saveCancelButton)).setVisibility(View.INVISIBLE);
					
					//reset save state
					saving = false;
					
					if (!paused)
						showNextLevelCount();
				}
				//picture and hint touches only count while a level is being played
				else if ( (!timerStopped) && (gameActive==true) && !paused && (timeLeft > 0)  ) {
						
					// Picture touches come from the sensor layers placed over the pictures.
					if (v.getId() == R.id.sensorPic1 || v.getId() == R.id.sensorPic2) {
						
						//copy the sensor image to a bitmap to read the touched pixel
						v.setDrawingCacheEnabled(true);
						// A copy is made because the drawing cache is switched off right after.
						Bitmap bmap = Bitmap.createBitmap(v.getDrawingCache());
						v.setDrawingCacheEnabled(false);
	
						//extract pixel
						int color = bmap.getPixel(xTouch, yTouch);
	
						//load resources
						PictureSet pictureSet = PackLoader.getPack(pictureIndex);
						Resources res = pictureSet.getPackResources();
	
						// Colours must match exactly as ARGB. Any other colour, or the colour of a
						// circle already found, falls through every branch, and the touch is
						// ignored.
						if (color == 0xFFFF6600 && !circle1Found) {
							//Orange color for circle1
	
							circle1Found = true;
							adjustScore(1);
	
							SoundEffects.playSound("clapSound", soundOn);
	
							// initialize circle 1
							ImageView circle1PicA = (ImageView) findViewById(R.id.circle1PicA);
							Drawable differentCircle1 = res.getDrawable(pictureSet.getCircle1Id());
							circle1PicA.setImageDrawable(differentCircle1);
							circle1PicA.setVisibility(View.VISIBLE);
	
							ImageView circle1PicB = (ImageView) findViewById(R.id.circle1PicB);
							circle1PicB.setImageDrawable(differentCircle1);
							circle1PicB.setVisibility(View.VISIBLE);
	
							// The count is raised after scoring and the sound, and the fifth find
							// ends the round.
							foundCount += 1;
							showFoundCheck();
	
							if (foundCount == 5)
								finishRound();
						}
						else if (color == 0xFFffff00 && !circle2Found) {
							//Yellow color for circle2
							
							circle2Found = true;
							adjustScore(1);
	
							SoundEffects.playSound("clapSound", soundOn);
	
							// initialize circle 2
							Drawable differentCircle2 = res.getDrawable(pictureSet.getCircle2Id());
	
							ImageView circle2PicA = (ImageView) findViewById(R.id.circle2PicA);
							circle2PicA.setImageDrawable(differentCircle2);
							circle2PicA.setVisibility(View.VISIBLE);
	
							ImageView circle2PicB = (ImageView) findViewById(R.id.circle2PicB);
							circle2PicB.setImageDrawable(differentCircle2);
							circle2PicB.setVisibility(View.VISIBLE);
	
							foundCount += 1;
							showFoundCheck();
	
							if (foundCount == 5)
								finishRound();
						}
						else if (color == 0xFFff00ff && !circle3Found) {
							//Megenta color for circle 3
							
							circle3Found = true;
							adjustScore(1);
	
							SoundEffects.playSound("clapSound", soundOn);
	
							// initialize circle 3
							Drawable differentCircle3 = res.getDrawable(pictureSet.getCircle3Id());
	
							ImageView circle3PicA = (ImageView) findViewById(R.id.circle3PicA);
							circle3PicA.setImageDrawable(differentCircle3);
							circle3PicA.setVisibility(View.VISIBLE);
	
							ImageView circle3PicB = (ImageView) findViewById(R.id.circle3PicB);
							circle3PicB.setImageDrawable(differentCircle3);
							circle3PicB.setVisibility(View.VISIBLE);
	
							foundCount += 1;
							showFoundCheck();
	
							if (foundCount == 5)
								finishRound();
						}
						else if (color == 0xFF0000ff && !circle4Found) {
							//Blue color for circle 4
							
							circle4Found = true;
							adjustScore(1);
	
							SoundEffects.playSound("clapSound", soundOn);
	
							// initialize circle 4
							Drawable differentCircle4 = res.getDrawable(pictureSet.getCircle4Id());
	
							ImageView circle4PicA = (ImageView) findViewById(R.id.circle4PicA);
							circle4PicA.setImageDrawable(differentCircle4);
							circle4PicA.setVisibility(View.VISIBLE);
	
							ImageView circle4PicB = (ImageView) findViewById(R.id.circle4PicB);
							circle4PicB.setImageDrawable(differentCircle4);
							circle4PicB.setVisibility(View.VISIBLE);
	
							foundCount += 1;
							showFoundCheck();
	
							if (foundCount == 5)
								finishRound();
						}
						else if (color == 0xFF009900 && !circle5Found) {
							//Green color for circle 5
							
							circle5Found = true;
							adjustScore(1);
	
							SoundEffects.playSound("clapSound", soundOn);
	
							// initialize circle 5
							Drawable differentCircle5 = res.getDrawable(pictureSet.getCircle5Id());
	
							ImageView circle5PicA = (ImageView) findViewById(R.id.circle5PicA);
							circle5PicA.setImageDrawable(differentCircle5);
							circle5PicA.setVisibility(View.VISIBLE);
	
							ImageView circle5PicB = (ImageView) findViewById(R.id.circle5PicB);
							circle5PicB.setImageDrawable(differentCircle5);
							circle5PicB.setVisibility(View.VISIBLE);
	
							foundCount += 1;
							showFoundCheck();
	
							if (foundCount == 5)
								finishRound();
	
						}
						else if (color == 0x00000000) {
							//Transparent Color for wrong Touchs
							
							SoundEffects.playSound("booSound", soundOn);
	
							// The mark goes on whichever picture was touched: image A for
							// sensorPic1 and image B for sensorPic2.
							if (v.getId() == R.id.sensorPic1)
							{
								wrongTouchX = (ImageView) findViewById(R.id.wrongTouchXImageA);
								
								int xPos = clampLeftMargin(xTouch, v);
								int yPos = clampTopMargin(yTouch, v);
	
								//place the mark on the touched location
								ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(wrongTouchX.getLayoutParams());
								marginParams.setMargins(xPos, yPos, 0, 0);
								
								// The layout params are rebuilt as FrameLayout params, so the
								// margins place the mark inside its frame.
								FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(marginParams);
								wrongTouchX.setLayoutParams(layoutParams);
								wrongTouchX.setVisibility(View.VISIBLE);
								
								// A DelayTask is started after the mark is shown.
								new DelayTask(ASpotTheDifferenceActivity.this).execute();
							}
							else {
								wrongTouchX = (ImageView) findViewById(R.id.wrongTouchXImageB);
	
								//place the mark on the touched location
								int xPos = clampLeftMargin(xTouch, v);
								int yPos = clampTopMargin(yTouch, v);
	
								ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(wrongTouchX.getLayoutParams());
								marginParams.setMargins(xPos, yPos, 0, 0);
	
								FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(marginParams);
								wrongTouchX.setLayoutParams(layoutParams);
								wrongTouchX.setVisibility(View.VISIBLE);
								
								new DelayTask(ASpotTheDifferenceActivity.this).execute();
							}
	
							// restart the timer with 5 seconds less
							roundTimer.cancel();
							// 5000 is taken from timeLeft, and a new timer is built from it, as
							// hints do.
							timeLeft = timeLeft - 5000;
							roundTimer = new GameCountdownTimer(ASpotTheDifferenceActivity.this, timeLeft);
							roundTimer.start();
	
							// The score penalty comes after the time penalty, so a wrong touch
							// costs both.
							adjustScore(2);
	
						}
	
					}
					else if (v.getId() == R.id.hint1 || v.getId() == R.id.hint2 || v.getId() == R.id.hint3 || v.getId() == R.id.hintRow) {
						// Hint touches pass the same play check as picture touches.
						hintTouch(v);
					}
				}
				
				else if (v.getId() == R.id.gameLoadScoreButton) {
					
					((FrameLayout) findViewById(R.id.gameCongratulationsFrame)).setVisibility(View.INVISIBLE);
					((ImageView) findViewById(R.id.loadingScorePageMessage)).setVisibility(View.VISIBLE);
					
					// The score button passes result 2, so finishWithResult also stores the game
					// for the caller.
					finishWithResult(2);
				}
					
			
			
		} //end of detection of ACTION_DOWN event
		return(true);	//touch is always consumed
	
	}
	
	//reveals the next difference not yet found
	public void useHint(View v) {
		// Circles are revealed in order 1 to 5, skipping those already found, whatever the player
		// has touched; hints add no score.
		PictureSet pictureSet = PackLoader.getPack(pictureIndex);
		Resources res = pictureSet.getPackResources();
		
		if (!circle1Found) {
			circle1Found = true;
			foundCount += 1;
			
			// initialize circle 1
			Drawable differentCircle1 = res.getDrawable(pictureSet.getCircle1Id());
			ImageView circle1PicA = (ImageView) findViewById(R.id.circle1PicA);
			circle1PicA.setImageDrawable(differentCircle1);
			circle1PicA.setVisibility(View.VISIBLE);

			ImageView circle1PicB = (ImageView) findViewById(R.id.circle1PicB);
			circle1PicB.setImageDrawable(differentCircle1);
			circle1PicB.setVisibility(View.VISIBLE);

			showFoundCheck();
			hideHint();
		}
		else if (!circle2Found) {
			circle2Found = true;
			foundCount += 1;

			// initialize circle 2
			Drawable differentCircle2 = res.getDrawable(pictureSet.getCircle2Id());
			ImageView circle2PicA = (ImageView) findViewById(R.id.circle2PicA);
			circle2PicA.setImageDrawable(differentCircle2);
			circle2PicA.setVisibility(View.VISIBLE);

			ImageView circle2PicB = (ImageView) findViewById(R.id.circle2PicB);
			circle2PicB.setImageDrawable(differentCircle2);
			circle2PicB.setVisibility(View.VISIBLE);

			showFoundCheck();
			hideHint();
		}
		else if (!circle3Found) {
			circle3Found = true;
			foundCount += 1;

			// initialize circle 3
			Drawable differentCircle3 = res.getDrawable(pictureSet.getCircle3Id());
			ImageView circle3PicA = (ImageView) findViewById(R.id.circle3PicA);
			circle3PicA.setImageDrawable(differentCircle3);
			circle3PicA.setVisibility(View.VISIBLE);

			ImageView circle3PicB = (ImageView) findViewById(R.id.circle3PicB);
			circle3PicB.setImageDrawable(differentCircle3);
			circle3PicB.setVisibility(View.VISIBLE);

			showFoundCheck();
			hideHint();
		}
		else if (!circle4Found) {
			circle4Found = true;
			foundCount += 1;

			// initialize circle 4
			Drawable differentCircle4 = res.getDrawable(pictureSet.getCircle4Id());
			ImageView circle4PicA = (ImageView) findViewById(R.id.circle4PicA);
			circle4PicA.setImageDrawable(differentCircle4);
			circle4PicA.setVisibility(View.VISIBLE);

			ImageView circle4PicB = (ImageView) findViewById(R.id.circle4PicB);
			circle4PicB.setImageDrawable(differentCircle4);
			circle4PicB.setVisibility(View.VISIBLE);

			showFoundCheck();
			hideHint();
		}
		else if (!circle5Found) {
			circle5Found = true;
			foundCount += 1;

			// initialize circle 5
			Drawable differentCircle5 = res.getDrawable(pictureSet.getCircle5Id());
			ImageView circle5PicA = (ImageView) findViewById(R.id.circle5PicA);
			circle5PicA.setImageDrawable(differentCircle5);
			circle5PicA.setVisibility(View.VISIBLE);

			ImageView circle5PicB = (ImageView) findViewById(R.id.circle5PicB);
			circle5PicB.setImageDrawable(differentCircle5);
			circle5PicB.setVisibility(View.VISIBLE);

			showFoundCheck();
			hideHint();

		}

		// The ding plays after the reveal.
		SoundEffects.playSound("dingSound", soundOn);
		
		// A hint that completes the fifth difference ends the round, just as a touch does.
		if (foundCount == 5)
			finishRound();
		
	}
	
	
}
