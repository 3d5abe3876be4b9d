package com.prirelio.goberiim._view;

import android.text.Html;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the anchors (&lt;a href="..."&gt;text&lt;/a&gt;) of an HTML text. The link text is given
 * as Html.fromHtml shows it, so it can be found again in the displayed text.
 */
public class HTMLLinkExtractor {
	private static final Pattern ANCHOR = Pattern.compile(
			"<a\\s[^>]*?href\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))[^>]*>(.*?)</a\\s*>",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	public Vector<HtmlLink> grabHTMLLinks(String html) {
		Vector<HtmlLink> links = new Vector<HtmlLink>();
		if (html == null) {
			return links;
		}
		Matcher m = ANCHOR.matcher(html);
		while (m.find()) {
			String link = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
			String linkText = Html.fromHtml(m.group(5)).toString().trim();
			links.add(new HtmlLink(link, linkText));
		}
		return links;
	}
}
