// Stand-in for the mobile-ads SDK's logger (shrunk name), which can't be had here: it writes to
// android.util.Log.
package c.b.b.a.h.a;

import android.util.Log;

public class df0 {

    private static final String TAG = "Ads";

    public static void b(String message) {
        Log.d(TAG, message);
    }

    public static void h(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void i(String message, Throwable error) {
        Log.w(TAG, message, error);
    }
}
