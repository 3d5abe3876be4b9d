/*
 * Screen where the user enters the six-digit code sent to their phone. It starts from the CODE,
 * COUNTRY_CODE and MOBILE extras and, while resumed, fills the code field from a broadcast; it
 * then posts the code with the number to the verify endpoint. On SUCCESS it stores the number in
 * LoginInformation, asks AppController to connect the socket, and moves on to
 * CreateProfileActivity. The resend link sends the code again and stays disabled until a task on
 * the shared Timer re-enables it two minutes later. The change-number link opens
 * ChangeNumberActivity for a result and takes back its three extras.
 */
package com.prirelio.goberiim._initspace;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.prirelio.goberiim.R;
import com.prirelio.goberiim.UiActivitClass;
import com.prirelio.goberiim._app.AppController;
import com.prirelio.goberiim._httpengine.PostApiEngine;
import com.prirelio.goberiim._init.RequestResponse;
import com.prirelio.goberiim._property.AlertDialogView;
import com.prirelio.goberiim._property.Const;
import com.prirelio.goberiim._property.RequestType;
import com.prirelio.goberiim._user.LoginInformation;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class MobileVerificationCodeActivity extends UiActivitClass implements View.OnClickListener, RequestResponse
{
    private EditText mOTPEt;
    /**
     * A new receiver is created in each onResume and unregistered in onPause, so it fills the
     * field only while this screen is in front.
     */
    private BroadcastReceiver mReceiver;
    /**
     * These start as the launching intent's extras and are replaced by the change-number result.
     * mobile is shown and sent, and countryCode is sent as the code parameter.
     */
    private String code;
    private String countryCode;
    private String mobile;
    private TextView mSendAgainTv;
    /**
     * One Timer thread runs the start-up task and every resend task. It is cancelled in onDestroy,
     * and no further task can be scheduled on it after that.
     */
    Timer buttonTimer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_verification_screen);

        if(getIntent() != null)
        {
            code = getIntent().getStringExtra("CODE");
            countryCode = getIntent().getStringExtra("COUNTRY_CODE");
            mobile = getIntent().getStringExtra("MOBILE");
        }

        // This task fires once, 2 * 60 * 1000 = 120000 ms after creation, on the Timer's
        // background thread. The view change is posted to the UI thread because views may only be
        // touched there. mSendAgainTv is assigned a few lines below, which is in time because the
        // task runs two minutes later.
        buttonTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        mSendAgainTv.setEnabled(true);
                        mSendAgainTv.setTextColor(getResources().getColor(R.color.audioColor));

                    }
                });
            }
        },2 * 60 * 1000);

        mOTPEt = (EditText)findViewById(R.id.verify_mobile_code_et);
        findViewById(R.id.verify_mobile_verfiy_bt).setOnClickListener(this);
        findViewById(R.id.verify_mobile_change_number).setOnClickListener(this);
        mSendAgainTv = (TextView)findViewById(R.id.not_received_otp);
        mSendAgainTv.setOnClickListener(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Only broadcasts with this action reach the receiver, and the some_msg extra replaces the
        // whole text of the code field.
        IntentFilter intentFilter = new IntentFilter("source.soft.solutions.sms.action.gobari.otp");

        mReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                String msg_for_me = intent.getStringExtra("some_msg");
                mOTPEt.setText(msg_for_me);
            }
        };

        // Each resume registers exactly one receiver, which onPause removes. The number is set on
        // every resume, so a number returned from the change-number screen is displayed when this
        // screen comes back.
        registerReceiver(mReceiver, intentFilter);
        ((TextView)findViewById(R.id.verify_mobile_mobile_no)).setText(mobile);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending re-enable tasks would otherwise fire on a screen that is gone.
        buttonTimer.cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This must stay balanced with the registration in onResume, because unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        unregisterReceiver(mReceiver);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.verify_mobile_change_number:
                Intent changeMobileIntent = new Intent(this, ChangeNumberActivity.class);
                changeMobileIntent.putExtra("CODE", code);
                changeMobileIntent.putExtra("COUNTRY_CODE", countryCode);
                changeMobileIntent.putExtra("MOBILE", mobile);
                // Request code 10001 is what onActivityResult checks before taking back the new
                // number.
                startActivityForResult(changeMobileIntent, 10001);
                break;

            case R.id.verify_mobile_verfiy_bt:
                // The API call is made only when the field passes the length check.
                if(validateView())
                    hitVerifyOTPAPI();
                break;

            case R.id.not_received_otp:
                // The request is sent first, and then the link is disabled and recoloured. A
                // disabled view ignores clicks, so no second resend can start until the new
                // two-minute task below re-enables the link.
                resendOTP();
                mSendAgainTv.setEnabled(false);
                mSendAgainTv.setTextColor(getResources().getColor(R.color.aqua_headband_bgcolor));
                buttonTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                mSendAgainTv.setEnabled(true);
                                mSendAgainTv.setTextColor(getResources().getColor(R.color.audioColor));

                            }
                        });
                    }
                },2 * 60 * 1000);
                break;
        }
    }

    private void resendOTP()
    {
        try
        {
            Map<String, String> params = new HashMap<String, String>();

            String phone = mobile;

            // Everything after the first space is kept and inner spaces are removed; for example,
            // "+1 555 0100" gives "5550100". With no space, indexOf returns -1, the +1 makes it 0,
            // and the whole string is used without spaces. A null mobile throws and ends in the
            // toast below.
            String mobileNo = phone.substring(phone.indexOf(" ")+1).replace(" ", "");

            params.put("mobile", mobileNo);
            params.put("code", countryCode);

            // The request is tagged RESEND_OTP. onResponse acts only on LOGIN_REQUEST, so no
            // success or failure message from a resend reply is shown.
            PostApiEngine apiEngine = new PostApiEngine(this, "https://backend.example/services/sendVerification", null, "", Const.TYPE_OFF_REQUEST_POST_JSONOBJECT_POST, params, "", this, null, "Mobile verification...", RequestType.RESEND_OTP);
            apiEngine.setLisner(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(this, "Sorry! mobile number is not valid.", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result that carries data is taken, whatever its result code. A back press returns
        // null data, which keeps the old values.
        if(requestCode == 10001 && data != null)
        {
            code = data.getStringExtra("CODE");
            countryCode = data.getStringExtra("COUNTRY_CODE");
            mobile = data.getStringExtra("MOBILE");
        }
    }

    private boolean validateView()
    {
        boolean isValidated = true;
        // Only the trimmed length is checked. Fewer than 6 characters fails, while longer input or
        // non-digit characters pass through to the server.
        if(mOTPEt.getText().toString().trim().length() < 6)
        {
            mOTPEt.setError("Please fill 6 digit OTP code.");
            mOTPEt.requestFocus();
            isValidated = false;
        }
        return isValidated;
    }

    private void hitVerifyOTPAPI()
    {
        Map<String, String> params = new HashMap<String, String>();

        // mobile is sent here as stored, without the prefix stripping that resendOTP applies.
        params.put("mobile", mobile);
        params.put("code", countryCode);
        params.put("otp", mOTPEt.getText().toString().trim());
        // The request is tagged LOGIN_REQUEST, the one type that onResponse handles.
        PostApiEngine apiEngine = new PostApiEngine(this, "https://backend.example/services/verifyCode", null, "", Const.TYPE_OFF_REQUEST_POST_JSONOBJECT_POST, params, "", this, null, "Verifying OTP...", RequestType.LOGIN_REQUEST);
        apiEngine.setLisner(this);
    }

    @Override
    public void onErrorResponse(VolleyError error, String requestTypeId)
    {
        // Errors map to toasts the same way as on the change-number screen. NoConnectionError is a
        // NetworkError subclass in Volley, so it is excluded here to reach its own branch, and
        // unlisted error types show nothing.
        if(error instanceof NetworkError && !(error instanceof NoConnectionError))
        {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
        else if(error instanceof ServerError)
        {
            Toast.makeText(this, R.string.server_error, Toast.LENGTH_SHORT).show();
        }
        else if(error instanceof AuthFailureError)
        {
            Toast.makeText(this, R.string.auth_failure_error, Toast.LENGTH_SHORT).show();
        }
        else if(error instanceof ParseError)
        {
            Toast.makeText(this, R.string.parse_error, Toast.LENGTH_SHORT).show();
        }
        else if(error instanceof NoConnectionError)
        {
            Toast.makeText(this, R.string.no_connection_error, Toast.LENGTH_SHORT).show();
        }
        else if(error instanceof TimeoutError)
        {
            Toast.makeText(this, R.string.timeout_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(JSONObject response, String requestTypeId)
    {
        try
        {
            // Only verify replies are handled; replies of other request types end here without any
            // effect.
            if(RequestType.LOGIN_REQUEST.equalsIgnoreCase(requestTypeId))
            {
                if(response.has("status") && response.getString("status").equals("SUCCESS"))
                {
                    // The number saved is the current value, including any change made on the
                    // change-number screen, and updateSetting is called before the socket connect.
                    LoginInformation.getInstance().CONTACTNUMBER = mobile;
                    LoginInformation.getInstance().updateSetting();

                    AppController.getInstance().socketConnect();

                    startActivity(new Intent(this, CreateProfileActivity.class));
                    // finish removes this screen from the back stack, so pressing back from
                    // profile creation does not return here.
                    finish();
                }
                else
                {
                    DialogInterface.OnClickListener okHandler = new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {

                        }
                    };
                    // If the reply has no message key, getString throws, the exception is caught
                    // below, and no alert shows.
                    new AlertDialogView().showSimpleAlert("", "" +response.getString("message"), okHandler, this, this);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(JSONArray response, String requestTypeId) {

    }

    @Override
    public void onResponse(String response, String requestTypeId) {

    }
}
