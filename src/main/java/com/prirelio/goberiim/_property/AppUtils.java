package com.prirelio.goberiim._property;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static helpers for the terms links, files and the voice recorder screen.
 */
public class AppUtils {

    private static Toast mRecordingHint;

    /** Opens the url in the browser. */
    public static void openWeb(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }

    /** Moves the file at src to dst, creating dst's folder; copies and deletes when rename fails. */
    public static void moveFile(String src, String dst) throws IOException {
        File from = new File(src);
        File to = new File(dst);
        if (to.getParentFile() != null) {
            to.getParentFile().mkdirs();
        }
        if (from.renameTo(to)) {
            return;
        }
        InputStream in = new FileInputStream(from);
        OutputStream out = new FileOutputStream(to);
        try {
            copyStream(in, out);
        } finally {
            in.close();
            out.close();
        }
        from.delete();
    }

    /** Writes what is left of in to out; closes neither. */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /** Length of the media file in seconds, or fallback when it cannot be read. */
    public static int getDuration(Context context, String path, int fallback) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return millis == null ? fallback : (int) (Long.parseLong(millis) / 1000);
        } catch (Exception e) {
            return fallback;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Tells the user to hold the button to record. */
    public static void recordingHint(Activity activity, Handler handler) {
        showRecordingHint(activity, handler, "Hold to record, release to send");
    }

    /** Tells the user how long a recording may be. */
    public static void recordingUpto(Activity activity, Handler handler) {
        showRecordingHint(activity, handler, "You can record up to 2 minutes");
    }

    private static void showRecordingHint(final Activity activity, Handler handler, final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                closeRecordinghint();
                mRecordingHint = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
                mRecordingHint.show();
            }
        });
    }

    /** Hides the hint shown last, if any. */
    public static void closeRecordinghint() {
        if (mRecordingHint != null) {
            mRecordingHint.cancel();
            mRecordingHint = null;
        }
    }

    /** Seconds as m:ss. */
    public static String getSecToHumanReadableFormat(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(java.util.Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
