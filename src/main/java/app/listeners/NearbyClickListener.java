/*
 * Click handler that starts an ACTION_VIEW intent for a geo: search from the held MainActivity.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.melrozo.prayertimes.activities.MainActivity;

/**
 * Opens the device's map app on a search for mosques near the user.
 */
public class NearbyClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public NearbyClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // geo:0,0 with q asks the handling map app to search around the current position. If no
        // app handles geo: Uris, startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=mosque")));
    }
}
