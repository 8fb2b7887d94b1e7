/*
 * Process-wide holder, reached through the lazily created getInstance(), for a map from a date key
 * to that date's timetable strings.
 */
package app.prayer.calendar;

import java.util.ArrayList;
import java.util.HashMap;

public class TimetableCache {
	public static TimetableCache instance;
	public HashMap<String, ArrayList<String>> timetableByDate = null;

	/**
	 * Created on first call and kept; timetableByDate stays null until someone fills it.
	 */
	public static TimetableCache getInstance() {
		if (instance == null) {
			instance = new TimetableCache();
		}
		return instance;
	}
}
