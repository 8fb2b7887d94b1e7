/*
 * Reads and writes default SharedPreferences to manage recent locations. Recent entries live in
 * numbered slots from 1 to recent_loc_count, under keys such as loc_location_long, loc_location,
 * loc_latitude and loc_longitude with the slot number appended. Picking an entry copies that slot
 * into the same keys without a number, which hold the current location. The fragment's calendar is
 * then cleared and repopulated, and weather reloads.
 */
package app.prayer.calendar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.melrozo.prayertimes.R;

import java.io.IOException;

/**
 * Handles the location menu: 0 starts a LocationUpdateTask, 1 asks for a city name, and 2 lists
 * recent locations. Other values do nothing.
 */
public class LocationOptionsListener implements DialogInterface.OnClickListener {
    public final CalendarFragment fragment;

    public LocationOptionsListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            this.fragment.new LocationUpdateTask(this.fragment.getActivity(), false).execute(new String[0]);
        } else if (which == 1) {
            CalendarFragment fragment = this.fragment;
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setTitle(R.string.search_by_city_name_title);
            builder.setMessage(R.string.city_name_msg);
            EditText cityInput = new EditText(fragment.getActivity());
            builder.setView(cityInput);
            // The listener keeps the EditText and reads its text only when OK is pressed.
            builder.setPositiveButton(R.string.search_by_city_name_ok, new CityNameSearchListener(fragment, cityInput));
            builder.setNegativeButton(R.string.search_by_city_name_cancel, new CancelClickListener(fragment));
            builder.show();
        } else if (which == 2) {
            SharedPreferences recentPrefs = PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity());
            int count = recentPrefs.getInt("recent_loc_count", 0);
            // A count of 0 gives null, which leads to the "no recent locations" toast instead of
            // an empty list.
            String[] recentLocations = count == 0 ? null : new String[count];
            for (int i = 1; i <= count; i++) {
                // Slot i fills array index i - 1; a missing key shows as an empty string.
                recentLocations[i - 1] = recentPrefs.getString("loc_location_long" + i, "");
            }
            if (recentLocations != null) {
                final String[] recent = recentLocations;
                new AlertDialog.Builder(this.fragment.getActivity()).setTitle(R.string.recent_locations_title).setItems(recentLocations, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface which, int whichItem) {
                        String selectedLong;
                        String currentLong;
                        FragmentActivity activity = LocationOptionsListener.this.fragment.getActivity();
                        // whichItem is 0-based and the slots are 1-based, so item 0 reads keys
                        // ending in 1, such as "loc_location_long1".
                        String selected = recent[whichItem];
                        boolean locationChanged = false;
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                        currentLong = prefs.getString("loc_location_long", "");
                        selectedLong = prefs.getString("loc_location_long" + (whichItem + 1), "");
                        // Nothing is written or redrawn when the chosen entry already equals the
                        // current location, or when its slot is empty.
                        if (!(selected.equals(currentLong) || "".equals(selectedLong))) {
                            // Coordinates are read with getLong, and a missing key gives 0.
                            long selectedLat = prefs.getLong("loc_latitude" + (whichItem + 1), 0);
                            long selectedLng = prefs.getLong("loc_longitude" + (whichItem + 1), 0);
                            // commit writes synchronously, so the new values are stored before the
                            // calendar is rebuilt below.
                            prefs.edit().putString("loc_location_long", selected).putString("loc_location", prefs.getString("loc_location" + (whichItem + 1), "")).putLong("loc_latitude", selectedLat).putLong("loc_longitude", selectedLng).commit();
                            locationChanged = true;
                        }
                        if (locationChanged) {
                            try {
                                LocationOptionsListener.this.fragment.clearCalendarGrid();
                                LocationOptionsListener.this.fragment.populateCalendar();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            LocationOptionsListener.this.fragment.loadWeather();
                        }
                    }
                }).show();
            } else {
                Toast.makeText(this.fragment.getActivity(), R.string.no_recent_locations_found, Toast.LENGTH_LONG).show();
            }
        }
    }
}
