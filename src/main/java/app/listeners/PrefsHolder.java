/*
 * Holds a context and stores the app's default SharedPreferences in a static field, so each new
 * PrefsHolder replaces the instance that every caller sees.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHolder {

    public static SharedPreferences prefs;
    public Context context;

    public PrefsHolder(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit();
    }
}
