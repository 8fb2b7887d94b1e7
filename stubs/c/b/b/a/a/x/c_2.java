// Stand-in for the mobile-ads SDK's initialization listener (shrunk name), which can't be had here.
package c.b.b.a.a.x;

public interface c_2 {

    void a(b_2 status);
}
