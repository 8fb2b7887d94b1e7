/*
 * Lists every weather icon with its condition description, first each day icon and then each night
 * icon, one row per condition code. The day, night and description arrays of WeatherIconMapper are
 * read by the same index as codes, so each must be at least as long as codes.
 */
package com.melrozo.prayertimes.calendars;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.prayer.calendar.PrayerPrefs;
import app.weather.WeatherIconItem;
import app.weather.WeatherIconMapper;
import app.weather.WeatherIconsAdapter;

import com.melrozo.prayertimes.R;

import java.util.ArrayList;

public class WeatherIconsListActivity extends AppCompatActivity {
    public ListView iconList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String theme = PrayerPrefs.getStringPref(this, "app_theme");
        int themeRes = R.style.AppTheme;
        if ("Pink".equals(theme)) { themeRes = R.style.AppThemePink; }
        else if ("Blue".equals(theme)) { themeRes = R.style.AppThemeBlue; }
        else if ("Purple".equals(theme)) { themeRes = R.style.AppThemePurple; }
        else if ("Gold".equals(theme)) { themeRes = R.style.AppThemeGold; }
        setTheme(themeRes);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_icons_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        int[] descriptions = WeatherIconMapper.descriptionResIds;
        ArrayList<WeatherIconItem> items = new ArrayList<WeatherIconItem>();
        // With 10 codes the list holds 20 rows: rows 0 to 9 use day icons and rows 10 to 19 the
        // night icons in the same order.
        int count = WeatherIconMapper.codes.length;
        for (int i = 0; i < count; i++) {
            WeatherIconItem item = new WeatherIconItem();
            item.conditionResId = descriptions[i];
            item.iconResId = WeatherIconMapper.dayIconResIds[i];
            items.add(item);
        }

        for (int i = 0; i < count; i++) {
            WeatherIconItem item = new WeatherIconItem();
            item.conditionResId = descriptions[i];
            item.iconResId = WeatherIconMapper.nightIconResIds[i];
            items.add(item);
        }

        iconList = (ListView) findViewById(R.id.weathericons_iconList);
        // With no codes both loops add nothing, and the list gets no adapter.
        if (items.size() > 0) {
            WeatherIconsAdapter iconAdapter = new WeatherIconsAdapter(this, items);
            iconList.setAdapter(iconAdapter);
        }
    }
}
