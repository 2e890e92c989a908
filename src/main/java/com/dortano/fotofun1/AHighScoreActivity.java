/*
 * Runs the high-score screen. It shows the finished game's result with a name entry box, draws the
 * local top-score board for the selected mode, and fetches and draws the world-wide board. On
 * creation it reads the finished game from the CURRENT_GAME_PREF preferences and the player's
 * uuid, name and country from USER_SETTINGS_PREF, creating a random uuid and a locale-based
 * country when they are absent. Saving a name stores the score in GameDatabase, redraws the local
 * board and starts a ScoreSyncTask for the 'save' fields; creation starts one for the 'retrieve'
 * fields. postRequest posts either field list, and parseSaveResponse and parseScoreResponse read
 * the plain-text reply, set the saveStatus and loadStatus codes and copy the downloaded JSON score
 * lists into the database, from which showRankedScores draws its rows.
 */
package com.dortano.fotofun1;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Keeps the screen's state in fields shared by the lifecycle callbacks, the score-sync methods and
 * the touch listeners, each of which is given this activity when onCreate wires it up.
 */
public class AHighScoreActivity extends Activity {
	
	/**
	 * Mode currently shown. applyModeTheme maps 1, 2 and any other value to the three themes, and
	 * finishWithResult writes it back to the game preferences.
	 */
	int mode;
	int countryRequestCode;
	/**
	 * Score of the finished game; together with gameId it decides which board row is drawn in
	 * bold.
	 */
	int score;
	private GameDatabase scoreDb;
	private SharedPreferences userPrefs;
	private SharedPreferences.Editor userPrefsEditor;
	private SharedPreferences gamePrefs;
	/**
	 * Star ladder filled in onCreate and indexed through findLevelIndex to get star counts and
	 * star images.
	 */
	private ThresholdTable starLevels;
	private int level;
	private String uuid;
	private String countryIso;
	/**
	 * Starts as an empty array so the length check in parseScoreResponse works before any
	 * download; it is replaced only when a downloaded top list starts with '['.
	 */
	private JSONArray topScores = new JSONArray();
	private JSONArray tabletScores;
	private JSONArray userScores;
	/**
	 * Form fields for the save post, built in saveScore; postRequest sends them when task is 0.
	 */
	private ArrayList saveParams;
	/**
	 * Form fields for the retrieve post, built in onCreate; postRequest sends them for any task
	 * other than 0.
	 */
	private ArrayList retrieveParams;
	private final String windowTitle = "FOTO FUN - HIGH SCORE";
	String username = "";
	/**
	 * game_id of the finished game. It stays empty until saveScore reads it, so before a save a
	 * row is bolded only if its stored game uuid is also empty and its score matches.
	 */
	private String gameId = "";
	private Boolean musicOn = true;
	private Boolean soundOn = true;
	/**
	 * Outcome of the last save: 1 for success or no marker found, -2 for an error reply or a read
	 * failure, -3 for the low-score warning, -4 for the saved-game warning, and -1 when the post
	 * itself failed.
	 */
	int saveStatus = 0; 
	/**
	 * Outcome of the last retrieve: 1 for success, -2 for an error line, a reply that ends early,
	 * a parse failure or invalid JSON, and -1 when the post itself failed.
	 */
	int loadStatus = 0;
	/**
	 * Supplies the country table and the view ids of the board rows; its country data is loaded
	 * with initCountries and released with clear around each use.
	 */
	CountryList countries;
	/**
	 * Set from the intent's 'loaded' extra. When true the name entry is shown and showRankedScores
	 * looks for the player's own entry in the user list before falling back to the tablet list.
	 */
	private Boolean loaded = true;
	
	/**
	 * Fills one world-board row from an entry and makes its cells visible. The country table is
	 * loaded for the flag lookup by code and cleared again before returning. The star image comes
	 * from the ladder rung whose index findLevelIndex returns for the entry's star value.
	 */
	private void showScoreRow(HighScoreEntry highScore, ScoreRow ri) {
		
		countries.initCountries();		
		
		String user = highScore.getName(); 
		int scr = highScore.getScore();
		int lvl = highScore.getLevel();
		String scoreCountry = highScore.getCountry();
		int countryFlag = countries.getFlagIdByCode(scoreCountry);
		Double sts = highScore.getStars();
		int rankLevel = starLevels.findLevelIndex(sts);
		int stars = starLevels.levels[rankLevel].starsImage;
		
		// Score display item references
		int rankNo = ri.getRankId();
		int rankUser = ri.getNameId();
		int rankScore = ri.getScoreId();
		int rankLevels = ri.getLevelId();
		int rankStars = ri.getStarsId();
		int rankCountry = ri.getCountryId();
		int rankFlag = ri.getFlagId();
		
		TextView rankNoText = (TextView) findViewById(rankNo);
		TextView rankUserText = (TextView) findViewById(rankUser);
		rankUserText.setText(user);
		TextView rankScoreText = (TextView) findViewById(rankScore);
		rankScoreText.setText(Integer.toString(scr));
		TextView rankLevelText = (TextView) findViewById(rankLevels);
		rankLevelText.setText(Integer.toString(lvl));
		ImageView rankStarsImage = (ImageView) findViewById(rankStars);
		rankStarsImage.setImageResource(stars);
		TextView rankCountryText = (TextView) findViewById(rankCountry);
		rankCountryText.setText(scoreCountry);
		ImageView rankFlagImage = (ImageView) findViewById(rankFlag);
		rankFlagImage.setImageResource(countryFlag);

		// Highlights the entry of the current game by matching both its game uuid and its score.
		// Other rows are set back to the default face because the same views are reused on every
		// redraw, and the reset loop in showRankedScores restores only the rank cell's weight.
		if (highScore.getGameUuid().equals(gameId) && scr == score) {
			rankNoText.setTypeface(Typeface.DEFAULT_BOLD);
			rankUserText.setTypeface(Typeface.DEFAULT_BOLD);
			rankScoreText.setTypeface(Typeface.DEFAULT_BOLD);
			rankLevelText.setTypeface(Typeface.DEFAULT_BOLD);
			rankCountryText.setTypeface(Typeface.DEFAULT_BOLD);
		} else {
			rankNoText.setTypeface(Typeface.DEFAULT);
			rankUserText.setTypeface(Typeface.DEFAULT);
			rankScoreText.setTypeface(Typeface.DEFAULT);
			rankLevelText.setTypeface(Typeface.DEFAULT);
			rankCountryText.setTypeface(Typeface.DEFAULT);
		}
		
		// The rank cell's text and visibility are not set here; showRankedScores writes the
		// position or the player's server rank into it.
		rankUserText.setVisibility(View.VISIBLE);
		rankScoreText.setVisibility(View.VISIBLE);
		rankLevelText.setVisibility(View.VISIBLE);
		rankStarsImage.setVisibility(View.VISIBLE);
		rankCountryText.setVisibility(View.VISIBLE);
		rankFlagImage.setVisibility(View.VISIBLE);

		countries.clear();
	}
	
	// =================================================================
	// Parse the score data retrieved from the internets
	// =================================================================
	private void parseScoreResponse (BufferedReader reader) {
		
		int tabletBeachRank = 0;
		int tabletChallengeRank = 0;
		int tabletExplosiveRank = 0;
		int userBeachRank = 0;
		int userChallengeRank = 0;
		int userExplosiveRank = 0;
		String scoreList = "";
		String tabletList = "";
		String userList = "";
		// Assumed successful until the closing line or a failure says otherwise.
		this.loadStatus = 1;
		
		try {
			
			StringBuilder sb = new StringBuilder();
			StringBuilder tabletSb = new StringBuilder();
			StringBuilder userSb = new StringBuilder();

			String line = null;
			// Skips the reply's preamble. A line starting with 'Error' also ends the skip, and the
			// next loop then still reads on until a TABLET or Error line or the end of the stream.
			do { line = reader.readLine(); } while ((line!=null)
										&& (!line.matches("(.*)ALL TOP SCORES(.*)")) 
										&& (!line.matches("Error(.*)")));
			
			// Collects the top-list lines; lines starting with 'ALL' are dropped so only the JSON
			// text is kept.
			while ((line = reader.readLine())!=null) {
				if (line.matches("TABLET(.*)")) { break; }
				if (line.matches("Error(.*)")) { break; }
				if (!line.matches("ALL(.*)")) {
					sb.append(line + "\n"); 
				}
			}

			// Entered only when the previous loop stopped on the TABLET header, not on an error
			// line or the end of the stream.
			if (line != null && line.matches("TABLET(.*)")) {
				while ((line = reader.readLine())!=null) {
					if (line.matches("USER(.*)")) { break; }
					if (line.matches("Error(.*)")) { break; }
					if (line.matches("TAB BEACH(.*)")) {
						// split on ':' takes the text after the first colon as the rank, e.g. 'TAB
						// BEACH:12' gives 12. A rank line with no number there throws, and the
						// catch below marks the load as failed.
						String[] tmp = line.split("[:]");
						tabletBeachRank = Integer.parseInt(tmp[1]);
					} else if (line.matches("TAB CHALLENGE(.*)")) {
						String[] tmp = line.split("[:]");
						tabletChallengeRank = Integer.parseInt(tmp[1]);
					} else if (line.matches("TAB EXPLOSIVE(.*)")) {
						String[] tmp = line.split("[:]");
						tabletExplosiveRank = Integer.parseInt(tmp[1]);
					} else if (!line.matches("TABLET(.*)")) {
						tabletSb.append(line + "\n");
					}
				}
			}

			// Entered only when the tablet loop stopped on the USER header.
			if (line != null && line.matches("USER(.*)")) {
				while ((line = reader.readLine())!=null) {
					if (line.matches("Success(.*)")) { break; }
					if (line.matches("Error(.*)")) { break; }
					if (line.matches("NAME BEACH(.*)")) {
						String[] tmp = line.split("[:]");
						userBeachRank = Integer.parseInt(tmp[1]);
					} else if (line.matches("NAME CHALLENGE(.*)")) {
						String[] tmp = line.split("[:]");
						userChallengeRank = Integer.parseInt(tmp[1]);
					} else if (line.matches("NAME EXPLOSIVE(.*)")) {
						String[] tmp = line.split("[:]");
						userExplosiveRank = Integer.parseInt(tmp[1]);
					} else if (!line.matches("USER(.*)")) {
						userSb.append(line + "\n");
					}
				}
			}

			// line holds whatever ended the last loop that ran, which can only be a Success line,
			// an Error line or null. Success keeps status 1; null or Error marks the load as
			// failed.
			if (line != null && line.matches("Success(.*)")) { loadStatus = 1;} 
			if (line == null || line.matches("Error(.*)")) { loadStatus = -2;}
			scoreList = sb.toString();
			tabletList = tabletSb.toString();
			userList = userSb.toString();
			
		} catch (Exception e) {
			
			// After a read or rank-parse failure all three list texts are still empty, because
			// they are copied out of the builders only after a complete read. No new list is
			// stored below, though a top list kept in topScores from an earlier call is cleared
			// and inserted again.
			loadStatus = -2;
			userList = "";

		}
		
		try {
			scoreDb = new GameDatabase(getApplicationContext());
			
			// Only text that starts like a JSON array is parsed; an empty or error reply leaves
			// topScores as it was.
			if (scoreList.startsWith("[")) {
				this.topScores = new JSONArray(scoreList);
			}
			// The stored internet rows are cleared only here and only when there is a top list;
			// the tablet and user lists are inserted without clearing. The last argument tags the
			// list (1 top, 2 tablet, 3 user), and showRankedScores asks getTopInternetScore for
			// tags 3 and 2.
			if (this.topScores.length() > 0) {
				scoreDb.clearInternetScores();
				scoreDb.insertInternetScores(this.topScores, -1, -1, -1, 1);
			}
			
			if (tabletList.startsWith("[")) {
				this.tabletScores = new JSONArray(tabletList);
				// The three per-mode ranks from the TAB lines are passed with the tablet rows; the
				// top list gets -1 for all three.
				scoreDb.insertInternetScores(this.tabletScores, tabletBeachRank, tabletChallengeRank, tabletExplosiveRank, 2);
			}
			
			if (userList.startsWith("[")) {
				this.userScores = new JSONArray(userList);
				scoreDb.insertInternetScores(this.userScores, userBeachRank, userChallengeRank, userExplosiveRank, 3);
			}
			
			scoreDb.closeDatabase();
		} catch (JSONException e) {
			// A list that starts with '[' but is not valid JSON marks the load as failed; lists
			// inserted before that point stay in the database.
			loadStatus = -2;
			scoreDb.closeDatabase();
		}
	}
	
	
	// ------------------------------------------------
	// MD5 hex digest of the salt followed by the source text
	// ------------------------------------------------
	private static String computeChecksum(String src) {
		
		@SuppressWarnings("unused") 
		String salt1 = "M" + "D" + "5";
		String salt = "YOUR_CHECKSUM_SALT";
		String checkSrc = salt + src;
		
		byte[] srcBytes;
		try {
	  srcBytes = checkSrc.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
	  throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}
		
		MessageDigest md;
		String ret = null;
		try {
	  md = MessageDigest.getInstance("MD5");
	  ret = bytesToHex(md.digest(srcBytes));
		} catch (NoSuchAlgorithmException e) {
	  throw new RuntimeException("Huh, String should be supported?", e);
		}
		
		return ret;
	}
	
	
	/**
	 * Writes two lowercase hex digits per byte. Masking with 0xFF maps negative bytes to 0 to 255,
	 * so byte -1 becomes 255 and prints 'ff', and values below 16 get a leading zero, so byte 10
	 * prints '0a' instead of 'a'. A 16-byte MD5 digest therefore always gives 32 characters.
	 */
	private static String bytesToHex(byte[] bytes) {

		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte elem : bytes) {
			int octet = elem;
	  if ((octet & 0xFF) < 16) {
	  sb.append("0"); 
	  }		  
	  sb.append(Integer.toHexString(octet&0xFF));
		}
		return sb.toString();

	}
	
	// =================================================================
	// Parse the response from the 'save-score' and display the result
	// to the user
	// =================================================================
	private void parseSaveResponse (BufferedReader reader) {

		this.saveStatus = 1;
		String nehi = "";

		try {

			while ((nehi = reader.readLine()) != null) {
				if (nehi.matches("(.*)Success Save:(.*)")) {
					this.saveStatus = 1;
					break;
				} else if (nehi.matches("(.*)Error Save:(.*)")) {
					this.saveStatus = -2;
					break;
				} else if (nehi.matches("(.*)Warning Save: Low score(.*)")) {
					this.saveStatus = -3;
					break;
				} else if (nehi.matches("(.*)Warning Saved: Saved game(.*)")) {
					this.saveStatus = -4;
					break;			
				}
			}

		} catch (Exception e) {
			// A read failure counts as an error reply (-2), unlike a failed post, which
			// postRequest records as -1.
			this.saveStatus = -2;
		}
	}
	
	
	/**
	 * Hides the name box and the image behind it, and closes the soft keyboard through the name
	 * text box's window token.
	 */
	public final void hideNameEntry() {
		LinearLayout nameBox = (LinearLayout) findViewById(R.id.scoreUserResultLinear);
		nameBox.setVisibility(View.INVISIBLE);
		ImageView nameUnfocus = (ImageView) findViewById(R.id.scoreImageUnfocus);
		nameUnfocus.setVisibility(View.INVISIBLE);			
		EditText boxText = (EditText) findViewById(R.id.enterNameTextBox);
		InputMethodManager mgr = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(boxText.getWindowToken(),0);
	}
	
	/**
	 * Redraws the local board for one mode. Every local row is reset first: the rank cell goes
	 * back to normal weight and the other cells are hidden. The mode's scores are then loaded on a
	 * new GameDatabase instance and read back through the static count and entry accessors, and
	 * rows 0 to count-1 are filled and shown. Rank cells keep their layout text, and local rows
	 * have no country or flag cells.
	 */
	public final void showScoresForMode(int modeId) {
		
		// --------------------------
		// Clear scoreboards
		// --------------------------
		for (int index = 0; index < countries.getScoreCount(true); index++) {
			ScoreRow row = countries.getScore(index, true);
			int rankId = row.getRankId();
			int nameId = row.getNameId();
			int scoreId = row.getScoreId();
			int levelId = row.getLevelId();
			int starsId = row.getStarsId();
			
			TextView rankText = (TextView) findViewById(rankId);
			rankText.setTypeface(Typeface.DEFAULT);
			TextView nameText = (TextView) findViewById(nameId);
			nameText.setVisibility(View.INVISIBLE);
			TextView scoreText = (TextView) findViewById(scoreId);
			scoreText.setVisibility(View.INVISIBLE);
			TextView levelText = (TextView) findViewById(levelId);
			levelText.setVisibility(View.INVISIBLE);
			ImageView starsImage = (ImageView) findViewById(starsId);
			starsImage.setVisibility(View.INVISIBLE);	
		}
		
	    // A new database object is opened on each redraw and closed at the end of the method.
	    scoreDb = new GameDatabase(getApplicationContext());
	    scoreDb.loadLocalScores(modeId);
		int scoreCount = GameDatabase.getLocalScoreCount();

		// Rows past the loaded count stay hidden from the reset above; e.g. two saved scores fill
		// rows 0 and 1 only.
		for (int i = 0; i < scoreCount; i ++) {

			HighScoreEntry highScore = (HighScoreEntry) GameDatabase.getLocalScore(i);

			String user = highScore.getName(); 
			int scr = highScore.getScore();
			int lvl = highScore.getLevel();
			Double sts = highScore.getStars();
			
			int rankLevel = starLevels.findLevelIndex(sts);
			int stars = starLevels.levels[rankLevel].starsImage;
			
			// Score display item ids
			ScoreRow ri = countries.getScore(i, true);
			int rankNo = ri.getRankId();
			int rankUser = ri.getNameId();
			int rankScore = ri.getScoreId();
			int rankLevels = ri.getLevelId();
			int rankStars = ri.getStarsId();
			
			TextView rankNoText = (TextView) findViewById(rankNo);
			TextView rankUserText = (TextView) findViewById(rankUser);
			rankUserText.setText(user);
			TextView rankScoreText = (TextView) findViewById(rankScore);
			rankScoreText.setText(Integer.toString(scr));
			TextView rankLevelText = (TextView) findViewById(rankLevels);
			rankLevelText.setText(Integer.toString(lvl));
			ImageView rankStarsImage = (ImageView) findViewById(rankStars);
			rankStarsImage.setImageResource(stars);
			
			// Same bold rule as the world board: the game uuid and the score must both match the
			// current game.
			if (highScore.getGameUuid().equals(gameId) && scr == score) {
				rankNoText.setTypeface(Typeface.DEFAULT_BOLD);
				rankUserText.setTypeface(Typeface.DEFAULT_BOLD);
				rankScoreText.setTypeface(Typeface.DEFAULT_BOLD);
				rankLevelText.setTypeface(Typeface.DEFAULT_BOLD);
			} else {
				rankNoText.setTypeface(Typeface.DEFAULT);
				rankUserText.setTypeface(Typeface.DEFAULT);
				rankScoreText.setTypeface(Typeface.DEFAULT);
				rankLevelText.setTypeface(Typeface.DEFAULT);				
			}
			
			rankUserText.setVisibility(View.VISIBLE);
			rankScoreText.setVisibility(View.VISIBLE);
			rankLevelText.setVisibility(View.VISIBLE);
			rankStarsImage.setVisibility(View.VISIBLE);	
			
		}
				
		scoreDb.closeDatabase();

	}
	
	// =====================================================================
	// Save the score to the database and sync it up to the internets
	// =====================================================================
	public final void saveScore(String userName) {
		
		mode = this.gamePrefs.getInt("mode", 1);
		score = this.gamePrefs.getInt("score", 900000);
		level = this.gamePrefs.getInt("level", 101);
		int packageCount = this.gamePrefs.getInt("no_packages", 10);

		gameId = gamePrefs.getString("game_id", "");

		// These locals shadow the uuid and countryIso fields and are read fresh from
		// USER_SETTINGS_PREF, with 'USA' as the country when none is stored.
		String uuid = this.userPrefs.getString("uuid", "");
		String countryIso = this.userPrefs.getString("countryiso", "USA");
		
		// default values
		int gameScore = 9999;
				
		// Star count of the ladder rung found for the integer score; it is stored in the local row
		// and posted as STARS.
		int rankLevel = starLevels.findLevelIndex(score);
		Double stars = starLevels.levels[rankLevel].stars;
	
		// create the checksum input
		String checkInput = Integer.toString(score) + uuid;
		
		ContentValues values = new ContentValues();
		
		//=============================================================
		// Save the result to the local database
		// ============================================================
		if (!userName.equals("")) {
			// The local row is written and the name saved to preferences before the upload starts,
			// so the redrawn board and the next visit show them whatever the upload's outcome.
			scoreDb = new GameDatabase(getApplicationContext());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// The current time is wrapped in a date only to be formatted by sdf; the DATE field
			// carries the day in yyyy-MM-dd form.
			Date sqlDate = new Date(System.currentTimeMillis());
			values.put("mode", mode);
			values.put("name", userName);
			values.put("score", score);
			values.put("level", level);
			values.put("stars", stars);
			// The gameuuid column holds gameId, which the bold test in the board redraws compares
			// against.
			values.put("gameuuid", gameId);

	  	    scoreDb.insertLocalScore(values);
	  	    scoreDb.closeDatabase();

			// ------------------------------------------------
			// Save the user name to the preferences
			// ------------------------------------------------	
			this.userPrefsEditor.putString("username", userName);
			this.userPrefsEditor.apply();		
			
			// Redraws the local board for the mode read from the preferences above; the theme is
			// not reapplied here.
			showScoresForMode(mode);
			
			//------------------------------------------------------------
			// Now send the result to the internets
			//------------------------------------------------------------
			
			String checkVal = computeChecksum(checkInput);
			
			 // Post params
			saveParams = new ArrayList(12);
			// Twelve form fields. CHECK is computed from checkInput, which is the score followed
			// by the uuid, the same values sent as SCORE and UUID.
			saveParams.add(new BasicNameValuePair("MODE",Integer.toString(mode)));
			saveParams.add(new BasicNameValuePair("NAME", userName));
			saveParams.add(new BasicNameValuePair("SCORE", Integer.toString(score)));
			saveParams.add(new BasicNameValuePair("LEVEL", Integer.toString(level)));
			saveParams.add(new BasicNameValuePair("STARS", Double.toString(stars)));
			saveParams.add(new BasicNameValuePair("DATE", sdf.format(sqlDate)));
			saveParams.add(new BasicNameValuePair("COUNTRYISO", countryIso));
			saveParams.add(new BasicNameValuePair("UUID", uuid));
			// GAME_SCORE is always the fixed gameScore value set at the top of the method.
			saveParams.add(new BasicNameValuePair("GAME_SCORE", Integer.toString(gameScore)));
			saveParams.add(new BasicNameValuePair("GAMEUUID", gameId));
			saveParams.add(new BasicNameValuePair("PACKAGES", Integer.toString(packageCount)));
			saveParams.add(new BasicNameValuePair("CHECK", checkVal));
			
			// Hands the upload to a ScoreSyncTask with the 'save' argument.
			new ScoreSyncTask(this).execute("save");
		}
		
	}
	
	// =================================================================
	// Send a request to the server
	// =================================================================
	public final void postRequest(String url, int task) throws java.io.IOException {
		
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);
			
			if (task == 0) {				
				//-------------------------------------------
				// Save a score
				//-------------------------------------------
				httppost.setEntity(new UrlEncodedFormEntity(saveParams));
			} else  {
				//---------------------------------------------
				// Retrieve scores
				//---------------------------------------------					 
				httppost.setEntity(new UrlEncodedFormEntity(retrieveParams));
			}
			
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
	
			BufferedReader reader = new BufferedReader
	  (new InputStreamReader(	is, "iso-8859-1"), 8);
			
			if (task == 0) {
				parseSaveResponse(reader);
			}
			// Runs for every task; for a retrieve it is the only parser.
			parseScoreResponse(reader);
			is.close();
			httpclient.getConnectionManager().shutdown();
			
		} catch (Exception e) {
			
			// -1 marks a failed post, as opposed to the -2 the parsers set for error replies and
			// bad data.
			if (task == 0) {
				this.saveStatus = -1;
			} else {
				this.loadStatus = -1;
			}

		}
	}
	
	/**
	 * Flips soundOn and swaps the button image and label. When sound goes off the button gets the
	 * resources named for 'on', and when it comes on it gets the 'off' ones. onCreate calls it
	 * once to draw the starting state.
	 */
	public final void toggleSound() {

		// --------------------------------
		// Toggle sound
		// --------------------------------
		if (soundOn) {
			soundOn = false;
			ImageView soundButton = (ImageView) findViewById(R.id.soundScoreButton);
			soundButton.setImageResource(R.drawable.gray_sound_on_75);
			TextView soundText = (TextView) findViewById(R.id.soundScoreText);
			soundText.setText(R.string.soundOnPlayText);			
		} else {
			soundOn = true;
			ImageView soundButton = (ImageView) findViewById(R.id.soundScoreButton);
			soundButton.setImageResource(R.drawable.gray_sound_off_75);
			TextView soundText = (TextView) findViewById(R.id.soundScoreText);
			soundText.setText(R.string.soundOffPlayText);			
		}
	}
	
	// ==========================================================
	// Display the world-wide ranked scoreboard
	// ==========================================================
	public final void showRankedScores(int modeId) {
		
		// --------------------------
		// Clear scoreboards
		// --------------------------
		for (int index = 0; index < countries.getScoreCount(false); index++) {
			ScoreRow row = countries.getScore(index, false);
			int rankId = row.getRankId();
			int nameId = row.getNameId();
			int scoreId = row.getScoreId();
			int levelId = row.getLevelId();
			int starsId = row.getStarsId();
			int countryId = row.getCountryId();
			int flagId = row.getFlagId();
			
			TextView rankText = (TextView) findViewById(rankId);
			rankText.setText(Integer.toString(index + 1));
			rankText.setTypeface(Typeface.DEFAULT);
			rankText.setVisibility(View.VISIBLE);
			TextView nameText = (TextView) findViewById(nameId);
			nameText.setVisibility(View.INVISIBLE);
			TextView scoreText = (TextView) findViewById(scoreId);
			scoreText.setVisibility(View.INVISIBLE);
			TextView levelText = (TextView) findViewById(levelId);
			levelText.setVisibility(View.INVISIBLE);
			ImageView starsImage = (ImageView) findViewById(starsId);
			starsImage.setVisibility(View.INVISIBLE);
			TextView countryText = (TextView) findViewById(countryId);
			countryText.setVisibility(View.INVISIBLE);
			ImageView flagImage = (ImageView) findViewById(flagId);
			flagImage.setVisibility(View.INVISIBLE);
		}

		
		// Loads the mode's stored internet scores on this instance; the count and entries are read
		// back through GameDatabase's static accessors.
		this.scoreDb = new GameDatabase(getApplicationContext());
		this.scoreDb.loadInternetScores(modeId);
	    int scoreCount = GameDatabase.getInternetScoreCount();
	    HighScoreEntry highScore;
	    
		// After a loaded game the user list (tag 3) is tried first and the tablet list (tag 2) is
		// the fallback; otherwise only the tablet list is consulted.
		if (loaded) {
			highScore = this.scoreDb.getTopInternetScore(modeId, 3);
			if (highScore == null) {
				highScore = this.scoreDb.getTopInternetScore(modeId, 2);
			}
		} else {
			highScore = this.scoreDb.getTopInternetScore(modeId, 2);
		}
		if (highScore != null) {

			// Keeps the numbered rows clear of the own-entry row; e.g. 20 stored scores draw only
			// indexes 0 to 13.
			if (scoreCount >= 14) { scoreCount = 14; }
			
			ScoreRow ownRow = countries.getScore(15, false);
			int ownRankId = ownRow.getRankId();
			
			// Server rank of the player's entry; it replaces a position number in row 15's rank
			// cell.
			int ownRank = highScore.getRank();

			// Get the text views and make invisible the no-score versions
			TextView ownRankText = (TextView) findViewById(ownRankId);
			ownRankText.setText(Integer.toString(ownRank));
			ownRankText.setVisibility(View.VISIBLE);
			// Hides the row-15 placeholders used when there is no own entry, so the cells filled
			// by showScoreRow take their place.
			TextView noInternetTextScores15 = (TextView) findViewById(R.id.no15ScoreNoInternet);
			noInternetTextScores15.setVisibility(View.INVISIBLE);
			TextView noInternetUserScores15 = (TextView) findViewById(R.id.no15ScoreNameInternet);
			noInternetUserScores15.setVisibility(View.INVISIBLE);
			
			TextView noInternetScoreScores15 = (TextView) findViewById(R.id.no15ScoreScoreInternet);
			noInternetScoreScores15.setVisibility(View.INVISIBLE);
			
			TextView noInternetLevelScores15 = (TextView) findViewById(R.id.no15ScoreLevelInternet);
			noInternetLevelScores15.setVisibility(View.INVISIBLE);
			
			TextView noInternetCountryScores15 = (TextView) findViewById(R.id.no15ScoreCountryInternet);
			noInternetCountryScores15.setVisibility(View.INVISIBLE);

			ImageView noInternetFlagScores15 = (ImageView) findViewById(R.id.no15ScoreFlagInternet);
			noInternetFlagScores15.setVisibility(View.INVISIBLE);

			ImageView noInternetStarsScores15 = (ImageView) findViewById(R.id.no15ScoreStarsInternet);
			noInternetStarsScores15.setVisibility(View.INVISIBLE);

			showScoreRow (highScore, ownRow);
			TextView noInternetYourScore = (TextView) findViewById(R.id.no17UserScoreMesage);
			noInternetYourScore.setVisibility(View.VISIBLE);
		} else {
			// Without an own entry the 'your score' message is hidden and row 15 keeps its
			// placeholders.
			TextView noInternetYourScore = (TextView) findViewById(R.id.no17UserScoreMesage);
			noInternetYourScore.setVisibility(View.INVISIBLE);
		}
		
		for (int i = 0; i < scoreCount; i ++) {

			// Numbered rows take the loaded entries in the order the static accessor returns them.
			highScore = (HighScoreEntry) GameDatabase.getInternetScore(i);
			
			// Score display item ids
			ScoreRow ri = countries.getScore(i, false);
			
			showScoreRow (highScore, ri);
		}
		
		this.scoreDb.closeDatabase();
	}

	/**
	 * Flips musicOn and starts or stops playback to match, then swaps the button resources the
	 * same way toggleSound does. Turning off pauses and then stops the player; turning on plays
	 * with argument 3, whereas onResume plays with 1.
	 */
	public final void toggleMusic() {

		// --------------------------------
		// Toggle music
		// --------------------------------
		if (musicOn) {
			musicOn = false;
			MusicPlayer.pause();
			MusicPlayer.stop();
			ImageView musicButton = (ImageView) findViewById(R.id.musicScoreButton);
			musicButton.setImageResource(R.drawable.gray_music_on_75);
			TextView musicText = (TextView) findViewById(R.id.musicScoreText);
			musicText.setText(R.string.musicOnPlayText);
		} else {
			musicOn = true;
			MusicPlayer.play(AHighScoreActivity.this, 3);
			ImageView musicButton = (ImageView) findViewById(R.id.musicScoreButton);
			musicButton.setImageResource(R.drawable.gray_music_off_75);
			TextView musicText = (TextView) findViewById(R.id.musicScoreText);
			musicText.setText(R.string.musicOffPlayText);			
		}
	}

	/**
	 * Closes the screen, returning choice as the result code. Choices 3 and 4 first show the
	 * loading sign. The mode written back to CURRENT_GAME_PREF is the value last set by
	 * applyModeTheme or saveScore, and both toggles are saved to SOUND_SETTINGS_PREF.
	 */
	public final void finishWithResult(int choice) {
		
		SharedPreferences.Editor gamePrefsEditor;
        
		if (choice == 3 || choice == 4) {
			ImageView loadingSign = (ImageView) findViewById(R.id.scorePageLoadingMessage);
			loadingSign.setVisibility(View.VISIBLE);
		}
        

        //---------------------------------------------
        // Update the temp file for the load option
        //---------------------------------------------
        gamePrefsEditor = gamePrefs.edit();
        gamePrefsEditor.putInt("mode", mode);
        gamePrefsEditor.apply();
        
    	// ------------------------------------------
    	// Update the sound/music settings which have
    	// been toggled
    	// ------------------------------------------
        SharedPreferences soundPrefs = getSharedPreferences("SOUND_SETTINGS_PREF", Context.MODE_PRIVATE);
    	SharedPreferences.Editor prefsEditor = soundPrefs.edit();
    	prefsEditor.putBoolean("sound", soundOn);
    	prefsEditor.putBoolean("music", musicOn);
    	prefsEditor.apply();
        
    	// The choice value itself becomes the activity's result code.
    	setResult(choice);
        finish();
        
	}

	// ---------------------------------------------------------
	// Apply the colours and title of the given mode
	// ---------------------------------------------------------
	public final void applyModeTheme(int modeId) { 
		
		this.mode = modeId;
		
		TextView modeLabel = (TextView) findViewById(R.id.scoreModeTitleLabel);
		TableLayout scoreTable = (TableLayout) findViewById(R.id.scoreTable);
		TableLayout internetScoreTable = (TableLayout) findViewById(R.id.scoreInternetTable);
		Button modeOneButton = (Button) findViewById(R.id.scoreBeachScoreButton);
		Button modeTwoButton = (Button) findViewById(R.id.scoreChallengeScoreButton);
		Button modeThreeButton = (Button) findViewById(R.id.scoreExplosiveScoreButton);
		TableLayout nameEntry = (TableLayout) findViewById(R.id.enterNameTable);
		RelativeLayout scoreResult = (RelativeLayout) findViewById(R.id.scoreResult);
		
		if (this.mode == 1) {
			modeLabel.setText(R.string.scoreBeachLabel);
			scoreTable.setBackgroundResource(R.drawable.score_list_background_green);
			internetScoreTable.setBackgroundResource(R.drawable.score_list_background_green);
			modeOneButton.setTextColor(getResources().getColor(R.color.gray));
			modeTwoButton.setTextColor(getResources().getColor(R.color.extraDarkGray));
			modeThreeButton.setTextColor(getResources().getColor(R.color.extraDarkGray));
			nameEntry.setBackgroundResource(R.drawable.name_background_green);
			scoreResult.setBackgroundResource(R.drawable.score_result_background_green);
		} else if (this.mode == 2) {
			modeLabel.setText(R.string.scoreChallengeLabel);
			scoreTable.setBackgroundResource(R.drawable.score_list_background_blue);
			internetScoreTable.setBackgroundResource(R.drawable.score_list_background_blue);
			modeOneButton.setTextColor(getResources().getColor(R.color.extraDarkGray));
			modeTwoButton.setTextColor(getResources().getColor(R.color.gray));
			modeThreeButton.setTextColor(getResources().getColor(R.color.extraDarkGray));
			nameEntry.setBackgroundResource(R.drawable.name_background_blue);
			scoreResult.setBackgroundResource(R.drawable.score_result_background_blue);
		} else {
			modeLabel.setText(R.string.scoreExplosiveLabel);
			scoreTable.setBackgroundResource(R.drawable.score_list_background_orange);
			internetScoreTable.setBackgroundResource(R.drawable.score_list_background_orange);
			modeOneButton.setTextColor(getResources().getColor(R.color.extraDarkGray));
			modeTwoButton.setTextColor(getResources().getColor(R.color.extraDarkGray));
			modeThreeButton.setTextColor(getResources().getColor(R.color.gray));
			nameEntry.setBackgroundResource(R.drawable.name_background_orange);
			scoreResult.setBackgroundResource(R.drawable.score_result_background_orange);
		}
		return;
	}

    @Override
	protected void onPause() {
    	// Sound effects are released and the music stopped only while musicOn is set, the same
    	// flag onResume checks before playing again.
    	if (musicOn && SoundEffects.isInitialized()) { SoundEffects.release(); } 
    	if (musicOn) { MusicPlayer.pause(); MusicPlayer.stop(); }
		super.onPause();
	}

	@Override
	protected void onResume() {
    	super.onResume();
    	// Plays with argument 1 whenever music is on, including right after onCreate.
    	if (musicOn) { MusicPlayer.play(getApplicationContext(), 1); } 
	}

    /**
     * Takes the result code as an index into the country table: the country's code is stored as
     * countryiso and its name and flag are shown. A negative result code, or a request code not
     * below the country count, returns without any change. The country table is cleared on both
     * paths.
     */
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
    	super.onActivityResult(requestCode, resultCode, data);
        
    	// -------------------------------------------
    	// Apply the selected country
    	// -------------------------------------------
		countries.initCountries();
		 
    	if (resultCode < 0 || requestCode >= countries.getCountryCount()) { countries.clear(); return; }
    	String countrySelection = countries.getCountryCode(resultCode);
    	
        // Stored at once, so a later saveScore, which reads countryiso from preferences, posts the
        // new country.
        this.userPrefsEditor.putString("countryiso", countrySelection);
        this.userPrefsEditor.apply();
        
        String countryName = countries.getCountryName(resultCode);
    	TextView countryText = (TextView) findViewById(R.id.countryName);
    	countryText.setText(countryName);
        
    	int flagId = countries.getFlagId(resultCode);
    	ImageView flagImage = (ImageView) findViewById(R.id.countryFlag);
    	flagImage.setImageResource(flagId);
        
    	countries.clear();
    	
	}		

    /**
     * Builds the screen in a fixed order: preferences and intent settings, player identity, toggle
     * buttons, row tables, the star ladder, the local rank, the result panel, the theme, the local
     * board, the retrieve request and the touch listeners. The ladder must exist before the result
     * panel and showScoresForMode use it, and the uuid must be stored before retrieveParams reads
     * it back.
     */
    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.high_score);

        this.userPrefs = getSharedPreferences("USER_SETTINGS_PREF", Context.MODE_PRIVATE);
        this.userPrefsEditor = userPrefs.edit();
        gamePrefs = getSharedPreferences("CURRENT_GAME_PREF", Context.MODE_PRIVATE);		
        mode = gamePrefs.getInt("mode", 1);
        score = gamePrefs.getInt("score", 0);
        level = gamePrefs.getInt("level", 1);
        
        //-----------------------------------------------------
        // Get the settings from the intent
        //-----------------------------------------------------
        loaded = getIntent().getExtras().getBoolean("loaded");
        soundOn = getIntent().getExtras().getBoolean("sound");
        musicOn = getIntent().getExtras().getBoolean("music");
        this.uuid = this.userPrefs.getString("uuid", "");
        // The uuid is created once and reused from preferences on every later visit.
        if (this.uuid.equals("")) {
        	this.uuid = UUID.randomUUID().toString();
        	this.userPrefsEditor.putString("uuid", this.uuid);
            this.userPrefsEditor.apply();
        }
        this.countryIso = this.userPrefs.getString("countryiso", "");
        if (this.countryIso.equals("")) {
        	// The fallback country is the locale's three-letter ISO code, e.g. 'USA' for a United
        	// States locale.
        	this.countryIso = getResources().getConfiguration().locale.getISO3Country();
            this.userPrefsEditor.putString("countryiso", countryIso);
            this.userPrefsEditor.apply();
        }
        this.username = this.userPrefs.getString("username", "");
        
        // --------------------------------
        // Set the toggle buttons
        // --------------------------------
        if (soundOn) {
        	soundOn = false;
        } else {
        	soundOn = true;
        }
        this.toggleSound();
        if (musicOn) {
        	musicOn = false;
        } else {
        	musicOn = true;
        }
        this.toggleMusic();
        
        //-----------------------------------------------------------
        // Load the scoreboard
        //-----------------------------------------------------------
        this.countries = new CountryList();
        this.countries.initCountries();
        this.countries.initLocalScores();
        this.countries.initInternetScores();
        
        starLevels = new ThresholdTable();
		// 111 rungs, from 0 to 55 stars in half-star steps, each holding a score threshold, a star
		// value, a small image and a big image. Both thresholds and star values rise strictly down
		// the list. findLevelIndex is called with a score in onCreate and saveScore and with a
		// star value in the board methods.
		StarLevel levels[] = 
				{new StarLevel(20000, 0.0, R.drawable.stars_0_1, R.drawable.big_stars_0_1),
				 new StarLevel(30000, 0.5, R.drawable.stars_h_1, R.drawable.big_stars_h_1),
				 new StarLevel(50000, 1.0, R.drawable.stars_1_1, R.drawable.big_stars_1_1),
				 new StarLevel(100000, 1.5, R.drawable.stars_1h_1, R.drawable.big_stars_1h_1),
				 new StarLevel(200000, 2.0, R.drawable.stars_2_1, R.drawable.big_stars_2_1),
				 new StarLevel(300000, 2.5, R.drawable.stars_2h_1, R.drawable.big_stars_2h_1),
				 new StarLevel(400000, 3.0, R.drawable.stars_3_1, R.drawable.big_stars_3_1),
				 new StarLevel(500000, 3.5, R.drawable.stars_3h_1, R.drawable.big_stars_3h_1),
				 new StarLevel(600000, 4.0, R.drawable.stars_4_1, R.drawable.big_stars_4_1),
				 new StarLevel(700000, 4.5, R.drawable.stars_4h_1, R.drawable.big_stars_4h_1),
				 new StarLevel(720000, 5.0, R.drawable.stars_5_1, R.drawable.big_stars_5_1),
				 new StarLevel(730000, 5.5, R.drawable.stars_h_2, R.drawable.big_stars_h_2),
				 new StarLevel(750000, 6.0, R.drawable.stars_1_2, R.drawable.big_stars_1_2),
				 new StarLevel(800000, 6.5, R.drawable.stars_1h_2, R.drawable.big_stars_1h_2),
				 new StarLevel(900000, 7.0, R.drawable.stars_2_2, R.drawable.big_stars_2_2),
				 new StarLevel(1000000, 7.5, R.drawable.stars_2h_2, R.drawable.big_stars_2h_2),
				 new StarLevel(1100000, 8.0, R.drawable.stars_3_2, R.drawable.big_stars_3_2),
				 new StarLevel(1200000, 8.5, R.drawable.stars_3h_2, R.drawable.big_stars_3h_2),
				 new StarLevel(1300000, 9.0, R.drawable.stars_4_2, R.drawable.big_stars_4_2),
				 new StarLevel(1400000, 9.5, R.drawable.stars_4h_2, R.drawable.big_stars_4h_2),
				 new StarLevel(1420000, 10.0, R.drawable.stars_5_2, R.drawable.big_stars_5_2),
				 new StarLevel(1430000, 10.5, R.drawable.stars_h_3, R.drawable.big_stars_h_3),
				 new StarLevel(1450000, 11.0, R.drawable.stars_1_3, R.drawable.big_stars_1_3),
				 new StarLevel(1500000, 11.5, R.drawable.stars_1h_3, R.drawable.big_stars_1h_3),
				 new StarLevel(1600000, 12.0, R.drawable.stars_2_3, R.drawable.big_stars_2_3),
				 new StarLevel(1700000, 12.5, R.drawable.stars_2h_3, R.drawable.big_stars_2h_3),
				 new StarLevel(1800000, 13.0, R.drawable.stars_3_3, R.drawable.big_stars_3_3),
				 new StarLevel(1900000, 13.5, R.drawable.stars_3h_3, R.drawable.big_stars_3h_3),
				 new StarLevel(2000000, 14.0, R.drawable.stars_4_3, R.drawable.big_stars_4_3),
				 new StarLevel(2100000, 14.5, R.drawable.stars_4h_3, R.drawable.big_stars_4h_3),
				 new StarLevel(2120000, 15.0, R.drawable.stars_5_3, R.drawable.big_stars_5_3),
				 new StarLevel(2130000, 15.5, R.drawable.stars_h_4, R.drawable.big_stars_h_4),
				 new StarLevel(2150000, 16.0, R.drawable.stars_1_4, R.drawable.big_stars_1_4),
				 new StarLevel(2200000, 16.5, R.drawable.stars_1h_4, R.drawable.big_stars_1h_4),
				 new StarLevel(2300000, 17.0, R.drawable.stars_2_4, R.drawable.big_stars_2_4),
				 new StarLevel(2400000, 17.5, R.drawable.stars_2h_4, R.drawable.big_stars_2h_4),
				 new StarLevel(2500000, 18.0, R.drawable.stars_3_4, R.drawable.big_stars_3_4),
				 new StarLevel(2600000, 18.5, R.drawable.stars_3h_4, R.drawable.big_stars_3h_4),
				 new StarLevel(2700000, 19.0, R.drawable.stars_4_4, R.drawable.big_stars_4_4),
				 new StarLevel(2800000, 19.5, R.drawable.stars_4h_4, R.drawable.big_stars_4h_4),
				 new StarLevel(2820000, 20.0, R.drawable.stars_5_4, R.drawable.big_stars_5_4),
				 new StarLevel(2830000, 20.5, R.drawable.stars_h_5, R.drawable.big_stars_h_5),
				 new StarLevel(2850000, 21.0, R.drawable.stars_1_5, R.drawable.big_stars_1_5),
				 new StarLevel(2900000, 21.5, R.drawable.stars_1h_5, R.drawable.big_stars_1h_5),
				 new StarLevel(3000000, 22.0, R.drawable.stars_2_5, R.drawable.big_stars_2_5),
				 new StarLevel(3100000, 22.5, R.drawable.stars_2h_5, R.drawable.big_stars_2h_5),
				 new StarLevel(3200000, 23.0, R.drawable.stars_3_5, R.drawable.big_stars_3_5),
				 new StarLevel(3300000, 23.5, R.drawable.stars_3h_5, R.drawable.big_stars_3h_5),
				 new StarLevel(3400000, 24.0, R.drawable.stars_4_5, R.drawable.big_stars_4_5),
				 new StarLevel(3500000, 24.5, R.drawable.stars_4h_5, R.drawable.big_stars_4h_5),
				 new StarLevel(3520000, 25.0, R.drawable.stars_5_5, R.drawable.big_stars_5_5),
				 new StarLevel(3530000, 25.5, R.drawable.stars_h_6, R.drawable.big_stars_h_6),
				 new StarLevel(3550000, 26.0, R.drawable.stars_1_6, R.drawable.big_stars_1_6),
				 new StarLevel(3600000, 26.5, R.drawable.stars_1h_6, R.drawable.big_stars_1h_6),
				 new StarLevel(3700000, 27.0, R.drawable.stars_2_6, R.drawable.big_stars_2_6),
				 new StarLevel(3800000, 27.5, R.drawable.stars_2h_6, R.drawable.big_stars_2h_6),
				 new StarLevel(3900000, 28.0, R.drawable.stars_3_6, R.drawable.big_stars_3_6),
				 new StarLevel(4000000, 28.5, R.drawable.stars_3h_6, R.drawable.big_stars_3h_6),
				 new StarLevel(4100000, 29.0, R.drawable.stars_4_6, R.drawable.big_stars_4_6),
				 new StarLevel(4200000, 29.5, R.drawable.stars_4h_6, R.drawable.big_stars_4h_6),
				 new StarLevel(4220000, 30.0, R.drawable.stars_5_6, R.drawable.big_stars_5_6),
				 new StarLevel(4230000, 30.5, R.drawable.stars_h_7, R.drawable.big_stars_h_7),
				 new StarLevel(4250000, 31.0, R.drawable.stars_1_7, R.drawable.big_stars_1_7),
				 new StarLevel(4300000, 31.5, R.drawable.stars_1h_7, R.drawable.big_stars_1h_7),
				 new StarLevel(4400000, 32.0, R.drawable.stars_2_7, R.drawable.big_stars_2_7),
				 new StarLevel(4500000, 32.5, R.drawable.stars_2h_7, R.drawable.big_stars_2h_7),
				 new StarLevel(4600000, 33.0, R.drawable.stars_3_7, R.drawable.big_stars_3_7),
				 new StarLevel(4700000, 33.5, R.drawable.stars_3h_7, R.drawable.big_stars_3h_7),
				 new StarLevel(4800000, 34.0, R.drawable.stars_4_7, R.drawable.big_stars_4_7),
				 new StarLevel(4900000, 34.5, R.drawable.stars_4h_7, R.drawable.big_stars_4h_7),
				 new StarLevel(4920000, 35.0, R.drawable.stars_5_7, R.drawable.big_stars_5_7),
				 new StarLevel(4930000, 35.5, R.drawable.stars_h_8, R.drawable.big_stars_h_8),
				 new StarLevel(4950000, 36.0, R.drawable.stars_1_8, R.drawable.big_stars_1_8),
				 new StarLevel(5000000, 36.5, R.drawable.stars_1h_8, R.drawable.big_stars_1h_8),
				 new StarLevel(5100000, 37.0, R.drawable.stars_2_8, R.drawable.big_stars_2_8),
				 new StarLevel(5200000, 37.5, R.drawable.stars_2h_8, R.drawable.big_stars_2h_8),
				 new StarLevel(5300000, 38.0, R.drawable.stars_3_8, R.drawable.big_stars_3_8),
				 new StarLevel(5400000, 38.5, R.drawable.stars_3h_8, R.drawable.big_stars_3h_8),
				 new StarLevel(5500000, 39.0, R.drawable.stars_4_8, R.drawable.big_stars_4_8),
				 new StarLevel(5600000, 39.5, R.drawable.stars_4h_8, R.drawable.big_stars_4h_8),
				 new StarLevel(5620000, 40.0, R.drawable.stars_5_8, R.drawable.big_stars_5_8),
				 new StarLevel(5630000, 40.5, R.drawable.stars_h_9, R.drawable.big_stars_h_9),
				 new StarLevel(5650000, 41.0, R.drawable.stars_1_9, R.drawable.big_stars_1_9),
				 new StarLevel(5700000, 41.5, R.drawable.stars_1h_9, R.drawable.big_stars_1h_9),
				 new StarLevel(5800000, 42.0, R.drawable.stars_2_9, R.drawable.big_stars_2_9),
				 new StarLevel(5900000, 42.5, R.drawable.stars_2h_9, R.drawable.big_stars_2h_9),
				 new StarLevel(6000000, 43.0, R.drawable.stars_3_9, R.drawable.big_stars_3_9),
				 new StarLevel(6100000, 43.5, R.drawable.stars_3h_9, R.drawable.big_stars_3h_9),
				 new StarLevel(6200000, 44.0, R.drawable.stars_4_9, R.drawable.big_stars_4_9),
				 new StarLevel(6300000, 44.5, R.drawable.stars_4h_9, R.drawable.big_stars_4h_9),
				 new StarLevel(6320000, 45.0, R.drawable.stars_5_9, R.drawable.big_stars_5_9),
				 new StarLevel(6330000, 45.5, R.drawable.stars_h_10, R.drawable.big_stars_h_10),
				 new StarLevel(6350000, 46.0, R.drawable.stars_1_10, R.drawable.big_stars_1_10),
				 new StarLevel(6400000, 46.5, R.drawable.stars_1h_10, R.drawable.big_stars_1h_10),
				 new StarLevel(6500000, 47.0, R.drawable.stars_2_10, R.drawable.big_stars_2_10),
				 new StarLevel(6600000, 47.5, R.drawable.stars_2h_10, R.drawable.big_stars_2h_10),
				 new StarLevel(6700000, 48.0, R.drawable.stars_3_10, R.drawable.big_stars_3_10),
				 new StarLevel(6800000, 48.5, R.drawable.stars_3h_10, R.drawable.big_stars_3h_10),
				 new StarLevel(6900000, 49.0, R.drawable.stars_4_10, R.drawable.big_stars_4_10),
				 new StarLevel(7000000, 49.5, R.drawable.stars_4h_10, R.drawable.big_stars_4h_10),
				 new StarLevel(7020000, 50.0, R.drawable.stars_5_10, R.drawable.big_stars_5_10),
				 new StarLevel(7030000, 50.5, R.drawable.stars_h_11, R.drawable.big_stars_h_11),
				 new StarLevel(7050000, 51.0, R.drawable.stars_1_11, R.drawable.big_stars_1_11),
				 new StarLevel(7100000, 51.5, R.drawable.stars_1h_11, R.drawable.big_stars_1h_11),
				 new StarLevel(7200000, 52.0, R.drawable.stars_2_11, R.drawable.big_stars_2_11),
				 new StarLevel(7300000, 52.5, R.drawable.stars_2h_11, R.drawable.big_stars_2h_11),
				 new StarLevel(7400000, 53.0, R.drawable.stars_3_11, R.drawable.big_stars_3_11),
				 new StarLevel(7500000, 53.5, R.drawable.stars_3h_11, R.drawable.big_stars_3h_11),
				 new StarLevel(7600000, 54.0, R.drawable.stars_4_11, R.drawable.big_stars_4_11),
				 new StarLevel(7700000, 54.5, R.drawable.stars_4h_11, R.drawable.big_stars_4h_11),
				 new StarLevel(7720000, 55.0, R.drawable.stars_5_11, R.drawable.big_stars_5_11)};
		starLevels.levels = levels;

        // Set the mode ranking
        scoreDb = new GameDatabase(getApplicationContext());
        // Local rank of the current score within this mode, looked up with an empty name; it is
        // shown only on the result panel.
        int rn = scoreDb.getRankByName(this.mode, score, "");
        
        String rank = "Rank No: " + Integer.toString(rn);
    	scoreDb.closeDatabase();
        
        // --------------------------------
        // Are we loading in the page?
        // --------------------------------
        countries.initCountries();
        // Without a loaded game the name entry is hidden and the result panel is left unfilled.
        if (!loaded) {
        	ImageView nameUnfocus = (ImageView) findViewById(R.id.scoreImageUnfocus);
        	nameUnfocus.setVisibility(View.INVISIBLE);
        	LinearLayout nameBox = (LinearLayout) findViewById(R.id.scoreUserResultLinear);
        	nameBox.setVisibility(View.INVISIBLE);
        } else {
        	// --------------------------------
        	// Show the name entry
        	// --------------------------------
        	ImageView nameUnfocus = (ImageView) findViewById(R.id.scoreImageUnfocus);
        	nameUnfocus.setVisibility(View.VISIBLE);
        	LinearLayout nameBox = (LinearLayout) findViewById(R.id.scoreUserResultLinear);
        	nameBox.setVisibility(View.VISIBLE);
        	// --------------------------------
        	// Set the scores
        	// --------------------------------
        	int rankLevel = starLevels.findLevelIndex(score);
        	// The big star image comes from the rung found for the integer score, the same lookup
        	// saveScore uses for the stored star value.
        	int bigStars = starLevels.levels[rankLevel].bigStarsImage;
        	TextView scoreScr = (TextView) findViewById(R.id.scoreScoreText);
        	scoreScr.setText("Score: " + Integer.toString(score));
        	TextView levelScr = (TextView) findViewById(R.id.levelScoreText);
        	levelScr.setText("Levels Played: " + Integer.toString(level));
        	TextView rankingScr = (TextView) findViewById(R.id.rankingNoScoreText);
        	rankingScr.setText(rank);
        	ImageView starScr = (ImageView) findViewById(R.id.starsScoreImage);
        	starScr.setImageResource(bigStars);
        	// --------------------------------
        	// Set the country
        	// --------------------------------
        	String country = countries.getCountryNameByCode(countryIso);
        	int flagId = countries.getFlagIdByCode(countryIso);
        	TextView countryScr = (TextView) findViewById(R.id.countryName);
        	countryScr.setText(country);
        	ImageView flagScr = (ImageView) findViewById(R.id.countryFlag);
        	flagScr.setImageResource(flagId);
        }
        countries.clear();

        
        // --------------------------------
    	// Set the page theme based on the mode
    	// --------------------------------
    	applyModeTheme(this.mode);
        
        // --------------------------------
        // Show the local scores of the current mode
        // --------------------------------
        showScoresForMode(this.mode);
        
        // --------------------------------
        // Send the retrieve score request
        // --------------------------------
        retrieveParams = new ArrayList(3);
        // MODE, UUID and NAME are read back from preferences, so the uuid created above is
        // included; NAME is empty until a name has been saved once.
        retrieveParams.add(new BasicNameValuePair("MODE",Integer.toString(this.mode)));    
        retrieveParams.add(new BasicNameValuePair("UUID",this.userPrefs.getString("uuid", "")));    
        retrieveParams.add(new BasicNameValuePair("NAME",this.userPrefs.getString("username", "")));    

        // Starts a ScoreSyncTask with the 'retrieve' argument only after the local board is drawn.
        new ScoreSyncTask(this).execute("retrieve");        
        
        
        //==============================================
        // =====
        // Score display window functionality
        // =====
        //==============================================
        
        
      //-------------------------------------------------
        // Clicking on the Country
        //-------------------------------------------------
        
        TextView countryName = (TextView) this.findViewById(R.id.countryName);
        // Each control gets its own listener object holding this activity, through which it can
        // reach public methods such as saveScore, toggleMusic, showScoresForMode or
        // finishWithResult.
        countryName.setOnTouchListener(new CountrySelectListener(this));
   
      //-------------------------------------------------
        // Accept user name text
        //-------------------------------------------------
        
        Button acceptButton = (Button) this.findViewById(R.id.scoreAcceptNameButton);
        acceptButton.setOnTouchListener(new NameSubmitListener(this));
        
      //-------------------------------------------------
        // Clear user name text
        //-------------------------------------------------
        
        Button clearButton = (Button) this.findViewById(R.id.scoreClearNameButton);
        clearButton.setOnTouchListener(new NameClearListener(this));

        //-------------------------------------------------
        // Cancel user name text
        //-------------------------------------------------
        
        Button cancelButton = (Button) this.findViewById(R.id.scoreCancelNameButton);
        cancelButton.setOnTouchListener(new HighScoreConfirmListener(this));
     
        //----------------------------------------------------------
        // Clicking new game
        //----------------------------------------------------------
        
        Button newGameButton = (Button) this.findViewById(R.id.scoreNewGameButton);
        newGameButton.setOnTouchListener(new HighScoreSelectThirdListener(this));
        
        //----------------------------------------------------------
        // Clicking load game
        //----------------------------------------------------------
        
        Button loadGameButton = (Button) this.findViewById(R.id.scoreLoadGameButton);
        loadGameButton.setOnTouchListener(new HighScoreLoadCheckListener(this));
        
        //----------------------------------------------------------
        // Clicking main menu
        //----------------------------------------------------------
        
        Button mainMenuButton = (Button) this.findViewById(R.id.scoreMainMenuButton);
        mainMenuButton.setOnTouchListener(new HighScoreTabZeroListener(this));
        
        //----------------------------------------------------------
        // Clicking on the X image button
        //----------------------------------------------------------
        
        ImageView exitImageButton = (ImageView) this.findViewById(R.id.exitScoreButton);
        exitImageButton.setOnTouchListener(new HighScoreSelectNinthListener(this));
        
        //----------------------------------------------------------
        // Clicking on the back image button
        //----------------------------------------------------------   
        
        ImageView menuImageButton = (ImageView) this.findViewById(R.id.menuScoreButton);
        menuImageButton.setOnTouchListener(new HighScoreSelectFirstListener(this));

        //======================================
        // Music button functionality
        //======================================
        
        ImageView musicImageButton = (ImageView) this.findViewById(R.id.musicScoreButton);
        musicImageButton.setOnTouchListener(new HighScoreLoadListener(this));
        
        //======================================
        // Sound button functionality
        //======================================
        
        ImageView soundImageButton = (ImageView) this.findViewById(R.id.soundScoreButton);
        soundImageButton.setOnTouchListener(new HighScoreBackListener(this));

        //----------------------------------------------------------
        // BEACH MODE SELECTION
        //----------------------------------------------------------
        
        Button beachScoreButton = (Button) this.findViewById(R.id.scoreBeachScoreButton);
        // The three mode buttons correspond to the three themes set by applyModeTheme, whose
        // button colours mark the selected one.
        beachScoreButton.setOnTouchListener(new BeachModeListener(this));
        
        //----------------------------------------------------------
        // CHALLENGE MODE SELECTION
        //----------------------------------------------------------
        
        Button challengeScoreButton = (Button) this.findViewById(R.id.scoreChallengeScoreButton);
        challengeScoreButton.setOnTouchListener(new ChallengeModeListener(this));
        
        //----------------------------------------------------------
        // EXPLOSIVE MODE SELECTION
        //----------------------------------------------------------
        
        Button explosiveScoreButton = (Button) this.findViewById(R.id.scoreExplosiveScoreButton);
        explosiveScoreButton.setOnTouchListener(new ExplosiveModeListener(this));	
        
        //----------------------------------------------------------
        // Load Error hide button
        //----------------------------------------------------------
        
        Button errorOkButton = (Button) this.findViewById(R.id.loadingErrorButton);
        // The last listener wired belongs to the loading-error panel's button.
        errorOkButton.setOnTouchListener(new HideLoadErrorListener(this));

    }
}
