/*
 * End target that only carries the ListenAsmaulHusnaActivity, so AnimationCallbacks can reach its
 * start button when an animation ends.
 */
package app.listeners;

import com.melrozo.prayertimes.activities.ListenAsmaulHusnaActivity;

public class AsmaulHusnaAnimationEnd implements AnimationEndTarget {

    public final ListenAsmaulHusnaActivity activity;

    public AsmaulHusnaAnimationEnd(ListenAsmaulHusnaActivity activity) {
        this.activity = activity;
    }
}
