// Stand-in for the mobile-ads SDK's holder of the feature-flag store, which can't be had here:
// every flag reads false.
package com.google.android.gms.ads.internal.client;

import com.google.android.gms.internal.ads.FlagKey;

public class FlagStoreHolder {

    public static final FlagStoreHolder INSTANCE = new FlagStoreHolder();

    public final Flags flags = new Flags();

    /** The flag store. */
    public static class Flags {

        public Boolean get(FlagKey flag) {
            return Boolean.FALSE;
        }
    }
}
