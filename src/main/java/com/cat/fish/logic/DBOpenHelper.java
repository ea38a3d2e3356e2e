package com.cat.fish.logic;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's local database. Its only table, "collect", is created by
 * DatabaseHelper.createConfigTable(), which the application runs at start-up.
 */
public class DBOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "catfish.db";
	/**
	 * Raising this runs the empty onUpgrade, so existing tables and data stay as they are.
	 */
	private static final int DB_VERSION = 1;

	public DBOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Left empty because the "collect" table is created by DatabaseHelper.createConfigTable() at
	 * start-up.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
