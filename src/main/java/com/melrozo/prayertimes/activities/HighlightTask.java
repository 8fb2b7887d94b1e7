/*
 * Polls the activity's media player every 50 ms on the activity's handler. When playback crosses
 * into a new name, it shrinks the start button and fades in the details panel, whose start
 * listener writes that name. The task reposts itself on each run; the activity starts it by
 * posting it, stops it by removing its callbacks, and resets itemIndex and prevIndex on stop.
 */
package com.melrozo.prayertimes.activities;

import app.listeners.AnimatorBuilder;
import app.listeners.AsmaulHusnaAnimationEnd;
import app.listeners.StringTables;
import app.listeners.ViewAnimator;

public class HighlightTask implements Runnable
{
    public final ListenAsmaulHusnaActivity activity;
    /**
     * prevIndex holds the activeIndex of the last highlight, so each name animates once rather
     * than on every tick.
     */
    public int prevIndex;
    public int activeIndex;
    public int itemIndex;
    
    public HighlightTask(final ListenAsmaulHusnaActivity activity) {
        this.prevIndex = 0;
        this.activeIndex = 0;
        this.activity = activity;
        this.itemIndex = 0;
    }
    
    @Override
    public void run() {
        // Once itemIndex reaches the lookup count, the task stops reposting itself and the
        // highlight no longer advances until stopPlayback rewinds and resets the counters.
        if (this.itemIndex == StringTables.encodedLookupCount) {
            return;
        }
        // Rescheduled before the playing check, so a tick while not playing still keeps polling.
        this.activity.handler.postDelayed(this, 50L);
        if (!this.activity.playing) {
            return;
        }
        // Find the first name whose start time has not been reached yet
        for (int i = 0; i < this.activity.nameStartTimes.length; ++i) {
            if (this.activity.mediaPlayer.getCurrentPosition() < this.activity.nameStartTimes[i]) {
                this.activeIndex = i;
                break;
            }
        }
        // Index 0 means the position is before the first start time (10149 ms). Past the last
        // entry the loop finds no match, so activeIndex keeps its value and nothing new fires.
        if (this.prevIndex != this.activeIndex && this.activeIndex != 0) {
            final AnimatorBuilder create = ViewAnimator.create(this.activity.startButton);
            final float[] array = { 1.0f, 0.0f };
            create.animateFloat("scaleX", array);
            create.animateFloat("scaleY", array);
            final ViewAnimator start = create.withDecelerate();
            start.duration = 300L;
            start.endListener = new AsmaulHusnaAnimationEnd(this.activity);
            start.start();
            final AnimatorBuilder create2 = ViewAnimator.create(this.activity.detailsLayout);
            create2.animateFloat("alpha", 0.0f, 0.25f, 0.5f, 0.75f, 1.0f);
            final ViewAnimator start2 = create2.withDecelerate();
            start2.duration = 200L;
            start2.startListener = new UpdateNameListener(this);
            start2.start();
            ++this.itemIndex;
            this.prevIndex = this.activeIndex;
        }
    }
}
