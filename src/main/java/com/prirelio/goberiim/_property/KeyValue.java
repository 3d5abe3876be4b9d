package com.prirelio.goberiim._property;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept in the app's private SharedPreferences (connection flag, push counter, status,
 * FCM token under "gcm_key"). Absent ints read as 0, absent strings as null.
 */
public class KeyValue {

    private static final String PREFS = "keyvalue";

    public static final String DEVICECONNECTED = "DEVICECONNECTED";
    public static final String PUSH_COUNT = "PUSH_COUNT";
    public static final String USER_STATUS = "USER_STATUS";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void setInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }
}
