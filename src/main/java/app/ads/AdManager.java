package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;

import c.b.b.a.a.f_2;
import c.b.b.a.a.l;
import c.b.b.a.a.y.a.k2;
import c.b.b.a.a.y.a.l2;
import c.b.b.a.a.y.a.n2;
import c.b.b.a.a.y.a.o2;
import c.b.b.a.a.y.a.r;
import c.b.b.a.h.a.df0;
import c.b.b.a.h.a.ew;
import c.b.b.a.h.a.q50;
import c.b.b.a.h.a.se0;
import c.b.b.a.h.a.uu;

/**
 * Holds one interstitial at a time. The listener stored by showAd is the one notified when that ad
 * is closed.
 */
public class AdManager {
	
	public static AdManager instance;
	public c.b.b.a.a.z.a_2 interstitialAd;
	public OnAdClosedListener callback;

	public interface OnAdClosedListener {
		public void onAdClosed();
	}
	
	public void initialize(Context context) {
		
		c.b.b.a.a.x.c_2 listener = new c.b.b.a.a.x.c_2() {
            @Override
            public void a(c.b.b.a.a.x.b_2 status) {
            }
        };

		// Mobile Ads SDK initialization
		o2 settingManager = o2.b();
		// Only the branch that sets c_4 sets this flag, so the setup below runs at most once while
		// c_4 stays true. Later callers just add their listener.
		boolean startInitialization = false;
		synchronized (settingManager.a) {
			if (settingManager.c_4) {
				settingManager.b.add(listener);
			} else if (!settingManager.d) {
				settingManager.c_4 = true;
				settingManager.b.add(listener);
				startInitialization = true;
			} else {
				settingManager.a();
			}
		}
		// Which thread finishes initialization depends on the two feature flags and uu.S7. The log
		// lines name the thread that was chosen.
		if (startInitialization) {
			synchronized (settingManager.e) {
				try {
					settingManager.e(context);
					settingManager.f.c2(new n2(settingManager));
					settingManager.f.h3(new q50());
				} catch (RemoteException e) {
					df0.h("MobileAdsSettingManager initialization failed", e);
				}
				uu.c(context);
				if ((Boolean) ew.a.e() && (Boolean) r.d.c.a(uu.S7)) {
					df0.b("Initializing on bg thread");
					se0.a.execute(new k2(settingManager, context, listener));
				} else if ((Boolean) ew.b.e() && (Boolean) r.d.c.a(uu.S7)) {
					se0.b.execute(new l2(settingManager, context, listener));
				} else {
					df0.b("Initializing on calling thread");
					settingManager.d(context);
				}
			}
		}
		
		// Loading starts straight away and does not wait for the listener.
		loadAd(context);
	}
	
	public final void loadAd(Context context) {

        f_2.a_2 builder = new f_2.a_2();

        // Each call builds a new request. The callback keeps this manager and the context, so
        // later reloads reuse that context.
        c.b.b.a.a.z.a_2.a(context, "YOUR_INTERSTITIAL_AD_UNIT_ID", new f_2(builder),
                new AdLoadCallback(this, context));
    }

    static class AdLoadCallback extends c.b.b.a.a.z.b_2 {

        AdManager adManager;
        Context context;

        public AdLoadCallback(AdManager manager, Context context) {
            this.adManager = manager;
            this.context = context;
        }

        @Override
        public void b(c.b.b.a.a.z.a_2 interstitialAd) {

            // Stored before the show callback is attached, so showAd can use the ad as soon as it
            // is assigned.
            adManager.interstitialAd = interstitialAd;
            // Show Ad Callback
            interstitialAd.b(new ShowAdCallback(this));
        }

        @Override
        public void a(l adError) {

            adManager.interstitialAd = null;
        }
		
    }
	
	/**
	 * Lazily creates the shared instance on the first call and returns that same instance after
	 * that.
	 */
	public static AdManager getInstance() {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}
	
	/**
	 * The context must be an Activity when an ad is loaded, because of the cast below.
	 */
	public void showAd(OnAdClosedListener onAdClosed, Context context) {

        if (interstitialAd != null) {
            // Show the ad
            this.callback = onAdClosed;
            interstitialAd.d((Activity) context);
        } else {

            // Ad not loaded
			loadAd(context);
            // With no ad ready, the listener runs right away, so the user's action goes ahead
            // without an ad while a new one loads.
            this.callback = onAdClosed;
            onAdClosed.onAdClosed();
        }
    }
}
