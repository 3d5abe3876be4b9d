/*
 * Shows a static about-us screen by inflating the gobari_about_us layout when the activity is
 * created; it holds no state.
 */
package com.prirelio.goberiim._thread.model;

import android.app.Activity;
import android.os.Bundle;

import com.prirelio.goberiim.R;

public class AboutUsActivity  extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gobari_about_us);

	}
}
