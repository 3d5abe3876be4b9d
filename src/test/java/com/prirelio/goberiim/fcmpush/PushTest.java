package com.prirelio.goberiim.fcmpush;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;

import com.prirelio.goberiim.TestApp;
import com.prirelio.goberiim._thread.ConversationThreadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;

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
    private ServiceController<? extends MyFirebaseMessagingService> service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestApp.startBackend();
        notifications = app.getSystemService(NotificationManager.class);
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        String name = app.getPackageManager().resolveService(event, 0).serviceInfo.name;
        service = Robolectric.buildService(Class.forName(name).asSubclass(MyFirebaseMessagingService.class), event).create();
    }

    @Test
    public void aPushPostsANotificationThatOpensTheMainScreenAndASecondShowsTheCount() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String picture = Store.putFile("bob.png", "image/png", png.toByteArray());

        push("Hi Ann", "Bob", picture, 1);
        waitFor(() -> shadowOf(notifications).getNotification(1234) != null, "notification");
        Notification first = shadowOf(notifications).getNotification(1234);
        assertEquals("Bob", first.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hi Ann", first.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(first.getLargeIcon());

        push("Are you there?", "Bob", picture, 2);
        waitFor(() -> "2+ Messages".equals(String.valueOf(
                shadowOf(notifications).getNotification(1234).extras.getCharSequence(Notification.EXTRA_TEXT))), "the count");

        shadowOf(notifications).getNotification(1234).contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ConversationThreadActivity.class.getName(), opened.getComponent().getClassName());
    }

    private void push(String message, String name, String imageUrl, int id) {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName())
                .putExtra("from", "1234567890").putExtra("message", message).putExtra("name", name)
                .putExtra("image_url", imageUrl);
        service.withIntent(event).startCommand(0, id);
    }
}
