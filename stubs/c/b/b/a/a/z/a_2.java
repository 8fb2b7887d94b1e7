// Stand-in for the mobile-ads SDK's interstitial ad (shrunk name), which can't be had here:
// no ad is ever loaded, so no instance ever exists.
package c.b.b.a.a.z;

import android.app.Activity;
import android.content.Context;

import c.b.b.a.a.f_2;
import c.b.b.a.a.k;
import c.b.b.a.a.l;

public abstract class a_2 {

    /** Loads an interstitial: the load fails at once, on the calling thread. */
    public static void a(Context context, String adUnitId, f_2 request, b_2 callback) {
        callback.a(new l());
    }

    /** Sets the full-screen content callback. */
    public abstract void b(k callback);

    /** Shows the ad. */
    public abstract void d(Activity activity);
}
