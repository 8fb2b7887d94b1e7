package app.prayer.ui.model;

/**
 * lastFetch and cacheStart are boxed Long, so they stay null when unset, unlike the int fields.
 */
public class CachedWeather {

	public int version;

	public boolean imperial;
	public String locale;
	public String timezone;

	public boolean daytime;

	public String source;

	public int precision;

	public String units;

	public Long lastFetch;
	public Long cacheStart;

	public int cacheExpiry;
}
