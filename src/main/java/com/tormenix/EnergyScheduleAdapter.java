/*
 * Backs the grid of one schedule: getCount takes the shorter of the two lists, so the extra values
 * after the slots never get a cell, and each cell is a centered TextView showing the slot label
 * above its value.
 */
package com.tormenix;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Grid cells of one schedule: each of the 96 quarter-hour slot labels with the value at the same
 * index. The values list also holds a separator and the total after the 96 slots; those are shown
 * by the screen itself.
 */
public class EnergyScheduleAdapter extends BaseAdapter {

	private final Activity activity;
	private final ArrayList<String> timeslots;
	private final ArrayList<String> values;

	public EnergyScheduleAdapter(Activity activity, ArrayList<String> timeslots, ArrayList<String> values) {
		this.activity = activity;
		this.timeslots = timeslots;
		this.values = values;
	}

	public int getCount() {
		// E.g. 96 slot labels and 98 values give 96 cells; the separator and total are left out.
		return Math.min(timeslots.size(), values.size());
	}

	public Object getItem(int position) {
		return values.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are always TextViews created below, so the cast holds.
		TextView cell = convertView == null ? new TextView(activity) : (TextView) convertView;
		cell.setGravity(Gravity.CENTER);
		// Padding is in pixels, not density-independent units.
		cell.setPadding(4, 8, 4, 8);
		cell.setText(timeslots.get(position) + "\n" + values.get(position));
		return cell;
	}
}
