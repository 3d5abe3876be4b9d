/*
 * Holds the BUDDYFRIEND table's name, column names and CREATE statement for the buddy list.
 * onCreate prints and runs the statement, and onUpgrade drops and recreates the table, discarding
 * all stored buddies. CursorToFriendObject reads rows back through these same column constants.
 */
package com.prirelio.goberiim._messagingDatabase;

import android.database.sqlite.SQLiteDatabase;

public class BuddyListTable {
	public static final String TABLE_NAME = "BUDDYFRIEND";

	public static final String COLUMN_ID = "_id";
	/**
	 * FIRSTNAME, LASTNAME, GENDER, CITY, COUNTRYCODE and PROFILEURL are not final. CREATE_TABLE is
	 * built once when the class initializes, so the table gets whatever values they hold at that
	 * moment.
	 */
	public static String FIRSTNAME = "firstName";
	public static String LASTNAME = "lastName";
	public static final String STATUS = "status";
	public static String GENDER = "gender";
	public static String CITY = "city";
	public static String COUNTRYCODE = "countrycode";
	public static final String CONVERSATIONID = "conversationId";
	public static String PROFILEURL = "profileUrl";
	public static final String USER_ID = "USER_ID";
	public static final String PHONENUMBER = "phonenumber";
	public static final String PASSWORD = "password";
	public static final String HIDEWSHOFCONVERSATION = "hidewshofconversation";
	public static final String CHANGEDON = "changedOn";
	public static final String POSITION = "position";
	public static final String VIDEO_PROFILE_THUMB_URL = "videoProfileThumbUrl";
	public static final String VIDEO_PROFILE_URL = "videoProfileUrl";
	public static final String IS_BUDDY_SELECTED = "isBuddySelected";

	/**
	 * Columns are listed in a different order from the constants above; readers look them up by
	 * name, so the order does not affect them.
	 */
	private static final String CREATE_TABLE = "create table " + TABLE_NAME
			+ "(" + COLUMN_ID + " integer primary key autoincrement, "
			+ USER_ID + " text,"
			+ STATUS + " text,"
			+ FIRSTNAME + " text,"
			+ COUNTRYCODE + " text,"
			+ LASTNAME + " text,"
			+ CONVERSATIONID + " text,"
			+ GENDER + " text,"
			+ CITY + " text,"
			+ PROFILEURL + " text,"
			+ PHONENUMBER + " text,"
			+ PASSWORD+ " text,"
			+ HIDEWSHOFCONVERSATION + " text,"
			+ CHANGEDON + " numeric,"
			+ POSITION + " integer,"
			+ VIDEO_PROFILE_THUMB_URL + " text," 
			+ VIDEO_PROFILE_URL + " text,"
			+ IS_BUDDY_SELECTED + " isBuddySelected);";

	public static void onCreate(SQLiteDatabase database) {
		System.out.println(CREATE_TABLE);
		database.execSQL(CREATE_TABLE);
	}

	public static void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		// Drops the table whether or not it exists, then rebuilds it empty.
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(database);
	}

}
