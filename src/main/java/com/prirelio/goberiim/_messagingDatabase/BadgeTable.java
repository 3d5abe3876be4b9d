/*
 * Holds the Badge table's name, column names and CREATE statement. onCreate logs and runs that
 * statement. onUpgrade drops the table and calls onCreate, so any version change discards every
 * stored badge, whatever the old and new numbers are.
 */
package com.prirelio.goberiim._messagingDatabase;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class BadgeTable {
	
	public static final String TABLE = "Badge";

	public static final String COLUMN_ID = "_id";

	public static final String badge_id = "badge_id";
	public static final String badge_url = "badge_url";
	public static final String description = "description";
	public static final String title = "title";
	public static final String subMessage = "subMessage";
	public static final String isOneTime = "isOneTime";
	public static final String code = "code";
	public static final String status = "status";
	public static final String earnCriteria = "earnCriteria";
	public static final String badge_icon = "badge_icon";
	public static final String got = "got";
	public static final String badge_icon_thumb = "badge_icon_thumb";

	/**
	 * _id is an autoincrement integer key; code, status and got are integers, and all other
	 * columns are text.
	 */
	private static final String CREATE_TABLE = "create table " + TABLE + "("
			+ COLUMN_ID + " integer primary key autoincrement, " + badge_id
			+ " text," + badge_url + " text," + description + " text,"
			+ title + " text," + subMessage + " text," + isOneTime + " text,"
			+ code + " integer," + status + " integer," + earnCriteria
			+ " text," + badge_icon + " text," + got + " integer,"
					+ badge_icon_thumb + " text);";

	public static void onCreate(SQLiteDatabase database) {
		Log.i("BadgeTable:", CREATE_TABLE);
		database.execSQL(CREATE_TABLE);
	}

	public static void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		// IF EXISTS lets the upgrade succeed even when the table was never created.
		database.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(database);
	}

}
