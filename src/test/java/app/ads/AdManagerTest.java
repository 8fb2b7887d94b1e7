/*
 * Robolectric test of AdManager.showAd on its two paths. With no interstitial loaded, the action
 * runs at once. After AdLoadCallback.onAdLoaded hands over an ad, showAd shows that ad on the
 * activity and holds the action back until the ad's full-screen callback reports dismissal.
 * interstitialAd is cleared as soon as the ad reports it is showing.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import com.melrozo.prayertimes.calendars.DonationsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /** An interstitial the stand-in never loads; only this test hands one over. */
    static class LoadedAd extends InterstitialAd {
        FullScreenContentCallback callback;
        Activity shownOn;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity) {
            shownOn = activity;
        }
    }

    @Test
    public void showAdRunsTheActionAtOnceOrWhenTheLoadedAdCloses() {
        Activity activity = Robolectric.buildActivity(DonationsActivity.class).setup().get();
        AdManager ads = AdManager.getInstance();
        // A one-element array lets the lambdas change the count.
        int[] runs = {0};

        ads.showAd(() -> runs[0]++, activity);
        assertEquals(1, runs[0]);
        assertNull(ads.interstitialAd);

        LoadedAd ad = new LoadedAd();
        new AdManager.AdLoadCallback(ads, activity).onAdLoaded(ad);
        assertSame(ad, ads.interstitialAd);
        // Adding 10 tells the two runs apart: 1 means only the immediate run happened, 11 means
        // both did.
        ads.showAd(() -> runs[0] += 10, activity);
        assertSame(activity, ad.shownOn);
        assertEquals(1, runs[0]);
        // Calls the callback AdManager registered, as the ads SDK would when the ad appears.
        ad.callback.onAdShowedFullScreenContent();
        assertNull(ads.interstitialAd);
        ad.callback.onAdDismissedFullScreenContent();
        assertEquals(11, runs[0]);
    }
}
