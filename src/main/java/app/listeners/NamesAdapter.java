/*
 * RecyclerView adapter that shows NameDetail entries, one row per item. onCreateViewHolder
 * inflates a row and caches its four text views in NameViewHolder. onBindViewHolder fills those
 * views from the item at a position and attaches an AhahItemClickListener that carries that item
 * and the audio URL at the same index.
 */
package app.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.names.NameDetail;

import com.melrozo.prayertimes.R;

import java.util.ArrayList;

/**
 * audioUrls is indexed in parallel with items, so it needs at least items.size() entries.
 */
public class NamesAdapter extends RecyclerView.Adapter<NamesAdapter.NameViewHolder> {

    public Context context;
    public ArrayList<NameDetail> items;
    public String[] audioUrls;

    public NamesAdapter(Context context, ArrayList<NameDetail> items, String[] audioUrls) {
        this.context = context;
        this.items = items;
        this.audioUrls = audioUrls;
    }

    @Override
    public NameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        return new NameViewHolder(LayoutInflater.from(context).inflate(R.layout.item_names_ahah, parent, false));
    }

    @Override
    public void onBindViewHolder(NameViewHolder holder, int position) {
        NameDetail item = items.get(position);
        // Throws ArrayIndexOutOfBoundsException when audioUrls has no entry at this position.
        String nameUrl = audioUrls[position];
        holder.arabicName.setText(item.arabicName);
        holder.englishName.setText(item.englishName);
        holder.meaning.setText(item.meaning);
        // Appending an empty string turns the number into a String, so setText shows the number
        // instead of treating the int as a resource id.
        holder.leftCount.setText(item.number + "");

        // A new listener is made on each bind, so a recycled row always opens the item it
        // currently shows.
        holder.itemView.setOnClickListener(
                new AhahItemClickListener(this, item, nameUrl)
        );
    }

    @Override
    public int getItemCount() {
        // The row count comes from items alone.
        return items.size();
    }

    public class NameViewHolder extends RecyclerView.ViewHolder {

        public TextView arabicName, englishName, meaning, leftCount;

        public NameViewHolder(View view) {
            super(view);
            arabicName = view.findViewById(R.id.tv_ar_name);
            englishName = view.findViewById(R.id.tv_en_name);
            meaning = view.findViewById(R.id.tv_meaning);
            leftCount = view.findViewById(R.id.tv_left);
        }
    }
}
