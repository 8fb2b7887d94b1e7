// Stand-in for the mobile-ads SDK's flag registry, which can't be had here.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class FlagRegistry {

    public static final FlagKey INITIALIZE_IN_BACKGROUND = new FlagKey();
    public static final FlagKey LOAD_APP_OPEN_IN_BACKGROUND = new FlagKey();

    /** Loads the flags; the stand-in has none to load. */
    public static void initialize(Context context) {
    }
}
