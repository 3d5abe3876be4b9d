package com.prirelio.goberiim._messagingDatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

/**
 * Class to handle creation, version management and upgrades for the Database
 * Table.
 * 
 */

public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String TAG = "DatabaseHelper";
	private static final String DATABASE_NAME = "gobariapp";
	/**
	 * Raising this number makes onUpgrade run, and that drops the tables and their data.
	 */
	private static final int DATABASE_VERSION = 1;

	private String DB_PATH;
	boolean isExternal = true;

	/**
	 * Constructor to create the Database Helper when creating the activity.
	 * 
	 * @param context
	 *            The context that called this method.
	 */

	public DatabaseHelper(Context context) {

		// A null factory uses the default cursor factory. The file is opened by name in the app's
		// default database directory.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

		Log.d(TAG, "DATABASE_NAME:" + DATABASE_NAME);
		Log.d(TAG, "DATABASE_VERSION:" + DATABASE_VERSION);
	}

	/**
	 * Creates the database with its corresponding table.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// onCreate runs only when the database file does not exist yet. A table added here reaches
		// existing installs only through onUpgrade.
		MessageTable.onCreate(db);
		BuddyListTable.onCreate(db);
		MessageConversationTable.onCreate(db);
		InfoTable.onCreate(db);		
		OnlineStatusTable.onCreate(db);
		

		
	}

	/**
	 * Handles the database upgrade.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Delete and recreate the table.
		MessageTable.onUpgrade(db, oldVersion, newVersion);
		// Each table helper drops and recreates its own table, so upgrading empties messages,
		// buddies, conversations, info and online status.
		BuddyListTable.onUpgrade(db, oldVersion, newVersion);
		MessageConversationTable.onUpgrade(db, oldVersion, newVersion);
		InfoTable.onUpgrade(db, oldVersion, newVersion);
		OnlineStatusTable.onUpgrade(db, oldVersion, newVersion);
		
	

	}

	/**
	 * Sets DB_PATH from isExternal, which is true by default. The external storage root or the
	 * data directory is tried first, and a fixed path string is used if that Environment call
	 * throws.
	 */
	private void setDbPath() {

		if (isExternal) {
			try {
				DB_PATH = Environment.getExternalStorageDirectory()
						+ "/myappname/";

			} catch (Exception e) {

				DB_PATH = "/mnt/sdcard/myappname/";

			}

		} else {
			try {
				DB_PATH = Environment.getDataDirectory() + "/data/my.app.package/databases/";

			} catch (Exception e) {

				DB_PATH = "data/data/my.app.package/databases/";

			}
		}
	}
}
