/*
 * Collects animators for one group of views and hands control back to its ViewAnimator, which
 * plays every collected animator when started.
 */
package app.listeners;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class AnimatorBuilder {
    public final ViewAnimator builder;
    public final List<Animator> animators = new ArrayList<Animator>();
    public final View[] views;

    public AnimatorBuilder(ViewAnimator builder, View... views) {
        this.builder = builder;
        this.views = views;
    }

    /**
     * Returns the ViewAnimator rather than this builder, so a chain can end with start().
     */
    public ViewAnimator withDecelerate() {
        builder.interpolator = new DecelerateInterpolator();
        return builder;
    }

    /**
     * Adds one ObjectAnimator per view. For example, animateFloat("alpha", 0f, 1f) on two views
     * adds two animators, each going from 0 to 1.
     */
    public AnimatorBuilder animateFloat(String propertyName, float... values) {
        for (View view : views) {
            animators.add(ObjectAnimator.ofFloat(view, propertyName, values));
        }
        return this;
    }
}
