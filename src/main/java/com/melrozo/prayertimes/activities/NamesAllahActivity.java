package com.melrozo.prayertimes.activities;

import android.os.Bundle;

import b.b.c.h;

import com.melrozo.prayertimes.R;

/**
 * Shows a static layout only, with no state or listeners.
 */
public class NamesAllahActivity extends h {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_names_allah);
    }
}
