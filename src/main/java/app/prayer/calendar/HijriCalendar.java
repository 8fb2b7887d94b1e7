package app.prayer.calendar;

import java.time.LocalDate;
import java.time.chrono.HijrahChronology;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;

/**
 * Gregorian to Hijri conversion by the Umm al-Qura calendar (java.time's HijrahChronology).
 */
public class HijriCalendar {
    /**
     * Index 1 to 12 holds the month names as translateHijriMonth compares them; index 0 is unused.
     */
    public static String[] hijriMonthNames = {
            "", "Muharram", "Safar", "Rabiul Awwal", "Rabiul Akhir", "Jumadal Ula", "Jumadal Akhira",
            "Rajab", "Shaaban", "Ramadhan", "Shawwal", "Dhul Qaada", "Dhul Hijja"
    };

    /**
     * Converts the Calendar's own year, month and day fields, so any day correction must already
     * be applied. [1] is the Hijri day, [2] the month (1 to 12) and [3] the year; [0] is unused.
     * The Umm al-Qura table may end on 16 November 2077 (30 Dhul Hijja 1500), where HijrahDate
     * throws; later days run on as 1, 2, ... Muharram 1501, which covers the November 2077 page.
     */
    public static int[] toHijri(Calendar calendar) {
        LocalDate date = LocalDate.of(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        LocalDate lastTableDay = LocalDate.of(2077, 11, 16);
        if (date.isAfter(lastTableDay)) {
            return new int[]{0, (int) ChronoUnit.DAYS.between(lastTableDay, date), 1, 1501};
        }
        HijrahDate hijri = HijrahChronology.INSTANCE.date(date);
        return new int[]{0, hijri.get(ChronoField.DAY_OF_MONTH), hijri.get(ChronoField.MONTH_OF_YEAR), hijri.get(ChronoField.YEAR)};
    }
}
