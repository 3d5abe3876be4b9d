/*
 * Button whose two-argument setTypeface override does nothing, so typeface requests made through
 * that method leave the font unchanged.
 */
package com.prirelio.goberiim._view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class SFButton extends Button {

	public SFButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SFButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SFButton(Context context) {
		super(context);
		init();
	}
	
	 private void init() {
	 }
	 
	public static Typeface tf ;

	/**
	 * These font names and the Typeface fields are static, so they are shared by every SFButton.
	 */
	public static String font = "SourceSansPro-Regular";


	 public static Typeface tfBold ;

		public static String fontBold = "SourceSansPro-Semibold";

		boolean custome_text = false;
	 
	 // Typeface changes are ignored
	 @Override
	public void setTypeface(Typeface tf, int style) {
	}
}
