// Stand-in for the mobile-ads SDK's other background initialization task, which can't be had
// here: it does the same work as InitializationTask, run on the other executor.
package com.google.android.gms.ads.internal.client;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class SecondaryInitializationTask extends InitializationTask {

    public SecondaryInitializationTask(MobileAdsSettingManager settingManager, Context context,
            OnInitializationCompleteListener listener) {
        super(settingManager, context, listener);
    }
}
