/*
 * Tests the channel features (creating, searching, joining, posting, liking, commenting, deleting,
 * paging and pull-to-refresh) through the real screens against the backend started in setUp. There
 * are two registered users, and signIn only swaps the session's number between them. api calls
 * ChannelApi.handle directly, so test data is in place on the backend before any screen loads.
 * timeOut hooks the Volley queue so that a chosen request fails with a TimeoutError;
 * nextPageAfterATimeOut and pullMidScroll use this to check that paging recovers after a failed
 * page and that a refresh during a scroll leaves only the first rows.
 */
package com.prirelio.goberiim._thread;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.prirelio.goberiim.R;
import com.prirelio.goberiim.TestApp;
import com.prirelio.goberiim._property.CustomVolleyRequestQueue;
import com.prirelio.goberiim._user.LoginInformation;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import backendstub.ChannelApi;

import static com.prirelio.goberiim.TestApp.answer;
import static com.prirelio.goberiim.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    /**
     * National numbers, in the form the sign-up flow stores in the session.
     */
    private static final String OWNER = "821111111", FAN = "822222222";
    /** The time-outs armed by timeOut that have not come yet. */
    private static final List<RequestQueue.RequestEventListener> armed = new ArrayList<>();

    @Before
    public void setUp() {
        TestApp.startBackend();
        // Both users exist before each test, and the owner is signed in until signIn switches.
        TestApp.register("27", OWNER, "Olga");
        TestApp.register("27", FAN, "Femi");
        signIn(OWNER);
    }

    @After
    public void tearDown() throws Exception {
        // Hooks whose request never came are removed here so they cannot fire during a later test.
        for (RequestQueue.RequestEventListener l : armed) queue().removeRequestEventListener(l);
        armed.clear();
        TestApp.disconnect();
    }

    @Test
    public void channelIsCreatedFoundPostedInJoinedLikedAndCommented() throws Exception {
        // The owner creates a channel from the main screen's button and finds it on the Pages tab.
        ConversationThreadActivity main = Robolectric.buildActivity(ConversationThreadActivity.class).setup().get();
        // The floating button starts the channel creation screen.
        main.findViewById(R.id.fab).performClick();
        CreateChannelActivity create = start(CreateChannelActivity.class, shadowOf(main).getNextStartedActivity());
        ((EditText) create.findViewById(R.id.create_name_et)).setText("Garden club");
        ((EditText) create.findViewById(R.id.create_description_et)).setText("Seeds and soil");
        create.findViewById(R.id.create_save_btn).performClick();
        waitFor(create::isFinishing, "channel created");
        // The main screen shows the new channel only after a pull reloads it.
        pull((SwipeRefreshLayout) main.findViewById(R.id.swifeRefresh));
        RecyclerView pages = (RecyclerView) main.findViewById(R.id.fragment_sold_gridview);
        waitFor(() -> pages.getChildCount() == 1, "channel on the Pages tab");
        assertTrue(text(pages).contains("Garden club"));
        // A null intent becomes an empty one in start, so the screen opens with no extras.
        ChannelActivity mine = start(ChannelActivity.class, null);
        waitFor(() -> text(mine.findViewById(R.id.fragment_sold_gridview)).contains("Garden club"), "my channels list it");

        // It opens the channel and writes a post.
        pages.getChildAt(0).performClick();
        // The channel profile is started for a result, so the intent is read from the for-result
        // queue.
        ChannelProfileActivity profile = start(ChannelProfileActivity.class, shadowOf(main).getNextStartedActivityForResult().intent);
        waitFor(() -> "Garden club".equals(text(profile, R.id.channel_profile_title)), "channel profile");
        profile.findViewById(R.id.create_post_img).performClick();
        Intent toPost = shadowOf(profile).getNextStartedActivityForResult().intent;
        CreatePostActivity post = start(CreatePostActivity.class, toPost);
        ((EditText) post.findViewById(R.id.create_name_et)).setText("Tomatoes");
        post.findViewById(R.id.create_save_btn).performClick();
        waitFor(post::isFinishing, "post created");
        // The post screen reports back as a result, and the list is expected to show the new post
        // after it.
        shadowOf(profile).receiveResult(toPost, Activity.RESULT_OK, null);
        RecyclerView posts = (RecyclerView) profile.findViewById(R.id.fragment_sold_gridview);
        waitFor(() -> text(posts).contains("Tomatoes"), "post listed");

        // A second user finds it by search, joins, likes the post and comments on it.
        signIn(FAN);
        ChannelSearchActivity search = start(ChannelSearchActivity.class, null);
        // Submit is false, so the search runs on the text change alone; "gard" must still find
        // "Garden club".
        find(search.getWindow().getDecorView(), SearchView.class).setQuery("gard", false);
        RecyclerView found = (RecyclerView) search.findViewById(R.id.fragment_sold_gridview);
        waitFor(() -> found.getChildCount() == 1, "channel found");
        found.getChildAt(0).performClick();
        ChannelProfileActivity fanProfile = start(ChannelProfileActivity.class, shadowOf(search).getNextStartedActivity());
        // The count text has the form "N Joined" and moves from 0 to 1 after the join.
        waitFor(() -> "0 Joined".equals(text(fanProfile, R.id.channel_profile_subscription_count)), "0 joined");
        fanProfile.findViewById(R.id.channel_profile_join_bt).performClick();
        waitFor(() -> "1 Joined".equals(text(fanProfile, R.id.channel_profile_subscription_count)), "1 joined");
        assertEquals("JOINED", text(fanProfile, R.id.channel_profile_join_bt));
        RecyclerView fanPosts = (RecyclerView) fanProfile.findViewById(R.id.fragment_sold_gridview);
        // The like button on the first post shows the like count as its text.
        fanPosts.getChildAt(0).findViewById(R.id.channel_profile_list_like_tv).performClick();
        waitFor(() -> "1".equals(text(fanPosts.getChildAt(0), R.id.channel_profile_list_like_tv)), "1 like");

        fanPosts.getChildAt(0).performClick();
        ChannelDetailsActivity details = start(ChannelDetailsActivity.class, shadowOf(fanProfile).getNextStartedActivity());
        RecyclerView thread = (RecyclerView) details.findViewById(R.id.channel_details_recycleview);
        waitFor(() -> details.findViewById(R.id.comment_layout).getVisibility() == View.VISIBLE, "comment box");
        // Row 0 of the thread is the post itself with its like count, and comments follow it; that
        // is why one comment makes two items.
        assertEquals("1", text(thread.getChildAt(0), R.id.channel_details_list_layout_like));
        ((EditText) details.findViewById(R.id.channel_detail_comment_et)).setText("Lovely!");
        details.findViewById(R.id.channel_details_add_comment_img).performClick();
        waitFor(() -> thread.getAdapter().getItemCount() == 2, "comment added");
        thread.scrollToPosition(1);
        // text() joins views with newlines, so a comment row reads as the author's name followed
        // by the comment text.
        waitFor(() -> text(thread).contains("Femi\nLovely!"), "comment shown");
        assertEquals(View.GONE, details.findViewById(R.id.channel_details_nocontent).getVisibility());

        // The owner sees the new member and the like.
        signIn(OWNER);
        // Reopens the channel by the CHANNEL_ID that the profile put on the post intent.
        ChannelProfileActivity again = start(ChannelProfileActivity.class, new Intent().putExtra("CHANNEL_ID", toPost.getStringExtra("CHANNEL_ID")));
        waitFor(() -> "1 Joined".equals(text(again, R.id.channel_profile_subscription_count)), "owner sees 1 joined");
        RecyclerView ownerPosts = (RecyclerView) again.findViewById(R.id.fragment_sold_gridview);
        waitFor(() -> ownerPosts.getChildCount() == 1, "owner's post listed");
        assertEquals("1", text(ownerPosts.getChildAt(0), R.id.channel_profile_list_like_tv));
    }

    @Test
    public void ownerDeletesAPost() throws Exception {
        String channel = api("createChannel", "mobileNo", OWNER, "name", "Garden club").getJSONObject("response")
                .getJSONObject("channelDetails").getString("id");
        api("createPost", "mobileNo", OWNER, "channelId", channel, "name", "Tomatoes");
        ChannelProfileActivity profile = start(ChannelProfileActivity.class, new Intent().putExtra("CHANNEL_ID", channel));
        RecyclerView posts = (RecyclerView) profile.findViewById(R.id.fragment_sold_gridview);
        waitFor(() -> posts.getChildCount() == 1, "post listed");
        // The owner's post row shows a menu, and its second item deletes after a confirm answered
        // with the positive button.
        View menu = posts.getChildAt(0).findViewById(R.id.post_floating_button);
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.findViewById(R.id.material_design_floating_action_menu_item2).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> posts.getChildCount() == 0, "post gone");
        // Checks that the deletion reached the backend, not only the list.
        assertEquals(0, api("channelDetails", "channelId", channel).getJSONObject("response").getJSONArray("postList").length());
    }

    @Test
    public void ownerDeletesTheChannelAndThePagesTabDropsIt() throws Exception {
        api("createChannel", "mobileNo", OWNER, "name", "Garden club");
        ConversationThreadActivity main = Robolectric.buildActivity(ConversationThreadActivity.class).setup().get();
        RecyclerView pages = (RecyclerView) main.findViewById(R.id.fragment_sold_gridview);
        waitFor(() -> pages.getChildCount() == 1, "channel on the Pages tab");
        pages.getChildAt(0).performClick();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        ChannelProfileActivity profile = start(ChannelProfileActivity.class, open);
        waitFor(() -> "Garden club".equals(text(profile, R.id.channel_profile_title)), "channel profile");
        // Two dialogs follow: a confirmation, then a "Channel deleted" notice whose positive
        // button finishes the profile with RESULT_OK.
        shadowOf(profile).clickMenuItem(R.id.delete_channel);
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "Channel deleted".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), "channel deleted");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(profile.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        // The result goes back to the main screen, which is expected to reload its Pages tab and
        // show the empty text once no channel is left.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, null);
        waitFor(() -> "No Records Found".equals(text(main, R.id.delivery_history_nocontent)), "pages empty");
        assertEquals(0, pages.getChildCount());
    }

    @Test
    public void emptyCommentIsRefused() throws Exception {
        String channel = api("createChannel", "mobileNo", OWNER, "name", "Garden club").getJSONObject("response")
                .getJSONObject("channelDetails").getString("id");
        String postId = api("createPost", "mobileNo", OWNER, "channelId", channel, "name", "Tomatoes")
                .getJSONObject("response").getJSONObject("postDetail").getString("id");
        api("joinChannel", "mobileNo", FAN, "channelId", channel);
        signIn(FAN);
        ChannelDetailsActivity details = start(ChannelDetailsActivity.class, new Intent().putExtra("POST_ID", postId));
        waitFor(() -> details.findViewById(R.id.comment_layout).getVisibility() == View.VISIBLE, "comment box");
        EditText comment = (EditText) details.findViewById(R.id.channel_detail_comment_et);
        // A comment of spaces only counts as empty and must get the field error.
        comment.setText("   ");
        details.findViewById(R.id.channel_details_add_comment_img).performClick();
        // Gives any request time to go out before the backend is checked for comments.
        idle(500);
        assertEquals("Please fill comment first.", comment.getError().toString());
        assertEquals(0, api("commentList", "postId", postId).getJSONObject("response").getJSONArray("commentList").length());
    }

    @Test
    public void gridsPageOnAfterATimedOutPageAndPullMidScroll() throws Exception {
        // 25 channels, 20 of them Olga's.
        for (int i = 1; i <= 25; i++) api("createChannel", "mobileNo", i <= 20 ? OWNER : FAN, "name", "Garden " + i);
        // n is 2, so the first channelList request (the first page) goes through and the second
        // (the next page) times out.
        AtomicBoolean timedOut = timeOut("channelList", 2);
        ConversationThreadActivity main = Robolectric.buildActivity(ConversationThreadActivity.class).setup().get();
        RecyclerView pages = (RecyclerView) main.findViewById(R.id.fragment_sold_gridview);
        nextPageAfterATimeOut(pages, timedOut, 20, 25);
        pullMidScroll((SwipeRefreshLayout) main.findViewById(R.id.swifeRefresh), pages, 20);

        // Each screen gets a new hook, because a hook removes itself once it has fired.
        timedOut = timeOut("channelList", 2);
        ChannelSearchActivity search = start(ChannelSearchActivity.class, null);
        find(search.getWindow().getDecorView(), SearchView.class).setQuery("garden", false);
        nextPageAfterATimeOut((RecyclerView) search.findViewById(R.id.fragment_sold_gridview), timedOut, 20, 25);

        timedOut = timeOut("channelList", 2);
        ChannelActivity mine = start(ChannelActivity.class, null);
        RecyclerView grid = (RecyclerView) mine.findViewById(R.id.fragment_sold_gridview);
        nextPageAfterATimeOut(grid, timedOut, 10, 20);
        pullMidScroll((SwipeRefreshLayout) mine.findViewById(R.id.swifeRefresh), grid, 20); // the screen holds more than one page
    }

    @Test
    public void postsAndCommentsPageOnAfterATimedOutPageAndPullMidScroll() throws Exception {
        String channel = api("createChannel", "mobileNo", OWNER, "name", "Garden club").getJSONObject("response")
                .getJSONObject("channelDetails").getString("id");
        // Keeps the id of the last post created, so all the comments go on that post.
        String post = null;
        for (int i = 1; i <= 15; i++) {
            post = api("createPost", "mobileNo", OWNER, "channelId", channel, "name", "Post " + i)
                    .getJSONObject("response").getJSONObject("postDetail").getString("id");
        }
        for (int i = 1; i <= 15; i++) api("createComment", "mobileNo", OWNER, "postId", post, "comment", "Comment " + i);
        // channelDetails lists posts 10 per page, so the screen shows 10 of the 15.
        AtomicBoolean timedOut = timeOut("channelDetails", 2);
        ChannelProfileActivity profile = start(ChannelProfileActivity.class, new Intent().putExtra("CHANNEL_ID", channel));
        RecyclerView posts = (RecyclerView) profile.findViewById(R.id.fragment_sold_gridview);
        nextPageAfterATimeOut(posts, timedOut, 10, 15);
        pullMidScroll((SwipeRefreshLayout) profile.findViewById(R.id.swifeRefresh), posts, 10);

        // The post's page holds the header and the newest 10 comments; older ones come on scrolling.
        timedOut = timeOut("postDetails", 2);
        ChannelDetailsActivity details = start(ChannelDetailsActivity.class, new Intent().putExtra("POST_ID", post));
        RecyclerView thread = (RecyclerView) details.findViewById(R.id.channel_details_recycleview);
        // 11 is the post header plus 10 comments, and 16 is the header plus all 15.
        nextPageAfterATimeOut(thread, timedOut, 11, 16);
        thread.scrollToPosition(1);
        // The trailing newline keeps "Comment 10" to "Comment 15" from matching "Comment 1".
        waitFor(() -> text(thread).contains("Comment 1\n"), "oldest comment on top");
        pullMidScroll((SwipeRefreshLayout) details.findViewById(R.id.channel_details_swifeRefresh), thread, 11);
    }

    @Test
    public void pullLoadsAnEmptyList() throws Exception {
        // Femi has no channel yet; after he makes one, a pull shows it.
        signIn(FAN);
        ChannelActivity mine = start(ChannelActivity.class, null);
        // An empty list shows the "No Records Found" text.
        waitFor(() -> "No Records Found".equals(text(mine, R.id.delivery_history_nocontent)), "no channels");
        String channel = api("createChannel", "mobileNo", FAN, "name", "Garden club").getJSONObject("response")
                .getJSONObject("channelDetails").getString("id");
        String post = api("createPost", "mobileNo", FAN, "channelId", channel, "name", "Tomatoes")
                .getJSONObject("response").getJSONObject("postDetail").getString("id");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) mine.findViewById(R.id.swifeRefresh);
        pull(swipe);
        // Also waits for the spinner to stop, so the refresh has fully finished before the empty
        // text is checked.
        waitFor(() -> text(mine.findViewById(R.id.fragment_sold_gridview)).contains("Garden club") && !swipe.isRefreshing(), "channel");
        assertEquals(View.GONE, mine.findViewById(R.id.delivery_history_nocontent).getVisibility());

        // The channel's and the post's first loads time out; a pull loads them.
        AtomicBoolean timedOut = timeOut("channelDetails", 1);
        ChannelProfileActivity profile = start(ChannelProfileActivity.class, new Intent().putExtra("CHANNEL_ID", channel));
        waitFor(timedOut::get, "channel timed out");
        SwipeRefreshLayout profileSwipe = (SwipeRefreshLayout) profile.findViewById(R.id.swifeRefresh);
        pull(profileSwipe);
        waitFor(() -> text(profile.findViewById(R.id.fragment_sold_gridview)).contains("Tomatoes") && !profileSwipe.isRefreshing(), "posts");
        timedOut = timeOut("postDetails", 1);
        ChannelDetailsActivity details = start(ChannelDetailsActivity.class, new Intent().putExtra("POST_ID", post));
        waitFor(timedOut::get, "post timed out");
        SwipeRefreshLayout detailsSwipe = (SwipeRefreshLayout) details.findViewById(R.id.channel_details_swifeRefresh);
        pull(detailsSwipe);
        waitFor(() -> text(details.findViewById(R.id.channel_details_recycleview)).contains("Tomatoes") && !detailsSwipe.isRefreshing(), "post");
    }

    @Test
    public void searchSendsTheWholeText() throws Exception {
        // Both names start with "Fish", so if the query reached the server cut short at "&", both
        // would match.
        api("createChannel", "mobileNo", OWNER, "name", "Fish & chips");
        api("createChannel", "mobileNo", OWNER, "name", "Fish shop");
        ChannelSearchActivity search = start(ChannelSearchActivity.class, null);
        find(search.getWindow().getDecorView(), SearchView.class).setQuery("fish & chips", false);
        RecyclerView found = (RecyclerView) search.findViewById(R.id.fragment_sold_gridview);
        waitFor(() -> found.getChildCount() > 0, "channel found");
        // Waits a little longer so that any second answer would show up before the count is
        // checked.
        idle(500);
        assertEquals(1, found.getAdapter().getItemCount());
        assertTrue(text(found).contains("Fish & chips"));
    }

    /** Times out the n-th request from now whose address holds this path, as a slow network does; true once done. */
    private static AtomicBoolean timeOut(String path, int n) {
        // Set on the main thread once the error has been delivered, so waiting on it means the
        // screen has seen the time-out.
        AtomicBoolean done = new AtomicBoolean();
        RequestQueue.RequestEventListener watch = new RequestQueue.RequestEventListener() {
            // Counts this hook's matching requests, starting from the moment it is armed.
            int seen;

            @Override
            public void onRequestEvent(Request<?> request, int event) {
                // Acting on REQUEST_QUEUED catches the request before it reaches the network; with
                // n of 2, the second matching request is the one failed.
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().contains(path) && ++seen == n) {
                    // The error listener is taken before cancel, and cancel keeps Volley from
                    // delivering a real answer for this request.
                    Response.ErrorListener app = request.getErrorListener();
                    request.cancel();
                    // The error is delivered on the main looper, and the hook is removed in that
                    // posted task rather than while the queue is still calling its listeners.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        queue().removeRequestEventListener(this);
                        armed.remove(this);
                        app.onErrorResponse(new TimeoutError());
                        done.set(true);
                    });
                }
            }
        };
        armed.add(watch);
        queue().addRequestEventListener(watch);
        return done;
    }

    /** Scrolls to the end of the list's first page: the next page times out, and a later scroll brings it. */
    private static void nextPageAfterATimeOut(RecyclerView list, AtomicBoolean timedOut, int page, int all) throws Exception {
        waitFor(() -> list.getAdapter().getItemCount() >= page, "first page");
        // Scrolling to the last row of the page asks for the next page, which the armed hook
        // fails.
        list.scrollToPosition(page - 1);
        waitFor(timedOut::get, "next page timed out");
        // Scrolling away and back, with a short idle between, is what asks for the page again.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.scrollToPosition(page - 1);
        // Waits for exactly the full count, so the same page loaded twice would fail the check.
        waitFor(() -> list.getAdapter().getItemCount() == all, "next page");
    }

    /** Pulls the list and scrolls it down and up before the answer comes: it shows its first pages again (this many rows). */
    private static void pullMidScroll(SwipeRefreshLayout swipe, RecyclerView list, int shown) throws Exception {
        list.scrollBy(0, 0); // lays out what the list was told
        // Stopping the queue holds back the refresh's request, so both scrolls happen before its
        // answer arrives.
        queue().stop();
        try {
            pull(swipe);
            list.scrollBy(0, 300);
            list.scrollBy(0, -300);
        } finally {
            // Restarts the queue in finally even if the pull throws, so the waits and later
            // requests still run.
            queue().start();
        }
        // After the answer, the list must hold only its first rows and the spinner must have
        // stopped.
        waitFor(() -> list.getAdapter().getItemCount() == shown && !swipe.isRefreshing(), "first page again");
    }

    private static RequestQueue queue() {
        // Every helper goes through this one queue, which the hooks in timeOut are added to.
        return CustomVolleyRequestQueue.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue();
    }

    private static void signIn(String number) {
        // Only the number changes; every other session field keeps its value.
        LoginInformation.getInstance().CONTACTNUMBER = number;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Copies the intent so the caller's intent is left unchanged; a set component must name
        // the requested type, and an unset one is allowed.
        Intent i = intent == null ? new Intent() : new Intent(intent);
        assertTrue(i.getComponent() == null || type.getName().equals(i.getComponent().getClassName()));
        return TestApp.start(type, i);
    }

    private static JSONObject api(String path, String... keyValues) throws Exception {
        Map<String, String> params = new HashMap<>();
        // Takes keys and values in alternating order; an odd count throws when the last key has no
        // value.
        for (int i = 0; i < keyValues.length; i += 2) params.put(keyValues[i], keyValues[i + 1]);
        // channelDetails and commentList are called with GET, and every other path with POST.
        String method = path.equals("channelDetails") || path.equals("commentList") ? "GET" : "POST";
        return new JSONObject(ChannelApi.handle("/services/" + path, method, params, Collections.emptyMap()));
    }

    /** Pulls the list down as a finger would: the layout spins and calls its refresh listener. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        layout.setRefreshing(true);
        // setRefreshing(true) does not call the refresh listener, so the private mListener field
        // is read by reflection and the listener is called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Runs the main looper for this long. */
    private static void idle(long millis) {
        // Uses wall-clock time because request threads run in real time; the loop always idles at
        // least once.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    private static String text(Activity activity, int id) {
        // Passes in the view already found, so the two-argument overload returns that view itself.
        return text(activity.findViewById(id), id);
    }

    private static String text(View parent, int id) {
        // Matches the view itself or one of its descendants; returns null if there is none and
        // throws ClassCastException if it is not a TextView.
        View view = parent.getId() == id ? parent : parent.findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** All texts shown under the view, one per line. */
    private static String text(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /**
     * Depth-first search that returns the first view of the type, or null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
