/*
 * Builds the calendar screen for a test and drives it as a user would. save writes the place,
 * coordinates and any extra preferences and sets the default time zone, and the constructor calls
 * it before the activity is set up so the screen starts with them. pick, fling and touch feed
 * events straight to the click and touch listeners the app installed, while text, background and
 * prayerCells read back what the screen shows. minutes and assertTimes turn shown times into
 * minutes of the day for checks with a two-minute tolerance.
 */
package app.prayer.calendar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.melrozo.prayertimes.R;
import com.melrozo.prayertimes.calendars.SliderMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/** Test helper: a saved place, then SliderMainActivity driven through the listeners the app set. */
final class CalendarScreen {
    final SliderMainActivity activity;
    final CalendarFragment fragment;

    CalendarScreen(String zone, String place, double latitude, double longitude, String... prefs) {
        save(zone, place, latitude, longitude, prefs);
        activity = Robolectric.buildActivity(SliderMainActivity.class).setup().get();
        fragment = (CalendarFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** A saved place also sets FlagHolder, so the fragment starts no location task. */
    static Application save(String zone, String place, double latitude, double longitude, String... prefs) {
        // The default zone is process-wide, so it also governs Calendar.getInstance in the calling
        // test.
        TimeZone.setDefault(TimeZone.getTimeZone(zone));
        Application app = RuntimeEnvironment.getApplication();
        PrayerPrefs.setLocation(app, place, place);
        PrayerPrefs.setLatitude(app, latitude);
        PrayerPrefs.setLongitude(app, longitude);
        PrayerPrefs.setLocationInitialized(app, true);
        // Extra preferences come as key, value pairs; an odd count throws on the missing value.
        for (int i = 0; i < prefs.length; i += 2) {
            PrayerPrefs.setPreferenceString(app, prefs[i], prefs[i + 1]);
        }
        return app;
    }

    void pick(int viewId, int year, int month) {
        activity.findViewById(viewId).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month is zero-based as in Calendar, and the day is always 1.
        dialog.updateDate(year, month, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the picker's answer posted to the main looper before the caller reads
        // the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A 40 ms drag of (dx, dy) px over the grid. */
    void fling(float dx, float dy) {
        View grid = activity.findViewById(R.id.tableLayout1);
        View.OnTouchListener listener = shadowOf(grid).getOnTouchListener();
        // All three events share down time 0 and start at (300, 300); the move goes halfway, and
        // the up event ends at (300 + dx, 300 + dy) after 40 ms.
        listener.onTouch(grid, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0));
        listener.onTouch(grid, MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 300 + dx / 2, 300 + dy / 2, 0));
        listener.onTouch(grid, MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 300 + dx, 300 + dy, 0));
    }

    /** Touches the day cell at grid index j (0..34, Sunday first). */
    void touch(int j) {
        View cell = activity.findViewById(CalendarFragment.dayCellIds[j]);
        // Only ACTION_DOWN is sent, at (5, 5) inside the cell, with no matching up event.
        shadowOf(cell).getOnTouchListener().onTouch(cell, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    int background(int id) {
        // Gives the drawable resource the background was created from, for comparison with
        // R.drawable ids.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    List<String> prayerCells() {
        List<String> cells = new ArrayList<>();
        for (int id : CalendarFragment.prayerCellIds) {
            cells.add(text(id));
        }
        return cells;
    }

    static int minutes(String time) {
        int hour = Integer.parseInt(time.substring(0, 2));
        // The hour must be two digits. A trailing am or pm folds 12 to 0 and adds 12 for pm:
        // "07:15 pm" gives (7 + 12) * 60 + 15 = 1155, "12:05 am" gives 5, and "04:11" counts as
        // 24-hour, 251.
        return (time.endsWith("m") ? hour % 12 + (time.endsWith("pm") ? 12 : 0) : hour) * 60 + Integer.parseInt(time.substring(3, 5));
    }

    /** Six times in the given form against "HH:mm ..." facts, 2 minutes allowed. */
    static void assertTimes(String facts, List<String> times, boolean h24) {
        // Only as many times as there are facts are checked; each must first have the two-digit
        // form, then lie within 2 minutes of its fact as minutes of the day.
        String[] want = facts.split(" ");
        for (int i = 0; i < want.length; i++) {
            String got = times.get(i);
            assertTrue(got, got.matches(h24 ? "\\d\\d:\\d\\d" : "\\d\\d:\\d\\d [ap]m"));
            assertTrue(got + " vs " + want[i], Math.abs(minutes(got) - minutes(want[i])) <= 2);
        }
    }
}
