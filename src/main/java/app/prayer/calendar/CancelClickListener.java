/*
 * Dialog button handler that cancels its dialog; the fragment given to the constructor is not
 * kept.
 */
package app.prayer.calendar;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.cancel();
	}

	public CancelClickListener(CalendarFragment fragment) {
	}
}
