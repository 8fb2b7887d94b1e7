// Stand-in for the mobile-ads SDK's initialization listener binding, which can't be had here.
package com.google.android.gms.ads.internal.client;

public class InitializationListenerBinding {

    public InitializationListenerBinding(MobileAdsSettingManager settingManager) {
    }
}
