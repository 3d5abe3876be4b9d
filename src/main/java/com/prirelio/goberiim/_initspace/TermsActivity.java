/*
 * Shows the terms screen: one sentence whose Terms of Service and Privacy Policy phrases open web
 * pages when tapped. onCreate builds the layout, the button listener and the link spans before it
 * checks login. A user whose stored LOGIN_STATUS is true goes straight to
 * ConversationThreadActivity, and this screen finishes. Otherwise the agree button opens
 * MobileVerificationActivity and finishes this screen, so Back does not return here.
 */
package com.prirelio.goberiim._initspace;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirelio.goberiim.R;
import com.prirelio.goberiim.UiActivitClass;
import com.prirelio.goberiim._property.AppUtils;
import com.prirelio.goberiim._thread.ConversationThreadActivity;
import com.prirelio.goberiim._user.LoginInformation;

public class TermsActivity extends UiActivitClass implements View.OnClickListener {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms_activity);
		((Button) findViewById(R.id.agree_and_continue_bt))
				.setOnClickListener(this);

		setClickSpan();
		// LOGIN_STATUS is a Boolean. The null check comes first because unboxing null would throw,
		// so null counts as not logged in.
		if (LoginInformation.getInstance().LOGIN_STATUS != null
				&& LoginInformation.getInstance().LOGIN_STATUS) {
			Intent registeredActivity = new Intent(this,
					ConversationThreadActivity.class);
			startActivity(registeredActivity);
			finish();
		}
	}

	@Override
	public void onClick(final View v) {
		// Only the agree button is registered with this listener; any other id falls through and
		// does nothing.
		switch (v.getId()) {
		case R.id.agree_and_continue_bt:
			final Intent sntRandomCode = new Intent(this,
					MobileVerificationActivity.class);
			startActivity(sntRandomCode);
			finish();
			break;
		}
	}

	private void setClickSpan() {


		// The span offsets below are fixed character positions in this exact sentence, so any
		// change to its wording must recompute them.
		SpannableString s = new SpannableString(
                "Tap Agree and continue to accept the AfroChat Terms of Service and Privacy Policy.");
		ClickableSpan termsSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				AppUtils.openWeb(TermsActivity.this,
						"http://vendor.example/services/terms");
			}

			@Override
			public void updateDrawState(TextPaint ds) {// underline the link
				super.updateDrawState(ds);
				ds.setUnderlineText(true);
			}
		};

		ClickableSpan policySpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {

				AppUtils.openWeb(TermsActivity.this,
						"http://vendor.example/services/privacy");
			}

			@Override
			public void updateDrawState(TextPaint ds) {// underline the link
				super.updateDrawState(ds);
				ds.setUnderlineText(true);
			}
		};
		
		// Offsets 46 to 62 cover the 16 characters of Terms of Service; the second span starts at
		// 67, the first letter of Privacy.
		s.setSpan(termsSpan, 46, 62, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// set clickspan
		s.setSpan(policySpan, 67, 82, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// set clickspan
		s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.button_color)), 46, 62,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.button_color)), 67, 82,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		TextView tv = (TextView) findViewById(R.id.termstext);
		tv.setText(s);
		// LinkMovementMethod makes the TextView pass taps to the ClickableSpans; without it the
		// links draw but do not respond.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		// A transparent highlight hides the tint normally drawn over a pressed link.
		tv.setHighlightColor(Color.TRANSPARENT);
	}

}
