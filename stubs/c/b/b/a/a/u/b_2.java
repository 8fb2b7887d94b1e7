// Stand-in for the mobile-ads SDK's app-open ad load task (shrunk name), which can't be had here:
// running it answers the callback with a failed load.
package c.b.b.a.a.u;

import android.content.Context;

import c.b.b.a.a.f_2;
import c.b.b.a.a.l;

public class b_2 implements Runnable {

    private final a_2.a_3 callback;

    public b_2(Context context, String adUnitId, f_2 request, int orientation, a_2.a_3 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.a(new l());
    }
}
