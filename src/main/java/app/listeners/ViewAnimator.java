/*
 * Small fluent animation helper. create makes a ViewAnimator with one AnimatorBuilder step for the
 * given views, and the builder adds float property animators. start gathers every step's animators
 * into one AnimatorSet that plays them together. The set carries the shared duration and the
 * optional interpolator, and AnimationCallbacks receives its start and end events.
 */
package app.listeners;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class ViewAnimator {

    /**
     * In milliseconds. It is applied to the whole set, so it replaces each animator's own
     * duration.
     */
    public long duration = 3000;
    public AnimationStartListener startListener;
    /**
     * AnimationCallbacks casts this to AsmaulHusnaAnimationEnd when the set ends.
     */
    public AnimationEndTarget endListener;
    public AnimatorSet animatorSet;
    public List<AnimatorBuilder> steps = new ArrayList<>();
    public Interpolator interpolator = null;
    public int repeatMode = ValueAnimator.RESTART;


    /**
     * Returns the builder rather than the ViewAnimator, so property calls can follow.
     */
    public static AnimatorBuilder create(View... views) {
        ViewAnimator basicAnimator = new ViewAnimator();
        AnimatorBuilder builder = new AnimatorBuilder(basicAnimator, views);
        basicAnimator.steps.add(builder);
        return builder;
    }

    public ViewAnimator start() {
        List<Animator> animators = new ArrayList<>();
        for (AnimatorBuilder stepBuilder : steps) {
            animators.addAll(stepBuilder.animators);
        }
        for (AnimatorBuilder stepBuilder : steps) {
        }
        // set repeat
        for (Animator animator : animators) {
            if (animator instanceof ValueAnimator) {
                final ValueAnimator valueAnimator = (ValueAnimator) animator;
                // A repeat count of 0 plays each animator once.
                valueAnimator.setRepeatCount(0);
                valueAnimator.setRepeatMode(repeatMode);
            }
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setDuration(duration);
        animatorSet.setStartDelay(0);
        if (interpolator != null) {
            animatorSet.setInterpolator(interpolator);
        }
        animatorSet.addListener(new AnimationCallbacks(this));
        // Kept on the instance, replacing any set from an earlier start.
        this.animatorSet = animatorSet;
        this.animatorSet.start();
        return this;
    }

}
