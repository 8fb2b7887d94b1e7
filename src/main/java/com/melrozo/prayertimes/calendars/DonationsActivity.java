package com.melrozo.prayertimes.calendars;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import b.b.c.h;
import b.m.a.k;

import app.prayer.calendar.PrayerPrefs;

import com.melrozo.prayertimes.R;

import java.util.Objects;

public class DonationsActivity extends h {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so the layout inflates
        // with it; any stored value other than the four names, including none, keeps AppTheme.
        String theme = PrayerPrefs.getStringPref(this, "app_theme");
        int themeRes = R.style.AppTheme;
        if ("Pink".equals(theme)) { themeRes = R.style.AppThemePink; }
        else if ("Blue".equals(theme)) { themeRes = R.style.AppThemeBlue; }
        else if ("Purple".equals(theme)) { themeRes = R.style.AppThemePurple; }
        else if ("Gold".equals(theme)) { themeRes = R.style.AppThemeGold; }
        setTheme(themeRes);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.donations_activity);
        s().m(true);
        k fm = (k) n();
        Objects.requireNonNull(fm);
        new b.m.a.a_2(fm)
                .d();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pass the activity result to the fragment.
        Fragment fragment = n().b("donationsFragment");
        if (fragment != null) {
            fragment.H(requestCode, resultCode, data);
        }
    }
}
