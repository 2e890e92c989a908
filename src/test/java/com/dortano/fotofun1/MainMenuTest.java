/*
 * Exercises the main menu activity through Robolectric. Each test launches the menu, presses its
 * views and then checks three things: which views show, which drawable each carries, and the
 * extras of the intent the menu starts. The static helpers reduce a drawable to its resource id
 * and an intent to one compact string. They also read MusicPlayer's static player field by
 * reflection. Packs and saved games are arranged before launch where they must be present at
 * start. Tests that need the package server start a StandInServer on port 80, and the @After
 * method stops it.
 */
package com.dortano.fotofun1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;
import java.io.BufferedReader;
import java.io.StringReader;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import server.StandInServer;

/** Main menu and help (jobs 1-9) and the package server answers, through the real screens. */
public class MainMenuTest extends AppTestBase {

	/** Per mode: Play, Help, Load, loading sign, load-error image, load-error OK. */
	private static final int[][] MODE = {
			{ R.id.beachPlay, R.id.beachHelp, R.id.beachLoad, R.id.loadingBeachText, R.id.loadingErrorBeachImage,
					R.id.loadingErrorBeachButton },
			{ R.id.challengePlay, R.id.challengeHelp, R.id.challengeLoad, R.id.loadingChallengeText,
					R.id.loadingErrorChallengeImage, R.id.loadingErrorChallengeButton },
			{ R.id.explosivePlay, R.id.explosiveHelp, R.id.explosiveLoad, R.id.loadingExplosiveText,
					R.id.loadingErrorExplosiveImage, R.id.loadingErrorExplosiveButton } };
	/**
	 * Preference file per mode, indexed m - 1 in the same Beach, Challenge, Explosive order as
	 * MODE; writing a saved game into one makes that mode's Load succeed.
	 */
	private static final String[] SAVED = { "BEACH_SAVED_PREF", "CHALLENGE_SAVED_PREF", "EXPLOSIVE_SAVED_PREF" };
	/**
	 * The six strip slots left to right; after "all", slot k is expected to show pack 8 - k.
	 */
	private static final int[] SLOTS = { R.id.Pack1, R.id.Pack2, R.id.Pack3, R.id.Pack4, R.id.Pack5, R.id.Pack6 };

	/**
	 * Set only by tests that start a server, so it stays null elsewhere.
	 */
	private StandInServer server;

	@After
	public void stopServer() {
		// Every test that starts a server asks for port 80, so the previous one has to be stopped
		// before the next test starts its own.
		if (server != null) {
			server.stop();
		}
	}

	private static View v(Activity a, int id) {
		return a.findViewById(id);
	}

	/**
	 * Robolectric records which resource a Drawable was built from; this is used for view
	 * backgrounds, e.g. gray_button versus blue_button on the "all" button.
	 */
	private static int res(Drawable d) {
		return shadowOf(d).getCreatedFromResId();
	}

	/** The screen the menu asked for last, checked to be of the given type. */
	private static Intent sent(Activity menu, Class<?> type) {
		// getNextStartedActivityForResult takes the intent off Robolectric's queue, so each press
		// is read once, and only intents started for a result are seen here.
		Intent intent = shadowOf(menu).getNextStartedActivityForResult().intent;
		// Comparing class names makes a wrong target fail with both names in the message.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The game intent the menu sends when the view is pressed. */
	private static Intent game(AMainMenuActivity menu, int press) {
		press(v(menu, press));
		return sent(menu, ASpotTheDifferenceActivity.class);
	}

	/** mode, loaded, package, no_packages, sound, music of a game intent. */
	private static String extras(Intent i) {
		// The defaults (0, false, -1, 0, false, false) make a missing extra visible. For example,
		// "1 false 6 8 true true" reads as mode 1, not loaded, package 6, 8 packages, sound on,
		// music on.
		return i.getIntExtra("mode", 0) + " " + i.getBooleanExtra("loaded", false) + " " + i.getIntExtra("package", -1)
				+ " " + i.getIntExtra("no_packages", 0) + " " + i.getBooleanExtra("sound", false) + " "
				+ i.getBooleanExtra("music", false);
	}

	static MediaPlayer music() throws Exception {
		// The field is static, so get(null) reads it without an instance; other tests in the
		// package use this helper too.
		Field player = MusicPlayer.class.getDeclaredField("player");
		player.setAccessible(true);
		return (MediaPlayer) player.get(null);
	}

	private static boolean menuMusicPlays() throws Exception {
		ShadowMediaPlayer player = shadowOf(music());
		// Both conditions are required: a player that is paused, or started on another track, does
		// not count as menu music.
		return player.getState() == ShadowMediaPlayer.State.STARTED && player.getSourceResId() == R.raw.sound_menu;
	}

	private static int packIcon(int pack, String name) {
		// Pack apps are named by number, e.g. pack 2 is "com.dortano.fotofun2". The icon id is
		// looked up in that app's registered resources, so it matches the id the menu loads from
		// there.
		String app = "com.dortano.fotofun" + pack;
		return ShadowPackageManager.resources.get(app).getIdentifier(name, "drawable", app);
	}

	/**
	 * Job 1: the menu opens with its music (and, where the music can't be played, without it), the
	 * strip of installed packs and the released-pack rule.
	 */
	@Test
	public void startShowsPacksMusicAndNewPhotosRule() throws Exception {
		// With no media info for any source, the shadow player cannot load the menu track, so this
		// first run only has to get through setup, pause, resume and pause again without failing.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> null);
		Robolectric.buildActivity(AMainMenuActivity.class, new Intent(Intent.ACTION_MAIN)).setup().pause().resume().pause();
		// A one-hour duration with no preparation delay lets the track prepare and start at once
		// for the checks below.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		installPack(2);
		server = StandInServer.start(80, 2);
		AMainMenuActivity menu = launch();
		assertTrue(menuMusicPlays());
		// The app itself and pack 2 fill two slots. Pack1 shows pack 2's icon and Pack2 the app's
		// own icon, so the strip lists the newest pack first.
		assertTrue(shown(menu, R.id.Pack1) && shown(menu, R.id.Pack2) && !shown(menu, R.id.Pack3));
		assertEquals(packIcon(2, "icon_selected"), image(menu, R.id.Pack1));
		assertEquals(R.drawable.icon_selected, image(menu, R.id.Pack2));
		// 1 is the status a Success answer gives, as the parsing test below shows.
		assertEquals(1, menu.loadStatus);
		assertFalse(shown(menu, R.id.newFotosButton));
		server.setReleasedPacks(3);
		// Only a fresh launch is checked after the released count rises to three; the menu already
		// open is not.
		assertTrue(shown(launch(), R.id.newFotosButton));
	}

	/** Rule: the package server's answers set loadStatus and the count; no server leaves the button hidden. */
	@Test
	public void parsesPackageServerAnswers() {
		AMainMenuActivity menu = launch();
		// With no server started the status is -2.
		assertEquals(-2, menu.loadStatus);
		assertFalse(shown(menu, R.id.newFotosButton));
		String[] answers = { "<html>\nSuccess Packages No:7\nError: late\n", "Warning: busy\nerror: x\n Success Packages No:9\n",
				"Error: database down\nSuccess Packages No:9\n", "Success Packages No:many\n" };
		// All answers go to the same menu, so what an answer doesn't set keeps its earlier value.
		// Only the first answer sets the count, to 7. The second answer's lower-case error and
		// indented Success lines change neither value. The third turns the status to -1 at its
		// first Error line, and its later Success line does not set 9. A non-numeric count gives
		// -2.
		String[] expected = { "1 7", "1 7", "-1 7", "-2 7" };
		for (int i = 0; i < answers.length; i++) {
			menu.parsePackageResponse(new BufferedReader(new StringReader(answers[i])));
			// The answer is the message, so a failure names the input that broke.
			assertEquals(answers[i], expected[i], menu.loadStatus + " " + menu.remotePackageCount);
		}
	}

	/** Job 2: each mode's Play shows the loading sign and starts the game with mode, sound, music and packs. */
	@Test
	public void playStartsEachMode() throws Exception {
		// With pack 2 installed, every game intent reports two packages.
		installPack(2);
		AMainMenuActivity menu = launch();
		Intent intent = null;
		for (int m = 1; m <= 3; m++) {
			int[] ids = MODE[m - 1];
			intent = game(menu, ids[0]);
			// Package 0 is the same value the "all" button produces in the strip test.
			assertEquals(m + " false 0 2 true true", extras(intent));
			// Play and Help hide and the mode's loading sign ids[3] shows.
			assertTrue(!shown(menu, ids[0]) && !shown(menu, ids[1]) && shown(menu, ids[3]));
		}
		// intent now holds the Explosive game, so Level 1 and the explosive start message show
		// that its extras reach the game screen.
		ASpotTheDifferenceActivity play = open(ASpotTheDifferenceActivity.class, intent);
		assertEquals("Level 1", text(play, R.id.levelText));
		assertEquals(R.drawable.explosive_start_message, image(play, R.id.startMessage));
	}

	/** Job 3: Load without a saved game shows the mode's error panel and OK; with one the game resumes it. */
	@Test
	public void loadResumesSavedGameOrShowsError() {
		AMainMenuActivity menu = launch();
		for (int[] ids : MODE) {
			press(v(menu, ids[2]));
			assertTrue(!shown(menu, ids[0]) && !shown(menu, ids[1]) && shown(menu, ids[4]) && shown(menu, ids[5]));
			// An empty save starts no screen at all; only the error panel appears.
			assertNull(shadowOf(menu).getNextStartedActivityForResult());
			press(v(menu, ids[5]));
			assertTrue(shown(menu, ids[0]) && shown(menu, ids[1]) && !shown(menu, ids[4]) && !shown(menu, ids[5]));
		}
		Intent intent = null;
		for (int m = 1; m <= 3; m++) {
			// Score 12000 + m lets the last intent, Explosive, be recognised on the game screen as
			// 12003.
			menu.getSharedPreferences(SAVED[m - 1], 0).edit().putString("game_id", "g" + m).putInt("mode", m)
					.putInt("level", 4).putInt("score", 12000 + m).putLong("level_time", 45000).putInt("package_no", 0)
					.putString("package_list", "1").apply();
			intent = game(menu, MODE[m - 1][2]);
			// Loaded is now true, unlike the fresh games in the Play test.
			assertEquals(m + " true 0 1 true true", extras(intent));
			assertTrue(shown(menu, MODE[m - 1][3]));
		}
		ASpotTheDifferenceActivity play = open(ASpotTheDifferenceActivity.class, intent);
		assertEquals("Level 4", text(play, R.id.levelText));
		assertEquals("12003", text(play, R.id.scoreText));
		assertTrue(shown(play, R.id.loadedGameMessage));
	}

	/** Job 4: each mode's Help opens its single page; the instructions icon pages through three; home closes. */
	@Test
	public void helpPages() {
		AMainMenuActivity menu = launch();
		int[][] single = { { R.drawable.help_beach, R.string.helpBeach }, { R.drawable.help_challenge, R.string.helpChallenge },
				{ R.drawable.help_explosive, R.string.helpExplosive } };
		for (int m = 0; m < 3; m++) {
			press(v(menu, MODE[m][1]));
			AHelpActivity help = next(menu, AHelpActivity.class);
			assertEquals(single[m][0], image(help, R.id.helpHelpImage));
			assertEquals(help.getString(single[m][1]), text(help, R.id.helpTitleHeader));
			assertFalse(shown(help, R.id.helpLeftButton) || shown(help, R.id.helpRightButton));
			press(v(help, R.id.helpHomeButton));
			assertTrue(help.isFinishing());
		}
		press(v(menu, R.id.instructionImage));
		AHelpActivity help = next(menu, AHelpActivity.class);
		int[] arrows = { R.id.helpLeftButton, R.id.helpRightButton, R.id.helpLeftButton, R.id.helpLeftButton,
				R.id.helpRightButton, R.id.helpRightButton, R.id.helpRightButton };
		// The loop presses arrows[i + 1] and expects pages[i]. Starting on help_menu, the steps
		// are: right to game, left to menu, left stays on menu, right to game, right to score,
		// right stays on score. The page order is menu, game, score, and a press past either end
		// changes nothing.
		int[] pages = { R.drawable.help_game, R.drawable.help_menu, R.drawable.help_menu, R.drawable.help_game,
				R.drawable.help_score, R.drawable.help_score };
		assertEquals(R.drawable.help_menu, image(help, R.id.helpHelpImage));
		// On the first page the left arrow is drawn unfocused.
		assertEquals(R.drawable.left_arrow_unfocus, image(help, R.id.helpLeftButton));
		for (int i = 0; i < pages.length; i++) {
			press(v(help, arrows[i + 1]));
			assertEquals("press " + i, pages[i], image(help, R.id.helpHelpImage));
		}
		assertEquals(help.getString(R.string.helpScore), text(help, R.id.helpTitleHeader));
		assertEquals(R.drawable.right_arrow_unfocus, image(help, R.id.helpRightButton));
		// At the last page the arrow images are swapped: right unfocused, left focused.
		assertEquals(R.drawable.left_arrow_focus, image(help, R.id.helpLeftButton));
		press(v(help, R.id.helpHomeButton));
		assertTrue(help.isFinishing());
	}

	/**
	 * Job 5: the sound and music toggles show the next press's action, stop and restart the music,
	 * stay as set after a visit to Help, and reach the game.
	 */
	@Test
	public void soundAndMusicToggles() throws Exception {
		AMainMenuActivity menu = launch();
		press(v(menu, R.id.soundImageMenu));
		// One press each turns sound and music off from their default on. The images then show
		// what the next press would do.
		press(v(menu, R.id.musicImageMenu));
		press(v(menu, R.id.beachHelp));
		AHelpActivity help = next(menu, AHelpActivity.class);
		press(v(help, R.id.helpHomeButton));
		// Coming back from Help must leave both toggles as they were set.
		returnResult(help, menu);
		assertEquals(R.drawable.sound_on2, image(menu, R.id.soundImageMenu));
		assertEquals(menu.getString(R.string.soundOn), text(menu, R.id.soundTextMenu));
		assertEquals(R.drawable.music_on, image(menu, R.id.musicImageMenu));
		assertEquals(menu.getString(R.string.musicOn), text(menu, R.id.musicTextMenu));
		// END is the state the shadow player reaches once released, so turning music off releases
		// the player instead of pausing it.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music()).getState());
		assertEquals("1 false 0 1 false false", extras(game(menu, R.id.beachPlay)));
		press(v(menu, R.id.soundImageMenu));
		press(v(menu, R.id.musicImageMenu));
		assertEquals(R.drawable.mute, image(menu, R.id.soundImageMenu));
		assertEquals(menu.getString(R.string.soundOff), text(menu, R.id.soundTextMenu));
		assertEquals(R.drawable.music_off, image(menu, R.id.musicImageMenu));
		assertEquals(menu.getString(R.string.musicOff), text(menu, R.id.musicTextMenu));
		// Pressing music again starts the menu track anew.
		assertTrue(menuMusicPlays());
	}

	/** Job 6: the high-score button shows the loading sign and opens the score screen without a fresh score. */
	@Test
	public void highScoreButtonOpensBoard() {
		AMainMenuActivity menu = launch();
		press(v(menu, R.id.highScoreImage));
		assertTrue(shown(menu, R.id.highScoreLoading));
		AHighScoreActivity score = next(menu, AHighScoreActivity.class);
		// The default true means the assertion passes only if the extra is present and false.
		assertFalse(score.getIntent().getBooleanExtra("loaded", true));
		assertFalse(shown(score, R.id.scoreUserResultLinear));
		press(v(score, R.id.menuScoreButton));
		returnResult(score, menu);
		// Returning from the score screen clears the loading sign.
		assertFalse(shown(menu, R.id.highScoreLoading));
	}

	/** Job 7: a slot plays only its pack, the arrows scroll through more than six packs, "all" plays all. */
	@Test
	public void packStripSelectsAndScrolls() throws Exception {
		for (int n = 2; n <= 8; n++) {
			// Packs 2 to 8 plus the app make eight packs, two more than the slots.
			installPack(n);
		}
		AMainMenuActivity menu = launch();
		// The right arrow is focused because packs lie beyond the sixth slot; the left arrow is
		// unfocused at the start.
		assertEquals(R.drawable.gray_right_100_focus, image(menu, R.id.rightButton));
		assertEquals(R.drawable.gray_left_100_unfocus, image(menu, R.id.leftButton));
		press(v(menu, R.id.Pack3));
		// Slot 3 holds pack 8 - 2 = 6. Selecting it leaves Pack1 (pack 8) unselected and turns the
		// "all" button gray.
		assertEquals(packIcon(6, "icon_selected"), image(menu, R.id.Pack3));
		assertEquals(packIcon(8, "icon_unselected"), image(menu, R.id.Pack1));
		assertEquals(R.drawable.gray_button, res(v(menu, R.id.packAllButton).getBackground()));
		assertEquals("1 false 6 8 true true", extras(game(menu, R.id.beachPlay)));
		press(v(menu, R.id.rightButton));
		// After scrolling right, only the two remaining packs show, so Pack1 now holds pack 2,
		// which the next intent reports.
		assertTrue(shown(menu, R.id.Pack2) && !shown(menu, R.id.Pack3));
		assertEquals(R.drawable.gray_right_100_unfocus, image(menu, R.id.rightButton));
		assertEquals(R.drawable.gray_left_100_focus, image(menu, R.id.leftButton));
		press(v(menu, R.id.Pack1));
		assertEquals("2 false 2 8 true true", extras(game(menu, R.id.challengePlay)));
		press(v(menu, R.id.leftButton));
		assertTrue(shown(menu, R.id.Pack6));
		press(v(menu, R.id.packAllButton));
		assertEquals(R.drawable.blue_button, res(v(menu, R.id.packAllButton).getBackground()));
		// After "all", every slot shows its pack's selected icon.
		for (int k = 0; k < SLOTS.length; k++) {
			assertEquals(packIcon(8 - k, "icon_selected"), image(menu, SLOTS[k]));
		}
		assertEquals("3 false 0 8 true true", extras(game(menu, R.id.explosivePlay)));
	}

	/** Job 8: "new photos" opens the store listing; refresh re-reads the installed packs and the released count. */
	@Test
	public void newPhotosAndRefresh() throws Exception {
		server = StandInServer.start(80, 2);
		AMainMenuActivity menu = launch();
		assertFalse(shown(menu, R.id.Pack2));
		press(v(menu, R.id.newFotosButton));
		// The store is opened without asking for a result, so it is read from the plain
		// started-activity queue.
		Intent store = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://search?q=com.dortano.fotofun", store.getDataString());
		installPack(2);
		press(v(menu, R.id.refreshButton));
		// settle lets the refresh finish before the strip and packageCount are checked; the pack
		// installed after launch appears only now.
		settle();
		assertTrue(shown(menu, R.id.Pack2));
		assertEquals(2, menu.packageCount);
		assertFalse(shown(menu, R.id.newFotosButton));
	}

	/** Job 9: exit closes the menu; the codes a child returns (0, 2, 3, 4, 9) are acted on. */
	@Test
	public void exitAndChildResults() {
		AMainMenuActivity menu = launch();
		Intent sentGame = game(menu, R.id.challengePlay);
		// Result 2 from a game makes the menu open the score screen with loaded true.
		shadowOf(menu).receiveResult(sentGame, 2, null);
		settle();
		AHighScoreActivity score = next(menu, AHighScoreActivity.class);
		assertTrue(score.getIntent().getBooleanExtra("loaded", false));
		press(v(score, R.id.scoreNewGameButton));
		returnResult(score, menu);
		sentGame = sent(menu, ASpotTheDifferenceActivity.class);
		// The score screen's New game brings the menu back to a fresh game in the same mode, 2.
		assertEquals("2 false 0 1 true true", extras(sentGame));
		shadowOf(menu).receiveResult(sentGame, 4, null);
		settle();
		sentGame = sent(menu, ASpotTheDifferenceActivity.class);
		// Result 4 starts the same mode with loaded true.
		assertEquals("2 true 0 1 true true", extras(sentGame));
		press(v(menu, R.id.beachHelp));
		AHelpActivity help = next(menu, AHelpActivity.class);
		press(v(help, R.id.helpHomeButton));
		returnResult(help, menu);
		// Returning from Help clears the Challenge loading sign and shows its Play button again.
		assertTrue(shown(menu, R.id.challengePlay) && !shown(menu, R.id.loadingChallengeText));
		shadowOf(menu).receiveResult(sentGame, 9, null);
		// Result 9 closes the menu itself.
		assertTrue(menu.isFinishing());
		AMainMenuActivity again = launch();
		press(v(again, R.id.exitButton));
		assertTrue(again.isFinishing());
	}
}
