// Stand-in for the mobile-ads SDK's ad size (shrunk name), which can't be had here.
package c.b.b.a.a.y.a;

public class t3 {

    /** The app-open ad size. */
    public static t3 c() {
        return new t3();
    }
}
