/*
 * Pairs a title with an icon resource for one drawer row.
 */
package app.prayer.calendar;

public class DrawerItem {
	public int iconRes;
	public String title;

	public DrawerItem() {
	}

	public DrawerItem(String title, int iconRes) {
		this.title = title;
		this.iconRes = iconRes;
	}
}
