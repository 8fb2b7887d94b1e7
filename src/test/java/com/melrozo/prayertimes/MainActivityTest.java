/*
 * Drives the qibla compass screen through its whole flow with a shadowed sensor manager and
 * location manager. setUp reports a compass, adds an accelerometer and a magnetometer, and turns
 * both location providers off, so each test decides whether a fix, a permission or a provider is
 * available. fix feeds a last-known network location, and sense feeds paired sensor readings for a
 * chosen heading. The helpers read back the shown degree, the dial's animated angle and the latest
 * dialog. Headings pass through Compass's low-pass filter, so tests either send SETTLE readings or
 * set smoothedAzimuth directly before checking exact values.
 */
package com.melrozo.prayertimes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrozo.prayertimes.activities.AboutUsActivity;
import com.melrozo.prayertimes.activities.ListAhahActivity;
import com.melrozo.prayertimes.activities.MainActivity;
import com.melrozo.prayertimes.activities.MapsQiblaActivity;
import com.melrozo.prayertimes.calendars.SliderMainActivity;

import app.dialogs.RatingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The qibla compass screen (MainActivity) with Compass and LocationService, as the host runs them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;
    private SensorManager sensors;
    private ShadowLocationManager location;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS, true);
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // Both providers start disabled and fix turns on only the network one, so a test that
        // never calls fix sees no provider at all.
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private MainActivity startInLondon() {
        // Permission and fix are in place before setup, so the screen computes the bearing from
        // this location on start.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        fix(51.5074, -0.1278);
        return start();
    }

    private void fix(double lat, double lon) {
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location loc = new Location(LocationManager.NETWORK_PROVIDER);
        loc.setLatitude(lat);
        loc.setLongitude(lon);
        // Timestamped now, so the fix reads as current.
        loc.setTime(System.currentTimeMillis());
        location.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, loc);
    }

    /** Enough readings for Compass's slow low-pass filter to settle on a new heading. */
    private static final int SETTLE = 300;

    /** Sends a device lying flat (or upright) with the given heading: accelerometer, then magnetometer. */
    private void sense(double heading, boolean flat, int times) {
        double r = Math.toRadians(heading);
        Sensor acc = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor mag = sensors.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // Flat puts gravity on the z axis; upright puts it on y, which the screen treats as the
        // device held vertically.
        float[] g = flat ? new float[] {0, 0, 9.81f} : new float[] {0, 9.81f, 0};
        // The field has a 30 µT horizontal part rotated by the heading and a -40 µT vertical part,
        // so its strength is sqrt(30² + 40²) = 50 µT. Heading 0 points the horizontal part along
        // +y.
        float[] m = {(float) (-30 * Math.sin(r)), (float) (30 * Math.cos(r)), -40};
        for (int i = 0; i < times; i++) {
            // Each round sends one accelerometer event and one magnetometer event, and each event
            // yields a heading update.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, g).setTimestamp(i).build(), acc);
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(mag, m).setTimestamp(i).build(), mag);
        }
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int degree(MainActivity a) {
        String degree = text(a, R.id.txtMainDegree);
        assertTrue(degree, degree.endsWith("\u00B0"));
        // Strips the trailing degree sign: "119°" becomes 119.
        return Integer.parseInt(degree.substring(0, degree.length() - 1));
    }

    /** Checks the angle the view's rotate animation ends at. */
    private static void assertTurnedTo(double expected, View v) {
        Transformation t = new Transformation();
        // Sampling at time 0 starts the animation, and sampling at 10 s takes the end state of any
        // animation shorter than that.
        v.getAnimation().getTransformation(0, t);
        v.getAnimation().getTransformation(10_000, t);
        float[] m = new float[9];
        t.getMatrix().getValues(m);
        // atan2 of skew-y and scale-x gives the matrix's rotation angle. IEEEremainder folds the
        // difference into -180..180, so -200° and 160° compare equal, within half a degree.
        assertEquals(0, Math.IEEEremainder(expected - Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X])), 360), 0.5);
    }

    private static Dialog latestMessageDialog(String title) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Message dialogs share a layout with txtTitle, so the title identifies which dialog is
        // showing.
        assertEquals(title, ((TextView) d.findViewById(R.id.txtTitle)).getText().toString());
        return d;
    }

    @Test
    public void qiblaBearingFromTheDeviceLocation() {
        MainActivity a = startInLondon();
        // Each row holds a latitude, a longitude, the expected bearing in whole degrees and its
        // direction name; the bearing may be off by one from rounding.
        Object[][] facts = {
                {51.5074, -0.1278, 119, R.string.southeast},
                {40.7128, -74.0060, 58, R.string.northeast},
                {-6.2088, 106.8456, 295, R.string.northwest},
                {24.8607, 67.0011, 268, R.string.west}};
        for (Object[] f : facts) {
            fix((double) f[0], (double) f[1]);
            // updateLocation reads the last-known location again, so a new fix takes effect
            // without restarting the screen.
            a.updateLocation();
            assertEquals((int) f[2], degree(a), 1);
            assertEquals(a.getString((int) f[3]), text(a, R.id.tv_direction_qibla));
        }
    }

    @Test
    public void providerWithoutFixTriesAgainEverySecondUntilClosed() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        MainActivity a = start();
        // With coarse permission and an enabled provider but no fix, the degree text stays the
        // same for 3 s while a single update listener is registered.
        String before = text(a, R.id.txtMainDegree);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(before, text(a, R.id.txtMainDegree));
        assertEquals(1, location.getLocationUpdateListeners().size());

        // a screen closed while it waits leaves no registration and asks no more
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        closed.pause().stop().destroy();
        // After the second screen is destroyed the count is back to one, so that screen's
        // registration was removed.
        assertEquals(1, location.getLocationUpdateListeners().size());
        // Once a fix exists, the next one-second retry on the open screen picks it up and shows
        // 119°, while the closed screen's text stays unchanged.
        fix(51.5074, -0.1278);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(119, degree(a), 1);
        assertEquals(before, text(closed.get(), R.id.txtMainDegree));
    }

    @Test
    public void noProviderShowsTheLocationDialog() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity a = start();
        // Fine permission with no enabled provider shows the location dialog.
        Dialog d = latestMessageDialog(a.getString(R.string.location));
        d.findViewById(R.id.txtConfirm).performClick(); // try again: still none, so asked again
        Dialog again = latestMessageDialog(a.getString(R.string.location));
        assertNotSame(d, again);
        again.findViewById(R.id.txtCancel).performClick();
        // Cancel opens the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutPermissionTheDialogAsksAndTheAnswerDecides() {
        MainActivity a = start();
        // Confirming asks for fine and coarse location together with request code 1, and denying
        // both finishes the screen.
        latestMessageDialog(a.getString(R.string.permission)).findViewById(R.id.txtConfirm).performClick();
        assertEquals(1, shadowOf(a).getLastRequestedPermission().requestCode);
        String[] asked = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        assertArrayEquals(asked, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        a.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(a.isFinishing());

        MainActivity b = start();
        // Cancelling the permission dialog also finishes the screen.
        latestMessageDialog(b.getString(R.string.permission)).findViewById(R.id.txtCancel).performClick();
        assertTrue(b.isFinishing());

        // approximate location alone is enough
        MainActivity coarse = start();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        fix(24.8607, 67.0011);
        // Coarse granted alone keeps the screen open, and it computes the bearing from the new
        // fix, expected here to be west.
        coarse.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertFalse(coarse.isFinishing());
        assertEquals(coarse.getString(R.string.west), text(coarse, R.id.tv_direction_qibla));

        MainActivity c = start();
        shadowOf(app).grantPermissions(asked);
        fix(24.8607, 67.0011);
        c.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertFalse(c.isFinishing());
        assertEquals(c.getString(R.string.west), text(c, R.id.tv_direction_qibla));
    }

    @Test
    public void withoutCompassSensorTheDialogClosesTheScreen() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS, false);
        MainActivity a = start();
        // Without a compass the sensor-unavailable dialog has a single button, and it closes the
        // screen.
        latestMessageDialog(a.getString(R.string.sensor_unavailable)).findViewById(R.id.txtSingleButton).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void sensorEventsTurnTheCompass() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        fix(51.5074, -0.1278);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        // The screen registers its compassSensor for both the accelerometer and the magnetometer.
        assertTrue(shadowOf(sensors).hasListener(a.compassSensor, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)));
        assertTrue(shadowOf(sensors).hasListener(a.compassSensor, sensors.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)));

        sense(200, true, 10);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.txtHoldHorizontal).getVisibility());
        // The dial turns opposite to the heading, -200° for 200°. The Kaaba marker turns to the
        // qibla bearing minus the heading, so it points at the qibla from the device.
        assertTurnedTo(-200, a.findViewById(R.id.img_compass));
        assertTurnedTo(a.qiblaBearing - 200, a.findViewById(R.id.clKaaba));
        // 50 µT is the field strength that sense sends.
        assertEquals("50\u03BCT", text(a, R.id.compass_tv_magnetic));
        // -160 is the same direction as 200, so with the filter state set there, one more round
        // stays at 200 and the angle text is exact.
        a.compassSensor.smoothedAzimuth = -160;
        sense(200, true, 1);
        // The angle text is the heading in 0–360 degrees followed by its sector; 200° lies in SW.
        assertEquals("200\u00B0SW", text(a, R.id.tv_angle));
        assertEquals(a.getString(R.string.southwest), text(a, R.id.tv_directions));

        // Held upright: the hint shows and stays, the dial fades and headings are dropped.
        sense(200, false, 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.txtHoldHorizontal).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.txtQiblaDirection).getVisibility());
        // Upright readings also hide the qibla hint and dim the dial to 30% opacity.
        assertEquals(0.3f, a.findViewById(R.id.img_compass).getAlpha(), 0.01);
        sense(200, true, 1);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.txtHoldHorizontal).getVisibility());

        // Pausing unregisters the listener.
        c.pause();
        assertFalse(shadowOf(sensors).hasListener(a.compassSensor));
    }

    @Test
    public void facingTheQiblaWithVibrateOnVibratesOncePerEntry() {
        app.getSharedPreferences("vibrateState", Context.MODE_PRIVATE).edit().putBoolean("vibrateState", true).commit();
        MainActivity a = startInLondon();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        float q = a.qiblaBearing;
        TextView hint = a.findViewById(R.id.txtQiblaDirection);
        ImageView small = a.findViewById(R.id.imgSmallCompass);

        // Facing counts within 5° of the qibla bearing: q + 5.5 is outside and q + 4.5 is inside.
        // SETTLE readings bring the filtered heading to each value.
        sense(q + 5.5, true, SETTLE);
        assertEquals(a.getString(R.string.qibla_direction), hint.getText().toString());
        assertFalse(shadowOf(vibrator).isVibrating());
        sense(q + 4.5, true, SETTLE);
        assertEquals(a.getString(R.string.facing_qibla), hint.getText().toString());
        assertEquals(R.drawable.ic_small_compass_active, shadowOf(small.getDrawable()).getCreatedFromResId());
        assertTrue(shadowOf(vibrator).isVibrating());
        // Cancelling clears the vibration so later checks see only new ones. Moving to q - 4.5
        // stays inside, so it does not vibrate again.
        vibrator.cancel();
        sense(q - 4.5, true, SETTLE);
        assertFalse(shadowOf(vibrator).isVibrating());
        sense(q - 5.5, true, SETTLE);
        assertEquals(a.getString(R.string.qibla_direction), hint.getText().toString());
        // Leaving at q - 5.5 and coming back to q is a new entry, so it vibrates again.
        sense(q, true, SETTLE);
        assertTrue(shadowOf(vibrator).isVibrating());

        // Without a vibrator a new entry shows the support_vibrate toast instead; the count of 1
        // shows that the earlier entries raised no toast.
        shadowOf(vibrator).setHasVibrator(false);
        sense(q + 90, true, SETTLE);
        sense(q, true, SETTLE);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(a.getString(R.string.support_vibrate), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vibrateToggleSwitchesAndStores() {
        MainActivity a = startInLondon();
        SharedPreferences prefs = app.getSharedPreferences("vibrateState", Context.MODE_PRIVATE);
        ImageView fab = a.findViewById(R.id.vibrateFab);
        // The toggle starts off, and a tap stores true and shows the on icon.
        fab.performClick();
        assertTrue(prefs.getBoolean("vibrateState", false));
        assertEquals(R.drawable.outline_vibration_white_24, shadowOf(fab.getDrawable()).getCreatedFromResId());
        sense(a.qiblaBearing, true, 10);
        // With vibrate on and the heading at the bearing, the hint reads facing_qibla.
        assertEquals(a.getString(R.string.facing_qibla), text(a, R.id.txtQiblaDirection));

        fab.performClick();
        assertFalse(prefs.getBoolean("vibrateState", true));
        assertEquals(R.drawable.vibrate_off, shadowOf(fab.getDrawable()).getCreatedFromResId());
        // Switching vibrate off restores the normal hint at once, without new sensor readings.
        assertEquals(a.getString(R.string.qibla_direction), text(a, R.id.txtQiblaDirection));
    }

    @Test
    public void compassThemesStoreTheTypeAndSetTheDial() {
        MainActivity a = startInLondon();
        View themes = a.findViewById(R.id.ll_themmes);
        // The themes button toggles the theme panel: the first tap shows it and the last tap hides
        // it.
        a.findViewById(R.id.img_themes).performClick();
        assertEquals(View.VISIBLE, themes.getVisibility());
        int[][] picks = {{R.id.img_compass1, 1, R.drawable.ic_need_compass3},
                {R.id.img_compass2, 2, R.drawable.ic_compass}, {R.id.img_compass3, 3, R.drawable.ic_needle_compass_map2}};
        for (int[] p : picks) {
            a.findViewById(p[0]).performClick();
            // Each pick stores its COMPASS_TYPE, 1 to 3, in the vibrateState prefs and sets the
            // matching dial drawable.
            assertEquals(p[1], app.getSharedPreferences("vibrateState", Context.MODE_PRIVATE).getInt("COMPASS_TYPE", 0));
            assertEquals(p[2], shadowOf(((ImageView) a.findViewById(R.id.imgCompass)).getDrawable()).getCreatedFromResId());
        }
        a.findViewById(R.id.img_themes).performClick();
        assertEquals(View.GONE, themes.getVisibility());
    }

    @Test
    public void ratingFromTheThirdLaunchAndOnBackUntilRated() {
        SharedPreferences pass = app.getSharedPreferences("COMPP_PASS", Context.MODE_PRIVATE);
        // TIME_INTO_APP counts launches, and the first two launches show no rating dialog.
        for (int launch = 1; launch <= 2; launch++) {
            startInLondon();
            assertEquals(launch, pass.getInt("TIME_INTO_APP", 0));
            assertFalse(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        }
        MainActivity a = startInLondon();
        // On the third launch the count stays at 2 and the rating dialog shows.
        assertEquals(2, pass.getInt("TIME_INTO_APP", 0));
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating instanceof RatingDialog && rating.isShowing());
        a.onBackPressed(); // not rated yet: asked again
        Dialog onBack = ShadowDialog.getLatestDialog();
        assertTrue(onBack instanceof RatingDialog && onBack != rating);

        // A four-star tap stores RATED_IN_STORE, closes the dialog and opens the store page
        // through the market URI.
        rating.findViewById(R.id.iv_start_4).performClick();
        assertTrue(pass.getBoolean("RATED_IN_STORE", false));
        assertFalse(rating.isShowing());
        assertEquals(Uri.parse("market://details?id=com.melrozo.prayertimes"), shadowOf(a).getNextStartedActivity().getData());

        // No store app: the store's web page opens instead.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.melrozo.prayertimes"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With checkActivities on, only the web intent has a resolver, so the market intent fails
        // and the one-star tap falls back to the web page.
        onBack.findViewById(R.id.iv_start_1).performClick();
        assertEquals(web.getData(), shadowOf(a).getNextStartedActivity().getData());

        // Once rated, back shows the back_again toast, and a second press exits only within a time
        // window. After 2.1 s the next press counts as a first press again, and the press after it
        // kills the process.
        a.onBackPressed();
        assertEquals(a.getString(R.string.back_again), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        a.onBackPressed();
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        a.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // Once the app is rated, a later launch shows no new rating dialog.
        startInLondon();
        assertSame(onBack, ShadowDialog.getLatestDialog());
    }

    @Test
    public void navigationOpensTheOtherScreens() {
        MainActivity a = startInLondon();
        Object[][] taps = {{R.id.img_map, MapsQiblaActivity.class}, {R.id.ll_prayer_time, SliderMainActivity.class},
                {R.id.ll_allah, ListAhahActivity.class}, {R.id.img_settings, AboutUsActivity.class}};
        for (Object[] t : taps) {
            // Each tap starts the activity listed beside it.
            a.findViewById((int) t[0]).performClick();
            assertEquals(((Class<?>) t[1]).getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        // The nearby button opens a map search for mosques through a geo URI.
        a.findViewById(R.id.ll_nearby).performClick();
        Intent maps = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals(Uri.parse("geo:0,0?q=mosque"), maps.getData());
    }

    @Test
    public void bearingSectorEdges() {
        MainActivity a = startInLondon();
        // formatBearing sector edges: N up to 15°, NE from 16° through 75°, E from 76°, NW up to
        // 344°, and N again from 345°.
        int[] edges = {15, 16, 75, 76, 344, 345};
        String[] sectors = {"N", "NE", "NE", "E", "NW", "N"};
        for (int i = 0; i < edges.length; i++) {
            assertEquals(edges[i] + "\u00B0" + sectors[i], a.compassSensor.formatBearing(edges[i]));
        }
        // Before any sensor reading the direction label shows north.
        assertEquals(a.getString(R.string.north), text(a, R.id.tv_directions));
    }

    @Test
    public void smoothingTakesTheShortWayAcross180() {
        MainActivity a = startInLondon();
        sense(170, true, SETTLE);
        // The filter moves 5% of the short-way gap per reading. From -170 toward 170 the gap is
        // -20°, not +340°, so after two readings -171.95 is shown as 188°.
        a.compassSensor.smoothedAzimuth = -170;
        sense(170, true, 1); // two events: -170 -> -171 -> -171.95
        assertEquals("188\u00B0S", text(a, R.id.tv_angle));

        // The other way, from 170 toward -170, the gap is +20°: 170 goes to 171 and then 171.95,
        // shown as 172°.
        sense(-170, true, SETTLE);
        a.compassSensor.smoothedAzimuth = 170;
        sense(-170, true, 1);
        assertEquals("172\u00B0S", text(a, R.id.tv_angle));
    }
}
