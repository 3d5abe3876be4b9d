/*
 * Defines a small SQLite table with text columns for a conversation id, a contact number, an
 * online status and a date-time. Its static hooks create the table, logging the SQL first, and
 * rebuild it on upgrade.
 */
package com.prirelio.goberiim._messagingDatabase;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class OnlineStatusTable {

    /**
     * The key column is named id, not _id as in the other two tables.
     */
    public static final String TABLE_NAME = "onlineStatusTable";
    // Contents Table Columns names
    public static final String COLUMN_ID = "id";
    public static final String CONVERSATIONID = "conversationId";
    public static final String CONTACTNO = "contactNO";
    public static final String ONLINESTATUS = "onlineStatus";
    public static final String DATETIME ="dateTime";

    private static final String CREATE_TABLE

            = "create table " + TABLE_NAME + "("
            + COLUMN_ID + " integer primary key autoincrement, "
            + CONVERSATIONID + " text,"
            + CONTACTNO + " text,"
            + ONLINESTATUS + " text,"
            + DATETIME + " text);";


    public static void onCreate(SQLiteDatabase database)
    {
     // Logs the whole CREATE statement at info level, tagged "StatusTable:", before executing it.
     Log.i("StatusTable:",CREATE_TABLE);
    database.execSQL(CREATE_TABLE);
}

    /**
     * Drops and recreates the table whatever the versions are, so all rows are lost.
     */
    public static void onUpgrade(SQLiteDatabase database, int oldVersion,
                             int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(database);
    }

}
