/*
 * Spinner adapter over a list of StatesItem: each row inflates spinner_layout, whose root must be
 * a TextView because getView casts it, and shows the state's name.
 */
package com.tormenix;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Spinner rows showing each state's name, in the list's order.
 */
public class StateSpinnerAdapter extends BaseAdapter {

	private final ArrayList<StatesItem> states;
	private final LayoutInflater inflater;

	public StateSpinnerAdapter(Activity activity, ArrayList<StatesItem> states) {
		this.states = states;
		inflater = LayoutInflater.from(activity);
	}

	public int getCount() {
		return states.size();
	}

	public Object getItem(int position) {
		// Returns the whole StatesItem, so a selection also gives its region and code.
		return states.get(position);
	}

	public long getItemId(int position) {
		// The position is the id, so a selection maps back through the same list's index.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) (convertView == null ? inflater.inflate(R.layout.spinner_layout, parent, false) : convertView);
		row.setText(states.get(position).getState());
		return row;
	}
}
