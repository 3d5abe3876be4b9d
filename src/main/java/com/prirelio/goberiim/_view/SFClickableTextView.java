/*
 * Shows HTML text with clickable, optionally bold spans over link texts and hashtags.
 * setText(String) extracts the links from the raw HTML and renders the text with Html.fromHtml. It
 * then records each match in the rendered text as a TagProp range in tags and builds a single
 * spannable from those ranges. Clicks go to HashClick when it is set: onUserClick for link texts
 * and onHashClick for hashtags.
 */
package com.prirelio.goberiim._view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.prirelio.goberiim.R;
import com.prirelio.goberiim._init.HashClick;
import com.prirelio.goberiim.bean.ContactJB;

import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SFClickableTextView extends TextView {

	/**
	 * Holds a word together with the span meant for it.
	 */
	public static class ClickableWord{
		private String word;
		private ClickableSpan clickableSpan;
		public ClickableWord(String word, ClickableSpan clickableSpan) {
			super();
			this.word = word;
			this.clickableSpan = clickableSpan;
		}
		public String getWord() {
			return word;
		}
		public ClickableSpan getClickableSpan() {
			return clickableSpan;
		}
		
	}
	
	HTMLLinkExtractor htmlLinkExtractor = new HTMLLinkExtractor();
	HashClick hashClick;
	boolean bold = true;
	
	public SFClickableTextView(Context context) {
		super(context);
	}
	
	public SFClickableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SFClickableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	
	
	public void setBold(boolean bold) {
		this.bold = bold;
	}



	public HashClick getHashClick() {
		return hashClick;
	}



	public void setHashClick(HashClick hashClick) {
		this.hashClick = hashClick;
	}



	/**
	 * Treats txt as the words of linkText joined with nothing between them. Each word spans the
	 * next sWord.length() characters, so "ab" and "cd" get spans over 0–2 and 2–4; an empty word
	 * adds no span.
	 */
	private void makeTagLinks(String txt , Vector<String> linkText){
		 SpannableString ss = new SpannableString(txt);

	        int curPos = 0;
	        for (String sWord: linkText)
	        {
	             int indexOfKeyword = curPos;
	            if (indexOfKeyword < (curPos + sWord.length()))
	            {
		            ss.setSpan(new SFClickableSpan(sWord), indexOfKeyword, (curPos+sWord.length()), 0);
		            curPos+=sWord.length();
	            }
	        }
	        setMovementMethod(LinkMovementMethod.getInstance());
	        setText(ss, BufferType.SPANNABLE);
	}
	
	
	public void setText(String txt){
		// Clearing first matters because addClickablePart spans every entry in tags, and stale
		// ranges would land on the new text.
		tags.clear();
		Vector<ContactJB> patternVec = new Vector<ContactJB>();
		Vector<HtmlLink> htmlLinks = htmlLinkExtractor.grabHTMLLinks(txt);
		for (HtmlLink htmlLink:htmlLinks) {
			System.out.println("--------->htmlLink: " + htmlLink.getLink() + " : " + htmlLink.getLinkText());
			ContactJB contactJB = new ContactJB();
			contactJB.setDName(htmlLink.getLinkText());
			contactJB.setUId(htmlLink.getLink());
			patternVec.add(contactJB);
		}
		
		Spanned spanned = Html.fromHtml(txt);
		setText(spanned);
		
		// Matching uses the rendered plain text, not the HTML, so the offsets fit what is
		// displayed.
		String text = getText().toString();
		for (ContactJB pattern:patternVec) {
	        Matcher m;
	        // link text is matched literally
	        String regex = Pattern.quote(String.valueOf(pattern.getDName())) + "\\b";
	        // The trailing word boundary keeps a match from ending inside a longer word, and each
	        // occurrence becomes its own tag.
	        Pattern patternL = Pattern.compile(regex);
	        m = patternL.matcher(text);
	        Log.d("View", "Tag pos @: find for :" + " " + pattern.getDName() + " text:" + text);
	        while (m.find()) {
	        	TagProp tagProp = new TagProp(pattern.getUId(), m.start(), m.end());

	            SFClickableSpan clickableSpan = new SFClickableSpan(tagProp.getText()) {
	                @Override
	                public void onClick(View widget) {
	                    super.onClick(widget);
	                    if(hashClick != null)
						  hashClick.onUserClick(getText());
					}
				};
				Log.d("View", "Tag pos @: " + tagProp.toString() + " text:" + text);
                tagProp.setClickableSpan(clickableSpan);
	            tags.add(tagProp);
	        }					
		}		
 
		 // LinkMovementMethod passes touches on to the ClickableSpans; without it the spans never
		 // fire.
		 setMovementMethod(LinkMovementMethod.getInstance());
		 setText(addClickablePart(text), TextView.BufferType.SPANNABLE);	    
		 setLinkTextColor(getResources().getColor(R.color.blue));
	}
	
	
	
	
	
	
	private SpannableStringBuilder addClickablePart(String str) {
		// Whitespace is allowed after #, but the tag text drops it. In "see # cats" the match
		// covers 4–10 and the tag text is "#cats".
		Pattern p = Pattern.compile("#\\s*(\\w+)");
		Matcher m = p.matcher(str);
		while (m.find()) {
        	TagProp tagProp = new TagProp("#"+m.group(1), m.start(), m.end());

            SFClickableSpan clickableSpan = new SFClickableSpan(tagProp.getText()) {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                     if(hashClick != null)
					  hashClick.onHashClick(getText());
					}
            	
			};
            tagProp.setClickableSpan(clickableSpan);
            tags.add(tagProp);
        }

		 SpannableStringBuilder ssb = new SpannableStringBuilder(str); 
	     // An exception from setSpan is printed and ends the loop, which keeps only the spans
	     // added before it.
	     try{
			for (TagProp tagProp : tags) {
					ssb.setSpan(tagProp.getClickableSpan(), tagProp.starPos , tagProp.endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					if(bold)
					ssb.setSpan(new StyleSpan(Typeface.BOLD), tagProp.starPos , tagProp.endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}	
			}catch(Exception e)
			{
		    	e.printStackTrace();
			}
		// The cut happens after spanning, so spans in the kept prefix survive. With the default of
		// 80, a 120-character text becomes 80 characters plus "...more", 87 in all.
		if (showMore && ssb.length() > showMoreAfter){
			ssb = ssb.delete(showMoreAfter, ssb.length());
			ssb.append("...more");
		}
			
	    return ssb;
	}

	int showMoreAfter = 80;

	boolean showMore = false;

	public void setShowMoreAfter(int showMoreAfter) {
		this.showMoreAfter = showMoreAfter;
	}

	public void setShowMore(boolean showMore) {
		this.showMore = showMore;
	}




		 private SpannableStringBuilder addClickablePart(String str ,List<ClickableWord> clickableWords) {
		        SpannableStringBuilder ssb = new SpannableStringBuilder(str);

			 for (TagProp tagProp : tags) {
				 ssb.setSpan(tagProp.getClickableSpan(), tagProp.starPos , tagProp.endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		        }
		        return ssb;
		    }
	public Vector<TagProp> tags = new Vector<TagProp>();

	public Vector<TagProp> getTags() {
		return tags;
	}

	public void setTags(Vector<TagProp> tags) {
		// Replaces the list that setText clears and refills, so the caller's Vector changes on
		// later calls.
		this.tags = tags;
	}
}
