// Stand-in for the mobile-ads SDK's interstitial load callback (shrunk name), which can't be had
// here.
package c.b.b.a.a.z;

import c.b.b.a.a.l;

public abstract class b_2 {

    /** The ad was loaded. */
    public void b(a_2 ad) {
    }

    /** The load failed. */
    public void a(l error) {
    }
}
