/*
 * Checks the signed-in main screen with Bob and Carol sending real messages from second phones:
 * its three tabs, unread counts, opening chats, search, delete, hiding behind a password, and the
 * avatar's profile. setUp signs in, starts from the launcher and waits until contacts are matched.
 * Each test then publishes from a phone, waits for the thread list to show it, and acts through
 * row lookups, long-press sheets and dialogs. Several tests publish a second message while a
 * dialog is still open, to check that the action applies to the conversation it was opened on.
 */
package com.prirelio.goberiim._thread;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prirelio.goberiim.R;
import com.prirelio.goberiim.TestApp;
import com.prirelio.goberiim.TestPhone;
import com.prirelio.goberiim._thread._data.BuddyContract;
import com.prirelio.goberiim._thread._data.ConversationContract;
import com.prirelio.goberiim._thread._data.ThreadContract;
import com.prirelio.goberiim.chatdetails.ChatDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backendstub.Store;

import static com.prirelio.goberiim.TestApp.answer;
import static com.prirelio.goberiim.TestApp.find;
import static com.prirelio.goberiim.TestApp.longPressAndPick;
import static com.prirelio.goberiim.TestApp.pick;
import static com.prirelio.goberiim.TestApp.row;
import static com.prirelio.goberiim.TestApp.value;
import static com.prirelio.goberiim.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen (threads, contacts, pages) of the signed-in app, started from the launcher, on
 * the real broker with the chat server's replacement; Bob and Carol are second phones (TestPhone).
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * ME signs in on the app under test; Bob and Carol register second phones under the other two
     * numbers.
     */
    private static final String ME = "7720000601";
    private static final String BOB = "7720000602";
    private static final String CAROL = "7720000603";

    private Application app;
    private TestPhone bob;
    private TestPhone carol;
    private ConversationThreadActivity main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestApp.startBackend();
        // The phone book: Bob and Carol under other names than they registered with.
        TestApp.phoneBook("Bobby", BOB, "Carol T", CAROL);
        TestApp.signIn(ME, "Ann");
        bob = new TestPhone("+27", BOB, "Bob");
        carol = new TestPhone("+27", CAROL, "Carol");
        // Bob's status is set in the server's store before the app starts;
        // avatarShowsThePictureAndOpensTheProfile reads it back on the profile.
        Store.setStatus(BOB, "At the beach");

        // The launcher entry: a signed-in user goes straight on to the main screen.
        main = TestApp.mainScreenFromLauncher();
        // Matching starts only once the app is connected, so the wait for Carol's buddy row comes
        // after this.
        TestApp.awaitConnected();
        // On connect the phone book goes to the chat server, which answers with the matched users.
        waitFor(() -> value(BuddyContract.BuddyEntry.CONTENT_URI_BUDDY, "_id", "phonenumber = ?", CAROL) != null, "contacts matched");
    }

    @After
    public void tearDown() throws Exception {
        TestApp.disconnect();
        // Each phone is null-checked because setUp may have thrown before creating it.
        if (bob != null) bob.close();
        if (carol != null) carol.close();
    }

    @Test
    public void listsTheConversationFromTheServerAndATapOpensItsChat() throws Exception {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        // The tab titles are checked by position, from 0 to 2.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Threads", tabs.getTabAt(0).getText().toString());
        assertEquals("Contacts", tabs.getTabAt(1).getText().toString());
        assertEquals("Pages", tabs.getTabAt(2).getText().toString());

        // Two messages from Bob make one thread, whose row must show the latest text and a counter
        // of 2.
        bob.publish(bob.text(ME, "Hi Ann"));
        bob.publish(bob.text(ME, "Are you there?"));
        waitFor(() -> row(main, R.id.thread_recycler_view, "Are you there?") != null
                && "2".equals(((TextView) row(main, R.id.thread_recycler_view, "Are you there?")
                .findViewById(R.id.message_counter)).getText().toString()), "Bob's last message listed, 2 unread");
        View last = row(main, R.id.thread_recycler_view, "Are you there?");
        // The row uses the phone book name, Bobby, not the name Bob registered with.
        assertEquals("Bobby", ((TextView) last.findViewById(R.id.conversation_name)).getText().toString());

        last.findViewById(R.id.relaylayout).performClick();

        // Nothing else was started, so the next started activity is the chat.
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatDetailsActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(BOB, chat.getStringExtra("phonenumber"));
        assertEquals(ME, chat.getStringExtra("source"));
        assertEquals(2, chat.getIntExtra("type", 0));
        String conversation = chat.getStringExtra("conversationId");
        // The count is already "0" though no chat screen was built, so the tap itself clears it.
        assertEquals("0", value(ThreadContract.ThreadEntry.CONTENT_URI, "UNREAD_MESSAGE_COUNT", "CONVERSATION_ID = ?", conversation));
    }

    @Test
    public void aMatchedContactOpensAChatAndSearchNarrowsTheThreads() throws Exception {
        bob.publish(bob.text(ME, "Hello from Bob"));
        waitFor(() -> row(main, R.id.thread_recycler_view, "Hello from Bob") != null, "Bob's thread listed");
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        // The Contacts tab lists matched buddies under their phone book names.
        waitFor(() -> row(main, R.id.contact_recycler_view, "Carol T") != null, "Carol on the Contacts tab");

        row(main, R.id.contact_recycler_view, "Carol T").findViewById(R.id.relative).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(CAROL, intent.getStringExtra("phonenumber"));
        // The chat reuses the conversation id stored in Carol's buddy row.
        assertEquals(value(BuddyContract.BuddyEntry.CONTENT_URI_BUDDY, "conversationId", "phonenumber = ?", CAROL),
                intent.getStringExtra("conversationId"));
        ChatDetailsActivity chat = Robolectric.buildActivity(ChatDetailsActivity.class, intent).setup().get();
        ((EditText) chat.findViewById(R.id.chat_message_edit)).setText("Hi Carol");
        chat.findViewById(R.id.chat_send).performClick();
        // Carol receives the sent text, and her reply then lists a second thread beside Bob's.
        assertEquals("Hi Carol", carol.await(2, 1).getAsJsonObject("message").get("msgText").getAsString());
        carol.publish(carol.text(ME, "Hi Ann"));

        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(0).select();
        waitFor(() -> row(main, R.id.thread_recycler_view, "Hi Ann") != null
                && row(main, R.id.thread_recycler_view, "Hello from Bob") != null, "both threads listed");
        // The reply keeps the name the Contacts tab shows.
        assertEquals("Carol T", ((TextView) row(main, R.id.thread_recycler_view, "Hi Ann").findViewById(R.id.conversation_name)).getText().toString());
        // The query "car" must hide Bob's thread and keep Carol's.
        search("car");
        waitFor(() -> row(main, R.id.thread_recycler_view, "Hello from Bob") == null, "Bob's thread filtered out");
        assertNotNull(row(main, R.id.thread_recycler_view, "Hi Ann"));
        // A message arriving meanwhile keeps the list filtered.
        bob.publish(bob.text(ME, "Still there?"));
        // Waits for the text to be stored and then idles 500 ms, giving the list time to refresh,
        // before checking that the row stayed filtered out.
        waitFor(() -> "Still there?".equals(value(ThreadContract.ThreadEntry.CONTENT_URI, "MSG_TXT", "SOURCE = ?", BOB)), "stored");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(row(main, R.id.thread_recycler_view, "Still there?"));
        assertNotNull(row(main, R.id.thread_recycler_view, "Hi Ann"));
        // An empty query brings back every thread, including the one that arrived while filtered.
        search("");
        waitFor(() -> row(main, R.id.thread_recycler_view, "Still there?") != null, "all threads back");
    }

    @Test
    public void deleteRemovesTheConversation() throws Exception {
        bob.publish(bob.text(ME, "Delete this"));
        waitFor(() -> row(main, R.id.thread_recycler_view, "Delete this") != null, "listed");
        // The id is read before deleting, so both tables can be checked afterwards.
        String conversation = value(ThreadContract.ThreadEntry.CONTENT_URI, "CONVERSATION_ID", "SOURCE = ?", BOB);

        longPressMenu("Delete this", "Delete Conversation");
        // Carol writes while the question is open; the list changes under it.
        carol.publish(carol.text(ME, "Keep me"));
        waitFor(() -> row(main, R.id.thread_recycler_view, "Keep me") != null, "Carol listed");
        // Confirming after the list changed must still delete Bob's conversation and keep Carol's
        // new one.
        answer(DialogInterface.BUTTON_POSITIVE);

        waitFor(() -> row(main, R.id.thread_recycler_view, "Delete this") == null, "row gone");
        // Both the thread row and the conversation rows for that id must be gone.
        assertNull(value(ThreadContract.ThreadEntry.CONTENT_URI, "_id", "CONVERSATION_ID = ?", conversation));
        assertNull(value(ConversationContract.ConversationEntry.CONTENT_URI, "_id", "CONVERSATION_ID = ?", conversation));
        assertNotNull(row(main, R.id.thread_recycler_view, "Keep me"));
    }

    @Test
    public void hideNeedsItsPasswordToUnlock() throws Exception {
        bob.publish(bob.text(ME, "Our secret"));
        waitFor(() -> row(main, R.id.thread_recycler_view, "Our secret") != null, "listed");
        String conversation = value(ThreadContract.ThreadEntry.CONTENT_URI, "CONVERSATION_ID", "SOURCE = ?", BOB);

        longPressMenu("Our secret", "Hide Conversation");
        carol.publish(carol.text(ME, "Not hidden"));
        waitFor(() -> row(main, R.id.thread_recycler_view, "Not hidden") != null, "Carol listed");
        // The hide entry opens a password dialog; saving "1234" hides the thread.
        password(R.id.save_password, "1234");

        waitFor(() -> row(main, R.id.thread_recycler_view, "Our secret") == null, "row hidden");
        assertNotNull(row(main, R.id.thread_recycler_view, "Not hidden"));
        // The flag is stored as the string "true", in the thread table and in the buddy table.
        assertEquals("true", value(ThreadContract.ThreadEntry.CONTENT_URI, "hide_show_conversation", "CONVERSATION_ID = ?", conversation));
        assertEquals("true", value(BuddyContract.BuddyEntry.CONTENT_URI_BUDDY, "hidewshofconversation", "conversationId = ?", conversation));

        shadowOf(main).clickMenuItem(R.id.unlock);
        // A wrong password leaves the thread hidden.
        password(R.id.save_password, "4321");
        assertEquals("true", value(ThreadContract.ThreadEntry.CONTENT_URI, "hide_show_conversation", "CONVERSATION_ID = ?", conversation));

        shadowOf(main).clickMenuItem(R.id.unlock);
        // The right password brings the row back and sets the buddy flag to "false".
        password(R.id.save_password, "1234");
        waitFor(() -> row(main, R.id.thread_recycler_view, "Our secret") != null, "row back");
        assertEquals("false", value(BuddyContract.BuddyEntry.CONTENT_URI_BUDDY, "hidewshofconversation", "conversationId = ?", conversation));
    }

    @Test
    public void avatarShowsThePictureAndOpensTheProfile() throws Exception {
        bob.publish(bob.text(ME, "See my status"));
        waitFor(() -> row(main, R.id.thread_recycler_view, "See my status") != null, "listed");

        row(main, R.id.thread_recycler_view, "See my status").findViewById(R.id.create_profile_img_view).performClick();
        // The avatar dialog shows the phone book name.
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Bobby"));
        carol.publish(carol.text(ME, "Me first"));
        waitFor(() -> row(main, R.id.thread_recycler_view, "Me first") != null, "Carol listed");
        // View still opens Bob's profile, though Carol's thread arrived while the dialog was open.
        pick("View");

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileStatusActivity.class.getName(), intent.getComponent().getClassName());
        // A one-to-one thread's profile is started with IS_P2P set and Bob's conversation id.
        assertTrue(intent.getBooleanExtra("IS_P2P", false));
        assertEquals(value(ThreadContract.ThreadEntry.CONTENT_URI, "CONVERSATION_ID", "SOURCE = ?", BOB), intent.getStringExtra("CONVERSATION_ID"));
        ProfileStatusActivity profile = Robolectric.buildActivity(ProfileStatusActivity.class, intent).setup().get();
        assertEquals("Bobby", ((TextView) profile.findViewById(R.id.profile_status_name)).getText().toString());
        // The status comes from the server's store, set in setUp.
        assertEquals("At the beach", ((TextView) profile.findViewById(R.id.profile_status_text)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void pictureOfTheMainScreen() throws Exception {
        bob.publish(bob.text(ME, "Lunch at one?"));
        waitFor(() -> row(main, R.id.thread_recycler_view, "Lunch at one?") != null, "Bob listed");
        carol.publish(carol.text(ME, "Call me later"));
        waitFor(() -> row(main, R.id.thread_recycler_view, "Call me later") != null, "Carol listed");

        // Written under target for a person to look at; nothing checks the image.
        TestApp.savePicture(main, "target/main-screen.png");
    }

    /** Long-presses the thread row showing this text and picks an entry of the action sheet. */
    private void longPressMenu(String text, String entry) {
        // The long press goes to the row's relaylayout, the same view a tap uses to open the chat.
        longPressAndPick(row(main, R.id.thread_recycler_view, text).findViewById(R.id.relaylayout), entry);
    }

    /** Types the password into the open password dialog and presses the button. */
    private void password(int button, String password) {
        // Works on whichever dialog opened last, so it must be called while the password dialog is
        // on top.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.edit_Password)).setText(password);
        dialog.findViewById(button).performClick();
        // Runs posted work so the dialog's outcome is applied before the caller checks the tables.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the toolbar's search view. */
    private void search(String query) {
        MenuItem item = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // Expanded first, as a user would open it. Passing false to setQuery changes the text
        // without submitting it.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(query, false);
    }
}
