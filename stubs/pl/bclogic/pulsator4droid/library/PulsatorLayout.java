// Stand-in for the pulsator4droid library's pulse layout, which can't be had here: it shows its
// children and draws no pulse.
package pl.bclogic.pulsator4droid.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PulsatorLayout extends RelativeLayout {

    public PulsatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts the pulse; the stand-in has none. */
    public void c() {
    }
}
