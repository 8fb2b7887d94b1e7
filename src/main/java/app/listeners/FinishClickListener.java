/*
 * Click handler that closes the MapsQiblaActivity it was built with by calling finish.
 */
package app.listeners;

import android.view.View;

import com.melrozo.prayertimes.activities.MapsQiblaActivity;

public class FinishClickListener implements View.OnClickListener {

    public final MapsQiblaActivity activity;

    public FinishClickListener(MapsQiblaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
