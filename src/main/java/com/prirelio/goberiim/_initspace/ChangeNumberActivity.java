/*
 * Activity that hosts the change-number screen. It copies the CODE, COUNTRY_CODE and MOBILE extras
 * from its launching intent into the arguments of a new ChangeNumberFragment and adds that
 * fragment to its container.
 */
package com.prirelio.goberiim._initspace;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.prirelio.goberiim.R;

public class ChangeNumberActivity extends AppCompatActivity
{
    private String code;
    private String countryCode;
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_number);

        // With no intent, the three fields stay null and are passed on as null arguments.
        if(getIntent() != null)
        {
            code = getIntent().getStringExtra("CODE");
            countryCode = getIntent().getStringExtra("COUNTRY_CODE");
            mobile = getIntent().getStringExtra("MOBILE");
        }

        // The fragment is added only on first creation. After recreation, the fragment manager
        // restores the existing fragment, and adding it again would put a second copy on top.
        if(savedInstanceState == null)
        {
            ChangeNumberFragment fragment = new ChangeNumberFragment();
            Bundle data = new Bundle();
            data.putString("CODE",code);
            data.putString("COUNTRY_CODE",countryCode);
            data.putString("MOBILE",mobile);
            fragment.setArguments(data);
            getFragmentManager().beginTransaction().add(R.id.change_number_container, fragment).commit();
        }
    }

}
