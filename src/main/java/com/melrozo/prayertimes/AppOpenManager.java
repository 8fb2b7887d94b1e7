/*
 * Loads and shows a full-screen app open ad whenever the whole app returns to the foreground. The
 * constructor registers each instance for both activity callbacks and process lifecycle events.
 * The activity callbacks keep currentActivity pointing at the latest started or resumed activity,
 * and the process ON_START event calls onStart. onStart shows the cached ad in that activity if
 * one is loaded and none is showing; otherwise it starts a load whose callback stores the ad in
 * appOpenAd for the next foreground entry. isShowingAd is static, so every instance shares it.
 */
package com.melrozo.prayertimes;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.appopen.AppOpenAdLoadTask;
import com.google.android.gms.ads.internal.client.AdManagerCreator;
import com.google.android.gms.ads.internal.client.AdRequestConverter;
import com.google.android.gms.ads.internal.client.AdRequestParcel;
import com.google.android.gms.ads.internal.client.AdSizeParcel;
import com.google.android.gms.ads.internal.client.ClientApi;
import com.google.android.gms.ads.internal.client.ClientApiHolder;
import com.google.android.gms.ads.internal.client.FlagStoreHolder;
import com.google.android.gms.ads.internal.client.OrientationParcel;
import com.google.android.gms.ads.internal.client.RemoteAdManager;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.AdExecutors;
import com.google.android.gms.internal.ads.AdapterCreator;
import com.google.android.gms.internal.ads.AdsLogger;
import com.google.android.gms.internal.ads.AppOpenAdLoadCallbackBinding;
import com.google.android.gms.internal.ads.FeatureFlag;
import com.google.android.gms.internal.ads.FlagRegistry;

import app.ads.AppOpenCallback;

import com.melrozo.prayertimes.classes.App;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Stays null until a load succeeds; once it is non-null, loadAd skips further loads.
     */
    public AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public final App app;
    public Activity currentActivity;
    public static boolean isShowingAd = false;

    public AppOpenManager(App myApplication) {
        this.app = myApplication;
        this.app.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /** Request an ad. */
    public void loadAd() {
        // This guard keeps a loaded but not yet shown ad from being replaced by a second request.
        if (appOpenAd != null) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    /**
                     * Called when an app open ad has loaded.
                     *
                     * @param ad the loaded app open ad.
                     */
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // Only the success path stores the ad; on failure appOpenAd stays null, so
                        // the next onStart calls loadAd again.
                        appOpenAd = ad;
                    }

                    /**
                     * Called when an app open ad has failed to load.
                     */
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                };
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest request = new AdRequest(builder);
        App context = this.app;
        AppOpenAd.AppOpenAdLoadCallback callback = loadCallback;
        // Validate the load arguments, then either hand the load to a background
        // executor or pass the request straight to the ad service.
        Preconditions.checkNotNull(context, "Context cannot be null.");
        Preconditions.checkNotNull("ca-app-pub-0000000000000000/0000000000", "adUnitId cannot be null.");
        Preconditions.checkNotNull(request, "AdRequest cannot be null.");
        // Throws if not on the main thread, so loadAd must only be invoked from UI-thread
        // callbacks such as onStart.
        Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
        FlagRegistry.initialize(context);
        // Both the feature flag and the stored flag must be true to load on the secondary
        // executor; otherwise the code falls through to the synchronous remote path below.
        if (FeatureFlag.BACKGROUND_APP_OPEN_LOAD.get()) {
            if (FlagStoreHolder.INSTANCE.flags.get(FlagRegistry.LOAD_APP_OPEN_IN_BACKGROUND)) {
                AdExecutors.SECONDARY.execute(new AppOpenAdLoadTask(context, "ca-app-pub-0000000000000000/0000000000", request, 1, callback));
                return;
            }
        }
        AdRequestParcel requestData = request.requestData;
        AdapterCreator adapterCreator = new AdapterCreator();
        AdRequestConverter requestConverter = AdRequestConverter.INSTANCE;
        try {
            AdSizeParcel adSize = AdSizeParcel.appOpen();
            ClientApi clientApi = ClientApiHolder.INSTANCE.clientApi;
            // The created manager may be null, in which case no load happens and the callback is
            // never invoked.
            RemoteAdManager adManager = new AdManagerCreator(clientApi, context, adSize, "ca-app-pub-0000000000000000/0000000000", adapterCreator).create(context, false);
            OrientationParcel orientation = new OrientationParcel(1);
            if (adManager != null) {
                adManager.setOrientation(orientation);
                adManager.setAppOpenAdLoadCallback(new AppOpenAdLoadCallbackBinding(callback, "ca-app-pub-0000000000000000/0000000000"));
                adManager.loadAd(requestConverter.convert(context, requestData));
            }
        } catch (RemoteException e) {
            AdsLogger.warn("#007 Could not call remote method.", e);
        }
    }

    /** Shows the ad if one isn't already showing. */
    /** LifecycleObserver method that shows the app open ad when the app moves to foreground. */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Both an unloaded ad and an ad already on screen fall through to loadAd, which returns at
        // once if appOpenAd is already set.
        if (!isShowingAd && appOpenAd != null) {
            Log.d("AppOpenManager", "Will show ad.");
            AppOpenCallback fullScreenContentCallback =
                    new AppOpenCallback(this);
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // currentActivity comes from the activity callbacks below; the full-screen callback is
            // attached before show so that it receives the ad's events.
            appOpenAd.show(currentActivity);
        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            loadAd();
        }
        Log.d("AppOpenManager", "onStart");
    }

    /** ActivityLifecycleCallback methods. */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared whenever any activity is destroyed; it is set again when another activity starts
        // or resumes.
        currentActivity = null;
    }
}
