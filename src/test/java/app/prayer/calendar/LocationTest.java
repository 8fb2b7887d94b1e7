/*
 * Exercises how the main screen finds and stores its place, with Robolectric's LocationManager for
 * fixes and a Geocoder shadow for names. setUp resets the default zone and locale, grants
 * permissions, clears app statics and the geocoder answers, and makes AsyncTask work synchronous,
 * so each test starts from a first launch. start optionally plants a last GPS fix at Doha with its
 * address before the activity is built; locationMenu and searchCity then click through the dialogs
 * the header opens. The later tests call PrayerPrefs directly to pin the recent-place list, the
 * choice of calculation method and the location name formats.
 */
package app.prayer.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.melrozo.prayertimes.R;
import com.melrozo.prayertimes.calendars.SliderMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** Job 4: location by quiet fix, updates, city search, recent places and the error dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationTest.GeocoderShadow.class)
public class LocationTest {

    /**
     * Robolectric's ShadowGeocoder answers per Geocoder instance (the fragment makes its own) and
     * leaves the blocking getFromLocationName unshadowed: this one answers all from one list.
     */
    @Implements(Geocoder.class)
    public static class GeocoderShadow {
        /**
         * Shared by every Geocoder instance and cleared in setUp; tests add, replace or clear
         * entries to choose what the next lookup returns.
         */
        static final List<Address> found = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // Coordinates are ignored; the answer is a fresh copy of at most max leading entries,
            // so later edits to found leave earlier answers unchanged.
            return new ArrayList<>(found.subList(0, Math.min(max, found.size())));
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            // The name is ignored too, so a search returns the same list as a reverse lookup, and
            // an empty list once found is cleared.
            return getFromLocation(0, 0, max);
        }
    }

    private Application app;
    private SharedPreferences prefs;
    private LocationManager locationManager;

    @Before
    public void setUp() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Qatar"));
        Locale.setDefault(Locale.US);
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Granted here so that permission checks for location, calendar and storage pass in every
        // test.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CALENDAR,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        FlagHolder.instance = null; // app statics outlive a test; a set flag skips the quiet fix
        GeocoderShadow.found.clear();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // AsyncTask work runs at once
    }

    private static Location fix(double latitude, double longitude) {
        // Only latitude and longitude are set, under the GPS provider that start uses.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /**
     * Any field may be null, which the tests use to reach the name fallbacks.
     */
    private static Address address(String locality, String adminArea, String country, String code, double lat, double lng) {
        Address address = new Address(Locale.US);
        address.setLocality(locality);
        address.setAdminArea(adminArea);
        address.setCountryName(country);
        address.setCountryCode(code);
        address.setLatitude(lat);
        address.setLongitude(lng);
        return address;
    }

    /** Starts the screen with only GPS on (Robolectric's default) and, if asked, its last fix at Doha. */
    private SliderMainActivity start(boolean atDoha) {
        if (atDoha) {
            shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(25.2854, 51.531));
            // The address sits at the fix's coordinates, so the header and stored names read as
            // Doha.
            GeocoderShadow.found.add(address("Doha", "Ad Dawhah", "Qatar", "QA", 25.2854, 51.531));
        }
        return Robolectric.buildActivity(SliderMainActivity.class).setup().get();
    }

    private static String header(Activity activity) {
        return ((TextView) activity.findViewById(R.id.PrayerTimeLocationHeader)).getText().toString();
    }

    /** Picks an entry of the location menu that the header opens; returns the dialog that follows. */
    private static AlertDialog locationMenu(Activity activity, int which) {
        activity.findViewById(R.id.PrayerTimeLocationHeader).performClick();
        // Item 1 is the city search and item 2 the recent places, as the tests use them.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void searchCity(Activity activity, String name) {
        AlertDialog search = locationMenu(activity, 1);
        ((EditText) shadowOf(search).getView()).setText(name);
        search.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the posted geocoding result open the matches dialog.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void firstStartSavesTheFixQuietlyAndFollowsNewFixes() {
        SliderMainActivity activity = start(true);
        assertEquals("Doha, Ad Dawhah", header(activity));
        // The header keeps locality and admin area; the stored long name adds the country, and the
        // QA code has set Makkah as method.
        assertEquals("Doha, Ad Dawhah, Qatar", prefs.getString("loc_location_long", null));
        assertEquals(51.531, PrayerPrefs.getLongitude(app), 1e-9);
        // One recent place: the first fix was saved once.
        assertEquals(1, prefs.getInt("recent_loc_count", 0));
        assertEquals("Makkah", prefs.getString("cal_method", null));

        // a fix elsewhere: the country code stands in for a missing country name
        GeocoderShadow.found.set(0, address("Cairo", null, null, "EG", 30.0444, 31.2357));
        // simulateLocation feeds the fix to the listeners the screen registered; idling runs what
        // they post.
        shadowOf(locationManager).simulateLocation(fix(30.0444, 31.2357));
        ShadowLooper.idleMainLooper();
        assertEquals("Cairo", header(activity));
        // Slot 2 of recent places: the missing admin area becomes an empty part and EG fills the
        // country.
        assertEquals("Cairo, , EG", prefs.getString("loc_location_long2", null));

        // a closed screen stops following fixes
        int following = shadowOf(locationManager).getLocationUpdateListeners().size();
        // A second screen is built and destroyed; an unchanged listener count shows it left no
        // listener behind.
        Robolectric.buildActivity(SliderMainActivity.class).setup().destroy();
        assertEquals(following, shadowOf(locationManager).getLocationUpdateListeners().size());
    }

    @Test
    public void menuSearchesCitiesAndGoesBackToRecentPlaces() {
        SliderMainActivity activity = start(true);
        GeocoderShadow.found.set(0, address("Cairo", "Cairo Governorate", "Egypt", "EG", 30.0444, 31.2357));
        // No locality, so the matches list shows admin area and country for this entry.
        GeocoderShadow.found.add(address(null, "Illinois", "United States", "US", 37.005, -89.176));
        searchCity(activity, "Cairo");
        AlertDialog matches = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Illinois, United States", shadowOf(matches).getItems()[1].toString());
        shadowOf(matches).clickOnItem(0);
        assertEquals("Cairo, Cairo Governorate", header(activity));
        assertEquals(30.0444, PrayerPrefs.getLatitude(app), 1e-9);
        // The toast shows the long form, with the country.
        assertEquals(app.getString(R.string.location_updated_to) + "Cairo, Cairo Governorate, Egypt", ShadowToast.getTextOfLatestToast());

        GeocoderShadow.found.clear();
        searchCity(activity, "Atlantis");
        // An empty geocoder answer gives the not-found toast instead of a matches dialog.
        assertEquals(app.getString(R.string.could_not_find_city), ShadowToast.getTextOfLatestToast());

        AlertDialog recent = locationMenu(activity, 2);
        // Recent items follow slot order: Doha from the first start is item 0 and Cairo item 1.
        assertEquals("Cairo, Cairo Governorate, Egypt", shadowOf(recent).getItems()[1].toString());
        shadowOf(recent).clickOnItem(0);
        assertEquals("Doha, Ad Dawhah", header(activity));
        // Picking Doha restores both the header and the saved coordinates.
        assertEquals(25.2854, PrayerPrefs.getLatitude(app), 1e-9);
    }

    @Test
    public void failedQuietFixShowsTheErrorDialogWhoseOkOpensLocationSettingsThenFixesAgain() {
        // No last fix and no geocoder entries, so the quiet fix fails at launch and the error
        // dialog is the latest dialog.
        SliderMainActivity activity = start(false);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.error_location_title), shadowOf(error).getTitle().toString());

        Intent settings = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        // Registered so that a lookup of the settings intent finds a handler.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(settings, new ResolveInfo());
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(settings.getAction(), started.intent.getAction());
        // Only the low 16 bits are compared, so any bits above them do not count.
        assertEquals(2, started.requestCode & 0xffff);

        // back with location on: a new fix (with progress); no place name, so coordinates
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(25.2854, 51.531));
        // Returning from settings starts a new fix; with found empty, the header falls back to
        // coordinates rounded to two places: 25.2854 to 25.29 and 51.531 to 51.53.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertTrue(PrayerPrefs.isLocationInitialized(app));
        assertEquals("Latitude: 25.29 Longitude: 51.53", header(activity));
    }

    @Test
    public void recentLocationsKeepTheLastFive() {
        for (int i = 1; i <= 6; i++) {
            // Place i is stored at latitude i and longitude -i.
            PrayerPrefs.saveRecentLocation(app, "P" + i, "Place " + i, i, -i);
        }
        PrayerPrefs.saveRecentLocation(app, "P4", "Place 4", 4, -4); // already listed: no change
        assertEquals(5, prefs.getInt("recent_loc_count", 0));
        for (int slot = 1; slot <= 5; slot++) {
            // Six saves into five slots drop P1, so slot n holds place n + 1: slot 1 is P2 at (2,
            // -2).
            assertEquals("P" + (slot + 1), prefs.getString("loc_location" + slot, null));
            assertEquals("Place " + (slot + 1), prefs.getString("loc_location_long" + slot, null));
            // Coordinates are stored as the raw long bits of the double.
            assertEquals(slot + 1, Double.longBitsToDouble(prefs.getLong("loc_latitude" + slot, 0)), 0);
            assertEquals(-slot - 1, Double.longBitsToDouble(prefs.getLong("loc_longitude" + slot, 0)), 0);
        }
    }

    @Test
    public void calculationMethodFollowsTheCountryOnlyWhileNoneIsChosen() {
        // FR has no mapping, so cal_method stays unset.
        String[][] byCountry = {{"QA", "Makkah"}, {"PK", "Karachi"}, {"CA", "ISNA"}, {"IR", "Tehran"}, {"SG", "MUIS"}, {"FR", null}};
        for (String[] pair : byCountry) {
            // Removed each round, so every country is judged with no method chosen.
            prefs.edit().remove("cal_method").commit();
            PrayerPrefs.setCalculationMethod(app, "Somewhere", pair[0]);
            // The country code serves as the failure message.
            assertEquals(pair[0], pair[1], prefs.getString("cal_method", null));
        }
        // without a country code only a name ending in Singapore decides
        PrayerPrefs.setCalculationMethod(app, "Latitude: 1.35 Longitude: 103.82", null);
        // A coordinates name with no code leaves the method unset.
        assertNull(prefs.getString("cal_method", null));
        PrayerPrefs.setCalculationMethod(app, "Jurong, Singapore", null);
        assertEquals("MUIS", prefs.getString("cal_method", null));
        // "None" counts as unchosen, any other choice stays
        prefs.edit().putString("cal_method", "None").commit();
        PrayerPrefs.setCalculationMethod(app, "Karachi", "PK");
        PrayerPrefs.setCalculationMethod(app, "Tehran", "IR");
        // The first call replaces None with Karachi; the second finds a choice and leaves it.
        assertEquals("Karachi", prefs.getString("cal_method", null));
    }

    @Test
    public void locationNamesFallBackPartByPart() {
        String coordinates = "Latitude: 25.29 Longitude: 51.53";
        // formatLocation keeps locality and admin area and shows the country only when it is the
        // sole part left.
        assertEquals("Doha, Ad Dawhah", PrayerPrefs.formatLocation(25.2854, 51.531, "Doha", "Ad Dawhah", "Qatar", app));
        assertEquals("Ad Dawhah", PrayerPrefs.formatLocation(25.2854, 51.531, null, "Ad Dawhah", "Qatar", app));
        assertEquals("Doha", PrayerPrefs.formatLocation(25.2854, 51.531, "Doha", null, "Qatar", app));
        assertEquals("Qatar", PrayerPrefs.formatLocation(25.2854, 51.531, null, null, "Qatar", app));
        assertEquals(coordinates, PrayerPrefs.formatLocation(25.2854, 51.531, null, null, null, app));
        // formatLocationParts joins all three parts with empty strings for missing ones, and gives
        // coordinates when all are missing.
        assertEquals(", Ad Dawhah, ", PrayerPrefs.formatLocationParts(25.2854, 51.531, null, "Ad Dawhah", null, app));
        assertEquals(coordinates, PrayerPrefs.formatLocationParts(25.2854, 51.531, null, null, null, app));
    }
}
