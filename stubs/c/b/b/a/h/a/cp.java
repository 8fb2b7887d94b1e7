// Stand-in for the mobile-ads SDK's app-open load callback binding (shrunk name), which can't be
// had here.
package c.b.b.a.h.a;

import c.b.b.a.a.u.a_2;

public class cp {

    public cp(a_2.a_3 callback, String adUnitId) {
    }
}
