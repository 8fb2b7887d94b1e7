/*
 * Data holder for one entry in the day's event list: either a device calendar event, or a Hijri
 * entry flagged by hijriEvent.
 */
package app.prayer.ui.model;

/**
 * end and begin are boxed Long, so they stay null when unset, unlike the int fields.
 */
public class CalendarEvent {

	public int accessLevel;

	public boolean allDay;
	public String eventTimezone;
	public String eventId;

	public boolean hijriEvent;

	public String title;

	public int calendarColor;

	public String description;

	public Long end;
	public Long begin;

	public int eventColor;
}
