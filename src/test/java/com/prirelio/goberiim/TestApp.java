package com.prirelio.goberiim;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirelio.goberiim._app.AppController;
import com.prirelio.goberiim._connectionlayer.IpConfig;
import com.prirelio.goberiim._initspace.TermsActivity;
import com.prirelio.goberiim._property.KeyValue;
import com.prirelio.goberiim._thread.ConversationThreadActivity;
import com.prirelio.goberiim._user.LoginInformation;
import com.rabbitmq.client.Channel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ContentProviderController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import backendstub.Store;
import backendstub.Stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the app under test in Robolectric, with the backend's stand-ins and the real broker.
 * Brings the stand-ins up, signs a number in, gives the app a phone book, starts the main screen,
 * waits while running the main looper, finds what the screens show, and ends the broker connection.
 */
public final class TestApp {

    private TestApp() {
    }

    /** Points the broker address at this machine and starts the backend's stand-ins, emptied. */
    public static void startBackend() {
        IpConfig.IpConnector = "127.0.0.1";
        Stubs.start();
        Stubs.reset();
    }

    /** A user of the backend: the number verified as the sign-up does it, with this name (none if null). */
    public static void register(String countryCode, String number, String name) {
        Store.verify(countryCode, number, Store.newCode(countryCode, number));
        Store.setProfile(number, name, null);
    }

    /** The app signed in as this +27 number (registered with this name), as a finished sign-up leaves it. */
    public static void signIn(String number, String name) {
        register("+27", number, name);
        LoginInformation.getInstance().CONTACTNUMBER = number;
        LoginInformation.getInstance().LOGIN_STATUS = true;
        LoginInformation.getInstance().updateSetting();
    }

    /** Ends the app's broker connection: the consumer, the channel's connection and the connected flag. */
    public static void disconnect() throws Exception {
        Channel channel = AppController.getInstance().currentChannel;
        if (AppController.getInstance().mConsumer != null) AppController.getInstance().mConsumer.dispose();
        AppController.getInstance().stopConnection();
        if (channel != null) channel.getConnection().abort();
    }

    /** A contacts provider under this authority with these entries (name, number, name, number, ...). */
    public static void contacts(String authority, String... namesAndNumbers) {
        ProviderInfo info = new ProviderInfo();
        info.authority = authority;
        ContentProviderController<Contacts> controller = Robolectric.buildContentProvider(Contacts.class);
        controller.get().namesAndNumbers = namesAndNumbers;
        controller.create(info);
    }

    /** The phone book (the system's contacts provider) with these entries (name, number, ...). */
    public static void phoneBook(String... namesAndNumbers) {
        contacts(ContactsContract.AUTHORITY, namesAndNumbers);
    }

    /** Contacts as the contacts app gives them: a display name and a number per entry. */
    public static class Contacts extends ContentProvider {
        String[] namesAndNumbers = {};

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            for (int i = 0; i < namesAndNumbers.length; i += 2) {
                cursor.addRow(new Object[]{namesAndNumbers[i], namesAndNumbers[i + 1]});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The intent of the app's launcher entry. */
    public static Intent launchIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Starts the app from its launcher entry: a signed-in user goes straight on to the main screen. */
    public static ConversationThreadActivity mainScreenFromLauncher() {
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class, launchIntent()).setup().get();
        Intent next = shadowOf(terms).getNextStartedActivity();
        assertEquals(ConversationThreadActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ConversationThreadActivity.class, next).setup().get();
    }

    /** Waits until the app is connected to the broker. */
    public static void awaitConnected() throws Exception {
        waitFor(() -> KeyValue.getInt(RuntimeEnvironment.getApplication(), KeyValue.DEVICECONNECTED) == 1, "connected");
    }

    /** Runs the main looper (broker deliveries, Volley's answers, loaders, layout) until the condition holds, 20 s at most. */
    public static void waitFor(Callable<Boolean> condition, String what) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("timed out waiting for: " + what);
    }

    /** Starts the screen with this intent and runs the main looper. */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Presses this button of the open alert. */
    public static void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks this entry of the open dialog (an action sheet). */
    public static void pick(String entry) {
        View item = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entry);
        assertNotNull(entry, item);
        item.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses the view and picks this entry of the action sheet it opens. */
    public static void longPressAndPick(View view, String entry) {
        view.performLongClick();
        pick(entry);
    }

    /** The text of the screen's TextView with this id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first row's column of the app's content provider, or null. */
    public static String value(Uri uri, String column, String where, String... args) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, where, args, null)) {
            return c != null && c.moveToFirst() ? c.getString(c.getColumnIndex(column)) : null;
        }
    }

    /** The shown row (of any list on the screen) that has this text, or null. */
    public static View row(Activity activity, String text) {
        return row(activity.getWindow().getDecorView(), text);
    }

    /** The shown row of this list that has this text, or null. */
    public static View row(Activity activity, int list, String text) {
        return row(activity.findViewById(list), text);
    }

    private static View row(View view, String text) {
        if (view instanceof RecyclerView) {
            RecyclerView recycler = (RecyclerView) view;
            for (int i = 0; i < recycler.getChildCount(); i++) {
                if (find(recycler.getChildAt(i), text) != null) return recycler.getChildAt(i);
            }
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A shown TextView with this text under view, or null. */
    public static View find(View view, String text) {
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

    /** Draws the screen as it is shown into a PNG file. */
    public static void savePicture(Activity activity, String file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture(activity.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Whether the view's box, in a picture of its window, holds more than one colour (something on its background). */
    public static boolean shows(View view) {
        Bitmap picture = picture(view.getRootView());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        Set<Integer> colours = new HashSet<>();
        for (int x = Math.max(at[0], 0); x < Math.min(at[0] + view.getWidth(), picture.getWidth()); x++) {
            for (int y = Math.max(at[1], 0); y < Math.min(at[1] + view.getHeight(), picture.getHeight()); y++) {
                colours.add(picture.getPixel(x, y));
            }
        }
        return colours.size() > 1;
    }

    private static Bitmap picture(View root) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The bytes the URL serves (the backend stand-in's files). */
    public static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    /** Writes the content to the file (making its folder) and returns the file. */
    public static File write(File file, byte[] content) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }
}
