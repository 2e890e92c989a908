package com.dortano.fotofun1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import server.StandInServer;

public class ScoreScreenTest extends AppTestBase {

	private StandInServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/** The intent the menu sends: loaded after a game, not loaded from its high-score button. */
	static Intent scoreIntent(boolean loaded) {
		// Sound and music are passed as on, as the menu's defaults are in its own tests.
		return new Intent(RuntimeEnvironment.getApplication(), AHighScoreActivity.class).putExtra("loaded", loaded)
				.putExtra("sound", true).putExtra("music", true);
	}

	/** What a Beach game writes before it finishes with result 2. */
	static void storeGame(int score) {
		// commit writes synchronously, so a screen opened right after sees the game. The id
		// follows the score, e.g. "game5000", so stored games differ.
		prefs("CURRENT_GAME_PREF").edit().putInt("mode", 1).putInt("score", score).putInt("level", 3)
				.putString("game_id", "game" + score).commit();
	}

	static void localScore(int mode, String name, int score, int level, double stars) {
		ContentValues row = new ContentValues();
		row.put("mode", mode);
		row.put("name", name);
		row.put("score", score);
		row.put("level", level);
		row.put("stars", stars);
		row.put("gameuuid", "old");
		// A separate database handle is opened and closed per row, so each row is written before
		// any screen reads the table.
		GameDatabase db = new GameDatabase(RuntimeEnvironment.getApplication());
		db.insertLocalScore(row);
		db.closeDatabase();
	}

	static void press(Activity a, int id) {
		press(a.findViewById(id));
	}

	static void accept(Activity a, String name) {
		((EditText) a.findViewById(R.id.enterNameTextBox)).setText(name);
		press(a, R.id.scoreAcceptNameButton);
	}

	static void post(String form) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/db_scripts/save_retrieve_score.php").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes());
		// Reading the whole answer waits until the server has handled the post, so the next post
		// or screen sees the score.
		c.getInputStream().readAllBytes();
	}

	/**
	 * Checks the mode label and table background. Only the selected tab's text uses gray; the
	 * other two use extraDarkGray.
	 */
	private static void assertTheme(Activity s, String label, int background, int tab) {
		assertEquals(label, text(s, R.id.scoreModeTitleLabel));
		assertEquals(background, shadowOf(s.findViewById(R.id.scoreTable).getBackground()).getCreatedFromResId());
		for (int button : new int[] { R.id.scoreBeachScoreButton, R.id.scoreChallengeScoreButton, R.id.scoreExplosiveScoreButton }) {
			assertEquals(s.getColor(button == tab ? R.color.gray : R.color.extraDarkGray),
					((TextView) s.findViewById(button)).getCurrentTextColor());
		}
	}

	/** Job 16: the local top 15 of the mode with stars per score; the mode tabs switch board and colours. */
	@Test
	public void localBoardShowsTopFifteenOfTheModeAndTabsSwitchIt() {
		for (int i = 1; i <= 16; i++) {
			// This seeds sixteen Beach rows: P1 to P16, score 1000 * i, level i, with stars 2.5
			// for even i and 0 otherwise. The top row is P16 with 2.5 stars (stars_2h_1), the
			// second P15 with 0 (stars_0_1), and P1 falls outside the 15 rows.
			localScore(1, "P" + i, 1000 * i, i, i % 2 == 0 ? 2.5 : 0.0);
		}
		localScore(2, "C1", 5000, 2, 1.0);
		AMainMenuActivity menu = launch();
		press(menu, R.id.highScoreImage);
		AHighScoreActivity s = next(menu, AHighScoreActivity.class);

		// Opened from the menu's button, the screen shows no name entry.
		assertFalse(shown(s, R.id.scoreUserResultLinear));
		assertTheme(s, "Beach", R.drawable.score_list_background_green, R.id.scoreBeachScoreButton);
		assertEquals("P16 16000 16", text(s, R.id.no1ScoreName) + " " + text(s, R.id.no1ScoreScore) + " " + text(s, R.id.no1ScoreLevel));
		assertEquals(R.drawable.stars_2h_1, image(s, R.id.no1ScoreStars));
		assertEquals(R.drawable.stars_0_1, image(s, R.id.no2ScoreStars));
		assertEquals("P2", text(s, R.id.no15ScoreName));

		press(s, R.id.scoreChallengeScoreButton);
		assertTheme(s, "Challenge", R.drawable.score_list_background_blue, R.id.scoreChallengeScoreButton);
		assertEquals("C1", text(s, R.id.no1ScoreName));
		// The single Challenge row has stars 1.0, and row two stays hidden.
		assertEquals(R.drawable.stars_1_1, image(s, R.id.no1ScoreStars));
		assertFalse(shown(s, R.id.no2ScoreName));
		press(s, R.id.scoreExplosiveScoreButton);
		assertTheme(s, "Explosive", R.drawable.score_list_background_orange, R.id.scoreExplosiveScoreButton);
		// No Explosive scores exist, so even row one is hidden.
		assertFalse(shown(s, R.id.no1ScoreName));
		press(s, R.id.scoreBeachScoreButton);
		assertTheme(s, "Beach", R.drawable.score_list_background_green, R.id.scoreBeachScoreButton);
		assertEquals("P16", text(s, R.id.no1ScoreName));
	}

	/**
	 * Job 17: after a Beach level runs out the name entry shows score, levels, rank, stars and
	 * country; Clear empties the name; Accept saves the censored name and sends it to the global board.
	 */
	@Test
	public void afterAGameAcceptSavesTheCensoredNameLocallyAndGlobally() throws Exception {
		server = StandInServer.start(80, 1);
		// A 9000 Beach score already stored is why the coming game ranks second.
		localScore(1, "Top", 9000, 4, 1.0);
		AMainMenuActivity menu = launch();
		press(menu, R.id.beachPlay);
		ASpotTheDifferenceActivity game = next(menu, ASpotTheDifferenceActivity.class);
		press(game, R.id.startMessageButton);
		pass(1000);
		View sensor = game.findViewById(R.id.sensorPic1);
		int[] at = spot(sensor, 0xFFFF6600);
		// The press lands on the point the base-class spot helper finds on the sensor picture;
		// this one hit is what leads to the 2000 score asserted below.
		pressAt((View) sensor.getParent(), at[0], at[1]);
		pass(62000);
		// The finished game's result goes back to the menu, which opens the score screen after a
		// game.
		returnResult(game, menu);
		AHighScoreActivity s = next(menu, AHighScoreActivity.class);

		assertTrue(shown(s, R.id.scoreUserResultLinear));
		assertEquals("Score: 2000", text(s, R.id.scoreScoreText));
		assertEquals("Levels Played: 1", text(s, R.id.levelScoreText));
		assertEquals("Rank No: 2", text(s, R.id.rankingNoScoreText));
		assertEquals(R.drawable.big_stars_0_1, image(s, R.id.starsScoreImage));
		// With no country chosen, the entry shows United States and its flag.
		assertEquals("United States", text(s, R.id.countryName));
		assertEquals(R.drawable.usa, image(s, R.id.countryFlag));
		((EditText) s.findViewById(R.id.enterNameTextBox)).setText("Ann");
		press(s, R.id.scoreClearNameButton);
		assertEquals("", text(s, R.id.enterNameTextBox));

		accept(s, "big Idiot");
		settle();
		assertFalse(shown(s, R.id.scoreUserResultLinear));
		// The censored form, not the typed name, is what gets stored as the username.
		assertEquals("*****", prefs("USER_SETTINGS_PREF").getString("username", ""));
		assertEquals("***** 2000", text(s, R.id.no2ScoreName) + " " + text(s, R.id.no2ScoreScore));
		// The device's own new row is set in bold on the local board.
		assertEquals(Typeface.DEFAULT_BOLD, ((TextView) s.findViewById(R.id.no2ScoreName)).getTypeface());
		assertEquals("***** 2000", text(s, R.id.no1ScoreNameInternet) + " " + text(s, R.id.no1ScoreScoreInternet));
		// The own-rank row shows rank 1 with the censored name.
		assertEquals("1 *****", text(s, R.id.no16ScoreNoInternet) + " " + text(s, R.id.no16ScoreNameInternet));
	}

	/** Job 17: no save for a zero score or an empty name; Cancel closes the entry without saving. */
	@Test
	public void zeroScoreEmptyNameOrCancelSaveNothing() {
		for (String step : new String[] { "0 Ann", "3000 ", "3000 cancel" }) {
			// The limit of 2 keeps an empty second part, so "3000 " gives a name of "" while "0
			// Ann" gives a zero score.
			String[] parts = step.split(" ", 2);
			storeGame(Integer.parseInt(parts[0]));
			AHighScoreActivity s = open(AHighScoreActivity.class, scoreIntent(true));
			if (parts[1].equals("cancel")) {
				((EditText) s.findViewById(R.id.enterNameTextBox)).setText("Ann");
				press(s, R.id.scoreCancelNameButton);
			} else {
				accept(s, parts[1]);
			}
			assertFalse(shown(s, R.id.scoreUserResultLinear));
			// Either way the entry closes and no row appears on the board.
			assertFalse(shown(s, R.id.no1ScoreName));
		}
		GameDatabase db = new GameDatabase(RuntimeEnvironment.getApplication());
		assertEquals(0, db.loadLocalScores(1));
		db.closeDatabase();
	}

	/**
	 * Job 18: the global board is fetched from the score server, kept in the local table and shown
	 * with flags: the top 16, or the top 14 and the device's own rank row; a tab shows its mode
	 * from the same fetch.
	 */
	@Test
	public void globalBoardIsFetchedKeptAndShownWithTheDevicesRank() throws Exception {
		server = StandInServer.start(80, 1);
		// This uuid marks which global rows belong to the device.
		prefs("USER_SETTINGS_PREF").edit().putString("uuid", "me").commit();
		for (int i = 1; i <= 17; i++) {
			// Seventeen Beach scores P1 to P17 at 1000 * i, all from Germany; the device posts
			// none yet.
			post("MODE=1&NAME=P" + i + "&SCORE=" + 1000 * i + "&LEVEL=2&STARS=1.0&COUNTRYISO=DEU&UUID=u" + i + "&GAMEUUID=g" + i);
		}
		post("MODE=2&NAME=C1&SCORE=300&LEVEL=1&STARS=0.0&COUNTRYISO=GBR&UUID=c1&GAMEUUID=c1");
		AHighScoreActivity s = open(AHighScoreActivity.class, scoreIntent(false));
		assertEquals("P17 DEU", text(s, R.id.no1ScoreNameInternet) + " " + text(s, R.id.no1ScoreCountryInternet));
		assertEquals(R.drawable.deu, image(s, R.id.no1ScoreFlagInternet));
		assertEquals(R.drawable.stars_1_1, image(s, R.id.no1ScoreStarsInternet));
		// With no own row in the list, sixteen ranked rows show, P17 down to P2, and the own-rank
		// message stays hidden.
		assertEquals("16 P2", text(s, R.id.no16ScoreNoInternet) + " " + text(s, R.id.no16ScoreNameInternet));
		assertFalse(shown(s, R.id.no17UserScoreMesage));
		GameDatabase db = new GameDatabase(s);
		db.loadInternetScores(1);
		// Only the sixteen shown rows are kept of the seventeen posted.
		assertEquals(16, GameDatabase.getInternetScoreCount());
		db.closeDatabase();
		press(s, R.id.scoreChallengeScoreButton);
		assertEquals("C1 300", text(s, R.id.no1ScoreNameInternet) + " " + text(s, R.id.no1ScoreScoreInternet));
		assertEquals(R.drawable.gbr, image(s, R.id.no1ScoreFlagInternet));

		// At 500 the device's score falls below all seventeen, so its rank is 18.
		post("MODE=1&NAME=Me&SCORE=500&LEVEL=1&STARS=0.0&COUNTRYISO=FRA&UUID=me&GAMEUUID=gm");
		s = open(AHighScoreActivity.class, scoreIntent(false));
		assertEquals("P4", text(s, R.id.no14ScoreNameInternet));
		assertFalse(shown(s, R.id.no15ScoreNameInternet) || shown(s, R.id.no15ScoreNoInternet));
		assertTrue(shown(s, R.id.no17UserScoreMesage));
		// Fourteen rows show, row fifteen hides, and row sixteen becomes the device's rank row:
		// 18, Me, with the French flag.
		assertEquals("18 Me", text(s, R.id.no16ScoreNoInternet) + " " + text(s, R.id.no16ScoreNameInternet));
		assertEquals(R.drawable.fra, image(s, R.id.no16ScoreFlagInternet));
		// A successful fetch shows no toast.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	/** Job 18: with no score server the "Internet error" toast shows and the board stored before stays. */
	@Test
	public void withoutServerTheStoredBoardShowsWithAnInternetToast() throws Exception {
		GameDatabase db = new GameDatabase(RuntimeEnvironment.getApplication());
		db.insertInternetScores(new JSONArray("[{\"MODE\":1,\"NAME\":\"Old\",\"SCORE\":700,\"LEVEL\":2,\"STARS\":0.5,"
				+ "\"COUNTRYISO\":\"GBR\",\"UUID\":\"u\",\"GAMEUUID\":\"g\"}]"), -1, -1, -1, 1);
		db.closeDatabase();
		// No server was started in this test, so the fetch fails and the rows stored above are
		// shown instead.
		AHighScoreActivity s = open(AHighScoreActivity.class, scoreIntent(false));
		assertEquals("Internet error: Displaying previous downloaded scores.", ShadowToast.getTextOfLatestToast());
		assertEquals("Old 700", text(s, R.id.no1ScoreNameInternet) + " " + text(s, R.id.no1ScoreScoreInternet));
		assertEquals(R.drawable.gbr, image(s, R.id.no1ScoreFlagInternet));
	}

	/** Job 19: pressing the country opens the list; a pick sets country and flag, exit keeps them. */
	@Test
	public void countryPickSetsCountryAndFlagAndExitKeepsThem() {
		storeGame(3000);
		// A stored game makes the screen open with the name entry, where the country is shown.
		AHighScoreActivity s = open(AHighScoreActivity.class, scoreIntent(true));
		press(s, R.id.countryName);
		CountrySelectionActivity countries = next(s, CountrySelectionActivity.class);
		ListView list = countries.findViewById(R.id.ListView01);
		int germany = 0;
		// Finds the list position of the German entry by its label.
		while (!list.getAdapter().getItem(germany).equals("Germany (DEU)")) {
			germany++;
		}
		list.performItemClick(list.getAdapter().getView(germany, null, list), germany, germany);
		returnResult(countries, s);
		assertGermany(s);
		// Opening the list again and leaving by exit must not undo the earlier pick.
		press(s, R.id.countryName);
		countries = next(s, CountrySelectionActivity.class);
		press(countries, R.id.exitCountry);
		returnResult(countries, s);
		assertGermany(s);
	}

	private static void assertGermany(Activity s) {
		assertEquals("Germany", text(s, R.id.countryName));
		assertEquals(R.drawable.deu, image(s, R.id.countryFlag));
		// The pick is also saved as its three-letter code.
		assertEquals("DEU", prefs("USER_SETTINGS_PREF").getString("countryiso", ""));
	}

	private int resultOf(int button) {
		// Each call opens a new screen, so earlier presses on another screen do not carry over.
		AHighScoreActivity s = open(AHighScoreActivity.class, scoreIntent(false));
		press(s, button);
		assertTrue(s.isFinishing());
		return shadowOf(s).getResultCode();
	}

	/**
	 * Job 20: New game (3) in the chosen mode, Load game (4, or the mode's load-error panel and its
	 * OK), Main menu and back (0), exit (9), and the sound and music toggles.
	 */
	@Test
	public void buttonsFinishWithTheirResultsAndTogglesFlip() {
		AHighScoreActivity s = open(AHighScoreActivity.class, scoreIntent(false));
		// Sound is on from the intent, so the image shows the next press's action, off.
		assertEquals(R.drawable.gray_sound_off_75, image(s, R.id.soundScoreButton));
		press(s, R.id.soundScoreButton);
		press(s, R.id.musicScoreButton);
		assertEquals("Sound On Music On", text(s, R.id.soundScoreText) + " " + text(s, R.id.musicScoreText));
		assertEquals(R.drawable.gray_sound_on_75, image(s, R.id.soundScoreButton));
		assertEquals(R.drawable.gray_music_on_75, image(s, R.id.musicScoreButton));
		press(s, R.id.scoreChallengeScoreButton);
		press(s, R.id.scoreLoadGameButton);
		assertTrue(shown(s, R.id.scorePageLoadingErrorFrame) && !s.isFinishing());
		assertEquals(R.drawable.load_error_challenge, image(s, R.id.scorePageLoadingError));
		press(s, R.id.loadingErrorButton);
		assertFalse(shown(s, R.id.scorePageLoadingErrorFrame));
		press(s, R.id.scoreNewGameButton);
		assertEquals(3, shadowOf(s).getResultCode());
		assertTrue(shown(s, R.id.scorePageLoadingMessage));
		assertEquals(2, prefs("CURRENT_GAME_PREF").getInt("mode", 0));
		SharedPreferences sound = prefs("SOUND_SETTINGS_PREF");
		// getBoolean defaults to true here, so the assertion fails unless both were actually
		// written as false.
		assertFalse(sound.getBoolean("sound", true) || sound.getBoolean("music", true));

		// storeGame writes mode 1 over the 2 set above, and the Beach save gets a level, so Load
		// now finishes with 4 instead of showing the error panel.
		storeGame(3000);
		prefs("BEACH_SAVED_PREF").edit().putInt("level", 4).commit();
		assertEquals(4, resultOf(R.id.scoreLoadGameButton));
		assertEquals(0, resultOf(R.id.scoreMainMenuButton));
		// The board's menu button gives the same result, 0, as the Main menu button.
		assertEquals(0, resultOf(R.id.menuScoreButton));
		assertEquals(9, resultOf(R.id.exitScoreButton));
	}
}
