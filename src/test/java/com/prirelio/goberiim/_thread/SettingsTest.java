/*
 * Drives the settings screens opened from the thread list's menu under Robolectric, with the
 * backend replacement started and the user signed in before each test. setUp builds the main
 * activity once. openSettings clicks its settings item and starts the screen that the click's
 * intent names, so both tests begin from the same kind of SettingActivity. One test follows the
 * account, status and about rows, checking a status change in the screen, the backend Store, the
 * Volley request log and the key-value store. The other opens each help row and waits for its web
 * page to load the backend's text.
 */
package com.prirelio.goberiim._thread;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.prirelio.goberiim.R;
import com.prirelio.goberiim.TestApp;
import com.prirelio.goberiim._property.CustomVolleyRequestQueue;
import com.prirelio.goberiim._property.KeyValue;
import com.prirelio.goberiim._thread.model.AboutUsActivity;
import com.prirelio.goberiim._user.LoginInformation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backendstub.Store;

import static com.prirelio.goberiim.TestApp.answer;
import static com.prirelio.goberiim.TestApp.start;
import static com.prirelio.goberiim.TestApp.text;
import static com.prirelio.goberiim.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings from the main screen's menu: the account, the status (through the backend's replacement) and the help pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The signed-in number; the account screen and the backend Store entry are both checked
     * against it.
     */
    private static final String ME = "7720000901";
    private Application app;
    private ConversationThreadActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestApp.startBackend();
        // The account screen is expected to show this name, so it is set on the shared login
        // singleton as well as passed to signIn.
        LoginInformation.getInstance().DISPLAY_NAME = "Ann";
        TestApp.signIn(ME, "Ann");
        // setup() runs create, start and resume, so the options menu is ready for openSettings to
        // click.
        main = Robolectric.buildActivity(ConversationThreadActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Ends what TestApp opened for this test, so the next test signs in afresh.
        TestApp.disconnect();
    }

    @Test
    public void settingsShowTheAccountAndUpdateTheStatus() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.setting_account_txt).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each click's
        // intent is read exactly once.
        AccountSettingActivity account = start(AccountSettingActivity.class, shadowOf(settings).getNextStartedActivity());
        assertEquals("Ann", text(account, R.id.account_display_name));
        assertEquals(ME, text(account, R.id.account_contact_no));

        settings.findViewById(R.id.setting_status_layout).performClick();
        // The status row starts its screen for a result, so the intent is kept to pair with
        // receiveResult below.
        Intent toStatus = shadowOf(settings).getNextStartedActivityForResult().intent;
        UpdateStatusActivity update = start(UpdateStatusActivity.class, toStatus);
        List<String> urls = new CopyOnWriteArrayList<>();
        // Registered before OK is pressed so the update request is recorded; the copy-on-write
        // list can be read while requests are still finishing.
        CustomVolleyRequestQueue.getInstance(app).getRequestQueue().addRequestFinishedListener(r -> urls.add(r.getUrl()));
        ((EditText) update.findViewById(R.id.update_status_edt)).setText("At work");
        update.findViewById(R.id.ok_btn).performClick();
        // Polls until a dialog with exactly this message is the latest one, which marks the end of
        // the update round trip.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Status updated".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), "status updated");
        // Pressing the dialog's positive button is what should finish the update screen, as the
        // next assertion checks.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(update.isFinishing());
        // Robolectric does not deliver activity results on its own, so the update screen's result
        // code and intent are handed to settings by hand.
        shadowOf(settings).receiveResult(toStatus, shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
        assertEquals("At work", text(settings, R.id.setting_status_txt));
        assertEquals("At work", Store.user(ME).status);
        assertTrue(urls.toString(), urls.contains("https://api.example/services/updateStatus"));
        // Kept: settings opened again show it.
        assertEquals("At work", KeyValue.getString(app, KeyValue.USER_STATUS));
        // A new SettingActivity started with no intent must read the status back from the
        // key-value store rather than from the earlier screen.
        assertEquals("At work", text(start(SettingActivity.class, null), R.id.setting_status_txt));

        settings.findViewById(R.id.setting_about_txt).performClick();
        // Only the intent's target class is checked; the about screen is never started.
        assertEquals(AboutUsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpPagesShowTheBackendsText() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.setting_help_txt).performClick();
        HelpSettingActivity help = start(HelpSettingActivity.class, shadowOf(settings).getNextStartedActivity());
        // rows and titles are parallel arrays: the i-th row must open a page whose HTML contains
        // the i-th heading.
        int[] rows = {R.id.view_faq_txt, R.id.view_term_and_condition_txt, R.id.view_privacy_txt};
        String[] titles = {"<h1>FAQ</h1>", "<h1>Terms of Service</h1>", "<h1>Privacy Policy</h1>"};
        for (int i = 0; i < rows.length; i++) {
            help.findViewById(rows[i]).performClick();
            Intent next = shadowOf(help).getNextStartedActivity();
            // The page class is read from the intent at run time, so each row may open a different
            // activity class.
            Activity page = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            WebView web = (WebView) page.findViewById(R.id.web_page_view);
            // The HTML arrives after the page starts, so the loop waits until loadDataWithBaseURL
            // has been called before reading its data.
            waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, "page loaded");
            assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(titles[i]));
        }
    }

    private SettingActivity openSettings() {
        // clickMenuItem runs the activity's option handler as if the settings entry had been
        // chosen.
        shadowOf(main).clickMenuItem(R.id.settings);
        return start(SettingActivity.class, shadowOf(main).getNextStartedActivity());
    }
}
