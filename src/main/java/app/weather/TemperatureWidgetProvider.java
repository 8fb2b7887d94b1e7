/*
 * For each widget id the system asks to update, builds a new RemoteViews from
 * widget_temperature_layout. It then starts a WidgetTemperatureTask with that id, the manager, the
 * views, the saved latitude and longitude, and the weather_unit preference. Nothing is drawn here;
 * all the work is handed to the task.
 */
package app.weather;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import app.prayer.calendar.PrayerPrefs;

import com.melrozo.prayertimes.R;

/**
 * Home-screen widget showing the cached temperature of the saved location.
 */
public class TemperatureWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int widgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_temperature_layout);
            new WidgetTemperatureTask(widgetId, appWidgetManager, views, PrayerPrefs.getLatitude(context),
                    PrayerPrefs.getLongitude(context), PrayerPrefs.getStringPref(context, "weather_unit")).execute();
        }
    }
}
