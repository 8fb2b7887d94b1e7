/*
 * Click handler that sends the opening of SliderMainActivity through the shared interstitial ad.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.ads.AdManager;

import com.melrozo.prayertimes.activities.MainActivity;
import com.melrozo.prayertimes.calendars.SliderMainActivity;

public class SliderClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public SliderClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        AdManager.getInstance().showAd(new AdManager.OnAdClosedListener() {
            @Override
            public void onAdClosed() {
                // Runs after the shown ad is dismissed, or at once when no ad is loaded, so the
                // calendar opens in either case.
                activity.startActivity(new Intent(activity, SliderMainActivity.class));
            }
        }, activity);
    }
}
