package app.weather;

import java.util.List;

/**
 * A class to model weather information for a specific location.
 *
 */
public class WeatherResponse {

	/**
	 * The list of condition info for the location.
	 */
	public List<WeatherCondition> conditions;
	/**
	 * The time of the reading, in epoch seconds as a decimal string.
	 */
	public String time;
	/**
	 * The main description string.
	 */
	public String description;
	/**
	 * Wind speed in metres per second.
	 */
	public double windSpeed;
	/**
	 * Temperature in <b>Kelvin</b>.
	 */
	public double temperatureKelvin;
	/**
	 * Wind direction in degrees.
	 */
	public double windDirection;
	/**
	 * Humidity in percent.
	 */
	public double humidity;

	/**
	 * Epoch seconds as decimal strings; WeatherIconMapper multiplies them by 1000 before comparing
	 * with the clock.
	 */
	public String sunrise;

	public String sunset;

	public String status; //"Success" when usable

	/**
	 * 300 K gives 26.85 °C.
	 */
	public double getTemperatureCelsius() {
		return temperatureKelvin - 273.15;
	}

	/**
	 * 300 K gives 26.85 × 1.8 + 32 = 80.33 °F.
	 */
	public double getTemperatureFahrenheit() {
		return (temperatureKelvin - 273.15) * 1.8 + 32;
	}
}
