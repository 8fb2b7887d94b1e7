/*
 * Opens DetailsAhahActivity for one name, passing the NameDetail under DETAIL_AHAH and its audio
 * URL under AUDIO.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.names.NameDetail;

import com.melrozo.prayertimes.activities.DetailsAhahActivity;

public class AhahItemClickListener implements View.OnClickListener {

    public final NamesAdapter adapter;
    public final NameDetail item;
    public final String audio;

    public AhahItemClickListener(NamesAdapter adapter, NameDetail item, String audio) {
        this.adapter = adapter;
        this.item = item;
        this.audio = audio;
    }

    @Override
    public void onClick(View v) {
        // The activity is started through the adapter's context, so that context must be able to
        // start activities.
        Intent detailIntent = new Intent(adapter.context, DetailsAhahActivity.class);
        // NameDetail travels as an intent extra, so it must be Parcelable or Serializable.
        detailIntent.putExtra("DETAIL_AHAH", item);
        detailIntent.putExtra("AUDIO", audio);
        adapter.context.startActivity(detailIntent);
    }
}
