// Stand-in for the mobile-ads SDK's holder of the feature-flag store (shrunk name), which can't be
// had here: every flag reads false.
package c.b.b.a.a.y.a;

import c.b.b.a.h.a.mu;

public class r {

    public static final r d = new r();

    public final Flags c = new Flags();

    /** The flag store. */
    public static class Flags {

        public Boolean a(mu flag) {
            return Boolean.FALSE;
        }
    }
}
