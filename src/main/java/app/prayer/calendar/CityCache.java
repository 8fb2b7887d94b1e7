package app.prayer.calendar;

import java.util.ArrayList;
import java.util.HashMap;

public class CityCache {
	public static CityCache instance;
	public HashMap<String, ArrayList<String>> citiesByCountry = null;

	/**
	 * Created on first call and kept; citiesByCountry stays null until someone fills it.
	 */
	public static CityCache getInstance() {
		if (instance == null) {
			instance = new CityCache();
		}
		return instance;
	}
}
