/*
 * Shows the about screen: a version label, an underlined privacy policy link that opens in an
 * external viewer, and a rating entry that pops up a dialog. The toolbar's up button finishes the
 * activity.
 */
package com.melrozo.prayertimes.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.hsalf.smilerating.SmileRating;
import com.melrozo.prayertimes.R;

public class AboutUsActivity extends AppCompatActivity {
    public Toolbar toolbar;

    public TextView versionText;
    public TextView privacyPolicyText;
    public LinearLayout ratingLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        versionText = findViewById(R.id.tv_version);
        privacyPolicyText = findViewById(R.id.tv_privacy_policy);
        // The version label is a literal, so changing the app's version does not update it.
        versionText.setText("V.1.1.0");

        SpannableString content = new SpannableString(getString(R.string.privacy_policy));
        // The span runs from 0 to the full length, underlining the whole localized text so it
        // reads as a link.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        privacyPolicyText.setText(content);

        privacyPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://policy.example/privacy/";
                // If no installed app can handle the VIEW intent, startActivity throws and the
                // empty catch leaves the click with no effect.
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } catch (Exception e) {

                }

            }
        });


        ratingLayout = findViewById(R.id.ll_rating);
        ratingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               final AlertDialog.Builder builder = new AlertDialog.Builder(AboutUsActivity.this);
                LayoutInflater inflater = LayoutInflater.from(AboutUsActivity.this);
                // Inflating with a null parent drops the root element's layout parameters; the
                // dialog supplies its own container.
                View dialogView = inflater.inflate(R.layout.dialog_rating_app1, null);
                // Use the inflated layout as the dialog's content view
                builder.setView(dialogView);
                final AlertDialog dialog = builder.create();
                // The views below are looked up in dialogView itself, so showing the dialog first
                // does not affect finding them.
                dialog.show();




                // The cast assumes the smile_rating view in the dialog layout is a SmileRating; a
                // view of another type would throw ClassCastException.
                SmileRating  smileRating = (SmileRating) dialogView.findViewById(R.id.smile_rating);

                    smileRating.setOnSmileySelectionListener(new SmileRating.OnSmileySelectionListener() {

                    });



                // Retrieve the TextView instances from the inflated XML layout
                TextView askText = dialogView.findViewById(R.id.btn_ask);
                // Both buttons only dismiss the dialog; neither records a choice nor opens another
                // screen.
                TextView remindText = dialogView.findViewById(R.id.btn_remid);

                // Set OnClickListener for the askText TextView
                askText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // Set OnClickListener for the remindText TextView
                remindText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });



            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the home (up) item finishes; every item, handled or not, returns true, so it counts
        // as consumed.
        switch (id) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }


}
