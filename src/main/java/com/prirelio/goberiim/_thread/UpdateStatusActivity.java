/*
 * Lets the logged-in user edit their profile status. The field is prefilled from the stored
 * USER_STATUS value. OK posts the mobile number and trimmed text to the updateStatus endpoint,
 * tagged "1018". The reply arrives through the RequestResponse callbacks: onResponse saves a
 * returned status locally and shows the server message in a dialog. On success, that dialog's OK
 * button hands the status back to the caller and closes the screen, while Cancel closes without a
 * result.
 */
package com.prirelio.goberiim._thread;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.prirelio.goberiim.R;
import com.prirelio.goberiim._httpengine.PostApiEngine;
import com.prirelio.goberiim._init.RequestResponse;
import com.prirelio.goberiim._property.AlertDialogView;
import com.prirelio.goberiim._property.Const;
import com.prirelio.goberiim._property.KeyValue;
import com.prirelio.goberiim._user.LoginInformation;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateStatusActivity extends Activity implements View.OnClickListener, RequestResponse {

    private EditText mUpdateStatusEditText;

    private Button mSubmitbutton, mCancelButton;

    /**
     * Written by onResponse and read later by the dialog's OK handler, so it must outlive the
     * response callback.
     */
    String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_status);

        findViewByIds();
    }

    // find view by id and this method called in onCreate method
    private void findViewByIds() {
        mSubmitbutton = (Button) findViewById(R.id.ok_btn);
        mCancelButton = (Button) findViewById(R.id.cancel_btn);
        mUpdateStatusEditText = (EditText) findViewById(R.id.update_status_edt);

        mSubmitbutton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);

        mUpdateStatusEditText.setText(KeyValue.getString(this, KeyValue.USER_STATUS));

        // Puts the cursor after the prefilled text; for example, "Busy" gives position 4.
        int pos = mUpdateStatusEditText.getText().length();
        mUpdateStatusEditText.setSelection(pos);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ok_btn:
                // Length is checked on the untrimmed text, so input made only of spaces passes
                // here, while the value sent is trimmed.
                if (mUpdateStatusEditText.getText().toString().length() > 0) {
                    // call serve call method here
                    hitEditProfileStatusAPI();
                } else {
                    Toast.makeText(this, "Status can't be blank", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.cancel_btn:
                finish();
                break;
        }
    }


    private void hitEditProfileStatusAPI() {

        // Hashtable rejects null keys and values, so a null contact number makes put throw.
        Map<String, String> params = new Hashtable<String, String>();
        params.put("mobile", LoginInformation.getInstance().CONTACTNUMBER);
        params.put("status", mUpdateStatusEditText.getText().toString().trim());

        String url = "https://api.example/services/" + "updateStatus";
        // "1018" is the tag onResponse matches to route this request's reply, and the quoted
        // message is the progress text passed along with it.
        PostApiEngine postApiEngine = new PostApiEngine(this, url, null, "", Const.TYPE_OFF_REQUEST_POST_JSONOBJECT_MULTIPART, params,
                "", this, null, "Updating User Status...", "1018");
        postApiEngine.setLisner(this);
    }


    @Override
    public void onResponse(JSONArray response, String from) {

    }

    @Override
    public void onResponse(JSONObject response, String from) {

        // SUCCESS stores the status and confirms it. FAILURE shows the server message and leaves
        // the screen open for another try, and any other reply shows nothing.
        if (from.equalsIgnoreCase("1018")) {
            try {
                if (response.has("status") && response.getString("status").equalsIgnoreCase("SUCCESS")) {

                    // getJSONObject throws when "response" is missing, which lands in the outer
                    // catch, so no dialog appears.
                    JSONObject jsonObject = response.getJSONObject("response");

                    if (jsonObject.has("status")) {
                        status = jsonObject.getString("status");
                        KeyValue.setString(this, KeyValue.USER_STATUS, status);
                    }


                    try {

                        DialogInterface.OnClickListener yesHandler = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent();
                                intent.putExtra("status", status);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        };

                        AlertDialogView alertDialogView = new AlertDialogView();
                        alertDialogView.showAlertMessage("", response.getString("message"), new int[]{DialogInterface.BUTTON_POSITIVE}, new String[]{"OK"}, new DialogInterface.OnClickListener[]{yesHandler}, this, this);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else if (response.has("status") && response.getString("status").equalsIgnoreCase("FAILURE")) {

                    try {

                        DialogInterface.OnClickListener yesHandler = new DialogInterface.OnClickListener() {
                            // A no-op handler: the failure dialog only dismisses, and the user can
                            // edit and submit again.
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        };

                        AlertDialogView alertDialogView = new AlertDialogView();
                        alertDialogView.showAlertMessage("", response.getString("message"), new int[]{DialogInterface.BUTTON_POSITIVE}, new String[]{"OK"}, new DialogInterface.OnClickListener[]{yesHandler}, this, this);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError, String from) {

    }

    @Override
    public void onResponse(String s, String from) {

    }
}
