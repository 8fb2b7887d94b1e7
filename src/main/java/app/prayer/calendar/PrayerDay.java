package app.prayer.calendar;

import java.util.Date;

/**
 * Plain holder for one day's prayer times, the time now and the index of the prayer to highlight.
 */
public class PrayerDay {
	public Date now;
	public int highlightIndex;
	public Date maghribTime;
	public Date fajrTime;
	public Date sunriseTime;
	public Date ishaTime;
	public Date asrTime;
}
