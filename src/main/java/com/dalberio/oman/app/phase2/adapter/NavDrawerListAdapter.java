/*
 * Fills the navigation drawer rows from a list of NavDrawerItem, inflating one row layout per item
 * and setting its icon and title. The gravity fixed at construction sets the row direction:
 * Gravity.LEFT gives left-to-right, any other value right-to-left.
 */
package com.dalberio.oman.app.phase2.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase2.model.NavDrawerItem;

import java.util.ArrayList;

public class NavDrawerListAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<NavDrawerItem> navDrawerItems;
	private int gravity;

	/**
	 * The context argument is not stored; inflation uses the Activity. The list is kept by
	 * reference, so later changes to it show after notifyDataSetChanged.
	 */
	public NavDrawerListAdapter(Activity activity, Context context,
			ArrayList<NavDrawerItem> navDrawerItems, int gravity) {
		this.activity = activity;
		this.navDrawerItems = navDrawerItems;
		this.gravity = gravity;
	}

	@Override
	public int getCount() {
		return navDrawerItems.size();
	}

	@Override
	public Object getItem(int position) {
		return navDrawerItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are just positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused. Direction, icon and title are written on every call, so a
		// reused row never keeps another item's values.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.drawer_list_item, parent, false);
		}
		convertView.setLayoutDirection(gravity == Gravity.LEFT ? View.LAYOUT_DIRECTION_LTR
				: View.LAYOUT_DIRECTION_RTL);
		((ImageView) convertView.findViewById(R.id.icon)).setImageResource(navDrawerItems.get(position).getIcon());
		((TextView) convertView.findViewById(R.id.title)).setText(navDrawerItems.get(position).getTitle());
		return convertView;
	}

}
