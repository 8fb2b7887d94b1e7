// Stand-in for the mobile-ads SDK's banner view, which can't be had here: no ad is ever loaded,
// so it shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty here, whereas the SDK's destroy releases the banner's ad.
     */
    public void destroy() {
    }

    /** Loads an ad; the stand-in loads none. */
    public void loadAd(AdRequest request) {
    }

    public void pause() {
    }

    public void resume() {
    }
}
