/*
 * Lists the device calendars, each with a checkbox, and keeps the ids of the checked ones in the
 * comma-separated "selected_calendars" preference. The list is filled only when READ_CALENDAR is
 * granted and at least one calendar comes back; otherwise a toast reports that none were found.
 * Each checkbox click reads the stored string, looks for the box's tag in it, and rewrites the
 * string only when the box's state and the list disagree.
 */
package com.melrozo.prayertimes.calendars;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.prayer.calendar.CalendarListAdapter;
import app.prayer.calendar.PrayerPrefs;
import app.prayer.ui.model.DeviceCalendar;

import com.melrozo.prayertimes.R;

import java.util.List;

public class SelectCalendarsActivity extends AppCompatActivity {
    public ListView calendarsList;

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
        setContentView(R.layout.select_calendars_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Without READ_CALENDAR this stays null, so the toast below covers a denied permission as
        // well as an empty result.
        List<DeviceCalendar> calendars = null;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            calendars = PrayerPrefs.getCalendars(this);
        }

        calendarsList = (ListView) findViewById(R.id.select_calendars_list);
        if (calendars != null && calendars.size() > 0) {
            CalendarListAdapter adapter = new CalendarListAdapter(this, calendars);
            calendarsList.setAdapter(adapter);
        } else {
            Toast.makeText(this, R.string.no_calendars_found, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The view must be a CheckBox whose tag is a String calendar id. A checked box adds the tag
     * when it is not yet listed, and an unchecked box removes it when it is.
     */
    public void onCheckboxClicked(View view) {
        String selectedCalendars = PreferenceManager.getDefaultSharedPreferences(this).getString("selected_calendars", "");
        // Splitting "" yields one empty piece, so the array is never null; a stored ",3,7" gives
        // "", "3" and "7".
        String[] calendars = selectedCalendars.split(",");
        String tag = (String)view.getTag();
        boolean found = false;
        if (calendars != null) {
            for (String cid : calendars) {
                if (tag.equals(cid)) {
                    found = true;
                    break;
                }
            }
        }
        boolean checked = ((CheckBox) view).isChecked();

        // A write happens only when state and list disagree. Checking an id already listed, or
        // unchecking one that is absent, leaves the preference as it is.
        if (checked && !found) {
            // Appending to an empty string gives ",7", so the stored list can start with a comma,
            // which the split above turns into an empty first piece.
            selectedCalendars = selectedCalendars + "," + tag;
            PrayerPrefs.setPreferenceString(this, "selected_calendars", selectedCalendars);
        } else if (!checked && found) {
            // ",1,2," less ",1," leaves ",2,"; readers skip the empty pieces.
            selectedCalendars = ("," + selectedCalendars + ",").replace("," + tag + ",", ",");
            PrayerPrefs.setPreferenceString(this, "selected_calendars", selectedCalendars);
        }
    }
}
