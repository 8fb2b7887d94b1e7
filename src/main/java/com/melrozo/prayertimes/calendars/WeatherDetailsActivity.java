/*
 * Shows the current weather for the stored location: day and time, sunrise and sunset,
 * temperature, humidity, wind, and a condition icon with its description. A cached response is
 * used when its status is "Success". Otherwise WeatherLoadTask runs, and because its background
 * step returns null, showWeather then shows the error toast. Units follow the "weather_unit" and
 * "windspeed_unit" preferences.
 */
package com.melrozo.prayertimes.calendars;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.prayer.calendar.PrayerPrefs;
import app.weather.WeatherCache;
import app.weather.WeatherCondition;
import app.weather.WeatherIconMapper;
import app.weather.WeatherResponse;

import com.melrozo.prayertimes.R;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class WeatherDetailsActivity extends AppCompatActivity {
    public TextView locationView;
    public TextView dateTimeView;
    public TextView descriptionView;
    public TextView temperatureView;
    public TextView humidityView;
    public TextView windSpeedView;
    public TextView sunriseTimeView;
    public TextView sunsetTimeView;
    public TextView conditionView;
    public TextView sunriseIconView;
    public TextView sunsetIconView;
    public TextView temperatureUnitView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String theme = PrayerPrefs.getStringPref(this, "app_theme");
        int themeRes = R.style.AppTheme;
        if ("Pink".equals(theme)) { themeRes = R.style.AppThemePink; }
        else if ("Blue".equals(theme)) { themeRes = R.style.AppThemeBlue; }
        else if ("Purple".equals(theme)) { themeRes = R.style.AppThemePurple; }
        else if ("Gold".equals(theme)) { themeRes = R.style.AppThemeGold; }
        setTheme(themeRes);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_details_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        locationView = (TextView) findViewById(R.id.weather_location);
        dateTimeView = (TextView) findViewById(R.id.weather_datetime);
        descriptionView = (TextView) findViewById(R.id.weather_description);
        temperatureView = (TextView) findViewById(R.id.weather_temperature);
        temperatureUnitView = (TextView) findViewById(R.id.weather_temperature_unit);
        humidityView = (TextView) findViewById(R.id.weather_humidity);
        windSpeedView = (TextView) findViewById(R.id.weather_windspeed);
        sunriseTimeView = (TextView) findViewById(R.id.weather_sunrise_time);
        sunsetTimeView = (TextView) findViewById(R.id.weather_sunset_time);
        conditionView = (TextView) findViewById(R.id.weather_condicon);
        sunriseIconView = (TextView) findViewById(R.id.weather_sunrise_icon);
        sunsetIconView = (TextView) findViewById(R.id.weather_sunset_icon);
        // The condition, sunrise and sunset views draw their text with this icon font, so the
        // string resources set on them appear as glyphs.
        Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/weathericons.ttf");
        conditionView.setTypeface(tf);
        sunriseIconView.setTypeface(tf);
        sunsetIconView.setTypeface(tf);

        locationView.setText(PrayerPrefs.getLocationLongName(this));
        // Without a stored location nothing is loaded, and the views keep their layout text apart
        // from the location name.
        if (PrayerPrefs.isLocationInitialized(this)) {
            double latt = PrayerPrefs.getLatitude(this);
            double lnt = PrayerPrefs.getLongitude(this);
            WeatherResponse resp = WeatherCache.getInstance().getCached(latt, lnt);
            // A cached response whose status is not "Success" is treated like a missing one.
            if (resp == null || !"Success".equals(resp.status)) {
                new WeatherLoadTask(latt, lnt).execute();
            } else {
                showWeather(resp);
            }
        }
    }

    public void showWeather(WeatherResponse resp) {
        if (resp != null && "Success".equals(resp.status)) {
            Calendar cal = Calendar.getInstance();
            if (resp.time != null) {
                // Seconds since the epoch, so 1700000000 becomes 1700000000000 ms. Without it the
                // current time is used.
                cal.setTimeInMillis(Long.parseLong(resp.time) * 1000L);
            }
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives an index from 0 to 6
            // into dayNames.
            String day = PrayerPrefs.translateDay(PrayerPrefs.dayNames[cal.get(Calendar.DAY_OF_WEEK) - 1], this);
            String time = formatTime(cal);
            // Only this date line passes through translateAmPm; the sunrise and sunset times keep
            // the plain am/pm suffix.
            dateTimeView.setText(day + " " + PrayerPrefs.translateAmPm(time, this));
            if (resp.sunrise != null) {
                sunriseIconView.setText(getString(R.string.wi_sunrise));
                // The same Calendar is reused; the date line is already built, so overwriting its
                // time here is harmless.
                cal.setTimeInMillis(Long.parseLong(resp.sunrise) * 1000L);
                sunriseTimeView.setText(formatTime(cal));
            }
            if (resp.sunset != null) {
                sunsetIconView.setText(getString(R.string.wi_sunset));
                cal.setTimeInMillis(Long.parseLong(resp.sunset) * 1000L);
                sunsetTimeView.setText(formatTime(cal));
            }
            // Any "weather_unit" other than "C", including an unset one, gives Fahrenheit.
            double temperatureVal = 0.0f;
            String temperatureUnit = "";
            // temperature
            if ("C".equals(PrayerPrefs.getStringPref(this, "weather_unit"))) {
                temperatureVal = resp.getTemperatureCelsius();
                temperatureUnit = getString(R.string.weather_unit_celsius);
            } else {
                temperatureVal = resp.getTemperatureFahrenheit();
                temperatureUnit = getString(R.string.weather_unit_fahrenheit);
            }
            // "%.00f" means zero decimals, so 21.6 is shown as "22"; Locale.US keeps the digits
            // and rounding independent of the device locale.
            temperatureView.setText("" + String.format(Locale.US, "%.00f", temperatureVal));
            temperatureUnitView.setText(temperatureUnit);

            humidityView.setText(getString(R.string.humidity) + " "
                    + String.format(Locale.US, "%.00f", resp.humidity) + "%");
            double windSpeedVal = resp.windSpeed;
            String windSpeedUnit = "";
            // Both factors convert from metres per second: 5 becomes 18 km/h, or 11.18 mph, shown
            // as "11". Any value other than "kmph" gives mph.
            if ("kmph".equals(PrayerPrefs.getStringPref(this, "windspeed_unit"))) {
                windSpeedVal = windSpeedVal * 3.6;
                windSpeedUnit = getString(R.string.wind_speed_kmph);
            } else {
                windSpeedVal = windSpeedVal * 2.236941851939;
                windSpeedUnit = getString(R.string.wind_speed_mph);
            }
            String windspeedDirection = getString(PrayerPrefs.getWindDirection(resp.windDirection));
            windSpeedView.setText(
                    getString(R.string.wind_speed) + " "
                            + String.format(Locale.US, "%.00f", windSpeedVal) + " " + windSpeedUnit + " "
                            + windspeedDirection);

            // weather condition (code)
            List<WeatherCondition> conditions = resp.conditions;
            if (conditions != null && !conditions.isEmpty()) {
                // Only the first condition in the list drives the icon and the description.
                WeatherCondition cond = conditions.get(0);
                // -1 means the code has no icon, and the view keeps its previous text.
                int iconId = WeatherIconMapper.getIconResource(cond.code, resp);
                if (iconId != -1) {
                    conditionView.setText(iconId);
                }
                String conditionCode = cond.code;
                int descId = -1;
                int idx = 0;
                // descriptionResIds runs parallel to codes, so the index of the matching code
                // picks the description. An unknown code leaves the description unchanged.
                for (String c : WeatherIconMapper.codes) {
                    if (c.equals(conditionCode)) {
                        descId = WeatherIconMapper.descriptionResIds[idx];
                        break;
                    }
                    idx++;
                }
                if (descId != -1) {
                    descriptionView.setText(descId);
                }

            }
        } else {
            // When the response carries a description, it is appended after a colon to the error
            // text.
            String error = resp != null && resp.description != null ? ":" + resp.description : "";
            Toast.makeText(this, getString(R.string.weather_details_error)
                            + error,
                    Toast.LENGTH_LONG).show();
        }
    }

    public final String formatTime(Calendar cal) {
        // HOUR runs 0 to 11 and is not padded; 0 is shown as 12, so 13:05 shows as "1:05  pm" and
        // 12:30 as "12:30  pm". The suffix already begins with a space.
        int hour = cal.get(Calendar.HOUR) == 0 ? 12 : cal.get(Calendar.HOUR);
        int minute = cal.get(Calendar.MINUTE);
        String str = hour + ":" + (minute < 10 ? ("0" + minute) : (minute + ""))
                + " " + (cal.get(Calendar.AM_PM) == Calendar.AM ? " am" : " pm");
        return str;
    }

    /**
     * Runs when no successful cached response exists. onPostExecute runs on the main thread, so
     * showWeather can update views from there.
     */
    public class WeatherLoadTask extends AsyncTask<String, String, WeatherResponse> {
        public double latitude;
        public double longitude;

        public WeatherLoadTask(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public WeatherResponse doInBackground(String... params) {
            // nothing is loaded; onPostExecute then shows the error message
            return null;
        }

        @Override
        public void onPostExecute(WeatherResponse resp) {
            // Any exception thrown while showing the result is caught and dropped, so the screen
            // simply keeps its current text.
            try {
                showWeather(resp);
            } catch (Exception e) {
            }
        }

    }
}
