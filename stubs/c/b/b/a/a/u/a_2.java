// Stand-in for the mobile-ads SDK's app-open ad (shrunk name), which can't be had here:
// no ad is ever loaded, so no instance ever exists.
package c.b.b.a.a.u;

import android.app.Activity;

import c.b.b.a.a.k;
import c.b.b.a.a.l;

public abstract class a_2 {

    /** Sets the full-screen content callback. */
    public abstract void a(k callback);

    /** Shows the ad. */
    public abstract void b(Activity activity);

    /** The load callback. */
    public abstract static class a_3 {

        /** The ad was loaded. */
        public void b(Object ad) {
        }

        /** The load failed. */
        public void a(l error) {
        }
    }
}
