/*
 * Shows the cached temperature and a weather-icon glyph for one location in two labels, as an
 * Android AsyncTask. doInBackground reads WeatherCache off the UI thread and passes on only a
 * response whose status is "Success". onPostExecute runs on the UI thread and writes the
 * temperature in the chosen unit. It then sets the icon of the first condition, as picked by
 * WeatherIconMapper. When nothing usable is found, the click listeners of both labels are removed
 * instead.
 */
package app.weather;

import android.os.AsyncTask;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

public class TemperatureLoadTask extends AsyncTask<String, Void, WeatherResponse> {

    public TextView temperatureView;
    public TextView iconView;
    public double latitude, longitude;
    public String unit;

    public TemperatureLoadTask(TextView temperatureView, TextView iconView, double latitude, double longitude, String unit) {
        this.temperatureView = temperatureView;
        this.iconView = iconView;
        this.latitude = latitude;
        this.longitude = longitude;
        this.unit = unit;
    }


    @Override
    public WeatherResponse doInBackground(String... strings) {

        WeatherResponse data = WeatherCache.getInstance().getCached(latitude, longitude);

        if (data != null && "Success".equals(data.status))
            return data;
        else
            return null;
    }

    @Override
    public void onPostExecute(WeatherResponse data) {
        if (data != null)
            try {
                if ("Success".equals(data.status)) {
                    double fahrenheit = data.getTemperatureFahrenheit();
                    double celsius = data.getTemperatureCelsius();

                    // Only "C" selects Celsius; null or any other unit gives Fahrenheit.
                    double temp = "C".equals(unit) ? celsius : fahrenheit;

                    // %.00f rounds to a whole number: 294.15 K gives 21.0 °C or 69.8 °F, shown as
                    // "21°" or "70°".
                    temperatureView.setText(String.format(Locale.US, "%.00f", temp) + "°");

                    List<WeatherCondition> conditions = data.conditions;

                    if (conditions != null && !conditions.isEmpty()) {
                        String code = conditions.get(0).code;
                        int iconId = WeatherIconMapper.getIconResource(code, data);
                        // -1 means the code is not in the table, so the icon label keeps its old
                        // text; otherwise setText(int) loads the id as a string resource.
                        if (iconId != -1)
                            iconView.setText(iconId);
                    }
                } else {
                    temperatureView.setOnClickListener(null);
                    iconView.setOnClickListener(null);
                }
            } catch (Exception ignored) {
            }
        else {
            // With no usable cache entry neither label reacts to taps any more.
            temperatureView.setOnClickListener(null);
            iconView.setOnClickListener(null);
        }


    }
}
