// Stand-in for the mobile-ads SDK's background initialization task, which can't be had here: it
// finishes initialization on the thread that runs it.
package com.google.android.gms.ads.internal.client;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class InitializationTask implements Runnable {

    private final MobileAdsSettingManager settingManager;
    private final Context context;

    public InitializationTask(MobileAdsSettingManager settingManager, Context context,
            OnInitializationCompleteListener listener) {
        this.settingManager = settingManager;
        this.context = context;
    }

    @Override
    public void run() {
        settingManager.finishInitialization(context);
    }
}
