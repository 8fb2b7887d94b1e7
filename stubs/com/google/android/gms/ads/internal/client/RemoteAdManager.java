// Stand-in for the mobile-ads SDK's remote ad manager, which can't be had here. The stand-in
// never hands one out (see AdManagerCreator).
package com.google.android.gms.ads.internal.client;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.AppOpenAdLoadCallbackBinding;

public interface RemoteAdManager {

    void setOrientation(OrientationParcel orientation) throws RemoteException;

    void setAppOpenAdLoadCallback(AppOpenAdLoadCallbackBinding callback) throws RemoteException;

    void loadAd(AdRequestParcel request) throws RemoteException;
}
