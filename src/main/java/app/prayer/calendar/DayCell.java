/*
 * Data holder for one calendar grid cell: its grid position, Gregorian and Hijri day numbers,
 * timestamp, today flag and events.
 */
package app.prayer.calendar;

import app.prayer.ui.model.CalendarEvent;

import java.util.List;

public class DayCell {
	public int gridIndex;
	public int hijriMonth;
	public List<CalendarEvent> events;
	public boolean isToday;
	public int gregorianDay;
	public long timeMillis;
	public int hijriDay;
}
