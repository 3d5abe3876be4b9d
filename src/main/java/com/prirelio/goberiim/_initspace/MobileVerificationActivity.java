package com.prirelio.goberiim._initspace;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.prirelio.goberiim.R;
import com.prirelio.goberiim.countrycode.VerifyPhoneFragment;

/**
 * Hosts VerifyPhoneFragment, where a new user enters the phone number. Asks for RECEIVE_SMS so the
 * code screen can be filled from the incoming SMS.
 */
public class MobileVerificationActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_verification);
        setTitle(R.string.title_verify_phone);

        if(savedInstanceState == null)
        {
            getFragmentManager().beginTransaction().add(R.id.mobile_verification_container, new VerifyPhoneFragment()).commit();

            if(ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECEIVE_SMS}, 1);
            }
        }
    }
}
