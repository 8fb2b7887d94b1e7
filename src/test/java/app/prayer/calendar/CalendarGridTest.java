/*
 * Robolectric tests of the month grid, each opening a CalendarScreen for Makkah in GMT+03:00 with
 * the days_correction preference set through start(). They cover the seven-column layout, the
 * Gregorian and Hijri label in each cell, today's highlight, and month changes by picker, fling,
 * touch and the today button. They also cover the refusal toast outside April 1937 to November
 * 2077, and HijriCalendar.toHijri with and without a one-day correction.
 */
package app.prayer.calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import app.prayer.ui.model.CalendarEvent;

import com.melrozo.prayertimes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CalendarGridTest {
    private CalendarScreen screen;

    /**
     * Keeps the new screen in the field that the helpers below read.
     */
    private CalendarScreen start(String daysCorrection) {
        return screen = new CalendarScreen("GMT+03:00", "Makkah", 21.4225, 39.8262, "days_correction", daysCorrection);
    }

    /**
     * Cell j's Gregorian and Hijri day texts, each padded to two characters: " 1/16" is Gregorian
     * 1 and Hijri 16.
     */
    private String day(int j) {
        return screen.text(CalendarFragment.dayTextIds[j]) + "/" + screen.text(CalendarFragment.dayAltTextIds[j]);
    }

    /**
     * Hijri events are listed first, so item 0 is the named day of the selected date, if it has
     * one.
     */
    private String firstEvent() {
        return ((CalendarEvent) ((ListView) screen.activity.findViewById(R.id.EventScroll)).getAdapter().getItem(0)).title;
    }

    private static String thisMonth() {
        return new SimpleDateFormat("MMMM yyyy", Locale.US).format(new Date());
    }

    private int left(int j) {
        int[] at = new int[2];
        screen.activity.findViewById(CalendarFragment.dayCellIds[j]).getLocationOnScreen(at);
        return at[0];
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void monthGridShowsGregorianAndHijriDaysWithTodayAndEvents() {
        start("0");
        // The seven days of a week share the phone's width: Saturday right of Sunday, and on screen.
        View saturday = screen.activity.findViewById(CalendarFragment.dayCellIds[6]);
        assertTrue(left(6) > left(0));
        assertTrue(left(6) + saturday.getWidth() <= screen.activity.getResources().getDisplayMetrics().widthPixels);
        Calendar today = Calendar.getInstance();
        DayCell selected = screen.fragment.selectedCell;
        assertEquals(thisMonth(), screen.text(R.id.textGreg));
        assertTrue(selected.isToday);
        assertEquals(today.get(Calendar.DAY_OF_MONTH), Integer.parseInt(screen.text(CalendarFragment.dayTextIds[selected.gridIndex]).trim()));
        assertEquals(R.drawable.rectcellhighlightchocp, screen.background(CalendarFragment.dayCellIds[selected.gridIndex]));

        screen.pick(R.id.textGreg, 2025, Calendar.MARCH);
        assertEquals("March 2025", screen.text(R.id.textGreg));
        assertEquals("Ramadhan-Shawwal 1446H", screen.text(R.id.textHij));
        // 1 March 2025, a Saturday, is 1 Ramadan; the sixth week wraps into the first row.
        assertEquals(" 1/ 1", day(6));
        // 30 March is the first day of the sixth week (cell 35) and wraps to cell 0 as 1 Shawwal;
        // 31 March follows in cell 1 as 2 Shawwal.
        assertEquals("30/ 1", day(0));
        assertEquals("31/ 2", day(1));
        // After the pick, 1 March is selected, so its Ramadan event heads the list.
        assertEquals("First day of Ramadhan", firstEvent());
    }

    @Test
    public void flingsPickerAndTouchesMoveAndSelect() {
        start("0");
        screen.pick(R.id.textHij, 2025, Calendar.APRIL);
        // A negative horizontal velocity moves one month forward, from April to May 2025; a
        // positive one moves back.
        screen.fling(-200, 10);
        assertEquals("May 2025", screen.text(R.id.textGreg));
        screen.fling(200, -10);
        screen.fling(200, 0);
        assertEquals("March 2025", screen.text(R.id.textGreg));

        // 30 March 2025 (1 Shawwal) wraps to the first cell; day 1 gives up the selection.
        screen.touch(0);
        assertEquals(30, screen.fragment.selectedCell.gregorianDay);
        assertEquals("Sun March 30/Shawwal 1", screen.text(R.id.PrayerTimeDayHeader));
        assertEquals("Eid al-Fitr", firstEvent());
        // rectcellp marks the selected cell, and 1 March in cell 6 drops back to rectcell2.
        assertEquals(R.drawable.rectcellp, screen.background(CalendarFragment.dayCellIds[0]));
        assertEquals(R.drawable.rectcell2, screen.background(CalendarFragment.dayCellIds[6]));

        // A mostly vertical fling returns the grid to the current month.
        screen.fling(5, 200);
        assertEquals(thisMonth(), screen.text(R.id.textGreg));
        screen.pick(R.id.textGreg, 2025, Calendar.MARCH);
        screen.activity.findViewById(R.id.textToday).performClick();
        assertEquals(thisMonth(), screen.text(R.id.textGreg));
    }

    @Test
    public void movesOutsideApril1937ToNovember2077AreRefused() {
        start("0");
        String refusal = screen.activity.getString(R.string.calendar_range_msg);
        screen.pick(R.id.textGreg, 2077, Calendar.NOVEMBER);
        // A forward fling from November 2077 is refused with a toast, and the following December
        // pick is refused too, leaving the page on November 2077.
        screen.fling(-200, 0);
        assertEquals(1, ShadowToast.shownToastCount());
        screen.pick(R.id.textGreg, 2077, Calendar.DECEMBER);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("November 2077", screen.text(R.id.textGreg));

        screen.pick(R.id.textGreg, 1937, Calendar.APRIL);
        // A backward fling from April 1937 and then a March 1937 pick are refused the same way,
        // and the page stays on April 1937.
        screen.fling(200, 0);
        assertEquals(3, ShadowToast.shownToastCount());
        screen.pick(R.id.textGreg, 1937, Calendar.MARCH);
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals("April 1937", screen.text(R.id.textGreg));
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hijriDatesFollowUmmAlQuraShiftedByTheDayCorrection() {
        assertArrayEquals(new int[]{0, 1, 1, 1446}, HijriCalendar.toHijri(new GregorianCalendar(2024, Calendar.JULY, 7)));
        assertArrayEquals(new int[]{0, 10, 12, 1445}, HijriCalendar.toHijri(new GregorianCalendar(2024, Calendar.JUNE, 16)));
        // The last day in the chronology's table, then the first day counted on past it.
        assertArrayEquals(new int[]{0, 30, 12, 1500}, HijriCalendar.toHijri(new GregorianCalendar(2077, Calendar.NOVEMBER, 16)));
        assertArrayEquals(new int[]{0, 1, 1, 1501}, HijriCalendar.toHijri(new GregorianCalendar(2077, Calendar.NOVEMBER, 17)));

        // +1 day: 1 November 2077 (a Monday) shows 16 Dhul Hijja 1500, 30 November runs on to 15 Muharram 1501.
        start("1");
        screen.pick(R.id.textGreg, 2077, Calendar.NOVEMBER);
        assertEquals("Dhul Hijja-Muharram 1500-1501H", screen.text(R.id.textHij));
        // November 2077 starts on Monday, cell 1, so cell j holds Gregorian day j.
        assertEquals(" 1/16", day(1));
        // With the correction, 16 November is converted as 17 November, the first counted day,
        // giving 1 Muharram 1501. 30 November is converted as 1 December, which is 15 days past
        // the table's end.
        assertEquals("16/ 1", day(16));
        assertEquals("30/15", day(30));
        // Touching 16 November selects 1 Muharram, whose event is the Islamic New Year.
        screen.touch(16);
        assertEquals("Islamic New Year", firstEvent());
    }
}
