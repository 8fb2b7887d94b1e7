package app.ads;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Per-show callback for an interstitial. It reaches the manager and the load context through the
 * AdLoadCallback that created it.
 */
public class ShowAdCallback extends FullScreenContentCallback {
	
	public final AdManager.AdLoadCallback owner;
	
	public ShowAdCallback(AdManager.AdLoadCallback adLoadCallback) {
		this.owner = adLoadCallback;
	}

    /**
     * Clearing the field makes a later showAd take the load-and-continue branch until a new ad
     * arrives.
     */
    @Override
    public void onAdShowedFullScreenContent() {

        // Interstitial Ad is shown. Now invalidate the interstitial so that you
        // can load a fresh Ad the next time around.
        owner.adManager.interstitialAd = null;
    }

    @Override
    public void onAdDismissedFullScreenContent() {

		// Interstitial closed
		if (owner.adManager.callback != null) {
			owner.adManager.callback.onAdClosed();
		}
		// reload
		owner.adManager.loadAd(owner.context);
    }

}
