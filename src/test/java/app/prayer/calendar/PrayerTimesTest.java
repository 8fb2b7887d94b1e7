/*
 * Checks computed prayer times for several methods and places, and how the calendar screen shows
 * them. timesOf asks PrayerPrefs for one day's list with a fresh TimetableCache and drops one
 * entry, so the six left match the screen's six cells and the six facts in each string. The screen
 * test reads the real clock, so its highlight check is worked out from today's shown times rather
 * than fixed. The MUIS test packs a one-entry timetable into a temporary zip and serves it as
 * assets, so a listed day and an unlisted one can be compared.
 */
package app.prayer.calendar;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;
import android.preference.PreferenceManager;
import android.view.View;

import com.melrozo.prayertimes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PrayerTimesTest {

    private static List<String> timesOf(Application app, int year, int month, int day, String format) {
        // A fresh cache each call, so nothing carries over from an earlier lookup.
        List<String> times = PrayerPrefs.getPrayerTimes(app, new TimetableCache(), new GregorianCalendar(year, month, day), format);
        times.remove(4); // sunset
        return times;
    }

    @Test
    public void selectedDayShowsItsPrayerTimesAndTodaysCurrentPrayer() {
        CalendarScreen screen = new CalendarScreen("GMT+03:00", "Makkah", 21.4225, 39.8262,
                "cal_method", "Makkah", "asr_method", "Shafii");
        // Today: Fajr until sunrise, then Dhuhr until Asr, Asr, Maghrib, Isha.
        int[] t = new int[6];
        for (int i = 0; i < 6; i++) {
            t[i] = CalendarScreen.minutes(screen.prayerCells().get(i));
        }
        Calendar now = Calendar.getInstance();
        int n = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // Sunrise, index 1, is never highlighted: from sunrise until Asr, Dhuhr counts as current.
        // At 10:00, n = 600 is past sunrise and before Asr, giving 2.
        int current = n < t[1] ? 0 : n < t[3] ? 2 : n < t[4] ? 3 : n < t[5] ? 4 : 5;
        for (int i = 0; i < 6; i++) {
            assertEquals(i == current ? R.drawable.rectcellhighlightchoc : R.drawable.rectcell2,
                    screen.background(CalendarFragment.prayerCellIds[i]));
        }

        // June 2024 starts on a Saturday, so Friday the 21st is grid index 26.
        screen.pick(R.id.textGreg, 2024, Calendar.JUNE);
        screen.touch(26);
        assertEquals("Fri June 21/Dhul Hijja 15", screen.text(R.id.PrayerTimeDayHeader));
        // The 12-hour text is checked against 24-hour facts within two minutes.
        CalendarScreen.assertTimes("04:11 05:39 12:23 15:42 19:06 20:36", screen.prayerCells(), false);

        // Written straight to preferences, the switch takes effect at the next touch, which hides
        // the details panel.
        PreferenceManager.getDefaultSharedPreferences(screen.activity).edit().putBoolean("prayer_time_off", true).commit();
        screen.touch(27);
        assertEquals(View.GONE, screen.activity.findViewById(R.id.PrayerTimeDetails).getVisibility());
    }

    @Test
    public void egyptAndKarachiHanafiTimesIn24hAnd12hText() {
        Application app = CalendarScreen.save("GMT+02:00", "Cairo", 30.0444, 31.2357, "cal_method", "Egypt");
        CalendarScreen.assertTimes("04:38 06:05 12:04 15:29 18:03 19:20", timesOf(app, 2025, Calendar.MARCH, 15, "24hr"), true);

        // This save rewrites the same application's preferences and zone, so app now gives Karachi
        // with Hanafi Asr.
        CalendarScreen.save("GMT+05:00", "Karachi", 24.8607, 67.0011, "cal_method", "Karachi", "asr_method", "Hanafi");
        // An empty format gives 12-hour text.
        CalendarScreen.assertTimes("05:58 07:18 12:40 16:25 18:01 19:21", timesOf(app, 2025, Calendar.JANUARY, 10, ""), false);
    }

    @Test
    public void muisTimetableGivesItsDaysAndKeepsItsEntry() throws Exception {
        Application app = CalendarScreen.save("GMT+08:00", "Singapore", 1.3521, 103.8198, "cal_method", "MUIS");
        File apk = File.createTempFile("muis", ".zip");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/muis/2025.txt"));
            // Date, Hijri date, then six hour-minute pairs, the afternoon ones on a 12-hour clock,
            // so "1 10" becomes 13:10. A second, short line follows the full one.
            zip.write("15/3/2025 15/9/1446 5 43 7 03 1 10 4 16 7 15 8 25\nshort line\n".getBytes("UTF-8"));
        }
        // The zip is loaded as APK assets, so its entry is read as muis/2025.txt.
        final AssetManager assets = new AssetManager.Builder().addApkAssets(ApkAssets.loadFromPath(apk.getPath())).build();
        // Only assets come from the zip; preferences and everything else come from app.
        ContextWrapper context = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        TimetableCache cache = new TimetableCache();
        Calendar day = new GregorianCalendar(2025, Calendar.MARCH, 15);
        // Seven entries from six pairs: the Asr time, 16:16, also fills the sunset slot.
        assertEquals(Arrays.asList("05:43", "07:03", "13:10", "16:16", "16:16", "19:15", "20:25"),
                PrayerPrefs.getPrayerTimes(context, cache, day, "24hr"));
        // The same cache serves the 12-hour form; hours here are not zero-padded, so assertTimes,
        // which needs two digits, is not used.
        assertEquals(Arrays.asList("5:43 am", "7:03 am", "1:10 pm", "4:16 pm", "4:16 pm", "7:15 pm", "8:25 pm"),
                PrayerPrefs.getPrayerTimes(context, cache, day, ""));

        // A day the timetable lacks is calculated, with the Egypt parameters.
        Calendar other = new GregorianCalendar(2025, Calendar.MARCH, 16);
        List<String> calculated = PrayerPrefs.getPrayerTimes(context, cache, other, "");
        PrayerPrefs.setPreferenceString(app, "cal_method", "Egypt");
        // A day missing from the file must match a fresh Egypt calculation for the same place and
        // day.
        assertEquals(PrayerPrefs.getPrayerTimes(app, new TimetableCache(), other, ""), calculated);
    }
}
