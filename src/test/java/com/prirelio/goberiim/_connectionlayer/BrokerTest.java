/*
 * Exercises the app's broker connection through AppController against a real RabbitMQ broker and
 * the chat server stub, with a TestPhone acting as the second user BOB. setUp starts the backend,
 * fills the phone book, registers the app's number and sets LoginInformation as after
 * verification, then creates the second phone; tearDown resets the static port and debug flag the
 * tests change. One test checks that a single connect flushes the outbox, receives a message sent
 * while offline, matches contacts to users and leaves nothing unacked; one points the port at an
 * unreachable one and expects a "fail" broadcast; one drops and restores the network around a
 * message sent while offline.
 */
package com.prirelio.goberiim._connectionlayer;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.prirelio.goberiim.TestApp;
import com.prirelio.goberiim.TestPhone;
import com.prirelio.goberiim._app.AppController;
import com.prirelio.goberiim._initspace.TermsActivity;
import com.prirelio.goberiim._property.KeyValue;
import com.prirelio.goberiim._property.LogFile;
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
import org.robolectric.shadows.ShadowToast;

import backendstub.ChatServer;

import static com.prirelio.goberiim.TestApp.value;
import static com.prirelio.goberiim.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's broker connection on the real RabbitMQ broker, with the chat server's replacement. */
@RunWith(RobolectricTestRunner.class)
public class BrokerTest {

    /**
     * Local numbers without the country code, which is passed separately as "27".
     */
    private static final String APP = "821111111";
    private static final String BOB = "822222222";

    private Application app;
    private TestPhone bob;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestApp.startBackend();
        // The phone book, as the contacts provider gives it.
        TestApp.phoneBook("Bobby", "+27 82 222 2222", "Carol", "083 333 3333");
        // The app's number, signed in as the verification screen leaves it.
        TestApp.register("27", APP, "Ann");
        LoginInformation.getInstance().CONTACTNUMBER = APP;
        LoginInformation.getInstance().LOGIN_STATUS = false;
        // Created after the app's own registration; its queue is purged and bound at construction.
        bob = new TestPhone("27", BOB, "Bob");
    }

    @After
    public void tearDown() throws Exception {
        // IpConfig.portConnector is static and outlives the test, so it is put back to the
        // standard AMQP port 5672 after the test that sets it to 1.
        IpConfig.portConnector = 5672;
        LogFile.CheatFlag = false;
        TestApp.disconnect();
        // bob is null if setUp failed before creating it.
        if (bob != null) bob.close();
    }

    @Test
    public void connectsMatchesContactsAndCarriesMessagesBothWays() throws Exception {
        // Bob writes while the app is offline: only the heartbeat of the app's connect brings it.
        send("Hello Ann", "1700000000001");
        // Waiting for the type 2, subtype 1 reply on the sender's side shows the server holds the
        // message before the app connects.
        bob.await(2, 1);
        // A message waiting in the app's outbox.
        ContentValues outbox = new ContentValues();
        outbox.put("USER_ID", APP);
        outbox.put("PARENTID", "P2P");
        // Left empty; the conversation id the message carries on arrival is read below and
        // expected on the buddy row too.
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
        // Stored unsent (SEND "false"); after the connect the test expects SEND to turn "true" for
        // this insert_time.
        app.getContentResolver().insert(ConversationContract.ConversationEntry.CONTENT_URI, outbox);
        // The debug flag shows each message in a toast as well.
        LogFile.CheatFlag = true;

        AppController.getInstance().socketConnect();

        TestApp.awaitConnected();
        // The outbox message reaches BOB with isSent "0", though it was stored with "1".
        JsonObject got = bob.await(2, 1).getAsJsonObject("message");
        assertEquals("Hi Bob", got.get("msgText").getAsString());
        assertEquals("0", got.get("isSent").getAsString());
        String conversation = got.get("CONVERSATION_ID").getAsString();
        // The phone book lists this number as "+27 82 222 2222"; the test expects it to be matched
        // to BOB's 822222222 and take the phone-book name.
        waitFor(() -> "Bobby".equals(value(BuddyContract.BuddyEntry.CONTENT_URI_BUDDY,
                "firstName", "phonenumber = ?", BOB)), "Bob matched");
        assertEquals(conversation, value(BuddyContract.BuddyEntry.CONTENT_URI_BUDDY, "conversationId", "phonenumber = ?", BOB));
        // The other phone-book number is not registered with the backend, so it must yield no
        // buddy row.
        assertNull("Carol is no user", value(BuddyContract.BuddyEntry.CONTENT_URI_BUDDY, "firstName", "firstName = ?", "Carol"));
        waitFor(() -> "0".equals(value(ConversationContract.ConversationEntry.CONTENT_URI,
                "isSent", "msgText = ?", "Hello Ann")), "Bob's message stored");
        waitFor(() -> "true".equals(value(ConversationContract.ConversationEntry.CONTENT_URI,
                "SEND", "insert_time = ?", "1700000000002")), "own message sent");
        assertNotNull("one thread for both", value(ThreadContract.ThreadEntry.CONTENT_URI, "MSG_TXT", "CONVERSATION_ID = ?", conversation));
        // The chat server stub must hold no unacknowledged message for the app's number.
        waitFor(() -> ChatServer.unacked(APP) == 0, "all acked");
        // Only set because CheatFlag was turned on before the connect.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Message: "));
        // One connect resends the outbox once: Bob gets the message once.
        assertNull(bob.poll(2, 1, 1000));
    }

    @Test
    public void unreachableBrokerLeavesDeviceOfflineAndSaysFail() throws Exception {
        // No broker listens on port 1, so the connect must fail.
        IpConfig.portConnector = 1;

        AppController.getInstance().socketConnect();

        // Scans every broadcast sent so far, since other broadcasts may come before the failure.
        waitFor(() -> {
            for (Intent i : shadowOf(app).getBroadcastIntents()) {
                if ("fail".equals(i.getStringExtra(IpConfig.FAILEXTRA))) return true;
            }
            return false;
        }, "fail broadcast");
        assertEquals(0, KeyValue.getInt(app, KeyValue.DEVICECONNECTED));
        assertNull(AppController.getInstance().currentChannel);
    }

    @Test
    public void losingTheNetworkDisconnectsAndRegainingItBringsWhatWasMissed() throws Exception {
        // Resuming this screen is what connects the app here, without calling socketConnect.
        Robolectric.buildActivity(TermsActivity.class).setup();
        waitFor(() -> KeyValue.getInt(app, KeyValue.DEVICECONNECTED) == 1, "connected on resume");
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Kept to restore the same network afterwards.
        NetworkInfo network = cm.getActiveNetworkInfo();

        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the main looper once so the receiver has acted before the immediate asserts below.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AppController.getInstance().currentChannel);
        assertEquals(0, KeyValue.getInt(app, KeyValue.DEVICECONNECTED));
        send("While you were away", "1700000000003");
        // Ensures the server holds the message while the app is offline.
        bob.await(2, 1);

        shadowOf(cm).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> KeyValue.getInt(app, KeyValue.DEVICECONNECTED) == 1, "reconnected");
        // Stored with isSent "0", the value received messages carry.
        waitFor(() -> "0".equals(value(ConversationContract.ConversationEntry.CONTENT_URI,
                "isSent", "msgText = ?", "While you were away")), "missed message stored");
    }

    /** Bob's text message to the app as his chat screen sends it ({"mValues":...}, code 0). */
    private void send(String text, String insertTime) throws Exception {
        // text() sets both times from the clock; they are overwritten below with the given fixed
        // value.
        JsonObject m = bob.text(APP, text);
        m.addProperty("CONVERSATION_ID", "");
        m.addProperty("MESSAGE_ID", "");
        m.addProperty("date_time", insertTime);
        m.addProperty("insert_time", insertTime);
        // Fields added on top of text() to match the format named in the comment above.
        m.addProperty("DIRECTION", "up");
        bob.publish(m);
    }
}
