/*
 * Writes the cached temperature for one location into a home-screen widget, as an AsyncTask.
 * doInBackground reads WeatherCache off the UI thread and passes on only a response whose status
 * is "Success". onPostExecute formats the value in the chosen unit into the widget's RemoteViews.
 * It then pushes those views with AppWidgetManager.updateAppWidget for the stored widget id. When
 * no usable response is found, the widget is left as it was.
 */
package app.weather;

import android.appwidget.AppWidgetManager;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import com.melrozo.prayertimes.R;

import java.util.List;
import java.util.Locale;

public class WidgetTemperatureTask extends AsyncTask<String, Void, WeatherResponse> {

    public RemoteViews remoteViews;
    public double latitude, longitude;
    public int widgetId;
    public AppWidgetManager appWidgetManager;
    public String unit;

    public WidgetTemperatureTask(int widgetId, AppWidgetManager appWidgetManager, RemoteViews remoteViews, double latitude, double longitude, String unit) {
        this.remoteViews = remoteViews;
        this.latitude = latitude;
        this.longitude = longitude;
        this.widgetId = widgetId;
        this.appWidgetManager = appWidgetManager;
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
        // Any exception in the update is swallowed, so the widget keeps its previous contents.
        if (data != null)
            try {
                if ("Success".equals(data.status)) {
                    List<WeatherCondition> conditions = data.conditions;

                    WeatherCondition condition = null;
                    if (conditions != null && !conditions.isEmpty()) {
                        condition = conditions.get(0);
                    }


                    double fahrenheit = data.getTemperatureFahrenheit();
                    double celsius = data.getTemperatureCelsius();

                    // Only "C" gives Celsius; anything else, null included, gives Fahrenheit.
                    double temp = "C".equals(unit) ? celsius : fahrenheit;

                    // Rounded to a whole number: 300 K is 26.85 °C or 80.33 °F, shown as "27°" or
                    // "80°".
                    remoteViews.setTextViewText(R.id.widget_temperature, String.format(Locale.US, "%.00f", temp) + "°");


                    // Changes to the RemoteViews reach the widget only through this call; without
                    // it the new text would not appear.
                    appWidgetManager.updateAppWidget(widgetId, remoteViews);
                }
            } catch (Exception ignored) {
            }


    }
}
