/*
 * Displays one of the names in detail, taking a NameDetail passed as the DETAIL_AHAH serializable
 * extra and copying its fields into text views. The status bar is drawn opaque black on Lollipop
 * and later. Leaving the screen by back or by the up button first asks the shared AdManager to
 * show an ad, and the activity finishes only from that ad's closed callback.
 */
package com.melrozo.prayertimes.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdManager;
import app.names.NameDetail;

import com.melrozo.prayertimes.R;

public class DetailsAhahActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public TextView arabicText;
    public TextView englishText;
    public TextView explanationText;
    public TextView benefitsText;

    public TextView meaningText;
    public TextView idText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_ahah);

        toolbar = findViewById(R.id.toolbar);
        ImageView imgPlay = findViewById(R.id.img_play);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Asma Husna");
        getSupportActionBar().setSubtitle("99 Names of Allah");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Draw an opaque black status bar background; the translucent flag is cleared so the
            // colour is not overridden.
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }

        arabicText = findViewById(R.id.tv_ar);
        englishText = findViewById(R.id.tv_en);
        explanationText = findViewById(R.id.tv_explanation);
        benefitsText = findViewById(R.id.tv_benefits);
        idText = findViewById(R.id.tv_id);
        meaningText = findViewById(R.id.tv_meaning);


        // Without the extra this is null and the views keep their layout text; an extra of another
        // type throws ClassCastException at the cast.
        NameDetail nameDetail = (NameDetail) getIntent().getSerializableExtra("DETAIL_AHAH");
        if (nameDetail != null) {
            arabicText.setText(nameDetail.arabicName);
            englishText.setText(nameDetail.englishName);
            explanationText.setText(nameDetail.explanation);
            benefitsText.setText(nameDetail.benefits);
            // Concatenating with an empty string yields text; passing the bare int to setText
            // would be taken as a string resource ID.
            idText.setText(nameDetail.number + "");
            meaningText.setText(nameDetail.meaning);

        }




    }

    @Override
    public void onBackPressed() {

            // super.onBackPressed is not called, so the activity closes only if AdManager invokes
            // onAdClosed.
            AdManager.getInstance().showAd(new AdManager.OnAdClosedListener() {
                @Override
                public void onAdClosed() {
                    finish();
                }
            }, DetailsAhahActivity.this);





    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Same flow as back: finish waits for the ad listener.
                AdManager.getInstance().showAd(new AdManager.OnAdClosedListener() {
                    @Override
                    public void onAdClosed() {
                        finish();
                    }
                }, DetailsAhahActivity.this);

                break;
        }
        // Returns true for every item, including ones not handled above.
        return true;
    }
}
