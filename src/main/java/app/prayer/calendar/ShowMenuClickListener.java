/*
 * Click handler that builds and shows the fragment's date-picker dialog on each click, the same
 * action as ShowDialogClickListener.
 */
package app.prayer.calendar;

import android.view.View;

public class ShowMenuClickListener implements View.OnClickListener {
	public final CalendarFragment fragment;

	public ShowMenuClickListener(CalendarFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View view) {
		this.fragment.createDatePickerDialog().show();
	}
}
