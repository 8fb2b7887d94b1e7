/*
 * Keeps weather responses in one shared in-memory map and returns a fresh one for a coordinate
 * pair. A key starts with the latitude and longitude, each rounded to three decimals, followed by
 * ":". The text after that first ":" must be a millisecond timestamp. getCached matches keys by
 * that prefix and treats entries older than 20 minutes as expired.
 */
package app.weather;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WeatherCache {
    public Map<String, WeatherResponse> entries;

    public static WeatherCache instance;

    /**
     * Creates the single instance and its map on the first call; the class lock makes concurrent
     * first calls share one instance.
     */
    public static WeatherCache getInstance() {
        synchronized (WeatherCache.class) {
            synchronized (WeatherCache.class) {
                if (instance == null) {
                    instance = new WeatherCache();
                    instance.entries = new HashMap<>();
                }

                return instance;
            }


        }
    }

    public WeatherResponse getCached(double latitude, double longitude) {

        synchronized (entries) {
            long now = System.currentTimeMillis();

            // Example: 51.5074 and -0.1278 give the prefix "51.507-0.128:".
            String key = String.format(Locale.US, "%.03f", latitude) + String.format(Locale.US, "%.03f", longitude) + ":";
            WeatherResponse data = null;
            String toRemove = null;
            // Past 500 entries the whole map is emptied before the lookup, so that call returns
            // null.
            if (entries.size() > 500) {
                //clear entries every so often
                entries.clear();
            }
            for (String existingKey : entries.keySet()) {

                if (existingKey.startsWith(key)) {
                    //Remove if expired
                    String keyDate = existingKey.substring(existingKey.indexOf(":") + 1);
                    // Example: suffix 200000 and now 1500000 give an age of 1300000 ms, over the
                    // 1200000 ms limit, so the entry is expired. A suffix that is not a whole
                    // number throws NumberFormatException.
                    if (now - Long.parseLong(keyDate) > (20 * 60 * 1000)) {
                        //Remove only after the loop finishes or we'd have an error
                        toRemove = existingKey;
                    } else {
                        // If several fresh entries match, the last one met in HashMap iteration
                        // order is returned.
                        data = entries.get(existingKey);
                    }
                }
            }

            // Only the last expired key seen is removed in this call; removing inside the loop
            // would throw ConcurrentModificationException.
            if (toRemove != null) {
                entries.remove(toRemove);
            }

            return data;
        }
    }
}
