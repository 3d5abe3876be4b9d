/*
 * Click callbacks that report which of four drawable positions was hit, with an optional overload
 * that also passes the clicked view.
 */
package com.prirelio.goberiim._init;

import android.view.View;

public interface DrawableClickListener {

	 
    public static enum DrawablePosition { TOP, BOTTOM, LEFT, RIGHT };
    public void onClick( DrawablePosition target);
    public void onClick( DrawablePosition target , final View view );

}
