package app.prayer.ui.model;

/**
 * Plain data holder with public mutable fields; statusCode is 0 until set.
 */
public class StoredRecord {
	public String title;
	public String body;
	public int statusCode;
}
