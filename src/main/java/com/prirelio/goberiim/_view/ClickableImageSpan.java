/*
 * Image span for styled text that leaves click handling to subclasses, which must supply onClick
 * taking the widget view.
 */
package com.prirelio.goberiim._view;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

public abstract class ClickableImageSpan extends ImageSpan {


    public ClickableImageSpan(Drawable d) {

        super(d);
    }

    public abstract void onClick(View widget);
}
