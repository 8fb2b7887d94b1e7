/*
 * Shows a qibla compass. updateLocation computes the bearing from the device's location to fixed
 * destination coordinates, stores it in qiblaBearing, and shows it as degrees and a compass point.
 * Meanwhile the Compass sensor's heading callbacks rotate the dial, the Kaaba marker and the small
 * compass. Heading updates are drawn only while the flat listener reports the device facing up,
 * which it records in compassReady. On creation the screen checks for a compass sensor, then for
 * location permission, and only then starts tracking; a permission grant or the retry dialog leads
 * back to updateLocation. Sensors are registered in onResume and removed in onPause and onStop,
 * and onDestroy dismisses the last dialog, cancels location retries and stops tracking.
 */
package com.melrozo.prayertimes.activities;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AppCompatActivity;

import app.compass.Compass;
import app.compass.LocationService;
import app.dialogs.MessageDialog;
import app.dialogs.RateDialogListener;
import app.dialogs.RatingDialog;
import app.listeners.AhahListClickListener;
import app.listeners.AboutClickListener;
import app.listeners.CompassThemesClickListener;
import app.listeners.NearbyClickListener;
import app.listeners.QiblaClickListener;
import app.listeners.SliderClickListener;

import com.melrozo.prayertimes.R;
import com.melrozo.prayertimes.classes.App;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.lang.ref.WeakReference;
import java.util.Locale;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class MainActivity extends AppCompatActivity implements RateDialogListener {

    // Views
    public ImageView compassImage;
    public ImageView smallCompassImage;
    public ImageView mainCompassImage;
    public ImageView mapImage;
    public LinearLayout themesLayout;
    public LinearLayout nearbyLayout;
    public LinearLayout allahLayout;
    public LinearLayout prayerTimeLayout;
    public ImageView themesImage;
    public ImageView aboutImage;
    public ImageView vibrateFab;

    public TextView mainDegreeText;
    public TextView qiblaDirectionText;
    /**
     * Static, so they are reachable without an instance; each onCreate reassigns them to the
     * newest inflated layout.
     */
    public static TextView angleText;
    public static TextView magneticText;
    public TextView directionText;
    public static TextView directionsText;
    public TextView holdHorizontalText;

    public ConstraintLayout kaabaLayout;

    // Shared Prefs
    public SharedPreferences vibratePrefs;
    public SharedPreferences passPrefs;
    public SharedPreferences settingsPrefs;

    // Vibrate
    public boolean vibrateEnabled = false;
    /**
     * Set after the buzz on entering the match window and cleared when the heading leaves it, so
     * the phone vibrates once per entry rather than on every sensor update.
     */
    public boolean hasVibrated = false;

    // Compass
    public Compass compassSensor;
    /**
     * Written only by the flat listener; heading updates are dropped while it is false.
     */
    public boolean compassReady;
    /**
     * Last heading that was drawn, used as the start angle of the next rotation; it starts at 0.
     */
    public float azimuth;
    /**
     * Bearing in 0 to 360 degrees set by updateLocation; it stays 0 until a location fix arrives.
     */
    public float qiblaBearing;

    @Override
    public void attachBaseContext(Context base) {
        // Wrapping the base context lets the ViewPump library intercept view inflation for this
        // activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    public void onBackPressed() {

        // This is the same file and key that onCreate checks after counting launches. Until the
        // flag is true, every back press shows the rating dialog with this activity as its
        // listener instead of leaving.
        SharedPreferences prefs = getSharedPreferences("COMPP_PASS", MODE_PRIVATE);
        boolean rated = prefs.getBoolean("RATED_IN_STORE", false);
        if (!rated) {
            new RatingDialog(MainActivity.this, this).show();
        } else if (pressedBackOnce) {
            AppExit.exit();
        } else {
            // Double-press exit: the first press sets the flag and shows a toast, a second press
            // within 2000 ms exits, and the posted runnable clears the flag once the 2000 ms pass.
            this.pressedBackOnce = true;
            Toast.makeText(this, getString(R.string.back_again), Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    MainActivity.this.pressedBackOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Holds the most recent dialog; each branch that shows one replaces it, so onDestroy can
     * dismiss whatever is open.
     */
    public MessageDialog dialog;
    // The latest tracking registration and the retry loop; both end in onDestroy.
    public LocationService locationService = new LocationService();
    public Handler locationHandler = new Handler();
    public boolean pressedBackOnce = false;
    public boolean themesVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dialog = new MessageDialog(MainActivity.this);

        // Set shared preferences
        settingsPrefs = getSharedPreferences("Settings", MODE_PRIVATE);
        vibratePrefs = getSharedPreferences("vibrateState", MODE_PRIVATE);

        // Theme and locale are applied before setContentView so the inflated layout picks up the
        // chosen style and localized strings. "rtl" selects the Persian theme, and the language
        // falls back to "en" when none is stored.
        boolean rtl = settingsPrefs.getBoolean("rtl", false);
        setTheme(rtl ? R.style.AppThemePersian : R.style.AppTheme);

        // Restore vibrate setting
        if (vibratePrefs.getBoolean("vibrateState", false)) {
            vibrateEnabled = true;
        } else {
            vibrateEnabled = false;
        }

        Resources res = getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.setLocale(new Locale(settingsPrefs.getString("languageCode", "en")));
        res.updateConfiguration(conf, metrics);
        setContentView(R.layout.activity_main);

        PulsatorLayout pulsator = (PulsatorLayout) findViewById(R.id.plMoon);
        pulsator.start();


        // Assign image holders
        compassImage = findViewById(R.id.img_compass);
        mainCompassImage = findViewById(R.id.imgCompass);
        mapImage = findViewById(R.id.img_map);
        kaabaLayout = findViewById(R.id.clKaaba);
        smallCompassImage = findViewById(R.id.imgSmallCompass);
        holdHorizontalText = findViewById(R.id.txtHoldHorizontal);
        mainDegreeText = findViewById(R.id.txtMainDegree);
        directionText = findViewById(R.id.tv_direction_qibla);
        qiblaDirectionText = findViewById(R.id.txtQiblaDirection);
        vibrateFab = findViewById(R.id.vibrateFab);
        angleText = findViewById(R.id.tv_angle);
        magneticText = findViewById(R.id.compass_tv_magnetic);
        directionsText = findViewById(R.id.tv_directions);

        mapImage.setOnClickListener(new QiblaClickListener(this));

        themesImage = findViewById(R.id.img_themes);
        aboutImage = findViewById(R.id.img_settings);
        themesLayout = findViewById(R.id.ll_themmes);
        nearbyLayout = findViewById(R.id.ll_nearby);
        allahLayout = findViewById(R.id.ll_allah);
        prayerTimeLayout = findViewById(R.id.ll_prayer_time);

        aboutImage.setOnClickListener(new AboutClickListener(this));
        allahLayout.setOnClickListener(new AhahListClickListener(this));
        prayerTimeLayout.setOnClickListener(new SliderClickListener(this));
        nearbyLayout.setOnClickListener(new NearbyClickListener(this));
        themesImage.setOnClickListener(new CompassThemesClickListener(this));

        // Get current state of vibrate then change Icon according to state and set listener
        if (vibrateEnabled) {
            vibrateFab.setColorFilter(ContextCompat.getColor(this, R.color.colorTxtVibrateActive));
            vibrateFab.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.outline_vibration_white_24));
        } else {
            vibrateFab.setColorFilter(ContextCompat.getColor(this, R.color.colorTxtVibrateInactive));
            vibrateFab.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.vibrate_off));
        }

        // Change Icon when clicked, save state
        vibrateFab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedPreferences.Editor vibrateEditor;
                if (!vibrateEnabled) {
                    vibrateFab.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorTxtVibrateActive));
                    vibrateFab.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.outline_vibration_white_24));
                    vibrateEnabled = true;
                    vibrateEditor = vibratePrefs.edit();
                    vibrateEditor.putBoolean("vibrateState", true);
                } else {
                    // Turning vibrate off also resets the qibla text and small compass icon. The
                    // heading listener only updates them while vibrate is enabled, so they would
                    // otherwise stay in the facing state.
                    qiblaDirectionText.setText(R.string.qibla_direction);
                    qiblaDirectionText.setTextColor(getResources().getColor(R.color.colorWhite));
                    smallCompassImage.setImageResource(R.drawable.ic_small_compass);

                    vibrateFab.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.vibrate_off));
                    vibrateFab.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorTxtVibrateInactive));
                    vibrateEditor = vibratePrefs.edit();
                    vibrateEnabled = false;
                    vibrateEditor.putBoolean("vibrateState", false);
                }
                // apply writes in the background; SettingsActivity reads the same file and key.
                vibrateEditor.apply();
            }
        });

        PackageManager manager = getPackageManager();

        // If there is no compass sensor, display dialog
        if (!manager.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)) {

            MessageDialog messageDialog = new MessageDialog(MainActivity.this);

            String title = getString(R.string.sensor_unavailable);
            messageDialog.titleView.setText(title);
            String message = getString(R.string.sensor_unavailable_desc);
            messageDialog.messageView.setText(message);
            String text = getString(R.string.close_app);
            messageDialog.singleButtonView.setText(text);
            messageDialog.singleButtonView.setVisibility(View.VISIBLE);

            messageDialog.callback = new MessageDialog.MessageDialogCallback() {
                @Override
                public void onConfirm() {
                    finish();
                }

                @Override
                public void onCancel() {
                }
            };
            messageDialog.show();
            dialog = messageDialog;
        } else if (!App.hasLocationPermission(this)) {
            String[] permissions = {
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };

            MessageDialog permissionDialog = new MessageDialog(MainActivity.this);

            String titleText = getString(R.string.permission);
            permissionDialog.titleView.setText(titleText);
            String message = getString(R.string.request_permission);
            permissionDialog.messageView.setText(message);
            permissionDialog.setConfirmText(getString(R.string.ok));
            permissionDialog.setCancelText(getString(R.string.cancel));

            permissionDialog.callback = new MessageDialog.MessageDialogCallback() {
                @Override
                public void onConfirm() {
                    // Request code 1 is the case that onRequestPermissionsResult handles.
                    ActivityCompat.requestPermissions(MainActivity.this, permissions, 1);
                }

                @Override
                public void onCancel() {
                    // Declining the explanation closes the screen without asking the system.
                    finish();
                }
            };
            permissionDialog.show();
            dialog = permissionDialog;
        } else {
            // Update Location
            updateLocation();
        }

        // Create compass sensor
        compassSensor = new Compass(this);

        // Rotate knob image
        compassSensor.headingListener = new Compass.HeadingListener() {

            @Override
            public void onAzimuthChanged(final float azimuth) {

                // Updates that arrive before the device is reported flat, or while it is tilted,
                // are ignored, and azimuth keeps its old value.
                if (compassReady) {
                    // The previous heading taken within 180 degrees of the new one, so a turn
                    // across north (350 to 10) animates 20 degrees and not 340.
                    final float previous = azimuth + angleBetween(azimuth, MainActivity.this.azimuth);
                    // Angles are negated so the dial turns against the heading and its north mark
                    // keeps pointing north: a heading of 90 ends at -90.
                    final RotateAnimation rotateAnimation = new RotateAnimation(
                            -previous, -azimuth,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(500);
                    rotateAnimation.setRepeatCount(0);
                    rotateAnimation.setFillAfter(true);

                    compassImage.startAnimation(rotateAnimation);

                    // Rotate Kaaba
                    final RotateAnimation rotateAnimation2 = new RotateAnimation(
                            (qiblaBearing) - previous, (qiblaBearing) - azimuth,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation2.setDuration(500);
                    rotateAnimation2.setRepeatCount(0);
                    rotateAnimation2.setFillAfter(true);

                    kaabaLayout.startAnimation(rotateAnimation2);

                    // Same rotation as the Kaaba marker, offset by a further 180 degrees for this
                    // image.
                    final RotateAnimation rotateAnimation3 = new RotateAnimation(
                            (qiblaBearing) - previous - 180, (qiblaBearing) - azimuth - 180,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation3.setDuration(500);
                    rotateAnimation3.setRepeatCount(0);
                    rotateAnimation3.setFillAfter(true);

                    smallCompassImage.startAnimation(rotateAnimation3);

                    // Stored after the animations start, so the next update animates from this
                    // heading.
                    MainActivity.this.azimuth = azimuth;

                    if (vibrateEnabled) {

                        // The match window is 5 degrees either side, exclusive, measured the short
                        // way round. A bearing of 120 counts as faced only for headings strictly
                        // between 115 and 125, and a bearing of 2 for 357 to 7.
                        if (Math.abs(angleBetween(qiblaBearing, azimuth)) >= 5) {
                            hasVibrated = false;
                            smallCompassImage.setImageResource(R.drawable.ic_small_compass);
                            qiblaDirectionText.setText(R.string.qibla_direction);
                            qiblaDirectionText.setTextColor(getResources().getColor(R.color.colorWhite));
                        } else {
                            smallCompassImage.setImageResource(R.drawable.ic_small_compass_active);
                            qiblaDirectionText.setText(R.string.facing_qibla);
                            qiblaDirectionText.setTextColor(getResources().getColor(R.color.colorTxtVibrateActive));
                            // The buzz lasts 400 ms. On a device without a vibrator a toast
                            // appears instead, once per entry into the window.
                            if (!hasVibrated) {
                                Vibrator vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                                if (vibe != null) {
                                    if (vibe.hasVibrator()) {
                                        vibe.vibrate(400);
                                    } else {
                                        Toast.makeText(MainActivity.this, R.string.support_vibrate, Toast.LENGTH_SHORT).show();
                                    }
                                }
                                hasVibrated = true;
                            }
                        }
                    }
                }
            }
        };

        // Check knob visibility on flat listener
        compassSensor.flatListener = new Compass.FlatListener() {

            @Override
            public void onFacingChanged(boolean facingUp) {

                // Tilting dims the dial and Kaaba to 0.3 alpha, hides the qibla texts and shows
                // the hold-horizontal hint. Facing up reverses all of it.
                compassReady = facingUp;
                if (facingUp) {
                    smallCompassImage.setVisibility(View.VISIBLE);
                    qiblaDirectionText.setVisibility(View.VISIBLE);
                    holdHorizontalText.setVisibility(View.INVISIBLE);
                    compassImage.setAlpha(1F);
                    kaabaLayout.setAlpha(1F);

                } else {
                    smallCompassImage.setVisibility(View.INVISIBLE);
                    qiblaDirectionText.setVisibility(View.INVISIBLE);
                    holdHorizontalText.setVisibility(View.VISIBLE);
                    compassImage.setAlpha(0.3F);
                    kaabaLayout.setAlpha(0.3F);
                }
            }
        };
        passPrefs = getSharedPreferences("COMPP_PASS", MODE_PRIVATE);
        SharedPreferences.Editor editor;
        // Launch counter: the first create stores 1 and the second stores 2. From the third on,
        // the counter stays at 2 and the rating dialog shows on every create until the rated flag
        // is set.
        int lunches = passPrefs.getInt("TIME_INTO_APP", 0);
        if (lunches < 2) {
            lunches++;
            editor = passPrefs.edit();
            editor.putInt("TIME_INTO_APP", lunches);
            editor.apply();
        } else {
            boolean rated = passPrefs.getBoolean("RATED_IN_STORE", false);
            if (!rated) {
                // No listener is passed here, unlike the dialog opened from the back button.
                new RatingDialog(MainActivity.this, null).show();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause and onStop both remove the same listener; onResume adds it back.
        compassSensor.sensorManager.unregisterListener(compassSensor);
    }

    @Override
    public void onResume() {
        super.onResume();
        Application application = App.instance;
        new WeakReference<MainActivity>(MainActivity.this);
        // Both the accelerometer and magnetometer feed the Compass at game rate, which it needs
        // for heading and facing.
        compassSensor.sensorManager.registerListener(compassSensor, compassSensor.accelerometer, SensorManager.SENSOR_DELAY_GAME);
        compassSensor.sensorManager.registerListener(compassSensor, compassSensor.magnetometer, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void onStop() {
        super.onStop();
        compassSensor.sensorManager.unregisterListener(compassSensor);
    }

    /**
     * The turn from one direction to another the short way round, -180 up to 180 degrees: from 350
     * to 10 is 20, and from 10 to 350 is -20.
     */
    public static float angleBetween(float from, float to) {
        // Java's % keeps the sign of the dividend, so adding 540 before the second % keeps the
        // value positive. From 350 to 10: -340 % 360 = -340, plus 540 gives 200, % 360 is 200,
        // minus 180 gives 20. An exact half turn gives -180.
        return ((to - from) % 360 + 540) % 360 - 180;
    }

    public void updateLocation() {
        // The last call's updates end before a new service asks, so only one stays registered.
        locationService.stopTracking();
        // Every call, including each retry, stops the old service and starts a fresh one.
        locationService = new LocationService();
        locationService.startTracking(MainActivity.this);

        // Needs a delay sometimes
        if (locationService.hasProvider) {
            // Calculate Qibla
            if (locationService.getLongitude() == 0 || locationService.getLatitude() == 0) {
                locationHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateLocation();
                    }
                }, 1000);
            } else {
                // The provider string only labels the Location object.
                Location userLoc = new Location("service Provider");
                userLoc.setLongitude(locationService.getLongitude());
                userLoc.setLatitude(locationService.getLatitude());

                Log.i("QFLOG", (int) qiblaBearing + "\u00B0");

                Location destinationLoc = new Location("service Provider");
                destinationLoc.setLatitude(21.422487);
                destinationLoc.setLongitude(39.826206);

                /*
                 * Calculate angle between your location and destination by using
                 * android Location class function called bearingTo()
                 */

                float bearTo = userLoc.bearingTo(destinationLoc);


                // bearingTo() returns -180..180; normalise it to 0..360 for the compass image
                if (bearTo < 0) {
                    // For example, -60 becomes 300.
                    bearTo = bearTo + 360;
                }

                qiblaBearing = bearTo;
                // Set content of Main text and set Directions
                mainDegreeText.setText(Math.round(qiblaBearing) + "\u00B0");

                // Each branch is an upper bound after the earlier ones failed. North covers 0 to
                // 15 and 345 up, east 76 to 105, south 166 to 195, west 256 to 285, and the
                // diagonals take the wider gaps. For example, 290.4 truncates to 290 and lands on
                // northwest.
                if (((int) qiblaBearing) <= 15 || ((int) qiblaBearing) >= 345) {
                    directionText.setText(getString(R.string.north));
                } else if (((int) qiblaBearing) <= 75) {
                    directionText.setText(getString(R.string.northeast));
                } else if (((int) qiblaBearing) <= 105) {
                    directionText.setText(getString(R.string.east));
                } else if (((int) qiblaBearing) <= 165) {
                    directionText.setText(getString(R.string.southeast));
                } else if (((int) qiblaBearing) <= 195) {
                    directionText.setText(getString(R.string.south));
                } else if (((int) qiblaBearing) <= 255) {
                    directionText.setText(getString(R.string.southwest));
                } else if (((int) qiblaBearing) <= 285) {
                    directionText.setText(getString(R.string.west));
                } else {
                    directionText.setText(getString(R.string.northwest));
                }
            }
        } else if (App.hasLocationPermission(MainActivity.this)) {
            MessageDialog locationHint = new MessageDialog(MainActivity.this);

            String titleText = getString(R.string.location);
            locationHint.titleView.setText(titleText);
            String message = getString(R.string.enable_gps);
            locationHint.messageView.setText(message);
            locationHint.setConfirmText(getString(R.string.try_again));
            locationHint.setCancelText(getString(R.string.enable_location));

            locationHint.callback = new MessageDialog.MessageDialogCallback() {
                @Override
                public void onConfirm() {
                    // Try again reruns the whole lookup, stopping and restarting tracking.
                    updateLocation();
                }

                @Override
                public void onCancel() {
                    // The cancel button, labelled to enable location, opens the system location
                    // settings.
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            };
            locationHint.show();
            dialog = locationHint;
        }
    }

    @Override
    public void onDestroy() {
        // Prevent Memory Leak, destroy dialog when leaving activity
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
        }
        // Clears pending retries so updateLocation is not called on a destroyed activity.
        locationHandler.removeCallbacksAndMessages(null);
        locationService.stopTracking();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty result array leaves the screen as it is, neither tracking nor
                // finishing.
                if (grantResults.length > 0) {
                    // Fine or coarse location is enough; the screen closes only when both are
                    // denied.
                    boolean granted = false;
                    for (int result : grantResults) {
                        if (result == PackageManager.PERMISSION_GRANTED) {
                            granted = true;
                        }
                    }
                    if (granted) {
                        updateLocation();
                    } else {
                        finish();
                    }
                }
        }
    }
}
