/*
 * Dialog button handler that cancels its dialog, the same as CancelClickListener; the constructor
 * ignores its fragment.
 */
package app.prayer.calendar;

import android.content.DialogInterface;

public class DialogCancelListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.cancel();
	}

	public DialogCancelListener(CalendarFragment fragment) {
	}
}
