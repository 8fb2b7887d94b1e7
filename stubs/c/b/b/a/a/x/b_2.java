// Stand-in for the mobile-ads SDK's initialization status (shrunk name), which can't be had here.
package c.b.b.a.a.x;

public class b_2 {
}
