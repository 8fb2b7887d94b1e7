/*
 * Shows the donations screen under the theme stored in the "app_theme" preference. Activity
 * results are handed on to a fragment tagged "donationsFragment" when one is attached.
 */
package com.melrozo.prayertimes.calendars;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.prayer.calendar.PrayerPrefs;

import com.melrozo.prayertimes.R;

import java.util.Objects;

public class DonationsActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        String theme = PrayerPrefs.getStringPref(this, "app_theme");
        int themeRes = R.style.AppTheme;
        if ("Pink".equals(theme)) { themeRes = R.style.AppThemePink; }
        else if ("Blue".equals(theme)) { themeRes = R.style.AppThemeBlue; }
        else if ("Purple".equals(theme)) { themeRes = R.style.AppThemePurple; }
        else if ("Gold".equals(theme)) { themeRes = R.style.AppThemeGold; }
        // The theme is set before super.onCreate and setContentView so the layout inflates with
        // that style. A missing or unknown "app_theme" value keeps the default AppTheme.
        setTheme(themeRes);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.donations_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        FragmentManager fm = getSupportFragmentManager();
        Objects.requireNonNull(fm);
        fm.beginTransaction()
                .commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pass the activity result to the fragment.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("donationsFragment");
        // When no fragment holds that tag, the result goes no further than the base class.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
