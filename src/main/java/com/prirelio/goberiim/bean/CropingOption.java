/*
 * Groups a title and icon with an Intent, as three mutable fields.
 */
package com.prirelio.goberiim.bean;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropingOption {
    public CharSequence title;
    public Drawable icon;
    public Intent appIntent;
}
