/*
 * Click handler on MainActivity that shows or hides the themes panel and, on every click, attaches
 * tap handlers to the three compass thumbnails. A thumbnail tap writes its number under
 * COMPASS_TYPE in activity.vibratePrefs and puts the matching drawable into mainCompassImage, so
 * the saved number and the drawn image change together. All state lives in the activity's fields,
 * which this listener reads and writes directly.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.melrozo.prayertimes.R;
import com.melrozo.prayertimes.activities.MainActivity;

/**
 * Toggles the compass-theme picker. themesVisible tracks visibility, so state set elsewhere must keep
 * the two in step.
 */
public class CompassThemesClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public CompassThemesClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // The flag alone picks the branch, not the layout's real visibility. Example: if the flag
        // is true but the layout is already GONE, this click sets GONE again and clears the flag,
        // and only a second click shows the panel.
        if (!activity.themesVisible) {
            activity.themesVisible = true;
            activity.themesLayout.setVisibility(View.VISIBLE);
        } else {
            activity.themesLayout.setVisibility(View.GONE);
            activity.themesVisible = false;
        }

        // Handlers are set again on every click, and each set replaces the previous one. This
        // mapping is 2 to ic_compass.
        activity.findViewById(R.id.img_compass2).setOnClickListener(new View.OnClickListener() {
            // The thumbnail handlers exist only after this listener has run at least once.
            @Override
            public void onClick(View view) {

                // store the chosen compass type
                SharedPreferences.Editor editor = activity.vibratePrefs.edit();
                // apply() writes in the background. The image below changes without waiting for
                // the write.
                editor.putInt("COMPASS_TYPE", 2);
                editor.apply();

                // set compass
                activity.mainCompassImage.setImageDrawable(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.ic_compass));
            }
        });

        // Type 1 maps to ic_need_compass3.
        activity.findViewById(R.id.img_compass1).setOnClickListener(new View.OnClickListener() {
            // Same write-then-draw steps as type 2; only the stored number and the drawable
            // differ.
            @Override
            public void onClick(View view) {

                // store the chosen compass type
                SharedPreferences.Editor editor = activity.vibratePrefs.edit();
                editor.putInt("COMPASS_TYPE", 1);
                editor.apply();
                // set compass
                activity.mainCompassImage.setImageDrawable(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.ic_need_compass3));
            }
        });

        // Type 3 maps to ic_needle_compass_map2.
        activity.findViewById(R.id.img_compass3).setOnClickListener(new View.OnClickListener() {
            // Again the same steps, with number 3.
            @Override
            public void onClick(View view) {

                // store the chosen compass type
                SharedPreferences.Editor editor = activity.vibratePrefs.edit();
                editor.putInt("COMPASS_TYPE", 3);
                editor.apply();
                // set compass
                activity.mainCompassImage.setImageDrawable(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.ic_needle_compass_map2));
            }
        });
    }
}
