/*
 * Maps weather condition codes to string resource ids for weather-icon glyphs. It picks a day or a
 * night glyph from the current time. Four parallel arrays share one index: codes[i] is the code,
 * and descriptionResIds[i], dayIconResIds[i] and nightIconResIds[i] hold its strings. A lookup
 * scans codes in order for an exact string match and returns the id at the same index, or -1 when
 * the code is absent. getIconResource uses the response's sunrise and sunset to choose the night
 * array outside daylight, and delegates to getDayIconResource otherwise.
 */
package app.weather;

import com.melrozo.prayertimes.R;

import java.util.Date;

public class WeatherIconMapper {

    /**
     * Codes are decimal strings matched with equals, so "800" matches but "0800" or " 800" does
     * not. Each array below must keep exactly this order and length, because a lookup finds the
     * position here and reads the other array at that same position. Adding a code means inserting
     * its three strings at the same position in all three arrays; a shorter array would throw
     * ArrayIndexOutOfBoundsException for codes past its end.
     */
    public static String[] codes = {
            "200",
            "201",
            "202",
            "210",
            "211",
            "212",
            "221",
            "230",
            "231",
            "232",
            "300",
            "301",
            "302",
            "310",
            "311",
            "312",
            "313",
            "314",
            "321",
            "500",
            "501",
            "502",
            "503",
            "504",
            "511",
            "520",
            "521",
            "522",
            "531",
            "600",
            "601",
            "602",
            "611",
            "612",
            "615",
            "616",
            "620",
            "621",
            "622",
            "701",
            "711",
            "721",
            "731",
            "741",
            "751",
            "761",
            "762",
            "771",
            "781",
            "800",
            "801",
            "802",
            "803",
            "804",
            "900",
            "901",
            "902",
            "903",
            "904",
            "905",
            "906",
            "950",
            "951",
            "952",
            "953",
            "954",
            "955",
            "956",
            "957",
            "958",
            "959",
            "960",
            "961",
            "962"

    };

    /**
     * Index i holds the description string resource for codes[i]; for example "800" sits at index
     * 49 and pairs with R.string.weather_desc_800.
     */
    public static int[] descriptionResIds = {
            R.string.weather_desc_200,
            R.string.weather_desc_201,
            R.string.weather_desc_202,
            R.string.weather_desc_210,
            R.string.weather_desc_211,
            R.string.weather_desc_212,
            R.string.weather_desc_221,
            R.string.weather_desc_230,
            R.string.weather_desc_231,
            R.string.weather_desc_232,
            R.string.weather_desc_300,
            R.string.weather_desc_301,
            R.string.weather_desc_302,
            R.string.weather_desc_310,
            R.string.weather_desc_311,
            R.string.weather_desc_312,
            R.string.weather_desc_313,
            R.string.weather_desc_314,
            R.string.weather_desc_321,
            R.string.weather_desc_500,
            R.string.weather_desc_501,
            R.string.weather_desc_502,
            R.string.weather_desc_503,
            R.string.weather_desc_504,
            R.string.weather_desc_511,
            R.string.weather_desc_520,
            R.string.weather_desc_521,
            R.string.weather_desc_522,
            R.string.weather_desc_531,
            R.string.weather_desc_600,
            R.string.weather_desc_601,
            R.string.weather_desc_602,
            R.string.weather_desc_611,
            R.string.weather_desc_612,
            R.string.weather_desc_615,
            R.string.weather_desc_616,
            R.string.weather_desc_620,
            R.string.weather_desc_621,
            R.string.weather_desc_622,
            R.string.weather_desc_701,
            R.string.weather_desc_711,
            R.string.weather_desc_721,
            R.string.weather_desc_731,
            R.string.weather_desc_741,
            R.string.weather_desc_751,
            R.string.weather_desc_761,
            R.string.weather_desc_762,
            R.string.weather_desc_771,
            R.string.weather_desc_781,
            R.string.weather_desc_800,
            R.string.weather_desc_801,
            R.string.weather_desc_802,
            R.string.weather_desc_803,
            R.string.weather_desc_804,
            R.string.weather_desc_900,
            R.string.weather_desc_901,
            R.string.weather_desc_902,
            R.string.weather_desc_903,
            R.string.weather_desc_904,
            R.string.weather_desc_905,
            R.string.weather_desc_906,
            R.string.weather_desc_950,
            R.string.weather_desc_951,
            R.string.weather_desc_952,
            R.string.weather_desc_953,
            R.string.weather_desc_954,
            R.string.weather_desc_955,
            R.string.weather_desc_956,
            R.string.weather_desc_957,
            R.string.weather_desc_958,
            R.string.weather_desc_959,
            R.string.weather_desc_960,
            R.string.weather_desc_961,
            R.string.weather_desc_962
    };

    /**
     * Index i holds the day icon string for codes[i]. getDayIconResource returns it, and
     * getIconResource falls back to it when there is no sunrise-to-sunset window.
     */
    public static int[] dayIconResIds = {
            R.string.weather_icon_day_200,
            R.string.weather_icon_day_201,
            R.string.weather_icon_day_202,
            R.string.weather_icon_day_210,
            R.string.weather_icon_day_211,
            R.string.weather_icon_day_212,
            R.string.weather_icon_day_221,
            R.string.weather_icon_day_230,
            R.string.weather_icon_day_231,
            R.string.weather_icon_day_232,
            R.string.weather_icon_day_300,
            R.string.weather_icon_day_301,
            R.string.weather_icon_day_302,
            R.string.weather_icon_day_310,
            R.string.weather_icon_day_311,
            R.string.weather_icon_day_312,
            R.string.weather_icon_day_313,
            R.string.weather_icon_day_314,
            R.string.weather_icon_day_321,
            R.string.weather_icon_day_500,
            R.string.weather_icon_day_501,
            R.string.weather_icon_day_502,
            R.string.weather_icon_day_503,
            R.string.weather_icon_day_504,
            R.string.weather_icon_day_511,
            R.string.weather_icon_day_520,
            R.string.weather_icon_day_521,
            R.string.weather_icon_day_522,
            R.string.weather_icon_day_531,
            R.string.weather_icon_day_600,
            R.string.weather_icon_day_601,
            R.string.weather_icon_day_602,
            R.string.weather_icon_day_611,
            R.string.weather_icon_day_612,
            R.string.weather_icon_day_615,
            R.string.weather_icon_day_616,
            R.string.weather_icon_day_620,
            R.string.weather_icon_day_621,
            R.string.weather_icon_day_622,
            R.string.weather_icon_day_701,
            R.string.weather_icon_day_711,
            R.string.weather_icon_day_721,
            R.string.weather_icon_day_731,
            R.string.weather_icon_day_741,
            R.string.weather_icon_day_751,
            R.string.weather_icon_day_761,
            R.string.weather_icon_day_762,
            R.string.weather_icon_day_771,
            R.string.weather_icon_day_781,
            R.string.weather_icon_day_800,
            R.string.weather_icon_day_801,
            R.string.weather_icon_day_802,
            R.string.weather_icon_day_803,
            R.string.weather_icon_day_804,
            R.string.weather_icon_day_900,
            R.string.weather_icon_day_901,
            R.string.weather_icon_day_902,
            R.string.weather_icon_day_903,
            R.string.weather_icon_day_904,
            R.string.weather_icon_day_905,
            R.string.weather_icon_day_906,
            R.string.weather_icon_day_950,
            R.string.weather_icon_day_951,
            R.string.weather_icon_day_952,
            R.string.weather_icon_day_953,
            R.string.weather_icon_day_954,
            R.string.weather_icon_day_955,
            R.string.weather_icon_day_956,
            R.string.weather_icon_day_957,
            R.string.weather_icon_day_958,
            R.string.weather_icon_day_959,
            R.string.weather_icon_day_960,
            R.string.weather_icon_day_961,
            R.string.weather_icon_day_962
    };

    /**
     * Index i holds the night icon string for codes[i]. Only getIconResource reads it, and only
     * outside the sunrise-to-sunset window.
     */
    public static int[] nightIconResIds = {
            R.string.weather_icon_night_200,
            R.string.weather_icon_night_201,
            R.string.weather_icon_night_202,
            R.string.weather_icon_night_210,
            R.string.weather_icon_night_211,
            R.string.weather_icon_night_212,
            R.string.weather_icon_night_221,
            R.string.weather_icon_night_230,
            R.string.weather_icon_night_231,
            R.string.weather_icon_night_232,
            R.string.weather_icon_night_300,
            R.string.weather_icon_night_301,
            R.string.weather_icon_night_302,
            R.string.weather_icon_night_310,
            R.string.weather_icon_night_311,
            R.string.weather_icon_night_312,
            R.string.weather_icon_night_313,
            R.string.weather_icon_night_314,
            R.string.weather_icon_night_321,
            R.string.weather_icon_night_500,
            R.string.weather_icon_night_501,
            R.string.weather_icon_night_502,
            R.string.weather_icon_night_503,
            R.string.weather_icon_night_504,
            R.string.weather_icon_night_511,
            R.string.weather_icon_night_520,
            R.string.weather_icon_night_521,
            R.string.weather_icon_night_522,
            R.string.weather_icon_night_531,
            R.string.weather_icon_night_600,
            R.string.weather_icon_night_601,
            R.string.weather_icon_night_602,
            R.string.weather_icon_night_611,
            R.string.weather_icon_night_612,
            R.string.weather_icon_night_615,
            R.string.weather_icon_night_616,
            R.string.weather_icon_night_620,
            R.string.weather_icon_night_621,
            R.string.weather_icon_night_622,
            R.string.weather_icon_night_701,
            R.string.weather_icon_night_711,
            R.string.weather_icon_night_721,
            R.string.weather_icon_night_731,
            R.string.weather_icon_night_741,
            R.string.weather_icon_night_751,
            R.string.weather_icon_night_761,
            R.string.weather_icon_night_762,
            R.string.weather_icon_night_771,
            R.string.weather_icon_night_781,
            R.string.weather_icon_night_800,
            R.string.weather_icon_night_801,
            R.string.weather_icon_night_802,
            R.string.weather_icon_night_803,
            R.string.weather_icon_night_804,
            R.string.weather_icon_night_900,
            R.string.weather_icon_night_901,
            R.string.weather_icon_night_902,
            R.string.weather_icon_night_903,
            R.string.weather_icon_night_904,
            R.string.weather_icon_night_905,
            R.string.weather_icon_night_906,
            R.string.weather_icon_night_950,
            R.string.weather_icon_night_951,
            R.string.weather_icon_night_952,
            R.string.weather_icon_night_953,
            R.string.weather_icon_night_954,
            R.string.weather_icon_night_955,
            R.string.weather_icon_night_956,
            R.string.weather_icon_night_957,
            R.string.weather_icon_night_958,
            R.string.weather_icon_night_959,
            R.string.weather_icon_night_960,
            R.string.weather_icon_night_961,
            R.string.weather_icon_night_962
    };

    /**
     * Returns the icon string id for code at the current moment, or -1 if the code is unknown.
     * response must not be null, or a NullPointerException follows. When sunrise and sunset are
     * both set they must be whole decimal numbers of seconds, since Long.parseLong throws
     * NumberFormatException on text such as "100.5".
     */
    public static int getIconResource(String code, WeatherResponse response) {
        // Device clock in epoch milliseconds, the same scale as sunrise and sunset after the
        // multiplication below.
        long time = new Date().getTime();
        // If either time is missing there is no window, and the day glyph is used whatever the
        // hour.
        if (response.sunrise != null && response.sunset != null) {
            // both timestamps are in seconds; between them the day icon set is used
            long sunrise = Long.parseLong(response.sunrise) * 1000;
            // Only the current clock is compared, so a response whose sunrise and sunset both lie
            // in the past puts the time at or after sunset and yields night glyphs.
            long sunset = Long.parseLong(response.sunset) * 1000;
            // The window is half-open. With sunrise "100" and sunset "200", day icons apply from
            // 100000 to 199999 ms, and night icons before 100000 and from 200000 on. If sunset is
            // not after sunrise the window is empty and night icons are always used.
            boolean isDay = time >= sunrise && time < sunset;
            // The day branch reuses getDayIconResource, so both paths follow the same matching
            // rule.
            if (isDay)
                return WeatherIconMapper.getDayIconResource(code);
            else {
                // index tracks the position in codes so the night id comes from the same slot; for
                // "801", at position 50, nightIconResIds[50] is returned.
                int index = 0;
                for (String existingCode : codes) {
                    // A null code never equals an entry, so it runs through the whole array and
                    // ends in -1.
                    if (existingCode.equals(code))
                        return nightIconResIds[index];
                    index++;
                }

                // Unknown code at night; TemperatureLoadTask checks for -1 before calling setText
                // with the id.
                return -1;
            }

        } else {
            // No sunrise or sunset on the response: the day set is used regardless of the clock.
            return WeatherIconMapper.getDayIconResource(code);
        }

    }

    /**
     * Returns dayIconResIds at the position where code matches in codes, or -1. The scan is linear
     * and stops at the first match.
     */
    public static int getDayIconResource(String code) {
        int index = 0;
        for (String existingCode : codes) {
            if (existingCode.equals(code))
                return dayIconResIds[index];
            // Advanced after each miss so the index stays aligned with codes.
            index++;
        }

        // -1 marks a code that is not in the table; callers compare against it before using the
        // id.
        return -1;
    }
}
