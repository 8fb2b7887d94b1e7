package app.prayer.calendar;

import android.content.DialogInterface;
import android.widget.EditText;

public class CityNameSearchListener implements DialogInterface.OnClickListener {
	public final EditText cityInput;
	public final CalendarFragment fragment;

	public CityNameSearchListener(CalendarFragment fragment, EditText cityInput) {
		this.fragment = fragment;
		this.cityInput = cityInput;
	}

	/**
	 * The typed text, possibly empty, goes unchanged to CityLookupTask as its only argument.
	 */
	public void onClick(DialogInterface dialog, int which) {
		String cityName = this.cityInput.getText().toString();
		this.fragment.new CityLookupTask(this.fragment.getActivity()).execute(new String[]{cityName});
	}
}
