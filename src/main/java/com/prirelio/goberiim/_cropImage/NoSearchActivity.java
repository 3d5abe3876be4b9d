/*
 * Activity base that ignores search requests: onSearchRequested returns false, so no search UI is
 * launched.
 */
package com.prirelio.goberiim._cropImage;

import android.app.Activity;

public class NoSearchActivity extends Activity {

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onSearchRequested()
     */
    @Override
    public boolean onSearchRequested() {
        return false;
    }
}
