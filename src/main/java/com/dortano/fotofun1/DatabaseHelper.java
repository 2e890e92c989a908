/*
 * Creates and upgrades the SQLite file fotofun.db, which holds local high scores, internet high
 * scores with country and ranking fields, and a list of used images.
 */
package com.dortano.fotofun1;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DatabaseHelper extends SQLiteOpenHelper 
{
	DatabaseHelper(Context context)
	{
		super(context, "fotofun.db", null, 1);
	}
	
	@Override
	public final void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE IF NOT EXISTS high_score_local (id INTEGER PRIMARY KEY, mode INTEGER, name TEXT, score INTEGER, level INTEGER, stars DOUBLE, gameuuid TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS high_score_internet (id INTEGER PRIMARY KEY, mode INTEGER, name TEXT, score INTEGER, level INTEGER, stars DOUBLE, gameuuid TEXT, countryiso TEXT, uuid TEXT, scoretype INTEGER, ranking INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS used_images_list (id INTEGER PRIMARY KEY, USEDIMAGE INTEGER)");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Only the two score tables are dropped; used_images_list survives an upgrade because
		// onCreate skips tables that already exist.
		db.execSQL("DROP TABLE IF EXISTS high_score_local");
		db.execSQL("DROP TABLE IF EXISTS high_score_internet");
		onCreate(db);
	}
}
