// Stand-in for the mobile-ads SDK's settings manager (shrunk name), which can't be had here.
// It keeps the initialization state; initializing does no work and reports at once.
package c.b.b.a.a.y.a;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import c.b.b.a.a.x.b_2;
import c.b.b.a.a.x.c_2;
import c.b.b.a.h.a.q50;

public class o2 {

    private static final o2 instance = new o2();

    /** Lock for the initialization state (c_4, d, b). */
    public final Object a = new Object();
    /** Lock for the setup of the settings service. */
    public final Object e = new Object();
    /** Initialization has started and not finished. */
    public boolean c_4;
    /** Initialization has finished. */
    public boolean d;
    /** Listeners waiting for initialization to finish. */
    public final List<c_2> b = new ArrayList<>();
    /** The settings service; set by e(Context). */
    public Settings f;

    private o2() {
    }

    public static o2 b() {
        return instance;
    }

    /** Returns the initialization status. */
    public b_2 a() {
        return new b_2();
    }

    /** Finishes initialization and tells the waiting listeners. */
    public void d(Context context) {
        List<c_2> listeners;
        synchronized (a) {
            c_4 = false;
            d = true;
            listeners = new ArrayList<>(b);
            b.clear();
        }
        b_2 status = new b_2();
        for (c_2 listener : listeners) {
            listener.a(status);
        }
    }

    /** Sets up the settings service. */
    public void e(Context context) {
        if (f == null) {
            f = new Settings();
        }
    }

    /** The settings service; it does nothing. */
    public static class Settings {

        public void c2(n2 listener) throws RemoteException {
        }

        public void h3(q50 adapterCreator) throws RemoteException {
        }
    }
}
