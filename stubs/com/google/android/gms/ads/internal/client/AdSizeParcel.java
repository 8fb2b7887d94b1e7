// Stand-in for the mobile-ads SDK's ad size, which can't be had here.
package com.google.android.gms.ads.internal.client;

public class AdSizeParcel {

    public static AdSizeParcel appOpen() {
        return new AdSizeParcel();
    }
}
