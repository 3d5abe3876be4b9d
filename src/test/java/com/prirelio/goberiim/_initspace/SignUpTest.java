/*
 * Drives the whole sign-up flow under Robolectric against the backend started in setUp: terms
 * screen, phone entry, SMS code check, profile creation and the main screen. Each screen is built
 * by hand from the intent the previous one started, using started or awaitStarted, and the tests
 * check both the views and the backend's Store. LoginInformation.self is one static session that
 * all screens share, so setUp clears it and builds it again, and the first test does the same a
 * second time to act as a relaunch. The other tests cover a wrong code, a refused number, a
 * changed number and the photo dialog surviving a recreate.
 */
package com.prirelio.goberiim._initspace;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.Telephony;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.prirelio.goberiim.R;
import com.prirelio.goberiim.TestApp;
import com.prirelio.goberiim._property.CustomVolleyRequestQueue;
import com.prirelio.goberiim._thread.ConversationThreadActivity;
import com.prirelio.goberiim._user.LoginInformation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backendstub.Store;

import static com.prirelio.goberiim.TestApp.start;
import static com.prirelio.goberiim.TestApp.text;
import static com.prirelio.goberiim.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-up from the launcher on the backend's replacement. */
@RunWith(RobolectricTestRunner.class)
// With Conscrypt first among the providers, the JDK's TLS (the backend stand-in's https) fails to start.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SignUpTest {

    /**
     * The Robolectric application, used to build intents, read string resources, find the cache
     * directory and send broadcasts.
     */
    private Application app;

    @Before
    public void setUp() {
        // The backend has to be running before any screen sends a request.
        TestApp.startBackend();
        app = RuntimeEnvironment.getApplication();
        // A fresh process: the session is read again from this test's (empty) preferences.
        LoginInformation.self = null;
        LoginInformation.createInstance(app);
    }

    @After
    public void tearDown() throws Exception {
        // Paired with startBackend in setUp so that each test gets its own backend.
        TestApp.disconnect();
    }

    @Test
    public void newUserSignsUpFromTheLauncherAndTheNextStartSkipsToTheMainScreen() throws Exception {
        // The finished-listener is called from the request queue's side while the test thread
        // reads the list at the end, so a thread-safe list is used.
        List<String> urls = new CopyOnWriteArrayList<>();
        // Records the address of every finished request so that the final check can prove the
        // verification request went out.
        CustomVolleyRequestQueue.getInstance(app).getRequestQueue().addRequestFinishedListener(r -> urls.add(r.getUrl()));
        // setup runs create, start and resume, so the terms text and its links are ready to read.
        Activity terms = Robolectric.buildActivity(TermsActivity.class, TestApp.launchIntent()).setup().get();
        TextView termsText = (TextView) terms.findViewById(R.id.termstext);
        assertTrue(termsText.getText().toString().contains("Terms of Service and Privacy Policy"));
        // The two clickable spans come in text order, terms first and privacy second, and each
        // starts a view intent whose address is checked next.
        ClickableSpan[] links = ((Spanned) termsText.getText()).getSpans(0, termsText.length(), ClickableSpan.class);
        links[0].onClick(termsText);
        // Each started call takes one intent off the shadow's queue, so the two link checks must
        // stay in this order.
        assertEquals("http://vendor.example/services/terms", started(terms).getDataString());
        links[1].onClick(termsText);
        assertEquals("http://vendor.example/services/privacy", started(terms).getDataString());
        // Agreeing finishes the terms screen and starts the phone screen, whose intent is picked
        // up on the next step.
        terms.findViewById(R.id.agree_and_continue_bt).performClick();
        assertTrue(terms.isFinishing());

        Activity phoneScreen = start(MobileVerificationActivity.class, started(terms));
        EditText phone = (EditText) phoneScreen.findViewById(R.id.phone);
        phone.setText("+27821234567");
        // The field formats as it is typed and puts a space after the country code, so the 12
        // typed characters show as "+27 821234567".
        assertEquals("+27 821234567", phone.getText().toString());
        phoneScreen.findViewById(R.id.btn_send).performClick();

        // The send goes over the network, so the test polls for the next screen instead of reading
        // it once.
        Intent toCode = awaitStarted(phoneScreen);
        assertEquals(MobileVerificationCodeActivity.class.getName(), toCode.getComponent().getClassName());
        Activity codeScreen = start(MobileVerificationCodeActivity.class, toCode);
        // The code screen shows only the national part of the number, without the +27.
        assertEquals("821234567", text(codeScreen, R.id.verify_mobile_mobile_no));
        // The SMS the backend sent arrives on the phone and fills the code in.
        String otp = code(Store.lastSms("+27821234567"));
        // The text reaches the app through the SMS_RECEIVED broadcast, which is the route a real
        // message takes.
        deliverSms(Store.lastSms("+27821234567"));
        assertEquals(otp, text(codeScreen, R.id.verify_mobile_code_et));
        codeScreen.findViewById(R.id.verify_mobile_verfiy_bt).performClick();

        Intent toProfile = awaitStarted(codeScreen);
        assertEquals(CreateProfileActivity.class.getName(), toProfile.getComponent().getClassName());
        // A correct code stores the national number in the session and marks it verified on the
        // backend.
        assertEquals("821234567", LoginInformation.getInstance().CONTACTNUMBER);
        assertTrue(Store.isVerified("821234567"));

        Activity profile = start(CreateProfileActivity.class, toProfile);
        profile.findViewById(R.id.create_profile_photo).performClick();
        // The photo tap opens a dialog, and idling the main looper lets it show before
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.edit_profile_dialog_choose_from_gallery_text).performClick();
        Intent pick = started(profile);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Hands the pick's result back with a real PNG file from picture(), so the screen has an
        // image it can read and upload.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        ((EditText) profile.findViewById(R.id.create_profile_name)).setText("Thandi");
        profile.findViewById(R.id.create_profile_done).performClick();

        Intent toMain = awaitStarted(profile);
        assertEquals(ConversationThreadActivity.class.getName(), toMain.getComponent().getClassName());
        assertTrue(profile.isFinishing());
        // Starting the main screen from this intent must not finish it at once, which means the
        // session is complete.
        assertFalse(start(ConversationThreadActivity.class, toMain).isFinishing());
        assertEquals("Thandi", Store.user("821234567").name);
        // The upload is stored under the backend's file base address, and that same address is
        // kept in the session.
        assertTrue(Store.user("821234567").picture.startsWith(Store.FILE_BASE_URL));
        assertEquals(Store.user("821234567").picture, LoginInformation.getInstance().PROFILEIMAGE);
        // urls.toString() serves as the failure message, so a failing check lists every address
        // that was recorded.
        assertTrue(urls.toString(), urls.contains("https://verify.example/services/sendVerification"));

        // Second start of the app: the saved session opens the main screen at once.
        LoginInformation.self = null;
        LoginInformation.createInstance(app);
        // There is no launch intent this time: the terms screen finds the saved session and goes
        // straight to the main screen.
        Activity again = Robolectric.buildActivity(TermsActivity.class).setup().get();
        assertEquals(ConversationThreadActivity.class.getName(), started(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
        assertEquals("Thandi", LoginInformation.getInstance().DISPLAY_NAME);
    }

    @Test
    public void photoChoiceStillWorksAfterTheScreenTurns() {
        // Builds the profile screen with no intent extras and uses the controller so that it can
        // be recreated, as happens on rotation.
        ActivityController<CreateProfileActivity> profile = Robolectric.buildActivity(CreateProfileActivity.class).setup();
        profile.get().findViewById(R.id.create_profile_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate swaps in a new activity instance, which profile.get() returns from here on, and
        // the pick intent must be started from that new instance.
        profile.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.edit_profile_dialog_choose_from_gallery_text).performClick();
        assertEquals(Intent.ACTION_PICK, started(profile.get()).getAction());
    }

    @Test
    public void wrongCodeShowsTheServersMessageAndStays() throws Exception {
        // Has the backend issue a code for this number directly, without going through the phone
        // screen.
        String otp = Store.newCode("+27", "821234567");
        Activity codeScreen = start(MobileVerificationCodeActivity.class, codeIntent("+27", "821234567"));
        ((EditText) codeScreen.findViewById(R.id.verify_mobile_code_et)).setText(otp.equals("123456") ? "654321" : "123456");
        codeScreen.findViewById(R.id.verify_mobile_verfiy_bt).performClick();

        // awaitDialog waits past the progress dialog that shows while the request runs.
        AlertDialog alert = (AlertDialog) awaitDialog();
        assertEquals("Invalid OTP", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // A refused code starts no screen, leaves the session's number null and leaves the number
        // unverified.
        assertNull(shadowOf(codeScreen).getNextStartedActivity());
        assertNull(LoginInformation.getInstance().CONTACTNUMBER);
        assertFalse(Store.isVerified("821234567"));
    }

    @Test
    public void invalidNumberIsRefusedBeforeAnyRequest() {
        Activity phoneScreen = start(MobileVerificationActivity.class, new Intent());
        EditText phone = (EditText) phoneScreen.findViewById(R.id.phone);
        // This number is too short, so the field error must appear before any request: the outbox
        // stays empty and no screen starts.
        phone.setText("+27 8212");
        phoneScreen.findViewById(R.id.btn_send).performClick();

        assertEquals(app.getString(R.string.label_error_incorrect_phone), phone.getError().toString());
        assertTrue(Store.outbox().isEmpty());
        assertNull(shadowOf(phoneScreen).getNextStartedActivity());
    }

    @Test
    public void changedNumberComesBackToTheCodeScreenAndIsVerified() throws Exception {
        Store.newCode("+27", "821234567");
        // The controller is kept so the test can pause and resume the code screen around
        // delivering the result.
        ActivityController<MobileVerificationCodeActivity> codeController =
                Robolectric.buildActivity(MobileVerificationCodeActivity.class, codeIntent("+27", "821234567")).setup();
        Activity codeScreen = codeController.get();
        // The change-number link passes the current number and country code on as extras.
        codeScreen.findViewById(R.id.verify_mobile_change_number).performClick();
        Intent toChange = started(codeScreen);
        assertEquals("821234567", toChange.getStringExtra("MOBILE"));
        assertEquals("+27", toChange.getStringExtra("COUNTRY_CODE"));

        Activity change = start(ChangeNumberActivity.class, toChange);
        ((EditText) change.findViewById(R.id.phone)).setText("+447911123456");
        change.findViewById(R.id.btn_send).performClick();
        // The change screen finishes only after the server has answered and it has set its result.
        waitFor(change::isFinishing, "number changed");

        // The pause, receiveResult and resume sequence mirrors returning from another activity,
        // and the change screen's result code and intent are passed through unchanged.
        codeController.pause();
        shadowOf(codeScreen).receiveResult(toChange, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        codeController.resume();
        // The new number +447911123456 now shows as its national part, 7911123456.
        assertEquals("7911123456", text(codeScreen, R.id.verify_mobile_mobile_no));
        ((EditText) codeScreen.findViewById(R.id.verify_mobile_code_et)).setText(code(Store.lastSms("+447911123456")));
        codeScreen.findViewById(R.id.verify_mobile_verfiy_bt).performClick();

        assertEquals(CreateProfileActivity.class.getName(), awaitStarted(codeScreen).getComponent().getClassName());
        assertEquals("7911123456", LoginInformation.getInstance().CONTACTNUMBER);
        assertTrue(Store.isVerified("7911123456"));
    }

    /**
     * Builds the intent the phone screen would send to the code screen, with the country code
     * under both CODE and COUNTRY_CODE.
     */
    private Intent codeIntent(String countryCode, String mobile) {
        return new Intent(app, MobileVerificationCodeActivity.class)
                .putExtra("CODE", countryCode).putExtra("COUNTRY_CODE", countryCode).putExtra("MOBILE", mobile);
    }

    /**
     * Takes the next started intent off the shadow's queue and fails the test if there is none, so
     * each intent can be read only once.
     */
    private static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /**
     * The one-slot array lets the lambda store the intent it popped, because a lambda can only
     * capture effectively final locals. The intent that ends the wait is therefore the one
     * returned.
     */
    private static Intent awaitStarted(Activity activity) throws Exception {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(activity).getNextStartedActivity()) != null, "next screen");
        return intent[0];
    }

    /**
     * ProgressDialog extends AlertDialog, so it has to be excluded by name, or the wait would end
     * on the progress spinner.
     */
    private static Dialog awaitDialog() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog), "alert");
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Returns the first run of six digits in the SMS and fails the test if there is none; "Your
     * code is 482913" gives "482913".
     */
    private static String code(String sms) {
        Matcher m = Pattern.compile("\\d{6}").matcher(sms);
        assertTrue(m.find());
        return m.group();
    }

    /**
     * Writes a 40x40 PNG filled with one colour into the cache directory and returns the file, so
     * the pick's result points at a real, decodable image.
     */
    private File picture() throws Exception {
        File file = new File(app.getCacheDir(), "gallery.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF00796B);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Hands the text to the system's SMS_RECEIVED broadcast as a GSM SMS-DELIVER PDU (UCS-2 text). */
    private void deliverSms(String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // The sender's number is given as digits without the plus; the 0x91 type written next
        // marks it as international.
        String from = "27800000001";
        pdu.write(0x00);                 // no SMSC address
        pdu.write(0x04);                 // SMS-DELIVER
        // The address length is a count of digits, not bytes, so this writes 11.
        pdu.write(from.length());
        pdu.write(0x91);                 // international number
        // Digits are packed two per byte, with the second digit in the high nibble, and an odd
        // count pads the last byte with 0xF. "27800000001" starts with 0x72 and ends with 0xF1.
        for (int i = 0; i < from.length(); i += 2) {
            int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0x0F;
            pdu.write(high << 4 | (from.charAt(i) - '0'));
        }
        pdu.write(0x00);                 // protocol id
        pdu.write(0x08);                 // UCS-2
        pdu.write(new byte[]{0x62, 0x01, 0x01, 0x21, 0x43, 0x65, 0x00}, 0, 7);
        // UTF-16BE gives the UCS-2 bytes for text inside the basic plane, two bytes per character.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        // With UCS-2 the user-data length counts bytes, so a 20-character text writes 40.
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        // The "pdus" array and the "3gpp" format extra are the extras that
        // Telephony.Sms.Intents.getMessagesFromIntent reads.
        app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp"));
        // Idling runs the broadcast receivers, so the code field is filled in before this method
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
