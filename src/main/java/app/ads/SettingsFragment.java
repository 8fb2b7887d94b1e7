/*
 * Settings screen built from R.xml.settings_menu that rewrites list summaries and reports changes
 * to its host activity. onCreate applies the saved theme, registers the fragment as a preference
 * change listener and refreshes the summary of each key in PREFERENCE_KEYS; onDestroy unregisters
 * it. onSharedPreferenceChanged refreshes the changed summary, sets a result code for the key's
 * group, and opens an audio chooser when a prayer sound is set to Custom. pendingSoundKey links
 * that chooser to onActivityResult, which stores the picked file path under that key plus the
 * _custom suffix.
 */
package app.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.common.media.util.MediaFileUtils;

import app.prayer.calendar.PrayerPrefs;

import com.melrozo.prayertimes.R;

public class SettingsFragment extends PreferenceFragment implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Use this to read preference keys (populate non-default summary, ...)
	 */
	public static String[] PREFERENCE_KEYS = {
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
	 * Result codes set on the host activity: 100 for days correction, 200 for notification_on_off,
	 * 300 for calculation and per-prayer notification settings, 400 for prayer_time_off. Each
	 * setResult replaces the code set before it.
	 */
	@Override
	public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences,
										  final String key) {
		Preference pref;
		if ("days_correction".equals(key)) {
			// The cast needs this key to be a ListPreference on this screen.
			pref = this.getPreferenceManager().findPreference(key);
			updateSummary((ListPreference) pref);
			getActivity().setResult(100);
		} else if ("notification_on_off".equals(key)) {
			if (PreferenceManager.getDefaultSharedPreferences(getActivity())
					.getBoolean("notification_on_off", true)) {
				getActivity().setResult(200);
			} else {
				getActivity().setResult(200);
			}
		} else if ("cal_method".equals(key)
				|| "asr_method".equals(key)
				|| "high_latitude_adjust_method".equals(key) || (key.contains("prayertime_notification_alarm_sound_type") && !key.contains("prayertime_notification_alarm_sound_type_custom")) || (key.contains("prayertime_notification_before_after"))) {
			// Sound type keys match by substring, so every prayer's key lands here. The _custom
			// keys that hold chosen file paths are left out, and before_after keys also match.
			pref = this.getPreferenceManager().findPreference(key);
			updateSummary((ListPreference) pref);
			getActivity().setResult(300);

			// Only sound type keys can open the chooser. before_after keys stop after the summary
			// update.
			if (key.contains("prayertime_notification_alarm_sound_type")) {
				String customValue = sharedPreferences.getString(key, "");
				// Custom is the list value that asks for a user file. Other values need nothing
				// more.
				if ("Custom".equals(customValue)) {
					Intent dialogIntent = new Intent(Intent.ACTION_GET_CONTENT);
					dialogIntent.setType("audio/*");
					Intent intent = Intent.createChooser(dialogIntent, getString(R.string.media_choose_title));
					// Stored before the chooser opens so onActivityResult knows which prayer the
					// picked file belongs to.
					pendingSoundKey = key;
					try {
						// The chooser is started only if some activity can handle it. If none can,
						// or if starting throws, a toast shows the error.
						if (getActivity().getPackageManager()
								.queryIntentActivities(intent, 0).size() > 0) {
							// Request code 1000 is the code onActivityResult checks for.
							startActivityForResult(intent, 1000);

						} else {
							Toast dialog = Toast.makeText(getActivity(),
									R.string.media_choose_error1,
									Toast.LENGTH_LONG);
							dialog.show();
						}
					} catch (ActivityNotFoundException e) {
						Toast dialog = Toast.makeText(getActivity(),
								R.string.media_choose_error1,
								Toast.LENGTH_LONG);
						dialog.show();
					}

				}
			}

		} else if ("prayer_time_off".equals(key)) {
			getActivity().setResult(400);
		} else if("prayertime_notification_on_off".equals(key)) {
			PreferenceManager.getDefaultSharedPreferences(getActivity())
					.getBoolean("prayertime_notification_on_off", false);
		} else if (key.contains("font_size") || key.contains("weather_unit") || key.contains("windspeed_unit") || key.contains("time_format") || key.contains("app_theme") || key.contains("widget_theme")) {
			// Display settings only refresh their summary and set no result code.
			pref = this.getPreferenceManager().findPreference(key);
			updateSummary((ListPreference) pref);
		}
	}

	/**
	 * Null until a sound key is set to Custom. It is not cleared after a pick, so it keeps the
	 * last such key.
	 */
	public String pendingSoundKey = null;

	/**
	 * Keeps the summary up to and including its first colon, then appends the selected entry. For
	 * example, summary "Method: A" with entry "B" becomes "Method:B". A summary with no colon is
	 * left as it is. The preference and its summary must both be non-null.
	 */
	public void updateSummary(ListPreference listPreference) {
		String titleWithSummary = listPreference.getSummary().toString();
		int start = titleWithSummary.indexOf(":");
		if (start != -1) {
			start = start + 1;
			listPreference.setSummary(titleWithSummary.substring(0, start)
					+ listPreference.getEntry());
		}
	}

	/**
	 * Runs only for request 1000 with RESULT_OK, so a cancelled pick does nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// REQUEST FOR CHOOSING SOUND
		if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
			// SOUND SELECTED
			String path = null;
			// RESOLVE THE PATH ONLY WITH READ PERMISSION
			if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.READ_EXTERNAL_STORAGE") == 0) {
				// A null path, whether from missing read permission or from getPath, leads to the
				// error toast below.
				path = MediaFileUtils.getPath(getActivity(), intent.getData());
			}

			if (path != null && pendingSoundKey != null) {
				// Stored under the sound key plus _custom, for example
				// Fajr_prayertime_notification_alarm_sound_type_custom.
				PrayerPrefs.setPreferenceString(getActivity(), pendingSoundKey + "_custom", path);
				Toast dialog = Toast.makeText(getActivity(),
						R.string.media_choose_success,
						Toast.LENGTH_LONG);
				dialog.show();
			} else {
				Toast dialog = Toast.makeText(getActivity(),
						R.string.media_choose_error2,
						Toast.LENGTH_LONG);
				dialog.show();
			}

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing or unknown theme name falls back to AppTheme.
		String theme = PrayerPrefs.getStringPref(getActivity(), "app_theme");
		int newTheme = R.style.AppTheme;
		if("Pink".equals(theme)) {
			newTheme = R.style.AppThemePink;
		} else if("Blue".equals(theme)) {
			newTheme = R.style.AppThemeBlue;
		} else if("Purple".equals(theme)) {
			newTheme = R.style.AppThemePurple;
		} else if("Gold".equals(theme)) {
			newTheme = R.style.AppThemeGold;
		} else {
			newTheme = R.style.AppTheme;
		}
		// The theme is set on the activity before the preferences are inflated below.
		getActivity().setTheme(newTheme);

		addPreferencesFromResource(R.xml.settings_menu);
		// Registered for the fragment's lifetime. onDestroy removes it.
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);

		// Each listed key must exist in settings_menu as a ListPreference with a summary, or this
		// loop throws.
		for (String preferenceKey : PREFERENCE_KEYS) {
			Preference pref = this.getPreferenceManager().findPreference(
					preferenceKey);
			updateSummary((ListPreference) pref);
		}
	}

	@Override
	public void onDestroy() {
		// A closed screen no longer hears changes made elsewhere.
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
}
