/*
 * Shows the user's display name, contact number and email, read once in onCreate from the
 * LoginInformation singleton into three text views, so later changes to that data appear only when
 * the screen is recreated.
 */
package com.prirelio.goberiim._thread;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.prirelio.goberiim.R;
import com.prirelio.goberiim._user.LoginInformation;

public class AccountSettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);

        ((TextView) findViewById(R.id.account_display_name)).setText(LoginInformation.getInstance().DISPLAY_NAME);
        ((TextView) findViewById(R.id.account_contact_no)).setText(LoginInformation.getInstance().CONTACTNUMBER);
        ((TextView) findViewById(R.id.account_email)).setText(LoginInformation.getInstance().EMAIL);
    }
}
