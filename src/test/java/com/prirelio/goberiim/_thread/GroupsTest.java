/*
 * Drives group and broadcast creation, adding a member and renaming a group through the app's own
 * screens, while Bob, Carol and Dave's phones report what reached them. setUp signs in, starts
 * from the launcher and waits for contact matching, so each test begins on the main screen.
 * Screens the app starts are taken with nextStarted and built by hand with Robolectric. Screens
 * started for a result get their result handed back with receiveResult. Each step is checked
 * twice: through the phones' await calls and through the app's content providers.
 * groupProfileOpened gives the member and rename tests a group that Bob created.
 */
package com.prirelio.goberiim._thread;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prirelio.goberiim.R;
import com.prirelio.goberiim.TestApp;
import com.prirelio.goberiim.TestPhone;
import com.prirelio.goberiim._thread._data.BuddyContract;
import com.prirelio.goberiim._thread._data.InfoContract;
import com.prirelio.goberiim._thread._data.ThreadContract;
import com.prirelio.goberiim._thread.model.GroupModel;
import com.prirelio.goberiim.chatdetails.ChatDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static com.prirelio.goberiim.TestApp.answer;
import static com.prirelio.goberiim.TestApp.find;
import static com.prirelio.goberiim.TestApp.pick;
import static com.prirelio.goberiim.TestApp.row;
import static com.prirelio.goberiim.TestApp.shows;
import static com.prirelio.goberiim.TestApp.text;
import static com.prirelio.goberiim.TestApp.value;
import static com.prirelio.goberiim.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Groups and broadcast lists, from the main screen's menu and the group's profile, on the real
 * broker with the chat server's replacement; Bob, Carol and Dave are second phones (TestPhone).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    /**
     * ME signs in on the app under test; the other three numbers register second phones and are
     * listed in the phone book so the server can match them.
     */
    private static final String ME = "7720000901";
    private static final String BOB = "7720000902";
    private static final String CAROL = "7720000903";
    private static final String DAVE = "7720000904";

    private Application app;
    private TestPhone bob;
    private TestPhone carol;
    private TestPhone dave;
    /**
     * The main screen from the launcher; rows are looked up in it throughout, while chats, pickers
     * and profiles are built on top of it.
     */
    private ConversationThreadActivity main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Started ahead of the phone book, sign-in and the phones, all of which rely on it.
        TestApp.startBackend();
        // The phone book: Bob, Carol and Dave.
        TestApp.phoneBook("Bob", BOB, "Carol", CAROL, "Dave", DAVE);
        TestApp.signIn(ME, "Ann");
        bob = new TestPhone("+27", BOB, "Bob");
        carol = new TestPhone("+27", CAROL, "Carol");
        dave = new TestPhone("+27", DAVE, "Dave");

        main = TestApp.mainScreenFromLauncher();
        TestApp.awaitConnected();
        // Waits until Dave has a buddy row, so matching has stored at least that contact before
        // any test opens a picker.
        waitFor(() -> value(BuddyContract.BuddyEntry.CONTENT_URI_BUDDY, "_id", "phonenumber = ?", DAVE) != null, "contacts matched");
    }

    @After
    public void tearDown() throws Exception {
        TestApp.disconnect();
        // Each phone is null-checked because setUp may have thrown before creating it; the app
        // disconnects before the phones close.
        for (TestPhone phone : new TestPhone[]{bob, carol, dave}) if (phone != null) phone.close();
    }

    @Test
    public void createGroupOpensItsChatAndTheMembersGetIt() throws Exception {
        // The menu item decides the picker's title, checked next, and whether Create goes on to
        // ask for a name.
        MultipleSelectionBuddyActivity picker = openPicker(R.id.create_group);
        assertEquals("Create Group", text(picker, R.id.contact_activity_title_name));
        tick(picker, "Bob");
        picker.findViewById(R.id.create).performClick();
        // A single ticked contact is refused with a toast; ticking Carol makes two, enough to
        // continue.
        assertEquals("Please select at least two contact.", ShadowToast.getTextOfLatestToast());
        tick(picker, "Carol");
        picker.findViewById(R.id.create).performClick();
        // A selection hashes by its conversation, as it compares, whatever the number.
        assertEquals(1, new HashSet<>(List.of(new GroupModel(BOB, "Bob", "c1", ""), new GroupModel(BOB, "Bob", "C1", ""))).size());

        // Creating a group starts the name screen for a result; building it from that exact intent
        // lets its result be routed back to the picker.
        Intent ask = shadowOf(picker).getNextStartedActivityForResult().intent;
        EnterGroupNameActivity name = Robolectric.buildActivity(EnterGroupNameActivity.class, ask).setup().get();
        ((EditText) name.findViewById(R.id.update_group_name_edt)).setText("   ");
        // Input of only spaces counts as blank: a toast appears and the screen stays open.
        name.findViewById(R.id.ok_btn).performClick();
        assertEquals("Group name can't be blank.", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());
        ((EditText) name.findViewById(R.id.update_group_name_edt)).setText(" Hikers ");
        // The surrounding spaces are dropped before sending, since Bob later receives "Hikers".
        name.findViewById(R.id.ok_btn).performClick();
        assertTrue(name.isFinishing());
        // Handing the name screen's result code and intent back to the picker is what makes the
        // picker create the group and finish.
        shadowOf(picker).receiveResult(ask, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertTrue(picker.isFinishing());

        // The member list reaches Bob with the creator first, then Bob and Carol, in exactly this
        // order.
        assertEquals(List.of(ME, BOB, CAROL), numbers(bob.await(4, 101)));
        JsonObject created = bob.await(4, 100).getAsJsonObject("message");
        assertEquals("Hikers", created.get("thread_name").getAsString());
        // The id is taken from Bob's copy, and Carol's copy must carry the same one.
        String group = created.get("CONVERSATION_ID").getAsString();
        assertEquals(group, carol.await(4, 100).getAsJsonObject("message").get("CONVERSATION_ID").getAsString());

        // Any other screen started meanwhile is passed over by nextStarted until the chat turns
        // up.
        Intent intent = nextStarted(ChatDetailsActivity.class);
        assertEquals(group, intent.getStringExtra("conversationId"));
        assertEquals(4, intent.getIntExtra("type", 0));
        ChatDetailsActivity chat = Robolectric.buildActivity(ChatDetailsActivity.class, intent).setup().get();
        assertEquals("Hikers", text(chat, R.id.chat_name));
        // Carol's member row under the new id shows the member list was stored locally as well as
        // sent.
        waitFor(() -> value(InfoContract.InfoEntry.CONTENT_URI, "_id", "conversationId = ? AND contactNO = ?", group, CAROL) != null, "member list stored");
        // Created without a picture, the group's avatar still names it.
        waitFor(() -> row(main, "Hikers") != null && !"".equals(value(ThreadContract.ThreadEntry.CONTENT_URI,
                "thread_profile", "CONVERSATION_ID = ?", group)), "group listed with the server's picture");
        // The avatar tap opens a dialog, and the group name is searched for anywhere in its view
        // tree.
        row(main, "Hikers").findViewById(R.id.create_profile_img_view).performClick();
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Hikers"));
    }

    @Test
    public void broadcastReachesEachMember() throws Exception {
        MultipleSelectionBuddyActivity picker = openPicker(R.id.broadcast);
        assertEquals("Create Broadcast", text(picker, R.id.contact_activity_title_name));
        tick(picker, "Bob");
        tick(picker, "Carol");
        picker.findViewById(R.id.create).performClick();
        // A broadcast needs no name screen: the picker finishes on the first Create. The list is
        // named after the ticked contacts, joined with a comma, "Bob,Carol".
        assertTrue(picker.isFinishing());
        assertEquals("Bob,Carol", bob.await(3, 100).getAsJsonObject("message").get("thread_name").getAsString());

        // One send from the broadcast chat must reach both Bob and Carol.
        ChatDetailsActivity chat = Robolectric.buildActivity(ChatDetailsActivity.class, nextStarted(ChatDetailsActivity.class)).setup().get();
        ((EditText) chat.findViewById(R.id.chat_message_edit)).setText("Party at eight");
        chat.findViewById(R.id.chat_send).performClick();
        assertEquals("Party at eight", bob.await(3, 1).getAsJsonObject("message").get("msgText").getAsString());
        assertEquals("Party at eight", carol.await(3, 1).getAsJsonObject("message").get("msgText").getAsString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void addMemberRefusesAMemberAndAddsANewOne() throws Exception {
        String group = groupProfileOpened();
        // groupProfileOpened has already picked View, so the profile is the next
        // ProfileStatusActivity started.
        ProfileStatusActivity profile = Robolectric.buildActivity(ProfileStatusActivity.class, nextStarted(ProfileStatusActivity.class)).setup().get();
        profile.findViewById(R.id.profile_add_member).performClick();
        AddGroupMemberActivity add = Robolectric.buildActivity(AddGroupMemberActivity.class, nextStarted(AddGroupMemberActivity.class)).setup().get();

        // The contact list loads asynchronously; Carol's row appearing is taken as the list being
        // ready.
        waitFor(() -> row(add, "Carol") != null, "contacts listed");
        for (String name : new String[]{"Bob", "Carol", "Dave"}) assertTrue(name + " seen", shows(find(row(add, name), name)));
        // Carol is already a member, so the alert starts with the existing-member text, and
        // confirming it leaves the screen open.
        row(add, "Carol").performClick();
        assertTrue(message(ShadowDialog.getLatestDialog()).startsWith(app.getString(R.string.add_exist_member_alert)));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(add.isFinishing());

        // Dave is not a member: the add alert appears instead, and confirming it finishes the
        // screen.
        row(add, "Dave").performClick();
        assertTrue(message(ShadowDialog.getLatestDialog()).startsWith(app.getString(R.string.add_group_member_alert)));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(add.isFinishing());

        // Dave's welcome carries the group's existing id and name. Bob's update lists Dave, and
        // the last wait checks that my own member table got him too.
        JsonObject welcome = dave.await(4, 102).getAsJsonObject("message");
        assertEquals(group, welcome.get("CONVERSATION_ID").getAsString());
        assertEquals("Climbers", welcome.get("thread_name").getAsString());
        assertTrue(numbers(bob.await(4, 82)).contains(DAVE));
        waitFor(() -> value(InfoContract.InfoEntry.CONTENT_URI, "_id", "conversationId = ? AND contactNO = ?", group, DAVE) != null, "Dave in my member list");
    }

    @Test
    public void renameShowsTheNewNameInEveryMembersThread() throws Exception {
        String group = groupProfileOpened();
        ProfileStatusActivity profile = Robolectric.buildActivity(ProfileStatusActivity.class, nextStarted(ProfileStatusActivity.class)).setup().get();
        // The title starts at the name Bob gave the group in groupProfileOpened.
        assertEquals("Climbers", text(profile, R.id.profile_status_name));
        profile.findViewById(R.id.profile_change_name).performClick();
        // The rename screen is started for a result, like the name screen when creating a group.
        Intent ask = shadowOf(profile).getNextStartedActivityForResult().intent;
        UpdateGroupNameActivity rename = Robolectric.buildActivity(UpdateGroupNameActivity.class, ask).setup().get();
        ((EditText) rename.findViewById(R.id.update_group_name_edt)).setText("   ");
        rename.findViewById(R.id.ok_btn).performClick();
        assertEquals("Group name can't be blank.", ShadowToast.getTextOfLatestToast());
        assertFalse(rename.isFinishing());
        ((EditText) rename.findViewById(R.id.update_group_name_edt)).setText("Summit team");
        rename.findViewById(R.id.ok_btn).performClick();
        // The profile title changes only once this result is handed back to the profile.
        shadowOf(profile).receiveResult(ask, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        assertEquals("Summit team", text(profile, R.id.profile_status_name));

        // Both other members receive the new name; my own thread row and the stored thread_name
        // follow.
        assertEquals("Summit team", bob.await(4, 103).getAsJsonObject("message").get("thread_name").getAsString());
        assertEquals("Summit team", carol.await(4, 103).getAsJsonObject("message").get("thread_name").getAsString());
        waitFor(() -> row(main, "Summit team") != null, "my thread renamed");
        assertEquals("Summit team", value(ThreadContract.ThreadEntry.CONTENT_URI, "thread_name", "CONVERSATION_ID = ?", group));
    }

    /**
     * Bob creates the group "Climbers" of Bob, me and Carol from his phone; I open its avatar's
     * profile from the thread list. Returns the group's id.
     */
    private String groupProfileOpened() throws Exception {
        // bob.text addresses the message to the comma-joined numbers. The properties below give it
        // the same type and subtype that Bob received when the app created Hikers.
        JsonObject m = bob.text(BOB + "," + ME + "," + CAROL, "Bob created the group");
        m.addProperty("PARENTID", "group");
        m.addProperty("type", 4);
        m.addProperty("subtype", 100);
        m.addProperty("thread_name", "Climbers");
        bob.publish(m);
        // Bob gets his own message back carrying the group's id, which is read from there rather
        // than from m.
        String group = bob.await(4, 100).getAsJsonObject("message").get("CONVERSATION_ID").getAsString();
        // Both the row and a stored member are awaited, so the profile opened next has the group's
        // members on record.
        waitFor(() -> row(main, "Climbers") != null
                && value(InfoContract.InfoEntry.CONTENT_URI, "_id", "conversationId = ?", group) != null, "group listed");

        row(main, "Climbers").findViewById(R.id.create_profile_img_view).performClick();
        // Choosing View in the avatar dialog starts the profile; callers fetch it with
        // nextStarted.
        pick("View");
        return group;
    }

    /** Picks the main menu's item and starts the contact picker it asks for. */
    private MultipleSelectionBuddyActivity openPicker(int item) throws Exception {
        shadowOf(main).clickMenuItem(item);
        MultipleSelectionBuddyActivity picker = Robolectric.buildActivity(MultipleSelectionBuddyActivity.class,
                nextStarted(MultipleSelectionBuddyActivity.class)).setup().get();
        // Carol's row appearing is taken as the picker's contact list having loaded.
        waitFor(() -> row(picker, "Carol") != null, "contacts listed");
        return picker;
    }

    /** Ticks the contact's check box in the picker. */
    private static void tick(Activity picker, String name) throws Exception {
        // The row is found again inside the wait rather than reused, since the recycler view may
        // rebind it after the click.
        row(picker, R.id.buddy_recycler_view, name).findViewById(R.id.buddy_view_checkbox).performClick();
        waitFor(() -> ((android.widget.CheckBox) row(picker, R.id.buddy_recycler_view, name).findViewById(R.id.buddy_view_checkbox)).isChecked(), name + " ticked");
    }

    /** The next activity the app started (from any screen or the message handler), of this class. */
    private Intent nextStarted(Class<?> screen) throws Exception {
        List<Intent> seen = new ArrayList<>();
        // Gives up after 20 seconds, and the error lists every other intent seen.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Advances the main looper 20 ms per pass, so posted work, including starts from the
            // message handler, can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Each call takes one intent off the application's queue. Intents for other screens
            // are dropped here and cannot be found by a later call.
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
            if (intent != null) seen.add(intent);
            else Thread.sleep(20);
        }
        throw new AssertionError("no " + screen.getSimpleName() + " started; saw " + seen);
    }

    private static List<String> numbers(JsonObject info) {
        List<String> list = new ArrayList<>();
        // Collects each groupList entry's contactNO in order; a message without groupList fails
        // here.
        for (JsonElement e : info.getAsJsonArray("groupList")) list.add(e.getAsJsonObject().get("contactNO").getAsString());
        return list;
    }

    private static String message(android.app.Dialog dialog) {
        // Reads the standard alert message view; callers compare only its start with the string
        // resources.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
