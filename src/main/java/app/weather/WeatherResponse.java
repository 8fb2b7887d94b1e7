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
	 * The name of the city.
	 */
	public String city;
	/**
	 * The main description string.
	 */
	public String description;
	/**
	 * Barometric pressure.
	 */
	public double pressure;
	/**
	 * Temperature in <b>Kelvin</b>.
	 */
	public double temperatureKelvin;
	/**
	 * Longitude.
	 */
	public double longitude;
	/**
	 * Latitude.
	 */
	public double latitude;

	/**
	 * Epoch seconds as a decimal string; WeatherIconMapper multiplies it by 1000 before comparing
	 * with the clock.
	 */
	public String requestTime;

	public String expiryTime;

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
