/*
 * Tests media in the chat screen against the broker and the backend's upload and file endpoints.
 * setUp signs in, has the other phone send a plain text, taps that thread and builds the chat that
 * every test then uses. Outgoing voice clips and photos are checked by downloading the URL the
 * receiving phone gets and comparing its bytes with what was written. Incoming photos and PDFs are
 * put in the backend Store, sent as messages carrying the file's URL, downloaded through the
 * bubble's button and opened. Other tests cover the recorder screen with no microphone and a video
 * that cannot be compressed.
 */
package com.prirelio.goberiim.chatdetails;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.prirelio.goberiim.R;
import com.prirelio.goberiim.RecordingAudioActivity;
import com.prirelio.goberiim.TestApp;
import com.prirelio.goberiim.TestPhone;
import com.prirelio.goberiim._imageview.LoadImageFullView;
import com.prirelio.goberiim._thread.ConversationThreadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import backendstub.Store;

import static com.prirelio.goberiim.TestApp.download;
import static com.prirelio.goberiim.TestApp.shows;
import static com.prirelio.goberiim.TestApp.waitFor;
import static com.prirelio.goberiim.TestApp.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
    /**
     * Built in setUp from the thread tap; every test acts on this chat.
     */
    private ChatDetailsActivity chat;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestApp.startBackend();
        TestApp.signIn(ME, "Me");
        bob = new TestPhone("+27", BOB, "Bob");
        ConversationThreadActivity threads = Robolectric.buildActivity(ConversationThreadActivity.class).setup().get();
        TestApp.awaitConnected();

        // Bob writes first; a tap on his thread opens the chat.
        send("Text", 1, "msgText", "Hi, it's Bob");
        // The row is found by a visible relaylayout rather than by text, since only the one thread
        // exists at this point.
        waitFor(() -> row(threads, R.id.thread_recycler_view, R.id.relaylayout) != null, "Bob's thread");
        row(threads, R.id.thread_recycler_view, R.id.relaylayout).findViewById(R.id.relaylayout).performClick();
        // The chat is built from the intent the thread tap fired.
        chat = Robolectric.buildActivity(ChatDetailsActivity.class, shadowOf(threads).getNextStartedActivity()).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        TestApp.disconnect();
        bob.close();
    }

    @Test
    public void sentVoiceMessageAndPhotoReachTheOtherPhoneAsDownloads() throws Exception {
        // The recorder screen answers with the clip it left in the app's folder (no microphone here).
        chat.findViewById(R.id.chat_audio).performClick();
        // Only the intent is taken; the recorder activity itself is not run in this test.
        Intent record = shadowOf(chat).getNextStartedActivity();
        assertEquals(RecordingAudioActivity.class.getName(), record.getComponent().getClassName());
        // 3000 bytes of a repeating pattern; the download must return exactly these.
        byte[] voice = bytes(3000, 7);
        // A millisecond timestamp keeps the .aac file name unique.
        File clip = write(new File(Environment.getExternalStorageDirectory(), "AfroChat/" + System.currentTimeMillis() + ".aac"), voice);
        // The recorder's result is delivered by hand, with the clip's path under
        // AUDIO_PATH_ACTUAL.
        shadowOf(chat).receiveResult(record, Activity.RESULT_OK, new Intent().putExtra("AUDIO_PATH_ACTUAL", clip.getPath()));

        // The URL the receiving phone gets is downloaded and must equal the bytes written; 4 is
        // the number send gives to audio.
        assertArrayEquals(voice, download(bob.awaitFrom(ME, 2, 4).get("audioUrl").getAsString()));

        shadowOf(chat).clickMenuItem(R.id.chat_attach_photo);
        Intent pick = shadowOf(chat).getNextStartedActivity();
        // The photo picker is a GET_CONTENT intent; the test answers it with a file URI.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        byte[] jpeg = jpeg();
        File photo = write(new File(app.getCacheDir(), "camera.jpg"), jpeg);
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // 6 is the number send gives to images, and the download must equal the JPEG written to
        // the cache.
        assertArrayEquals(jpeg, download(bob.awaitFrom(ME, 2, 6).get("imageUrl").getAsString()));
    }

    @Test
    public void recorderAnswersOnlyAMovedClipAndStopsWhenLeft() throws Exception {
        chat.findViewById(R.id.chat_audio).performClick();
        Intent record = shadowOf(chat).getNextStartedActivity();
        // No microphone here: the recorder leaves no file, so its move fails and nothing is sent.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        RecordingAudioActivity rec = Robolectric.buildActivity(RecordingAudioActivity.class, record).setup().get();
        rec.findViewById(R.id.StartRecording).performClick();
        // An up event on the recording control ends the recording; with no clip on disk the screen
        // must cancel.
        rec.findViewById(R.id.StartRecordingLin).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(rec.isFinishing());
        // RESULT_CANCELED gives the chat nothing to send.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(rec).getResultCode());

        // Left with back while recording, the screen stops its countdown.
        ActivityController<RecordingAudioActivity> left = Robolectric.buildActivity(RecordingAudioActivity.class, record).setup();
        left.get().findViewById(R.id.StartRecording).performClick();
        left.get().onBackPressed();
        // The full teardown runs before the check, so a countdown still alive afterwards would be
        // left running.
        left.pause().stop().destroy();
        // The countdown runs on a thread named SF; the test polls until no live thread has that
        // name.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "SF".equals(t.getName())), "countdown stopped");
    }

    @Test
    public void videoThatCouldNotBeCompressedIsNotSent() throws Exception {
        // The path names a file that is never created, so compression cannot succeed.
        Intent compress = new Intent(app, VideoViewActivity.class).putExtra("videoUrl", new File(app.getCacheDir(), "gone.mp4").getPath());
        VideoViewActivity video = Robolectric.buildActivity(VideoViewActivity.class, compress).setup().get();
        // The dialog closing marks the end of the compression attempt, whether it succeeded or
        // failed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), "compression over");
        video.findViewById(R.id.send).performClick();
        // A result intent still comes back, but its PATH is empty.
        assertEquals("", shadowOf(video).getResultIntent().getStringExtra("PATH"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void receivedPhotoAndPdfAreDownloadedAndOpened() throws Exception {
        byte[] picture = jpeg();
        // A PDF header followed by 5000 pattern bytes; ISO-8859-1 maps each byte to one char and
        // back, so every byte survives the string round trip.
        byte[] pdf = ("%PDF-1.4\n" + new String(bytes(5000, 1), "ISO-8859-1")).getBytes("ISO-8859-1");
        // The files go into the backend Store first and their URLs are sent, as the server would
        // hand them over.
        send("Piture", 6, "imageUrl", Store.putFile("bob.jpg", "image/jpeg", picture));
        send("Pdf", 7, "pdfUrl", Store.putFile("bob.pdf", "application/pdf", pdf));
        waitFor(() -> row(chat, R.id.chat_recycler_view, R.id.image_receive_layout_include) != null
                && row(chat, R.id.chat_recycler_view, R.id.pdf_receive_layout_include) != null, "photo and pdf rows");

        assertTrue("download button seen on the bubble", shows(part(R.id.image_receive_layout_include, R.id.downloadimage_receive)));
        part(R.id.image_receive_layout_include, R.id.downloadimage_receive).performClick();
        // The image gets a click listener only once its download has finished.
        waitFor(() -> shadowOf(part(R.id.image_receive_layout_include, R.id.message_image_reply)).getOnClickListener() != null, "photo downloaded");
        part(R.id.image_receive_layout_include, R.id.message_image_reply).performClick();
        Intent full = shadowOf(chat).getNextStartedActivity();
        assertEquals(LoadImageFullView.class.getName(), full.getComponent().getClassName());
        // The full-view intent carries a local path, and that file must hold the exact JPEG bytes.
        assertArrayEquals(picture, Files.readAllBytes(new File(full.getStringExtra("path")).toPath()));
        ImageView shown = (ImageView) Robolectric.buildActivity(LoadImageFullView.class, full).setup().get().findViewById(R.id.imageview);
        // The default profile image does not count; only a different drawable shows the photo has
        // loaded.
        waitFor(() -> shown.getDrawable() != null
                && shadowOf(shown.getDrawable()).getCreatedFromResId() != R.drawable.default_profile_img, "photo shown");

        part(R.id.pdf_receive_layout_include, R.id.downloadpdf_receive).performClick();
        // The pdf include itself becomes clickable once the file is downloaded.
        waitFor(() -> shadowOf(part(R.id.pdf_receive_layout_include, R.id.pdf_receive_layout_include)).getOnClickListener() != null, "pdf downloaded");
        part(R.id.pdf_receive_layout_include, R.id.pdf_receive_layout_include).performClick();
        Intent view = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The viewer intent points at the downloaded file, which is compared byte for byte.
        assertArrayEquals(pdf, Files.readAllBytes(new File(view.getData().getPath()).toPath()));

        // A row that showed the opened pdf, reused for a pdf and a voice message not downloaded yet,
        // opens nothing and offers no play button.
        send("Pdf", 7, "pdfUrl", Store.putFile("bob2.pdf", "application/pdf", pdf));
        send("Audio", 4, "audioUrl", Store.putFile("bob.aac", "audio/aac", bytes(3000, 7)));
        RecyclerView.Adapter list = ((RecyclerView) chat.findViewById(R.id.chat_recycler_view)).getAdapter();
        // Five items: the opening text, the photo, the first pdf, the second pdf and the voice
        // message, at positions 0 to 4.
        waitFor(() -> list.getItemCount() == 5, "second pdf and voice message");
        // A fresh holder is bound by hand to position 2 and then 3, as the list would recycle one
        // row.
        RecyclerView.ViewHolder reused = list.createViewHolder((RecyclerView) chat.findViewById(R.id.chat_recycler_view), 0);
        list.bindViewHolder(reused, 2);
        list.bindViewHolder(reused, 3);
        // The holder now shows the second pdf, which has not been downloaded, so a tap must start
        // nothing.
        reused.itemView.findViewById(R.id.pdf_receive_layout_include).performClick();
        assertNull(shadowOf(chat).getNextStartedActivity());
        // Bound again to the voice message, which has not been downloaded, so the play button must
        // not be visible.
        list.bindViewHolder(reused, 4);
        assertNotEquals(View.VISIBLE, reused.itemView.findViewById(R.id.media_play_left).getVisibility());
    }

    /** Bob sends me a message, as the server takes it (media with the file's URL already in it). */
    private void send(String contentType, int subtype, String field, String value) throws Exception {
        // Starts from an empty text to ME and overwrites its content fields.
        JsonObject m = bob.text(ME, "");
        m.addProperty("contentType", contentType);
        m.addProperty("subtype", subtype);
        m.addProperty(field, value);
        m.addProperty("contactName", "Bob");
        bob.publish(m);
    }

    /** A small photo, as a camera leaves it. */
    private static byte[] jpeg() {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 40 by 30 bitmap compressed at quality 90 gives real JPEG bytes without a camera.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return jpeg.toByteArray();
    }

    private static byte[] bytes(int size, int seed) {
        byte[] b = new byte[size];
        // Pattern i*31+seed cut to a byte; with seed 7, index 1 gives 38, and different seeds give
        // different contents.
        for (int i = 0; i < size; i++) b[i] = (byte) (i * 31 + seed);
        return b;
    }

    /** The view with this id in the chat row that shows the include. */
    private View part(int include, int id) {
        return row(chat, R.id.chat_recycler_view, include).findViewById(id);
    }

    /** The row of the list in which the view with this id is shown, or null. */
    private static View row(Activity activity, int list, int id) {
        // Only the recycler's attached children are searched, so rows scrolled off screen are not
        // found.
        RecyclerView recycler = (RecyclerView) activity.findViewById(list);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View part = recycler.getChildAt(i).findViewById(id);
            // A row can carry a hidden view with this id, so only a visible one marks the row.
            if (part != null && part.getVisibility() == View.VISIBLE) return recycler.getChildAt(i);
        }
        return null;
    }
}
