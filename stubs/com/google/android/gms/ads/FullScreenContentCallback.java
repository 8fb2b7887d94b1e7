// Stand-in for the mobile-ads SDK's full-screen content callback, which can't be had here.
// Since no ad is ever shown, nothing calls these.
package com.google.android.gms.ads;

public class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
