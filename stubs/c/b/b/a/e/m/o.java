// Stand-in for the play-services base library's argument checks (shrunk name), which can't be had
// here.
package c.b.b.a.e.m;

import android.os.Looper;

public class o {

    /** Null check: throws NullPointerException with the message when the object is null. */
    public static <T> T h(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    /** Main-thread check: throws IllegalStateException with the message off the main thread. */
    public static void e(String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(message);
        }
    }
}
