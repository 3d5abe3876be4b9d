/*
 * Checks PostApiEngine and GetApiEngine against the backend stub: a form post that shows and then
 * dismisses a progress dialog and makes the backend record a verification SMS, a GET, a multipart
 * upload whose stored file is downloaded back byte for byte, and a request the server rejects.
 * Each request carries a request-type id string, and the shared Answers listener records the JSON
 * response or the error together with the id it came with. await polls until an id arrives, so
 * each test's asserts run only after its request has been answered.
 */
package com.prirelio.goberiim._httpengine;

import android.app.Activity;
import android.app.ProgressDialog;

import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.prirelio.goberiim.TestApp;
import com.prirelio.goberiim._init.RequestResponse;
import com.prirelio.goberiim._init.RequestResponseGet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProgressDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import backendstub.Store;

import static com.prirelio.goberiim.TestApp.download;
import static com.prirelio.goberiim.TestApp.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiEngineTest {

    /**
     * JUnit makes a new instance per test, so each test starts with id null.
     */
    private final Answers answers = new Answers();

    @Before
    public void setUp() {
        TestApp.startBackend();
    }

    @Test
    public void formPostReachesTheBackendAndAnswersWithItsId() throws Exception {
        // The post is given a real Activity here, and a progress dialog is expected to show right
        // after construction.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> params = new HashMap<>();
        params.put("mobile", "821234567");
        params.put("code", "+27");
        // The listener is passed as null and set just after; the test relies on the answer
        // arriving only after that.
        PostApiEngine engine = new PostApiEngine(activity, "http://verify.example/services/sendVerification", null, "", 4,
                params, "", null, null, "Mobile verification...", "1000");
        engine.setLisner(answers);
        ProgressDialog dialog = (ProgressDialog) ShadowProgressDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        await();
        assertEquals("1000", answers.id);
        assertEquals("SUCCESS", answers.response.getString("status"));
        assertEquals("821234567", answers.response.getJSONObject("response").getString("mobile"));
        // Any non-digits followed by exactly six digits to the end, e.g. "Code: 123456".
        assertTrue(Store.lastSms("821234567").matches("\\D*\\d{6}"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void getAnswersWithItsId() throws Exception {
        // Here the listener goes straight into the constructor.
        new GetApiEngine(RuntimeEnvironment.getApplication(), "http://channels.example/services/channelList?offset=0&limit=10",
                "", 3, answers, "1003");

        await();
        assertEquals("1003", answers.id);
        // Only the presence of "status" is checked, not its value.
        assertTrue(answers.response.has("status"));
    }

    @Test
    public void multipartUploadKeepsTheFileAndServesItBack() throws Exception {
        // Arbitrary bytes; the test only requires the download to return them unchanged.
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 0, 13, 10, 45, 45, (byte) 0xFF, (byte) 0xD9};
        Map<String, String> params = new HashMap<>();
        params.put("message", "{\"mValues\":{\"source\":\"821234567\",\"destinations\":\"829876543\",\"type\":2,"
                + "\"subtype\":6,\"contentType\":\"Piture\",\"insert_time\":\"1700000000000\",\"isSent\":\"1\"}}");
        new PostApiEngine(RuntimeEnvironment.getApplication(), "https://media.example/services/uploadImage", null, "", 10,
                params, file(".jpg", photo), answers, null, "Sending Image...", "1006");

        await();
        assertEquals("1006", answers.id);
        String url = answers.response.getJSONObject("response").getString("url");
        assertArrayEquals(photo, download(url));
    }

    @Test
    public void serverErrorComesBackThroughOnErrorResponse() throws Exception {
        Map<String, String> params = new HashMap<>();
        // A value that is not JSON, which the server answers with an error status, reaching the
        // listener as a Volley ServerError.
        params.put("message", "not a message");
        new PostApiEngine(RuntimeEnvironment.getApplication(), "https://media.example/services/uploadAudio", null, "", 9,
                params, file(".aac", new byte[]{1, 2, 3}), answers, null, "Sending Audio...", "1005");

        await();
        assertEquals("1005", answers.id);
        assertTrue(answers.error instanceof ServerError);
    }

    private void await() throws Exception {
        // Both the response and error callbacks set id, so this ends on either outcome.
        waitFor(() -> answers.id != null, "an answer");
    }

    private static String file(String suffix, byte[] bytes) throws Exception {
        // Writes the bytes to a new temp file and returns its path for the engine to upload.
        return TestApp.write(File.createTempFile("upload", suffix), bytes).getPath();
    }

    /**
     * Only the JSONObject and error callbacks record anything; an answer shaped as an array or
     * string would leave id null and await would fail.
     */
    private static class Answers implements RequestResponse, RequestResponseGet {
        JSONObject response;
        VolleyError error;
        String id;

        @Override public void onResponse(JSONObject r, String requestTypeId) { response = r; id = requestTypeId; }
        @Override public void onResponse(JSONArray r, String requestTypeId) { }
        @Override public void onResponse(String r, String requestTypeId) { }
        @Override public void onErrorResponse(VolleyError e, String requestTypeId) { error = e; id = requestTypeId; }
        @Override public void onResponseGet(JSONObject r, String requestTypeId) { response = r; id = requestTypeId; }
        @Override public void onResponseGet(JSONArray r, String requestTypeId) { }
        @Override public void onResponseGet(String r, String requestTypeId) { }
        @Override public void onErrorResponseGet(VolleyError e, String requestTypeId) { error = e; id = requestTypeId; }
    }
}
