/*
 * Checks that DonationsActivity sets its layout and up button. It also checks that the activity
 * passes results on to the fragment tagged "donationsFragment" when one is attached.
 */
package com.melrozo.prayertimes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.melrozo.prayertimes.calendars.DonationsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DonationsActivityTest {

    /**
     * Records the last result Intent it receives, so the test can see what the activity forwarded.
     */
    public static class ResultFragment extends Fragment {
        Intent data;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.data = data;
        }
    }

    @Test
    public void showsItsLayoutWithUpAndHandsResultsToTheDonationsFragment() {
        DonationsActivity activity = Robolectric.buildActivity(DonationsActivity.class).setup().get();
        // The content view's first child is a FrameLayout.
        assertEquals(FrameLayout.class, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getClass());
        // The action bar has home-as-up set.
        assertNotEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        Intent request = new Intent(Intent.ACTION_VIEW);
        // A result that arrives with no fragment attached must be handled without an error.
        activity.startActivityForResult(request, 7);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()); // no fragment yet

        ResultFragment fragment = new ResultFragment();
        // The activity finds the fragment by this tag, and commitNow attaches it before the next
        // result arrives.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "donationsFragment").commitNow();
        Intent data = new Intent("result");
        activity.startActivityForResult(request, 7);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
        // The activity passes on the same Intent instance it received.
        assertSame(data, fragment.data);
    }
}
