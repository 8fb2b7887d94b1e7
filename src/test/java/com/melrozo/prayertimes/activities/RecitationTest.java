/*
 * Robolectric tests open the recitation screen with the intent the list's button sends, after
 * registering a fake recording of a chosen length. Idling the main looper advances virtual time,
 * which moves both the player's position and the screen's polling. The tests then check that the
 * number, Arabic and English views show the name whose start time has been reached, or are empty.
 * recitation fills the names field that assertShows reads, so it must run first.
 */
package com.melrozo.prayertimes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.melrozo.prayertimes.R;

import app.names.NameDetail;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The recitation screen and the task that highlights the name being recited. */
@RunWith(RobolectricTestRunner.class)
public class RecitationTest {

    private ArrayList<NameDetail> names;

    /** Opens the recitation the way the list's button does, with a recording of the given length. */
    private ActivityController<ListenAsmaulHusnaActivity> recitation(int duration) {
        // The data source must match the URI the screen plays, built from the package and the raw
        // resource id. MediaInfo takes the length in ms and a zero preparation delay, so the
        // player is ready at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                "android.resource://com.melrozo.prayertimes/" + R.raw.namesofallah),
                new ShadowMediaPlayer.MediaInfo(duration, 0));
        ListAhahActivity list = Robolectric.buildActivity(ListAhahActivity.class).setup().get();
        list.fab.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        names = list.names;
        return Robolectric.buildActivity(ListenAsmaulHusnaActivity.class, intent).setup();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void assertShows(ListenAsmaulHusnaActivity activity, int number) {
        assertEquals(String.valueOf(number), activity.numberText.getText().toString());
        assertEquals(names.get(number - 1).arabicName, activity.arabicText.getText().toString());
        assertEquals(names.get(number - 1).englishName, activity.nameText.getText().toString());
    }

    private static void assertCleared(ListenAsmaulHusnaActivity activity) {
        assertEquals("", activity.numberText.getText().toString());
        assertEquals("", activity.nameText.getText().toString());
        assertEquals("", activity.arabicText.getText().toString());
    }

    @Test
    public void recitationPlaysHighlightsTheRecitedNameAndFollowsItsControls() {
        // This activity is built with no intent and only created: without the names list the
        // screen finishes itself at once.
        ActivityController<ListenAsmaulHusnaActivity> withoutList =
                Robolectric.buildActivity(ListenAsmaulHusnaActivity.class).create();
        assertTrue(withoutList.get().isFinishing());
        withoutList.destroy();

        ActivityController<ListenAsmaulHusnaActivity> controller = recitation(20000);
        ListenAsmaulHusnaActivity activity = controller.get();
        assertTrue(activity.mediaPlayer.isPlaying());
        assertTrue(activity.mediaPlayer.getCurrentPosition() < activity.nameStartTimes[0]);
        assertCleared(activity);
        // This idles until the position reaches exactly 13000 ms, where the second name is
        // expected. Idling a fixed time would overshoot by whatever setup already played.
        idle(13000 - activity.mediaPlayer.getCurrentPosition());
        assertShows(activity, 2);

        activity.playPauseButton.performClick();
        assertFalse(activity.mediaPlayer.isPlaying());
        idle(2000);
        assertShows(activity, 2);
        activity.playPauseButton.performClick();
        assertTrue(activity.mediaPlayer.isPlaying());

        activity.stopButton.performClick();
        // idle(0) runs only work that is already due. After it, the stopped player sits at 0 with
        // the views empty.
        idle(0);
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(0, activity.mediaPlayer.getCurrentPosition());
        assertCleared(activity);

        activity.playPauseButton.performClick();
        controller.pause();
        assertFalse(activity.mediaPlayer.isPlaying());
        controller.resume();
        assertTrue(activity.mediaPlayer.isPlaying());

        // 21000 ms passes the 20000 ms end, so the player completes, returns to 0 and the views
        // clear.
        idle(21000);
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(0, activity.mediaPlayer.getCurrentPosition());
        assertCleared(activity);

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.fade_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
        controller.pause().stop().destroy();
    }

    @Test
    public void eachPlayFromTheStartHighlightsTheNamesAgainAfterStopOrCompletion() {
        ListenAsmaulHusnaActivity activity = recitation(165000).get();
        // At 70000 ms name 39 is expected. After stop and play, 130000 ms gives name 82, so the
        // highlight follows the new run from 0.
        idle(70000 - activity.mediaPlayer.getCurrentPosition());
        assertShows(activity, 39);
        activity.stopButton.performClick();
        idle(0);
        activity.playPauseButton.performClick();
        idle(130000 - activity.mediaPlayer.getCurrentPosition());
        assertShows(activity, 82);

        // 130000 + 40000 passes the 165000 ms end, so the recording completes and the views clear.
        // Playing again brings name 1 back just after its start.
        idle(40000);
        assertCleared(activity);
        activity.playPauseButton.performClick();
        idle(activity.nameStartTimes[0] + 500 - activity.mediaPlayer.getCurrentPosition());
        assertShows(activity, 1);
    }

    @Test
    public void highlightPicksTheNameAtTheStartTimesEdgesAndStopsAfterNinetyNineNames() {
        ListenAsmaulHusnaActivity activity = recitation(200000).get();
        // The player holds still at each position while the screen keeps polling.
        activity.mediaPlayer.pause();
        // starts[k - 1] is the start of name k, so index 99 lies one entry past name 99's.
        int[] starts = activity.nameStartTimes;
        // One ms before the first start nothing is shown, and at the start itself name 1 is, so a
        // start time counts as reached. Each 50 ms idle is expected to cover at least one poll.
        activity.mediaPlayer.seekTo(starts[0] - 1);
        idle(50);
        assertCleared(activity);
        activity.mediaPlayer.seekTo(starts[0]);
        idle(50);
        assertShows(activity, 1);
        activity.mediaPlayer.seekTo(13000);
        idle(50);
        assertShows(activity, 2);
        // A position past every name's start leaves name 2 shown, so the highlight does not jump
        // ahead to a far position.
        activity.mediaPlayer.seekTo(starts[99] + 1000);
        idle(50);
        assertShows(activity, 2);

        // Seeking to each start in turn moves the highlight one name at a time up to 99. After
        // that, seeking back to 13000 ms still leaves name 99.
        for (int k = 3; k <= 99; k++) {
            activity.mediaPlayer.seekTo(starts[k - 1]);
            idle(50);
        }
        assertShows(activity, 99);
        activity.mediaPlayer.seekTo(13000);
        idle(50);
        assertShows(activity, 99);
    }

    @Test
    public void nameUpdateShowsNumberOneForIndexZeroAndNumberKForIndexK() {
        ListenAsmaulHusnaActivity activity = recitation(20000).get();
        activity.mediaPlayer.pause();
        // The task's index is set by hand and the listener's update is run directly. Index 0 is
        // expected to show name 1, and index 5 name 5, which is list index 4.
        HighlightTask task = (HighlightTask) activity.progressTask;
        task.activeIndex = 0;
        new UpdateNameListener(task).onStart();
        assertShows(activity, 1);
        task.activeIndex = 5;
        new UpdateNameListener(task).onStart();
        assertShows(activity, 5);
    }
}
