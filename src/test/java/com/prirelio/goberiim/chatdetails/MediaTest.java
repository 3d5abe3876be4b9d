package com.prirelio.goberiim.chatdetails;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.prirelio.goberiim.R;
import com.prirelio.goberiim.RecordingAudioActivity;
import com.prirelio.goberiim.TestPhone;
import com.prirelio.goberiim._app.AppController;
import com.prirelio.goberiim._connectionlayer.IpConfig;
import com.prirelio.goberiim._imageview.LoadImageFullView;
import com.prirelio.goberiim._property.KeyValue;
import com.prirelio.goberiim._thread.ConversationThreadActivity;
import com.prirelio.goberiim._user.LoginInformation;
import com.rabbitmq.client.Channel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import backendstub.Store;
import backendstub.Stubs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Media in the chat screen against the real broker, the chat server's replacement and the
 * backend's upload and file endpoints, with Bob played by TestPhone.
 */
@RunWith(RobolectricTestRunner.class)
// With Conscrypt first among the providers, the JDK's TLS (the backend stand-in's https) fails to start.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MediaTest {

    private static final String ME = "7710000801";
    private static final String BOB = "7710000802";

    private Application app;
    private TestPhone bob;
    private ChatDetailsActivity chat;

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
        ConversationThreadActivity threads = Robolectric.buildActivity(ConversationThreadActivity.class).setup().get();
        waitFor(() -> KeyValue.getInt(app, KeyValue.DEVICECONNECTED) == 1, "connected");

        // Bob writes first; a tap on his thread opens the chat.
        bob.publish(message(BOB, "Text", 1, "msgText", "Hi, it's Bob"));
        waitFor(() -> row(threads, R.id.thread_recycler_view, R.id.relaylayout) != null, "Bob's thread");
        row(threads, R.id.thread_recycler_view, R.id.relaylayout).findViewById(R.id.relaylayout).performClick();
        chat = Robolectric.buildActivity(ChatDetailsActivity.class, shadowOf(threads).getNextStartedActivity()).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        Channel channel = AppController.getInstance().currentChannel;
        AppController.getInstance().stopConnection();
        if (channel != null) channel.getConnection().abort();
        bob.close();
    }

    @Test
    public void sentVoiceMessageAndPhotoReachTheOtherPhoneAsDownloads() throws Exception {
        // The recorder screen answers with the clip it left in the app's folder (no microphone here).
        chat.findViewById(R.id.chat_audio).performClick();
        Intent record = shadowOf(chat).getNextStartedActivity();
        assertEquals(RecordingAudioActivity.class.getName(), record.getComponent().getClassName());
        byte[] voice = bytes(3000, 7);
        File clip = write(new File(Environment.getExternalStorageDirectory(), "AfroChat/" + System.currentTimeMillis() + ".aac"), voice);
        shadowOf(chat).receiveResult(record, Activity.RESULT_OK, new Intent().putExtra("AUDIO_PATH_ACTUAL", clip.getPath()));

        assertArrayEquals(voice, download(fromMe(4).get("audioUrl").getAsString()));

        shadowOf(chat).clickMenuItem(R.id.chat_attach_photo);
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        File photo = write(new File(app.getCacheDir(), "camera.jpg"), jpeg.toByteArray());
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        assertArrayEquals(jpeg.toByteArray(), download(fromMe(6).get("imageUrl").getAsString()));
    }

    @Test
    public void receivedPhotoAndPdfAreDownloadedAndOpened() throws Exception {
        byte[] picture = bytes(20000, 3);
        byte[] pdf = ("%PDF-1.4\n" + new String(bytes(5000, 1), "ISO-8859-1")).getBytes("ISO-8859-1");
        bob.publish(message(BOB, "Piture", 6, "imageUrl", Store.putFile("bob.jpg", "image/jpeg", picture)));
        bob.publish(message(BOB, "Pdf", 7, "pdfUrl", Store.putFile("bob.pdf", "application/pdf", pdf)));
        waitFor(() -> row(chat, R.id.chat_recycler_view, R.id.image_receive_layout_include) != null
                && row(chat, R.id.chat_recycler_view, R.id.pdf_receive_layout_include) != null, "photo and pdf rows");

        part(R.id.image_receive_layout_include, R.id.downloadimage_receive).performClick();
        waitFor(() -> shadowOf(part(R.id.image_receive_layout_include, R.id.message_image_reply)).getOnClickListener() != null, "photo downloaded");
        part(R.id.image_receive_layout_include, R.id.message_image_reply).performClick();
        Intent full = shadowOf(chat).getNextStartedActivity();
        assertEquals(LoadImageFullView.class.getName(), full.getComponent().getClassName());
        assertArrayEquals(picture, Files.readAllBytes(new File(full.getStringExtra("path")).toPath()));
        ImageView shown = (ImageView) Robolectric.buildActivity(LoadImageFullView.class, full).setup().get().findViewById(R.id.imageview);
        waitFor(() -> shown.getDrawable() != null && shadowOf(shown.getDrawable()).getCreatedFromResId() == -1, "photo shown");

        part(R.id.pdf_receive_layout_include, R.id.downloadpdf_receive).performClick();
        waitFor(() -> shadowOf(part(R.id.pdf_receive_layout_include, R.id.pdf_receive_layout_include)).getOnClickListener() != null, "pdf downloaded");
        part(R.id.pdf_receive_layout_include, R.id.pdf_receive_layout_include).performClick();
        Intent view = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertArrayEquals(pdf, Files.readAllBytes(new File(view.getData().getPath()).toPath()));
    }

    /** Bob's message to me, as the server takes it (media with the file's URL already in it). */
    private static String message(String from, String contentType, int subtype, String field, String value) {
        JsonObject m = new JsonObject();
        m.addProperty("USER_ID", from);
        m.addProperty("PARENTID", "P2P");
        m.addProperty("contentType", contentType);
        m.addProperty("msgText", "");
        m.addProperty(field, value);
        m.addProperty("contactName", "Bob");
        m.addProperty("type", 2);
        m.addProperty("subtype", subtype);
        m.addProperty("source", from);
        m.addProperty("destinations", ME);
        m.addProperty("isSent", "1");
        m.addProperty("date_time", "" + System.currentTimeMillis());
        m.addProperty("insert_time", "" + System.nanoTime());
        m.addProperty("SEND", "false");
        JsonObject body = new JsonObject();
        body.add("mValues", m);
        return body.toString();
    }

    /** The next message of this subtype Bob gets from me (the server's echoes to him skipped). */
    private JsonObject fromMe(int subtype) throws Exception {
        while (true) {
            JsonObject message = bob.await(2, subtype).getAsJsonObject("message");
            if (ME.equals(message.get("source").getAsString())) return message;
        }
    }

    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    private static byte[] bytes(int size, int seed) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) b[i] = (byte) (i * 31 + seed);
        return b;
    }

    private static File write(File file, byte[] content) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }

    /** The view with this id in the chat row that shows the include. */
    private View part(int include, int id) {
        return row(chat, R.id.chat_recycler_view, include).findViewById(id);
    }

    /** The row of the list in which the view with this id is shown, or null. */
    private static View row(Activity activity, int list, int id) {
        RecyclerView recycler = (RecyclerView) activity.findViewById(list);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View part = recycler.getChildAt(i).findViewById(id);
            if (part != null && part.getVisibility() == View.VISIBLE) return recycler.getChildAt(i);
        }
        return null;
    }

    /** Runs the main looper (broker deliveries, loaders, downloads, layout) until the condition holds. */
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
