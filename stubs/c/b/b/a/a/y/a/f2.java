// Stand-in for the mobile-ads SDK's request data (shrunk name), which can't be had here.
package c.b.b.a.a.y.a;

public class f2 {
}
