// Stand-in for the mobile-ads SDK's ad manager builder, which can't be had here: it builds no ad
// manager.
package com.google.android.gms.ads.internal.client;

import android.content.Context;

import com.google.android.gms.internal.ads.AdapterCreator;

public class AdManagerCreator {

    public AdManagerCreator(ClientApi clientApi, Context context, AdSizeParcel adSize,
            String adUnitId, AdapterCreator adapterCreator) {
    }

    /** Returns the ad manager; the stand-in has none and returns null. */
    public RemoteAdManager create(Context context, boolean remote) {
        return null;
    }
}
