/*
 * Wraps one writable SQLite connection that holds local high scores, downloaded internet high
 * scores and the list of used images. The load methods query a table, build HighScoreEntry objects
 * and store them in static arrays. The static count and get methods then read those arrays, so
 * loadLocalScores or loadInternetScores must run before their matching getters, which fail while
 * the array is still null. insertInternetScores and saveUsedImages write many rows inside one
 * transaction with an InsertHelper, and the clear methods empty a table. The connection opened in
 * the constructor serves every method until closeDatabase closes it.
 */
package com.dortano.fotofun1;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameDatabase {
  /**
   * Holding objects for local and internet high scores loaded into memory
   */
  private static Object[] localScores, internetScores;
  /**
   * SQLite database object
   */
  private SQLiteDatabase database;
  /**
   * Holds context passed to class
   */
  private Context context;
  
  /**
   * Constructor for Game Database object
   * @param ctxt - context used to open the database
   */
  public GameDatabase(Context ctxt) {
    context = ctxt;
    // The helper is asked for a writable database at once, so construction opens the database and
    // every later query and insert uses this one connection.
    database = new DatabaseHelper(context).getWritableDatabase(); 
  }
  
  /**
   * Returns the number of rows kept by the last loadLocalScores call: at most 15, and 0 when the
   * query found none.
   */
  public static int getLocalScoreCount() {
    return localScores.length;
  }
  
  /**
   * Counts the rows from the last loadInternetScores call, at most 16.
   */
  public static int getInternetScoreCount() {
    return internetScores.length;
  }

  /**
   * Entries are in query order, so index 0 holds the highest score, and each element is a
   * HighScoreEntry.
   */
  public static Object getLocalScore(int scoreIndex) {
    return localScores[scoreIndex];
  }
  
  public static Object getInternetScore(int scoreIndex) {
    return internetScores[scoreIndex];
  }
  
   /**
    * Reads up to 15 rows of the given mode, ordered by score and then level, both highest first,
    * and then by name. Returns 1 when at least one row was read and 0 otherwise.
    */
   public final int loadLocalScores(int mode) {
    
    int isDataAvailable = 0;
    // If the query throws, the getters see null rather than the rows of a previous load.
    localScores = null;
    ArrayList<HighScoreEntry> tempList = new ArrayList<HighScoreEntry>();
    
    String queryString = "SELECT MODE, NAME, SCORE, LEVEL, STARS, GAMEUUID from high_score_local " +
                         "WHERE MODE = " + mode + " " +
                         "order by SCORE desc, LEVEL desc, NAME LIMIT 15";
    
    Cursor cursor = database.rawQuery(queryString, null);
  
    if (cursor.moveToFirst()) {
      do {
        String currentName = cursor.getString(1);
        int currentScore = cursor.getInt(2);
        int currentLevel = cursor.getInt(3);
        double currentStars = cursor.getDouble(4);
        String currentGameUUID = cursor.getString(5);
        
        // Local rows carry no country, so the country string is empty, the score type is fixed at
        // 1 and the ranking at 0.
        tempList.add(new HighScoreEntry(mode, currentName, currentScore, currentLevel, currentStars, "", "", currentGameUUID, 1, 0));
      }
      while (cursor.moveToNext());
      
      isDataAvailable = 1;
    }
    cursor.close();
    // With no rows this is an empty array, so the count getter returns 0 rather than failing.
    localScores = tempList.toArray();
    return isDataAvailable;
  }
  
  /**
   * The rank is one plus the number of rows of the mode that score strictly higher, optionally
   * limited to one name. For example, with stored scores 900, 700 and 500 and a score of 600, two
   * rows are higher and the rank is 3; equal scores do not push the rank down.
   */
  public final int getRankByName(int mode, int score, String name) {
    
    int playerRank = 0;
    Cursor cursor;
    String countQuery;
    String[] queryArgs = null;
    
    // An empty name counts every player, while a non-empty one is bound as a query argument.
    if (!name.equals("")) {
      countQuery = "SELECT COUNT(*) FROM high_score_local WHERE MODE = " + mode + " and SCORE > " + score + 
                    " and NAME = ?";
      queryArgs = new String[] { name };
    }
    else
      countQuery = "SELECT COUNT(*) FROM high_score_local WHERE MODE = " + mode + " and SCORE > " + score;
    
    cursor = database.rawQuery(countQuery, queryArgs);
    
    if (cursor.moveToFirst()) {
      // COUNT(*) always yields one row, so this branch runs and the rank is at least 1.
      playerRank = cursor.getInt(0) + 1;
    }
    cursor.close();
    return playerRank;
  }
  
  /**
   * Returns the highest score of the mode, taken from the local table when local is true and from
   * the internet table otherwise.
   */
  public final int getMaxScore(int mode, Boolean local) {
    int maxScore = 0;
    
    String sqlQuery = "SELECT MAX(SCORE) FROM " + (local ? "high_score_local" : "high_score_internet") + " WHERE MODE =" + mode;
    Cursor cursor = database.rawQuery(sqlQuery, null);
    if (cursor.moveToFirst())
      maxScore = cursor.getInt(0);
    cursor.close();
    
    return maxScore;    
  }

  /**
   * Returns null when there is no positive top score for the mode and score type, else the row
   * with the highest score.
   */
  public final HighScoreEntry getTopInternetScore(int mode, int scoreType) {
    
    HighScoreEntry highScore = null;
    String queryString = "SELECT MAX(SCORE) FROM high_score_internet " +
                         "WHERE MODE = " + mode + " and SCORETYPE = " + scoreType;
    Cursor cursor = database.rawQuery(queryString, null);
    if (cursor.moveToFirst()) {
      int maxScore = cursor.getInt(0);
      
      // A top score of 0 or less is treated as no score, and the method returns null without
      // running a second query.
      if (maxScore > 0) {
        queryString = "SELECT RANKING, NAME, SCORE, LEVEL, STARS, COUNTRYISO, GAMEUUID FROM high_score_internet " +
                      "WHERE MODE = " + mode + " and SCORETYPE = " + scoreType +
                      " ORDER BY SCORE DESC LIMIT 1" ;
        // The first cursor is closed before the variable is reused, so the close at the end
        // releases only the second one.
        cursor.close();
        cursor = database.rawQuery(queryString, null);
        if (cursor.moveToFirst()) {
                
          int tempRanking = cursor.getInt(0);
          String currentName = cursor.getString(1);
          int currentScore = cursor.getInt(2);
          int currentLevel = cursor.getInt(3);
          Double currentStars = cursor.getDouble(4);
          String countryISO = cursor.getString(5);
          String gameUUID = cursor.getString(6);
        
          // Unlike the list loaders, this entry keeps the stored country code, the given score
          // type and the stored ranking.
          highScore = new HighScoreEntry(mode, currentName, currentScore, currentLevel, currentStars, countryISO, "", gameUUID, scoreType, tempRanking);
        }
      }
    }
    cursor.close();
    return highScore;
  }
  
  public final void clearInternetScores() {
    // Removes every row of the internet table, whatever its mode or score type.
    database.delete("high_score_internet", null, null);
  }
  
  /**
   * Insert saved score using ContentValues 
   */
  public final void insertLocalScore(ContentValues cv) {
    database.insert("high_score_local", null, cv);
  }
  
  /**
   * Writes each JSON entry as a row of the internet table in one transaction. The three rank
   * arguments supply the ranking column for each mode, and scoreType is stored on every row.
   */
  public final void insertInternetScores(JSONArray jsonArray, int beachRank, 
                                         int challengeRank, int explosiveRank, int scoreType) {
    DatabaseUtils.InsertHelper iHelp = new DatabaseUtils.InsertHelper(database, "high_score_internet");
    
    // Column indexes are looked up once, so each row only binds values by index.
    final int mode = iHelp.getColumnIndex("mode");
    final int name = iHelp.getColumnIndex("name");
    final int score = iHelp.getColumnIndex("score");
    final int level = iHelp.getColumnIndex("level");
    final int stars = iHelp.getColumnIndex("stars");
    final int countryiso = iHelp.getColumnIndex("countryiso");
    final int uuid = iHelp.getColumnIndex("uuid");
    final int scoretype = iHelp.getColumnIndex("scoretype");
    final int ranking = iHelp.getColumnIndex("ranking");
    final int gameuuid = iHelp.getColumnIndex("gameuuid");
    
    database.setLockingEnabled(false);
    // With one transaction for all rows, either the whole batch is committed or, if something
    // other than a JSON error escapes the loop, none of it is.
    database.beginTransaction();
    
    try {
      int rank = 0;
      for (int index = 0; index < jsonArray.length(); index++) {
        // A JSON error in one entry, such as a missing key, skips only that entry, and the loop
        // goes on with the next.
        try {
          JSONObject entry = jsonArray.getJSONObject(index);
          
          // With a negative beachRank, rank stays 0 and every row gets ranking 0. Otherwise
          // the JSON MODE of 1 or 2 selects beachRank or challengeRank, and any other value
          // selects explosiveRank.
          if (beachRank >= 0) {
            if (entry.getInt("MODE") == 1)
              rank = beachRank;
            else if (entry.getInt("MODE") == 2)
              rank = challengeRank;
            else
              rank = explosiveRank;
          }
          
          // Begins each row before its values are bound and executed.
          iHelp.prepareForInsert();
          iHelp.bind(mode, entry.getInt("MODE"));
          iHelp.bind(name, entry.getString("NAME"));
          iHelp.bind(score, entry.getInt("SCORE"));
          iHelp.bind(level, entry.getInt("LEVEL"));
          iHelp.bind(stars, entry.getDouble("STARS"));
          iHelp.bind(countryiso, entry.getString("COUNTRYISO"));
          iHelp.bind(uuid, entry.getString("UUID"));
          iHelp.bind(gameuuid, entry.getString("GAMEUUID"));
          iHelp.bind(scoretype, scoreType);
          // The ranking column receives the rank of the entry's mode, while the mode column keeps
          // the raw JSON MODE.
          iHelp.bind(ranking, rank);

          iHelp.execute();
        } catch (JSONException e) {
        }
      }

      // Reached only after the loop ends; endTransaction in the finally block then commits, or
      // rolls back when an exception left this unset.
      database.setTransactionSuccessful();
    } 
    finally {
      database.endTransaction();
    }
    // Locking is switched back on only after the transaction has ended.
    database.setLockingEnabled(true);
    iHelp.close();
  }
  
  /**
   * Stores each array element with its index as the id, so loadUsedImages, which orders by ID,
   * gets them back in the same order. Existing rows are not removed here; clearUsedImages empties
   * the table.
   */
  public final void saveUsedImages(int[] usedImagesList) {
    DatabaseUtils.InsertHelper iHelp = new DatabaseUtils.InsertHelper(database, "used_images_list");
    
    final int intID = iHelp.getColumnIndex("id");
    final int intUsedImage = iHelp.getColumnIndex("USEDIMAGE");
    
    database.setLockingEnabled(false);
    database.beginTransaction();
    
    try {
      for (int idx = 0; idx < usedImagesList.length; idx++) {
        iHelp.prepareForInsert();
        iHelp.bind(intID, idx);
        iHelp.bind(intUsedImage, usedImagesList[idx]); 
        iHelp.execute();
      }
      database.setTransactionSuccessful();
    } 
    finally {
      database.endTransaction();
    }
    database.setLockingEnabled(true);
    iHelp.close();
  }    
  
  /**
   * Reads up to 16 rows of the mode that have score type 1, in the same order as the local list,
   * and returns 1 when any row was found and 0 otherwise.
   */
  public final int loadInternetScores(int mode) {    
    int isDataAvailable = 0;
    internetScores = null;
    ArrayList<HighScoreEntry> tempList = new ArrayList<HighScoreEntry>();
    
    String queryString = "SELECT MODE, NAME, SCORE, LEVEL, STARS, COUNTRYISO, GAMEUUID from high_score_internet " +
                         "WHERE MODE = " + mode + " and SCORETYPE = 1 " +
                         "order by SCORE desc, LEVEL desc, NAME LIMIT 16";
    
    Cursor cursor = database.rawQuery(queryString, null);
  
    if (cursor.moveToFirst()) {
      do {
        String currentName = cursor.getString(1);
        int currentScore = cursor.getInt(2);
        int currentLevel = cursor.getInt(3);
        double currentStars = cursor.getDouble(4);
        String tempCountryISO = cursor.getString(5);
        String currentGameUUID = cursor.getString(6);
        
        // The stored country code is kept, but the ranking is set to 0 whatever the row holds.
        tempList.add(new HighScoreEntry(mode, currentName, currentScore, currentLevel, currentStars, tempCountryISO, "", currentGameUUID, 1, 0));
      }
      while (cursor.moveToNext());
      
      isDataAvailable = 1;
    }
    cursor.close();
    internetScores = tempList.toArray();
    return isDataAvailable;
  }
  
  public final void clearUsedImages() {
    database.delete("used_images_list", null, null);
  }
  
  /**
   *  Close database connection and release memory
   */
  public final void closeDatabase() {
    if (database != null)
      database.close();
    // releaseMemory then asks SQLite to free the memory it can.
    SQLiteDatabase.releaseMemory();
  }
  
  /**
   * Returns an array of exactly count values, filled from the table in ID order. Rows beyond count
   * are not read, and slots with no row stay 0. For example, with count 4 and 2 stored rows, the
   * result is the two stored values followed by 0, 0.
   */
  public final int[] loadUsedImages(int count) {
    int[] usedImagesList = new int[count];
    Cursor cursor = database.rawQuery("SELECT USEDIMAGE from used_images_list ORDER BY ID", null);

    if (cursor.moveToFirst()) {
      int i = 0;
      do {
        i++;
        // i is incremented first and used as i-1, so the while test i < count stops the loop once
        // count slots are filled.
        usedImagesList[i-1] = cursor.getInt(0);
      }
      while ((cursor.moveToNext()) && (i < count));
    }
    
    cursor.close();
    return usedImagesList;    
  }
}
