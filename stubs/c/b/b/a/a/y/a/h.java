// Stand-in for the mobile-ads SDK's ad manager builder (shrunk name), which can't be had here:
// it builds no ad manager.
package c.b.b.a.a.y.a;

import android.content.Context;

import c.b.b.a.h.a.q50;

public class h {

    public h(o clientApi, Context context, t3 adSize, String adUnitId, q50 adapterCreator) {
    }

    /** Returns the ad manager; the stand-in has none and returns null. */
    public l0 d(Context context, boolean remote) {
        return null;
    }
}
