/*
 * Listener that ViewAnimator attaches to its AnimatorSet. Start events go to the builder's
 * startListener, and at the end the start button of the Asmaul Husna activity is hidden. Cancel
 * and repeat events are ignored.
 */
package app.listeners;

import android.animation.Animator;
import android.view.View;

public class AnimationCallbacks implements Animator.AnimatorListener {

    public final ViewAnimator builder;

    public AnimationCallbacks(ViewAnimator builder) {
        this.builder = builder;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (builder.startListener != null) {
            builder.startListener.onStart();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        // hide the button
        if (builder.endListener != null) {
            // Because of this cast, endListener must be an AsmaulHusnaAnimationEnd; any other
            // AnimationEndTarget throws ClassCastException here.
            AsmaulHusnaAnimationEnd endListener = (AsmaulHusnaAnimationEnd) builder.endListener;
            if (endListener.activity.startButton.getVisibility() == View.VISIBLE) {
                endListener.activity.startButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
