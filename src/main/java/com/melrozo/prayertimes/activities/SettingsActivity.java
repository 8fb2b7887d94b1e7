/*
 * Toggles the vibrate-on-qibla flag stored under "vibrateState" in the "vibrateState" preferences,
 * which MainActivity reads in its onCreate. onCreate pushes the toolbar below the status bar,
 * starts a shake animation and paints the toggle from the stored value. Each tap gives a short
 * vibration, flips the flag and writes it back. The back button opens MainActivity and finishes
 * this screen.
 */
package com.melrozo.prayertimes.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melrozo.prayertimes.R;

public class SettingsActivity extends AppCompatActivity {
    public SharedPreferences vibratePrefs;
    public SharedPreferences.Editor vibrateEditor;

    public boolean vibrateEnabled = false;

    public ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        LinearLayout ll = (LinearLayout) findViewById(R.id.llToolbarVibrate);
        // The status bar height is looked up by name in the android package; if it is absent the
        // id is 0 and the margin stays 0.
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // Only the top margin is set, and only when the layout params support margins; the other
        // sides are set to 0.
        if (ll.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) ll.getLayoutParams();
            p.setMargins(0, statusBarHeight, 0, 0);
            ll.requestLayout();
        }

        LinearLayout activeVibrateLayout = findViewById(R.id.layoutActiveVibrate);
        TextView vibrateStatusText = findViewById(R.id.txtVibrateStatus);

        backButton = findViewById(R.id.imgBack);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens MainActivity, whose onCreate reads the vibrate flag, then closes this
                // screen.
                Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        vibratePrefs = getSharedPreferences("vibrateState", MODE_PRIVATE);
        // One editor serves all taps; each apply commits the value just put.
        vibrateEditor = getSharedPreferences("vibrateState", MODE_PRIVATE).edit();

        Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        ImageView imgShake = findViewById(R.id.imgShake);
        imgShake.startAnimation(shakeAnimation);

        // If vibrate setting is active, and change icon and text accordingly
        if (vibratePrefs.getBoolean("vibrateState", false)) {
            vibrateEnabled = true;
            activeVibrateLayout.setBackgroundResource(R.drawable.vibrate_active);
            vibrateStatusText.setText(R.string.active);
            vibrateEnabled = true;
            vibrateStatusText.setTextColor(getResources().getColor(R.color.colorTxtVibrateActive));
        } else {
            activeVibrateLayout.setBackgroundResource(R.drawable.vibrate_inactive);
            vibrateStatusText.setText(R.string.inactive);
            vibrateEnabled = false;
            vibrateStatusText.setTextColor(getResources().getColor(R.color.colorTxtVibrateInactive));
            vibrateEnabled = false;
        }

        activeVibrateLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every tap vibrates for 200 ms before the flag flips, whether the setting is
                // being turned on or off. Without a vibrator, a toast appears instead.
                Vibrator vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                if (vibe != null) {
                    if (vibe.hasVibrator()) {
                        vibe.vibrate(200);
                    } else {
                        Toast.makeText(SettingsActivity.this, R.string.support_vibrate, Toast.LENGTH_SHORT).show();
                    }
                }
                if (vibrateEnabled) {
                    activeVibrateLayout.setBackgroundResource(R.drawable.vibrate_inactive);
                    vibrateStatusText.setText(R.string.inactive);
                    vibrateEnabled = false;
                    vibrateStatusText.setTextColor(getResources().getColor(R.color.colorTxtVibrateInactive));
                    vibrateEnabled = false;
                    // MainActivity reads this preference only in its onCreate, so the new value
                    // applies the next time that screen is created.
                    vibrateEditor.putBoolean("vibrateState", vibrateEnabled);
                    vibrateEditor.apply();
                } else {
                    activeVibrateLayout.setBackgroundResource(R.drawable.vibrate_active);
                    vibrateStatusText.setText(R.string.active);
                    vibrateEnabled = true;
                    vibrateStatusText.setTextColor(getResources().getColor(R.color.colorTxtVibrateActive));
                    vibrateEnabled = true;
                    vibrateEditor.putBoolean("vibrateState", vibrateEnabled);
                    vibrateEditor.apply();
                }

            }

        });

    }

}
