/*
 * Opens the app's SQLite database at version 1 and creates the bookmark table on first use; SQLite
 * fills the id, and the other four columns hold a bookmark's name, link id, time text and type.
 */
package com.talsaro.apps.hangzhoubus.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 书签数据库，表bookmark的列顺序与DBManager的INSERT一致
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "hangzhoubus.db";
	private static final int DATABASE_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS keeps the statement from failing if the table is already there.
		db.execSQL("CREATE TABLE IF NOT EXISTS bookmark"
				+ "(id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR, linkId VARCHAR, time VARCHAR, type INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
