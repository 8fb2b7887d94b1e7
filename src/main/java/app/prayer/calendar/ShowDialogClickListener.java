/*
 * Click handler that builds a new date-picker dialog from the fragment and shows it on each click.
 */
package app.prayer.calendar;

import android.view.View;

public class ShowDialogClickListener implements View.OnClickListener {
	public final CalendarFragment fragment;

	public ShowDialogClickListener(CalendarFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View view) {
		this.fragment.createDatePickerDialog().show();
	}
}
