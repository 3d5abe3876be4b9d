/*
 * Checks three custom views under Robolectric. The timer bar's answer time must hold still while
 * paused. The pulse and sliding progress views must drop or cancel their timers when the touch is
 * cancelled or the view is detached. pass advances both wall time and the main looper's clock, so
 * the views see time move whichever clock they use.
 */
package com.prirelio.goberiim._view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.TimerTask;

/** The timer bar, the recording pulse and the sliding progress view. */
@RunWith(RobolectricTestRunner.class)
public class RecordingViewsTest {

    @Test
    public void answerTimeStandsStillWhilePaused() throws Exception {
        CustomView bar = new CustomView(Robolectric.buildActivity(Activity.class).setup().get());
        bar.startTimer(60000);
        pass(40);
        bar.pause();
        // Read right after pause; after 40 more milliseconds on both clocks the value must be
        // unchanged.
        long paused = bar.getAnsTime();
        pass(40);
        assertEquals(paused, bar.getAnsTime());
        // Stopped so the timer does not outlive the test.
        bar.stopTimer();
    }

    @Test
    public void pulseAndSlideStopWhenTheTouchIsCancelledOrTheViewRemoved() {
        FrameLayout screen = new FrameLayout(Robolectric.buildActivity(Activity.class).setup().get());
        ((Activity) screen.getContext()).setContentView(screen);
        CustomCircleView pulse = new CustomCircleView(screen.getContext());
        screen.addView(pulse);
        touch(pulse, MotionEvent.ACTION_DOWN);
        touch(pulse, MotionEvent.ACTION_CANCEL);
        // The timer field is read directly; null is the sign that the pulse has stopped.
        assertNull("pulse stops when a scrolling parent takes the touch", pulse.timer);
        touch(pulse, MotionEvent.ACTION_DOWN);
        // Removed while still pressed, with no up or cancel event, so only the detach path can
        // stop the pulse.
        screen.removeView(pulse);
        assertNull("pulse stops when removed while pressed", pulse.timer);

        RecordingProgressView slide = new RecordingProgressView(screen.getContext(), null);
        // Zero width and height; the view only needs to be attached.
        screen.addView(slide, 0, 0);
        slide.setVisibility(View.VISIBLE);
        screen.removeView(slide);
        // java.util.Timer throws IllegalStateException from schedule once it has been cancelled,
        // so the throw proves removal cancelled it.
        assertThrows("slide's timer ends when removed", IllegalStateException.class,
                () -> slide.timer.schedule(new TimerTask() { public void run() { } }, 0));
    }

    private static void touch(View view, int action) {
        // The event goes straight to onTouchEvent, skipping dispatch and any parent interception.
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    private static void pass(long millis) throws Exception {
        // Sleeping moves real clocks; idleFor then moves Robolectric's paused main-looper clock by
        // the same amount and runs what falls due.
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
