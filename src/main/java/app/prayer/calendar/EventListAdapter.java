package app.prayer.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.prayer.ui.model.CalendarEvent;

import com.melrozo.prayertimes.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class EventListAdapter extends BaseAdapter {
	public Context context;
	public List<CalendarEvent> events;

	public EventListAdapter(Context context, List<CalendarEvent> events) {
		this.context = context;
		this.events = events;
	}

	public int getCount() {
		return this.events.size();
	}

	public Object getItem(int position) {
		return this.events.get(position);
	}

	public long getItemId(int position) {
		return (long) position;
	}

	/**
	 * Rows are recycled, so the text, colour and tag are set on each call.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.calendar_list_event, null);
		}
		TextView eventTextView = (TextView) view.findViewById(R.id.textEvent);
		// Mutated so that rows made from the same resource keep their own swatch colours.
		GradientDrawable eventBackground = (GradientDrawable) view.findViewById(R.id.calendar_event_color_rect).getBackground().mutate();
		CalendarEvent event = this.events.get(position);
		String timeLabel;
		// Hijri entries show title:description, with the text and the swatch both in fixed green
		// (#008000).
		if (event.hijriEvent) {
			timeLabel = event.title + ":" + event.description;
			eventTextView.setTextColor(Color.parseColor("#008000"));
			eventBackground.setColor(Color.parseColor("#008000"));
		} else {
			// A recycled row may come from a Hijri entry, so the text colour is set back.
			eventTextView.setTextColor(Color.BLACK);
			Long startTime = event.begin;
			Long endTime = event.end;
			// The label stays empty for an all-day event or when either bound is null or 0.
			if (event.allDay || startTime == null || endTime == null || startTime.longValue() == 0 || endTime.longValue() == 0) {
				timeLabel = "";
			} else {
				try {
					SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a", Locale.getDefault());
					// DateFormat.format accepts a Long as epoch millis, and the catch covers
					// values it rejects. For example, 13:05 and 14:30 give "01:05 PM - 02:30 PM"
					// in an English locale.
					timeLabel = formatter.format(startTime) + " - " + formatter.format(endTime);
				} catch (IllegalArgumentException e) {
					timeLabel = "";
				}
			}
			// The title follows a colon after the time range, or stands alone when there is no range.
			if (event.title != null) {
				if (!timeLabel.equals("")) {
					timeLabel = timeLabel + ":" + event.title;
				} else {
					timeLabel = event.title;
				}
			}
			// The event colour wins over the calendar colour. When both are 0, the swatch colour
			// is not set here.
			if (event.eventColor != 0) {
				eventBackground.setColor(event.eventColor);
			} else if (event.calendarColor != 0) {
				eventBackground.setColor(event.calendarColor);
			}
		}
		eventTextView.setText(timeLabel);
		eventTextView.setTag(event);
		return view;
	}
}
