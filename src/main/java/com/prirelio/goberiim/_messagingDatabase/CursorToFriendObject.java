/*
 * Copies the cursor's current row from the buddy table into a new FriendBean, looking up each
 * column by its BuddyListTable name; the caller must place the cursor on a row first.
 */
package com.prirelio.goberiim._messagingDatabase;

import android.database.Cursor;

import com.prirelio.goberiim.bean.FriendBean;

public class CursorToFriendObject {
	public static FriendBean buddyObject(Cursor cursor) {
		FriendBean buddy = new FriendBean();
		buddy.userId = cursor.getString(cursor
				.getColumnIndex(BuddyListTable.USER_ID));
		buddy.city = cursor.getString(cursor
				.getColumnIndex(BuddyListTable.CITY));
		buddy.firstName = cursor.getString(cursor
				.getColumnIndex(BuddyListTable.FIRSTNAME));
		buddy.lastName = cursor.getString(cursor
				.getColumnIndex(BuddyListTable.LASTNAME));
		buddy.status = cursor.getString(cursor
				.getColumnIndex(BuddyListTable.STATUS));
		buddy.profileUrl = cursor.getString(cursor
				.getColumnIndex(BuddyListTable.PROFILEURL));
		buddy.gender = cursor.getString(cursor
				.getColumnIndex(BuddyListTable.GENDER));
		// Only nine columns are read; phone number, password, conversation id and the video and
		// selection columns are left unread. Each name read here must be in the cursor's
		// projection, since getColumnIndex gives -1 otherwise.
		buddy.position = cursor.getInt(cursor
				.getColumnIndex(BuddyListTable.POSITION));
		buddy.changedOn = cursor.getLong(cursor
				.getColumnIndex(BuddyListTable.CHANGEDON));
		
		return buddy;
	}
}
