package com.prirelio.goberiim;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirelio.goberiim._app.AppController;
import com.prirelio.goberiim._connectionlayer.IpConfig;
import com.prirelio.goberiim._property.KeyValue;
import com.prirelio.goberiim._thread.ConversationThreadActivity;
import com.prirelio.goberiim._thread.MultipleSelectionBuddyActivity;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import static com.prirelio.goberiim.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Losing and getting back the network on the main screen, with the real broker. */
@RunWith(RobolectricTestRunner.class)
public class UiActivitClassTest {

    /**
     * The signed-in user's number; its queue is named IpConfig.queueType followed by it.
     */
    private static final String ME = "7720000911";
    private Application app;
    private Connection watcher;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestApp.startBackend();
        TestApp.signIn(ME, null);
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost("127.0.0.1");
        // The test's own connection, apart from the app's, so checking the queue never touches the
        // app's channel.
        watcher = factory.newConnection("watcher");
    }

    @After
    public void tearDown() throws Exception {
        // abort rather than close, because abort discards errors if the watcher's connection is
        // already gone.
        TestApp.disconnect();
        watcher.abort();
    }

    @Test
    public void networkLossDisconnectsWithARedSnackAndItsReturnReconnectsWithAWhiteOne() throws Exception {
        ActivityController<ConversationThreadActivity> mainScreen = Robolectric.buildActivity(ConversationThreadActivity.class).setup();
        ConversationThreadActivity main = mainScreen.get();
        // Exactly one consumer means the app has subscribed to ME's queue after the screen's
        // setup.
        waitFor(() -> consumers() == 1, "the app consuming");
        // Kept so the test can later check that this very channel was closed, not only that the
        // field was cleared.
        Channel before = AppController.getInstance().currentChannel;

        // The user opens "create group" from the menu and comes back.
        shadowOf(main).clickMenuItem(R.id.create_group);
        Intent group = shadowOf(main).getNextStartedActivity();
        // A full round trip to another screen: main paused and stopped, group screen created then
        // paused, main restarted and resumed, group destroyed last, so the network handling is
        // checked after the main screen has been restarted.
        mainScreen.pause().stop();
        ActivityController<MultipleSelectionBuddyActivity> groupScreen = Robolectric.buildActivity(MultipleSelectionBuddyActivity.class, group).setup();
        groupScreen.pause();
        mainScreen.restart().start().resume();
        groupScreen.stop().destroy();

        network(false);
        // Both must hold: the broker sees no consumer and the old channel is closed.
        waitFor(() -> consumers() == 0 && !before.isOpen(), "disconnected");
        assertNull(AppController.getInstance().currentChannel);
        // DEVICECONNECTED is 0 while offline and back to 1 once reconnected (as checked below).
        assertEquals(0, KeyValue.getInt(app, KeyValue.DEVICECONNECTED));
        waitFor(() -> snack(main.getWindow().getDecorView(), "Sorry! Not connected to internet", Color.RED), "red snack");

        network(true);
        waitFor(() -> consumers() == 1 && KeyValue.getInt(app, KeyValue.DEVICECONNECTED) == 1, "reconnected");
        waitFor(() -> snack(main.getWindow().getDecorView(), "Good! Connected to Internet", Color.WHITE), "white snack");
    }

    private void network(boolean up) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // A null active network stands for no network; otherwise a connected Wi-Fi network is set.
        shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // Sends the connectivity broadcast after setting the state, so registered receivers see
        // the change.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Consumers the broker has on the user's queue. */
    private int consumers() throws Exception {
        // A fresh channel per call, closed in finally: a failed passive declare closes its
        // channel, so reusing one would break later calls.
        Channel channel = watcher.createChannel();
        try {
            return channel.queueDeclarePassive(IpConfig.queueType + ME).getConsumerCount();
        } finally {
            channel.close();
        }
    }

    /** A shown snackbar text with this message and colour under view. */
    private static boolean snack(View view, String message, int color) {
        // Matches only the shown snackbar text view with exactly this text and current colour; the
        // TextView casts run only after the id check passed.
        if (view.getId() == R.id.snackbar_text && view.isShown() && message.equals(((TextView) view).getText().toString())
                && ((TextView) view).getCurrentTextColor() == color) return true;
        // Otherwise searches the children depth first and stops at the first match; false if none
        // is found anywhere.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (snack(((ViewGroup) view).getChildAt(i), message, color)) return true;
            }
        }
        return false;
    }
}
