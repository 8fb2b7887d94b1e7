/*
 * Holds one calendar's id, display name and colour.
 */
package app.prayer.ui.model;

/**
 * Plain data holder with public mutable fields; color is 0 until set.
 */
public class DeviceCalendar {
	public String displayName;
	public String id;
	public int color;
}
