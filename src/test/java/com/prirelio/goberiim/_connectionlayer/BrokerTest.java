package com.prirelio.goberiim._connectionlayer;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import com.google.gson.JsonObject;
import com.prirelio.goberiim.TestPhone;
import com.prirelio.goberiim._app.AppController;
import com.prirelio.goberiim._initspace.TermsActivity;
import com.prirelio.goberiim._property.KeyValue;
import com.prirelio.goberiim._thread._data.BuddyContract;
import com.prirelio.goberiim._thread._data.ConversationContract;
import com.prirelio.goberiim._thread._data.ThreadContract;
import com.prirelio.goberiim._user.LoginInformation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import backendstub.ChatServer;
import backendstub.Store;
import backendstub.Stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's broker connection on the real RabbitMQ broker, with the chat server's replacement. */
@RunWith(RobolectricTestRunner.class)
public class BrokerTest {

    private static final String APP = "821111111";
    private static final String BOB = "822222222";

    private Application app;
    private TestPhone bob;

    /** The phone book, as the contacts provider gives it. */
    public static class PhoneBook extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[]{"Bobby", "+27 82 222 2222"});
            cursor.addRow(new Object[]{"Carol", "083 333 3333"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        IpConfig.IpConnector = "127.0.0.1";
        Stubs.start();
        Stubs.reset();
        ProviderInfo contacts = new ProviderInfo();
        contacts.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(PhoneBook.class).create(contacts);
        // The app's number, signed in as the verification screen leaves it.
        Store.verify("27", APP, Store.newCode("27", APP));
        Store.setProfile(APP, "Ann", null);
        LoginInformation.getInstance().CONTACTNUMBER = APP;
        LoginInformation.getInstance().LOGIN_STATUS = false;
        bob = new TestPhone("27", BOB, "Bob");
    }

    @After
    public void tearDown() throws Exception {
        IpConfig.portConnector = 5672;
        if (AppController.getInstance().mConsumer != null) AppController.getInstance().mConsumer.dispose();
        AppController.getInstance().stopConnection();
        if (bob != null) bob.close();
    }

    @Test
    public void connectsMatchesContactsAndCarriesMessagesBothWays() throws Exception {
        // Bob writes while the app is offline: only the heartbeat of the app's connect brings it.
        bob.publish(text(BOB, APP, "Hello Ann", "1700000000001"));
        bob.await(2, 1);
        // A message waiting in the app's outbox.
        ContentValues outbox = new ContentValues();
        outbox.put("USER_ID", APP);
        outbox.put("PARENTID", "P2P");
        outbox.put("CONVERSATION_ID", "");
        outbox.put("contentType", "Text");
        outbox.put("msgText", "Hi Bob");
        outbox.put("type", 2);
        outbox.put("subtype", 1);
        outbox.put("source", APP);
        outbox.put("destinations", BOB);
        outbox.put("isSent", "1");
        outbox.put("insert_time", "1700000000002");
        outbox.put("SEND", "false");
        app.getContentResolver().insert(ConversationContract.ConversationEntry.CONTENT_URI, outbox);

        AppController.getInstance().socketConnect();

        waitFor("connected", () -> KeyValue.getInt(app, KeyValue.DEVICECONNECTED) == 1);
        JsonObject got = bob.await(2, 1).getAsJsonObject("message");
        assertEquals("Hi Bob", got.get("msgText").getAsString());
        assertEquals("0", got.get("isSent").getAsString());
        String conversation = got.get("CONVERSATION_ID").getAsString();
        waitFor("Bob matched", () -> "Bobby".equals(value(BuddyContract.BuddyEntry.CONTENT_URI_BUDDY,
                "firstName", "phonenumber = ?", BOB)));
        assertEquals(conversation, value(BuddyContract.BuddyEntry.CONTENT_URI_BUDDY, "conversationId", "phonenumber = ?", BOB));
        assertNull("Carol is no user", value(BuddyContract.BuddyEntry.CONTENT_URI_BUDDY, "firstName", "firstName = ?", "Carol"));
        waitFor("Bob's message stored", () -> "0".equals(value(ConversationContract.ConversationEntry.CONTENT_URI,
                "isSent", "msgText = ?", "Hello Ann")));
        waitFor("own message sent", () -> "true".equals(value(ConversationContract.ConversationEntry.CONTENT_URI,
                "SEND", "insert_time = ?", "1700000000002")));
        assertNotNull("one thread for both", value(ThreadContract.ThreadEntry.CONTENT_URI, "MSG_TXT", "CONVERSATION_ID = ?", conversation));
        waitFor("all acked", () -> ChatServer.unacked(APP) == 0);
    }

    @Test
    public void unreachableBrokerLeavesDeviceOfflineAndSaysFail() throws Exception {
        IpConfig.portConnector = 1;

        AppController.getInstance().socketConnect();

        waitFor("fail broadcast", () -> {
            for (Intent i : shadowOf(app).getBroadcastIntents()) {
                if ("fail".equals(i.getStringExtra(IpConfig.FAILEXTRA))) return true;
            }
            return false;
        });
        assertEquals(0, KeyValue.getInt(app, KeyValue.DEVICECONNECTED));
        assertNull(AppController.getInstance().currentChannel);
    }

    @Test
    public void losingTheNetworkDisconnectsAndRegainingItBringsWhatWasMissed() throws Exception {
        Robolectric.buildActivity(TermsActivity.class).setup();
        waitFor("connected on resume", () -> KeyValue.getInt(app, KeyValue.DEVICECONNECTED) == 1);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();

        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AppController.getInstance().currentChannel);
        assertEquals(0, KeyValue.getInt(app, KeyValue.DEVICECONNECTED));
        bob.publish(text(BOB, APP, "While you were away", "1700000000003"));
        bob.await(2, 1);

        shadowOf(cm).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("reconnected", () -> KeyValue.getInt(app, KeyValue.DEVICECONNECTED) == 1);
        waitFor("missed message stored", () -> "0".equals(value(ConversationContract.ConversationEntry.CONTENT_URI,
                "isSent", "msgText = ?", "While you were away")));
    }

    /** A text message as the chat screen sends it ({"mValues":...}, code 0). */
    private static String text(String from, String to, String text, String insertTime) {
        JsonObject m = new JsonObject();
        m.addProperty("USER_ID", from);
        m.addProperty("PARENTID", "P2P");
        m.addProperty("CONVERSATION_ID", "");
        m.addProperty("MESSAGE_ID", "");
        m.addProperty("contentType", "Text");
        m.addProperty("msgText", text);
        m.addProperty("type", 2);
        m.addProperty("subtype", 1);
        m.addProperty("source", from);
        m.addProperty("destinations", to);
        m.addProperty("isSent", "1");
        m.addProperty("date_time", insertTime);
        m.addProperty("insert_time", insertTime);
        m.addProperty("DIRECTION", "up");
        m.addProperty("SEND", "false");
        JsonObject body = new JsonObject();
        body.add("mValues", m);
        return body.toString();
    }

    private String value(Uri uri, String column, String where, String arg) {
        try (Cursor c = app.getContentResolver().query(uri, null, where, new String[]{arg}, null)) {
            return c != null && c.moveToFirst() ? c.getString(c.getColumnIndex(column)) : null;
        }
    }

    private static void waitFor(String what, Callable<Boolean> check) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!check.call()) {
            assertTrue("timed out waiting: " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
