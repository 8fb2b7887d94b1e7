package app.prayer.calendar;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import app.prayer.ui.model.DeviceCalendar;

import com.melrozo.prayertimes.R;

import java.util.List;

/**
 * Binds one checkbox row per calendar record.
 */
public class CalendarListAdapter extends BaseAdapter {
	public List<DeviceCalendar> calendars;
	public Context context;

	public CalendarListAdapter(Context context, List<DeviceCalendar> calAccs) {
		this.context = context;
		this.calendars = calAccs;
	}

	public int getCount() {
		return this.calendars.size();
	}

	public Object getItem(int position) {
		return this.calendars.get(position);
	}

	/**
	 * Ids are positions, so they change whenever the list changes.
	 */
	public long getItemId(int position) {
		return (long) position;
	}

	/**
	 * Rows may be recycled, so the checked state, text, tag and colour are all set on every call.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.select_calendars_list_item, null);
		}
		DeviceCalendar calAcc = this.calendars.get(position);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
		// The selection is a comma-separated id list. It is re-read for each row, so the boxes
		// follow the latest saved choice.
		String[] selectedCals = preferences.getString("selected_calendars", "").split(",");
		boolean flag = false;
		if (selectedCals != null) {
			String[] ids = selectedCals;
			int count = ids.length;
			for (int index = 0; index < count; index++) {
				// Exact, case-sensitive match of the id against each stored id.
				if (calAcc.id.equals(ids[index])) {
					flag = true;
					break;
				}
			}
		}
		CheckBox calCheckBox = (CheckBox) view.findViewById(R.id.calendar_item);
		calCheckBox.setChecked(flag);
		calCheckBox.setText(calAcc.displayName);
		// The tag carries the id for later lookup. The colour rect's background must be a
		// GradientDrawable, or the cast on the next line fails; it is mutated so that rows made
		// from the same resource keep their own colours.
		calCheckBox.setTag(calAcc.id);
		((GradientDrawable) view.findViewById(R.id.calendar_color_rect).getBackground().mutate()).setColor(calAcc.color);
		return view;
	}
}
