/*
 * Shows the qibla map layout with a close control wired to FinishClickListener. When neither fine
 * nor coarse location is granted, it shows a dialog whose OK button hands both permissions and
 * request code 1 to MapsDialogClickListener.
 */
package com.melrozo.prayertimes.activities;

import android.Manifest;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.listeners.FinishClickListener;
import app.listeners.MapsDialogClickListener;

import com.melrozo.prayertimes.R;
import com.melrozo.prayertimes.classes.App;

/**
 * Qibla map screen: a close control and the place where the map would be drawn (no map library
 * ships). Without location permission a dialog asks for it.
 */
public class MapsQiblaActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps_qibla);
        findViewById(R.id.img_close).setOnClickListener(new FinishClickListener(this));

        // Either grant is enough, so coarse location alone skips the dialog.
        if (!App.hasLocationPermission(this)) {
            String[] permissions = {
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };
            // Runs on every onCreate, so the dialog appears again after each recreation until a
            // location permission is granted.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.permission)
                    .setMessage(R.string.request_permission)
                    .setPositiveButton(R.string.ok, new MapsDialogClickListener(this, permissions, 1))
                    .show();
        }
    }
}
