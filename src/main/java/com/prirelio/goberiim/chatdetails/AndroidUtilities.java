package com.prirelio.goberiim.chatdetails;

import android.content.res.Resources;

/**
 * Screen helpers for the chat and thread rows.
 */
public class AndroidUtilities {

    /**
     * Converts density-independent pixels to pixels for the current display, rounded up.
     */
    public static int dp(float value) {
        if (value == 0) {
            return 0;
        }
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) Math.ceil(density * value);
    }
}
