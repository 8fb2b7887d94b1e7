// Stand-in for the mobile-ads SDK's orientation setting, which can't be had here.
package com.google.android.gms.ads.internal.client;

public class OrientationParcel {

    public OrientationParcel(int orientation) {
    }
}
