/*
 * Tracks an app-open ad on screen for AppOpenManager. The static isShowingAd flag is true from
 * display until dismissal, and on dismissal the ad is dropped and another is loaded.
 */
package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import com.melrozo.prayertimes.AppOpenManager;

public class AppOpenCallback extends FullScreenContentCallback {

    public final AppOpenManager appOpenManager;

    public AppOpenCallback(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when ad is shown.
        AppOpenManager.isShowingAd = true;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Drop the dismissed ad and load a fresh one.
        appOpenManager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        appOpenManager.loadAd();
    }

    /**
     * A failed show changes nothing: the ad stays set and isShowingAd keeps its value.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {

    }
}
