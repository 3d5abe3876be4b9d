/*
 * Shows a help menu of three tappable text entries and opens a separate screen for each: FAQ,
 * terms and conditions, or privacy policy. onCreate binds the three TextViews from the
 * account_setting_activity layout and sends all their clicks to this activity's single onClick.
 * That method picks the target activity by view id. Each target is started with a plain intent and
 * no result is read back.
 */
package com.prirelio.goberiim._thread;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirelio.goberiim.R;

public class HelpSettingActivity extends Activity implements View.OnClickListener {

    private TextView mHelpSettingWebView,mTermsSettingWebView,mPrivacyPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three ids looked up below must exist in this layout; a missing one makes
        // findViewById return null, and the setOnClickListener call on it then throws.
        setContentView(R.layout.account_setting_activity);
        mHelpSettingWebView = (TextView) findViewById(R.id.view_faq_txt);
        mTermsSettingWebView = (TextView) findViewById(R.id.view_term_and_condition_txt);
        mPrivacyPolicy = (TextView) findViewById(R.id.view_privacy_txt);
        mHelpSettingWebView.setOnClickListener(this);
        mTermsSettingWebView.setOnClickListener(this);
        mPrivacyPolicy.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
       switch (view.getId()) {
           case R.id.view_faq_txt:
               final Intent faqSetting = new Intent(HelpSettingActivity.this,FaqAcivity.class);
               startActivity(faqSetting);
               break;
           case R.id.view_term_and_condition_txt:
               final Intent termsSetting = new Intent(HelpSettingActivity.this,TermsPolicyActivity.class);
               startActivity(termsSetting);
               break;
           case R.id.view_privacy_txt:
               final Intent privacyIntent = new Intent(HelpSettingActivity.this,PrivacyPolicyActivity.class);
               startActivity(privacyIntent);
               break;
       }
    }
}
