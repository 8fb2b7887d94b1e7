/*
 * Main screen with a toolbar, a navigation drawer list of nine titled items, and a
 * CalendarFragment in frame_container. On create it asks at once for location, calendar and
 * storage access if any of them is missing. Once the answer arrives it replaces the fragment with
 * a fresh CalendarFragment and returns the drawer to the first item. The options menu opens
 * Settings (request 1) and SelectCalendarsActivity (request 9). Only Settings results are
 * forwarded to the fragment in the container.
 */
package com.melrozo.prayertimes.calendars;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import app.prayer.calendar.CalendarFragment;
import app.prayer.calendar.DrawerItem;
import app.prayer.calendar.DrawerListAdapter;
import app.prayer.calendar.PrayerPrefs;

import com.melrozo.prayertimes.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class SliderMainActivity extends AppCompatActivity  implements ActivityCompat.OnRequestPermissionsResultCallback {
    // Nav drawer title
    public CharSequence title;

    // slide menu items
    public String[] navTitles;
    /**
     * Built in the same order as navTitles, so R.array.nav_drawer_items needs at least nine
     * entries or the indexing below throws.
     */
    public ArrayList<DrawerItem> navItems;
    public DrawerListAdapter navAdapter;

    public DrawerLayout drawerLayout;
    public ListView drawerList;
    public Toolbar toolbar;
    /**
     * Index of the first drawer item, whose title is shown alongside the calendar fragment.
     */
    public static final int HOME_POSITION = 0;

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
        setContentView(R.layout.activity_main2);
        // Only a starting value; setTitle below replaces it with the first drawer title.
        title = getTitle();

        navTitles = getResources().getStringArray(R.array.nav_drawer_items);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.list_slidermenu);

        navItems = new ArrayList<DrawerItem>();

        navItems.add(new DrawerItem(navTitles[0], R.drawable.ic_action_go_to_today_white));
        navItems.add(new DrawerItem(navTitles[1], R.drawable.ic_action_location_searching_white));
        navItems.add(new DrawerItem(navTitles[2], R.drawable.ic_action_view_as_list_white));
        navItems.add(new DrawerItem(navTitles[3], R.drawable.ic_action_view_as_list_white));
        navItems.add(new DrawerItem(navTitles[4], R.drawable.ic_action_help_white));
        navItems.add(new DrawerItem(navTitles[5], R.drawable.ic_action_share_white));
        navItems.add(new DrawerItem(navTitles[6], R.drawable.fb_white));
        navItems.add(new DrawerItem(navTitles[7], R.drawable.ic_action_good_white));
        navItems.add(new DrawerItem(navTitles[8], R.drawable.ic_action_favorite_white));


        // Setting the nav drawer list adapter
        navAdapter = new DrawerListAdapter(getApplicationContext(), navItems);
        drawerList.setAdapter(navAdapter);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The setTitle override and the action bar calls below rely on the support action bar, so
        // they must come after this line.
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        // on first time display view for first nav item
        CalendarFragment cal = new CalendarFragment();
        FragmentManager fm = getSupportFragmentManager();
        Objects.requireNonNull(fm);
        // replace swaps out whatever the container already holds, including a fragment restored
        // after recreation, so only this new calendar fragment remains.
        fm.beginTransaction().replace(R.id.frame_container, cal).commit();


        setTitle(navTitles[0]);

        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CALENDAR, Manifest.permission.READ_EXTERNAL_STORAGE};
        // The loop stops at the first missing permission. All three are then requested together,
        // and the answer comes back to onRequestPermissionsResult with code 21.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, 21);
                break;
            }
        }

    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        getSupportActionBar().setTitle(this.title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.settings, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;

            case R.id.menu_settings:
                Intent settingsIntent = new Intent(SliderMainActivity.this,
                        Settings.class);
                // Request code 1 is the one onActivityResult forwards to the fragment. Results for
                // code 9 are left to the base class.
                startActivityForResult(settingsIntent, 1);
                return true;
            case R.id.menu_select_calendars:
                Intent calendersIntent = new Intent(SliderMainActivity.this,
                        SelectCalendarsActivity.class);
                startActivityForResult(calendersIntent, 9);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Settings is started here, so its result code goes on to the calendar fragment.
        if (requestCode == 1) {
            // The fragment found here is the CalendarFragment placed in frame_container, so it
            // receives Settings' result code (100 to 400).
            getSupportFragmentManager().findFragmentById(R.id.frame_container).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 21) {
            HashMap<String, Integer> permissionResults = new HashMap<String, Integer>();
            permissionResults.put(Manifest.permission.ACCESS_FINE_LOCATION, 0);
            permissionResults.put(Manifest.permission.READ_CALENDAR, 0);
            permissionResults.put(Manifest.permission.READ_EXTERNAL_STORAGE, 0);

            for (int i = 0; i < permissions.length; ++i) {
                permissionResults.put(permissions[i], grantResults[i]);
            }

            // reload the calendar and select the first drawer item
            CalendarFragment cal = new CalendarFragment();
            FragmentManager fm = getSupportFragmentManager();
            Objects.requireNonNull(fm);
            fm.beginTransaction().replace(R.id.frame_container, cal).commit();

            // Checks and scrolls to the home item, restores its title, and closes the drawer,
            // matching the screen after a fresh start.
            drawerList.setItemChecked(HOME_POSITION, true);
            drawerList.setSelection(HOME_POSITION);
            setTitle(navTitles[HOME_POSITION]);
            drawerLayout.closeDrawer(drawerList);
        } else {
            // Only code 21 is handled here; every other code goes to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
