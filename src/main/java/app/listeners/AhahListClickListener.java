/*
 * Click handler that opens ListAhahActivity from the MainActivity it holds, with no extras.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.melrozo.prayertimes.activities.ListAhahActivity;
import com.melrozo.prayertimes.activities.MainActivity;

public class AhahListClickListener implements View.OnClickListener {

    /**
     * Used both as the context of the intent and to start it.
     */
    public final MainActivity activity;

    public AhahListClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, ListAhahActivity.class));
    }
}
