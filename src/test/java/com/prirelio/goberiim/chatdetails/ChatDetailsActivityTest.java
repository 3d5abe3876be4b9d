/*
 * Drives ChatDetailsActivity end to end: the app signs in, connects to the broker and receives
 * messages published by TestPhone objects for other numbers. The open helper has a phone write
 * first, waits for its row in the thread list, taps it and builds the chat from the intent that
 * tap fires, so every test starts from a real thread. The tests then send text, a location and a
 * contact, forward, delete and resend messages, and share text in from another app. What was sent
 * is checked on the receiving phone with awaitFrom, and local state through content provider
 * queries. sendOffline removes the broker channel for one send so the message stays unsent.
 */
package com.prirelio.goberiim.chatdetails;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prirelio.goberiim.R;
import com.prirelio.goberiim.TestApp;
import com.prirelio.goberiim.TestPhone;
import com.prirelio.goberiim._app.AppController;
import com.prirelio.goberiim._connectionlayer.IpConfig;
import com.prirelio.goberiim._property.UtilitesData;
import com.prirelio.goberiim._thread.ConversationThreadActivity;
import com.prirelio.goberiim._thread.MultiSelectConversationActivity;
import com.prirelio.goberiim._thread._data.ConversationContract;
import com.prirelio.goberiim._thread._data.OnlineStatusContract;
import com.prirelio.goberiim._thread._data.ThreadContract;
import com.rabbitmq.client.Channel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.prirelio.goberiim.TestApp.longPressAndPick;
import static com.prirelio.goberiim.TestApp.row;
import static com.prirelio.goberiim.TestApp.value;
import static com.prirelio.goberiim.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat screen against the real broker and the chat server's replacement, with Bob (and Carol)
 * played by TestPhone: the app signs in, connects from the thread list and gets Bob's first
 * message, which makes the thread it opens the chat from.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatDetailsActivityTest {

    /**
     * The signed-in user's number; phones address their messages to it and awaitFrom checks it as
     * the sender.
     */
    private static final String ME = "7710000701";
    private static final String BOB = "7710000702";
    private static final String CAROL = "7710000703";

    private Application app;
    /**
     * Closed in tearDown; carol stays null unless a test creates it.
     */
    private TestPhone bob;
    private TestPhone carol;
    /**
     * Replaced by the share test, so that open() taps the thread in the list built from the share
     * intent.
     */
    private ConversationThreadActivity threads;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestApp.startBackend();
        TestApp.signIn(ME, "Me");
        bob = new TestPhone("+27", BOB, "Bob");
        threads = Robolectric.buildActivity(ConversationThreadActivity.class).setup().get();
        // open() depends on incoming messages, so the broker connection must be up before any test
        // runs.
        TestApp.awaitConnected();
    }

    @After
    public void tearDown() throws Exception {
        TestApp.disconnect();
        // The null checks cover a setUp that failed before creating the phone and tests that never
        // create carol.
        if (bob != null) bob.close();
        if (carol != null) carol.close();
    }

    @Test
    public void opensFromThreadListSendsTextThatIsDelivered() throws Exception {
        // Keeps the controller, not just the activity, so the test can cycle the screen through
        // pause and resume.
        ActivityController<ChatDetailsActivity> opened = open(bob, "Bob", "Hi, it's Bob");
        ChatDetailsActivity chat = opened.get();
        ContentValues online = new ContentValues();
        // The online row is keyed by the chat's own conversation id, taken from its launch intent.
        online.put("conversationId", chat.getIntent().getStringExtra("conversationId"));
        online.put("contactNO", BOB);
        // The value o is what the screen must show as online.
        online.put("onlineStatus", "o");
        app.getContentResolver().insert(OnlineStatusContract.OnlineStatusEntry.CONTENT_URI_ONLINE_STATUS, online);
        // The row was inserted after the chat opened, so the screen is paused and resumed to pick
        // it up.
        opened.pause().resume();
        assertEquals("Bob", ((TextView) chat.findViewById(R.id.chat_name)).getText().toString());
        assertEquals("online", ((TextView) chat.findViewById(R.id.chat_status)).getText().toString());

        ((TextView) chat.findViewById(R.id.chat_message_edit)).setText("Hello Bob");
        chat.findViewById(R.id.chat_send).performClick();

        // Waits until the receiving phone gets the message from ME, then compares its text.
        assertEquals("Hello Bob", bob.awaitFrom(ME, 2, 1).get("msgText").getAsString());
        // The tick is identified by the drawable's resource id; the single tick is what the row
        // must show once the message is delivered.
        waitFor(() -> {
            View row = chatRow(chat, "Hello Bob");
            return row != null && shadowOf(row.findViewById(R.id.sendertick).getBackground())
                    .getCreatedFromResId() == R.drawable.ic_single_tick;
        }, "own message shown delivered");
    }

    @Test
    public void showsTheOtherPhonesAnswerAndMarksItRead() throws Exception {
        ChatDetailsActivity chat = openChatWith(bob, "Bob", "Are you there?");
        String conversation = chat.getIntent().getStringExtra("conversationId");

        // Addressed to ME and then tagged with the open chat's conversation id, so it belongs to
        // the conversation on screen.
        JsonObject answer = bob.text(ME, "Answer from Bob");
        answer.addProperty("CONVERSATION_ID", conversation);
        bob.publish(answer);

        waitFor(() -> chatRow(chat, "Answer from Bob") != null, "answer in the chat");
        // The thread table must show the answer as its last text and a zero unread count, because
        // the chat was open when it arrived.
        waitFor(() -> "Answer from Bob".equals(thread(conversation, "MSG_TXT"))
                && "0".equals(thread(conversation, "UNREAD_MESSAGE_COUNT")), "thread read");
    }

    @Test
    public void sendsContactAndLocation() throws Exception {
        ChatDetailsActivity chat = openChatWith(bob, "Bob", "Where are you?");
        // A GPS fix is placed in the shadow LocationManager before the menu item asks for the last
        // known location.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-33.92);
        here.setLongitude(18.42);
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        shadowOf(chat).clickMenuItem(R.id.chat_attach_location);
        // Awaited with 3 here and 2 for the contact below, against 1 for text: each kind of
        // message is awaited by its own number.
        JsonObject location = bob.awaitFrom(ME, 2, 3);
        assertEquals("-33.92", location.get("latitude").getAsString());
        assertEquals("18.42", location.get("lognitude").getAsString());

        TestApp.contacts("picked.contact", "Dora", "+27 82 555 0101");
        shadowOf(chat).clickMenuItem(R.id.chat_attach_contact);
        // The contact picker is never run; its result is delivered directly, with a URI under the
        // authority passed to contacts above.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://picked.contact/1")));
        JsonObject contact = bob.awaitFrom(ME, 2, 2);
        assertEquals("Dora", contact.get("display_name").getAsString());
        assertEquals("+27 82 555 0101", contact.get("contactNumber").getAsString());
    }

    @Test
    public void forwardsAMessageToAnotherChat() throws Exception {
        carol = new TestPhone("+27", CAROL, "Carol");
        // The third phone writes first so that its thread exists and can be offered as a forward
        // target.
        carol.publish(carol.text(ME, "Hi from Carol"));
        // Bob also makes a group of him and me; its row in the list shows its day too.
        JsonObject group = bob.text(BOB + "," + ME, "Bob created the group");
        // The added properties make this a message naming a group thread, which the picker below
        // must also list.
        group.addProperty("PARENTID", "group");
        group.addProperty("type", 4);
        group.addProperty("subtype", 100);
        group.addProperty("thread_name", "Climbers");
        bob.publish(group);
        ChatDetailsActivity chat = openChatWith(bob, "Bob", "Pass this on");

        // replyrelative is the received bubble's layout; the user's own bubbles use
        // senderrelative.
        menu(chat, "Pass this on", R.id.replyrelative, "Forward");
        Intent forward = shadowOf(chat).getNextStartedActivity();
        assertEquals(MultiSelectConversationActivity.class.getName(), forward.getComponent().getClassName());
        // The picker is built from the forward intent, so it gets whatever the chat put into it.
        MultiSelectConversationActivity pick = Robolectric.buildActivity(MultiSelectConversationActivity.class, forward).setup().get();
        waitFor(() -> row(pick, R.id.forward_converstion_recycler_view, "Carol") != null
                && row(pick, R.id.forward_converstion_recycler_view, "Climbers") != null, "Carol and the group in the list");
        // The day label must equal compareDate applied to the group thread's insert time, read
        // back from the thread table.
        assertEquals(UtilitesData.compareDate(Long.parseLong(value(ThreadContract.ThreadEntry.CONTENT_URI, "INSERT_TIME", "thread_name = ?", "Climbers"))),
                ((TextView) row(pick, R.id.forward_converstion_recycler_view, "Climbers").findViewById(R.id.multi_select_conversation_day)).getText().toString());
        row(pick, R.id.forward_converstion_recycler_view, "Carol").findViewById(R.id.multi_select_checkbox).performClick();
        // Forwards to the checked rows; only one is checked, so only that phone should receive the
        // text.
        pick.findViewById(R.id.forward_conversation_forward_img).performClick();

        // The forwarded text arrives from ME, not from its original sender.
        assertEquals("Pass this on", carol.awaitFrom(ME, 2, 1).get("msgText").getAsString());
    }

    @Test
    public void deletesAMessageSentOrNot() throws Exception {
        ChatDetailsActivity chat = openChatWith(bob, "Bob", "Delete me");
        // An unsent own message and a received message are both deleted, covering both bubble
        // layouts.
        sendOffline(chat, "Never sent");

        menu(chat, "Never sent", R.id.senderrelative, "Delete");
        menu(chat, "Delete me", R.id.replyrelative, "Delete");

        // For each text the bubble must leave the list and no provider row with that text may
        // remain.
        for (String text : new String[]{"Never sent", "Delete me"}) {
            waitFor(() -> chatRow(chat, text) == null, text + ": bubble gone");
            Cursor left = app.getContentResolver().query(ConversationContract.ConversationEntry.CONTENT_URI, null,
                    "msgText = ?", new String[]{text}, null);
            assertEquals(0, left.getCount());
            left.close();
        }
    }

    @Test
    public void resendsAMessageTheBrokerDidNotGet() throws Exception {
        ChatDetailsActivity chat = openChatWith(bob, "Bob", "Still there?");
        sendOffline(chat, "Sent offline");

        // By this point sendOffline has restored the channel, so the resend can reach the broker.
        menu(chat, "Sent offline", R.id.senderrelative, "Re-Send");

        // The offline send had no channel, so only the resend can deliver this text.
        assertEquals("Sent offline", bob.awaitFrom(ME, 2, 1).get("msgText").getAsString());
    }

    @Test
    public void sendsTextSharedIntoTheAppToThePickedChat() throws Exception {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://example.org");
        // Resolving through the package manager proves the thread list accepts ACTION_SEND plain
        // text.
        ResolveInfo target = app.getPackageManager().resolveActivity(share, 0);
        assertEquals(ConversationThreadActivity.class.getName(), target.activityInfo.name);
        // The list is rebuilt from the share intent and replaces threads, so open() below taps the
        // chat in this list.
        ActivityController<ConversationThreadActivity> list = Robolectric.buildActivity(ConversationThreadActivity.class,
                share.setClassName(app, target.activityInfo.name)).setup();
        threads = list.get();

        // The shared text should go to the chat opened next, with no typing or send press.
        open(bob, "Bob", "Send me the link");

        assertEquals("https://example.org", bob.awaitFrom(ME, 2, 1).get("msgText").getAsString());
        // Back on the list, the next chat opened gets no share.
        list.pause().resume();
        // A second tap after the resume must start the chat with shareFlag false, so the shared
        // text is used only once.
        row(threads, R.id.thread_recycler_view, "Bob").findViewById(R.id.relaylayout).performClick();
        assertEquals("false", shadowOf(threads).getNextStartedActivity().getStringExtra("shareFlag"));
    }

    @Test
    public void eventIgnoresWhatIsNotForTheOpenChat() {
        // A null intent, a success extra, text that is not JSON and a data object with only a
        // type: each call must return without throwing.
        ChatDetailsActivity.Event.onReceive(app, null);
        ChatDetailsActivity.Event.onReceive(app, new Intent().putExtra(IpConfig.SUCCESSEXTRA, IpConfig.SUCCESSEXTRA));
        ChatDetailsActivity.Event.onReceive(app, new Intent().putExtra(IpConfig.SETEXTRA, "not json"));
        ChatDetailsActivity.Event.onReceive(app, new Intent().putExtra(IpConfig.SETEXTRA, "{\"data\":{\"type\":11}}"));
    }

    private ChatDetailsActivity openChatWith(TestPhone phone, String name, String firstText) throws Exception {
        return open(phone, name, firstText).get();
    }

    /** The phone writes first; its thread appears in the list and a tap on it opens the chat. */
    private ActivityController<ChatDetailsActivity> open(TestPhone phone, String name, String firstText) throws Exception {
        // The text is addressed to ME, and its arrival creates the thread row the next line waits
        // for.
        phone.publish(phone.text(ME, firstText));
        waitFor(() -> row(threads, R.id.thread_recycler_view, name) != null, name + " in the thread list");
        // row finds the list item that shows the name; the tap goes to its relaylayout child.
        row(threads, R.id.thread_recycler_view, name).findViewById(R.id.relaylayout).performClick();
        Intent intent = shadowOf(threads).getNextStartedActivity();
        assertEquals(ChatDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create through resume, so the chat loads its messages.
        ActivityController<ChatDetailsActivity> chat = Robolectric.buildActivity(ChatDetailsActivity.class, intent).setup();
        // The first message in the chat shows it has loaded the conversation.
        waitFor(() -> chatRow(chat.get(), firstText) != null, "first message in the chat");
        return chat;
    }

    /** Sends the text while the broker connection has no channel: the bubble stays unsent. */
    private void sendOffline(ChatDetailsActivity chat, String text) throws Exception {
        // Kept so the channel can be put back once the unsent bubble is shown.
        Channel channel = AppController.getInstance().currentChannel;
        AppController.getInstance().currentChannel = null;
        ((TextView) chat.findViewById(R.id.chat_message_edit)).setText(text);
        chat.findViewById(R.id.chat_send).performClick();
        // The bubble appears even with no channel; the channel is restored only after that.
        waitFor(() -> chatRow(chat, text) != null, "unsent bubble");
        AppController.getInstance().currentChannel = channel;
    }

    /** Long-presses the bubble and picks an entry of the action sheet. */
    private void menu(ChatDetailsActivity chat, String text, int bubble, String entry) {
        // Uses TestApp's long-press helper on the bubble's layout, then picks the action-sheet
        // entry with this label.
        longPressAndPick(chatRow(chat, text).findViewById(bubble), entry);
    }

    private static String thread(String conversation, String column) {
        // One column of the thread with this conversation id, read through the provider.
        return value(ThreadContract.ThreadEntry.CONTENT_URI, column, "CONVERSATION_ID = ?", conversation);
    }

    /** The chat's row that shows this text, or null. */
    private static View chatRow(ChatDetailsActivity chat, String text) {
        return row(chat, R.id.chat_recycler_view, text);
    }
}
