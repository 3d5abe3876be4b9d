package com.prirelio.goberiim._thread._data;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.prirelio.goberiim._app.AppController;
import com.prirelio.goberiim._messagingDatabase.MessageTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConversationProviderTest {

    @Test
    public void storesConversationRowInAppDatabaseAndGivesItBack() {
        ContentValues row = new ContentValues();
        row.put(MessageTable.CONVERSATION_ID, "c-1");
        row.put(MessageTable.MSGTEXT, "hello");
        row.put(MessageTable.INSERT_TIME, "1700000000000");
        row.put(MessageTable.SEND, "false");

        Uri inserted = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(ConversationContract.ConversationEntry.CONTENT_URI, row);
        assertTrue(inserted.toString(), inserted.getLastPathSegment().matches("[1-9][0-9]*"));

        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                ConversationContract.ConversationEntry.CONTENT_URI, null, "SEND = ?", new String[]{"false"}, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("hello", c.getString(c.getColumnIndex(MessageTable.MSGTEXT)));
            assertEquals("c-1", c.getString(c.getColumnIndex(MessageTable.CONVERSATION_ID)));
        }
        // The row lives in the database AppController opened at start.
        try (Cursor c = AppController.getInstance().databaseHelper.getReadableDatabase()
                .rawQuery("SELECT msgText FROM Conversation WHERE insert_time = ?", new String[]{"1700000000000"})) {
            assertTrue(c.moveToFirst());
            assertEquals("hello", c.getString(0));
        }
    }
}
