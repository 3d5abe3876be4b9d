package com.prirelio.goberiim._view;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable span that keeps the text it stands for (a link target, a user or a hash tag).
 */
public class SFClickableSpan extends ClickableSpan {
	private final String text;

	public SFClickableSpan(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	@Override
	public void onClick(View widget) {
	}
}
