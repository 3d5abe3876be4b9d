/*
 * Loads typefaces from the app's font assets; each helper returns null when the asset cannot be
 * read, so callers must handle null before applying the font.
 */
package com.prirelio.goberiim._utill;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtils
{
	public static Typeface getAleo_Regular(Context context){
		Typeface TYPE_FACE = null;
			try {
				TYPE_FACE = Typeface.createFromAsset(context.getAssets(), "fonts/Aleo-Regular.otf");
			}catch (Exception e){
			}
		return TYPE_FACE;
		}

	public static Typeface montez(Context context){
		Typeface TYPE_FACE = null;
		try {
			TYPE_FACE = Typeface.createFromAsset(context.getAssets(), "fonts/montez.ttf");
		}catch (Exception e){
		}
		return TYPE_FACE;
	}
}
