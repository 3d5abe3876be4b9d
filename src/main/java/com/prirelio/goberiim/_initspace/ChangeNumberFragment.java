/*
 * Fragment where the user types a new phone number, which is sent with the old one to the
 * change-mobile endpoint. The phone field, the keyboard helper, validate and the country-code
 * setup come from BaseFlagFragment, and this class overrides send to check the number before
 * posting it through PostApiEngine with itself as listener. On a SUCCESS status it hands the
 * server's code, country code and mobile back to the host activity with result code 10001 and
 * finishes that activity. Otherwise it shows the server's message, and Volley errors become
 * toasts.
 */
package com.prirelio.goberiim._initspace;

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
import com.prirelio.goberiim._property.AlertDialogView;
import com.prirelio.goberiim._property.Const;
import com.prirelio.goberiim._property.RequestType;
import com.prirelio.goberiim.countrycode.BaseFlagFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChangeNumberFragment extends BaseFlagFragment implements RequestResponse
{
    /**
     * These three values are read from the fragment arguments in onCreateView; only oldMobile is
     * put into the request, as the old number.
     */
    private String code;
    private String oldCountryCode;
    private String oldMobile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.change_number_fragment, container, false);
        initUI(rootView);
        Bundle bundle = getArguments();
        if(bundle != null)
        {
             code = bundle.getString("CODE");
             oldCountryCode = bundle.getString("COUNTRY_CODE");
             oldMobile = bundle.getString("MOBILE");
        }
        return rootView;
    }

    /**
     * Called when the Activity is created.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Country codes are set up here because initCodes is given the host activity, which exists
        // by this point.
        initCodes(getActivity());
    }

    @Override
    protected void send()
    {
        hideKeyboard(mPhoneEdit);

        // Clearing the earlier error first keeps a stale message from staying on the field after
        // the user corrects it.
        mPhoneEdit.setError(null);

        // validate signals an unusable number by returning null; in that case the field is focused
        // and flagged, and no request is sent.
        String phone = validate();

        if (phone == null)
        {
            mPhoneEdit.requestFocus();
            mPhoneEdit.setError(getString(R.string.label_error_incorrect_phone));
        }
        else
        {
            // The request method reads the field again itself instead of using the value that
            // validate returned.
            hitChnageMobileVerificationAPI();
        }
    }

    private void hitChnageMobileVerificationAPI()
    {
        try
        {
            Map<String, String> params = new HashMap<String, String>();

            String phone = mPhoneEdit.getText().toString().trim();

            // The field is expected to hold the dial code, a space, then the number. For "+1 555
            // 0100", phoneCode is "+1" and mobileNo is "5550100". With no space, indexOf gives -1
            // and substring(0, -1) throws, which ends in the catch below.
            String phoneCode = phone.substring(0, phone.indexOf(" "));

            String mobileNo = phone.substring(phone.indexOf(" ")+1).replace(" ", "");

            params.put("newMobile", mobileNo);
            params.put("oldMobile", oldMobile);
            params.put("code", phoneCode);

            PostApiEngine apiEngine = new PostApiEngine(getActivity(), "https://backend.example/services/changeMobile", null, "", Const.TYPE_OFF_REQUEST_POST_JSONOBJECT_POST, params, "", this, null, "Mobile verification...", RequestType.CHANGE_MOBILE_REQUEST);
            // This fragment is handed to the engine as its listener, so results come back through
            // the RequestResponse methods below.
            apiEngine.setLisner(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any exception from splitting the text or from building the request is reported to
            // the user as an invalid number.
            Toast.makeText(getActivity(), "Sorry! mobile number is not valid.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(JSONObject response, String requestTypeId)
    {
        try
        {
            // Only the exact string SUCCESS counts. A missing status, other text or a different
            // letter case goes to the alert branch.
            if(response.has("status") && response.getString("status").equals("SUCCESS"))
            {
                JSONObject responseObject = response.getJSONObject("response");
                Intent data = new Intent();
                data.putExtra("CODE", responseObject.getString("code"));
                data.putExtra("COUNTRY_CODE", responseObject.getString("countrycode"));
                data.putExtra("MOBILE", responseObject.getString("mobile"));
                // The verification screen started this one with request code 10001. It reads the
                // three extras back whenever data is non-null, without checking this result code.
                getActivity().setResult(10001, data);
                getActivity().finish();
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
                // below, and no alert appears.
                new AlertDialogView().showSimpleAlert("", "" + response.getString("message"), okHandler, getActivity(), getActivity());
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

    @Override
    public void onErrorResponse(VolleyError error, String requestTypeId) {
        // In Volley, NoConnectionError is a subclass of NetworkError, so it is excluded here so
        // that it reaches its own branch further down. The first matching branch wins, and any
        // other VolleyError type shows nothing.
        if(error instanceof NetworkError && !(error instanceof NoConnectionError))
        {
            Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
        }
        else if(error instanceof ServerError)
        {
            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
        }
        else if(error instanceof AuthFailureError)
        {
            Toast.makeText(getActivity(), R.string.auth_failure_error, Toast.LENGTH_SHORT).show();
        }
        else if(error instanceof ParseError)
        {
            Toast.makeText(getActivity(), R.string.parse_error, Toast.LENGTH_SHORT).show();
        }
        else if(error instanceof NoConnectionError)
        {
            Toast.makeText(getActivity(), R.string.no_connection_error, Toast.LENGTH_SHORT).show();
        }
        else if(error instanceof TimeoutError)
        {
            Toast.makeText(getActivity(), R.string.timeout_error, Toast.LENGTH_SHORT).show();
        }
    }
}
