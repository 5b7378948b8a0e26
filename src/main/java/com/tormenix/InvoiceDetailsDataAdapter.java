/*
 * Adapts a list of string maps to rows of the invoicedetails_row layout. Each row shows six keys
 * from the map at its position: delivery date, mus, total IEX, PTC charge, service tax and grand
 * total. The adapter reuses a recycled row when one is given. getCount follows the list's size.
 */
package com.tormenix;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class InvoiceDetailsDataAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;

	public InvoiceDetailsDataAdapter(Activity myProfile,
			ArrayList<HashMap<String, String>> d) {
		activity = myProfile;

		data = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());

	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		// Returns the position rather than the map, so callers must index the backing list
		// themselves to get row data.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Inflates only when no recycled view is supplied; a recycled row is refilled from the map
		// at the new position.
		if (convertView == null)
			vi = inflater.inflate(R.layout.invoicedetails_row, null);

		TextView deliverydate = (TextView) vi.findViewById(R.id.deliverydate); // delivery date
		TextView mus = (TextView) vi.findViewById(R.id.mus); // mus
		TextView totaliex = (TextView) vi.findViewById(R.id.totaliex); // totaliex
		TextView ptccharge = (TextView) vi.findViewById(R.id.ptccharge); // ptccharge
		TextView servicetax = (TextView) vi.findViewById(R.id.servicetax); // servicetax
		TextView grandtotal = (TextView) vi.findViewById(R.id.grandtotal); // grandtotal



		// Keys are read by exact name, so a map missing one of them passes null to that TextView.
		HashMap<String, String> data_map = data.get(position);

		deliverydate.setText(data_map.get("deliverydate"));
		mus.setText(data_map.get("mus"));
		totaliex.setText(data_map.get("totaliex"));
		ptccharge.setText(data_map.get("ptccharge"));
		servicetax.setText(data_map.get("servicetax"));
		grandtotal.setText(data_map.get("grandtotal"));


		return vi;
	}
}
