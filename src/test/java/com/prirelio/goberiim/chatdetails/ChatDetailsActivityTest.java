package com.prirelio.goberiim.chatdetails;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prirelio.goberiim.R;
import com.prirelio.goberiim.TestPhone;
import com.prirelio.goberiim._app.AppController;
import com.prirelio.goberiim._connectionlayer.IpConfig;
import com.prirelio.goberiim._property.KeyValue;
import com.prirelio.goberiim._thread.ConversationThreadActivity;
import com.prirelio.goberiim._thread.MultiSelectConversationActivity;
import com.prirelio.goberiim._thread._data.ConversationContract;
import com.prirelio.goberiim._thread._data.OnlineStatusContract;
import com.prirelio.goberiim._thread._data.ThreadContract;
import com.prirelio.goberiim._user.LoginInformation;
import com.rabbitmq.client.Channel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import backendstub.Store;
import backendstub.Stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat screen against the real broker and the chat server's replacement, with Bob (and Carol)
 * played by TestPhone: the app signs in, connects from the thread list and gets Bob's first
 * message, which makes the thread it opens the chat from.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatDetailsActivityTest {

    private static final String ME = "7710000701";
    private static final String BOB = "7710000702";
    private static final String CAROL = "7710000703";

    private Application app;
    private TestPhone bob;
    private TestPhone carol;
    private ConversationThreadActivity threads;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        IpConfig.IpConnector = "127.0.0.1";
        Stubs.start();
        Stubs.reset();
        Store.verify("+27", ME, Store.newCode("+27", ME).trim());
        Store.setProfile(ME, "Me", null);
        LoginInformation.getInstance().CONTACTNUMBER = ME;
        LoginInformation.getInstance().LOGIN_STATUS = true;
        LoginInformation.getInstance().updateSetting();
        bob = new TestPhone("+27", BOB, "Bob");
        threads = Robolectric.buildActivity(ConversationThreadActivity.class).setup().get();
        waitFor(() -> KeyValue.getInt(app, KeyValue.DEVICECONNECTED) == 1, "connected");
    }

    @After
    public void tearDown() throws Exception {
        Channel channel = AppController.getInstance().currentChannel;
        AppController.getInstance().stopConnection();
        if (channel != null) channel.getConnection().abort();
        if (bob != null) bob.close();
        if (carol != null) carol.close();
    }

    @Test
    public void opensFromThreadListSendsTextThatIsDelivered() throws Exception {
        ActivityController<ChatDetailsActivity> opened = open(bob, "Bob", "Hi, it's Bob");
        ChatDetailsActivity chat = opened.get();
        ContentValues online = new ContentValues();
        online.put("conversationId", chat.getIntent().getStringExtra("conversationId"));
        online.put("contactNO", BOB);
        online.put("onlineStatus", "o");
        app.getContentResolver().insert(OnlineStatusContract.OnlineStatusEntry.CONTENT_URI_ONLINE_STATUS, online);
        opened.pause().resume();
        assertEquals("Bob", ((TextView) chat.findViewById(R.id.chat_name)).getText().toString());
        assertEquals("online", ((TextView) chat.findViewById(R.id.chat_status)).getText().toString());

        ((TextView) chat.findViewById(R.id.chat_message_edit)).setText("Hello Bob");
        chat.findViewById(R.id.chat_send).performClick();

        assertEquals("Hello Bob", fromMe(bob, 1).get("msgText").getAsString());
        waitFor(() -> {
            View row = row(chat, "Hello Bob");
            return row != null && shadowOf(row.findViewById(R.id.sendertick).getBackground())
                    .getCreatedFromResId() == R.drawable.ic_single_tick;
        }, "own message shown delivered");
    }

    @Test
    public void showsTheOtherPhonesAnswerAndMarksItRead() throws Exception {
        ChatDetailsActivity chat = openChatWith(bob, "Bob", "Are you there?");
        String conversation = chat.getIntent().getStringExtra("conversationId");

        bob.publish(text(BOB, ME, "Answer from Bob", conversation));

        waitFor(() -> row(chat, "Answer from Bob") != null, "answer in the chat");
        waitFor(() -> "Answer from Bob".equals(thread(conversation, "MSG_TXT"))
                && "0".equals(thread(conversation, "UNREAD_MESSAGE_COUNT")), "thread read");
    }

    @Test
    public void sendsContactAndLocation() throws Exception {
        ChatDetailsActivity chat = openChatWith(bob, "Bob", "Where are you?");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-33.92);
        here.setLongitude(18.42);
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        shadowOf(chat).clickMenuItem(R.id.chat_attach_location);
        JsonObject location = fromMe(bob, 3);
        assertEquals("-33.92", location.get("latitude").getAsString());
        assertEquals("18.42", location.get("lognitude").getAsString());

        Robolectric.setupContentProvider(PickedContact.class, "picked.contact");
        shadowOf(chat).clickMenuItem(R.id.chat_attach_contact);
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://picked.contact/1")));
        JsonObject contact = fromMe(bob, 2);
        assertEquals("Dora", contact.get("display_name").getAsString());
        assertEquals("+27 82 555 0101", contact.get("contactNumber").getAsString());
    }

    @Test
    public void forwardsAMessageToAnotherChat() throws Exception {
        carol = new TestPhone("+27", CAROL, "Carol");
        carol.publish(text(CAROL, ME, "Hi from Carol", null));
        ChatDetailsActivity chat = openChatWith(bob, "Bob", "Pass this on");

        menu(chat, "Pass this on", R.id.replyrelative, "Forward");
        Intent forward = shadowOf(chat).getNextStartedActivity();
        assertEquals(MultiSelectConversationActivity.class.getName(), forward.getComponent().getClassName());
        MultiSelectConversationActivity pick = Robolectric.buildActivity(MultiSelectConversationActivity.class, forward).setup().get();
        waitFor(() -> row(pick, R.id.forward_converstion_recycler_view, "Carol") != null, "Carol in the list");
        row(pick, R.id.forward_converstion_recycler_view, "Carol").findViewById(R.id.multi_select_checkbox).performClick();
        pick.findViewById(R.id.forward_conversation_forward_img).performClick();

        assertEquals("Pass this on", fromMe(carol, 1).get("msgText").getAsString());
    }

    @Test
    public void deletesAMessage() throws Exception {
        ChatDetailsActivity chat = openChatWith(bob, "Bob", "Delete me");

        menu(chat, "Delete me", R.id.replyrelative, "Delete");

        waitFor(() -> row(chat, "Delete me") == null, "bubble gone");
        Cursor left = app.getContentResolver().query(ConversationContract.ConversationEntry.CONTENT_URI, null,
                "msgText = ?", new String[]{"Delete me"}, null);
        assertEquals(0, left.getCount());
        left.close();
    }

    @Test
    public void resendsAMessageTheBrokerDidNotGet() throws Exception {
        ChatDetailsActivity chat = openChatWith(bob, "Bob", "Still there?");
        Channel channel = AppController.getInstance().currentChannel;
        AppController.getInstance().currentChannel = null;
        ((TextView) chat.findViewById(R.id.chat_message_edit)).setText("Sent offline");
        chat.findViewById(R.id.chat_send).performClick();
        waitFor(() -> row(chat, "Sent offline") != null, "unsent bubble");
        AppController.getInstance().currentChannel = channel;

        menu(chat, "Sent offline", R.id.senderrelative, "Re-Send");

        assertEquals("Sent offline", fromMe(bob, 1).get("msgText").getAsString());
    }

    @Test
    public void sendsTextSharedIntoTheApp() throws Exception {
        Intent intent = openChatWith(bob, "Bob", "Send me the link").getIntent();
        intent.putExtra("shareFlag", "true").putExtra("shareType", "text").putExtra("shareContent", "https://example.org");

        Robolectric.buildActivity(ChatDetailsActivity.class, intent).setup();

        assertEquals("https://example.org", fromMe(bob, 1).get("msgText").getAsString());
    }

    @Test
    public void eventIgnoresWhatIsNotForTheOpenChat() {
        ChatDetailsActivity.Event.onReceive(app, null);
        ChatDetailsActivity.Event.onReceive(app, new Intent().putExtra(IpConfig.SUCCESSEXTRA, IpConfig.SUCCESSEXTRA));
        ChatDetailsActivity.Event.onReceive(app, new Intent().putExtra(IpConfig.SETEXTRA, "not json"));
        ChatDetailsActivity.Event.onReceive(app, new Intent().putExtra(IpConfig.SETEXTRA, "{\"data\":{\"type\":11}}"));
    }

    /** The contacts app's answer to the picker: one phone entry. */
    public static class PickedContact extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Dora", "+27 82 555 0101"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private ChatDetailsActivity openChatWith(TestPhone phone, String name, String firstText) throws Exception {
        return open(phone, name, firstText).get();
    }

    /** The phone writes first; its thread appears in the list and a tap on it opens the chat. */
    private ActivityController<ChatDetailsActivity> open(TestPhone phone, String name, String firstText) throws Exception {
        phone.publish(text(phone.number, ME, firstText, null));
        waitFor(() -> row(threads, R.id.thread_recycler_view, name) != null, name + " in the thread list");
        row(threads, R.id.thread_recycler_view, name).findViewById(R.id.relaylayout).performClick();
        Intent intent = shadowOf(threads).getNextStartedActivity();
        assertEquals(ChatDetailsActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ChatDetailsActivity> chat = Robolectric.buildActivity(ChatDetailsActivity.class, intent).setup();
        waitFor(() -> row(chat.get(), firstText) != null, "first message in the chat");
        return chat;
    }

    /** The next message of this subtype the phone gets from this app (its own echoes skipped). */
    private static JsonObject fromMe(TestPhone phone, int subtype) throws Exception {
        while (true) {
            JsonObject message = phone.await(2, subtype).getAsJsonObject("message");
            if (ME.equals(message.get("source").getAsString())) return message;
        }
    }

    /** Long-presses the bubble and picks an entry of the action sheet. */
    private void menu(ChatDetailsActivity chat, String text, int bubble, String entry) {
        row(chat, text).findViewById(bubble).performLongClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View item = find(sheet, entry);
        assertNotNull(entry, item);
        item.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int sent;

    private static String text(String from, String to, String text, String conversation) {
        JsonObject m = new JsonObject();
        m.addProperty("USER_ID", from);
        m.addProperty("PARENTID", "P2P");
        if (conversation != null) m.addProperty("CONVERSATION_ID", conversation);
        m.addProperty("contentType", "Text");
        m.addProperty("msgText", text);
        m.addProperty("type", 2);
        m.addProperty("subtype", 1);
        m.addProperty("source", from);
        m.addProperty("destinations", to);
        m.addProperty("isSent", "1");
        String now = "" + (System.currentTimeMillis() + sent++);
        m.addProperty("date_time", now);
        m.addProperty("insert_time", now);
        m.addProperty("SEND", "false");
        JsonObject body = new JsonObject();
        body.add("mValues", m);
        return body.toString();
    }

    private String thread(String conversation, String column) {
        Cursor c = app.getContentResolver().query(ThreadContract.ThreadEntry.CONTENT_URI, null,
                "CONVERSATION_ID = ?", new String[]{conversation}, null);
        try {
            return c.moveToFirst() ? c.getString(c.getColumnIndex(column)) : null;
        } finally {
            c.close();
        }
    }

    private static View row(ChatDetailsActivity chat, String text) {
        return row(chat, R.id.chat_recycler_view, text);
    }

    /** The row of the list that shows this text, or null. */
    private static View row(Activity activity, int list, String text) {
        RecyclerView recycler = (RecyclerView) activity.findViewById(list);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (find(recycler.getChildAt(i), text) != null) return recycler.getChildAt(i);
        }
        return null;
    }

    /** A shown TextView with this text under view, or null. */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the main looper (broker deliveries, loaders, layout) until the condition holds. */
    private static void waitFor(Callable<Boolean> condition, String what) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("timed out waiting for: " + what);
    }
}
