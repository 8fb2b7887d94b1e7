/*
 * Click handler that starts AboutUsActivity from the MainActivity it was built with.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.melrozo.prayertimes.activities.AboutUsActivity;
import com.melrozo.prayertimes.activities.MainActivity;

public class AboutClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public AboutClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The intent is explicit and names its target class directly.
        activity.startActivity(new Intent(activity, AboutUsActivity.class));
    }
}
