/*
 * Settings screen built from R.xml.settings_menu that listens to its own shared preferences while
 * it exists. On open it refreshes the list summary of every key in preferenceKeys. On each change
 * it refreshes the matching summary and sets a result code for the caller: 100, 200, 300 or 400 by
 * group of keys. Choosing "Custom" as a prayer alarm sound opens an audio chooser. The picked
 * file's path is then saved under that key plus "_custom", and pendingPreferenceKey carries the
 * key from the change handler to onActivityResult.
 */
package com.melrozo.prayertimes.calendars;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.common.media.util.MediaFileUtils;
import app.prayer.calendar.PrayerPrefs;

import com.melrozo.prayertimes.R;

import java.util.List;

public class Settings extends PreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Each of these keys also matches a branch of onSharedPreferenceChanged that refreshes its
     * summary, so summaries stay current both on open and on change.
     */
    public static String[] preferenceKeys = new String[] {
        "days_correction",
        "cal_method",
        "asr_method",
        "high_latitude_adjust_method",
        "Fajr_prayertime_notification_alarm_sound_type",
        "Fajr_prayertime_notification_before_after",
        "Dhuhr_prayertime_notification_alarm_sound_type",
        "Dhuhr_prayertime_notification_before_after",
        "Asr_prayertime_notification_alarm_sound_type",
        "Asr_prayertime_notification_before_after",
        "Maghrib_prayertime_notification_alarm_sound_type",
        "Maghrib_prayertime_notification_before_after",
        "Isha_prayertime_notification_alarm_sound_type",
        "Isha_prayertime_notification_before_after",
        "settings_dua_quran_arabic_font_size",
        "settings_dua_hadees_arabic_font_size",
        "settings_dua_quran_translation_font_size",
        "settings_dua_hadees_translation_font_size",
        "weather_unit",
        "windspeed_unit",
        "time_format",
        "app_theme",
        "widget_theme"
    };
    /**
     * Set just before the chooser starts and never cleared, so it always holds the last sound-type
     * key that asked for a custom file.
     */
    public String pendingPreferenceKey = null;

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
        addPreferencesFromResource(R.xml.settings_menu);
        // Registration comes after addPreferencesFromResource because the preference screen exists
        // only from then on; onDestroy undoes it.
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);

        for (String key : preferenceKeys) {
            PrayerPrefs.updateListSummary(this, key);
        }
    }

    @Override
    public void onDestroy() {
        // A closed screen no longer hears changes made elsewhere.
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            String key) {
        // Result codes by branch: 100 for days_correction, 200 for notification_on_off, 300 for
        // calculation and per-prayer notification keys, 400 for prayer_time_off. The last two
        // branches return without setting one.
        int responseCode;
        if ("days_correction".equals(key)) {
            PrayerPrefs.updateListSummary(this, key);
            responseCode = 100;
        } else if ("notification_on_off".equals(key)) {
            PreferenceManager.getDefaultSharedPreferences(
                    Settings.this).getBoolean("notification_on_off",
                    true);
            responseCode = 200;
        } else if ("cal_method".equals(key)
                || "asr_method".equals(key)
                || "high_latitude_adjust_method".equals(key)
                || (key.contains("prayertime_notification_alarm_sound_type") && !key.contains("prayertime_notification_alarm_sound_type_custom"))
                || (key.contains("prayertime_notification_before_after"))) {
            PrayerPrefs.updateListSummary(this, key);
            responseCode = 300;
            // The before_after keys also reach this branch, but only sound-type keys can open the
            // picker.
            if (key.contains("prayertime_notification_alarm_sound_type")) {
                String type = sharedPreferences.getString(key, "");
                if ("Custom".equals(type)) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("audio/*");
                    Intent intentChooser = Intent.createChooser(intent, this.getString(R.string.media_choose_title));
                    pendingPreferenceKey = key;

                    try {
                        PackageManager packageManager = getPackageManager();
                        List<ResolveInfo> infoList =
                                packageManager.queryIntentActivities(intentChooser, 0);
                        // When no app can handle the chooser, an error toast shows instead of a
                        // launch, and the catch below gives the same toast if the launch itself
                        // fails.
                        if (infoList.size() > 0) {
                            startActivityForResult(intentChooser, 1000);
                        } else {
                            Toast.makeText(this, R.string.media_choose_error1, Toast.LENGTH_LONG).show();
                        }
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(this, R.string.media_choose_error1, Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else if ("prayer_time_off".equals(key)) {
            responseCode = 400;
        } else if ("prayertime_notification_on_off".equals(key)) {
            PreferenceManager.getDefaultSharedPreferences(
                    Settings.this).getBoolean(
                    "prayertime_notification_on_off", false);
            // Returns before setResult, so toggling this key keeps whatever result code an earlier
            // change set.
            return;
        } else {
            if (key.contains("font_size") || key.contains("weather_unit") || key.contains("windspeed_unit") || key.contains("time_format") || key.contains("app_theme") || key.contains("widget_theme")) {
                PrayerPrefs.updateListSummary(this, key);
            }
            return;
        }
        // Each qualifying change overwrites the code, so the last one wins: changing
        // days_correction and then cal_method returns 300.
        setResult(responseCode);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000) {
            // Any other result, such as a cancelled pick, shows nothing and stores nothing.
            if (resultCode == RESULT_OK) {
                String path = null;
                // Without READ_EXTERNAL_STORAGE the path stays null and the error toast below is
                // shown.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    path = MediaFileUtils.getPath(
                            getApplicationContext(), data.getData());
                }

                if (path != null && pendingPreferenceKey != null) {
                    // For "Fajr_prayertime_notification_alarm_sound_type" the path is stored under
                    // "Fajr_prayertime_notification_alarm_sound_type_custom".
                    PrayerPrefs.setPreferenceString(this, pendingPreferenceKey + "_custom", path);
                    Toast.makeText(this, R.string.media_choose_success, Toast.LENGTH_LONG).show();
                }
                else {
                    Toast.makeText(this, R.string.media_choose_error2, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
