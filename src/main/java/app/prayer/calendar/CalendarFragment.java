/*
 * Draws one Gregorian month into a fixed grid of 35 day cells, labels each cell with its Hijri
 * day, marks days that have Hijri observances or device calendar instances, and shows prayer times
 * and an event list for the selected day. populateCalendar does the core work. It loads the
 * month's calendar provider instances into the events field, then walks displayedCalendar from day
 * 1 to the next month's day 1, tagging each cell with a DayCell and a touch listener. At the end
 * it steps displayedCalendar back one month and selects either today or day 1. Nearly every
 * trigger runs clearCalendarGrid before populateCalendar: lifecycle hooks, activity results, date
 * picks and location updates. Without the clear, cells the new month does not reach would keep the
 * old month's text, tag and touch listener. Location comes from the LocationManager callback or
 * from LocationUpdateTask, is named through the Geocoder and saved through PrayerPrefs, and the
 * grid and weather are then redrawn.
 */
package app.prayer.calendar;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Instances;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.prayer.ui.model.CalendarEvent;
import app.prayer.ui.model.DeviceCalendar;
import app.weather.TemperatureLoadTask;

import com.melrozo.prayertimes.R;
import com.melrozo.prayertimes.calendars.WeatherDetailsActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** {@linkplain Fragment} subclass showing the Gregorian/Hijri month grid, prayer times and events. */

public class CalendarFragment extends Fragment implements LocationListener {
    /**
     * The last date reported by the date picker. createDatePickerDialog and dateSetListener write
     * these fields, but this class never reads them back.
     */
    public int selectedYear, selectedMonth, selectedDay;
    /**
     * Null until populateCalendar first copies today's date and time into it; refresh sets it back
     * to null to return to today. After populateCalendar returns, it sits on day 1 of the
     * displayed month and keeps the time of day it was created with. It is mutated in place while
     * the grid is walked, so other code must clone it before changing it.
     */
    public Calendar displayedCalendar = null;
    /**
     * Re-read from the "days_correction" preference for every drawn day. A value that is not an
     * integer makes Integer.parseInt throw and stops the drawing.
     */
    public int daysCorrection = 0;
    /**
     * Assigned in onActivityCreated when fine location is granted, or lazily in fetchGpsLocation.
     * onDestroy only unregisters when it is non-null.
     */
    public LocationManager locationManager = null;
    /**
     * The displayed month's provider instances, ordered by begin time. It is replaced only when
     * READ_CALENDAR is granted; otherwise it is left as it was.
     */
    public List<CalendarEvent> events;
    public ListView eventList;
    /**
     * The DayCell whose grid cell currently has the pressed background. populateCalendar resets it
     * to null before redrawing and sets it again through selectCell. onOptionsItemSelected reads
     * its timeMillis to prefill a new event.
     */
    public DayCell selectedCell;

    /**
     * dayCellIds, dayTextIds and dayAltTextIds are parallel: index j names one cell of a 5-by-7
     * grid with Sunday in column 0. populateCalendar wraps j from 35 back to 0, so a month needing
     * a sixth row puts its last days into the empty leading cells of the first row. For example, a
     * 31-day month starting on Saturday (j = 6) puts day 30 at j = 0 and day 31 at j = 1.
     */
    public static final int[] dayCellIds = new int[]{
            R.id.tableRowL21, R.id.tableRowL22, R.id.tableRowL23, R.id.tableRowL24,
            R.id.tableRowL25, R.id.tableRowL26, R.id.tableRowL27,
            R.id.tableRowL31, R.id.tableRowL32, R.id.tableRowL33, R.id.tableRowL34,
            R.id.tableRowL35, R.id.tableRowL36, R.id.tableRowL37,
            R.id.tableRowL41, R.id.tableRowL42, R.id.tableRowL43, R.id.tableRowL44,
            R.id.tableRowL45, R.id.tableRowL46, R.id.tableRowL47,
            R.id.tableRowL51, R.id.tableRowL52, R.id.tableRowL53, R.id.tableRowL54,
            R.id.tableRowL55, R.id.tableRowL56, R.id.tableRowL57,
            R.id.tableRowL61, R.id.tableRowL62, R.id.tableRowL63, R.id.tableRowL64,
            R.id.tableRowL65, R.id.tableRowL66, R.id.tableRowL67
    };
    /**
     * Holds the Gregorian day number text for each grid cell, in the same order as dayCellIds.
     */
    public static final int[] dayTextIds = new int[]{
            R.id.Text21, R.id.Text22, R.id.Text23, R.id.Text24,
            R.id.Text25, R.id.Text26, R.id.Text27,
            R.id.Text31, R.id.Text32, R.id.Text33, R.id.Text34,
            R.id.Text35, R.id.Text36, R.id.Text37,
            R.id.Text41, R.id.Text42, R.id.Text43, R.id.Text44,
            R.id.Text45, R.id.Text46, R.id.Text47,
            R.id.Text51, R.id.Text52, R.id.Text53, R.id.Text54,
            R.id.Text55, R.id.Text56, R.id.Text57,
            R.id.Text61, R.id.Text62, R.id.Text63, R.id.Text64,
            R.id.Text65, R.id.Text66, R.id.Text67
    };
    /**
     * Holds the Hijri day number text for each grid cell, in the same order as dayCellIds.
     */
    public static final int[] dayAltTextIds = new int[]{
            R.id.Text21a, R.id.Text22a, R.id.Text23a, R.id.Text24a,
            R.id.Text25a, R.id.Text26a, R.id.Text27a,
            R.id.Text31a, R.id.Text32a, R.id.Text33a, R.id.Text34a,
            R.id.Text35a, R.id.Text36a, R.id.Text37a,
            R.id.Text41a, R.id.Text42a, R.id.Text43a, R.id.Text44a,
            R.id.Text45a, R.id.Text46a, R.id.Text47a,
            R.id.Text51a, R.id.Text52a, R.id.Text53a, R.id.Text54a,
            R.id.Text55a, R.id.Text56a, R.id.Text57a,
            R.id.Text61a, R.id.Text62a, R.id.Text63a, R.id.Text64a,
            R.id.Text65a, R.id.Text66a, R.id.Text67a,
    };
    /**
     * Six prayer time cells, filled in order from the prayer time list once its index 4 entry is
     * removed. A highlight index selects the same position here and in prayerHeaderCellIds.
     */
    public static final int[] prayerCellIds = new int[]{
            R.id.Text12pr, R.id.Text22pr,
            R.id.Text32pr, R.id.Text42pr,
            R.id.Text52pr, R.id.Text62pr
    };
    /**
     * Header cells that run parallel to prayerCellIds, so both arrays must stay the same length
     * and in the same order.
     */
    public static final int[] prayerHeaderCellIds = new int[]{
            R.id.Text11pr, R.id.Text21pr,
            R.id.Text31pr, R.id.Text41pr,
            R.id.Text51pr, R.id.Text61pr
    };

    public CalendarFragment() {
        // Required empty public constructor
    }


    /**
     * The parameters follow the DayCell fields stored by populateCalendar. gregDay is the
     * Gregorian day of the displayed month. Hijri day 1 reads moonPhaseNames[0].
     */
    public void showDayDetails(int gregDay, int hijriDay, int hijriMonth, boolean isToday) throws IOException {

        // highlight date specific prayer
        TextView textClick = (TextView) getActivity().findViewById(R.id.PrayerTimeDayHeader);

        // Hijri day 1 maps to array slot 0, so hijriDay must lie between 1 and the length of
        // moonPhaseNames, or the lookup throws.
        TextView moonOfTheDay = (TextView) getActivity().findViewById(R.id.moon_phase);
        moonOfTheDay.setText(getActivity().getString(PrayerPrefs.moonPhaseNames[hijriDay - 1]));

        final TextView updateLocationBtn = (TextView) getActivity().findViewById(R.id.PrayerTimeLocationHeader);
        final View prayerTimeDetails = getActivity().findViewById(R.id.PrayerTimeDetails);

        // The clone lets the day be set without moving displayedCalendar, which populateCalendar
        // walks and later restores. Before the first populateCalendar, the current date is used
        // instead.
        Calendar calForPrayer = null;
        if (displayedCalendar != null) {
            calForPrayer = (Calendar) displayedCalendar.clone();
            calForPrayer.set(Calendar.DATE, gregDay);
        } else {
            calForPrayer = Calendar.getInstance();
        }
        // DAY_OF_WEEK runs from 1 for Sunday, hence the -1. MONTH is zero-based and indexes
        // monthNames directly, and hijriMonth indexes hijriMonthNames as given. Example: a Sunday
        // on Gregorian day 5 with Hijri day 12 gives "<day name> <month name> 5/<Hijri month name>
        // 12".
        String headerText = PrayerPrefs.translateDay(PrayerPrefs.dayNames[calForPrayer.get(Calendar.DAY_OF_WEEK) - 1], getActivity()) + " " + PrayerPrefs.translateMonth(PrayerPrefs.monthNames[calForPrayer.get(Calendar.MONTH)], getActivity()) + " " + gregDay + "/" + PrayerPrefs.translateHijriMonth(HijriCalendar.hijriMonthNames[hijriMonth], getActivity()) + " " + hijriDay;

        textClick.setText(headerText);

        if (isToday) {
            textClick.setTypeface(null, Typeface.BOLD);
        } else {
            textClick.setTypeface(null, Typeface.NORMAL);
        }

        Context ctx = getActivity();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);

        // With prayer times switched off, the method returns before the location label and its
        // click listener are set. The location header stays visible only when a location is
        // already initialized.
        boolean timesOff = prefs.getBoolean("prayer_time_off", false);
        if (timesOff) {
            if (!PrayerPrefs.isLocationInitialized(ctx))
                updateLocationBtn.setVisibility(View.GONE);
            prayerTimeDetails.setVisibility(View.GONE);
            return;
        } else {
            updateLocationBtn.setVisibility(View.VISIBLE);
            prayerTimeDetails.setVisibility(View.VISIBLE);
        }

        String locationName = PrayerPrefs.getLocationName(ctx);

        updateLocationBtn.setText(locationName);

        // A fresh listener replaces the previous one on every call. The dialog's item choices go
        // to LocationOptionsListener, which receives this fragment.
        updateLocationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.update_location_title)
                        .setItems(R.array.LocationUpdateMenu, new LocationOptionsListener(CalendarFragment.this));
                builder.show();
            }
        });

        // Without an initialized location, the time cells are not written, and the text from any
        // earlier call stays in place.
        if (PrayerPrefs.isLocationInitialized(ctx)) {


            final TimetableCache timesCache = TimetableCache.getInstance();
            final ArrayList<String> prayerTimesArray = PrayerPrefs.getPrayerTimes(ctx, timesCache, calForPrayer, PrayerPrefs.getStringPref(ctx, "time_format"));

            int count = prayerTimesArray.size();
            // A list with fewer than seven entries leaves the cells and highlights unchanged.
            // After the removal below, exactly six entries remain, one per cell.
            if (count < 7) {
                return;
            }
            // only six cells are shown, the entry at index 4 is left out
            prayerTimesArray.remove(4);


            // Once index 4 is removed from a seven-entry list, six entries remain, matching
            // prayerCellIds.length. For longer lists, only the first six remaining entries are
            // shown.
            Iterator<String> iterator = prayerTimesArray.iterator();

            for (int i = 0; i < prayerCellIds.length; i++) {
                TextView theTextView = (TextView) getActivity().findViewById(prayerCellIds[i]);
                String prayerTime = iterator.next();
                // A view tagged "layout-small" drops everything from the first space onward when
                // the time has an am or pm suffix, so "5:12 am" becomes "5:12". Other layouts pass
                // the full text through translateAmPm.
                if (prayerTimeDetails.getTag() != null && "layout-small".equals(prayerTimeDetails.getTag())) {
                    if (prayerTime.contains(" am") || prayerTime.contains(" pm")) {
                        prayerTime = prayerTime.substring(0, prayerTime.indexOf(" "));
                    }
                    theTextView.setText(prayerTime);
                } else {
                    theTextView.setText(PrayerPrefs.translateAmPm(prayerTime, getActivity()));
                }
            }

            if (isToday) {

                // find out which prayer to highlight
                PrayerDay prayerDay = PrayerPrefs.parsePrayerTimes(prayerTimesArray, PrayerPrefs.getStringPref(ctx, "time_format"));
                // The first check that holds picks the cell, in the order 0, 2, 3, 4, with 5 as
                // the fallback. Cell 1 is never chosen, a null now highlights nothing, and a
                // check whose field is null is skipped. highlightIndex is set to the same number.
                int highlightIndex;
                if (prayerDay.now == null) {
                    highlightIndex = -1;
                } else if (prayerDay.sunriseTime != null && prayerDay.now.before(prayerDay.sunriseTime)) {
                    prayerDay.highlightIndex = 0;
                    highlightIndex = 0;
                } else if (prayerDay.asrTime != null && prayerDay.now.before(prayerDay.asrTime)) {
                    prayerDay.highlightIndex = 2;
                    highlightIndex = 2;
                } else if (prayerDay.maghribTime != null && prayerDay.now.before(prayerDay.maghribTime)) {
                    highlightIndex = 3;
                    prayerDay.highlightIndex = 3;
                } else if (prayerDay.ishaTime != null && prayerDay.now.before(prayerDay.ishaTime)) {
                    prayerDay.highlightIndex = 4;
                    highlightIndex = 4;
                } else {
                    prayerDay.highlightIndex = 5;
                    highlightIndex = 5;
                }
                // Only the chosen cell and its header are changed here. Other cells keep the plain
                // background that clearCalendarGrid or an earlier non-today call gave them.
                if (highlightIndex != -1) {
                    TextView theCell = (TextView) getActivity().findViewById(prayerCellIds[highlightIndex]);
                    TextView headerCell = (TextView) getActivity().findViewById(prayerHeaderCellIds[highlightIndex]);
                    theCell.setBackgroundResource(R.drawable.rectcellhighlightchoc);
                    headerCell.setBackgroundResource(R.drawable.rectcellhighlightchoc);
                }
            } else {
                // A day other than today resets all six cells and headers, which removes any
                // highlight left by an earlier call for today.
                for (int i = 0; i < prayerCellIds.length; i++) {
                    TextView theCell = (TextView) getActivity().findViewById(prayerCellIds[i]);
                    theCell.setBackgroundResource(R.drawable.rectcell2);
                }

                for (int i = 0; i < prayerHeaderCellIds.length; i++) {
                    TextView theCell = (TextView) getActivity().findViewById(prayerHeaderCellIds[i]);
                    theCell.setBackgroundResource(R.drawable.rectcell2);
                }
            }
        }
    }

    /**
     * gridIndex is the index into dayCellIds, not a day number. The new cell gets the
     * pressed background first. The previous cell is reset only when it is a different cell, so
     * touching the same cell again keeps it pressed. A today cell is restored to its highlight
     * rather than the plain background.
     */
    public void selectCell(DayCell dayCell) {
        getActivity().findViewById(dayCellIds[dayCell.gridIndex]).setBackgroundResource(dayCell.isToday ? R.drawable.rectcellhighlightchocp : R.drawable.rectcellp);
        if (selectedCell != null && selectedCell.gridIndex != dayCell.gridIndex) {
            getActivity().findViewById(dayCellIds[selectedCell.gridIndex]).setBackgroundResource(selectedCell.isToday ? R.drawable.rectcellhighlightchoc : R.drawable.rectcell2);
        }
        selectedCell = dayCell;
    }

    /**
     * Runs once from onActivityCreated. It attaches the header, grid and today-button listeners,
     * starts a silent location update while FlagHolder reports no location set, then draws the
     * month and starts the weather load.
     */
    public final void setupViews(Bundle savedInstanceState) throws IOException {


        onViewStateRestored(savedInstanceState);

        // One Typeface loaded from the app's font asset is shared by the moon phase label and the
        // weather condition icon.
        Typeface weatherFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/weathericons.ttf");
        TextView moonOfTheDay = (TextView) getActivity().findViewById(R.id.moon_phase);
        moonOfTheDay.setTypeface(weatherFont);

        TextView weatherCondIcon = (TextView) getActivity().findViewById(R.id.weatherCondIcon);
        weatherCondIcon.setTypeface(weatherFont);

        // force the overflow menu even on devices with a menu key
        try {
            // getDeclaredField throws when the field is absent on the running platform. Every
            // reflection failure is caught below and ignored, which leaves the menu behaviour
            // unchanged.
            ViewConfiguration config = ViewConfiguration.get(getActivity());
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            // Ignore
        }

        clearCalendarGrid();

        // handle slides changes on-top of calendar
        View pager = getActivity().findViewById(R.id.tableLayout1);
        // The swipe handler receives both this fragment and the activity, and it is attached to
        // the grid's container rather than to the individual cells.
        pager.setOnTouchListener(new CalendarSwipeHandler(this, getActivity()));

        TextView textGreg = (TextView) getActivity().findViewById(R.id.textGreg);
        // The click handlers for the two month headers and the today button are separate listener
        // classes, and each one is given this fragment.
        textGreg.setOnClickListener(new ShowDialogClickListener(this));

        TextView textHijList = (TextView) getActivity().findViewById(R.id.textHij);
        textHijList.setOnClickListener(new ShowMenuClickListener(this));

        Button textToday = (Button) getActivity().findViewById(R.id.textToday);
        textToday.setOnClickListener(new RefreshClickListener(this));

        // location not loaded yet: invoke a silent location update
        if (FlagHolder.instance == null) {
            // FlagHolder.instance is a static holder created on first use, so its flag is shared
            // by every instance of this fragment.
            FlagHolder.instance = new FlagHolder();
        }
        if (!FlagHolder.instance.locationSet) {
            // With silent set to true, the task shows no progress dialog and skips the delay. On
            // failure it only shows a dialog when no location was ever set.
            LocationUpdateTask updateTask = new LocationUpdateTask(getActivity(), true);
            updateTask.execute(new String[0]);
        }
        // populateCalendar ends by calling showDayDetails, so prayer times appear as soon as the
        // views are wired.
        populateCalendar();

        loadWeather();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Location updates are registered only while fine location is granted. Otherwise
        // locationManager stays null until fetchGpsLocation creates it.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // register fragment for location updates
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // getting network status
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // The network provider is preferred, and GPS is used only when network is disabled.
            // GPS is chosen even if it is disabled as well.
            String provider = LocationManager.NETWORK_PROVIDER;
            if (!isNetworkEnabled)
                provider = LocationManager.GPS_PROVIDER;
            // The minimum interval is 1000 * 60 * 10 = 600000 ms, or ten minutes, and the minimum
            // distance is 1 metre. Results arrive in onLocationChanged.
            locationManager.requestLocationUpdates(provider,
                    1000 * 60 * 10, 1, this);
        }

        try {
            // An IOException from setupViews is printed and setup stops there, but the options
            // menu is still enabled.
            setupViews(savedInstanceState);
        } catch (IOException e) {
            e.printStackTrace();
        }
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the updates asked for in onActivityCreated.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    /**
     * Resets all 35 cells. Each cell gets the plain background, loses its DayCell tag and loses
     * its touch listener. Removing the listener matters because DayTouchListener casts the tag and
     * reads its fields. The loops also remove the marker views that populateCalendar inserts after
     * child 0 of each row, clear both day texts, empty the event list and reset prayer cell
     * backgrounds. Prayer time text is left in place.
     */
    public final void clearCalendarGrid() {
        for (int elm : dayCellIds) {
            TableLayout grid = (TableLayout) getActivity().findViewById(elm);
            grid.setBackgroundResource(R.drawable.rectcell2);
            grid.setTag(null);
            grid.setOnTouchListener(null);
            // Child 0 is the Gregorian row, which carries the right event marker; child 1 is the
            // Hijri row, which carries the left marker.
            TableRow headRow = (TableRow) grid.getChildAt(0);
            TableRow row1 = (TableRow) grid.getChildAt(1);
            for (int i = 1; i < row1.getChildCount(); i++) {
                row1.removeViewAt(i);
            }
            for (int i = 1; i < headRow.getChildCount(); i++) {
                headRow.removeViewAt(i);
            }
        }


        for (int elm : dayTextIds) {
            TextView theView = (TextView) getActivity().findViewById(elm);
            theView.setText("");
        }

        for (int elm : dayAltTextIds) {
            TextView theView = (TextView) getActivity().findViewById(elm);
            theView.setText("");
        }
        eventList = (ListView) getActivity().findViewById(R.id.EventScroll);
        // Setting a null adapter empties the list until showEvents sets a new one.
        eventList.setAdapter(null);

        for (int elm : prayerCellIds) {
            TextView theCell = (TextView) getActivity().findViewById(elm);
            theCell.setBackgroundResource(R.drawable.rectcell2);
        }

        for (int elm : prayerHeaderCellIds) {
            TextView theCell = (TextView) getActivity().findViewById(elm);
            theCell.setBackgroundResource(R.drawable.rectcell2);
        }
    }


    /**
     * For request 1, the grid is redrawn only on result codes 100, 200, 300 or 400. Request 2
     * starts a visible location update. Requests 3 to 8 redraw whatever the result code. Codes
     * this class starts elsewhere (9, 10 and 13) fall through with no action, though onResume
     * redraws when the fragment resumes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            try {
                if (resultCode == 100 || resultCode == 200 || resultCode == 300 || resultCode == 400) {
                    clearCalendarGrid();
                    populateCalendar();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 2) {
            // invoked when GPS enabled
            LocationUpdateTask updateTask = new LocationUpdateTask(getActivity(), false);
            updateTask.execute(new String[0]);
        } else if (requestCode == 3 || requestCode == 4) {
            // invoked when user updates location

            try {
                clearCalendarGrid();
                populateCalendar();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 6 || requestCode == 8) {
            try {
                clearCalendarGrid();
                populateCalendar();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 7) {
            try {
                clearCalendarGrid();
                populateCalendar();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 5) {
            try {
                clearCalendarGrid();
                populateCalendar();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inflates no items. onOptionsItemSelected still answers menu_calendar_new_event whenever the
     * host menu contains that id.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The insert intent is started only if some activity resolves it; otherwise the user sees
        // a no-calendars toast.
        if (id == R.id.menu_calendar_new_event) {
            Intent intent = new Intent(Intent.ACTION_INSERT)
                    .setData(Events.CONTENT_URI);
            if (getActivity().getPackageManager().queryIntentActivities(intent, 0).size() > 0) {


                // The prefilled event starts at the selected cell's timeMillis and ends 3600 *
                // 1000 = 3600000 ms, or one hour, later. timeMillis keeps the time of day that
                // displayedCalendar was created with, so the start is not midnight. With no cell
                // selected, no times are passed.
                if (selectedCell != null) {
                    intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, selectedCell.timeMillis);
                    intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, selectedCell.timeMillis + 3600 * 1000);

                }
                startActivityForResult(intent, 9);
            } else {
                Toast.makeText(getActivity(), R.string.no_calendars_found, Toast.LENGTH_LONG).show();
            }
            // The new-event item is consumed here; every other item returns false so other
            // handlers can process it.
            return true;
        }

        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(
                R.layout.calendar_activity_main, container, false);
    }


    @Override
    public void onStart() {
        super.onStart();
        ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Every resume clears and redraws the grid and reloads weather, so changes made in other
     * activities appear on return.
     */
    @Override
    public void onResume() {
        super.onResume();

        ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        try {
            clearCalendarGrid();
            populateCalendar();
        } catch (IOException e) {
            e.printStackTrace();
        }
        loadWeather();
    }

    /** retrieve calendar events and dates to show */
    public void populateCalendar() throws IOException {
        String[] hijriMonthNames = HijriCalendar.hijriMonthNames;
        Calendar today = Calendar.getInstance();
        int theYear, theMonth;

        // The first call, and any call after refresh, starts from today's month.
        if (displayedCalendar == null) {
            displayedCalendar = (Calendar) today.clone();
        }
        // The previous selection belongs to the old grid. The redraw ends by selecting a new cell
        // through selectCell.
        selectedCell = null;


        theMonth = displayedCalendar.get(Calendar.MONTH);
        theYear = displayedCalendar.get(Calendar.YEAR);
        TextView textGreg = (TextView) getActivity().findViewById(R.id.textGreg);
        TextView textHij = (TextView) getActivity().findViewById(R.id.textHij);
        Button textToday = (Button) getActivity().findViewById(R.id.textToday);
        // The today button shows today's day number, whatever month is displayed.
        textToday.setText(today.get(Calendar.DATE) + "");
        textGreg.setText(PrayerPrefs.translateMonth(PrayerPrefs.monthNames[theMonth], getActivity()) + " " + theYear);

        // Both headers turn bold only when the displayed month and year are today's.
        if (today.get(Calendar.MONTH) == displayedCalendar.get(Calendar.MONTH) && today.get(Calendar.YEAR) == displayedCalendar.get(Calendar.YEAR)) {
            textGreg.setTypeface(null, Typeface.BOLD);
            textHij.setTypeface(null, Typeface.BOLD);
        } else {
            textGreg.setTypeface(null, Typeface.NORMAL);
            textHij.setTypeface(null, Typeface.NORMAL);
        }


        // The walk starts at day 1 and advances displayedCalendar itself. At the end it is moved
        // back one month, so after this method it stays on day 1 of the displayed month.
        displayedCalendar.set(Calendar.DATE, 1);

        // Midnight of day 1 in the default time zone begins the query window. Adding one month
        // gives midnight of the next month's day 1, so a 30-day month yields a window of exactly
        // 30 days.
        Calendar now = (Calendar) displayedCalendar.clone();
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);


        // populate all calendars if not initialized
        boolean isCalendarEventAllowed = (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED);
        // Without READ_CALENDAR, the whole provider block is skipped. Only Hijri entries then mark
        // days, apart from any list left in this.events earlier.
        if (isCalendarEventAllowed) {
            FragmentActivity jActivity = getActivity();
            String is_calendars_loaded = PreferenceManager.getDefaultSharedPreferences(jActivity).getString("is_calendars_loaded", "");

            // On the first run with calendar permission, every calendar from getCalendars is
            // selected: their ids are joined with a trailing comma, such as "1,3,". The
            // flag stops this from running again, so a later empty selected_calendars stays empty.
            if ("".equals(is_calendars_loaded)) {
                List<DeviceCalendar> dbRecords = PrayerPrefs.getCalendars(jActivity);
                String calendars = "";
                if (dbRecords != null) {
                    for (DeviceCalendar dta : dbRecords) {
                        calendars = calendars + dta.id + ",";
                    }
                }

                PrayerPrefs.setPreferenceString(jActivity, "selected_calendars", calendars);
                PrayerPrefs.setPreferenceString(jActivity, "is_calendars_loaded", "true");

            }
            List<CalendarEvent> events = null;
            Context localContext = getActivity();
            events = new ArrayList<CalendarEvent>();
            long startMillis;
            long endMillis;

            //Get start of current month
            startMillis = now.getTimeInMillis();

            //Get start of the next month
            now.add(Calendar.MONTH, 1);
            endMillis = now.getTimeInMillis();

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(localContext);


            // The stored list ends with a comma. split drops the trailing empty piece, and blank
            // pieces are skipped, so "1,3," yields the ids 1 and 3.
            String selected_calendars = preferences.getString("selected_calendars", "");


            if (selected_calendars != null && !"".equals(selected_calendars.trim())) {

                String[] split = selected_calendars.split(",");

                List<String> params = new ArrayList<>();
                for (String s : split) {
                    if (s != null && !"".equals(s.trim())) {
                        params.add(s);
                    }

                }


                if (params.size() > 0) {
                    int placeholderCount = params.size();
                    if (placeholderCount < 1) {
                        throw new RuntimeException("No placeholders");
                    }
                    // Builds one "?" per id, with a capacity of exactly 2n-1 characters. Two ids
                    // give "calendar_id IN (?,?) ". The ids themselves travel as selection
                    // arguments rather than inside the SQL text.
                    StringBuilder placeholdersBuilder = new StringBuilder(placeholderCount * 2 - 1);
                    placeholdersBuilder.append("?");
                    for (int k = 1; k < placeholderCount; k++) {
                        placeholdersBuilder.append(",?");
                    }
                    String SELECTION_QUERY = "calendar_id IN (" + placeholdersBuilder.toString() + ") ";

                    String[] SELECTION_ARGS = new String[params.size()];
                    int i = 0;
                    for (String item : params) {
                        SELECTION_ARGS[i++] = item;
                    }

                    // The Instances URI takes the window's begin and end millis as path segments,
                    // and the provider expands recurring events into separate instances within
                    // that range. Rows come back sorted by BEGIN ascending.
                    Uri.Builder eventsUriBuilder = CalendarContract.Instances.CONTENT_URI.buildUpon();
                    ContentUris.appendId(eventsUriBuilder, startMillis);
                    ContentUris.appendId(eventsUriBuilder, endMillis);
                    ContentResolver cr = localContext.getContentResolver();
                    Cursor cur = cr.query(eventsUriBuilder.build(), new String[]{
                            Instances.EVENT_ID, Instances.CALENDAR_ID,
                            Instances.TITLE, Instances.DESCRIPTION,
                            Instances.EVENT_TIMEZONE, Instances.EVENT_COLOR,
                            Instances.BEGIN, Instances.END,
                            Instances.ALL_DAY, Instances.CALENDAR_COLOR,
                            Instances.CALENDAR_ACCESS_LEVEL

                    }, SELECTION_QUERY, SELECTION_ARGS, Instances.BEGIN + " ASC");
                    // A null cursor leaves the month with an empty list rather than null.
                    if (cur != null) {
                        while (cur.moveToNext()) {
                            CalendarEvent ev = new CalendarEvent();

                            ev.eventId = cur.getString(cur.getColumnIndex(Instances.EVENT_ID));
                            String calendarId = cur.getString(cur.getColumnIndex(Instances.CALENDAR_ID));
                            ev.title = cur.getString(cur.getColumnIndex(Instances.TITLE));
                            ev.description = cur.getString(cur.getColumnIndex(Instances.DESCRIPTION));
                            ev.eventTimezone = cur.getString(cur.getColumnIndex(Instances.EVENT_TIMEZONE));
                            ev.eventColor = cur.getInt(cur.getColumnIndex(Instances.EVENT_COLOR));

                            ev.begin = cur.getLong(cur.getColumnIndex(Instances.BEGIN));
                            ev.end = cur.getLong(cur.getColumnIndex(Instances.END));

                            // The provider stores ALL_DAY as an integer; only 1 counts as all-day.
                            ev.allDay = (cur.getInt(cur.getColumnIndex(Instances.ALL_DAY)) == 1);
                            ev.calendarColor = cur.getInt(cur.getColumnIndex(Instances.CALENDAR_COLOR));
                            ev.accessLevel = cur.getInt(cur.getColumnIndex(Instances.CALENDAR_ACCESS_LEVEL));


                            // Instances whose time zone is UTC have begin and end shifted through
                            // PrayerPrefs.utcToLocalMillis. A result of 0 keeps the original
                            // value, and the time zone id is replaced only after a successful
                            // conversion.
                            if ("UTC".equals(ev.eventTimezone)) {
                                long localMillis = PrayerPrefs.utcToLocalMillis(ev.begin);
                                if (localMillis != 0L) {
                                    ev.begin = localMillis;
                                    ev.eventTimezone = TimeZone.getDefault().getID();
                                }
                                localMillis = PrayerPrefs.utcToLocalMillis(ev.end);
                                if (localMillis != 0L) {
                                    ev.end = localMillis;
                                    ev.eventTimezone = TimeZone.getDefault().getID();
                                }
                            }


                            events.add(ev);
                        }
                        cur.close();
                    }
                }
            }
            // The month's list replaces the field only inside the permission branch; the per-day
            // loop below reads it through this.events.
            this.events = events;
        }

        // DAY_OF_WEEK runs from 1 for Sunday to 7, so day 1 lands in column 0 to 6 of the first
        // row. A month starting on Wednesday gives 4 - 1 = 3.
        int firstDayOfWeek = displayedCalendar.get(Calendar.DAY_OF_WEEK) - 1;

        String hijriYears = "";
        String hijriMonthNamesStr = "";


        DayCell dayCellForFirst = null;

        int j = firstDayOfWeek;
        // Runs once per day of the month and stops when adding a day rolls the date over to the
        // next month's day 1. j moves one cell per day.
        do {

            TextView theDay2 = (TextView) getActivity().findViewById(dayTextIds[j]);
            int gregDay = displayedCalendar.get(Calendar.DAY_OF_MONTH);
            String dayOfMonth = gregDay + "";

            // Single-digit days get a leading space, so 7 is shown as " 7". The Hijri number below
            // is padded the same way.
            if (gregDay < 10) {
                dayOfMonth = " " + dayOfMonth;
            }

            theDay2.setText(dayOfMonth);
            TextView theDayAlt = (TextView) getActivity().findViewById(dayAltTextIds[j]);


            // apply the user's Hijri day correction
            Calendar clg = displayedCalendar;
            SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(getActivity());

            String string = prefs2.getString("days_correction", "0");
            daysCorrection = Integer.parseInt(string);
            if (daysCorrection != 0) {
                clg = (Calendar) clg.clone();
                clg.add(Calendar.DAY_OF_YEAR, daysCorrection);
            }

            // The returned array is read as [1] = Hijri day, [2] = Hijri month, used directly as
            // an index into hijriMonthNames, and [3] = Hijri year.
            int[] hijCalendar = HijriCalendar.toHijri(clg);

            if (hijCalendar[1] < 10)
                dayOfMonth = " " + hijCalendar[1];
            else
                dayOfMonth = hijCalendar[1] + "";
            theDayAlt.setText(dayOfMonth);
            int hijD = hijCalendar[1];
            int hijM = hijCalendar[2];

            List<CalendarEvent> eventsForDaysList = this.events;

            Context ctx = getActivity();

            // Holds the entries for this one day. It hides the month-wide local of the same name
            // used above.
            List<CalendarEvent> events = new ArrayList<CalendarEvent>();

            // Hijri events: title, day, month, description
            if (PrayerPrefs.cache == null) {
                PrayerPrefs.cache = new HashMap<>();
                PrayerPrefs.cache.put("Muharram", new Object[]{ctx.getString(R.string.event_new_year_day), new Integer(1), new Integer(1), ctx.getString(R.string.event_new_year_day_desc)});
                PrayerPrefs.cache.put("Aashoraa", new Object[]{ctx.getString(R.string.event_aashoraa_day), new Integer(10), new Integer(1), ctx.getString(R.string.event_aashoraa_day_desc)});
                PrayerPrefs.cache.put("PbirthDay", new Object[]{ctx.getString(R.string.event_prophet_birth_day), new Integer(12), new Integer(3), ctx.getString(R.string.event_prophet_birth_day_desc)});
                PrayerPrefs.cache.put("Meeraj", new Object[]{ctx.getString(R.string.event_lailatul_meeraj), new Integer(27), new Integer(7), ctx.getString(R.string.event_lailatul_meeraj_desc)});
                PrayerPrefs.cache.put("Nisfushaaban", new Object[]{ctx.getString(R.string.event_nisfu_shaaban), new Integer(15), new Integer(8), ctx.getString(R.string.event_nisfu_shaaban_desc)});
                PrayerPrefs.cache.put("Ramadhan", new Object[]{ctx.getString(R.string.event_first_day_ramadhan), new Integer(1), new Integer(9), ctx.getString(R.string.event_first_day_ramadhan_desc)});
                PrayerPrefs.cache.put("Lailathul", new Object[]{ctx.getString(R.string.event_lailatul_qadr), new Integer(27), new Integer(9), ctx.getString(R.string.event_lailatul_qadr_desc)});
                PrayerPrefs.cache.put("Eidfitr", new Object[]{ctx.getString(R.string.event_eidul_fitr), new Integer(1), new Integer(10), ctx.getString(R.string.event_eidul_fitr_desc)});
                PrayerPrefs.cache.put("HajjDay", new Object[]{ctx.getString(R.string.event_hajj_day), new Integer(8), new Integer(12), ctx.getString(R.string.event_hajj_day_desc)});
                PrayerPrefs.cache.put("Arafa", new Object[]{ctx.getString(R.string.event_arafa_day), new Integer(9), new Integer(12), ctx.getString(R.string.event_arafa_day_desc)});
                PrayerPrefs.cache.put("Eidadha", new Object[]{ctx.getString(R.string.event_eidul_adha), new Integer(10), new Integer(12), ctx.getString(R.string.event_eidul_adha_desc)});
            }

            //populate hijri events here
            HashMap<String, Object> hijriEvents = PrayerPrefs.cache;
            // No two table entries share a day and month pair, so a day gets at most one Hijri
            // entry. HashMap order therefore does not affect which entry is found.
            for (String key : hijriEvents.keySet()) {
                Object[] temp = (Object[]) hijriEvents.get(key);
                if (((Integer) temp[1]).intValue() == hijD &&
                        ((Integer) temp[2]).intValue() == hijM) {
                    // Hijri entries set only title, description and hijriEvent. They carry no
                    // event id, so the list click handler in showEvents does not open them.
                    CalendarEvent ev = new CalendarEvent();

                    ev.title = (String) temp[0];
                    ev.description = (String) temp[3];
                    ev.hijriEvent = true;
                    events.add(ev);
                }
            }


            // An instance is matched by the local date of its begin time. A multi-day instance is
            // listed only on its first day, and one that began before day 1 matches no cell.
            if (eventsForDaysList != null && eventsForDaysList.size() > 0) {
                for (CalendarEvent event : eventsForDaysList) {
                    Long time = event.begin;
                    if (time != null) {
                        Calendar eventTime = Calendar.getInstance();
                        eventTime.setTimeInMillis(time);

                        if (eventTime.get(Calendar.DATE) == displayedCalendar.get(Calendar.DATE) &&
                                eventTime.get(Calendar.MONTH) == displayedCalendar.get(Calendar.MONTH) &&
                                eventTime.get(Calendar.YEAR) == displayedCalendar.get(Calendar.YEAR)) {
                            events.add(event);
                        }
                    }


                }
            }


            // add colour markers for the day's events
            TableLayout rootDay = (TableLayout) getActivity().findViewById(dayCellIds[j]);
            TableRow tableRow = (TableRow) rootDay.getChildAt(0);
            TableRow tableRowLunar = (TableRow) rootDay.getChildAt(1);

            // Converts dp to pixels, with +0.5 for rounding. Each marker is 20 dp by 7 dp, so a
            // density of 2.0 gives (int) 40.5 = 40 by (int) 14.5 = 14 pixels.
            float density = getActivity().getResources().getDisplayMetrics().density;
            int pixel = (int) (20.0F * density + 0.5F);
            int dp2 = (int) (density * 7.0F + 0.5F);
            View leftColorHolder = new View(getActivity());
            // Removes a marker left from an earlier draw before a new one goes in at index 1, so
            // each row holds one marker after its text.
            if (tableRowLunar.getChildCount() > 1) {
                for (int k = 1; k < tableRowLunar.getChildCount(); k++) {
                    tableRowLunar.removeViewAt(k);

                }
            }
            tableRowLunar.addView(leftColorHolder, 1);
            TableRow.LayoutParams parms = new TableRow.LayoutParams(pixel, dp2);

            parms.gravity = Gravity.CENTER;
            leftColorHolder.setLayoutParams(parms);

            View rightColorHolder = new View(getActivity());
            if (tableRow.getChildCount() > 1) {
                for (int k = 1; k < tableRow.getChildCount(); k++) {
                    tableRow.removeViewAt(k);
                }
            }
            tableRow.addView(rightColorHolder, 1);
            TableRow.LayoutParams params = new TableRow.LayoutParams(pixel, dp2);
            params.gravity = Gravity.CENTER;
            rightColorHolder.setLayoutParams(params);


            // Only the first matching entry decides each marker. The left marker turns green for
            // any Hijri entry. The right marker takes the event colour, or the calendar colour
            // when the event colour is 0, and keeps the drawable's own colour when both are 0. The
            // casts require calendar_event_color_rectcell to inflate a GradientDrawable.
            if (events.size() > 0) {
                // Hijri entries are added before provider instances, and instances keep the
                // query's begin-time order. The right marker therefore follows the
                // earliest-starting instance of the day.
                CalendarEvent hijriEvent = null;
                for (CalendarEvent event : events) {
                    if (event.hijriEvent) {
                        hijriEvent = event;
                        break;
                    }
                }

                CalendarEvent particularTimeEvent = null;
                for (CalendarEvent event : events) {
                    if (!event.hijriEvent) {
                        particularTimeEvent = event;
                        break;
                    }
                }

                if (hijriEvent != null) {
                    leftColorHolder.setBackgroundResource(R.drawable.calendar_event_color_rectcell);
                    GradientDrawable drawable = (GradientDrawable) leftColorHolder.getBackground();
                    drawable.setColor(Color.parseColor("#008000"));
                }
                if (particularTimeEvent != null) {
                    rightColorHolder.setBackgroundResource(R.drawable.calendar_event_color_rectcell);
                    GradientDrawable drawable = (GradientDrawable) rightColorHolder.getBackground();
                    int color = particularTimeEvent.eventColor;
                    if (color == 0) {
                        color = particularTimeEvent.calendarColor;
                        if (color != 0) {
                            drawable.setColor(color);
                        }
                    } else {
                        drawable.setColor(color);
                    }
                }
            }

            // One DayCell is made per drawn day and becomes the cell's tag. Cells outside the
            // month keep the null tag that clearCalendarGrid gave them.
            DayCell currentAttended = new DayCell();
            currentAttended.gridIndex = j;
            // Day 1 is the default selection, and the today check below replaces it, so today is
            // selected whenever it falls in the displayed month.
            if (gregDay == 1) {
                dayCellForFirst = currentAttended;
            }

            if (events.size() > 0) {
                currentAttended.events = events;
            }


            if (today.get(Calendar.DATE) == displayedCalendar.get(Calendar.DATE) && today.get(Calendar.MONTH) == displayedCalendar.get(Calendar.MONTH) && today.get(Calendar.YEAR) == displayedCalendar.get(Calendar.YEAR)) {
                rootDay.setBackgroundResource(R.drawable.rectcellhighlightchoc);
                currentAttended.isToday = true;
                dayCellForFirst = currentAttended;
            }

            currentAttended.gregorianDay = gregDay;
            currentAttended.hijriDay = hijD;
            currentAttended.hijriMonth = hijCalendar[2];
            // Taken from the walking calendar, so it holds this day's date with the time of day
            // displayedCalendar was created with.
            currentAttended.timeMillis = displayedCalendar.getTimeInMillis();

            rootDay.setTag(currentAttended);

            // Reads the DayCell from the touched view's tag and not from loop variables, so one
            // listener class serves every cell.
            class DayTouchListener implements View.OnTouchListener {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    DayCell touchedCell = (DayCell) v.getTag();
                    selectCell(touchedCell);
                    showEvents(touchedCell.events);
                    try {
                        showDayDetails(touchedCell.gregorianDay, touchedCell.hijriDay, touchedCell.hijriMonth, touchedCell.isToday);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Returning false leaves the touch unconsumed, so handlers further up the view
                    // tree still receive it.
                    return false;
                }
            }

            rootDay.setOnTouchListener(new DayTouchListener());
            // The first day's Hijri year starts the label. When a later day in Hijri month 1 has a
            // different year, that year is appended once, and the label reads as the two years
            // joined by a hyphen.
            if ("".equals(hijriYears)) {
                hijriYears = "" + hijCalendar[3];
            } else {
                if (hijCalendar[2] == 1) {
                    if (!hijriYears.equals("" + hijCalendar[3]) && !hijriYears.contains("-")) {
                        hijriYears = hijriYears + "-" + hijCalendar[3];
                    }
                }
            }

            // Starts with the first day's Hijri month name. Each later day whose Hijri day is 1
            // appends "-" and the new month's name, giving "A-B" for a month in which a new Hijri
            // month begins.
            if ("".equals(hijriMonthNamesStr)) {
                hijriMonthNamesStr = PrayerPrefs.translateHijriMonth(hijriMonthNames[hijCalendar[2]], getActivity());
            } else {
                if (hijCalendar[1] == 1) {
                    hijriMonthNamesStr = hijriMonthNamesStr + "-" + PrayerPrefs.translateHijriMonth(hijriMonthNames[hijCalendar[2]], getActivity());
                }
            }

            // go to next day
            displayedCalendar.add(Calendar.DATE, 1);
            j++;
            if (j == 35) {
                j = 0;
            }

        } while (displayedCalendar.get(Calendar.DAY_OF_MONTH) != 1);


        textHij.setText(hijriMonthNamesStr + " " + hijriYears + getString(R.string.H));
        // The loop stopped on the next month's day 1. Stepping back one month returns to day 1 of
        // the displayed month, and because the day is 1, no overflow can occur.
        displayedCalendar.add(Calendar.MONTH, -1);
        // dayCellForFirst holds today's cell when today is in this month, and day 1's cell
        // otherwise. Its details, events and pressed state are shown as the initial selection.
        showDayDetails(dayCellForFirst.gregorianDay, dayCellForFirst.hijriDay, dayCellForFirst.hijriMonth, dayCellForFirst.isToday);
        this.showEvents(dayCellForFirst.events);
        selectCell(dayCellForFirst);
    }


    /**
     * Clearing displayedCalendar makes populateCalendar start again from today's month.
     */
    public void refresh() throws IOException {
        displayedCalendar = null;
        clearCalendarGrid();
        populateCalendar();
    }

    /**
     * @param events events of the selected day, or null for none
     */
    public void showEvents(List<CalendarEvent> events) {
        this.eventList = (ListView) getActivity().findViewById(R.id.EventScroll);
        // A null or empty list sets a null adapter, which empties the list.
        EventListAdapter adapter = null;
        if (events != null && events.size() > 0) {
            adapter = new EventListAdapter(getActivity(), events);
        }
        this.eventList.setAdapter(adapter);
        // A new click listener replaces the previous one on each call.
        this.eventList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Each list row must be a LinearLayout whose child 1 is a TextView tagged with its
                // CalendarEvent.
                TextView holderTxt = (TextView) (((LinearLayout) view).getChildAt(1));

                CalendarEvent theEvent = (CalendarEvent) holderTxt.getTag();
                // Only provider instances carry an event id.
                if (theEvent.eventId != null) {
                    // only calendars with at least respond access are opened
                    if (theEvent.accessLevel >= Instances.CAL_ACCESS_RESPOND) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);

                        // The view URI is the Events URI with the event id appended. The begin and
                        // end extras tell the calendar app which occurrence of a recurring event
                        // to show.
                        Uri.Builder uri = Events.CONTENT_URI.buildUpon();
                        uri.appendPath(theEvent.eventId);

                        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, theEvent.begin);
                        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, theEvent.end);
                        intent.setData(uri.build());

                        // The intent is started only when some activity can handle it; otherwise
                        // the click does nothing.
                        if (getActivity().getPackageManager().queryIntentActivities(intent, 0).size() > 0) {

                            startActivityForResult(intent, 10);
                        }
                    }
                }
            }
        });
    }

    /**
     * LocationUpdateTask calls this from doInBackground, off the main thread. It uses only the
     * last known location, trying network first and then GPS, and reverse-geocodes up to two
     * addresses. It returns false when the fragment is detached, permission is missing, no
     * LocationManager exists or no last known location is available. On success it saves the
     * location through PrayerPrefs and returns true.
     */
    public boolean fetchGpsLocation() throws IOException {
        boolean gpsRecieved = false;
        Context ctx = getActivity();
        if (ctx != null) {
            Location location;

            boolean canAccess = true;
            if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                canAccess = false;
            }
            if (canAccess) {
                if (locationManager == null) {
                    locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
                    if (locationManager == null) {
                        return false;
                    }
                }

                // getting GPS status
                boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

                // getting network status

                boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                // Network is tried first, and GPS only when network gave nothing. A disabled
                // provider is not queried at all.
                location = null;
                if (isNetworkEnabled) {

                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }

                if (isGPSEnabled && location == null) {
                    location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }

                if (location != null) {


                    // location updated
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();

                    List<Address> list = null;
                    // A Geocoder IOException is swallowed, leaving list null, so the location is
                    // then named by its coordinates.
                    try {
                        Geocoder geocoder = new Geocoder(ctx, Locale.getDefault());
                        list = geocoder.getFromLocation(latitude, longitude, 2);
                        if (list != null) {
                            int size = list.size();
                        }
                    } catch (IOException e) {

                    }
                    String locationName = null;
                    String locationCode = null;
                    String countryCode = null;
                    if ((list != null && list.size() > 0)) {
                        Address address = list.get(0);
                        String temp = address.getLocality();
                        String countryName = address.getCountryName();
                        countryCode = address.getCountryCode();
                        // The country name falls back to the country code. The city falls back to
                        // the first address's locality, then the second address's locality, then
                        // the admin area.
                        String country = countryName;
                        if (country == null) {
                            country = countryCode;
                        }
                        String adminArea = address.getAdminArea();
                        String city = temp;
                        if (city == null) {
                            if (list.size() > 1) {
                                city = list.get(1).getLocality();
                            }
                            if (city == null) {
                                city = adminArea;
                            }
                        }
                        locationName = PrayerPrefs.formatLocation(latitude, longitude, city, adminArea, country, ctx);
                        locationCode = PrayerPrefs.formatLocationParts(latitude, longitude, city, adminArea, country, ctx);
                    } else {
                        // Without any address, the name and the code are the same formatted
                        // coordinates, and countryCode stays null for setCalculationMethod.
                        locationName = PrayerPrefs.formatCoordinates(latitude, longitude, ctx);
                        locationCode = locationName;
                    }

                    // Writes the recent entry, the name and code, the coordinates and the
                    // initialized flag in turn. The calculation method and notification defaults
                    // are then set from the new location.
                    PrayerPrefs.saveRecentLocation(ctx, locationName, locationCode, latitude, longitude);
                    PrayerPrefs.setLocation(ctx, locationName, locationCode);
                    PrayerPrefs.setLatitude(ctx, latitude);
                    PrayerPrefs.setLongitude(ctx, longitude);
                    gpsRecieved = true;
                    PrayerPrefs.setLocationInitialized(ctx, true);

                    PrayerPrefs.setCalculationMethod(ctx, locationName, countryCode);

                    PrayerPrefs.setDefaultNotificationSettings(ctx);
                }
            }
        }

        return gpsRecieved;
    }


    /**
     * A raw AsyncTask whose background result is a Boolean: true when fetchGpsLocation found a
     * location, and null when it threw an IOException. silent chooses between a visible progress
     * dialog with a 2000 ms delay and a quiet run that reports failure only when no location has
     * ever been set.
     */
    public class LocationUpdateTask extends AsyncTask {
        public ProgressDialog progressDialog = null;
        public boolean silent = false;

        public LocationUpdateTask(Context ctx, boolean silent) {


            this.silent = silent;
            if (!silent) {
                progressDialog = new ProgressDialog(ctx);

                progressDialog.setCancelable(true);
                progressDialog.setMessage(getString(R.string.updating_location));
                progressDialog.setIndeterminate(true);
            }
        }

        @Override
        protected void onPreExecute() {
            if (!silent && progressDialog != null) {
                progressDialog.show();

            }
        }

        @Override
        protected Object doInBackground(Object[] urls) {

            if (!silent) {
                try {
                    // Visible runs pause 2000 ms before the lookup. An interruption ends the pause
                    // early and is ignored.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {

                }
            }
            Boolean result = null;
            try {

                result = fetchGpsLocation();

            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            Boolean res = (Boolean) result;

            // On success, the grid is redrawn for the new location and the weather is reloaded.
            if (res) {
                try {

                    clearCalendarGrid();
                    populateCalendar();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                loadWeather();
            } else {
                // A visible run, or a run when a location already exists, only shows a toast. A
                // silent run with no location at all offers a dialog, but only while prayer times
                // are switched on.
                if (!silent || PrayerPrefs.isLocationInitialized(getActivity())) {
                    Toast.makeText(getActivity(), R.string.could_not_update_location, Toast.LENGTH_LONG).show();
                } else {

                    Context ctx = getActivity();
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);

                    boolean timesOff = prefs.getBoolean("prayer_time_off", false);
                    if (!timesOff && !PrayerPrefs.isLocationInitialized(ctx)) {

                        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(ctx);
                        dlgAlert.setTitle(R.string.error_location_title);

                        dlgAlert.setMessage(R.string.error_location);
                        // The positive button goes to LocationSettingsListener and the negative
                        // one to DialogCancelListener, and both receive this fragment.
                        dlgAlert.setPositiveButton(R.string.error_location_ok, new LocationSettingsListener(CalendarFragment.this));

                        dlgAlert.setNegativeButton(R.string.error_location_cancel, new DialogCancelListener(CalendarFragment.this));

                        dlgAlert.show();
                    }
                }

            }
            // The dialog is dismissed after the result is handled, on both success and failure.
            if (!silent && progressDialog != null) {
                progressDialog.dismiss();
            }

        }
    }

    @Override
    public void onLocationChanged(Location location) {

        if (location != null) {
            // A null activity means the fragment is detached, and the update is dropped.
            FragmentActivity context = getActivity();

            if (context != null) {

                // location updated
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();

                List<Address> list = null;
                try {
                    Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                    list = geocoder.getFromLocation(latitude, longitude, 2);
                    if (list != null) {
                        int size = list.size();
                    }
                } catch (IOException e) {

                }
                String locationName = null;
                String locationCode = null;
                String countryCode = null;
                if ((list != null && list.size() > 0)) {
                    Address address = list.get(0);
                    String temp = address.getLocality();
                    String countryName = address.getCountryName();
                    countryCode = address.getCountryCode();
                    String country = countryName;
                    if (country == null) {
                        country = countryCode;
                    }
                    String adminArea = address.getAdminArea();
                    String city = temp;
                    if (city == null) {
                        if (list.size() > 1) {
                            city = list.get(1).getLocality();
                        }
                        if (city == null) {
                            city = adminArea;
                        }
                    }
                    locationName = PrayerPrefs.formatLocation(latitude, longitude, city, adminArea, country, context);
                    locationCode = PrayerPrefs.formatLocationParts(latitude, longitude, city, adminArea, country, context);
                } else {
                    // Coordinates-only naming is used only for a first location. An existing named
                    // location is not replaced by raw coordinates.
                    if (!PrayerPrefs.isLocationInitialized(context)) {
                        locationCode = PrayerPrefs.formatCoordinates(latitude, longitude, context);
                        locationName = locationCode;
                    } else {
                        return;
                    }
                }

                // locationCode is non-null at this point because both branches above assign it. An
                // unchanged code skips every write.
                if (!locationCode.equals(PrayerPrefs.getLocationLongName(context))) {
                    PrayerPrefs.saveRecentLocation(context, locationName, locationCode, latitude, longitude);
                    PrayerPrefs.setLocation(context, locationName, locationCode);
                    PrayerPrefs.setLatitude(context, latitude);
                    PrayerPrefs.setLongitude(context, longitude);
                    PrayerPrefs.setLocationInitialized(context, true);
                    PrayerPrefs.setCalculationMethod(context, locationName, countryCode);
                    PrayerPrefs.setDefaultNotificationSettings(context);

                    final TextView updateLocationBtn = (TextView) getActivity().findViewById(R.id.PrayerTimeLocationHeader);
                    updateLocationBtn.setText(PrayerPrefs.getLocationName(getActivity()));
                }


            }
        }
    }

    /**
     * The provider callbacks below do nothing, so a provider being switched on or off does not
     * change the chosen provider.
     */
    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Takes the place name as urls[0]. After a 2000 ms delay it forward-geocodes up to three
     * addresses, then offers them in a pick dialog. An IOException yields null, which closes the
     * progress dialog without any message.
     */
    public class CityLookupTask extends AsyncTask {
        public ProgressDialog progressDialog = null;

        public CityLookupTask(Context ctx) {
            progressDialog = new ProgressDialog(ctx);

            progressDialog.setCancelable(true);
            progressDialog.setMessage(getString(R.string.search_by_city_name_title) + "...");
            progressDialog.setIndeterminate(true);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] urls) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {

            }
            Context ctx = getActivity();
            String location = (String) urls[0];
            List<Address> result = null;
            try {
                Geocoder geocoder = new Geocoder(ctx, Locale.getDefault());
                result = geocoder.getFromLocationName(location, 3);
            } catch (IOException e) {

            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            // The unchecked cast matches doInBackground, which returns either a List of Address or
            // null.
            List<Address> addresses = (List<Address>) result;
            if (progressDialog != null)
                progressDialog.dismiss();
            if (addresses != null) {
                // An empty result shows a not-found toast; a null result shows nothing.
                if (addresses.size() <= 0) {
                    Toast.makeText(getActivity(), getString(R.string.could_not_find_city), Toast.LENGTH_LONG).show();
                } else {
                    int ln = addresses.size();
                    String[] addrStrings = new String[ln];

                    int i = 0;
                    for (Address address : addresses) {

                        String locality = address.getLocality();
                        String adminArea = address.getAdminArea();
                        String countryName = address.getCountryName();
                        // Each label joins locality, admin area and country name, and a missing
                        // part is left out along with its comma. An address without a locality
                        // reads "<admin area>, <country>".
                        locality = locality == null ? "" : locality + ", ";
                        adminArea = adminArea == null ? "" : adminArea + ", ";
                        countryName = countryName == null ? "" : countryName;
                        addrStrings[i++] = new StringBuilder().append(locality).append(adminArea).append(countryName).toString();
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.choose_location_title)
                            .setItems(addrStrings, new AddressPickListener(CalendarFragment.this, addresses, addrStrings));
                    builder.show();
                }

            }
        }
    }

    /**
     * The picked day is stored but not shown, because displayedCalendar stays on day 1 and only
     * its month and year change. A date outside the supported range shows a toast and leaves the
     * display unchanged.
     */
    public DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            selectedYear = year;
            selectedMonth = monthOfYear;
            selectedDay = dayOfMonth;
            try {
                // supported range: April 1937 to November 2077 (monthOfYear counts from 0)
                if (year < 1937 || year == 1937 && monthOfYear < 3 || year > 2077 || year == 2077 && monthOfYear > 10) {
                    Toast.makeText(getActivity(), R.string.calendar_range_msg, Toast.LENGTH_LONG).show();

                } else {

                    // displayedCalendar is on day 1, so setting the month cannot roll over into
                    // the next one, as setting February on day 31 would.
                    displayedCalendar.set(Calendar.MONTH, monthOfYear);
                    displayedCalendar.set(Calendar.YEAR, year);

                    /* clear out the table */
                    clearCalendarGrid();
                    /* populate */
                    populateCalendar();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Prefills the picker with displayedCalendar's year, month and day, and the day is 1 once a
     * month has been drawn. It then tries to hide the day column through reflection. Any failure
     * is ignored, and the full picker is shown.
     */
    public DatePickerDialog createDatePickerDialog() {
        selectedYear = displayedCalendar.get(Calendar.YEAR);
        selectedMonth = displayedCalendar.get(Calendar.MONTH);
        selectedDay = displayedCalendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                dateSetListener, selectedYear, selectedMonth, selectedDay);

        // To remove days spinner on layout
        try {
            Field fields[] = datePickerDialog.getClass().getDeclaredFields();
            for (Field field : fields) {
                if (field.getName().equals("mDatePicker")) {
                    field.setAccessible(true);
                    // Reads the dialog's private DatePicker, then looks for a day field named
                    // mDayPicker or mDaySpinner among that class's declared fields, and hides
                    // whichever one is present.
                    DatePicker datePicker = (DatePicker) field.get(datePickerDialog);
                    Field dpFields[] = field.getType().getDeclaredFields();

                    for (Field dpField : dpFields) {
                        if ("mDayPicker".equals(dpField.getName()) || "mDaySpinner".equals(dpField.getName())) {
                            dpField.setAccessible(true);
                            Object dayPicker = dpField.get(datePicker);
                            ((View) dayPicker).setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Ignore
        }


        return datePickerDialog;
    }


    /**
     * Both the temperature and the icon open WeatherDetailsActivity with request code 13. The load
     * starts only when a location is initialized and weather is enabled; otherwise both click
     * listeners are removed, and the views stay inert.
     */
    public void loadWeather() {
        TextView weatherTemperature = (TextView) getActivity().findViewById(R.id.weatherTemperature);
        TextView weatherCondIcon = (TextView) getActivity().findViewById(R.id.weatherCondIcon);

        weatherTemperature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WeatherDetailsActivity.class);
                startActivityForResult(intent, 13);
            }
        });

        weatherCondIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WeatherDetailsActivity.class);
                startActivityForResult(intent, 13);
            }
        });

        if (PrayerPrefs.isLocationInitialized(getActivity()) && PrayerPrefs.isWeatherEnabled(getActivity())) {
            // The task receives both views to fill, the saved latitude and longitude, and the
            // "weather_unit" preference.
            TemperatureLoadTask updateTask = new TemperatureLoadTask(weatherTemperature, weatherCondIcon,
                    PrayerPrefs.getLatitude(getActivity()), PrayerPrefs.getLongitude(getActivity()),
                    PrayerPrefs.getStringPref(getActivity(), "weather_unit"));

            updateTask.execute(new String[0]);
        } else {
            weatherTemperature.setOnClickListener(null);
            weatherCondIcon.setOnClickListener(null);
        }
    }
}
