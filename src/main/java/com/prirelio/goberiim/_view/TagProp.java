package com.prirelio.goberiim._view;

import android.text.style.ClickableSpan;

/**
 * A clickable part of a text: what it stands for, where it starts and ends, and its span.
 */
public class TagProp {
	String text;
	int starPos;
	int endPos;
	ClickableSpan clickableSpan;

	public TagProp(String text, int starPos, int endPos) {
		this.text = text;
		this.starPos = starPos;
		this.endPos = endPos;
	}

	public String getText() {
		return text;
	}

	public ClickableSpan getClickableSpan() {
		return clickableSpan;
	}

	public void setClickableSpan(ClickableSpan clickableSpan) {
		this.clickableSpan = clickableSpan;
	}

	@Override
	public String toString() {
		return text + " [" + starPos + ", " + endPos + "]";
	}
}
