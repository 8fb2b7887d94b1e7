/*
 * Supplies list rows that pair a condition label with its weather-icon glyph. Each row comes from
 * one WeatherIconItem. Its two string resource ids are resolved through the context and shown in
 * the row's two TextViews. Both views use the weathericons font from the app's assets.
 */
package app.weather;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrozo.prayertimes.R;

import java.util.List;

public class WeatherIconsAdapter extends BaseAdapter {

    public Context context;
    public List<WeatherIconItem> items;

    public WeatherIconsAdapter(Context context, List<WeatherIconItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused as it is; only when none is offered is a new one inflated.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.weather_icons_list_item, null);
        }

        TextView conditionView = (TextView) view.findViewById(R.id.weathericons_item_condition);
        TextView iconView = (TextView) view.findViewById(R.id.weathericons_item_icon);


        // The font is created from assets on each call; a missing font file makes createFromAsset
        // throw here.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/weathericons.ttf");
        iconView.setTypeface(typeface);
        conditionView.setTypeface(typeface);

        // Both ids must name string resources; getString throws Resources.NotFoundException
        // otherwise.
        conditionView.setText(context.getString(items.get(i).conditionResId));
        iconView.setText(context.getString(items.get(i).iconResId));

        return view;
    }
}
