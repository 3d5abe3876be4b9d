/*
 * A TextView whose two-argument setTypeface override drops every call, and which keeps in attached
 * the latest window-focus state it was told about. The static font names and typefaces are shared
 * by all instances.
 */
package com.prirelio.goberiim._view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that ignores typeface changes.
 *
 */
public class SFTextView extends TextView {

	public static Typeface tf;
	public static Typeface tfBold;
	public static String font = "SourceSansPro-Regular";
	public static String fontBold = "SourceSansPro-Semibold";
	public boolean attached;
	boolean custome_text = false;

	public SFTextView(Context context) {
		super(context);
		init();
	}

	public SFTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SFTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Returns without calling super, so the typeface and style passed through this overload never
	 * reach TextView; the single-argument setTypeface is not overridden here.
	 */
	@Override
	public void setTypeface(Typeface tf, int style) {
		return;
	}

	private void init() {
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// attached follows window focus rather than attachment: it turns false whenever the window
		// loses focus, even while the view stays attached.
		attached = hasWindowFocus;
	}

}
