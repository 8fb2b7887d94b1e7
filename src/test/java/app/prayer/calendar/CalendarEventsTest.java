/*
 * Robolectric tests of device calendar events on the calendar screens. setUp registers
 * CalendarProvider under CalendarContract.AUTHORITY with two calendars, Work (id 1, blue) and
 * Holidays (id 2, orange), and two event instances for today. The tests then drive
 * SliderMainActivity and SelectCalendarsActivity and check views, the selected_calendars
 * preference, started intents, toasts and permission requests. The provider rows, the default time
 * zone and locale, and FlagHolder.instance are static, so setUp resets them before every test. The
 * last two tests call PrayerPrefs.utcToLocalMillis and EventListAdapter directly.
 */
package app.prayer.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import app.prayer.ui.model.CalendarEvent;

import com.melrozo.prayertimes.R;
import com.melrozo.prayertimes.calendars.SelectCalendarsActivity;
import com.melrozo.prayertimes.calendars.SliderMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/** Job 5: device calendar events in the grid, the day's list and calendar selection; job 7: permission request 21. */
@RunWith(RobolectricTestRunner.class)
public class CalendarEventsTest {

    /** The device calendar: all Calendars rows, and the Instances rows of the calendars asked for. */
    public static class CalendarProvider extends ContentProvider {
        /**
         * These lists are static so the test and the provider instance Robolectric creates see the
         * same rows. They outlive a test, which is why setUp clears and refills them.
         */
        static final List<Map<String, Object>> calendars = new ArrayList<>();
        static final List<Map<String, Object>> instances = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The first path segment picks the table: a URI under calendars lists calendars, and
            // any other, such as an Instances URI, is served from instances.
            boolean calendarList = "calendars".equals(uri.getPathSegments().get(0));
            // Columns come back in the caller's projection order, and a projected column that a
            // row lacks is filled with null.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map<String, Object> row : calendarList ? calendars : instances) {
                // Calendar rows are returned unfiltered. An instance row is returned only if its
                // calendar_id, as text, is among the selection args, so an Instances query must
                // pass args. With {"1"} only the Meeting comes back; with {"1","2"} both do.
                if (calendarList || Arrays.asList(args).contains(String.valueOf(row.get("calendar_id")))) {
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = row.get(projection[i]);
                    }
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Arguments alternate key and value: row("_id", 1, "title", "Work") gives {_id=1, title=Work}.
     * An odd count throws ArrayIndexOutOfBoundsException, and a non-String key throws
     * ClassCastException.
     */
    private static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> row = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    private static final int BLUE = 0xFF1565C0;
    private static final int ORANGE = 0xFFEF6C00;
    private Application app;
    private SharedPreferences prefs;
    private Calendar today;

    @Before
    public void setUp() {
        // In a UTC-3 zone, the all-day event's UTC midnight falls on the previous local evening,
        // which tests whether the code moves it back to the right day. The US locale fixes time
        // labels such as 01:05 PM.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Sao_Paulo"));
        Locale.setDefault(Locale.US);
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Clears the static instance so nothing an earlier test left there carries over.
        FlagHolder.instance = null;
        today = Calendar.getInstance();
        CalendarProvider.calendars.clear();
        CalendarProvider.calendars.add(row("_id", 1, "calendar_displayName", "Work", "calendar_color", BLUE));
        CalendarProvider.calendars.add(row("_id", 2, "calendar_displayName", "Holidays", "calendar_color", ORANGE));
        // today: all day (kept at UTC midnight, 21:00 the day before here) in a read-only calendar,
        // then 13:05-14:30 here in a writable one
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() zeroes every field, milliseconds included, so the set below gives exactly
        // 00:00:00.000 UTC on today's local date.
        utc.clear();
        utc.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE));
        Calendar meeting = (Calendar) today.clone();
        meeting.set(Calendar.HOUR_OF_DAY, 13);
        meeting.set(Calendar.MINUTE, 5);
        CalendarProvider.instances.clear();
        // Access level 200 is below the 300 that opening needs, so this event must not open. Its
        // end is begin plus one day in milliseconds.
        CalendarProvider.instances.add(row("event_id", 12, "calendar_id", 2, "title", "Holiday", "eventTimezone", "UTC", "allDay", 1,
                "begin", utc.getTimeInMillis(), "end", utc.getTimeInMillis() + 86400000L, "calendar_color", ORANGE, "calendar_access_level", 200));
        // Level 700 passes the 300 threshold. The end is 85 minutes after 13:05, so 14:30.
        CalendarProvider.instances.add(row("event_id", 11, "calendar_id", 1, "title", "Meeting", "eventTimezone", "America/Sao_Paulo",
                "begin", meeting.getTimeInMillis(), "end", meeting.getTimeInMillis() + 85 * 60000L, "calendar_color", BLUE, "calendar_access_level", 700));
        // Registers the provider for the authority that CalendarContract URIs use, so resolver
        // queries for calendars and instances reach it.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
    }

    /**
     * Makes the package manager report an app for this exact intent. Without it the intent
     * resolves to nothing, which the screen treats as no calendar app.
     */
    private void addCalendarApp(Intent intent) {
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, new ResolveInfo());
    }

    /**
     * The swatch background must be a GradientDrawable, or this throws ClassCastException. Its
     * fill's default colour is compared with BLUE or ORANGE.
     */
    private static int colour(View swatch) {
        return ((GradientDrawable) swatch.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void eventsOfSelectedCalendarsAreMarkedListedAndOpened() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CALENDAR,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        SliderMainActivity activity = Robolectric.buildActivity(SliderMainActivity.class).setup().get();
        CalendarFragment fragment = (CalendarFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // With nothing stored, every calendar is selected and saved as its id followed by a comma.
        assertEquals("1,2,", prefs.getString("selected_calendars", null));

        // today's marker has the first timed entry's colour: the all-day one, moved to this local day
        ViewGroup todayCell = activity.findViewById(CalendarFragment.dayCellIds[fragment.selectedCell.gridIndex]);
        // Inside the cell, child 0 is a container whose child 1 is the marker swatch.
        assertEquals(ORANGE, colour(((ViewGroup) todayCell.getChildAt(0)).getChildAt(1)));

        // the day's list ends with the two events (Hijri events of the day come first)
        ListView list = activity.findViewById(R.id.EventScroll);
        // Hijri entries for the day come first and their number varies, so positions are counted
        // back from the end.
        int meeting = list.getAdapter().getCount() - 1;
        assertEquals("Holiday", ((CalendarEvent) list.getAdapter().getItem(meeting - 1)).title);
        assertEquals("Meeting", ((CalendarEvent) list.getAdapter().getItem(meeting)).title);

        // a tap opens an event of a calendar with access level 300 or more
        addCalendarApp(new Intent(Intent.ACTION_VIEW, Uri.parse("content://com.android.calendar/events/12")));
        addCalendarApp(new Intent(Intent.ACTION_VIEW, Uri.parse("content://com.android.calendar/events/11")));
        // A handler exists for the Holiday event's URI too, so nothing being started comes from
        // its access level 200, not from a missing app.
        list.performItemClick(list.getAdapter().getView(meeting - 1, null, list), meeting - 1, meeting - 1);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        list.performItemClick(list.getAdapter().getView(meeting, null, list), meeting, meeting);
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("content://com.android.calendar/events/11", opened.intent.getDataString());
        // The mask keeps the low 16 bits. FragmentActivity can put a fragment index into the high
        // bits when a fragment starts the activity, so only the low part holds the code 10.
        assertEquals(10, opened.requestCode & 0xffff);

        // new event: a toast while no calendar app answers, else an insert starting on the selected day
        shadowOf(activity).clickMenuItem(R.id.menu_calendar_new_event);
        assertEquals(app.getString(R.string.no_calendars_found), ShadowToast.getTextOfLatestToast());
        addCalendarApp(new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI));
        shadowOf(activity).clickMenuItem(R.id.menu_calendar_new_event);
        Calendar begin = Calendar.getInstance();
        // A missing extra would read as 0, a 1969 date in this zone, and the day-of-year check
        // would fail.
        begin.setTimeInMillis(shadowOf(activity).getNextStartedActivityForResult().intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(today.get(Calendar.DAY_OF_YEAR), begin.get(Calendar.DAY_OF_YEAR));
    }

    @Test
    public void selectCalendarsListsThemAndACheckAddsOneAndAnUncheckRemovesItButNeedsThePermission() {
        // No permission is granted yet, so there are no calendars to list and the screen shows a
        // toast instead.
        Robolectric.buildActivity(SelectCalendarsActivity.class).setup();
        assertEquals(app.getString(R.string.no_calendars_found), ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        // commit() writes synchronously, so the activity built next already sees only calendar 1
        // as selected.
        prefs.edit().putString("selected_calendars", "1,").commit();
        ListView list = Robolectric.buildActivity(SelectCalendarsActivity.class).setup().get().findViewById(R.id.select_calendars_list);
        // The ListView has no child rows until Robolectric populates it. After that, child 0 is
        // Work and child 1 is Holidays, in provider order.
        shadowOf(list).populateItems();
        CheckBox holidays = list.getChildAt(1).findViewById(R.id.calendar_item);
        assertEquals("Holidays", holidays.getText().toString());
        assertEquals(ORANGE, colour(list.getChildAt(1).findViewById(R.id.calendar_color_rect)));
        assertEquals(BLUE, colour(list.getChildAt(0).findViewById(R.id.calendar_color_rect)));
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.calendar_item)).isChecked());
        assertFalse(holidays.isChecked());
        holidays.performClick();
        // split drops the empty string after the trailing comma, and containsAll ignores order.
        assertTrue(Arrays.asList(prefs.getString("selected_calendars", "").split(",")).containsAll(Arrays.asList("1", "2")));
        holidays.performClick();
        assertFalse(Arrays.asList(prefs.getString("selected_calendars", "").split(",")).contains("2"));
        assertTrue(Arrays.asList(prefs.getString("selected_calendars", "").split(",")).contains("1"));
    }

    @Test
    public void upOnCalendarSelectionGoesBackToTheCalendar() {
        SliderMainActivity calendar = Robolectric.buildActivity(SliderMainActivity.class).setup().get();
        shadowOf(calendar).clickMenuItem(R.id.menu_select_calendars);
        // The intent the menu item started is passed to the new activity, so it starts as if
        // opened from the calendar.
        Intent opened = shadowOf(calendar).getNextStartedActivityForResult().intent;
        SelectCalendarsActivity selection = Robolectric.buildActivity(SelectCalendarsActivity.class, opened).setup().get();
        // Up is handled and leads to the calendar; Robolectric records no navigateUpTo, so its intent is read here.
        assertTrue(shadowOf(selection).clickMenuItem(android.R.id.home));
        assertEquals(SliderMainActivity.class.getName(), selection.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void permissionRequest21IsAnsweredByReloadingTheCalendarOnTheFirstDrawerItem() {
        SliderMainActivity activity = Robolectric.buildActivity(SliderMainActivity.class).setup().get();
        // No permission is granted in this test, so setup asks for all three with code 21.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(21, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CALENDAR,
                Manifest.permission.READ_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        ListView events = activity.findViewById(R.id.EventScroll);
        // Without READ_CALENDAR the list is absent, or it ends with an entry that has no eventId,
        // so no device event shows yet.
        assertTrue(events.getAdapter() == null || ((CalendarEvent) events.getAdapter().getItem(events.getAdapter().getCount() - 1)).eventId == null);
        // The drawer is moved to item 3 with another title, so the later checks prove that the
        // permission answer brings back item 0 and its title.
        activity.drawerList.setItemChecked(3, true);
        activity.setTitle("Weather Icons");

        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        // Results follow the request order; -1 is PERMISSION_DENIED and 0 is PERMISSION_GRANTED,
        // so only READ_CALENDAR is granted, matching what the application was just given.
        activity.onRequestPermissionsResult(21, request.requestedPermissions, new int[]{-1, 0, -1});
        // Runs whatever is queued on the main looper, so the reload has finished before the list
        // is read again.
        ShadowLooper.idleMainLooper();
        events = activity.findViewById(R.id.EventScroll);
        assertEquals("Meeting", ((CalendarEvent) events.getAdapter().getItem(events.getAdapter().getCount() - 1)).title);
        assertEquals(0, activity.drawerList.getCheckedItemPosition());
        assertEquals(activity.navTitles[0], activity.getSupportActionBar().getTitle());

        // with every permission granted nothing is asked
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE);
        assertNull(shadowOf(Robolectric.buildActivity(SliderMainActivity.class).setup().get()).getLastRequestedPermission());
    }

    @Test
    public void utcToLocalMillisReadsUtcWallTimeAsLocalAndDropsMillis() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Singapore"));
        long utcMidnight = 1718496000000L; // 16 June 2024 00:00 UTC
        // Singapore is UTC+8. The UTC wall time 00:00:00.999 read as local 00:00 in Singapore is
        // 16:00 UTC the day before, which is utcMidnight minus 8 hours, and the 999 ms are
        // dropped.
        assertEquals(utcMidnight - 8 * 3600000L, PrayerPrefs.utcToLocalMillis(utcMidnight + 999));
    }

    @Test
    public void eventLabelsShowTimeRangeAndTitle() {
        CalendarEvent hijri = new CalendarEvent();
        hijri.hijriEvent = true;
        hijri.title = "Eid al-Adha";
        hijri.description = "Feast";
        CalendarEvent timed = new CalendarEvent();
        timed.title = "Meeting";
        timed.begin = 1718553900000L; // 16 June 2024 13:05 in Sao Paulo
        timed.end = timed.begin + 85 * 60000L;
        CalendarEvent untitled = new CalendarEvent();
        untitled.begin = timed.begin;
        untitled.end = timed.end;
        CalendarEvent allDay = new CalendarEvent();
        allDay.title = "Holiday";
        allDay.allDay = true;
        allDay.begin = timed.begin;
        allDay.end = timed.end;
        EventListAdapter adapter = new EventListAdapter(app, Arrays.asList(hijri, timed, untitled, allDay));

        // Label forms: title:description for a Hijri entry, range:title when timed, the range
        // alone when untitled, and the title alone for an all-day event.
        String[] labels = {"Eid al-Adha:Feast", "01:05 PM - 02:30 PM:Meeting", "01:05 PM - 02:30 PM", "Holiday"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], ((TextView) adapter.getView(i, null, null).findViewById(R.id.textEvent)).getText().toString());
        }

        // each row keeps its own swatch, and a Hijri row reused for another entry drops the green text
        timed.eventColor = BLUE;
        View green = adapter.getView(0, null, null);
        View blue = adapter.getView(1, null, null);
        assertEquals(0xFF008000, colour(green.findViewById(R.id.calendar_event_color_rect)));
        assertEquals(BLUE, colour(blue.findViewById(R.id.calendar_event_color_rect)));
        // Row 0's view is passed back as convertView for row 1, and its text must turn black
        // again, so the adapter has to reset the colour when it reuses a row.
        assertEquals(Color.BLACK, ((TextView) adapter.getView(1, green, null).findViewById(R.id.textEvent)).getCurrentTextColor());
    }
}
