/*
 * Launches the app the way the system does and checks the first screen. The launcher intent
 * resolves to the qibla compass screen, which shows its heading text and, without location
 * permission, a permission dialog.
 */
package com.melrozo.prayertimes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.melrozo.prayertimes.activities.MainActivity;
import com.melrozo.prayertimes.classes.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as its host does: the manifest's application class, then the activity that the
 * launcher intent resolves to.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherIntentStartsTheCompassScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, App.getInstance());
        // The compass feature is reported present, so the start gets past the check that would
        // otherwise show the sensor-unavailable dialog.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS, true);

        // The activity class comes from the manifest's launcher intent, so a change of launcher
        // activity shows up here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        assertSame(MainActivity.class, activity.getClass());
        // The screen stays open on start.
        assertFalse(activity.isFinishing());
        assertEquals(app.getString(R.string.qibla_direction),
                ((TextView) activity.findViewById(R.id.txtQiblaDirection)).getText().toString());
        // No location permission yet: the screen asks for it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.permission),
                ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
    }
}
