/*
 * Fills the activity's three text views with the current name when the details fade-in starts,
 * taking the index from the HighlightTask's activeIndex at that moment.
 */
package com.melrozo.prayertimes.activities;

import android.widget.TextView;

import app.listeners.AnimationStartListener;
import app.names.NameDetail;
import app.util.KeyValuePair;

import java.util.List;

public class UpdateNameListener implements AnimationStartListener
{
    public final HighlightTask highlightTask;
    
    public UpdateNameListener(final HighlightTask highlightTask) {
        this.highlightTask = highlightTask;
    }
    
    @Override
    public void onStart() {
        final HighlightTask highlightTask = this.highlightTask;
        final ListenAsmaulHusnaActivity activity = highlightTask.activity;
        final TextView arabicView = activity.arabicText;
        final List<KeyValuePair> arabicItems = activity.items;
        final int arabicIndex = highlightTask.activeIndex;
        // activeIndex k means name k is playing, stored at list position k-1, with 0 guarded to
        // position 0; for activeIndex 2 the arabic text comes from items[1].
        arabicView.setText(arabicItems.get((arabicIndex == 0) ? 0 : (arabicIndex - 1)).value);
        final HighlightTask highlightTask2 = this.highlightTask;
        final ListenAsmaulHusnaActivity activity2 = highlightTask2.activity;
        final TextView text = activity2.nameText;
        final List<KeyValuePair> nameItems = activity2.items;
        final int nameIndex = highlightTask2.activeIndex;
        text.setText(nameItems.get((nameIndex == 0) ? 0 : (nameIndex - 1)).key);
        final TextView text2 = this.highlightTask.activity.numberText;
        final StringBuilder builder = new StringBuilder();
        final int number = this.highlightTask.activeIndex;
        // The number is 1-based, so it equals activeIndex, with 0 shown as 1.
        builder.append((number == 0) ? 1 : number);
        text2.setText(builder.toString());
        final int n = (this.highlightTask.activeIndex == 0) ? 0 : (this.highlightTask.activeIndex - 1);
        // When in range, the entry from the intent's names list replaces the arabic and name texts
        // set above; get(n) needs names to hold at least n+1 entries.
        if (n > -1 && n < 100) {
            final NameDetail nameDetail = this.highlightTask.activity.names.get(n);
            this.highlightTask.activity.arabicText.setText(nameDetail.arabicName);
            this.highlightTask.activity.nameText.setText(nameDetail.englishName);
        }
    }
}
