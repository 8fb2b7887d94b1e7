/*
 * Starts the manifest's App and follows its AppOpenManager as the process goes to the background
 * and back. The manager is found among the application's registered activity lifecycle callbacks.
 * Activities are then driven through their lifecycle to check that it tracks the current activity
 * and sends a fresh app-open ad request each time the process comes to the foreground.
 * ProcessLifecycleOwner is installed before the first activity starts, so the process-level start
 * and stop events arrive.
 */
package com.melrozo.prayertimes;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import app.listeners.PrefsHolder;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.internal.client.MobileAdsSettingManager;

import com.melrozo.prayertimes.calendars.DonationsActivity;
import com.melrozo.prayertimes.classes.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppLifecycleTest {

    /** The AppOpenManager that App registered for the activity lifecycle callbacks. */
    private static AppOpenManager appOpenManager(Application app) {
        // Reads the platform Application's private callback list by reflection, since the manager
        // is reachable only through that registration; returns null if App registered none.
        List<Application.ActivityLifecycleCallbacks> callbacks =
                ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks");
        for (Application.ActivityLifecycleCallbacks c : callbacks) {
            if (c instanceof AppOpenManager) {
                return (AppOpenManager) c;
            }
        }
        return null;
    }

    @Test
    public void everyAppStartAsksForAnAppOpenAd() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.instance);
        assertNotNull(PrefsHolder.prefs);
        assertTrue(MobileAdsSettingManager.getInstance().initialized); // the ads stand-in finished initializing
        AppOpenManager manager = appOpenManager(app);
        // Creating this provider installs ProcessLifecycleOwner, which delivers the process start
        // and stop events checked below.
        Robolectric.buildContentProvider(ProcessLifecycleOwnerInitializer.class).create();

        ActivityController<DonationsActivity> first = Robolectric.buildActivity(DonationsActivity.class).setup();
        assertSame(first.get(), manager.currentActivity);
        // A request is in flight: its load callback is set, but no ad has loaded.
        AppOpenAd.AppOpenAdLoadCallback request = manager.loadCallback;
        assertNotNull(request);
        assertNull(manager.appOpenAd);

        first.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the process's ON_STOP comes after a delay
        ActivityController<DonationsActivity> second = Robolectric.buildActivity(DonationsActivity.class).setup();
        // Coming back after the process stop sends a new request with a new callback, and still no
        // ad has arrived.
        assertNotSame(request, manager.loadCallback);
        assertNull(manager.appOpenAd);
        assertSame(second.get(), manager.currentActivity);
        second.pause().stop().destroy();
        // Destroying the last activity clears the manager's reference to it.
        assertNull(manager.currentActivity);
    }
}
