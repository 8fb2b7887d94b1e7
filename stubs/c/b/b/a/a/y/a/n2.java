// Stand-in for the mobile-ads SDK's initialization listener binding (shrunk name), which can't be
// had here.
package c.b.b.a.a.y.a;

public class n2 {

    public n2(o2 settingManager) {
    }
}
