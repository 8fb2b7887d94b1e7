/*
 * Click handler that refreshes the fragment; an IOException from refresh is only printed.
 */
package app.prayer.calendar;

import android.view.View;

import java.io.IOException;

public class RefreshClickListener implements View.OnClickListener {
	public final CalendarFragment fragment;

	public RefreshClickListener(CalendarFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View view) {
		try {
			this.fragment.refresh();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
