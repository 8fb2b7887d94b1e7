// Stand-in for the mobile-ads SDK's full-screen content callback (shrunk name), which can't be
// had here. Since no ad is ever shown, nothing calls these.
package c.b.b.a.a;

public class k {

    /** The ad was dismissed. */
    public void a() {
    }

    /** The ad failed to show. */
    public void b(a_2 error) {
    }

    /** The ad was shown. */
    public void c() {
    }
}
