/*
 * Shows the phone-verification screen under its title and puts VerifyPhoneFragment into
 * mobile_verification_container on first creation.
 */
package com.prirelio.goberiim._initspace;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.prirelio.goberiim.R;
import com.prirelio.goberiim.countrycode.VerifyPhoneFragment;

/**
 * Hosts VerifyPhoneFragment, where a new user enters the phone number.
 */
public class MobileVerificationActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_verification);
        setTitle(R.string.title_verify_phone);

        // After a recreation the fragment manager restores the fragment it already added, so
        // adding it again here would stack a second copy in the container.
        if(savedInstanceState == null)
        {
            getFragmentManager().beginTransaction().add(R.id.mobile_verification_container, new VerifyPhoneFragment()).commit();
        }
    }
}
