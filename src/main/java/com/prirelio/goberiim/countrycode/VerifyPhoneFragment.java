/*
 * Takes a phone number on the country-flag screen and asks a remote service to send a verification
 * code to it. send checks the input with the inherited validate, then hitMobileVerificationAPI
 * splits the text into country code and number and posts them through PostApiEngine with this
 * fragment as the listener. A SUCCESS reply opens MobileVerificationCodeActivity with the returned
 * code, country code and number and finishes the host activity. Any other status shows the
 * server's message in an alert, and request failures show a toast chosen by Volley error type.
 */
package com.prirelio.goberiim.countrycode;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.prirelio.goberiim.R;
import com.prirelio.goberiim._httpengine.PostApiEngine;
import com.prirelio.goberiim._init.RequestResponse;
import com.prirelio.goberiim._initspace.MobileVerificationCodeActivity;
import com.prirelio.goberiim._property.AlertDialogView;
import com.prirelio.goberiim._property.Const;
import com.prirelio.goberiim._property.RequestType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VerifyPhoneFragment extends BaseFlagFragment implements RequestResponse {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_flags, container, false);
        // initUI from the base class wires up the inflated views before they are returned.
        initUI(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading the country codes needs the activity, which is attached by the time this
        // callback runs.
        initCodes(getActivity());
    }


    @Override
    protected void send() {
        hideKeyboard(mPhoneEdit);
        // Clears the error from a previous attempt so only a fresh failure is shown.
        mPhoneEdit.setError(null);
        String phone = validate();
        // validate gives null for an unusable number; its non-null value is not passed on, because
        // the request re-reads the field.
        if (phone == null) {
            mPhoneEdit.requestFocus();
            mPhoneEdit.setError(getString(R.string.label_error_incorrect_phone));
        } else {
            hitMobileVerificationAPI();
        }
    }


    private void hitMobileVerificationAPI() {
        try {
            Map<String, String> params = new HashMap<>();
            String mobile = mPhoneEdit.getText().toString().trim();
            // Expects the country code before the first space, e.g. "+1 555 123 4567" gives code
            // "+1" and mobile "5551234567". With no space, indexOf is -1 and substring throws,
            // which the catch turns into the invalid-number toast.
            String countryCode = mobile.substring(0, mobile.indexOf(" "));
            mobile = mobile.substring(mobile.indexOf(" ") + 1);
            mobile = mobile.replace(" ", "");
            params.put("mobile", mobile);
            params.put("code", countryCode);
            PostApiEngine apiEngine = new PostApiEngine(getActivity(), "https://verify.example/services/sendVerification", null, "", Const.TYPE_OFF_REQUEST_POST_JSONOBJECT_POST,
                    params, "", VerifyPhoneFragment.this, null, "Mobile verification...", RequestType.LOGIN_REQUEST);
            // Replies arrive in onResponse or onErrorResponse below, since this fragment is
            // registered as the listener.
            apiEngine.setLisner(VerifyPhoneFragment.this);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Sorry! mobile number is not valid.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError, String requestType) {
        // In Volley, NoConnectionError is a subclass of NetworkError, so it is excluded here to
        // reach its own message further down.
        if (volleyError instanceof NetworkError && !(volleyError instanceof NoConnectionError)) {
            Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
        } else if (volleyError instanceof ServerError) {
            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
        } else if (volleyError instanceof AuthFailureError) {
            Toast.makeText(getActivity(), R.string.auth_failure_error, Toast.LENGTH_SHORT).show();
        } else if (volleyError instanceof ParseError) {
            Toast.makeText(getActivity(), R.string.parse_error, Toast.LENGTH_SHORT).show();
        } else if (volleyError instanceof NoConnectionError) {
            Toast.makeText(getActivity(), R.string.no_connection_error, Toast.LENGTH_SHORT).show();
        } else if (volleyError instanceof TimeoutError) {
            // Other VolleyError types fall through with no message.
            Toast.makeText(getActivity(), R.string.timeout_error, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onResponse(JSONObject response, String requestType) {
        try {
            // Status must be exactly SUCCESS. A missing key in the response makes getString throw,
            // and the catch only logs, so nothing is shown.
            if (response.has("status") && response.getString("status").equals("SUCCESS")) {
                JSONObject responseObject = response.getJSONObject("response");
                Intent intent = new Intent(getActivity(), MobileVerificationCodeActivity.class);
                intent.putExtra("CODE", responseObject.getString("code"));
                intent.putExtra("COUNTRY_CODE", responseObject.getString("countrycode"));
                intent.putExtra("MOBILE", responseObject.getString("mobile"));
                startActivity(intent);
                // Finishing the host activity removes the number screen from the back stack.
                getActivity().finish();
            } else {
                // The listener does nothing of its own; the alert only informs.
                DialogInterface.OnClickListener onPositive = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                };
                // If message is missing, getString throws and no alert appears.
                new AlertDialogView().showSimpleAlert("", "" + response.getString("message"), onPositive, getActivity(), getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(JSONArray response, String requestType) {

    }

    @Override
    public void onResponse(String response, String requestType) {

    }
}
