// Stand-in for the mobile-ads SDK's request data, which can't be had here.
package com.google.android.gms.ads.internal.client;

public class AdRequestParcel {
}
