package app.listeners;

import android.app.Application;
import android.content.Context;

import app.crypto.StringConstants;

/**
 * Application class. It fills PrefsHolder.prefs before any activity is created.
 */
public class App2 extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        new PrefsHolder(this);
        // The constants are read here but their values are not used.
        String secondValue = StringConstants.secondValue;
        String firstValue = StringConstants.firstValue;
    }


    @Override
    public void attachBaseContext(Context base) {
        // Runs when the base context is attached, which is before onCreate.
        super.attachBaseContext(base);
        b.q.a_2.e(this);
    }

}
