// Stand-in for the mobile-ads SDK's background initialization task (shrunk name), which can't be
// had here: it finishes initialization on the thread that runs it.
package c.b.b.a.a.y.a;

import android.content.Context;

import c.b.b.a.a.x.c_2;

public class k2 implements Runnable {

    private final o2 settingManager;
    private final Context context;

    public k2(o2 settingManager, Context context, c_2 listener) {
        this.settingManager = settingManager;
        this.context = context;
    }

    @Override
    public void run() {
        settingManager.d(context);
    }
}
