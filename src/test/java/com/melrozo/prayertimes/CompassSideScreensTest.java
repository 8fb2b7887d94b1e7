/*
 * Covers three screens reached from the compass screen, each started directly. It checks the map
 * screen's location prompt and close button, and the About screen's version, privacy link, rating
 * dialog and up button. It also checks the settings screen's vibrate switch, stored under the
 * "vibrateState" key in the prefs file of the same name that the compass screen also reads.
 */
package com.melrozo.prayertimes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.melrozo.prayertimes.activities.AboutUsActivity;
import com.melrozo.prayertimes.activities.MainActivity;
import com.melrozo.prayertimes.activities.MapsQiblaActivity;
import com.melrozo.prayertimes.activities.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The screens the compass screen opens: the qibla map, About and the vibrate settings. */
@RunWith(RobolectricTestRunner.class)
public class CompassSideScreensTest {

    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void mapsScreenAsksForLocationAndCloses() {
        MapsQiblaActivity a = Robolectric.buildActivity(MapsQiblaActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting the prompt requests fine location with request code 1; the idle runs work
        // posted by the click before the request is checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(a).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);

        a.findViewById(R.id.img_close).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aboutScreenShowsVersionPolicyAndRating() {
        AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("V.1.1.0", ((TextView) a.findViewById(R.id.tv_version)).getText().toString());
        TextView policy = a.findViewById(R.id.tv_privacy_policy);
        assertEquals(1, ((Spanned) policy.getText()).getSpans(0, 99, UnderlineSpan.class).length);
        // Tapping the underlined policy text opens its page with an ACTION_VIEW intent.
        policy.performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("https://policy.example/privacy/"), open.getData());

        // Each pass reopens the rating dialog from the rating row and checks that the ask and the
        // remind buttons each dismiss it.
        for (int button : new int[] {R.id.btn_ask, R.id.btn_remid}) {
            a.findViewById(R.id.ll_rating).performClick();
            Dialog rating = ShadowDialog.getLatestDialog();
            assertTrue(rating.findViewById(R.id.smile_rating) != null);
            rating.findViewById(button).performClick();
            assertFalse(rating.isShowing());
        }

        // The toolbar's home item finishes the screen.
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }

    @Test
    public void settingsScreenFlipsAndStoresVibrate() {
        SharedPreferences prefs = app.getSharedPreferences("vibrateState", Context.MODE_PRIVATE);
        // commit writes synchronously, so the setting is in place before the activity reads it
        // during setup.
        prefs.edit().putBoolean("vibrateState", true).commit();
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView status = a.findViewById(R.id.txtVibrateStatus);
        assertEquals(a.getString(R.string.active), status.getText().toString());

        // With a vibrator present, a tap vibrates, switches the status to inactive and stores
        // false.
        a.findViewById(R.id.layoutActiveVibrate).performClick();
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertEquals(a.getString(R.string.inactive), status.getText().toString());
        assertFalse(prefs.getBoolean("vibrateState", true));

        // Without a vibrator the tap still switches back to active and stores true, and it also
        // shows the support_vibrate toast.
        shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).setHasVibrator(false);
        a.findViewById(R.id.layoutActiveVibrate).performClick();
        assertEquals(a.getString(R.string.support_vibrate), ShadowToast.getTextOfLatestToast());
        assertEquals(a.getString(R.string.active), status.getText().toString());
        assertTrue(prefs.getBoolean("vibrateState", false));

        // Back starts the compass screen and finishes this one.
        a.findViewById(R.id.imgBack).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
