/*
 * One JUnit test under Robolectric that brings up the backend through TestApp, then starts the
 * activity named in the app's launcher intent. It prints the screen class and every visible
 * non-empty text, depth first, and saves a picture of the screen to target/screen.png.
 */
package com.prirelio.goberiim;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start command (README): starts the app from its launcher entry in Robolectric, with the broker and the stubs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        TestApp.startBackend();
        Intent launch = TestApp.launchIntent();
        // The launcher intent carries only a class name, which is loaded and checked to be an
        // Activity before it is started.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = TestApp.start(screen, launch);
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getName());
        print(root);
        TestApp.savePicture(activity, "target/screen.png");
    }

    private static void print(View view) {
        // Views that are not VISIBLE are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Any TextView with text is printed indented, in the order of a depth-first walk of the
        // view tree.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
