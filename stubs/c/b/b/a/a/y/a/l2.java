// Stand-in for the mobile-ads SDK's other background initialization task (shrunk name), which
// can't be had here: it does the same work as k2, run on the other executor.
package c.b.b.a.a.y.a;

import android.content.Context;

import c.b.b.a.a.x.c_2;

public class l2 extends k2 {

    public l2(o2 settingManager, Context context, c_2 listener) {
        super(settingManager, context, listener);
    }
}
