/*
 * Application subclass whose onCreate stores itself for getInstance(), builds PrefsHolder,
 * initializes AdManager and creates an AppOpenManager. MultiDex is installed earlier, from
 * attachBaseContext. hasLocationPermission is true when either fine or coarse location is granted.
 */
package com.melrozo.prayertimes.classes;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import app.ads.AdManager;
import app.crypto.StringConstants;
import app.listeners.PrefsHolder;

import com.melrozo.prayertimes.AppOpenManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Application class. It fills PrefsHolder.prefs before any activity is created.
 */
public class App extends Application {

    /**
     * Assigned in onCreate; getInstance() returns null before that.
     */
    public static App instance;
    /**
     * Texts by their encoded value; no decoder ships, so it stays empty.
     */
    public Map<String, String> strings = new HashMap<>();

    public static App getInstance() {
        return instance;
    }

    public static boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so anything the following steps call can already use getInstance().
        instance = this;
        // The new PrefsHolder is not kept here; its constructor receives the application.
        new PrefsHolder(this);
        // The constants are read here but their values are not used.
        String secondValue = StringConstants.secondValue;
        String firstValue = StringConstants.firstValue;
        AdManager.getInstance().initialize(this);
        new AppOpenManager(this);
    }


    @Override
    public void attachBaseContext(Context base) {
        // Runs when the base context is attached, which is before onCreate.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

}
