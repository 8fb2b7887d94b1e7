// Stand-in for the mobile-ads SDK's settings manager, which can't be had here. It keeps the
// initialization state; initializing does no work and reports at once.
package com.google.android.gms.ads.internal.client;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.internal.ads.AdapterCreator;

public class MobileAdsSettingManager {

    private static final MobileAdsSettingManager instance = new MobileAdsSettingManager();

    /** Lock for the initialization state (initializing, initialized, listeners). */
    public final Object lock = new Object();
    /** Lock for the setup of the settings service. */
    public final Object settingsLock = new Object();
    /** Initialization has started and not finished. */
    public boolean initializing;
    /** Initialization has finished. */
    public boolean initialized;
    /** Listeners waiting for initialization to finish. */
    public final List<OnInitializationCompleteListener> listeners = new ArrayList<>();
    /** The settings service; set by setUpSettingsService. */
    public SettingsService settingsService;

    private MobileAdsSettingManager() {
    }

    public static MobileAdsSettingManager getInstance() {
        return instance;
    }

    public InitializationStatus getInitializationStatus() {
        return new InitializationStatus();
    }

    /** Finishes initialization and tells the waiting listeners. */
    public void finishInitialization(Context context) {
        List<OnInitializationCompleteListener> waiting;
        synchronized (lock) {
            initializing = false;
            initialized = true;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        InitializationStatus status = new InitializationStatus();
        for (OnInitializationCompleteListener listener : waiting) {
            listener.onInitializationComplete(status);
        }
    }

    public void setUpSettingsService(Context context) {
        if (settingsService == null) {
            settingsService = new SettingsService();
        }
    }

    /** The settings service; it does nothing. */
    public static class SettingsService {

        public void setInitializationListener(InitializationListenerBinding listener)
                throws RemoteException {
        }

        public void setAdapterCreator(AdapterCreator adapterCreator) throws RemoteException {
        }
    }
}
