// Stand-in for the mobile-ads SDK's logger, which can't be had here: it writes to
// android.util.Log.
package com.google.android.gms.internal.ads;

import android.util.Log;

public class AdsLogger {

    private static final String TAG = "Ads";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void warn(String message, Throwable error) {
        Log.w(TAG, message, error);
    }
}
