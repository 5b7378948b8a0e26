/*
 * Adapter for the portfolio list: each row is a map with "title", "artist" and "duration", and
 * getView inflates list_row only when no view is recycled, then fills its three TextViews from
 * those keys.
 */
package com.tormenix;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists portfolio rows: "title" (portfolio id), "artist" (portfolio name) and "duration"
 * (joining date). An item's id is its position, which the click handlers use as a list index.
 */
public class LazyAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied, so the caller's later edits show once the adapter is
	 * notified.
	 */
	private final ArrayList<HashMap<String, String>> data;
	private final LayoutInflater inflater;

	public LazyAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		data = d;
		inflater = LayoutInflater.from(a);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		// The position is the id, so it stays valid only while the list keeps its order.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// attachToRoot is false because the ListView adds the row itself.
		View vi = convertView == null ? inflater.inflate(R.layout.list_row, parent, false) : convertView;
		HashMap<String, String> row = data.get(position);
		((TextView) vi.findViewById(R.id.title)).setText(row.get("title"));
		((TextView) vi.findViewById(R.id.artist)).setText(row.get("artist"));
		((TextView) vi.findViewById(R.id.duration)).setText(row.get("duration"));
		return vi;
	}
}
