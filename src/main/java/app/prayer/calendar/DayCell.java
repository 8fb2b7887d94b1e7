package app.prayer.calendar;

import app.prayer.ui.model.CachedWeather;

import java.util.List;

/**
 * Plain data for one cell of the month grid; nothing here validates it.
 */
public class DayCell {
	public int dayOfMonth;
	public int dayOfWeek;
	public List<CachedWeather> events;
	public boolean isToday;
	public int month;
	public long timeMillis;
	public int year;
}
