// Stand-in for the mobile-ads SDK's flag registry (shrunk name), which can't be had here.
package c.b.b.a.h.a;

import android.content.Context;

public class uu {

    public static final mu S7 = new mu();
    public static final mu T7 = new mu();

    /** Loads the flags; the stand-in has none to load. */
    public static void c(Context context) {
    }
}
