package com.prirelio.goberiim._property;

import android.util.Log;

/**
 * Logging switches. With CheatFlag set, Frame shows each received message in a Toast.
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
