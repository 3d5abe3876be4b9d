package com.prirelio.goberiim._property;

import android.util.Log;

/**
 * Logging switches. CheatFlag must stay false: Frame shows a Toast from a background thread when
 * it is set.
 */
public class LogFile {

    public static boolean LoggerFlag = true;
    public static boolean LoggerFlagException = true;
    public static boolean CheatFlag = false;
    public static boolean requestResponse = true;

    private static final String TAG = "goberiim";

    public static void requestResponse(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
