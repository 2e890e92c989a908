package com.dortano.fotofun1;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;

/**
 * Main menu screen.
 * <p>
 * Displays the three game modes (Beach, Challenge, Explosive), the sound,
 * music, high score and help controls, and a scrollable strip of image
 * packs.
 * </p>
 */
public class AMainMenuActivity extends Activity {

	// Logging identifier
	private String logTag = "FOTO FUN - MAIN";

	// Sound settings
	boolean musicOn;
	boolean soundOn;

	// UI elements of the mode section currently being updated
	private Button playButton;
	private Button helpButton;
	private ImageView loadingText;

	/** The package id of the currently selected pack. */
	private int selectedPackageId;
	int selectedIndex;
	/** Scroll offset into the package list. */
	private int pageOffset;
	int pageEnd;

	// Game database used to read the top score
	private GameDatabase gameDb;

	// SharedPreferences references
	private SharedPreferences soundPrefs;
	private SharedPreferences savedPrefs;
	private SharedPreferences gamePrefs;
	private SharedPreferences.Editor gamePrefsEditor;

	// Activity request codes / flags
	int gameRequestCode;
	int loadStatus;

	Boolean newFotosShown = false;
	/** Number of packs reported by PackageIconLoader. */
	int packageCount;
	int remotePackageCount = 0;

	/** Whether the paginated package scroll can move right / left. */
	Boolean canScrollRight;
    Boolean canScrollLeft;
	/** True if the "all packages" view is selected (vs. a specific pack). */
    Boolean packAll;
    
	/**
	 * Returns the saved level for the given game mode.
	 *
	 * @param gameMode 1 = Beach, 2 = Challenge, anything else = Explosive
	 * @return the saved level, or 0 if none is stored
	 */
	public final int getSavedLevel(int gameMode) {
		if (gameMode == 1) {
			savedPrefs = getSharedPreferences("BEACH_SAVED_PREF", MODE_PRIVATE);
		} else if (gameMode == 2) {
			savedPrefs = getSharedPreferences("CHALLENGE_SAVED_PREF", MODE_PRIVATE);
		} else {
			savedPrefs = getSharedPreferences("EXPLOSIVE_SAVED_PREF", MODE_PRIVATE);
		}
		return savedPrefs.getInt("level", 0);
	}
	
	/** Closes this activity. */
	public final void finishActivity() {
		super.finish();
	}
		
	/**
	 * Parses the package list response.
	 * Expected lines: "Success Packages No:[count]" or "Error ..."
	 *
	 * @param responseReader buffered reader wrapping the response
	 */
	public final void parsePackageResponse(BufferedReader responseReader) {
		try {
			while (true) {
				String line = responseReader.readLine();
				if (line == null) break;
				
				// The regex must match the whole line, so a prefix or trailing text outside the
				// pattern is not accepted. Reading stops at the first Success or Error line; other
				// lines are skipped.
				if (line.matches("Success Packages No:(.*)")) {
					String[] parts = line.split("[:]");
					// Takes the text after the first colon, e.g. "Success Packages No:12" gives
					// 12. A non-numeric count throws and is reported as loadStatus -2.
					remotePackageCount = Integer.parseInt(parts[1]);
					loadStatus = 1;
					break;
				} else if (line.matches("Error(.*)")) {
					// loadStatus: 1 = count read, -1 = server reported an error, -2 = read or
					// parse failure. If the stream ends with neither line, loadStatus keeps its
					// previous value.
					loadStatus = -1;
					break;
				}
			}
		} catch (Exception e) {
			loadStatus = -2;
		}
	}

	/**
	 * Launches the selected game mode activity.
	 *
	 * @param mode   game mode index (1=Beach, 2=Challenge, 3=Explosive)
	 * @param resume passed to the game as the "loaded" extra
	 */
	public final void startGame(Integer mode, Boolean resume) {
		// A selected index of 0 sends package 0
		int pkgId;
		// Index 0 means no single pack is chosen, so package 0 is sent instead of the last pack id
		// recorded by updatePackButtons.
		if (selectedIndex == 0) {
			pkgId = 0;
		} else {
			pkgId = selectedPackageId;
		}

		Intent gameIntent = new Intent(getApplicationContext(), ASpotTheDifferenceActivity.class);
		gameIntent.putExtra("sound", soundOn);
		gameIntent.putExtra("music", musicOn);
		gameIntent.putExtra("mode", mode);
		gameIntent.putExtra("loaded", resume);
		gameIntent.putExtra("package", pkgId);
		gameIntent.putExtra("no_packages", packageCount);
		
		gameDb = new GameDatabase(getApplicationContext());
		// The database is opened, read and closed here on each launch, so no connection is held
		// while the game runs.
		int topScore = gameDb.getMaxScore(mode, true);
		gameDb.closeDatabase();
			
		// Persist current-game settings
		gamePrefsEditor.putInt("mode", mode);
		gamePrefsEditor.putInt("topscore", topScore);
		// Stores 1 regardless of packageCount, which is what the intent above carries.
		gamePrefsEditor.putInt("no_packages", 1);
		gamePrefsEditor.apply();
		
		// Show the loading indicator in place of the chosen mode's buttons
		if (mode == 1) {
			loadingText = (ImageView) findViewById(R.id.loadingBeachText);
			playButton = (Button) findViewById(R.id.beachPlay);
			helpButton = (Button) findViewById(R.id.beachHelp);
		} else if (mode == 2) {
			loadingText = (ImageView) findViewById(R.id.loadingChallengeText);
			playButton = (Button) findViewById(R.id.challengePlay);
			helpButton = (Button) findViewById(R.id.challengeHelp);
		} else if (mode == 3) {
			loadingText = (ImageView) findViewById(R.id.loadingExplosiveText);
			playButton  = (Button) findViewById(R.id.explosivePlay);
			helpButton  = (Button) findViewById(R.id.explosiveHelp);
		}
				
		// If mode is not 1-3 the fields keep whatever views an earlier call assigned, or are null
		// on first use.
		playButton.setVisibility(View.INVISIBLE);
		helpButton.setVisibility(View.INVISIBLE);
		loadingText.setVisibility(View.VISIBLE);

		startActivityForResult(gameIntent, gameRequestCode);
	}
	
	/** Toggles background music and updates the toggle UI elements. */
	public final void toggleMusic() {
		// The icon and label show the action the next tap performs, so turning music off shows the
		// "music on" image and text.
		if (musicOn) {
			musicOn = false;
			((ImageView) findViewById(R.id.musicImageMenu))
					.setImageResource(R.drawable.music_on);
			((TextView) findViewById(R.id.musicTextMenu))
					.setText(R.string.musicOn);
			MusicPlayer.stop();
		} else {
			musicOn = true;
			((ImageView) findViewById(R.id.musicImageMenu))
					.setImageResource(R.drawable.music_off);
			((TextView) findViewById(R.id.musicTextMenu))
					.setText(R.string.musicOff);
			MusicPlayer.play(getApplicationContext(), 1);
		}
		soundPrefs.edit().putBoolean("music", musicOn).apply();
	}
	
	/**
	 * Displays the loading error screen for the given game mode,
	 * hiding the normal Play / Help buttons.
	 *
	 * @param gameMode 1 = Beach, 2 = Challenge, anything else = Explosive
	 */
	public final void showLoadingError(int gameMode) {
		ImageView errorBg;
		Button errorCloseButton;

		if (gameMode == 1) {
			playButton      = (Button) findViewById(R.id.beachPlay);
			helpButton      = (Button) findViewById(R.id.beachHelp);
			errorBg         = (ImageView) findViewById(R.id.loadingErrorBeachImage);
			errorCloseButton = (Button) findViewById(R.id.loadingErrorBeachButton);
		} else if (gameMode == 2) {
			playButton  = (Button) findViewById(R.id.challengePlay);
			helpButton  = (Button) findViewById(R.id.challengeHelp);
			errorBg              = (ImageView) findViewById(R.id.loadingErrorChallengeImage);
			errorCloseButton     = (Button) findViewById(R.id.loadingErrorChallengeButton);
		} else {
			playButton  = (Button) findViewById(R.id.explosivePlay);
			helpButton  = (Button) findViewById(R.id.explosiveHelp);
			errorBg             = (ImageView) findViewById(R.id.loadingErrorExplosiveImage);
			errorCloseButton    = (Button) findViewById(R.id.loadingErrorExplosiveButton);
		}
		
		playButton.setVisibility(View.INVISIBLE);
		helpButton.setVisibility(View.INVISIBLE);
		errorCloseButton.setVisibility(View.VISIBLE);
		errorBg.setVisibility(View.VISIBLE);
	}
	
	/** Toggles game sound effects and updates the toggle UI elements. */
	public final void toggleSound() {
		// As with music, the icon and label describe the next tap's action rather than the current
		// state.
		if (soundOn) {
			soundOn = false;
			((ImageView) findViewById(R.id.soundImageMenu))
					.setImageResource(R.drawable.sound_on2);
			((TextView) findViewById(R.id.soundTextMenu))
					.setText(R.string.soundOn);
		} else {
			soundOn = true;
			((ImageView) findViewById(R.id.soundImageMenu))
					.setImageResource(R.drawable.mute);
			((TextView) findViewById(R.id.soundTextMenu))
					.setText(R.string.soundOff);
		}
		soundPrefs.edit().putBoolean("sound", soundOn).apply();
	}
	
	/**
	 * Restores the normal Play/Help button visibility for the given mode and
	 * hides its loading and error indicators.
	 *
	 * @param gameMode 1 = Beach, 2 = Challenge, anything else = Explosive
	 */
	public final void restoreButtons(int gameMode) {
		ImageView errorBg;
		ImageView loadingSpinner;
		Button errorCloseButton;
		
		if (gameMode == 1) {
			playButton = (Button) findViewById(R.id.beachPlay);
			helpButton = (Button) findViewById(R.id.beachHelp);
			errorBg = (ImageView) findViewById(R.id.loadingErrorBeachImage);
			loadingSpinner = (ImageView) findViewById(R.id.loadingBeachText);
			errorCloseButton =(Button) findViewById(R.id.loadingErrorBeachButton);
		} else if (gameMode == 2) {
			playButton = (Button) findViewById(R.id.challengePlay);
			helpButton = (Button) findViewById(R.id.challengeHelp);
			errorBg = (ImageView) findViewById(R.id.loadingErrorChallengeImage);
			loadingSpinner = (ImageView) findViewById(R.id.loadingChallengeText);
			errorCloseButton = (Button) findViewById(R.id.loadingErrorChallengeButton);
		} else {
			playButton = (Button) findViewById(R.id.explosivePlay);
			helpButton = (Button) findViewById(R.id.explosiveHelp);
			errorBg = (ImageView) findViewById(R.id.loadingErrorExplosiveImage);
			loadingSpinner = (ImageView) findViewById(R.id.loadingExplosiveText);
			errorCloseButton = (Button) findViewById(R.id.loadingErrorExplosiveButton);
		}

		// Hide the loading placeholder and show the normal buttons
		((ImageView) findViewById(R.id.highScoreLoading)).setVisibility(View.INVISIBLE);
		loadingSpinner.setVisibility(View.INVISIBLE);
		playButton.setVisibility(View.VISIBLE);
		helpButton.setVisibility(View.VISIBLE);
		errorCloseButton.setVisibility(View.INVISIBLE);
		errorBg.setVisibility(View.INVISIBLE);
	}

	/**
	 * Loads the package list from PackageIconLoader and updates the
	 * scroll state.
	 */
	public final void loadPackages() {
		try {
			PackageIconLoader.loadIcons(getApplicationContext());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		packageCount = PackageIconLoader.getIconCount();

		if (packageCount > 0) {
			// Starts the view at the last six packs: with 10 packs, pageOffset is 4 and pageEnd is
			// 10, so packs 10 down to 5 are shown.
			if (packageCount > 6) {
				pageOffset = packageCount - 6;
			} else {
				pageOffset = 0;
			}
			pageEnd = packageCount;
			updatePackButtons();
		}
	}

	/**
	 * Re-reads the installed packs into the strip and fetches the released pack count again, so
	 * the strip and the new photos button are current.
	 */
	public final void checkPackages() throws PackageManager.NameNotFoundException {
		loadPackages();
		new PackageListFetchTask(AMainMenuActivity.this).execute();
	}

	/**
	 * Refreshes the pack-selection strip of ImageViews on the main menu,
	 * showing the selected or unselected icon of each pack and enabling /
	 * disabling the scroll arrows based on {@link #pageEnd} and
	 * {@link #packageCount}.
	 */
    public final void updatePackButtons() {
    	
    	ImageView rightScroll = (ImageView) findViewById(R.id.rightButton);
    	// Right scrolling is possible while packs remain below the six shown; e.g. pageEnd 8
    	// leaves packs 1-2 off-screen.
    	if ((pageEnd - 6) > 0) {
    		rightScroll.setImageResource(R.drawable.gray_right_100_focus);
    		canScrollRight = true;
    	} else {
    		rightScroll.setImageResource(R.drawable.gray_right_100_unfocus);
    		canScrollRight = false;
    	}
    	
        ImageView leftScroll = (ImageView) findViewById(R.id.leftButton);
    	// Left scrolling is possible only once pageEnd has moved below the newest pack.
    	if (pageEnd < packageCount) {
    		leftScroll.setImageResource(R.drawable.gray_left_100_focus);
    		canScrollLeft = true;
    	} else {
    		leftScroll.setImageResource(R.drawable.gray_left_100_unfocus);
    		canScrollLeft = false;
    	}
    	
		Button loadAllButton = (Button) findViewById(R.id.packAllButton);
		if (packAll) {
			loadAllButton.setBackgroundResource(R.drawable.blue_button);
		} else {
			loadAllButton.setBackgroundResource(R.drawable.gray_button);
		}
		
		// Fill the strip from pack number pageEnd downward
		int visiblePackCount = pageEnd;
    	
        ImageView pack1 = (ImageView) findViewById(R.id.Pack1);
		// Slot 1 is always filled, so this needs pageEnd >= 1; loadPackages calls this only when
		// packageCount > 0.
		PackInfo pkgInfo = (PackInfo) PackageIconLoader.getIcon(visiblePackCount - 1);
		Resources res = pkgInfo.getResources();
		Drawable icon = null;
		// With packAll every slot is drawn selected and selectedPackageId ends as the last filled
		// slot's id, the lowest visible pack number.
		if (packAll) {
			selectedPackageId = pkgInfo.getPackageId();
			icon = res.getDrawable(pkgInfo.getSelectedIconId());
		} else if (selectedIndex == visiblePackCount) {
			selectedPackageId = pkgInfo.getPackageId();
			icon = res.getDrawable(pkgInfo.getSelectedIconId());
		} else {
			icon = res.getDrawable(pkgInfo.getUnselectedIconId());
		}
		pack1.setImageDrawable(icon);
		pack1.setVisibility(View.VISIBLE);

		visiblePackCount--;
		
    	ImageView pack2 = (ImageView) findViewById(R.id.Pack2);
    	if (visiblePackCount > 0) {
			pkgInfo = (PackInfo) PackageIconLoader.getIcon(visiblePackCount - 1);
			res = pkgInfo.getResources();
    		icon = null;
    		if (packAll) {
				selectedPackageId = pkgInfo.getPackageId();
    			icon = res.getDrawable(pkgInfo.getSelectedIconId());
    		} else if (selectedIndex == visiblePackCount) {
				selectedPackageId = pkgInfo.getPackageId();
    			icon = res.getDrawable(pkgInfo.getSelectedIconId());
    		} else {
    			icon = res.getDrawable(pkgInfo.getUnselectedIconId());
    		}
        	pack2.setImageDrawable(icon);
        	pack2.setVisibility(View.VISIBLE);
    	} else {
    		pack2.setVisibility(View.INVISIBLE);
    	}
    	
		visiblePackCount--;
    	
    	ImageView pack3 = (ImageView) findViewById(R.id.Pack3);
    	if (visiblePackCount > 0) {
			pkgInfo = (PackInfo) PackageIconLoader.getIcon(visiblePackCount - 1);
			res = pkgInfo.getResources();
    		icon = null;
    		if (packAll) {
				selectedPackageId = pkgInfo.getPackageId();
    			icon = res.getDrawable(pkgInfo.getSelectedIconId());
    		} else if (selectedIndex == visiblePackCount) {
				selectedPackageId = pkgInfo.getPackageId();
    			icon = res.getDrawable(pkgInfo.getSelectedIconId());
    		} else {
    			icon = res.getDrawable(pkgInfo.getUnselectedIconId());
    		}
        	pack3.setImageDrawable(icon);
        	pack3.setVisibility(View.VISIBLE);
    	} else {
    		pack3.setVisibility(View.INVISIBLE);
    	}
    	
		visiblePackCount--;
    	
    	ImageView pack4 = (ImageView) findViewById(R.id.Pack4);
    	if (visiblePackCount > 0) {
			pkgInfo = (PackInfo) PackageIconLoader.getIcon(visiblePackCount - 1);
			res = pkgInfo.getResources();
    		icon = null;
    		if (packAll) {
				selectedPackageId = pkgInfo.getPackageId();
    			icon = res.getDrawable(pkgInfo.getSelectedIconId());
    		} else if (selectedIndex == visiblePackCount) {
				selectedPackageId = pkgInfo.getPackageId();
    			icon = res.getDrawable(pkgInfo.getSelectedIconId());
    		} else {
    			icon = res.getDrawable(pkgInfo.getUnselectedIconId());
    		}
        	pack4.setImageDrawable(icon);
        	pack4.setVisibility(View.VISIBLE);
    	} else {
    		pack4.setVisibility(View.INVISIBLE);
    	}
    	
		visiblePackCount--;
    	
    	ImageView pack5 = (ImageView) findViewById(R.id.Pack5);
    	if (visiblePackCount > 0) {
			pkgInfo = (PackInfo) PackageIconLoader.getIcon(visiblePackCount - 1);
			res = pkgInfo.getResources();
    		icon = null;
    		if (packAll) {
				selectedPackageId = pkgInfo.getPackageId();
    			icon = res.getDrawable(pkgInfo.getSelectedIconId());
    		} else if (selectedIndex == visiblePackCount) {
				selectedPackageId = pkgInfo.getPackageId();
    			icon = res.getDrawable(pkgInfo.getSelectedIconId());
    		} else {
    			icon = res.getDrawable(pkgInfo.getUnselectedIconId());
    		}
        	pack5.setImageDrawable(icon);
        	pack5.setVisibility(View.VISIBLE);
    	} else {
    		pack5.setVisibility(View.INVISIBLE);
    	}
    	
		visiblePackCount--;
    	
    	ImageView pack6 = (ImageView) findViewById(R.id.Pack6);
    	if (visiblePackCount > 0) {
			pkgInfo = (PackInfo) PackageIconLoader.getIcon(visiblePackCount - 1);
			res = pkgInfo.getResources();
    		icon = null;
    		if (packAll) {
				selectedPackageId = pkgInfo.getPackageId();
    			icon = res.getDrawable(pkgInfo.getSelectedIconId());
    		} else if (selectedIndex == visiblePackCount) {
				selectedPackageId = pkgInfo.getPackageId();
    			icon = res.getDrawable(pkgInfo.getSelectedIconId());
    		} else {
    			icon = res.getDrawable(pkgInfo.getUnselectedIconId());
    		}
        	pack6.setImageDrawable(icon);
        	pack6.setVisibility(View.VISIBLE);
    	} else {
    		pack6.setVisibility(View.INVISIBLE);
    	}
    }
        
	/**
	 * Called when a child activity finishes. Dispatches navigation based on
	 * the result code:
	 * <ul>
	 *   <li>9 — finish this activity</li>
	 *   <li>0 — restore all mode buttons, reload sound settings and refetch the package list</li>
	 *   <li>2 — show the high score screen</li>
	 *   <li>3 / 4 — start the stored game mode again (not loaded / loaded)</li>
	 * </ul> 
	 */
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 9 closes the menu too, which ends the app from a child screen.
		if (resultCode == 9) {
			super.finish();
		} else if (resultCode == 0) {
			// Restore the buttons of all three modes
			restoreButtons(1);
			restoreButtons(2);
			restoreButtons(3);
			
			// Reload sound preferences
			SharedPreferences screenPrefs = getSharedPreferences("SOUND_SETTINGS_PREF", MODE_PRIVATE);
			soundOn = screenPrefs.getBoolean("sound", true);
			musicOn = screenPrefs.getBoolean("music", true);
			
			// Invert sound / music so that calling toggle* negates back to the saved value
			if (soundOn) { soundOn = false; } else { soundOn = true; }
			toggleSound();
			if (musicOn) { musicOn = false; } else { musicOn = true; }
			toggleMusic();
			
			new PackageListFetchTask(AMainMenuActivity.this).execute();
		} else if (resultCode == 2) {
			// High score screen
			Intent highscoreIntent = new Intent(getApplicationContext(), AHighScoreActivity.class);
			soundOn = soundPrefs.getBoolean("sound", true);
            musicOn = soundPrefs.getBoolean("music", true);
            highscoreIntent.putExtra("loaded", true);            
            highscoreIntent.putExtra("sound", soundOn);
            highscoreIntent.putExtra("music", musicOn);
            // Reuses the incoming request code, so the high score screen's result comes back
            // through this same handler.
            startActivityForResult(highscoreIntent, requestCode);
		} else if (resultCode == 3 || resultCode == 4) {
			// Start the game mode stored in the current-game preferences
			soundOn = soundPrefs.getBoolean("sound", true);
	        musicOn = soundPrefs.getBoolean("music", true);
	        // Falls back to mode 1 if no mode was saved, e.g. after onCreate cleared the
	        // current-game preferences.
	        int savedMode = gamePrefs.getInt("mode", 1);
	        if (resultCode == 3) {
	        	startGame(savedMode, false);
	        } else {
	        	startGame(savedMode, true);
	        }
		}
	}
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu);
		musicOn = true;
		
		soundOn = true;
		packAll = true;
		// Every launch overwrites the saved sound settings with on/on, discarding earlier choices.
		soundPrefs = getSharedPreferences("SOUND_SETTINGS_PREF", MODE_PRIVATE);
		SharedPreferences.Editor editor = soundPrefs.edit();
		editor.putBoolean("music", musicOn);
		editor.putBoolean("sound", soundOn);
		editor.apply();
		gamePrefs = getSharedPreferences("CURRENT_GAME_PREF", MODE_PRIVATE);
		gamePrefsEditor = gamePrefs.edit();
		// Clears all current-game settings at startup, so resultCode 3/4 afterwards uses mode 1
		// until startGame stores one.
		gamePrefsEditor.clear();
		gamePrefsEditor.apply();
				
		MusicPlayer.play(getApplicationContext(), 1);
		
		// Load local package icons and start the package-list fetch
		loadPackages();
		new PackageListFetchTask(AMainMenuActivity.this).execute();

        // --- Attach button listeners ---

        // Beach mode
        ((Button) findViewById(R.id.beachPlay)).setOnTouchListener(new MainMenuSelectOneListener(this));
    	((Button) findViewById(R.id.beachLoad)).setOnTouchListener(new MainMenuPurchaseOneListener(this));
    	((Button) findViewById(R.id.loadingErrorBeachButton)).setOnTouchListener(new MainMenuMode1TouchListener(this));
    	((Button) findViewById(R.id.beachHelp)).setOnTouchListener(new HelpMode1TouchListener(this));
    	
    	// Challenge mode
   	 	((Button) findViewById(R.id.challengeHelp)).setOnTouchListener(new OpenHelpModeTwoListener(this));
   		((Button) findViewById(R.id.challengePlay)).setOnTouchListener(new MainMenuStartSelectListener(this));
   		((Button) findViewById(R.id.challengeLoad)).setOnTouchListener(new MainMenuPurchaseTwoListener(this));
   		((Button) findViewById(R.id.loadingErrorChallengeButton)).setOnTouchListener(new MainMenuSelectTwoListener(this));
        
   		// Explosive mode
   		((Button) findViewById(R.id.explosiveHelp)).setOnTouchListener(new HelpMode3TouchListener(this));
   		((Button) findViewById(R.id.explosivePlay)).setOnTouchListener(new Mode3OfflineTouchListener(this));
   		((Button) findViewById(R.id.explosiveLoad)).setOnTouchListener(new Mode3TouchListener(this));
   		((Button) findViewById(R.id.loadingErrorExplosiveButton)).setOnTouchListener(new MainMenuSelectThreeListener(this));
   		
   		// Top-bar action icons
   		((ImageView) findViewById(R.id.exitButton)).setOnTouchListener(new MainMenuTouchListener(this));
   		((ImageView) findViewById(R.id.soundImageMenu)).setOnTouchListener(new MainMenuActionTouchListener(this));
   		((ImageView) findViewById(R.id.highScoreImage)).setOnTouchListener(new HighScoreOpenTouchListener(this));
   		((ImageView) findViewById(R.id.musicImageMenu)).setOnTouchListener(new MainMenuResetListener(this));
   		((ImageView) findViewById(R.id.instructionImage)).setOnTouchListener(new OpenHelpModeFourListener(this));
   		
   		// Pack-list scroll / filter buttons
		((ImageView) findViewById(R.id.rightButton)).setOnTouchListener(new MainMenuScrollRightListener(this));
		((ImageView) findViewById(R.id.leftButton)).setOnTouchListener(new MainMenuScrollLeftListener(this));
   		((Button) findViewById(R.id.packAllButton)).setOnTouchListener(new ResetGameTouchListener(this));
   		
   		// New fotos / refresh buttons
   		((ImageView) findViewById(R.id.newFotosButton)).setOnTouchListener(new NewFotosTouchListener(this));
   		((ImageView) findViewById(R.id.refreshButton)).setOnTouchListener(new PackageCheckTouchListener(this));
   		
   		// Pack strip image listeners at each position
   		((ImageView) findViewById(R.id.Pack1)).setOnTouchListener(new MainMenuOffsetZeroListener(this));
   		((ImageView) findViewById(R.id.Pack2)).setOnTouchListener(new MainMenuScrollStartListener(this));
   		((ImageView) findViewById(R.id.Pack3)).setOnTouchListener(new MainMenuOffsetMinus2Listener(this));
   		((ImageView) findViewById(R.id.Pack4)).setOnTouchListener(new MainMenuOffsetMinus3Listener(this));
   		((ImageView) findViewById(R.id.Pack5)).setOnTouchListener(new MainMenuOffsetMinus4Listener(this));
   		((ImageView) findViewById(R.id.Pack6)).setOnTouchListener(new MainMenuOffsetMinus5Listener(this));
	}
    
    @Override
    protected void onPause() {
    	// Sound effects are released only when sound is on; if it was turned off they stay as they
    	// were.
    	if (soundOn) {
			if (SoundEffects.isInitialized()) {
				SoundEffects.release();
			}
    	}
    	
		if (musicOn) {
			MusicPlayer.pause();
			MusicPlayer.stop();
		}
		super.onPause();
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		// Mirrors onPause: music restarts only when enabled, and toggleMusic handles changes made
		// while on this screen.
		if (musicOn) {
			MusicPlayer.play(getApplicationContext(), 1);
		}
	}
}
