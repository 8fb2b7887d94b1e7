// Stand-in for the mobile-ads SDK's feature flags (shrunk name), which can't be had here: every
// flag is off.
package c.b.b.a.h.a;

public class ew {

    public static final ew a = new ew();
    public static final ew b = new ew();
    public static final ew d = new ew();

    /** The flag's value. */
    public Boolean e() {
        return Boolean.FALSE;
    }
}
