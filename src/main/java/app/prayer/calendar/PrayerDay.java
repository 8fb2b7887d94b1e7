package app.prayer.calendar;

import java.util.Date;

/**
 * Plain holder for one day's prayer times and its dayOfYear.
 */
public class PrayerDay {
	public Date asrTime;
	public int dayOfYear;
	public Date dhuhrTime;
	public Date fajrTime;
	public Date maghribTime;
	public Date sunriseTime;
	public Date date;
}
