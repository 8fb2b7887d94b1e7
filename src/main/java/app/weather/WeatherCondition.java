package app.weather;

/**
 * A class to model weather condition information.
 *
 */
public class WeatherCondition {
	/**
	 * Condition code, matched against {@link WeatherIconMapper#codes}.
	 */
	public String code;
}
