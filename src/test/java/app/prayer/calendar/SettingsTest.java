/*
 * Drives the Settings activity and SettingsFragment through preference changes and checks the
 * summaries they show and the result codes they set on their host. setUp fixes the zone and
 * locale, clears FlagHolder and registers a handler for chooser intents, so the custom-sound flow
 * can start one. pickCustomFajrSound chooses Custom, checks the audio chooser that follows and
 * answers it with a file URI; whether the path is stored depends on the storage permission. The
 * first test also feeds the Settings result back to the main screen and checks the redrawn grid.
 */
package app.prayer.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.widget.TextView;

import app.ads.SettingsFragment;

import com.melrozo.prayertimes.R;
import com.melrozo.prayertimes.calendars.Settings;
import com.melrozo.prayertimes.calendars.SliderMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/** Job 6: Settings from the menu, its summaries and result codes, and the custom adhan sound. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Key of Fajr's sound list; the picked file's path is stored under this key plus "_custom".
     */
    private static final String FAJR_SOUND = "Fajr_prayertime_notification_alarm_sound_type";
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Riyadh"));
        Locale.setDefault(Locale.US);
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        FlagHolder.instance = null;
        // Registered so that the chooser intent resolves to a handler.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), new ResolveInfo());
    }

    private static ListPreference list(Settings settings, String key) {
        return (ListPreference) settings.findPreference(key);
    }

    /** Picks "Custom" for Fajr's sound and answers the audio chooser with a file. */
    private static void pickCustomFajrSound(Activity host, ListPreference fajrSound) {
        // Setting Custom is enough to start the chooser; no click is needed.
        fajrSound.setValue("Custom");
        ShadowActivity.IntentForResult chooser = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals("audio/*", ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // The chooser uses request code 1000, apart from code 1 used to open Settings.
        assertEquals(1000, chooser.requestCode);
        // The answer is a file URI; its path, not the URI string, is what gets stored.
        shadowOf(host).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/Music/adhan.mp3")));
    }

    @Test
    public void settingsFromTheMenuRedrawTheGridWithTheNewDayCorrection() {
        SliderMainActivity main = Robolectric.buildActivity(SliderMainActivity.class).setup().get();
        CalendarFragment fragment = (CalendarFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.requestCode);

        Settings settings = Robolectric.buildActivity(Settings.class, started.intent).setup().get();
        ListPreference correction = list(settings, "days_correction");
        // A summary is the title and the chosen entry joined by a colon; an unset correction reads
        // No correction.
        assertEquals("Hijri date correction:No correction", correction.getSummary().toString());
        correction.setValue("1");
        assertEquals("Hijri date correction:+1 day", correction.getSummary().toString());
        // A Hijri correction reports 100.
        assertEquals(100, shadowOf(settings).getResultCode());

        // Delivering that code back to the main screen redraws the grid.
        shadowOf(main).receiveResult(started.intent, shadowOf(settings).getResultCode(), null);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        TextView todayHijri = (TextView) main.findViewById(CalendarFragment.dayAltTextIds[fragment.selectedCell.gridIndex]);
        // With a +1 day correction, today's Hijri cell must show element 1 of toHijri for
        // tomorrow.
        assertEquals(HijriCalendar.toHijri(tomorrow)[1], Integer.parseInt(todayHijri.getText().toString().trim()));
    }

    @Test
    public void eachKindOfChangeReportsItsResultCode() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        // With cal_method unset, the summary shows the Egyptian method.
        assertEquals("Calculation method:Egyptian General Authority of Survey", list(settings, "cal_method").getSummary().toString());

        list(settings, "cal_method").setValue("ISNA");
        assertEquals("Calculation method:Islamic Society of North America (ISNA)", list(settings, "cal_method").getSummary().toString());
        // Each change replaces the code: method 300, notification switch 200, notification offset
        // 300, prayer-time switch 400.
        assertEquals(300, shadowOf(settings).getResultCode());
        ((SwitchPreference) settings.findPreference("notification_on_off")).setChecked(false);
        assertEquals(200, shadowOf(settings).getResultCode());
        list(settings, "Isha_prayertime_notification_before_after").setValue("-10");
        assertEquals(300, shadowOf(settings).getResultCode());
        ((SwitchPreference) settings.findPreference("prayer_time_off")).setChecked(true);
        assertEquals(400, shadowOf(settings).getResultCode());
        // these keep the code reported before
        ((SwitchPreference) settings.findPreference("prayertime_notification_on_off")).setChecked(false);
        list(settings, "time_format").setValue("24hr");
        // prayertime_notification_on_off and time_format leave 400 in place, though the time
        // format summary still updates.
        assertEquals(400, shadowOf(settings).getResultCode());
        assertEquals("Time format:24 hour", list(settings, "time_format").getSummary().toString());
    }

    @Test
    public void customSoundStoresThePickedFileOnlyWithStoragePermission() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        pickCustomFajrSound(settings, list(settings, FAJR_SOUND));
        // Without storage permission nothing is stored and the error toast shows.
        assertNull(prefs.getString(FAJR_SOUND + "_custom", null));
        assertEquals(app.getString(R.string.media_choose_error2), ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Moving off Custom first makes the next Custom a change again.
        list(settings, FAJR_SOUND).setValue("MakkahAdhanDua");
        pickCustomFajrSound(settings, list(settings, FAJR_SOUND));
        assertEquals("/sdcard/Music/adhan.mp3", prefs.getString(FAJR_SOUND + "_custom", null));
        // A stored custom sound reports 300.
        assertEquals(300, shadowOf(settings).getResultCode());
    }

    @Test
    public void settingsFragmentDoesTheSameInAHostThatShowsIt() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SettingsFragment fragment = new SettingsFragment();
        // commitNow attaches the fragment at once, so its preferences can be found on the next
        // line.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ListPreference correction = (ListPreference) fragment.findPreference("days_correction");
        assertEquals("Hijri date correction:No correction", correction.getSummary().toString());
        correction.setValue("-1");
        assertEquals("Hijri date correction:-1 day", correction.getSummary().toString());
        // The fragment sets its result codes on the host activity, as Settings sets them on
        // itself.
        assertEquals(100, shadowOf(host).getResultCode());
        ((SwitchPreference) fragment.findPreference("prayer_time_off")).setChecked(true);
        assertEquals(400, shadowOf(host).getResultCode());

        pickCustomFajrSound(host, (ListPreference) fragment.findPreference(FAJR_SOUND));
        assertEquals("/sdcard/Music/adhan.mp3", prefs.getString(FAJR_SOUND + "_custom", null));
        assertEquals(300, shadowOf(host).getResultCode());

        // once removed, it no longer answers changes made elsewhere
        host.getFragmentManager().beginTransaction().remove(fragment).commitNow();
        prefs.edit().putString("days_correction", "1").commit();
        // The direct edit after removal leaves the last code, 300, in place.
        assertEquals(300, shadowOf(host).getResultCode());
    }
}
