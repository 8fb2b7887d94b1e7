/*
 * Shows a row of five star images. Tapping any star records in shared preferences that the user
 * rated, fills the stars up to the tapped one, opens the app's store page and closes the dialog.
 * Every star leads to the same store page, whatever the count. openStoreRating tries the store
 * app's market scheme first and falls back to the web listing.
 */
package app.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.melrozo.prayertimes.R;

public class RatingDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Star images in order; onClick tells them apart by view id.
     */
    public ImageView star1, star2, star3, star4, star5;

    public Activity activity;

    public View dialogView;

    /**
     * Inflates dialog_rating_app with no parent and registers this dialog as the click listener of
     * all five stars.
     */
    public RatingDialog(Activity context, RateDialogListener rateDialogListener) {
        super(context);
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_rating_app, null);
        setView(dialogView);
        // Kept to reach getPackageName, startActivity and getSharedPreferences.
        activity = context;

        star1 = dialogView.findViewById(R.id.iv_start_1);
        star2 = dialogView.findViewById(R.id.iv_start_2);
        star3 = dialogView.findViewById(R.id.iv_start_3);
        star4 = dialogView.findViewById(R.id.iv_start_4);
        star5 = dialogView.findViewById(R.id.iv_start_5);

        star1.setOnClickListener(this);
        star2.setOnClickListener(this);
        star3.setOnClickListener(this);
        star4.setOnClickListener(this);
        star5.setOnClickListener(this);
    }

    public void openStoreRating() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + activity.getPackageName()));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("https://play.google.com/store/apps/details?id="
                            + activity.getPackageName()));
            activity.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // The flag is written before the switch, so any click routed here sets RATED_IN_STORE to
        // true in the private COMPP_PASS preferences; apply saves it asynchronously.
        SharedPreferences pref = activity.getSharedPreferences("COMPP_PASS", Context.MODE_PRIVATE);
        pref.edit().putBoolean("RATED_IN_STORE",true).apply();
        switch (v.getId()){
            // Each case fills stars 1 to n and empties the rest, e.g. star 3 gives three filled
            // and two empty, then opens the store and dismisses; the cases differ only in n.
            case R.id.iv_start_1:
                star1.setImageResource(R.drawable.ic_star_true);
                star2.setImageResource(R.drawable.ic_star_false);
                star3.setImageResource(R.drawable.ic_star_false);
                star4.setImageResource(R.drawable.ic_star_false);
                star5.setImageResource(R.drawable.ic_star_false);
                openStoreRating();
                dismiss();
                break;
            case R.id.iv_start_2:
                star1.setImageResource(R.drawable.ic_star_true);
                star2.setImageResource(R.drawable.ic_star_true);
                star3.setImageResource(R.drawable.ic_star_false);
                star4.setImageResource(R.drawable.ic_star_false);
                star5.setImageResource(R.drawable.ic_star_false);
                openStoreRating();
                dismiss();
                break;
            case R.id.iv_start_3:
                star1.setImageResource(R.drawable.ic_star_true);
                star2.setImageResource(R.drawable.ic_star_true);
                star3.setImageResource(R.drawable.ic_star_true);
                star4.setImageResource(R.drawable.ic_star_false);
                star5.setImageResource(R.drawable.ic_star_false);
                openStoreRating();
                dismiss();
                break;
            case R.id.iv_start_4:
                star1.setImageResource(R.drawable.ic_star_true);
                star2.setImageResource(R.drawable.ic_star_true);
                star3.setImageResource(R.drawable.ic_star_true);
                star4.setImageResource(R.drawable.ic_star_true);
                star5.setImageResource(R.drawable.ic_star_false);
                openStoreRating();
                dismiss();
                break;
            case R.id.iv_start_5:
                star1.setImageResource(R.drawable.ic_star_true);
                star2.setImageResource(R.drawable.ic_star_true);
                star3.setImageResource(R.drawable.ic_star_true);
                star4.setImageResource(R.drawable.ic_star_true);
                star5.setImageResource(R.drawable.ic_star_true);
                openStoreRating();
                dismiss();
                break;
        }
    }
}
