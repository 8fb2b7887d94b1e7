/*
 * Opens the system location-source settings screen when some activity can handle that intent, with
 * request code 2 so the fragment can tell this result apart. Otherwise the click does nothing.
 */
package app.prayer.calendar;

import android.content.DialogInterface;
import android.content.Intent;

public class LocationSettingsListener implements DialogInterface.OnClickListener {
	public final CalendarFragment fragment;

	public LocationSettingsListener(CalendarFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		Intent callGPSSettingIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
		if (this.fragment.getActivity().getPackageManager().queryIntentActivities(callGPSSettingIntent, 0).size() > 0) {
			this.fragment.startActivityForResult(callGPSSettingIntent, 2);
		}
	}
}
