/*
 * Keeps the app's settings in the default SharedPreferences and turns them into the day's prayer
 * times. getPrayerTimes reads the stored location and method keys. When the MUIS method applies,
 * it takes the day's entries from a bundled Singapore timetable; otherwise it runs a
 * PrayerTimeCalculator over the stored coordinates and returns seven formatted strings, optionally
 * converted to 24-hour form. The location setters, the recent-location list and the one-time
 * defaults for notifications and weather write the same keys that the getters read back. The other
 * helpers format coordinates and place names and map English day, month, prayer and compass names
 * to localized string resources.
 */
package app.prayer.calendar;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;

import androidx.core.content.ContextCompat;

import com.melrozo.prayertimes.R;

import app.prayer.ui.model.DeviceCalendar;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static helpers only; every preference call goes through
 * PreferenceManager.getDefaultSharedPreferences, so all methods share one preference file and its
 * key names.
 */
public class PrayerPrefs {
    public static HashMap<String, Object> cache;

    /**
     * Sixteen compass points in clockwise order, one per 22.5 degrees starting at north;
     * getWindDirection indexes this array by rounded bearing.
     */
    public static int[] directionNames = {
            R.string.direction_N, R.string.direction_NNE, R.string.direction_NE, R.string.direction_ENE,
            R.string.direction_E, R.string.direction_ESE, R.string.direction_SE, R.string.direction_SSE,
            R.string.direction_S, R.string.direction_SSW, R.string.direction_SW, R.string.direction_WSW,
            R.string.direction_W, R.string.direction_WNW, R.string.direction_NW, R.string.direction_NNW
    };

    /**
     * English month names, spelled exactly as the strings translateMonth recognizes.
     */
    public static final String[] monthNames = new String[] {
            "January", "February", "March", "April", "May", "June",
            "July", "August", "September",
            "October", "November", "December"
    };

    /**
     * Thirty phase labels, ordered from waxing crescent through first quarter, full and third
     * quarter back to new; the last two entries are the same new-moon label.
     */
    public static int[] moonPhaseNames = {
            R.string.moon_phase_moon_waxing_cresent_1, R.string.moon_phase_moon_waxing_cresent_2,
            R.string.moon_phase_moon_waxing_cresent_3, R.string.moon_phase_moon_waxing_cresent_4,
            R.string.moon_phase_moon_waxing_cresent_5, R.string.moon_phase_moon_waxing_cresent_6,
            R.string.moon_phase_moon_first_quarter,
            R.string.moon_phase_moon_waxing_gibbous_1, R.string.moon_phase_moon_waxing_gibbous_2,
            R.string.moon_phase_moon_waxing_gibbous_3, R.string.moon_phase_moon_waxing_gibbous_4,
            R.string.moon_phase_moon_waxing_gibbous_5, R.string.moon_phase_moon_waxing_gibbous_6,
            R.string.moon_phase_moon_full,
            R.string.moon_phase_moon_waning_gibbous_1, R.string.moon_phase_moon_waning_gibbous_2,
            R.string.moon_phase_moon_waning_gibbous_3, R.string.moon_phase_moon_waning_gibbous_4,
            R.string.moon_phase_moon_waning_gibbous_5, R.string.moon_phase_moon_waning_gibbous_6,
            R.string.moon_phase_moon_3rd_quarter,
            R.string.moon_phase_moon_waning_crescent_1, R.string.moon_phase_moon_waning_crescent_2,
            R.string.moon_phase_moon_waning_crescent_3, R.string.moon_phase_moon_waning_crescent_4,
            R.string.moon_phase_moon_waning_crescent_5, R.string.moon_phase_moon_waning_crescent_6,
            R.string.moon_phase_moon_waning_crescent_7,
            R.string.moon_phase_moon_new, R.string.moon_phase_moon_new
    };
    /**
     * Three-letter English day names, matching the keys translateDay maps.
     */
    public static final String[] dayNames = new String[] {
            "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"
    };

    /**
     * Adds a place to a recent list of at most five slots, keyed loc_location<n>,
     * loc_location_long<n>, loc_latitude<n> and loc_longitude<n> for n from 1, while
     * recent_loc_count holds how many slots are filled. A place whose long name is already in a
     * slot is not added again. Example: with count 3 and a new long name, the place goes into slot
     * 4 and the count becomes 4.
     */
    public static void saveRecentLocation(Context paramContext, String paramString1, String paramString2, double paramDouble1, double paramDouble2)
    {
        SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
        SharedPreferences.Editor localEditor = localSharedPreferences.edit();
        // The count reads as 0 when the key is absent, which sends the first saved place to slot
        // 1.
        int i = localSharedPreferences.getInt("recent_loc_count", 0);
        int j = 0;
        if (i == 0)
        {
            localEditor.putString("loc_location1", paramString1);
            localEditor.putString("loc_location_long1", paramString2);
            // SharedPreferences has no double type, so coordinates are kept as their raw IEEE bits
            // and read back with Double.longBitsToDouble.
            localEditor.putLong("loc_latitude1", Double.doubleToLongBits(paramDouble1));
            localEditor.putLong("loc_longitude1", Double.doubleToLongBits(paramDouble2));
            localEditor.putInt("recent_loc_count", 1);
        }
        else
        {
            // The duplicate check compares only the long name; when it matches, the short name and
            // coordinates already in that slot are left as they are.
            for (int k = 1; k <= i; k++){
                if (paramString2.equals(localSharedPreferences.getString(new StringBuilder().append("loc_location_long").append(k).toString(), ""))) {
                    j = 1;
                }
            }
            if (j == 0)
            {
                // At five entries the count stays 5 and the list acts as a queue: slot 1 is
                // dropped, slots 2 to 5 move to 1 to 4, and the new place goes into slot 5.
                if (i == 5)
                {
                    // the list is full: drop the oldest entry and shift the rest down
                    String[] arrayOfString1 = new String[4];
                    String[] arrayOfString2 = new String[4];
                    long[] arrayOfLong1 = new long[4];
                    long[] arrayOfLong2 = new long[4];
                    localEditor.remove("loc_location1");
                    localEditor.remove("loc_location_long1");
                    localEditor.remove("loc_latitude1");
                    localEditor.remove("loc_longitude1");
                    int l = 0;
                    // Values are read from localSharedPreferences, which still holds the state
                    // before this edit, so the removals queued on the editor do not affect what is
                    // copied; the later puts to slot 1 replace those queued removals for the same
                    // keys.
                    for (int i1 = 2; i1 <= 5; i1++)
                    {
                        arrayOfString1[l] = localSharedPreferences.getString(new StringBuilder().append("loc_location").append(i1).toString(), "");
                        arrayOfString2[l] = localSharedPreferences.getString(new StringBuilder().append("loc_location_long").append(i1).toString(), "");
                        arrayOfLong1[l] = localSharedPreferences.getLong(new StringBuilder().append("loc_latitude").append(i1).toString(), 0L);
                        arrayOfLong2[l] = localSharedPreferences.getLong(new StringBuilder().append("loc_longitude").append(i1).toString(), 0L);
                        l++;
                    }
                    int i2 = 1;
                    for (int i3 = 0; i3 < 4; i3++)
                    {
                        localEditor.putString("loc_location" + i2, arrayOfString1[i3]);
                        localEditor.putString(new StringBuilder().append("loc_location_long").append(i2).toString(), arrayOfString2[i3]);
                        localEditor.putLong(new StringBuilder().append("loc_latitude").append(i2).toString(), arrayOfLong1[i3]);
                        localEditor.putLong(new StringBuilder().append("loc_longitude").append(i2).toString(), arrayOfLong2[i3]);
                        i2++;
                    }
                    localEditor.putString("loc_location5", paramString1);
                    localEditor.putString("loc_location_long5", paramString2);
                    localEditor.putLong("loc_latitude5", Double.doubleToLongBits(paramDouble1));
                    localEditor.putLong("loc_longitude5", Double.doubleToLongBits(paramDouble2));
                }
                else
                {
                    // Below five entries the place is appended at the next slot number and the
                    // count is raised to match it.
                    int m = i + 1;
                    localEditor.putString(new StringBuilder().append("loc_location").append(m).toString(), paramString1);
                    localEditor.putString(new StringBuilder().append("loc_location_long").append(m).toString(), paramString2);
                    localEditor.putLong(new StringBuilder().append("loc_latitude").append(m).toString(), Double.doubleToLongBits(paramDouble1));
                    localEditor.putLong(new StringBuilder().append("loc_longitude").append(m).toString(), Double.doubleToLongBits(paramDouble2));
                    localEditor.putInt("recent_loc_count", m);
                }
            }
        }

        // One commit writes all queued slot changes together; for a duplicate nothing was queued,
        // so the commit stores nothing new.
        localEditor.commit();
    }

    /**
     * Seeds notification defaults once; the marker key reads as empty only before the first run,
     * so later calls leave the user's choices alone.
     */
    public static void setDefaultNotificationSettings(Context paramContext) {
        SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
        if ("".equals(localSharedPreferences.getString("is_prayer_time_notification_defaulted", "")))
        {
            // The marker is committed first on its own, and each sound type below is committed
            // separately by setPreferenceString.
            setPreferenceString(paramContext, "is_prayer_time_notification_defaulted", "true");
            SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(paramContext).edit();
            localEditor.putBoolean("prayertime_notification_on_off", true);
            localEditor.commit();
            // Fajr gets its own sound type and the other four prayers share a single one.
            setPreferenceString(paramContext, "Fajr_prayertime_notification_alarm_sound_type", "MakkahFajrAdhanDua");
            setPreferenceString(paramContext, "Dhuhr_prayertime_notification_alarm_sound_type", "MakkahAdhanDua");
            setPreferenceString(paramContext, "Asr_prayertime_notification_alarm_sound_type", "MakkahAdhanDua");
            setPreferenceString(paramContext, "Maghrib_prayertime_notification_alarm_sound_type", "MakkahAdhanDua");
            setPreferenceString(paramContext, "Isha_prayertime_notification_alarm_sound_type", "MakkahAdhanDua");
        }
    }

    /**
     * Lists device calendars from CalendarContract, returning null when READ_CALENDAR is not
     * granted and an empty list when the provider returns no cursor. Columns are found by name
     * with getColumnIndex, so their order in the projection does not matter, and only id, display
     * name and color are kept per row.
     */
    @TargetApi(14)
    public static List<DeviceCalendar> getCalendars(Context context) {
        List<DeviceCalendar> local = new ArrayList<DeviceCalendar>();

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED)
        {
            return null;
        }
        ContentResolver localContentResolver = context.getContentResolver();
        Cursor localCursor = localContentResolver.query(CalendarContract.Calendars.CONTENT_URI, new String[] { "_id", "visible", "calendar_displayName", "name", "calendar_color", "account_name", "account_type", "calendar_timezone", "calendar_access_level" }, null, null, null);

        if (localCursor != null)
        {
            while (localCursor.moveToNext())
            {
                DeviceCalendar localDeviceCalendar = new DeviceCalendar();
                // The other columns are read and discarded.
                localDeviceCalendar.id = localCursor.getString(localCursor.getColumnIndex("_id"));
                localDeviceCalendar.displayName = localCursor.getString(localCursor.getColumnIndex("calendar_displayName"));
                localCursor.getString(localCursor.getColumnIndex("name"));
                localCursor.getInt(localCursor.getColumnIndex("visible"));
                localDeviceCalendar.color = localCursor.getInt(localCursor.getColumnIndex("calendar_color"));
                localCursor.getString(localCursor.getColumnIndex("account_name"));
                localCursor.getString(localCursor.getColumnIndex("account_type"));
                localCursor.getString(localCursor.getColumnIndex("calendar_timezone"));
                localCursor.getInt(localCursor.getColumnIndex("calendar_access_level"));
                local.add(localDeviceCalendar);
            }

            localCursor.close();
        }

        return local;
    }

    /**
     * Parses time strings into Dates with one pattern, HH:mm for "24hr" and hh:mm a otherwise,
     * both in Locale.US so the am/pm markers are read as English. Each result is placed at the
     * position of its input text in times.
     */
    public static PrayerDay parsePrayerTimes(ArrayList<String> timeTexts, String timeFormat) {
        Date now = null;
        SimpleDateFormat format = new SimpleDateFormat("24hr".equals(timeFormat) ? "HH:mm" : "hh:mm a", Locale.US);
        try {
            // Formatting and then parsing the current time keeps only hours and minutes on the
            // formatter's default base day, the same day the parsed prayer times get, so now and
            // the times compare as times of day. Example: at 14:37 with "24hr", now becomes 14:37
            // on that base day.
            now = format.parse(format.format(new Date()));

        } catch (ParseException localParseException) {
        }
        PrayerDay prayerDay = new PrayerDay();
        prayerDay.now = now;
        Date[] times = new Date[6];
        int i = 0;

        // The index moves on whether or not a text parses, so each Date stays at its input
        // position and an unparsable text leaves null there.
        for (String timeText : timeTexts)
        {
            int j = i + 1;
            try
            {
                times[i] = format.parse(timeText);
                i = j;
            }
            catch (ParseException localParseException1) {
                i = j;
            }
        }
        // Positions are read as 0 Fajr, 1 sunrise, 3 Asr, 4 Maghrib and 5 Isha.
        prayerDay.fajrTime = times[0];
        prayerDay.sunriseTime = times[1];
        prayerDay.asrTime = times[3];
        prayerDay.maghribTime = times[4];
        prayerDay.ishaTime = times[5];

        return prayerDay;
    }

    /**
     * Returns seven time strings for the day in calendar, taken from the MUIS timetable when it
     * applies and computed otherwise. The caller's timeFormat only decides whether the result is
     * converted to 24-hour text at the end.
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<String> getPrayerTimes(Context context, TimetableCache timesCache, Calendar calendar, String timeFormat) {
        // Name and coordinates come from the loc_location, loc_latitude and loc_longitude keys
        // written by setLocation, setLatitude and setLongitude.
        String locationName = getLocationName(context);
        double latitude = getLatitude(context);
        double longitude = getLongitude(context);
        ArrayList<String> list;
        // The timetable path needs both the MUIS method and a location name ending in "Singapore";
        // in every other case list stays null and the calculation below runs.
        if ("MUIS".equals(PreferenceManager.getDefaultSharedPreferences(context).getString("cal_method", "Egypt"))
                && locationName.endsWith("Singapore")) {
            AssetManager assets = context.getAssets();
            // the MUIS timetable is read from the assets only once
            if (timesCache.timetableByDate == null) {
                // The map is created before loading starts, so an empty or failed asset listing
                // still counts as loaded and is not retried on later calls with the same cache.
                timesCache.timetableByDate = new HashMap<>();
                String[] files = null;
                try {
                    // assets.list gives the file names inside the muis folder; each one is opened
                    // by joining the folder and name with File.separator, and any file that fails
                    // to open is skipped.
                    files = assets.list("muis");
                } catch (IOException e) {
                }
                if (files != null) {
                    for (String file : files) {
                        InputStream stream;
                        try {
                            stream = assets.open("muis" + File.separator + file);
                        } catch (IOException e) {
                            stream = null;
                        }
                        if (stream != null) {
                            // Each line is split on single spaces; field 0 is the date key and
                            // fields 2 to 13 are read as hour and minute pairs.
                            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                            while (true) {
                                String[] fields;
                                try {
                                    String line = reader.readLine();
                                    if (line == null) {
                                        break;
                                    }
                                    fields = line.split(" ");
                                } catch (IOException e) {
                                    continue;
                                }
                                // Lines with fewer than 14 fields are skipped. Each kept line
                                // becomes seven "h:mm" strings with fixed suffixes, am for the
                                // first two and pm for the rest, stored under fields[0]; a later
                                // line with the same key replaces an earlier one.
                                if (fields.length >= 14) {
                                    ArrayList<String> times = new ArrayList<>();
                                    times.add(fields[2] + ":" + fields[3] + " am");
                                    times.add(fields[4] + ":" + fields[5] + " am");
                                    times.add(fields[6] + ":" + fields[7] + " pm");
                                    times.add(fields[8] + ":" + fields[9] + " pm");
                                    times.add(fields[8] + ":" + fields[9] + " pm");
                                    times.add(fields[10] + ":" + fields[11] + " pm");
                                    times.add(fields[12] + ":" + fields[13] + " pm");
                                    timesCache.timetableByDate.put(fields[0], times);
                                }
                            }
                            try {
                                stream.close();
                            } catch (IOException e) {
                                // Close failures are rethrown unchecked through sneakyThrow,
                                // because this method declares no checked exceptions.
                                throw sneakyThrow(e);
                            }
                        }
                    }
                }
            }
            if (calendar != null) {
                // The key is day/month/year without zero padding, so a date with day 5, month 3
                // and year 2024 looks up "5/3/2024"; the asset's date field must use the same
                // form.
                ArrayList<String> times = timesCache.timetableByDate.get(calendar.get(Calendar.DAY_OF_MONTH) + "/"
                        + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR));
                // A copy is returned because the 24-hour conversion below clears and refills list,
                // which would otherwise empty the cached entry. A missing day gives null, and the
                // computed times are used instead.
                list = times != null ? (ArrayList<String>) times.clone() : null;
            } else {
                list = null;
            }
        } else {
            list = null;
        }
        if (list == null) {
            // The offset is taken at the requested instant, so any daylight saving on that day is
            // included; dividing milliseconds by 3.6E06 gives hours, for example 28800000 becomes
            // 8.0.
            double offsetMillis = TimeZone.getDefault().getOffset(calendar.getTimeInMillis());
            double timeZoneHours = offsetMillis / 3.6E06;
            PrayerTimeCalculator calculator = new PrayerTimeCalculator();
            // Calculator output is fixed to the 12-hour form here; the caller's timeFormat is
            // applied only by the conversion at the end.
            calculator.timeFormat = calculator.time12;
            // Each stored method name selects calculator parameters. MUIS falls back to the Egypt
            // parameters when the timetable has no entry, and an unrecognized name leaves the
            // calculator's own calcMethod.
            String method = PreferenceManager.getDefaultSharedPreferences(context).getString("cal_method", "Egypt");
            if ("Egypt".equals(method)) {
                calculator.calcMethod = calculator.egypt;
            } else if ("Karachi".equals(method)) {
                calculator.calcMethod = calculator.karachi;
            } else if ("ISNA".equals(method)) {
                calculator.calcMethod = calculator.isna;
            } else if ("MWL".equals(method)) {
                calculator.calcMethod = calculator.mwl;
            } else if ("Makkah".equals(method)) {
                calculator.calcMethod = calculator.makkah;
            } else if ("Jafari".equals(method)) {
                calculator.calcMethod = calculator.jafari;
            } else if ("Tehran".equals(method)) {
                calculator.calcMethod = calculator.tehran;
            } else if ("MUIS".equals(method)) {
                calculator.calcMethod = calculator.egypt;
            }
            // The Asr school sets asrJuristic, which becomes the shadow factor in the Asr angle
            // below; an unrecognized value leaves the calculator's default.
            String asrMethod = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("asr_method", "Shafii");
            if ("Shafii".equals(asrMethod)) {
                calculator.asrJuristic = calculator.shafii;
            } else if ("Hanafi".equals(asrMethod)) {
                calculator.asrJuristic = calculator.hanafi;
            }
            // With "None" the night-portion clamp further down is skipped; the other three names
            // each enable it with their own rule.
            String highLatMethod = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("high_latitude_adjust_method", "None");
            if ("None".equals(highLatMethod)) {
                calculator.highLatAdjust = calculator.adjustNone;
            } else if ("MidNight".equals(highLatMethod)) {
                calculator.highLatAdjust = calculator.midNight;
            } else if ("OneSeventh".equals(highLatMethod)) {
                calculator.highLatAdjust = calculator.oneSeventh;
            } else if ("AngleBased".equals(highLatMethod)) {
                calculator.highLatAdjust = calculator.angleBased;
            }
            // All seven per-time minute offsets are zero here, so the offset step near the end
            // adds nothing unless these values are changed.
            int[] offsets = {0, 0, 0, 0, 0, 0, 0};
            for (int i = 0; i < 7; i++) {
                calculator.offsets[i] = offsets[i];
            }
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            calculator.latitude = latitude;
            calculator.longitude = longitude;
            calculator.timeZone = timeZoneHours;
            // Julian date of the requested day
            if (month <= 2) {
                // January and February count as months 13 and 14 of the previous year, as the
                // Meeus Julian day formula requires.
                year--;
                month += 12;
            }
            double century = Math.floor(year / 100.0);
            double correction = Math.floor(century / 4.0) + (2.0 - century);
            year += 4716;
            double yearDays = Math.floor(year * 365.25);
            month++;
            double days = Math.floor(month * 30.6001) + yearDays;
            // Example for year 2024, month 1, day 15: year 2023 and month 13, century 20,
            // correction 5 + (2 - 20) = -13, yearDays floor(6739 * 365.25) = 2461419, month 14
            // gives 428, so 2461847 + 15 - 13 - 1524.5 = 2460324.5.
            calculator.julianDate = days + day + correction - 1524.5;
            // Subtracting longitude / 360 shifts the day start by the place's longitude, for
            // example a quarter day for 90 degrees east.
            calculator.julianDate = calculator.julianDate - longitude / 360.0;
            // Starting guesses in hours for Fajr, sunrise, Dhuhr, Asr, sunset, Maghrib and Isha.
            // Each of the calculator.iterations passes divides the previous hours by 24 and
            // computes new hours from those day fractions.
            double[] times = {5.0, 6.0, 12.0, 13.0, 18.0, 18.0, 18.0};
            for (int iteration = 1; iteration <= calculator.iterations; iteration++) {
                for (int i = 0; i < 7; i++) {
                    times[i] /= 24.0;
                }
                double[] next = new double[7];
                // Fajr uses 180 minus the method's first parameter, which places it before noon;
                // sunrise uses 179.167, mirroring the 0.833 degrees used for sunset.
                next[0] = calculator.computeTime(180.0 - calculator.methodParams.get(calculator.calcMethod)[0], times[0]);
                next[1] = calculator.computeTime(179.167, times[1]);
                next[2] = calculator.computeMidDay(times[2]);
                // The Asr angle is -atan(1 / (factor + tan|latitude - first sunPosition value|)),
                // written with atan2, where factor is asrJuristic + 1.
                double shadowFactor = calculator.asrJuristic + 1;
                double asrTime = times[3];
                double tan = Math.tan(calculator.toRadians(Math.abs(calculator.latitude
                        - calculator.sunPosition(calculator.julianDate + asrTime)[0])));
                next[3] = calculator.computeTime(-calculator.toDegrees(Math.atan2(1.0, tan + shadowFactor)), asrTime);
                next[4] = calculator.computeTime(0.833, times[4]);
                // Maghrib and Isha use the method's third and fifth parameters as angles; these
                // values are replaced below when the method marks them as minutes.
                next[5] = calculator.computeTime(calculator.methodParams.get(calculator.calcMethod)[2], times[5]);
                next[6] = calculator.computeTime(calculator.methodParams.get(calculator.calcMethod)[4], times[6]);
                times = next;
            }
            for (int i = 0; i < times.length; i++) {
                // Adds timeZone - longitude / 15 to each time; for timeZone 8 and longitude 103.8,
                // every time gains 8 - 6.92 = 1.08 hours.
                times[i] = calculator.timeZone - calculator.longitude / 15.0 + times[i];
            }
            double dhuhrHours = calculator.dhuhrMinutes / 60;
            // Dhuhr gets the calculator's extra minutes, converted to hours.
            times[2] = times[2] + dhuhrHours;
            // When the second parameter is 1, Maghrib is the third parameter in minutes after
            // sunset instead of an angle; for example a value of 1 puts it one minute after
            // times[4].
            if (calculator.methodParams.get(calculator.calcMethod)[1] == 1.0) {
                times[5] = calculator.methodParams.get(calculator.calcMethod)[2] / 60.0 + times[4];
            }
            // Likewise, a fourth parameter of 1 makes Isha the fifth parameter in minutes after
            // Maghrib.
            if (calculator.methodParams.get(calculator.calcMethod)[3] == 1.0) {
                times[6] = calculator.methodParams.get(calculator.calcMethod)[4] / 60.0 + times[5];
            }
            // Fajr, Isha and Maghrib are clamped when NaN or farther from sunrise or sunset than a
            // portion of the night between them. nightPortion turns the method's angle, or 18 and
            // 4 when the parameter is in minutes, into that portion.
            if (calculator.highLatAdjust != calculator.adjustNone) {
                double nightTime = calculator.timeDiff(times[4], times[1]);
                double fajrDiff = calculator.nightPortion(calculator.methodParams.get(calculator.calcMethod)[0]) * nightTime;
                if (Double.isNaN(times[0]) || calculator.timeDiff(times[0], times[1]) > fajrDiff) {
                    times[0] = times[1] - fajrDiff;
                }
                double ishaDiff = calculator.nightPortion(calculator.methodParams.get(calculator.calcMethod)[3] == 0.0
                        ? calculator.methodParams.get(calculator.calcMethod)[4] : 18.0) * nightTime;
                if (Double.isNaN(times[6]) || calculator.timeDiff(times[4], times[6]) > ishaDiff) {
                    times[6] = times[4] + ishaDiff;
                }
                double maghribDiff = calculator.nightPortion(calculator.methodParams.get(calculator.calcMethod)[1] == 0.0
                        ? calculator.methodParams.get(calculator.calcMethod)[2] : 4.0) * nightTime;
                if (Double.isNaN(times[5]) || calculator.timeDiff(times[4], times[5]) > maghribDiff) {
                    times[5] = times[4] + maghribDiff;
                }
            }
            for (int i = 0; i < times.length; i++) {
                // Per-time minute offsets are added last, after every other adjustment.
                times[i] = calculator.offsets[i] / 60.0 + times[i];
            }
            list = new ArrayList<>();
            // floating gives raw hour numbers, time12 and time12NoSuffix go through formatTime12
            // with or without the suffix, and any other format is built here as 24-hour text.
            if (calculator.timeFormat == calculator.floating) {
                for (int i = 0; i < times.length; i++) {
                    list.add(String.valueOf(times[i]));
                }
            } else {
                for (int i = 0; i < 7; i++) {
                    String formatted;
                    if (calculator.timeFormat == calculator.time12) {
                        formatted = calculator.formatTime12(times[i], false);
                    } else if (calculator.timeFormat != calculator.time12NoSuffix) {
                        double time = times[i];
                        if (Double.isNaN(time)) {
                            formatted = calculator.invalidTime;
                        } else {
                            // 24 hour format, rounded to the nearest minute
                            double hoursValue = calculator.fixHour(time + 0.008333333333333333);
                            int hours = (int) Math.floor(hoursValue);
                            double minutes = Math.floor((hoursValue - hours) * 60.0);
                            StringBuilder builder;
                            String separator;
                            // Single-digit hours and minutes each get a leading zero: 5.25 gives
                            // "05:15", 13.1 gives "13:06", 9.75 gives "09:45" and 14.5 gives
                            // "14:30".
                            if (hours < 0 || hours > 9 || !(minutes >= 0.0) || !(minutes <= 9.0)) {
                                if (hours >= 0 && hours <= 9) {
                                    builder = new StringBuilder("0");
                                    builder.append(hours);
                                    separator = ":";
                                } else if (!(minutes < 0.0) && !(minutes > 9.0)) {
                                    builder = new StringBuilder();
                                    builder.append(hours);
                                    separator = ":0";
                                } else {
                                    builder = new StringBuilder();
                                    builder.append(hours);
                                    separator = ":";
                                }
                            } else {
                                builder = new StringBuilder("0");
                                builder.append(hours);
                                separator = ":0";
                            }
                            formatted = builder.append(separator).append(Math.round(minutes)).toString();
                        }
                    } else {
                        formatted = calculator.formatTime12(times[i], true);
                    }
                    list.add(formatted);
                }
            }
        }
        // For "24hr" each "hh:mm a" string is reparsed and written as HH:mm, so "07:45 pm" becomes
        // "19:45"; an entry that fails to parse is kept as it was.
        if ("24hr".equals(timeFormat)) {
            String[] entries = new String[7];
            list.toArray(entries);
            list.clear();
            for (int i = 0; i < 7; i++) {
                String entry = entries[i];
                try {
                    Locale locale = Locale.US;
                    entry = new SimpleDateFormat("HH:mm", locale)
                            .format(new SimpleDateFormat("hh:mm a", locale).parse(entry));
                } catch (Exception e) {
                }
                list.add(entry);
            }
        }
        return list;
    }

    /**
     * Seeds weather defaults on the first call, guarded by a marker key as
     * setDefaultNotificationSettings is. It then returns weather_on_off, which is true unless the
     * user turned it off.
     */
    public static boolean isWeatherEnabled(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if ("".equals(preferences.getString("is_weather_settings_loaded", ""))) {
            setPreferenceString(context, "is_weather_settings_loaded", "true");
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putBoolean("weather_on_off", true);
            editor.commit();
            setPreferenceString(context, "weather_unit", "C");
            setPreferenceString(context, "windspeed_unit", "kmph");
        }
        return preferences.getBoolean("weather_on_off", true);
    }

    /**
     * Falls back to the localized unknown-location text when no long name has been saved.
     */
    public static String getLocationLongName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("loc_location_long", context.getString(R.string.location_unknown));
    }

    public static String getLocationName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("loc_location", context.getString(R.string.location_unknown));
    }

    /**
     * Both values are formatted with two decimals in Locale.US, so the separator is always a dot:
     * 1.3521 and 103.8198 give the latitude label, ": 1.35 ", the longitude label and ": 103.82".
     */
    public static String formatCoordinates(final double paramDouble1, final double paramDouble2, Context paramContext) {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append(paramContext.getString(R.string.latitude));
        localStringBuilder.append(": ");
        localStringBuilder.append(String.format(Locale.US, "%.02f", paramDouble1));
        localStringBuilder.append(" ");
        localStringBuilder.append(paramContext.getString(R.string.longitude));
        localStringBuilder.append(": ");
        localStringBuilder.append(String.format(Locale.US, "%.02f", paramDouble2));
        return localStringBuilder.toString();
    }

    /**
     * Joins the first two parts with ", " when both are present and returns whichever one is
     * present otherwise. When both are null, the third part is returned if present and the
     * coordinates if not.
     */
    public static String formatLocation(final double paramDouble1, final double paramDouble2, String paramString1, String paramString2, String paramString3, Context paramContext){
        if ((paramString1 != null) && (paramString2 != null)) {
            return paramString1 + ", " + paramString2;
        }
        if ((paramString1 == null) && (paramString2 != null)) {
            return paramString2;
        }
        if ((paramString1 != null) && (paramString2 == null)) {
            return paramString1;
        }
        // By this line the first two parts are both null, so the test reduces to paramString3 ==
        // null.
        return paramString1 != null || paramString2 != null || paramString3 == null
                ? formatCoordinates(paramDouble1, paramDouble2, paramContext) : paramString3;
    }

    /**
     * All three parts null gives the coordinates; otherwise the three are joined with ", " and
     * each null becomes empty, so (null, "B", null) gives ", B, ".
     */
    public static String formatLocationParts(final double paramDouble1, final double paramDouble2, String paramString1, String paramString2, String paramString3, Context paramContext) {
        String str;
        if ((paramString1 == null) && (paramString2 == null) && (paramString3 == null)) {
            str = formatCoordinates(paramDouble1, paramDouble2, paramContext);
        }
        else{
            str = (paramString1 == null ? "" : paramString1) + ", " + (paramString2 == null ? "" : paramString2) + ", " + (paramString3 == null ? "" : paramString3);
        }
        return str;
    }

    /**
     * A missing key reads as the empty string, never null.
     */
    public static String getStringPref(Context context, String s) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(s, "");
    }
    /**
     * Renders the instant as UTC wall-clock text and parses that text back in the default zone,
     * shifting it by the local offset. Example: in a +8 hour zone, 0 becomes -28800000. The
     * pattern has seconds precision, so milliseconds are dropped, and any failure returns 0.
     */
    public static long utcToLocalMillis(long millis) {
        try {
            SimpleDateFormat local = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);
            local.setTimeZone(TimeZone.getTimeZone("UTC"));
            String str = local.format(Long.valueOf(millis));
            local.setTimeZone(TimeZone.getDefault());
            return local.parse(str).getTime();
        } catch (Exception ignore) {
            return 0;
        }
    }

    /**
     * An absent key reads as 0 bits, which decode to 0.0 anyway, so a missing latitude yields 0.0.
     */
    public static double getLatitude(Context context) {
        long local = PreferenceManager.getDefaultSharedPreferences(context).getLong("loc_latitude", 0L);
        if (local != 0L) {
            return Double.longBitsToDouble(local);
        }
        return 0.0D;
    }

    /**
     * Decodes loc_longitude the same way getLatitude decodes loc_latitude.
     */
    public static double getLongitude(Context context) {
        long local = PreferenceManager.getDefaultSharedPreferences(context).getLong("loc_longitude", 0L);
        if (local != 0L) {
            return Double.longBitsToDouble(local);
        }
        return 0.0D;
    }

    /**
     * Reads false until setLocationInitialized has stored a value.
     */
    public static boolean isLocationInitialized(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("loc_initialized", false);
    }

    /**
     * Commits loc_initialized synchronously before updating the shared FlagHolder instance, which
     * is created here on first use.
     */
    public static void setLocationInitialized(Context context, boolean z) {
        SharedPreferences.Editor local = PreferenceManager.getDefaultSharedPreferences(context).edit();
        local.putBoolean("loc_initialized", z);
        local.commit();
        // locationSet is set to true whatever value z has.
        if (FlagHolder.instance == null) {
            FlagHolder.instance = new FlagHolder();
        }
        FlagHolder.instance.locationSet = true;
    }

    /**
     * Stores the raw bits of the value, the form getLatitude decodes.
     */
    public static void setLatitude(Context context, double d) {
        SharedPreferences.Editor local = PreferenceManager.getDefaultSharedPreferences(context).edit();
        local.putLong("loc_latitude", Double.doubleToLongBits(d));
        local.commit();
    }

    public static void setLongitude(Context context, double d) {
        SharedPreferences.Editor local = PreferenceManager.getDefaultSharedPreferences(context).edit();
        local.putLong("loc_longitude", Double.doubleToLongBits(d));
        local.commit();
    }

    /**
     * Short and long names go into one commit, so they are written together.
     */
    public static void setLocation(Context context, String str, String str2) {
        SharedPreferences.Editor local = PreferenceManager.getDefaultSharedPreferences(context).edit();
        local.putString("loc_location", str);
        local.putString("loc_location_long", str2);
        local.commit();
    }

    /**
     * Commits at once; a caller that sets several keys in a row makes one commit per key.
     */
    public static void setPreferenceString(Context context, String str, String str2) {
        SharedPreferences.Editor local = PreferenceManager.getDefaultSharedPreferences(context).edit();
        local.putString(str, str2);
        local.commit();
    }

    /**
     * Keeps the summary up to and including its first colon and appends the selected entry's label
     * with no space, so "Method: Egypt" with entry "MWL" becomes "Method:MWL". A summary without a
     * colon is left unchanged.
     */
    public static void updateListSummary(PreferenceActivity context, String key) {
        ListPreference listPreference = (ListPreference) context.findPreference(key);
        String summary = listPreference.getSummary().toString();
        int position;
        if ((position = summary.indexOf(":")) != -1) {
            listPreference.setSummary(summary.substring(0, position + 1) + listPreference.getEntry());
        }
    }

    /**
     * Picks a default calculation method only while cal_method is unset or "None". paramString2 is
     * treated as a country code; when it is null, the location name decides, and only a name
     * ending in "Singapore" gives a method.
     */
    public static void setCalculationMethod(Context paramContext, String paramString1, String paramString2)
    {
        SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
        if ("None".equals(localSharedPreferences.getString("cal_method", "None")))
        {
            String str = null;
            if (paramString2 != null)
            {
                boolean singapore = "SG".equals(paramString2);
                if (singapore){
                    str =("MUIS");
                }
                // The codes are checked in turn and none appears in two lists, so at most one
                // assignment happens; a code in none of them leaves str null and nothing is
                // written.
                if ("SA".equals(paramString2) || "AE".equals(paramString2) || "BH".equals(paramString2) || "KW".equals(paramString2) ||
                        "OM".equals(paramString2) || "QA".equals(paramString2) || "YE".equals(paramString2) || "JO".equals(paramString2) ||
                        "TR".equals(paramString2))
                    str = ("Makkah");
                if (("PK".equals(paramString2)) || ("IN".equals(paramString2)) || ("BD".equals(paramString2)))
                    str = ("Karachi");
                if (("US".equals(paramString2)) || ("CA".equals(paramString2)))
                    str = ("ISNA");
                if ("IR".equals(paramString2))
                    str = ("Tehran");
            }
            else if (paramString1.endsWith("Singapore")) {
                str = ("MUIS");
            }

            if (str != null)
            {
                SharedPreferences.Editor localEditor = localSharedPreferences.edit();
                localEditor.putString("cal_method", str);
                localEditor.commit();
            }
        }
    }
    /**
     * Rounds the bearing to the nearest 22.5-degree step: 100 gives 4.94, floor 4, east; 350 gives
     * 16.06, floor 16, which wraps to 0, north.
     */
    public static int getWindDirection(double paramDouble){ return directionNames[((int)(Math.floor(paramDouble / 22.5D + 0.5D) % 16.0D))]; }
    /**
     * Only exact, case-sensitive three-letter English names are mapped; any other text is returned
     * as given.
     */
    public static String translateDay(String day, Context context) {
        String retDay = day;

        if("Sun".equals(day)) {
            retDay = context.getString(R.string.Sun);
        } else if("Mon".equals(day)) {
            retDay = context.getString(R.string.Mon);
        } else if("Tue".equals(day)) {
            retDay = context.getString(R.string.Tue);
        } else if("Wed".equals(day)) {
            retDay = context.getString(R.string.Wed);
        } else if("Thu".equals(day)) {
            retDay = context.getString(R.string.Thu);
        } else if("Fri".equals(day)) {
            retDay = context.getString(R.string.Fri);
        } else if("Sat".equals(day)) {
            retDay = context.getString(R.string.Sat);
        }

        return retDay;
    }
    /**
     * Exact English month names map to resources; other text, such as abbreviations, is returned
     * unchanged.
     */
    public static String translateMonth(String month, Context context) {
        String retMonth = month;

        if("January".equals(month)) {
            retMonth = context.getString(R.string.January);
        } else if("February".equals(month)) {
            retMonth = context.getString(R.string.February);
        } else if("March".equals(month)) {
            retMonth = context.getString(R.string.March);
        } else if("April".equals(month)) {
            retMonth = context.getString(R.string.April);
        } else if("May".equals(month)) {
            retMonth = context.getString(R.string.May);
        } else if("June".equals(month)) {
            retMonth = context.getString(R.string.June);
        } else if("July".equals(month)) {
            retMonth = context.getString(R.string.July);
        } else if("August".equals(month)) {
            retMonth = context.getString(R.string.August);
        } else if("September".equals(month)) {
            retMonth = context.getString(R.string.September);
        } else if("October".equals(month)) {
            retMonth = context.getString(R.string.October);
        } else if("November".equals(month)) {
            retMonth = context.getString(R.string.November);
        } else if("December".equals(month)) {
            retMonth = context.getString(R.string.December);
        }

        return retMonth;
    }

    /**
     * Only these spellings are recognized; any other transliteration comes back unchanged.
     */
    public static String translateHijriMonth(String month, Context context) {
        String retMonth = month;

        if("Muharram".equals(month)) {
            retMonth = context.getString(R.string.Muharram);
        } else if("Safar".equals(month)) {
            retMonth = context.getString(R.string.Safar);
        } else if("Rabiul Awwal".equals(month)) {
            retMonth = context.getString(R.string.Rabiul_Awwal);
        } else if("Rabiul Akhir".equals(month)) {
            retMonth = context.getString(R.string.Rabiul_Akhir);
        } else if("Jumadal Ula".equals(month)) {
            retMonth = context.getString(R.string.Jumadal_Ula);
        } else if("Jumadal Akhira".equals(month)) {
            retMonth = context.getString(R.string.Jumadal_Akhira);
        } else if("Rajab".equals(month)) {
            retMonth = context.getString(R.string.Rajab);
        } else if("Shaaban".equals(month)) {
            retMonth = context.getString(R.string.Shaaban);
        } else if("Ramadhan".equals(month)) {
            retMonth = context.getString(R.string.Ramadhan);
        } else if("Shawwal".equals(month)) {
            retMonth = context.getString(R.string.Shawwal);
        } else if("Dhul Qaada".equals(month)) {
            retMonth = context.getString(R.string.Dhul_Qaada);
        } else if("Dhul Hijja".equals(month)) {
            retMonth = context.getString(R.string.Dhul_Hijja);
        }

        return retMonth;
    }

    /**
     * Replaces every "am" in the text, and replaces "pm" only when no "am" occurs; matching is
     * case-sensitive.
     */
    public static String translateAmPm(String time, Context context) {
        String retTime = time;

        if(time.contains("am"))
            retTime = retTime.replace("am", context.getString(R.string.am));
        else if(time.contains("pm"))
            retTime = retTime.replace("pm", context.getString(R.string.pm));

        return retTime;
    }

    /**
     * Names outside these six are returned unchanged.
     */
    public static String translatePrayerName(String prayerName, Context context) {
        String name = prayerName;

        if("Fajr".equals(prayerName))
            name = context.getString(R.string.Fajr);
        else if("Sunrise".equals(prayerName))
            name = context.getString(R.string.Sunrise);
        else if("Dhuhr".equals(prayerName))
            name = context.getString(R.string.Dhuhr);
        else if("Asr".equals(prayerName))
            name = context.getString(R.string.Asr);
        else if("Maghrib".equals(prayerName))
            name = context.getString(R.string.Maghrib);
        else if("Isha".equals(prayerName))
            name = context.getString(R.string.Isha);

        return name;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original exception is thrown unchanged; at a
        // call such as throw sneakyThrow(e), T is inferred as RuntimeException, so the caller need
        // not declare a checked exception.
        throw (T) thrown;
    }
}
