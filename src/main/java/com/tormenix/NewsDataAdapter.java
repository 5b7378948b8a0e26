/*
 * Adapter for the news list: rows are maps keyed by News.KEY_TITLE, KEY_SUBJECT and
 * KEY_CREATIONDATE, and getView inflates news_row when no view is recycled, then copies those
 * three values into its TextViews.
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
 * Lists news rows: "title", "subject" and "creationdate" (News.KEY_*).
 */
public class NewsDataAdapter extends BaseAdapter {

	private final ArrayList<HashMap<String, String>> data;
	private final LayoutInflater inflater;

	public NewsDataAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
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
		// The position is the id; the list is held by reference, so the adapter must be notified
		// after the caller edits it.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A row missing a key gives null, which setText shows as empty text.
		View vi = convertView == null ? inflater.inflate(R.layout.news_row, parent, false) : convertView;
		HashMap<String, String> row = data.get(position);
		((TextView) vi.findViewById(R.id.title)).setText(row.get(News.KEY_TITLE));
		((TextView) vi.findViewById(R.id.subject)).setText(row.get(News.KEY_SUBJECT));
		((TextView) vi.findViewById(R.id.creationdate)).setText(row.get(News.KEY_CREATIONDATE));
		return vi;
	}
}
