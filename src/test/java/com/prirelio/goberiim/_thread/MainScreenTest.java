package com.prirelio.goberiim._thread;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prirelio.goberiim.R;
import com.prirelio.goberiim.TestPhone;
import com.prirelio.goberiim._app.AppController;
import com.prirelio.goberiim._connectionlayer.IpConfig;
import com.prirelio.goberiim._initspace.TermsActivity;
import com.prirelio.goberiim._property.KeyValue;
import com.prirelio.goberiim._thread._data.BuddyContract;
import com.prirelio.goberiim._thread._data.ConversationContract;
import com.prirelio.goberiim._thread._data.ThreadContract;
import com.prirelio.goberiim._user.LoginInformation;
import com.prirelio.goberiim.chatdetails.ChatDetailsActivity;
import com.google.gson.JsonObject;
import com.rabbitmq.client.Channel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import backendstub.Store;
import backendstub.Stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen (threads, contacts, pages) of the signed-in app, started from the launcher, on
 * the real broker with the chat server's replacement; Bob and Carol are second phones (TestPhone).
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static final String ME = "7720000601";
    private static final String BOB = "7720000602";
    private static final String CAROL = "7720000603";

    private static long sent;
    private Application app;
    private TestPhone bob;
    private TestPhone carol;
    private ConversationThreadActivity main;

    /** The phone book: Bob under another name, and Carol. */
    public static class PhoneBook extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[]{"Bobby", BOB});
            cursor.addRow(new Object[]{"Carol", CAROL});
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
        Store.verify("+27", ME, Store.newCode("+27", ME).trim());
        Store.setProfile(ME, "Ann", null);
        LoginInformation.getInstance().CONTACTNUMBER = ME;
        LoginInformation.getInstance().LOGIN_STATUS = true;
        LoginInformation.getInstance().updateSetting();
        bob = new TestPhone("+27", BOB, "Bob");
        carol = new TestPhone("+27", CAROL, "Carol");
        Store.setStatus(BOB, "At the beach");

        // The launcher entry: a signed-in user goes straight on to the main screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class, launch).setup().get();
        Intent next = shadowOf(terms).getNextStartedActivity();
        assertEquals(ConversationThreadActivity.class.getName(), next.getComponent().getClassName());
        main = Robolectric.buildActivity(ConversationThreadActivity.class, next).setup().get();
        waitFor(() -> KeyValue.getInt(app, KeyValue.DEVICECONNECTED) == 1, "connected");
        // On connect the phone book goes to the chat server, which answers with the matched users.
        waitFor(() -> value(BuddyContract.BuddyEntry.CONTENT_URI_BUDDY, "_id", "phonenumber = ?", CAROL) != null, "contacts matched");
    }

    @After
    public void tearDown() throws Exception {
        Channel channel = AppController.getInstance().currentChannel;
        if (AppController.getInstance().mConsumer != null) AppController.getInstance().mConsumer.dispose();
        AppController.getInstance().stopConnection();
        if (channel != null) channel.getConnection().abort();
        if (bob != null) bob.close();
        if (carol != null) carol.close();
    }

    @Test
    public void listsTheConversationFromTheServerAndATapOpensItsChat() throws Exception {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Threads", tabs.getTabAt(0).getText().toString());
        assertEquals("Contacts", tabs.getTabAt(1).getText().toString());
        assertEquals("Pages", tabs.getTabAt(2).getText().toString());

        bob.publish(text(BOB, ME, "Hi Ann"));
        bob.publish(text(BOB, ME, "Are you there?"));
        waitFor(() -> row(R.id.thread_recycler_view, "Are you there?") != null
                && "2".equals(((TextView) row(R.id.thread_recycler_view, "Are you there?")
                .findViewById(R.id.message_counter)).getText().toString()), "Bob's last message listed, 2 unread");
        View last = row(R.id.thread_recycler_view, "Are you there?");
        assertEquals("Bob", ((TextView) last.findViewById(R.id.conversation_name)).getText().toString());

        last.findViewById(R.id.relaylayout).performClick();

        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatDetailsActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(BOB, chat.getStringExtra("phonenumber"));
        assertEquals(ME, chat.getStringExtra("source"));
        assertEquals(2, chat.getIntExtra("type", 0));
        String conversation = chat.getStringExtra("conversationId");
        assertEquals("0", value(ThreadContract.ThreadEntry.CONTENT_URI, "UNREAD_MESSAGE_COUNT", "CONVERSATION_ID = ?", conversation));
    }

    @Test
    public void aMatchedContactOpensAChatAndSearchNarrowsTheThreads() throws Exception {
        bob.publish(text(BOB, ME, "Hello from Bob"));
        waitFor(() -> row(R.id.thread_recycler_view, "Hello from Bob") != null, "Bob's thread listed");
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        waitFor(() -> row(R.id.contact_recycler_view, "Carol") != null, "Carol on the Contacts tab");

        row(R.id.contact_recycler_view, "Carol").findViewById(R.id.relative).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(CAROL, intent.getStringExtra("phonenumber"));
        assertEquals(value(BuddyContract.BuddyEntry.CONTENT_URI_BUDDY, "conversationId", "phonenumber = ?", CAROL),
                intent.getStringExtra("conversationId"));
        ChatDetailsActivity chat = Robolectric.buildActivity(ChatDetailsActivity.class, intent).setup().get();
        ((EditText) chat.findViewById(R.id.chat_message_edit)).setText("Hi Carol");
        chat.findViewById(R.id.chat_send).performClick();
        assertEquals("Hi Carol", carol.await(2, 1).getAsJsonObject("message").get("msgText").getAsString());

        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(0).select();
        waitFor(() -> row(R.id.thread_recycler_view, "Hi Carol") != null
                && row(R.id.thread_recycler_view, "Hello from Bob") != null, "both threads listed");
        search("car");
        waitFor(() -> row(R.id.thread_recycler_view, "Hello from Bob") == null, "Bob's thread filtered out");
        assertNotNull(row(R.id.thread_recycler_view, "Hi Carol"));
        // A message arriving meanwhile keeps the list filtered.
        bob.publish(text(BOB, ME, "Still there?"));
        waitFor(() -> "Still there?".equals(value(ThreadContract.ThreadEntry.CONTENT_URI, "MSG_TXT", "SOURCE = ?", BOB)), "stored");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(row(R.id.thread_recycler_view, "Still there?"));
        assertNotNull(row(R.id.thread_recycler_view, "Hi Carol"));
        search("");
        waitFor(() -> row(R.id.thread_recycler_view, "Still there?") != null, "all threads back");
    }

    @Test
    public void deleteRemovesTheConversation() throws Exception {
        bob.publish(text(BOB, ME, "Delete this"));
        waitFor(() -> row(R.id.thread_recycler_view, "Delete this") != null, "listed");
        String conversation = value(ThreadContract.ThreadEntry.CONTENT_URI, "CONVERSATION_ID", "SOURCE = ?", BOB);

        longPressMenu("Delete this", "Delete Conversation");
        // Carol writes while the question is open; the list changes under it.
        carol.publish(text(CAROL, ME, "Keep me"));
        waitFor(() -> row(R.id.thread_recycler_view, "Keep me") != null, "Carol listed");
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> row(R.id.thread_recycler_view, "Delete this") == null, "row gone");
        assertNull(value(ThreadContract.ThreadEntry.CONTENT_URI, "_id", "CONVERSATION_ID = ?", conversation));
        assertNull(value(ConversationContract.ConversationEntry.CONTENT_URI, "_id", "CONVERSATION_ID = ?", conversation));
        assertNotNull(row(R.id.thread_recycler_view, "Keep me"));
    }

    @Test
    public void hideNeedsItsPasswordToUnlock() throws Exception {
        bob.publish(text(BOB, ME, "Our secret"));
        waitFor(() -> row(R.id.thread_recycler_view, "Our secret") != null, "listed");
        String conversation = value(ThreadContract.ThreadEntry.CONTENT_URI, "CONVERSATION_ID", "SOURCE = ?", BOB);

        longPressMenu("Our secret", "Hide Conversation");
        carol.publish(text(CAROL, ME, "Not hidden"));
        waitFor(() -> row(R.id.thread_recycler_view, "Not hidden") != null, "Carol listed");
        password(R.id.save_password, "1234");

        waitFor(() -> row(R.id.thread_recycler_view, "Our secret") == null, "row hidden");
        assertNotNull(row(R.id.thread_recycler_view, "Not hidden"));
        assertEquals("true", value(ThreadContract.ThreadEntry.CONTENT_URI, "hide_show_conversation", "CONVERSATION_ID = ?", conversation));
        assertEquals("true", value(BuddyContract.BuddyEntry.CONTENT_URI_BUDDY, "hidewshofconversation", "conversationId = ?", conversation));

        shadowOf(main).clickMenuItem(R.id.unlock);
        password(R.id.save_password, "4321");
        assertEquals("true", value(ThreadContract.ThreadEntry.CONTENT_URI, "hide_show_conversation", "CONVERSATION_ID = ?", conversation));

        shadowOf(main).clickMenuItem(R.id.unlock);
        password(R.id.save_password, "1234");
        waitFor(() -> row(R.id.thread_recycler_view, "Our secret") != null, "row back");
        assertEquals("false", value(BuddyContract.BuddyEntry.CONTENT_URI_BUDDY, "hidewshofconversation", "conversationId = ?", conversation));
    }

    @Test
    public void avatarShowsThePictureAndOpensTheProfile() throws Exception {
        bob.publish(text(BOB, ME, "See my status"));
        waitFor(() -> row(R.id.thread_recycler_view, "See my status") != null, "listed");

        row(R.id.thread_recycler_view, "See my status").findViewById(R.id.create_profile_img_view).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(dialog, "Bob"));
        find(dialog, "View").performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileStatusActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("IS_P2P", false));
        ProfileStatusActivity profile = Robolectric.buildActivity(ProfileStatusActivity.class, intent).setup().get();
        assertEquals("Bobby", ((TextView) profile.findViewById(R.id.profile_status_name)).getText().toString());
        assertEquals("At the beach", ((TextView) profile.findViewById(R.id.profile_status_text)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void pictureOfTheMainScreen() throws Exception {
        bob.publish(text(BOB, ME, "Lunch at one?"));
        waitFor(() -> row(R.id.thread_recycler_view, "Lunch at one?") != null, "Bob listed");
        carol.publish(text(CAROL, ME, "Call me later"));
        waitFor(() -> row(R.id.thread_recycler_view, "Call me later") != null, "Carol listed");

        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Long-presses the thread row showing this text and picks an entry of the action sheet. */
    private void longPressMenu(String text, String entry) {
        row(R.id.thread_recycler_view, text).findViewById(R.id.relaylayout).performLongClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(sheet, entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the password into the open password dialog and presses the button. */
    private void password(int button, String password) {
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.edit_Password)).setText(password);
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the toolbar's search view. */
    private void search(String query) {
        MenuItem item = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(query, false);
    }

    /** A text message from a second phone, as its chat screen sends it ({"mValues":...}). */
    private static String text(String from, String to, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("USER_ID", from);
        m.addProperty("PARENTID", "P2P");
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

    private String value(Uri uri, String column, String where, String arg) {
        try (Cursor c = app.getContentResolver().query(uri, null, where, new String[]{arg}, null)) {
            return c != null && c.moveToFirst() ? c.getString(c.getColumnIndex(column)) : null;
        }
    }

    /** The shown row of the list that has this text, or null. */
    private View row(int list, String text) {
        RecyclerView recycler = (RecyclerView) main.findViewById(list);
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
