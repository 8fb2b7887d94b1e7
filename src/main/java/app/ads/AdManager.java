/*
 * Keeps one interstitial ad for the app through a lazily created singleton. initialize starts the
 * Mobile Ads setup at most once, picks the thread that finishes it, then requests an ad.
 * AdLoadCallback stores a loaded ad in interstitialAd and attaches ShowAdCallback to it. showAd
 * either shows the stored ad and keeps the listener in callback for ShowAdCallback to run on
 * dismissal, or starts a new load and runs the listener at once. interstitialAd and callback are
 * the state these classes share.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.internal.client.FlagStoreHolder;
import com.google.android.gms.ads.internal.client.InitializationListenerBinding;
import com.google.android.gms.ads.internal.client.InitializationTask;
import com.google.android.gms.ads.internal.client.MobileAdsSettingManager;
import com.google.android.gms.ads.internal.client.SecondaryInitializationTask;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.internal.ads.AdExecutors;
import com.google.android.gms.internal.ads.AdapterCreator;
import com.google.android.gms.internal.ads.AdsLogger;
import com.google.android.gms.internal.ads.FeatureFlag;
import com.google.android.gms.internal.ads.FlagRegistry;

public class AdManager {
	
	/**
	 * Created by the first getInstance call and reused after that.
	 */
	public static AdManager instance;
	/**
	 * Null until a load succeeds. A failed load clears it, and so does ShowAdCallback once the ad
	 * is shown, so a non-null value is an ad that has not been shown yet.
	 */
	public InterstitialAd interstitialAd;
	/**
	 * Set by showAd and run by ShowAdCallback when a shown ad is dismissed.
	 */
	public OnAdClosedListener callback;

	/**
	 * The action to run after the interstitial step, whether or not an ad was shown.
	 */
	public interface OnAdClosedListener {
		public void onAdClosed();
	}
	
	public void initialize(Context context) {
		
		// The initialization status is not used, so this listener does nothing.
		OnInitializationCompleteListener listener = new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        };

		// Mobile Ads SDK initialization
		MobileAdsSettingManager settingManager = MobileAdsSettingManager.getInstance();
		// Only the branch that sets initializing sets this flag, so the setup below runs at most
		// once while initializing stays true. Later callers just add their listener.
		boolean startInitialization = false;
		// The lock makes the check of initializing and initialized and the change to initializing
		// one step, so two callers cannot both start setup.
		synchronized (settingManager.lock) {
			if (settingManager.initializing) {
				settingManager.listeners.add(listener);
			} else if (!settingManager.initialized) {
				settingManager.initializing = true;
				settingManager.listeners.add(listener);
				startInitialization = true;
			} else {
				// Already initialized, so no setup is started here.
				settingManager.getInitializationStatus();
			}
		}
		// Which thread finishes initialization depends on the two feature flags and
		// INITIALIZE_IN_BACKGROUND. The log lines name the thread that was chosen.
		if (startInitialization) {
			synchronized (settingManager.settingsLock) {
				try {
					settingManager.setUpSettingsService(context);
					settingManager.settingsService.setInitializationListener(new InitializationListenerBinding(settingManager));
					settingManager.settingsService.setAdapterCreator(new AdapterCreator());
				} catch (RemoteException e) {
					AdsLogger.error("MobileAdsSettingManager initialization failed", e);
				}
				// Flags are loaded here, before the check below reads INITIALIZE_IN_BACKGROUND.
				FlagRegistry.initialize(context);
				// Both background paths need INITIALIZE_IN_BACKGROUND. When both feature flags are
				// on, the background executor wins because it is checked first.
				if (FeatureFlag.BACKGROUND_INITIALIZATION.get() && FlagStoreHolder.INSTANCE.flags.get(FlagRegistry.INITIALIZE_IN_BACKGROUND)) {
					AdsLogger.debug("Initializing on bg thread");
					AdExecutors.BACKGROUND.execute(new InitializationTask(settingManager, context, listener));
				} else if (FeatureFlag.SECONDARY_INITIALIZATION.get() && FlagStoreHolder.INSTANCE.flags.get(FlagRegistry.INITIALIZE_IN_BACKGROUND)) {
					AdExecutors.SECONDARY.execute(new SecondaryInitializationTask(settingManager, context, listener));
				} else {
					AdsLogger.debug("Initializing on calling thread");
					// On this path initialize returns only after the setup has finished.
					settingManager.finishInitialization(context);
				}
			}
		}
		
		// The ad request goes out on every call, even while setup runs on another thread or was
		// done earlier.
		loadAd(context);
	}
	
	/**
	 * Each call starts a new request with default targeting. The result arrives later in
	 * AdLoadCallback, not as a return value.
	 */
	public final void loadAd(Context context) {

        AdRequest.Builder builder = new AdRequest.Builder();

        InterstitialAd.load(context, "YOUR_INTERSTITIAL_AD_UNIT_ID", new AdRequest(builder),
                new AdLoadCallback(this, context));
    }

    /**
     * Holds the manager and the context so ShowAdCallback can update the manager and load again
     * with the same context.
     */
    static class AdLoadCallback extends InterstitialAdLoadCallback {

        AdManager adManager;
        Context context;

        public AdLoadCallback(AdManager manager, Context context) {
            this.adManager = manager;
            this.context = context;
        }

        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {

            adManager.interstitialAd = interstitialAd;
            // Show Ad Callback
            interstitialAd.setFullScreenContentCallback(new ShowAdCallback(this));
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {

            // Clearing the ad makes showAd take its not-loaded path, which reloads and runs the
            // listener immediately.
            adManager.interstitialAd = null;
        }
		
    }
	
	public static AdManager getInstance() {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}
	
	/**
	 * When an ad is loaded, context must be an Activity because it is cast for show. With no ad,
	 * context is only used to load.
	 */
	public void showAd(OnAdClosedListener onAdClosed, Context context) {

        if (interstitialAd != null) {
            // Show the ad
            this.callback = onAdClosed;
            // The listener now waits for the dismissal event in ShowAdCallback.
            interstitialAd.show((Activity) context);
        } else {

            // Ad not loaded
			loadAd(context);
            this.callback = onAdClosed;
            // The listener runs at once, before the new load can finish.
            onAdClosed.onAdClosed();
        }
    }
}
