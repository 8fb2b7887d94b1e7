// Stand-in for the mobile-ads SDK's ad error (shrunk name), which can't be had here.
package c.b.b.a.a;

public class a_2 {
}
