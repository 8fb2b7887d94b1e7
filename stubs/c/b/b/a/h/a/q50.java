// Stand-in for the mobile-ads SDK's mediation adapter creator (shrunk name), which can't be had
// here.
package c.b.b.a.h.a;

public class q50 {
}
