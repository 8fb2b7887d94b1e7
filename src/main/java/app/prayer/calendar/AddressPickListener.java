/*
 * Applies an address picked from a dialog list as the app's current location, then redraws the
 * calendar and reloads weather. The constructor takes two parallel collections: addresses and
 * addressLabels must line up by index, because onClick reads both at whichItem. onClick writes the
 * location and coordinates through PrayerPrefs first. Only after that does the fragment clear its
 * grid, repopulate it and reload weather, so those reads see the new values. A toast ends every
 * click, whether the update worked or failed.
 */
package app.prayer.calendar;

import android.content.DialogInterface;
import android.location.Address;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melrozo.prayertimes.R;

import java.io.IOException;
import java.util.List;

public class AddressPickListener implements DialogInterface.OnClickListener {
    public final String[] addressLabels;
    public final List addresses;
    public final CalendarFragment fragment;

    public AddressPickListener(CalendarFragment fragment, List addresses, String[] addressLabels) {
        this.fragment = fragment;
        this.addresses = addresses;
        this.addressLabels = addressLabels;
    }

    public void onClick(DialogInterface dialog, int whichItem) {
        Fragment fragment = this.fragment;
        // addresses is a raw List, so the element is cast here, outside the try; an entry that is
        // not an Address throws ClassCastException before anything is saved.
        Address address = (Address) this.addresses.get(whichItem);
        boolean locationChanged = false;
        // An IllegalStateException from any of these calls leaves locationChanged false, so
        // nothing is redrawn and the failure toast shows. Writes already made before the exception
        // stay in place.
        try {
            double latitude = address.getLatitude();
            double longitude = address.getLongitude();
            String formattedLocation = PrayerPrefs.formatLocation(latitude, longitude, address.getLocality(), address.getAdminArea(), address.getCountryName(), fragment.getActivity());
            String formattedLocationLong = PrayerPrefs.formatLocationParts(latitude, longitude, address.getLocality(), address.getAdminArea(), address.getCountryName(), fragment.getActivity());
            // The location is added to the recent list before it becomes the current one.
            PrayerPrefs.saveRecentLocation(fragment.getActivity(), formattedLocation, formattedLocationLong, latitude, longitude);
            PrayerPrefs.setLocation(fragment.getActivity(), formattedLocation, formattedLocationLong);
            PrayerPrefs.setLatitude(fragment.getActivity(), latitude);
            PrayerPrefs.setLongitude(fragment.getActivity(), longitude);
            PrayerPrefs.setLocationInitialized(fragment.getActivity(), true);
            locationChanged = true;
        } catch (IllegalStateException e) {
        }
        if (locationChanged) {
            try {
                // An IOException from clearing or repopulating is only printed, and weather still
                // reloads afterwards.
                this.fragment.clearCalendarGrid();
                this.fragment.populateCalendar();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            this.fragment.loadWeather();
        }
        // The label is appended straight after the string resource, with no separator added here.
        Toast.makeText(this.fragment.getActivity(), locationChanged ? this.fragment.getString(R.string.location_updated_to) + this.addressLabels[whichItem] : this.fragment.getString(R.string.could_not_update_location_to) + this.addressLabels[whichItem], Toast.LENGTH_LONG).show();
    }
}
