/*
 * Shows the stored user status and sends each of four taps to its screen. Only the status screen
 * is started for a result, and its returned text replaces the shown status without reading storage
 * again.
 */
package com.prirelio.goberiim._thread;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.prirelio.goberiim.R;
import com.prirelio.goberiim._property.KeyValue;
import com.prirelio.goberiim._thread.model.AboutUsActivity;

/**
 * Settings hub: account details, the user's status (shown here, changed through
 * UpdateStatusActivity), help pages and about us.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Ties the status screen's result to this activity's onActivityResult.
     */
    private static final int UPDATE_STATUS_REQUEST_CODE = 500;
    private TextView mStatusTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mStatusTv = (TextView) findViewById(R.id.setting_status_txt);
        // Read once here; a later change shows only through the returned result or a new instance.
        mStatusTv.setText(KeyValue.getString(this, KeyValue.USER_STATUS));
        findViewById(R.id.setting_account_txt).setOnClickListener(this);
        findViewById(R.id.setting_status_layout).setOnClickListener(this);
        findViewById(R.id.setting_help_txt).setOnClickListener(this);
        findViewById(R.id.setting_about_txt).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_account_txt:
                startActivity(new Intent(this, AccountSettingActivity.class));
                break;
            case R.id.setting_status_layout:
                // Started for a result so the new status can be shown as soon as that screen
                // finishes with OK.
                startActivityForResult(new Intent(this, UpdateStatusActivity.class), UPDATE_STATUS_REQUEST_CODE);
                break;
            case R.id.setting_help_txt:
                startActivity(new Intent(this, HelpSettingActivity.class));
                break;
            case R.id.setting_about_txt:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UPDATE_STATUS_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // Needs an OK result with data; the new text comes in the "status" extra, and a
            // missing extra sets null, which shows as empty text.
            mStatusTv.setText(data.getStringExtra("status"));
        }
    }
}
