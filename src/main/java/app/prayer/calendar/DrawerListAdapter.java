/*
 * Adapter that shows DrawerItem entries as rows, each with an icon and a title, and uses each
 * row's position as its id. Rows are recycled when the list supplies a view.
 */
package app.prayer.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrozo.prayertimes.R;

import java.util.ArrayList;

public class DrawerListAdapter extends BaseAdapter {
	public Context context;
	public ArrayList<DrawerItem> items;

	public DrawerListAdapter(Context context, ArrayList<DrawerItem> items) {
		this.context = context;
		this.items = items;
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return this.items.get(position);
	}

	public long getItemId(int position) {
		return (long) position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// A new row is inflated with no parent, so layout attributes on the root of
			// drawer_list_item are not applied. A recycled view is reused and only its icon and
			// title are reset.
			view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.drawer_list_item, null);
		}
		((ImageView) view.findViewById(R.id.icon)).setImageResource(this.items.get(position).iconRes);
		((TextView) view.findViewById(R.id.title)).setText(this.items.get(position).title);
		return view;
	}
}
