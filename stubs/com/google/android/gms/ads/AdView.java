// Stand-in for the mobile-ads SDK's banner view, which can't be had here: no ad is ever loaded,
// so it shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import c.b.b.a.a.f_2;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Destroys the view's ad. */
    public void a() {
    }

    /** Loads an ad; the stand-in loads none. */
    public void b(f_2 request) {
    }

    /** Pauses the view's ad. */
    public void c() {
    }

    /** Resumes the view's ad. */
    public void d() {
    }
}
