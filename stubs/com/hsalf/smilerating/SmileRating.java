// Stand-in for the smile-rating library's rating view, which can't be had here: it shows nothing
// and never reports a choice.
package com.hsalf.smilerating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SmileRating extends View {

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSmileySelectionListener(OnSmileySelectionListener listener) {
    }

    /** The smiley selection listener. */
    public interface OnSmileySelectionListener {
    }
}
