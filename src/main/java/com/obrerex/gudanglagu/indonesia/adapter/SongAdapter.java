/*
 * Feeds a ListView from a raw list of DrawerItem. getView reuses a recycled row when it is given
 * one, and otherwise inflates drawer_list_item. It then fills the icon, title and counter from the
 * item at that position. Item ids are simply the positions.
 */
package com.obrerex.gudanglagu.indonesia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrerex.gudanglagu.indonesia.R;
import com.obrerex.gudanglagu.indonesia.model.DrawerItem;

import java.util.ArrayList;

/**
 * Drawer list adapter: each row shows the item's icon, its title and, where the item has one, its
 * counter.
 */
public class SongAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList navItems;

	public SongAdapter(Context context, ArrayList navItems) {
		this.context = context;
		this.navItems = navItems;
	}

	@Override
	public int getCount() {
		return navItems.size();
	}

	@Override
	public Object getItem(int position) {
		return navItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.drawer_list_item, parent, false);
		}

		DrawerItem item = (DrawerItem) navItems.get(position);
		((ImageView) convertView.findViewById(R.id.icon)).setImageResource(item.icon);
		((TextView) convertView.findViewById(R.id.title)).setText(item.title);

		TextView counter = (TextView) convertView.findViewById(R.id.counter);
		// Both branches set visibility, which matters for recycled rows: a row reused from an
		// entry with a counter would otherwise keep showing it.
		if (item.isCounterVisible) {
			// count is a String, so setText shows it as text; an int would be taken as a resource
			// id.
			counter.setText(item.count);
			counter.setVisibility(View.VISIBLE);
		} else {
			counter.setVisibility(View.GONE);
		}

		return convertView;
	}
}
