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

import c.b.b.a.a.f_2;
import c.b.b.a.a.l;
import c.b.b.a.a.u.a_2;
import c.b.b.a.a.u.b_2;
import c.b.b.a.a.y.a.f2;
import c.b.b.a.a.y.a.l0;
import c.b.b.a.a.y.a.q;
import c.b.b.a.a.y.a.s3;
import c.b.b.a.a.y.a.t3;
import c.b.b.a.a.y.a.z3;
import c.b.b.a.e.m.o;
import c.b.b.a.h.a.cp;
import c.b.b.a.h.a.df0;
import c.b.b.a.h.a.ew;
import c.b.b.a.h.a.mu;
import c.b.b.a.h.a.q50;
import c.b.b.a.h.a.se0;
import c.b.b.a.h.a.uu;

import app.ads.AppOpenCallback;

import com.melrozo.prayertimes.classes.App;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    public a_2 appOpenAd = null;
    public a_2.a_3 loadCallback;
    public final App app;
    public Activity currentActivity;
    /**
     * Static, so one flag covers every instance; onStart shows an ad only while it is false.
     */
    public static boolean isShowingAd = false;

    public AppOpenManager(App myApplication) {
        this.app = myApplication;
        // From here on, currentActivity follows activity starts; activities already started are
        // not seen until their next start or resume.
        this.app.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /** Request an ad. */
    public void loadAd() {
        // At most one ad is held; further loads are skipped until appOpenAd is null again.
        if (appOpenAd != null) {
            return;
        }

        // A failed load leaves appOpenAd null, so the next onStart requests again.
        loadCallback =
                new a_2.a_3() {
                    /**
                     * Called when an app open ad has loaded.
                     *
                     * @param ad the loaded app open ad.
                     */
                    @Override
                    public void b(Object ad) {
                        // Only stored here; the ad is shown on a later onStart.
                        appOpenAd = (a_2) ad;
                    }

                    /**
                     * Called when an app open ad has failed to load.
                     */
                    @Override
                    public void a(l loadAdError) {
                    }
                };
        f_2.a_2 builder = new f_2.a_2();
        f_2 request = new f_2(builder);
        App context = this.app;
        a_2.a_3 callback = loadCallback;
        // Validate the load arguments, then either hand the load to a background
        // executor or pass the request straight to the ad service.
        o.h(context, "Context cannot be null.");
        // The same unit id string is repeated at each use below; change every copy together.
        o.h("ca-app-pub-0000000000000000/0000000000", "adUnitId cannot be null.");
        o.h(request, "AdRequest cannot be null.");
        o.e("#008 Must be called on the main UI thread.");
        uu.c(context);
        if ((Boolean) ew.d.e()) {
            mu flag = uu.T7;
            if ((Boolean) c.b.b.a.a.y.a.r.d.c.a(flag)) {
                // Returning here means the direct load below runs only when this branch is not
                // taken.
                se0.b.execute(new b_2(context, "ca-app-pub-0000000000000000/0000000000", request, 1, callback));
                return;
            }
        }
        f2 requestData = request.a;
        q50 adapterCreator = new q50();
        s3 requestConverter = s3.a;
        try {
            t3 adSize = t3.c();
            c.b.b.a.a.y.a.o clientApi = q.f.b;
            l0 adManager = (l0) new c.b.b.a.a.y.a.h(clientApi, context, adSize, "ca-app-pub-0000000000000000/0000000000", adapterCreator).d(context, false);
            z3 orientation = new z3(1);
            // With no manager the load is skipped and no callback fires, so appOpenAd stays null.
            if (adManager != null) {
                adManager.s1(orientation);
                adManager.f2(new cp(callback, "ca-app-pub-0000000000000000/0000000000"));
                adManager.D3(requestConverter.a(context, requestData));
            }
        } catch (RemoteException e) {
            // A remote failure is only logged; appOpenAd stays null, so the next onStart tries
            // again.
            df0.i("#007 Could not call remote method.", e);
        }
    }

    /** Shows the ad if one isn't already showing. */
    /** LifecycleObserver method that shows the app open ad when the app moves to foreground. */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // If an ad is held but one is already showing, the else branch calls loadAd, which returns
        // at once.
        if (!isShowingAd && appOpenAd != null) {
            Log.d("AppOpenManager", "Will show ad.");
            AppOpenCallback fullScreenContentCallback =
                    new AppOpenCallback(this);
            appOpenAd.a(fullScreenContentCallback);
            // Shown on whichever activity was most recently started or resumed.
            appOpenAd.b(currentActivity);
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
        // Start and resume both update it, so it follows the latest activity to come forward.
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
        // Cleared when any activity is destroyed, whether or not it was the current one.
        currentActivity = null;
    }
}
