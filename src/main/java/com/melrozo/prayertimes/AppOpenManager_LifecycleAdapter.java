package com.melrozo.prayertimes;

import b.o.d_2;
import b.o.e_2;
import b.o.i;
import b.o.n;

/**
 * Adapter for requested {@link i} methods
 * calling.
 * <p>
 * Implementation of {@link d_2}
 */
public class AppOpenManager_LifecycleAdapter implements d_2 {

    public final AppOpenManager mReceiver;

    public AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void a(i owner, e_2.a_2 event, boolean onAny,
                             n logger) {
        boolean hasLogger = logger != null;
        // Only specific events are handled; the catch-all pass does nothing.
        if (onAny) {
            return;
        }
        if (event == e_2.a_2.ON_START) {
            // Without a logger there is no dedup, so onStart runs on every dispatch.
            if (hasLogger) {
                // Call onStart only once per event, recorded in the logger's call mask.
                Integer calledMask = logger.a.get("onStart");
                // A missing entry counts as not yet called.
                int mask = calledMask != null ? calledMask : 0;
                boolean alreadyCalled = (mask & 1) != 0;
                // OR keeps any other bits already stored under this name while setting bit 1.
                logger.a.put("onStart", mask | 1);
                if (alreadyCalled) {
                    return;
                }
            }
            mReceiver.onStart();
            return;
        }
    }
}
