/*
 * Robolectric tests set up the names list, the details screen and the static names screen fully,
 * then read the activities' own fields and views. Clicks on a list cell and on the floating button
 * are read back as started intents, whose extras carry the chosen name, its audio entry and the
 * whole list. A Resources shadow serves an altered copy of the bundled names file, to show that
 * parsing stops at the first record that lacks a key.
 */
package com.melrozo.prayertimes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrozo.prayertimes.R;

import app.names.NameDetail;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.shadows.ShadowActivity;

/** The names list, the details screen and the static names screen. */
@RunWith(RobolectricTestRunner.class)
public class NamesListTest {

    /**
     * The found view is cast to TextView, so an id that is missing or names another kind of view
     * fails the test with an exception rather than an assertion.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsTheNinetyNineNamesAndOpensDetailsAndRecitation() {
        // setup() runs create, start and resume and makes the activity visible, so the
        // RecyclerView is laid out and the view holders read below exist.
        ListAhahActivity list = Robolectric.buildActivity(ListAhahActivity.class).setup().get();
        assertEquals(99, list.names.size());
        assertEquals(99, list.names.get(98).number);
        assertEquals(99, list.recyclerView.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) list.recyclerView.getLayoutManager()).getSpanCount());

        NameDetail second = list.names.get(1);
        // Position 1 is the second name; its holder is there only because setup laid the grid out,
        // otherwise this lookup gives null.
        RecyclerView.ViewHolder cell = list.recyclerView.findViewHolderForAdapterPosition(1);
        assertEquals("2", ((TextView) cell.itemView.findViewById(R.id.tv_left)).getText().toString());
        assertEquals(second.arabicName, ((TextView) cell.itemView.findViewById(R.id.tv_ar_name)).getText().toString());
        // This is compared with a literal rather than second.englishName, so the parsed English
        // name itself is checked against the bundled data.
        assertEquals("Ar-Rahim", ((TextView) cell.itemView.findViewById(R.id.tv_en_name)).getText().toString());
        assertEquals(second.meaning, ((TextView) cell.itemView.findViewById(R.id.tv_meaning)).getText().toString());

        // The shadow queues every started intent, and each getNextStartedActivity call takes the
        // oldest, so each click is read back in the order it happened.
        ShadowActivity shadow = shadowOf(list);
        cell.itemView.performClick();
        Intent details = shadow.getNextStartedActivity();
        assertEquals(DetailsAhahActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(2, ((NameDetail) details.getSerializableExtra("DETAIL_AHAH")).number);
        // The audio entry passed on is the one at the clicked position, index 1.
        assertEquals(list.audioUrls[1], details.getStringExtra("AUDIO"));

        list.fab.performClick();
        Intent listen = shadow.getNextStartedActivity();
        assertEquals(ListenAsmaulHusnaActivity.class.getName(), listen.getComponent().getClassName());
        assertEquals(99, ((ArrayList<?>) listen.getSerializableExtra("AHAHSNAME")).size());
        assertEquals(R.anim.fade_in, shadow.getPendingTransitionEnterAnimationResourceId());

        shadow.clickMenuItem(android.R.id.home);
        assertTrue(list.isFinishing());
    }

    @Test
    public void detailsShowTheNameAndBackAndUpFinishThroughTheAdManager() {
        // Index 4 holds name number 5, which the id view must show as text.
        NameDetail name = Robolectric.buildActivity(ListAhahActivity.class).setup().get().names.get(4);
        Intent intent = new Intent().putExtra("DETAIL_AHAH", name);
        DetailsAhahActivity details = Robolectric.buildActivity(DetailsAhahActivity.class, intent).setup().get();
        assertEquals(name.arabicName, text(details, R.id.tv_ar));
        assertEquals(name.englishName, text(details, R.id.tv_en));
        assertEquals("5", text(details, R.id.tv_id));
        assertEquals(name.meaning, text(details, R.id.tv_meaning));
        assertEquals(name.explanation, text(details, R.id.tv_explanation));
        assertEquals(name.benefits, text(details, R.id.tv_benefits));

        // Back and the home item are tried on two instances, since the first is already finishing
        // after back and could not show whether up finishes it too.
        details.onBackPressed();
        assertTrue(details.isFinishing());
        DetailsAhahActivity up = Robolectric.buildActivity(DetailsAhahActivity.class, intent).setup().get();
        shadowOf(up).clickMenuItem(android.R.id.home);
        assertTrue(up.isFinishing());
    }

    @Test
    public void namesAllahScreenShowsItsLayout() {
        NamesAllahActivity activity = Robolectric.buildActivity(NamesAllahActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        // The content frame's first child is the inflated layout, whose first child is expected to
        // be the title view.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("99 Names of Allah", ((TextView) root.getChildAt(0)).getText().toString());
    }

    /** Serves the bundled names with record 5 missing its "meaning" key. */
    @Implements(Resources.class)
    public static class ShadowNamesWithoutMeaning extends ShadowResources {
        /**
         * The resource id is ignored, so every raw resource opened under this shadow yields the
         * altered names file. The path is relative to the working directory, so the test must run
         * from the module folder.
         */
        @Implementation
        protected InputStream openRawResource(int id) throws Exception {
            JSONObject json = new JSONObject(new String(
                    Files.readAllBytes(Paths.get("src/main/res/raw/nameahahs.json")), StandardCharsets.UTF_8));
            json.getJSONArray("arraysname").getJSONObject(4).remove("meaning");
            return new ByteArrayInputStream(json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    @Config(shadows = ShadowNamesWithoutMeaning.class)
    public void recordMissingAKeyEndsTheListThere() {
        ListAhahActivity list = Robolectric.buildActivity(ListAhahActivity.class).setup().get();
        // Records 1 to 4 parse, and record 5 fails for want of "meaning". The list, its last
        // number and the adapter all stop at four rather than skipping to 98.
        assertEquals(4, list.names.size());
        assertEquals(4, list.names.get(3).number);
        assertEquals(4, list.recyclerView.getAdapter().getItemCount());
    }
}
