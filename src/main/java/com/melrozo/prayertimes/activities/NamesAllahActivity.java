/*
 * Shows the activity_names_allah layout and adds no behavior of its own.
 */
package com.melrozo.prayertimes.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.melrozo.prayertimes.R;

public class NamesAllahActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_names_allah);
    }
}
