/*
 * Exercises the weather feature end to end under Robolectric. The process-wide WeatherCache is
 * filled directly with WeatherResponse objects, and the calendar header, the details screen, the
 * icon list and the temperature widget are checked for what they render from it. setUp fixes the
 * time zone, locale, AsyncTask executor and stored location before each test. response and cache
 * build entries whose key matches what WeatherCache looks up for those stored coordinates. Screens
 * that load asynchronously only show their result after the main looper is idled, so checks follow
 * an idle call where needed.
 */
package app.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.prayer.calendar.CalendarFragment;
import app.prayer.calendar.PrayerPrefs;

import com.melrozo.prayertimes.R;
import com.melrozo.prayertimes.calendars.SliderMainActivity;
import com.melrozo.prayertimes.calendars.WeatherDetailsActivity;
import com.melrozo.prayertimes.calendars.WeatherIconsListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    /**
     * These coordinates are written to the prefs in setUp and used for cache keys. With "%.3f%.3f"
     * they give the key prefix "21.42239.826", so a lookup from the stored location hits entries
     * made by cache(LAT, LNG, ...).
     */
    private static final double LAT = 21.422, LNG = 39.826;
    private Application app;

    @Before
    public void setUp() {
        // UTC and a US locale fix the formatted times and numbers; epoch 1700000000 shows as 10:13
        // pm only because the zone is UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Locale.setDefault(Locale.US);
        app = RuntimeEnvironment.getApplication();
        // The cache is a process-wide singleton: start each test without entries.
        WeatherCache.getInstance().entries.clear();
        // AsyncTasks run doInBackground at once; onPostExecute waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The screens look up the cache with these stored coordinates and show the stored location
        // name, as the details screen's "Makkah, Saudi Arabia" shows.
        PrayerPrefs.setLatitude(app, LAT);
        PrayerPrefs.setLongitude(app, LNG);
        PrayerPrefs.setLocation(app, "Makkah", "Makkah, Saudi Arabia");
        PrayerPrefs.setLocationInitialized(app, true);
    }

    /** 300 K (26.85 °C, 80.33 °F), clear sky, sunrise and sunset given in epoch seconds. */
    private static WeatherResponse response(long sunriseSec, long sunsetSec) {
        WeatherResponse r = new WeatherResponse();
        r.status = "Success";
        r.temperatureKelvin = 300;
        WeatherCondition c = new WeatherCondition();
        c.code = "800";
        r.conditions = new ArrayList<>();
        r.conditions.add(c);
        // Sunrise and sunset are kept as decimal strings of epoch seconds, the form the icon
        // mapper compares against the clock.
        r.sunrise = String.valueOf(sunriseSec);
        r.sunset = String.valueOf(sunsetSec);
        return r;
    }

    /** Caches under the key the cache reads: coordinates to three places, ':', fetch time in ms. */
    private static void cache(double lat, double lng, long ageMs, WeatherResponse r) {
        // The fetch time is backdated by ageMs, so the cache sees an entry of that age; ageMs 0
        // means just fetched.
        WeatherCache.getInstance().entries.put(String.format(Locale.US, "%.3f%.3f:%d", lat, lng,
                System.currentTimeMillis() - ageMs), r);
    }

    /** Wall-clock seconds, as WeatherIconMapper reads them (new Date()) for the day window. */
    private static long nowSec() {
        // Integer division truncates to whole seconds, so this value can trail the mapper's own
        // reading by up to a second if the clock ticks in between.
        return new java.util.Date().getTime() / 1000;
    }

    @Test
    public void calendarHeaderShowsFreshCachedTemperatureAndOpensDetails() {
        // The permissions are granted before the activity is built, so its start path runs as if
        // they were already given.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_CALENDAR, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Sunrise an hour ago and sunset in an hour put now inside the day window, so the day icon
        // is expected.
        cache(LAT, LNG, 0, response(nowSec() - 3600, nowSec() + 3600));
        SliderMainActivity activity = Robolectric.buildActivity(SliderMainActivity.class).setup().get();
        // Lets the posted onPostExecute of the weather load run before the views are read.
        ShadowLooper.idleMainLooper();

        TextView temperature = activity.findViewById(R.id.weatherTemperature);
        TextView icon = activity.findViewById(R.id.weatherCondIcon);
        // isWeatherEnabled wrote its defaults: on, C, kmph.
        assertEquals("C", PrayerPrefs.getStringPref(app, "weather_unit"));
        assertEquals("kmph", PrayerPrefs.getStringPref(app, "windspeed_unit"));
        // 300 K is 26.85 °C, which rounds to 27 and is shown with a degree sign.
        assertEquals("27°", temperature.getText().toString());
        assertEquals(app.getString(R.string.weather_icon_day_800), icon.getText().toString());
        // While a fresh entry is shown, both the temperature and the icon views carry a click
        // listener that starts WeatherDetailsActivity.
        temperature.performClick();
        assertEquals(WeatherDetailsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        icon.performClick();
        assertEquals(WeatherDetailsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        CalendarFragment fragment = (CalendarFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.frame_container);
        // Switching the unit and reloading on the same fragment converts the fresh entry again:
        // 80.33 °F rounds to 80.
        PrayerPrefs.setPreferenceString(app, "weather_unit", "F");
        fragment.loadWeather();
        ShadowLooper.idleMainLooper();
        assertEquals("80°", temperature.getText().toString());

        // An entry older than 20 minutes is not shown: the views stop responding.
        WeatherCache.getInstance().entries.clear();
        // 21 minutes is past the 20-minute lifetime, so loadWeather finds nothing to show and the
        // header views end with no click listeners.
        cache(LAT, LNG, 21 * 60_000, response(nowSec() - 3600, nowSec() + 3600));
        fragment.loadWeather();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.findViewById(R.id.weatherTemperature).hasOnClickListeners());
        assertFalse(activity.findViewById(R.id.weatherCondIcon).hasOnClickListeners());
    }

    @Test
    public void detailsShowTheCachedResponseOrTheErrorToast() {
        PrayerPrefs.setPreferenceString(app, "weather_unit", "C");
        PrayerPrefs.setPreferenceString(app, "windspeed_unit", "kmph");
        // Sunrise is 16 h and sunset 4 h before the reported time: 06:13:20 and 18:13:20 UTC on
        // the same day, shown below as 6:13 am and 6:13 pm.
        WeatherResponse r = response(1700000000L - 16 * 3600, 1700000000L - 4 * 3600);
        r.time = "1700000000"; // Tue 14 Nov 2023 22:13:20 UTC
        r.humidity = 45;
        r.windSpeed = 5;       // m/s
        r.windDirection = 100; // degrees
        cache(LAT, LNG, 0, r);
        // The details screen fills its views from the cache during setup, with no looper idle.
        WeatherDetailsActivity details = Robolectric.buildActivity(WeatherDetailsActivity.class).setup().get();

        assertEquals("Makkah, Saudi Arabia", details.locationView.getText().toString());
        // The reported time 22:13:20 UTC is shown as the day name, then the 12-hour time, then the
        // pm marker, with two spaces before the marker.
        assertEquals(app.getString(R.string.Tue) + " 10:13  " + app.getString(R.string.pm),
                details.dateTimeView.getText().toString());
        // The temperature view holds only the rounded number; the unit label is a separate view.
        assertEquals("27", details.temperatureView.getText().toString());
        assertEquals(app.getString(R.string.weather_unit_celsius), details.temperatureUnitView.getText().toString());
        assertEquals(app.getString(R.string.humidity) + " 45%", details.humidityView.getText().toString());
        // 5 m/s times 3.6 is 18 km/h, and 100° lies in the east sector, which spans 78.75° to
        // 101.25°.
        assertEquals(app.getString(R.string.wind_speed) + " 18 " + app.getString(R.string.wind_speed_kmph) + " "
                + app.getString(R.string.direction_E), details.windSpeedView.getText().toString());
        assertEquals("6:13  am", details.sunriseTimeView.getText().toString());
        assertEquals("6:13  pm", details.sunsetTimeView.getText().toString());
        // The icon mapper compares sunrise and sunset with wall-clock time, and both epoch times
        // here are long past, so the night icon is chosen.
        assertEquals(app.getString(R.string.weather_icon_night_800), details.conditionView.getText().toString());
        assertEquals(app.getString(R.string.weather_desc_800), details.descriptionView.getText().toString());

        PrayerPrefs.setPreferenceString(app, "weather_unit", "F");
        PrayerPrefs.setPreferenceString(app, "windspeed_unit", "mph");
        // A new activity reads the changed units on setup: 300 K gives 80.33 °F, shown as 80, and
        // 5 m/s is about 11.18 mph, shown as 11.
        details = Robolectric.buildActivity(WeatherDetailsActivity.class).setup().get();
        assertEquals("80", details.temperatureView.getText().toString());
        assertEquals(app.getString(R.string.weather_unit_fahrenheit), details.temperatureUnitView.getText().toString());
        assertTrue(details.windSpeedView.getText().toString().contains(" 11 " + app.getString(R.string.wind_speed_mph)));

        WeatherCache.getInstance().entries.clear();
        // With no cached entry the screen shows the error toast, which appears only once the main
        // looper has run.
        Robolectric.buildActivity(WeatherDetailsActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.weather_details_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void iconsListShowsEveryCodeWithItsDayIconThenItsNightIcon() {
        WeatherIconsListActivity activity = Robolectric.buildActivity(WeatherIconsListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.weathericons_iconList);
        ListAdapter adapter = list.getAdapter();
        int codes = WeatherIconMapper.codes.length;
        // Each code appears twice: the first codes.length rows use day icons and the rest use
        // night icons, in the same code order, each with its description.
        assertEquals(148, adapter.getCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            android.view.View row = adapter.getView(i, null, list);
            int code = i % codes;
            int icon = i < codes ? WeatherIconMapper.dayIconResIds[code] : WeatherIconMapper.nightIconResIds[code];
            assertEquals(app.getString(WeatherIconMapper.descriptionResIds[code]),
                    ((TextView) row.findViewById(R.id.weathericons_item_condition)).getText().toString());
            assertEquals(app.getString(icon),
                    ((TextView) row.findViewById(R.id.weathericons_item_icon)).getText().toString());
        }
    }

    @Test
    public void widgetShowsTheCachedTemperatureAndKeepsItWithoutOne() {
        PrayerPrefs.setPreferenceString(app, "weather_unit", "C");
        cache(LAT, LNG, 0, response(nowSec() - 3600, nowSec() + 3600));
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        widgets.setAlwaysRecreateViewsDuringUpdate(true); // a full update replaces the widget, as on a launcher
        // Creating the widget sends its first update, and the idle lets it render the fresh entry
        // as 27°.
        int id = widgets.createWidget(TemperatureWidgetProvider.class, R.layout.widget_temperature_layout);
        ShadowLooper.idleMainLooper();
        assertEquals("27°", ((TextView) widgets.getViewFor(id).findViewById(R.id.widget_temperature)).getText().toString());

        // Without a cached entry an update leaves the widget as it was.
        WeatherCache.getInstance().entries.clear();
        PrayerPrefs.setPreferenceString(app, "weather_unit", "F");
        // With the cache empty and the unit switched to F, an explicit update broadcast for this
        // widget id still shows 27°, not 80° or a blank. Because every full update recreates the
        // views, this shows the provider pushed no new views.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName())
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        ShadowLooper.idleMainLooper();
        assertEquals("27°", ((TextView) widgets.getViewFor(id).findViewById(R.id.widget_temperature)).getText().toString());
    }

    @Test
    public void cacheKeepsAnEntryTwentyMinutesForItsRoundedCoordinates() {
        WeatherResponse r = response(0, 0);
        // Five seconds short of 20 minutes keeps the entry valid while the test runs.
        cache(LAT, LNG, 20 * 60_000 - 5_000, r);
        // 21.4221 and 39.8259 round to the same three decimals as LAT and LNG, so the lookup
        // returns the same instance; 21.423 or 39.827 change the key and miss.
        assertSame(r, WeatherCache.getInstance().getCached(21.4221, 39.8259));
        assertNull(WeatherCache.getInstance().getCached(21.423, LNG));
        assertNull(WeatherCache.getInstance().getCached(LAT, 39.827));

        WeatherCache.getInstance().entries.clear();
        // One millisecond past 20 minutes already counts as expired.
        cache(LAT, LNG, 20 * 60_000 + 1, r);
        assertNull(WeatherCache.getInstance().getCached(LAT, LNG));
        assertTrue(WeatherCache.getInstance().entries.isEmpty()); // the expired entry is dropped
    }

    @Test
    public void iconMapperUsesDayIconsFromSunriseUntilSunset() {
        // Sunrise at now gives day and sunset at now gives night. The two-second offsets keep the
        // other two cases on their side even if the mapper's clock has moved on a second.
        long now = nowSec();
        assertEquals(R.string.weather_icon_day_800, WeatherIconMapper.getIconResource("800", response(now, now + 60)));
        assertEquals(R.string.weather_icon_night_800, WeatherIconMapper.getIconResource("800", response(now - 60, now)));
        assertEquals(R.string.weather_icon_night_800, WeatherIconMapper.getIconResource("800", response(now + 2, now + 60)));
        assertEquals(R.string.weather_icon_day_800, WeatherIconMapper.getIconResource("800", response(now - 60, now + 2)));
        WeatherResponse noWindow = response(0, 0);
        // Without a sunset there is no window, and the day icon is returned.
        noWindow.sunset = null;
        assertEquals(R.string.weather_icon_day_800, WeatherIconMapper.getIconResource("800", noWindow));
        // An unknown code gives -1 by day and by night.
        assertEquals(-1, WeatherIconMapper.getIconResource("999", response(now - 60, now)));
        assertEquals(-1, WeatherIconMapper.getIconResource("999", response(now, now + 60)));
    }

    @Test
    public void windDirectionSectorsAndTemperatureConversions() {
        // There are sixteen sectors of 22.5° centred on the compass points. N reaches up to
        // 11.25°, so 11.2 is N and 11.3 is NNE; N starts again at 348.75°, and 360 wraps to N.
        assertEquals(R.string.direction_N, PrayerPrefs.getWindDirection(0));
        assertEquals(R.string.direction_N, PrayerPrefs.getWindDirection(11.2));
        assertEquals(R.string.direction_NNE, PrayerPrefs.getWindDirection(11.3));
        assertEquals(R.string.direction_S, PrayerPrefs.getWindDirection(180));
        assertEquals(R.string.direction_NNW, PrayerPrefs.getWindDirection(348.7));
        assertEquals(R.string.direction_N, PrayerPrefs.getWindDirection(348.8));
        assertEquals(R.string.direction_N, PrayerPrefs.getWindDirection(360));

        WeatherResponse r = new WeatherResponse();
        // 273.15 K is 0 °C and 32 °F; 233.15 K is -40 on both scales, the point where they meet.
        r.temperatureKelvin = 273.15;
        assertEquals(0, r.getTemperatureCelsius(), 1e-9);
        assertEquals(32, r.getTemperatureFahrenheit(), 1e-9);
        r.temperatureKelvin = 233.15;
        assertEquals(-40, r.getTemperatureCelsius(), 1e-9);
        assertEquals(-40, r.getTemperatureFahrenheit(), 1e-9);
    }
}
