/*
 * Drives the app's push handling end to end under Robolectric by playing the push service. setUp
 * starts the backend and finds the service the manifest registers for the messaging action, and
 * then each push is a start command on that one service controller. The tests check that the
 * notification appears under id 1234, that a second push turns its text into a count, and that
 * tapping it opens the conversation screen with the latest message. They also check the
 * pre-Lollipop path with and without a profile picture, and that the time service's two timer
 * threads end when it is destroyed.
 */
package com.prirelio.goberiim.fcmpush;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import com.prirelio.goberiim.TestApp;
import com.prirelio.goberiim._services.TimeService;
import com.prirelio.goberiim._thread.ConversationThreadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import backendstub.Store;

import static com.prirelio.goberiim.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The test plays the push service: it hands data messages to the service the manifest names for MESSAGING_EVENT. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;
    private NotificationManager notifications;
    /**
     * Created once per test in setUp, and every push in that test goes through this same instance.
     */
    private ServiceController<? extends MyFirebaseMessagingService> service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestApp.startBackend();
        notifications = app.getSystemService(NotificationManager.class);
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // The class is looked up through the manifest's intent filter, not named directly; if
        // nothing handles the action, resolveService gives null and setUp fails.
        String name = app.getPackageManager().resolveService(event, 0).serviceInfo.name;
        // asSubclass throws ClassCastException if the manifest names a class that does not extend
        // MyFirebaseMessagingService.
        service = Robolectric.buildService(Class.forName(name).asSubclass(MyFirebaseMessagingService.class), event).create();
    }

    @Test
    public void aPushPostsANotificationThatOpensTheMainScreenAndASecondShowsTheCount() throws Exception {
        String picture = picture();

        push("Hi Ann", "Bob", picture, 1);
        // The test polls instead of reading at once, so it still passes when the notification is
        // posted after startCommand returns.
        waitFor(() -> shadowOf(notifications).getNotification(1234) != null, "notification");
        Notification first = shadowOf(notifications).getNotification(1234);
        assertEquals("Bob", first.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hi Ann", first.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(first.getLargeIcon());

        // It is the same sender and the same notification id, so this push updates the existing
        // notification rather than adding one.
        push("Are you there?", "Bob", picture, 2);
        waitFor(() -> "2+ Messages".equals(String.valueOf(
                shadowOf(notifications).getNotification(1234).extras.getCharSequence(Notification.EXTRA_TEXT))), "the count");

        // Firing the content intent stands for a tap; Robolectric records the started activity,
        // and the next line reads it back.
        shadowOf(notifications).getNotification(1234).contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ConversationThreadActivity.class.getName(), opened.getComponent().getClassName());
        // The extra must come from the second push, not the first, so the tap has to follow the
        // update.
        assertEquals("the latest push's data", "Are you there?", opened.getStringExtra("message"));
    }

    @Test
    public void beforeLollipopAPushIsPostedWithOrWithoutAProfilePicture() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static final field, so it is overwritten by reflection; the finally block
        // restores it so later tests see the real value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.KITKAT);
        try {
            String picture = picture();
            push("Hi Ann", "Bob", picture, 1);
            waitFor(() -> shadowOf(notifications).getNotification(1234) != null, "notification");
            // With a profile picture the notification waits for it.
            service.withIntent(pushIntent("Hi", "Carol", picture).putExtra("profile_image_url", picture)).startCommand(0, 2);
            waitFor(() -> "Carol".equals(shadowOf(notifications).getNotification(1234).extras.getString(Notification.EXTRA_TITLE)), "Carol's");
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void theTimeServiceStopsItsTimersWhenDestroyed() throws Exception {
        // This snapshot is taken first so that only threads created by create are counted, not
        // timers left by other tests.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ServiceController<TimeService> time = Robolectric.buildService(TimeService.class).create();
        // java.util.Timer names its threads "Timer-" followed by a number, which is what this
        // filter matches.
        List<Thread> timers = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().startsWith("Timer-") && !before.contains(t)).collect(Collectors.toList());
        assertEquals(2, timers.size());
        time.destroy();
        // A cancelled Timer's thread ends on its own schedule, so the test waits for it instead of
        // checking right after destroy.
        waitFor(() -> timers.stream().noneMatch(Thread::isAlive), "timers stopped");
    }

    private static String picture() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x8 PNG is enough for the service to decode a large icon.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The string putFile returns is used as the image URL in the pushes.
        return Store.putFile("bob.png", "image/png", png.toByteArray());
    }

    private void push(String message, String name, String imageUrl, int id) {
        service.withIntent(pushIntent(message, name, imageUrl)).startCommand(0, id);
    }

    private Intent pushIntent(String message, String name, String imageUrl) {
        return new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName())
                .putExtra("from", "1234567890").putExtra("message", message).putExtra("name", name)
                .putExtra("image_url", imageUrl);
    }
}
