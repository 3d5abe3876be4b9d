/*
 * Turns the cursor's current row from the message table into a new Message, one field per column,
 * each looked up by name. Some names come from MessageTable constants and the rest are literals,
 * which must match the table's column names exactly. The caller places the cursor on a row; this
 * method neither moves nor closes it.
 */
package com.prirelio.goberiim._messagingDatabase;

import android.database.Cursor;
import android.util.Log;

public class CursorToObject {

	public static Message conversationObject(Cursor cursor) {

		Message conversistionObject = new Message();

		// The conversation id column is looked up with the upper-case literal CONVERSATION_ID.
		conversistionObject.ConversationId = cursor.getString(cursor
				.getColumnIndex("CONVERSATION_ID"));
		conversistionObject.Source = cursor.getString(cursor
				.getColumnIndex("source"));
		conversistionObject.DateTime = cursor.getString(cursor
				.getColumnIndex("date_time"));
		// insert_time and sort_time are read as longs, while date_time stays a string.
		conversistionObject.InsertTime = cursor.getLong(cursor
				.getColumnIndex("insert_time"));
		conversistionObject.MfuId = cursor.getString(cursor
				.getColumnIndex(MessageTable.MFU_ID));
		conversistionObject.Type = cursor.getInt(cursor
				.getColumnIndex("type"));
		conversistionObject.SubType = cursor.getInt(cursor
				.getColumnIndex("subtype"));
		conversistionObject.HasBeenViewedBySip = cursor.getString(cursor
				.getColumnIndex(MessageTable.HAS_BEEN_VIEWED_BY_SIP));

		conversistionObject.HasBeenViewed = cursor.getString(cursor
				.getColumnIndex(MessageTable.HAS_BEEN_VIEWED));
		conversistionObject.Destinations = cursor.getString(cursor
				.getColumnIndex("destinations"));
		conversistionObject.IsSent = cursor.getString(cursor
				.getColumnIndex("isSent"));
		conversistionObject.MessageId = cursor.getString(cursor
				.getColumnIndex(MessageTable.MESSAGE_ID));

		conversistionObject.ClientMsgId = cursor.getString(cursor
				.getColumnIndex("clientMsgId"));
		conversistionObject.MsgText = cursor.getString(cursor
				.getColumnIndex("msgText"));
		conversistionObject.DrmFlags = cursor.getString(cursor
				.getColumnIndex("drmFlags"));
		conversistionObject.SortTime = cursor.getLong(cursor
				.getColumnIndex("sort_time"));
		conversistionObject.ContentType = cursor.getString(cursor
				.getColumnIndex("contentType"));

		// Media URLs come from columns named by type, not by URL: audio_type fills AudioUrl,
		// video_type fills VideoUrl and picture_type fills PictureUrl.
		conversistionObject.AudioUrl = cursor.getString(cursor
				.getColumnIndex("audio_type"));

		conversistionObject.VideoUrl = cursor.getString(cursor
				.getColumnIndex("video_type"));

		conversistionObject.AudioSize = cursor.getInt(cursor
				.getColumnIndex("audio_size"));

		conversistionObject.Duration = cursor.getInt(cursor
				.getColumnIndex("duration"));

		conversistionObject.PictureUrl = cursor.getString(cursor
				.getColumnIndex("picture_type"));

		conversistionObject.SendingState = cursor.getInt(cursor
				.getColumnIndex("sending_state"));

		// No column backs lastMsg; every row built here starts with it set to false.
		conversistionObject.lastMsg = false;

		conversistionObject.responseTime = cursor.getString(cursor
				.getColumnIndex("responseTime"));

		conversistionObject.autoPlay = cursor.getString(cursor
				.getColumnIndex("autoPlay"));

		conversistionObject.messageCategory = cursor.getInt(cursor
				.getColumnIndex("messageCategory"));

		conversistionObject.lisening = cursor.getString(cursor
				.getColumnIndex("lisening"));
		
		
		conversistionObject.profileUrl = cursor.getString(cursor
				.getColumnIndex("profileUrl"));
		
		
		// Logs the lisening value once for every message built.
		Log.d("CourouToObject","message.lisening : "  + conversistionObject.lisening);

		return conversistionObject;

	}

}
