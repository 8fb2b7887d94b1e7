// Stand-in for the mobile-ads SDK's holder of the client API (shrunk name), which can't be had
// here.
package c.b.b.a.a.y.a;

public class q {

    public static final q f = new q();

    public final o b = new o();
}
