/*
 * Checks that SFClickableTextView turns HTML anchors and hash tags in its text into tap targets
 * and reports them through a HashClick listener. The test sets mixed text and lets the main looper
 * run. It then taps the screen position of three words with a synthetic down and up and compares
 * the recorded callbacks in order.
 */
package com.prirelio.goberiim._view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;

import com.prirelio.goberiim._init.HashClick;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SFClickableTextViewTest {

    @Test
    public void tappingALinkAUserTagAndAHashTagReportsEach() {
        final List<String> clicks = new ArrayList<String>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SFClickableTextView view = new SFClickableTextView(activity);
        activity.setContentView(view);
        view.setHashClick(new HashClick() {
            @Override
            public void onUserClick(String userName) {
                clicks.add("user " + userName);
            }

            @Override
            public void onHashClick(String hashTagName) {
                clicks.add("hash " + hashTagName);
            }
        });
        // Both anchors and the hash tag are in one string; the view must strip the markup, as the
        // next assertion checks.
        view.setText("Read <a href=\"https://news.example/story\">the story</a> by <a href=\"user:42\">Sam</a> #weekend");
        // Runs any work setText posted to the main looper, so the layout and spans are in place
        // before tapping.
        shadowOf(Looper.getMainLooper()).idle();

        String shown = view.getText().toString();
        assertEquals("Read the story by Sam #weekend", shown);
        tap(view, shown.indexOf("story"));
        // One character into the word, so the tap lands inside that link's span rather than on its
        // edge.
        tap(view, shown.indexOf("Sam") + 1);
        tap(view, shown.indexOf("weekend"));

        // Both anchors, the web link and the user: link, come through onUserClick with their href;
        // only the hash tag uses onHashClick, with its # kept.
        assertEquals("[user https://news.example/story, user user:42, hash #weekend]", clicks.toString());
    }

    private static void tap(SFClickableTextView view, int offset) {
        Layout layout = view.getLayout();
        int line = layout.getLineForOffset(offset);
        // Leading edge of the character plus one pixel, shifted by the left padding into view
        // coordinates.
        float x = view.getPaddingLeft() + layout.getPrimaryHorizontal(offset) + 1;
        // Vertical middle of that line's box, shifted by the top padding.
        float y = view.getPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down, as a short tap; both events share the down time.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
