// Stand-in for the mobile-ads SDK's orientation setting (shrunk name), which can't be had here.
package c.b.b.a.a.y.a;

public class z3 {

    public z3(int orientation) {
    }
}
