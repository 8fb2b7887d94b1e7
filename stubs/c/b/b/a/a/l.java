// Stand-in for the mobile-ads SDK's load error (shrunk name), which can't be had here:
// every load in the stand-ins answers with one of these.
package c.b.b.a.a;

public class l {
}
