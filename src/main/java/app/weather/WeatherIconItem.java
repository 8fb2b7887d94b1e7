/*
 * Pairs a condition label string id with its icon string id.
 */
package app.weather;

public class WeatherIconItem {
    public int conditionResId;
    public int iconResId;
}
