// Stand-in for the mobile-ads SDK's app-open load callback binding, which can't be had here.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenAdLoadCallbackBinding {

    public AppOpenAdLoadCallbackBinding(AppOpenAd.AppOpenAdLoadCallback callback, String adUnitId) {
    }
}
