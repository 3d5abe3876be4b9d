/*
 * Exercises the conversation content provider and DatabaseEngine under Robolectric, reaching them
 * through the application's ContentResolver and reading the same SQLite file through
 * AppController's helper. The tests insert rows and read them back. They check that an id URI
 * confines an update or delete to its one row even when the selection alone would match more, and
 * they expect -1 from an update to an unknown path. A second save of a message with the same
 * insert time must leave isSent as 1. Robolectric close-guard errors are counted around several
 * DatabaseEngine saves to detect cursors left open.
 */
package com.prirelio.goberiim._thread._data;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.prirelio.goberiim._app.AppController;
import com.prirelio.goberiim._messagingDatabase.MessageTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConversationProviderTest {

    @Test
    public void storesConversationRowInAppDatabaseAndGivesItBack() {
        ContentValues row = new ContentValues();
        row.put(MessageTable.CONVERSATION_ID, "c-1");
        row.put(MessageTable.MSGTEXT, "hello");
        // Epoch milliseconds stored as text; the raw query below finds the row by this same
        // string.
        row.put(MessageTable.INSERT_TIME, "1700000000000");
        // The provider query below selects on this exact value.
        row.put(MessageTable.SEND, "false");

        Uri inserted = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(ConversationContract.ConversationEntry.CONTENT_URI, row);
        // The new row's id is the URI's last segment; the pattern accepts only a positive integer
        // without a leading zero, so an id of 0 or -1 fails.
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
            // Table and column names appear in raw SQL here, so a schema rename breaks this query
            // as well as the provider.
            assertTrue(c.moveToFirst());
            assertEquals("hello", c.getString(0));
        }
    }

    @Test
    public void idUriKeepsAnOrSelectionToItsOwnRow() {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues row = new ContentValues();
        row.put(MessageTable.MSGTEXT, "a");
        // Keeps row a's id; the same ContentValues is reused, so each later put changes only
        // msgText.
        long a = Long.parseLong(cr.insert(ConversationContract.ConversationEntry.CONTENT_URI, row).getLastPathSegment());
        row.put(MessageTable.MSGTEXT, "b");
        cr.insert(ConversationContract.ConversationEntry.CONTENT_URI, row);
        // Appending the id gives the single-row URI for row a.
        Uri rowA = ContentUris.withAppendedId(ConversationContract.ConversationEntry.CONTENT_URI, a);
        row.put(MessageTable.MSGTEXT, "x");
        // The selection by itself would match both rows, yet exactly one change is expected: only
        // row a, which becomes x.
        assertEquals(1, cr.update(rowA, row, "msgText = ? OR msgText = ?", new String[]{"a", "b"}));
        // Row a now holds x and the other row holds b, so the selection matches both; only row a
        // may go, and the query below confirms b survives.
        assertEquals(1, cr.delete(rowA, "msgText = ? OR msgText = ?", new String[]{"x", "b"}));
        try (Cursor c = cr.query(ConversationContract.ConversationEntry.CONTENT_URI, null, "msgText = ?", new String[]{"b"}, null)) {
            assertEquals(1, c.getCount());
        }
    }

    @Test
    public void failedUpdateReportsFailure() throws InterruptedException {
        // A path under the provider's authority that names no table.
        Uri unknown = Uri.parse("content://" + ConversationContract.CONTENT_AUTHORITY + "/NONE");
        // A one-element array lets the lambda hand the result back to the test thread.
        int[] count = {0};
        // On its own thread, so an endless retry ends that thread and not the test run.
        Thread update = new Thread(() -> count[0] = RuntimeEnvironment.getApplication().getContentResolver()
                .update(unknown, new ContentValues(), null, null));
        update.start();
        // join waits for the update to return and makes the value written by the other thread
        // visible here.
        update.join();
        // -1 marks a failed update, distinct from 0 for no rows matched.
        assertEquals(-1, count[0]);
    }

    @Test
    public void statusUpdateReachesTheStoredMessage() {
        Application app = RuntimeEnvironment.getApplication();
        // Both saves share the insert_time that the query below selects on; the first sets isSent
        // to 0 and the second to 1.
        new DatabaseEngine().saveContactConversationDataInTable(app, "{\"data\":{\"message\":{\"isSent\":\"0\",\"insert_time\":\"1700000000077\"}}}");
        new DatabaseEngine().saveContactConversationDataInTable(app, "{\"data\":{\"message\":{\"isSent\":\"1\",\"insert_time\":\"1700000000077\"}}}");
        try (Cursor c = app.getContentResolver().query(ConversationContract.ConversationEntry.CONTENT_URI, null, "insert_time = ?", new String[]{"1700000000077"}, null)) {
            assertTrue(c.moveToFirst());
            // The first row with that insert time must hold 1, so the second save reached the
            // stored message.
            assertEquals("1", c.getString(c.getColumnIndex("isSent")));
        }
    }

    @Test
    public void storingMessagesListsAndContactsLeavesNoCursorOpen() {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseEngine engine = new DatabaseEngine();
        AppController.getInstance().databaseHelper.getWritableDatabase(); // its own guards stay open
        // The baseline is taken after the database is open, so only objects the saves leave
        // unclosed can change the count.
        int open = ShadowCloseGuard.getErrors().size();
        // Four save methods run in turn: a group message, group member info, a contact list and a
        // message the user sent.
        engine.saveP2PConversationDataInTable(app, "{\"data\":{\"message\":{\"CONVERSATION_ID\":\"g-1\",\"MESSAGE_ID\":\"m-1\",\"isSent\":\"0\","
                + "\"insert_time\":\"1700000000001\",\"source\":\"222\",\"type\":2,\"subtype\":103,\"thread_name\":\"Hikers\"}}}");
        engine.saveInfoDataInTable(app, "{\"data\":{\"conversationId\":\"g-1\",\"groupName\":\"Hikers\",\"groupImageUrl\":\"\",\"groupList\":[{\"profileUrl\":\"\","
                + "\"contactName\":\"Bob\",\"contactNO\":\"333\",\"IsAdmin\":\"0\",\"cId\":\"1\"}],\"deleteList\":[{\"contactNO\":\"333\"}]}}");
        engine.savecontactDataInTable(app, "{\"data\":{\"contact\":[{\"contact\":\"333\",\"status\":\"\",\"name\":\"Bob\",\"conversationId\":\"c-3\","
                + "\"countyCode\":\"1\",\"videoProfileUrl\":\"\",\"videoProfileThumbUrl\":\"\",\"imgPath\":\"\"}]}}");
        ContentValues sent = new ContentValues();
        sent.put("CONVERSATION_ID", "c-3");
        sent.put("subtype", 1);
        engine.saveSelfMessage(sent, app);
        // The error list is the failure message, so a failing run names each leaked object; equal
        // counts mean the saves added no close-guard report.
        assertEquals(ShadowCloseGuard.getErrors().toString(), open, ShadowCloseGuard.getErrors().size());
    }
}
