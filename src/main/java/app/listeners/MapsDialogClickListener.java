/*
 * Dialog button handler that asks for the permissions in choices on behalf of MapsQiblaActivity,
 * using index as the request code.
 */
package app.listeners;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.melrozo.prayertimes.activities.MapsQiblaActivity;

public class MapsDialogClickListener implements DialogInterface.OnClickListener {

    public final MapsQiblaActivity activity;
    public final String[] choices;
    public final int index;

    public MapsDialogClickListener(MapsQiblaActivity activity, String[] choices, int index) {
        this.activity = activity;
        this.choices = choices;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Which button was clicked is ignored. The result comes back to the activity's
        // onRequestPermissionsResult with index as its request code.
        ActivityCompat.requestPermissions(activity, choices, index);
    }
}
