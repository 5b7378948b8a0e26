/*
 * Renders each string map in the list as a recbidhistory_row view: two fixed labels, five value
 * fields read by key, and a background chosen from the row's "bid" value. The list can pass a
 * recycled row view in, and it is reused instead of inflating a new one.
 */
package com.tormenix.webservices;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormenix.ImageLoader;
import com.tormenix.R;

import java.util.ArrayList;
import java.util.HashMap;

public class RecBidHistoryAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Static, so every instance shares it; each constructor call replaces it with an inflater from
	 * the newest activity.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;

	public RecBidHistoryAdapter(Activity activity,
			ArrayList<HashMap<String, String>> list) {
		this.activity = activity;
		data = list;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(this.activity.getApplicationContext());
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row map; getView reads the map straight from data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		
		// Inflates only when no recycled view is passed in, so the lookups below run on either a
		// fresh or a reused row.
		if (vi == null)
			vi = inflater.inflate(R.layout.recbidhistory_row, null);

		LinearLayout blockbidrrrowlayout = (LinearLayout) vi
				.findViewById(R.id.bidhistoryrrrowlayout);
		ImageView rowvalidationmark = (ImageView) vi
				.findViewById(R.id.rowvalidationmark);
	
		/* Labels */
		TextView label = (TextView) vi.findViewById(R.id.label);
		TextView mwhlabel = (TextView) vi.findViewById(R.id.mwh);

		// These label texts are constant and are set on every call, whether or not the row is
		// recycled.
		label.setText("Trading Date");
		mwhlabel.setText("Certificate Qty");

		TextView deliverydate = (TextView) vi.findViewById(R.id.deliverydate);
		TextView bidquantum = (TextView) vi.findViewById(R.id.bidquantum);
		TextView bidtype = (TextView) vi.findViewById(R.id.bidtype);
	
		TextView portfolioid = (TextView) vi.findViewById(R.id.portfolioid);
		TextView exchange = (TextView) vi.findViewById(R.id.exchange);
	
		HashMap<String, String> trade = new HashMap<String, String>();
		trade = data.get(position);

		// "Solar" and "Non-Solar" rows get different selector backgrounds; any other value leaves
		// the background the row already had.
		if(trade.get("bid").equals("Solar")){
			blockbidrrrowlayout.setBackgroundResource(R.drawable.singlebid_list_selector);
		}
		if(trade.get("bid").equals("Non-Solar")){
			blockbidrrrowlayout.setBackgroundResource(R.drawable.blockbid_list_selector);
		}
		
		// Each field shows the map value under the key of the same name; a missing key gives null,
		// which TextView shows as empty text.
		portfolioid.setText(trade.get("portfolioid"));
		deliverydate.setText(trade.get("deliverydate"));
		bidquantum.setText(trade.get("bidquantum"));
		bidtype.setText(trade.get("bidtype"));
		exchange.setText(trade.get("exchange"));
		
		return vi;
	}
}
