package com.prirelio.goberiim._view;

/**
 * One anchor of an HTML text: its href and the text shown for it.
 */
public class HtmlLink {
	String link;
	String linkText;

	HtmlLink(String link, String linkText) {
		this.link = link;
		this.linkText = linkText;
	}

	public String getLink() {
		return link;
	}

	public String getLinkText() {
		return linkText;
	}
}
