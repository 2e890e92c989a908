package com.dortano.fotofun1;

import static com.dortano.fotofun1.ScoreScreenTest.accept;
import static com.dortano.fotofun1.ScoreScreenTest.localScore;
import static com.dortano.fotofun1.ScoreScreenTest.scoreIntent;
import static com.dortano.fotofun1.ScoreScreenTest.storeGame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ScoreRulesTest extends AppTestBase {

	private static final String LISTS = "ALL TOP SCORES\n[{\"MODE\":1,\"NAME\":\"Ann\",\"SCORE\":800,\"LEVEL\":2,"
			+ "\"STARS\":0.0,\"COUNTRYISO\":\"FRA\",\"UUID\":\"u\",\"GAMEUUID\":\"g\"}]\nTABLET\nTAB BEACH:0\n[]\nUSER\nNAME BEACH:0\n[]\nSuccess\n";
	private static final String DATABASE_ERROR = "Database error: Unable to obtain scores from Global Scoreboard.";

	private HttpServer http;
	/**
	 * The handler runs on the server's thread while the tests change the answer, so the field is
	 * volatile.
	 */
	private volatile String answer;

	@After
	public void stopServer() {
		if (http != null) {
			http.stop(0);
		}
	}

	/** A score server on port 80 that answers every post with the given lines. */
	private void serve(String lines) throws IOException {
		answer = lines;
		// The server is bound once and later calls only swap the answer, because port 80 stays
		// taken until stop.
		if (http == null) {
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			http.createContext("/", exchange -> {
				// The length given to sendResponseHeaders must equal the bytes written, so it
				// comes from the encoded body.
				byte[] body = answer.getBytes(StandardCharsets.ISO_8859_1);
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			});
			http.start();
		}
	}

	private void sync(AHighScoreActivity s, String action) {
		// The toasts are cleared first, so a null latest toast means this sync showed none.
		ShadowToast.reset();
		new ScoreSyncTask(s).execute(action);
		settle();
	}

	/**
	 * Rule: the save status lines of the score server set saveStatus and the toast; an unknown
	 * status counts as saved; no server is a connection failure.
	 */
	@Test
	public void saveAnswersSetTheStatusAndTheToast() throws Exception {
		serve("Success Save: 1\n" + LISTS);
		storeGame(5000);
		AHighScoreActivity s = scoreScreen(true);
		accept(s, "Ann");
		settle();
		assertEquals(1, s.saveStatus);
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		String[][] cases = {
				{ "Error Save: SCORE must be a whole number", "-2", "Database error: Unable to save to Global Scoreboard database." },
				{ "Warning Save: Low score", "-3", "Score too low for Global Scoreboard." },
				{ "Warning Saved: Saved game", "-4", "Previous score from the saved game higher. Global score not saved." },
				{ "Saved later", "1", null } };
		for (String[] c : cases) {
			serve(c[0] + "\n" + LISTS);
			sync(s, "save");
			assertEquals(c[0], Integer.parseInt(c[1]), s.saveStatus);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// The field is nulled as well, so a later serve would bind a new server. Until then the
		// post fails and gives -1.
		http.stop(0);
		http = null;
		sync(s, "save");
		assertEquals(-1, s.saveStatus);
		assertEquals("Unable to connect to Internet to save score on Global Scoreboard.", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Rule: score lists ending in Success are shown; an Error line instead of the lists or in any
	 * of them, or lists without the Success line, set loadStatus -2 and the database error toast.
	 */
	@Test
	public void scoreListAnswersSetTheStatusAndTheToast() throws Exception {
		serve("Error Retrieve: MODE must be 1, 2 or 3\n");
		AHighScoreActivity s = scoreScreen(false);
		assertEquals(-2, s.loadStatus);
		assertEquals(DATABASE_ERROR, ShadowToast.getTextOfLatestToast());
		serve(LISTS);
		sync(s, "retrieve");
		assertEquals(1, s.loadStatus);
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		assertEquals("Ann 800", text(s, R.id.no1ScoreNameInternet) + " " + text(s, R.id.no1ScoreScoreInternet));
		for (String broken : new String[] { "[{", "TAB BEACH", "NAME BEACH", "Success" }) {
			// Each case puts an Error line before one part of the lists, or renames the final
			// Success to Done.
			serve(broken.equals("Success") ? LISTS.replace(broken, "Done") : LISTS.replace(broken, "Error: lost\n" + broken));
			sync(s, "retrieve");
			assertEquals(-2, s.loadStatus);
			assertEquals(DATABASE_ERROR, ShadowToast.getTextOfLatestToast());
		}
	}

	/** Rule: where the list holds several rows of this device in the mode, its rank row shows the highest. */
	@Test
	public void ownRankRowShowsTheHighestOfSeveralRows() throws Exception {
		String row = "{\"MODE\":1,\"NAME\":\"Me\",\"SCORE\":%d,\"LEVEL\":1,\"STARS\":0.0,\"COUNTRYISO\":\"FRA\","
				+ "\"UUID\":\"me\",\"GAMEUUID\":\"g%d\"}";
		// Two rows at 300 and 900 sit in the tablet list with rank 5; the rank row must show 900,
		// not the first row.
		serve(LISTS.replace("TAB BEACH:0\n[]", "TAB BEACH:5\n[" + String.format(row, 300, 1) + "," + String.format(row, 900, 2) + "]"));
		AHighScoreActivity s = scoreScreen(false);
		assertEquals("5 Me 900", text(s, R.id.no16ScoreNoInternet) + " " + text(s, R.id.no16ScoreNameInternet) + " "
				+ text(s, R.id.no16ScoreScoreInternet));
	}

	private AHighScoreActivity scoreScreen(boolean loaded) {
		return open(AHighScoreActivity.class, scoreIntent(loaded));
	}

	/**
	 * Rule: the star thresholds of the score screen: a score up to a level's maximum gets that
	 * level's big stars, past the last level the top ones; a row's stars value picks the first
	 * level that reaches it.
	 */
	@Test
	public void starsFollowTheThresholds() {
		localScore(1, "A", 30, 1, 0.5);
		localScore(1, "B", 20, 1, 0.7);
		localScore(1, "C", 10, 1, 55.0);
		// 20000 still gets the first level's stars and 20001 the next, so a level's maximum is
		// inclusive. 7720001 is past the last level.
		int[][] cases = { { 20000, R.drawable.big_stars_0_1 }, { 20001, R.drawable.big_stars_h_1 },
				{ 7720001, R.drawable.big_stars_5_11 } };
		for (int[] c : cases) {
			storeGame(c[0]);
			AHighScoreActivity s = scoreScreen(true);
			assertEquals(c[1], image(s, R.id.starsScoreImage));
			// The rows come out by score, A, B, C: stars 0.5, 0.7 and 55.0 give half, one and the
			// top stars.
			assertArrayEquals(new int[] { R.drawable.stars_h_1, R.drawable.stars_1_1, R.drawable.stars_5_11 }, new int[] {
					image(s, R.id.no1ScoreStars), image(s, R.id.no2ScoreStars), image(s, R.id.no3ScoreStars) });
		}
	}

	/**
	 * Rule: local scores are ordered by score and level (descending), then name; a rank counts the
	 * higher scores of the mode (of one name when given); the maximum of an empty table is 0.
	 */
	@Test
	public void localScoresAreOrderedRankedAndTheMaximumFound() {
		GameDatabase db = new GameDatabase(RuntimeEnvironment.getApplication());
		assertEquals(0, db.getMaxScore(1, true));
		localScore(1, "Bob", 500, 2, 0);
		localScore(1, "Amy", 500, 2, 0);
		localScore(1, "Cid", 500, 3, 0);
		localScore(1, "Dan", 900, 1, 0);
		localScore(1, "Eve", 100, 9, 0);
		localScore(2, "Zed", 9999, 1, 0);
		// Mode 2's row stays out of mode 1's list.
		assertEquals(1, db.loadLocalScores(1));
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < GameDatabase.getLocalScoreCount(); i++) {
			names.append(((HighScoreEntry) GameDatabase.getLocalScore(i)).getName()).append(' ');
		}
		// Dan by score; Cid before Amy and Bob by level; Amy before Bob by name.
		assertEquals("Dan Cid Amy Bob Eve ", names.toString());
		assertEquals(1, db.getRankByName(1, 900, ""));
		assertEquals(2, db.getRankByName(1, 500, ""));
		// Only Bob's 500 beats 100, so his rank is 2.
		assertEquals(2, db.getRankByName(1, 100, "Bob"));
		assertEquals(1, db.getRankByName(1, 600, "Bob"));
		assertEquals(900, db.getMaxScore(1, true));
		assertEquals(9999, db.getMaxScore(2, true));
		assertEquals(0, db.getMaxScore(1, false));
		db.closeDatabase();
	}

	/** Rule: used pictures are stored in order and read back into the given number of slots. */
	@Test
	public void usedPicturesAreReadBackInOrder() {
		GameDatabase db = new GameDatabase(RuntimeEnvironment.getApplication());
		db.saveUsedImages(new int[] { 7, 3, 12 });
		// Slots past the saved list read 0, and fewer slots cut the list.
		assertArrayEquals(new int[] { 7, 3, 12, 0 }, db.loadUsedImages(4));
		assertArrayEquals(new int[] { 7, 3 }, db.loadUsedImages(2));
		// The table is cleared first, so the later read shows only the new list.
		db.clearUsedImages();
		db.saveUsedImages(new int[] { 5 });
		assertArrayEquals(new int[] { 5, 0 }, db.loadUsedImages(2));
		db.closeDatabase();
	}

	/**
	 * Rule: the censor hides the whole name when a word equals a word of the whole-word list (any
	 * case) or contains one of the substring list; words break at spaces and . , # ? ! _ -.
	 */
	@Test
	public void censorHidesTheWholeNameOnAnyHit() {
		CountryList censor = new CountryList();
		// "idiots" and "Title" pass because the whole-word list needs an exact word, and the
		// apostrophe does not break "tit's".
		for (String clean : new String[] { "Ann Lee", "Classic", "idiots", "tit's", "Title", "" }) {
			assertEquals(clean, censor.censor(clean));
		}
		for (String rude : new String[] { "big IDIOT", "me_tit", "Ann-Ass!", "a.b,c#TiTs?x", "MotherFucker", "xbitchy",
				"Nice shit day" }) {
			assertEquals(rude, "*****", censor.censor(rude));
		}
	}
}
