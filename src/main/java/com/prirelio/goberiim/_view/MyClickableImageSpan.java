package com.prirelio.goberiim._view;

import android.graphics.drawable.Drawable;
import android.view.View;

public class MyClickableImageSpan extends ClickableImageSpan
{
    public MyClickableImageSpan(Drawable d)
    {
        super(d);
    }

    /**
     * The click is received but nothing happens.
     */
    @Override
    public void onClick(View widget)
    {
      // anything you want to happen when you click on the image goes here...
    }
}
