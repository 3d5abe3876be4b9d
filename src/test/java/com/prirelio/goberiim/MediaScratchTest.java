package com.prirelio.goberiim;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.prirelio.goberiim.chatdetails.VideoViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaScratchTest {
    @Test
    public void screens() throws Exception {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        RecordingAudioActivity rec = Robolectric.buildActivity(RecordingAudioActivity.class).setup().get();
        View start = rec.findViewById(R.id.StartRecording);
        System.out.println("touchmode " + start.isInTouchMode());
        start.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("tag after start " + start.getTag() + " status " + ((android.widget.TextView) rec.findViewById(R.id.StatusTextView)).getText());
        Thread.sleep(1100);
        View layer = rec.findViewById(R.id.StartRecordingLin);
        long now = android.os.SystemClock.uptimeMillis();
        layer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("finishing " + rec.isFinishing() + " result " + shadowOf(rec).getResultCode() + " " + shadowOf(rec).getResultIntent());
        if (shadowOf(rec).getResultIntent() != null) System.out.println(shadowOf(rec).getResultIntent().getExtras());

        File src = new File(Environment.getExternalStorageDirectory(), "in.mp4");
        try (FileOutputStream o = new FileOutputStream(src)) { o.write(new byte[1234]); }
        VideoViewActivity v = Robolectric.buildActivity(VideoViewActivity.class, new Intent().putExtra("videoUrl", src.getPath())).setup().get();
        Thread.sleep(1000);
        v.findViewById(R.id.send).performClick();
        String p = shadowOf(v).getResultIntent().getStringExtra("PATH");
        System.out.println("video PATH " + p + " " + new File(p).length());
    }
}
