// Stand-in for the mobile-ads SDK's ad request (shrunk name), which can't be had here.
package c.b.b.a.a;

import c.b.b.a.a.y.a.f2;

public class f_2 {

    public final f2 a;

    public f_2(a_2 builder) {
        this.a = new f2();
    }

    /** The request builder; it has nothing to set. */
    public static class a_2 {

        public a_2() {
        }
    }
}
