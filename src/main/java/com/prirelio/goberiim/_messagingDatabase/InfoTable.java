/*
 * Holds the infotable name, columns and CREATE statement for per-conversation contact and group
 * details, all stored as text under an autoincrement _id. onUpgrade drops and recreates the table,
 * so a version change empties it.
 */
package com.prirelio.goberiim._messagingDatabase;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class InfoTable {

	public static final String TABLE_NAME = "infotable";

	public static final String COLUMN_ID = "_id";
	public static final String PROFILEURL = "profileUrl";
	public static final String CONTACTNAME = "contactName";
	public static final String ISADMIN = "IsAdmin";
	public static final String CONVERSATIONID = "conversationId";
	public static final String CID = "cId";
	public static final String CONTACTNO = "contactNO";
	public static final String GROUPNAME = "groupName";
	public static final String GROUPIMAGEURL = "groupImageUrl";

	

	private static final String CREATE_TABLE = "create table " + TABLE_NAME
			+ "(" + COLUMN_ID + " integer primary key autoincrement, "
			+ PROFILEURL + " text," 
			+ CONTACTNAME + " text," 
			+ ISADMIN + " text,"
			+ CONVERSATIONID + " text," 
			+ CID + " text," 
			+ CONTACTNO + " text," 
			+ GROUPNAME + " text," 
			+ GROUPIMAGEURL + " text);";

	public static void onCreate(SQLiteDatabase database) {
		// The creation SQL is logged under the tag BadgeTable:, so filter on that tag to see it.
		Log.i("BadgeTable:", CREATE_TABLE);

		database.execSQL(CREATE_TABLE);
	}

	public static void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(database);

	}

}
