package com.dortano.fotofun1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.IntStream;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

/** Jobs 10-15: the game screen, started from the menu and played by pressing its views. */
public class GameTest extends AppTestBase {

	/**
	 * The sensor colours of differences 1 to 5, opaque ARGB, compared exactly with the sensor
	 * pixels.
	 */
	private static final int[] COLOURS = { 0xFFFF6600, 0xFFFFFF00, 0xFFFF00FF, 0xFF0000FF, 0xFF009900 };
	/**
	 * Index n - 1 is the circle of difference n, in the order of COLOURS.
	 */
	private static final int[] CIRCLES_A = { R.id.circle1PicA, R.id.circle2PicA, R.id.circle3PicA, R.id.circle4PicA, R.id.circle5PicA };
	private static final int[] CIRCLES_B = { R.id.circle1PicB, R.id.circle2PicB, R.id.circle3PicB, R.id.circle4PicB, R.id.circle5PicB };

	private AMainMenuActivity menu;
	private ASpotTheDifferenceActivity game;

	/** Presses a mode's Play or Load button on the menu and opens the game it starts. */
	private void start(int button) {
		// The menu is kept, so a later start() begins from the same menu, as after backToMenu().
		if (menu == null) {
			menu = launch();
		}
		press(menu.findViewById(button));
		game = next(menu, ASpotTheDifferenceActivity.class);
	}

	private void tap(int id) {
		press(game.findViewById(id));
		settle();
	}

	private boolean shown(int id) {
		return shown(game, id);
	}

	private String text(int id) {
		return text(game, id);
	}

	private String clock() {
		return text(R.id.clockTextBox);
	}

	private String score() {
		return text(R.id.scoreText);
	}

	private int image(int id) {
		return image(game, id);
	}

	/** A finger on the picture area over the given sensor picture. */
	private void pressPicture(int sensor, int x, int y) {
		// spot() gives sensor coordinates, so this assumes the sensor sits at (0, 0) in its
		// parent.
		pressAt((View) game.findViewById(sensor).getParent(), x, y);
	}

	/** Presses difference n (1..5) in picture A. */
	private void find(int n) {
		// at is null when the sensor has no pixel of that colour, and the next line then throws.
		int[] at = spot(game.findViewById(R.id.sensorPic1), COLOURS[n - 1]);
		pressPicture(R.id.sensorPic1, at[0], at[1]);
	}

	/** Presses every difference not found yet and lets the bonus count and the 3-2-1 count run. */
	private void finishLevel() {
		for (int n = 1; n <= 5; n++) {
			// Differences already found or shown by a hint are skipped, so each one is pressed
			// once.
			if (!shown(CIRCLES_A[n - 1])) {
				find(n);
			}
		}
		// settle() waits for the background tasks that run the counts, so the next level is up on
		// return.
		settle();
	}

	/** Hands every text the view shows from now on to the consumer. */
	private void watch(int id, Consumer<String> each) {
		((TextView) game.findViewById(id)).addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				each.accept(s.toString());
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}

	/** Runs the action once, the first time the view shows the value (any text for null): a press in the middle of a count. */
	private void when(int id, String value, Runnable action) {
		// An array so the lambda can set the flag; the action runs only once.
		boolean[] done = { false };
		watch(id, s -> {
			if (!done[0] && (value == null || value.equals(s))) {
				done[0] = true;
				// Runs inside the text change, so the press lands in the middle of the count.
				action.run();
			}
		});
	}

	private Runnable pressing(int id) {
		return () -> press(game.findViewById(id));
	}

	private void backToMenu() {
		tap(R.id.menuButton);
		returnResult(game, menu);
	}

	/** The sound effects the game plays (a buzzer can't be seen on the screen). */
	private static ShadowSoundPool sounds() throws ReflectiveOperationException {
		// soundPool is a private static field of SoundEffects, read by reflection.
		Field pool = SoundEffects.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		return shadowOf((SoundPool) pool.get(null));
	}

	private static int buzzes(ShadowSoundPool sounds) {
		// Counts every buzz since the pool was made, so a test compares running totals: 1, 2, 3.
		return sounds.getResourcePlaybacks(R.raw.short_buzz).size();
	}

	/** Job 10: Go starts the clock; a found difference, a wrong press and a hint; five found give bonus points, 3-2-1 and the next level. */
	@Test
	public void levelOfFindsWrongPressAndHintLeadsToNextLevel() {
		start(R.id.beachPlay);
		assertTrue(shown(R.id.startMessage) && shown(R.id.startMessageButton));
		tap(R.id.startMessageButton);
		assertFalse(shown(R.id.startMessage));
		pass(3000);
		// The level starts at 60999 ms, shown in whole seconds; 3000 ms later that is 57999, shown
		// as "57".
		assertEquals("57", clock());
		int firstPicture = image(R.id.pic1);

		find(2);
		assertTrue(shown(R.id.circle2PicA) && shown(R.id.circle2PicB));
		assertEquals(R.drawable.green_check_75, image(R.id.checkbox1));
		// One difference found is worth 2000 points.
		assertEquals("2000", score());

		// (75, 108) lies outside every difference of picture A.
		pressPicture(R.id.sensorPic1, 75, 108);
		MarginLayoutParams mark = (MarginLayoutParams) game.findViewById(R.id.wrongTouchXImageA).getLayoutParams();
		assertTrue(shown(R.id.wrongTouchXImageA));
		// The mark is offset by 12 so it is centred on the press: 75 - 12 = 63.
		assertEquals(75 - 12, mark.leftMargin);
		assertEquals(108 - 12, mark.topMargin);
		// A wrong press costs 1000 points, 2000 down to 1000.
		assertEquals("1000", score());
		settle();
		assertFalse(shown(R.id.wrongTouchXImageA));
		// The wrong press also cost 5 s: 57 - 5 = 52.
		assertEquals("52", clock());

		// hint3 is the first hint used; it costs 5 s and shows the first difference not found.
		tap(R.id.hint3);
		assertTrue(shown(R.id.circle1PicA) && shown(R.id.circle1PicB));
		assertEquals(R.drawable.green_check_75, image(R.id.checkbox2));
		assertEquals("47", clock());
		assertEquals("1000", score());

		List<String> count = new ArrayList<>();
		watch(R.id.nextLevelCountText, count::add);
		finishLevel();
		// 1000 + 3 finds × 2000 + 200 × (47 / 2 + 1) = 1000 + 6000 + 200 × 24 = 11800.
		assertEquals("" + (1000 + 3 * 2000 + 200 * (47 / 2 + 1)), score());
		assertEquals(List.of("3", "2", "1"), count.subList(0, 3));
		assertEquals("Level 2", text(R.id.levelText));
		assertEquals("60", clock());
		assertEquals(R.drawable.red_x2_75, image(R.id.checkbox1));
		assertFalse(shown(R.id.circle1PicA) || shown(R.id.circle2PicB));
		assertNotEquals(firstPicture, image(R.id.pic1));
	}

	/** Job 10: when time runs out the buzzer sounds, the missed differences show and the score screen follows (result 2). */
	@Test
	public void timeOutRevealsMissedDifferencesAndOpensScores() throws Exception {
		start(R.id.beachPlay);
		tap(R.id.startMessageButton);
		find(1);
		ShadowSoundPool sounds = sounds();
		// After 60000 ms, 999 ms of the 60999 are still left, so no buzz yet.
		pass(60000);
		assertEquals(0, buzzes(sounds));
		assertFalse(game.isFinishing());
		pass(1000);
		assertEquals(1, buzzes(sounds));
		for (int n = 0; n < 5; n++) {
			assertTrue(shown(CIRCLES_A[n]) && shown(CIRCLES_B[n]));
		}
		assertTrue(shown(R.id.loadingScorePageMessage));
		// Result 2 makes the menu open the score screen.
		assertEquals(2, shadowOf(game).getResultCode());
		assertEquals(2000, prefs("CURRENT_GAME_PREF").getInt("score", 0));
		returnResult(game, menu);
		next(menu, AHighScoreActivity.class);
	}

	/** Job 11: Challenge loses 5 s on level 4; Explosive carries the time left plus a fifteenth, at most 76 s, with 10 s more on level 6. */
	@Test
	public void levelTimePerMode() {
		start(R.id.challengePlay);
		tap(R.id.startMessageButton);
		// The clock after each finished level shows the next level's time; level 4 loses 5 s.
		for (String time : new String[] { "60", "60", "55" }) {
			finishLevel();
			assertEquals(time, clock());
		}
		backToMenu();

		start(R.id.explosivePlay);
		tap(R.id.startMessageButton);
		assertEquals("75", clock());
		finishLevel();
		assertEquals("75", clock());
		pass(30000);
		assertEquals("45", clock());
		finishLevel();
		// The level started at 75999 ms, so 30000 ms later 45999 are left: (45999 + 3066) / 1000 =
		// 49.
		assertEquals("" + (45999 + 45999 / 15) / 1000, clock());
		finishLevel();
		finishLevel();
		pass(40000);
		// Read directly because the time left after 40 s depends on the earlier levels.
		long left = ASpotTheDifferenceActivity.timeLeft;
		finishLevel();
		assertEquals("Level 6", text(R.id.levelText));
		// Level 6 adds 10000 ms on top of the time carried over.
		assertEquals("" + (left + left / 15 + 10000) / 1000, clock());
	}

	/** Job 12: Pause covers the pictures and stops the clock until Continue; the next-level count image pauses the count. */
	@Test
	public void pauseAndContinue() {
		start(R.id.beachPlay);
		tap(R.id.startMessageButton);
		pass(2000);
		tap(R.id.pauseButton);
		assertTrue(shown(R.id.pauseMessage) && shown(R.id.pauseMessageButton));
		assertTrue(shown(R.id.pauseCoverPicA) && shown(R.id.pauseCoverPicB));
		assertEquals(R.drawable.pause_beach, image(R.id.pauseCoverPicA));
		// A press while paused is ignored: the score stays 0.
		find(1);
		pass(5000);
		// The clock stopped at 58 for the 5 s of pause.
		assertEquals("58", clock());
		assertEquals("0", score());
		tap(R.id.pauseMessageButton);
		assertFalse(shown(R.id.pauseMessage) || shown(R.id.pauseCoverPicA) || shown(R.id.pauseCoverPicB));
		pass(1000);
		assertEquals("57", clock());

		// Pressing the count image at "2" pauses the count, so level 2 waits for Continue.
		when(R.id.nextLevelCountText, "2", pressing(R.id.nextLevelCountImage));
		finishLevel();
		assertTrue(shown(R.id.pauseMessage));
		assertFalse(shown(R.id.nextLevelCountImage));
		assertEquals("Level 1", text(R.id.levelText));
		tap(R.id.pauseMessageButton);
		assertEquals("Level 2", text(R.id.levelText));
	}

	/** Job 13: between levels 3 and 4 the game saves; loading it resumes level, score, level time and the pictures not shown yet. */
	@Test
	public void saveAfterThirdLevelAndLoadIt() {
		start(R.id.challengePlay);
		tap(R.id.startMessageButton);
		Set<Integer> shownPictures = new HashSet<>();
		for (int level = 1; level <= 3; level++) {
			shownPictures.add(image(R.id.pic1));
			if (level == 3) {
				// Save is pressed during the count after level 3, the only allowed moment here.
				when(R.id.nextLevelCountText, "2", pressing(R.id.saveButton));
			}
			finishLevel();
		}
		assertEquals(R.drawable.gray_save_75, image(R.id.saveButton));
		assertTrue(shown(R.id.savedGameMessage) && shown(R.id.savedGameButton));
		SharedPreferences saved = prefs("CHALLENGE_SAVED_PREF");
		assertEquals(4, saved.getInt("level", 0));
		assertEquals(score(), "" + saved.getInt("score", 0));
		// 55999 is the Challenge level 4 time: 60999 - 5000.
		assertEquals(55999, saved.getLong("level_time", 0));
		// Only the built-in pack 1 is installed in this test.
		assertEquals("1", saved.getString("package_list", ""));
		GameDatabase db = new GameDatabase(RuntimeEnvironment.getApplication());
		// One used picture is recorded per level played: three.
		assertEquals(3, IntStream.of(db.loadUsedImages(9)).sum());
		db.closeDatabase();
		tap(R.id.savedGameButton);
		assertEquals("Level 4", text(R.id.levelText));
		backToMenu();

		start(R.id.challengeLoad);
		assertTrue(shown(R.id.loadedGameMessage) && shown(R.id.pauseCoverPicA) && shown(R.id.pauseCoverPicB));
		assertEquals("Level 4", text(R.id.levelText));
		assertEquals("" + saved.getInt("score", 0), score());
		tap(R.id.loadedGameButton);
		assertFalse(shown(R.id.loadedGameMessage) || shown(R.id.pauseCoverPicA));
		assertEquals("55", clock());
		// The loaded level shows a picture not used in levels 1 to 3.
		assertFalse(shownPictures.contains(image(R.id.pic1)));
	}

	/** Job 14: after the sixth and last level the congratulations show; their button opens the score screen (result 2). */
	@Test
	public void allLevelsDoneShowsCongratulationsThenScores() {
		start(R.id.beachPlay);
		tap(R.id.startMessageButton);
		for (int level = 1; level <= 6; level++) {
			assertEquals("Level " + level, text(R.id.levelText));
			finishLevel();
		}
		assertTrue(shown(R.id.gameCongratulationsFrame));
		assertEquals("Level 6", text(R.id.levelText));
		tap(R.id.gameLoadScoreButton);
		assertEquals(2, shadowOf(game).getResultCode());
		assertEquals(score(), "" + prefs("CURRENT_GAME_PREF").getInt("score", 0));
		returnResult(game, menu);
		next(menu, AHighScoreActivity.class);
	}

	/**
	 * Job 15: sound and music toggles show what the next press does (music back on plays the game's
	 * track in place of the paused one); Menu goes back keeping them (result 0); Exit ends the app (result 9).
	 */
	@Test
	public void soundMusicMenuAndExit() throws Exception {
		start(R.id.beachPlay);
		tap(R.id.soundButton);
		assertEquals(R.drawable.gray_sound_on_75, image(R.id.soundButton));
		assertEquals(game.getString(R.string.soundOnPlayText), text(R.id.soundText));
		tap(R.id.musicButton);
		assertEquals(R.drawable.gray_music_on_75, image(R.id.musicButton));
		assertEquals(game.getString(R.string.musicOnPlayText), text(R.id.musicText));
		MediaPlayer paused = MainMenuTest.music();
		tap(R.id.musicButton);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());
		assertEquals(R.raw.sound_game2, shadowOf(MainMenuTest.music()).getSourceResId());
		tap(R.id.musicButton);
		tap(R.id.soundButton);
		assertEquals(R.drawable.gray_sound_off_75, image(R.id.soundButton));
		assertEquals(game.getString(R.string.soundOffPlayText), text(R.id.soundText));

		backToMenu();
		assertEquals(0, shadowOf(game).getResultCode());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.beachPlay).getVisibility());
		assertEquals(R.drawable.music_on, image(menu, R.id.musicImageMenu));

		start(R.id.challengePlay);
		settle();
		assertEquals(R.drawable.gray_music_on_75, image(R.id.musicButton));
		tap(R.id.exitButton);
		assertEquals(9, shadowOf(game).getResultCode());
		returnResult(game, menu);
		assertTrue(menu.isFinishing());
	}

	/** Rule: hints cost 5, 10 and 10 s and no points; a fourth is refused, and so is one with too little time left. */
	@Test
	public void hintCostsAndRefusals() throws Exception {
		start(R.id.beachPlay);
		tap(R.id.startMessageButton);
		ShadowSoundPool sounds = sounds();
		for (String time : new String[] { "55", "45", "35" }) {
			// Each press uses the next hint: 60 - 5 = 55, then - 10 = 45, then - 10 = 35.
			tap(R.id.hintRow);
			assertEquals(time, clock());
		}
		assertTrue(shown(R.id.circle3PicA) && shown(R.id.circle3PicB));
		assertFalse(shown(R.id.hint1) || shown(R.id.hint2) || shown(R.id.hint3));
		assertEquals("0", score());
		// A fourth hint is refused with a buzz and costs nothing.
		tap(R.id.hintRow);
		assertEquals(1, buzzes(sounds));
		assertFalse(shown(R.id.circle4PicA));
		assertEquals("35", clock());

		finishLevel();
		pass(47000);
		tap(R.id.hint3);
		// Level 2 starts at 60; after 47 s, 13 are left, and the 5 s hint leaves 8.
		assertEquals("8", clock());
		// The next hint costs 10 s, more than the 8 left, so it is refused.
		tap(R.id.hint2);
		assertEquals(2, buzzes(sounds));
		assertTrue(shown(R.id.hint2));
		assertFalse(shown(R.id.circle2PicA));
		assertEquals("8", clock());
	}

	/** Rule: a wrong press in picture B marks it there and costs 5 s, but a score of 0 stays 0. */
	@Test
	public void wrongPressAtNoPointsKeepsScoreAtZero() {
		start(R.id.beachPlay);
		tap(R.id.startMessageButton);
		// The same spot is wrong in picture B; the score cannot drop under 0.
		pressPicture(R.id.sensorPic2, 75, 108);
		assertTrue(shown(R.id.wrongTouchXImageB));
		assertFalse(shown(R.id.wrongTouchXImageA));
		assertEquals("0", score());
		settle();
		assertEquals("55", clock());
	}

	/** Rule (computeLevelTime, level 31 is out of reach in play): Challenge level time never drops under 10 s. */
	@Test
	public void challengeLevelTimeNeverUnderTenSeconds() {
		start(R.id.challengePlay);
		tap(R.id.startMessageButton);
		// Static fields are set directly, because level 31 cannot be reached by playing.
		ASpotTheDifferenceActivity.level = 31;
		ASpotTheDifferenceActivity.levelDuration = 12999;
		// 12999 - 5000 would be 7999, so the floor of 10999 applies.
		game.computeLevelTime();
		assertEquals(10999, ASpotTheDifferenceActivity.levelDuration);
	}

	/** Rule: with no points Save does nothing; it is refused with a buzz during a level, before level 2 and during the bonus count after level 3. */
	@Test
	public void saveRefusedOutsideTheBreakAfterEveryThirdLevel() throws Exception {
		start(R.id.beachPlay);
		tap(R.id.startMessageButton);
		ShadowSoundPool sounds = sounds();
		// With 0 points Save does nothing, not even a buzz.
		tap(R.id.saveButton);
		assertEquals(0, buzzes(sounds));
		find(1);
		tap(R.id.saveButton);
		assertEquals(1, buzzes(sounds));
		// The count after level 1, before level 2: refused.
		when(R.id.nextLevelCountText, "2", pressing(R.id.saveButton));
		finishLevel();
		assertEquals(2, buzzes(sounds));
		finishLevel();
		for (int n = 1; n <= 4; n++) {
			find(n);
		}
		// The first clock change during the bonus count after level 3 triggers the press.
		when(R.id.clockTextBox, null, pressing(R.id.saveButton));
		finishLevel();
		assertEquals(3, buzzes(sounds));
		assertFalse(shown(R.id.savedGameMessage) || shown(R.id.saveOverwriteMessage));
		assertFalse(prefs("BEACH_SAVED_PREF").contains("level"));
	}

	private static void savedGame(int level, int score, long time, String packs) {
		// commit() writes before the game is opened, so the load sees the save.
		prefs("BEACH_SAVED_PREF").edit().putInt("level", level).putInt("score", score).putLong("level_time", time)
				.putInt("package_no", 0).putString("package_list", packs).putString("game_id", "g1").commit();
	}

	/** Loads the saved Beach game, plays its level 3 and presses Save during the count before level 4. */
	private void loadPlayAndSave() {
		start(R.id.beachLoad);
		tap(R.id.loadedGameButton);
		when(R.id.nextLevelCountText, "2", pressing(R.id.saveButton));
		finishLevel();
		assertTrue(shown(R.id.saveOverwriteMessage) && shown(R.id.saveYesButton) && shown(R.id.saveCancelButton));
	}

	/** Rule: over a saved game of the mode Save asks first; Cancel keeps the old game and plays on, Yes overwrites it. */
	@Test
	public void saveOverSavedGameAsksFirst() {
		savedGame(3, 5000, 60999, "1");
		SharedPreferences saved = prefs("BEACH_SAVED_PREF");
		loadPlayAndSave();
		tap(R.id.saveCancelButton);
		assertFalse(shown(R.id.saveOverwriteMessage) || shown(R.id.saveYesButton) || shown(R.id.savedGameMessage));
		assertEquals("Level 4", text(R.id.levelText));
		// Cancel leaves the old save as it was.
		assertEquals(3, saved.getInt("level", 0));
		assertEquals(5000, saved.getInt("score", 0));
		backToMenu();

		loadPlayAndSave();
		tap(R.id.saveYesButton);
		assertTrue(shown(R.id.savedGameMessage));
		assertEquals(4, saved.getInt("level", 0));
		assertEquals(score(), "" + saved.getInt("score", 0));
		// The overwrite keeps the game id of the loaded game.
		assertEquals("g1", saved.getString("game_id", ""));
	}

	/** Rule: loading a game saved with packs "1:3" adds installed pack 2, loads 1, 3, 2 and skips the used pictures (all of pack 1). */
	@Test
	public void loadMergesSavedPackListWithInstalledPacks() throws Exception {
		installPack(2);
		installPack(3);
		savedGame(6, 3000, 30999, "1:3");
		// 11 = 9 pictures of pack 1 + 1 each from packs 2 and 3; entries 0 to 8 mark all of pack 1
		// as used.
		int[] used = new int[11];
		Arrays.fill(used, 0, 9, 1);
		GameDatabase db = new GameDatabase(RuntimeEnvironment.getApplication());
		db.saveUsedImages(used);
		db.closeDatabase();
		start(R.id.beachLoad);
		// The saved order is kept, and installed pack 2, missing from the save, is appended.
		assertEquals("1:3:2", PackLoader.getPackList());
		assertEquals(11, PackLoader.getPackCount());
		assertEquals("Level 6", text(R.id.levelText));
		assertEquals("3000", score());
		String pack = "com.dortano.fotofun2";
		// Packs 2 and 3 are built from the same files, so this id stands for p1_a of either; pack
		// 1 is all used.
		assertEquals(game.getPackageManager().getResourcesForApplication(pack).getIdentifier("p1_a", "drawable", pack),
				image(R.id.pic1));
		tap(R.id.loadedGameButton);
		// 30999 ms is shown as 30.
		assertEquals("30", clock());
	}
}
