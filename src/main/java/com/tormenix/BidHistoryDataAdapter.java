/*
 * Binds the bid maps built by BidHistory to bidhistory_row views for the bid list. getView reuses
 * a recycled view when one is passed, colours the status mark by the download value and the row
 * background by the bid kind, then fills four text fields. getItem and getItemId both return the
 * position, which BidHistory's click handler relies on to index its own list.
 */
package com.tormenix;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class BidHistoryDataAdapter extends BaseAdapter {
	
	
	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Static, so each new adapter replaces the inflater shared by every instance.
	 */
	private static LayoutInflater inflater =null;
	public ImageLoader imageLoader;


	
	 /**
	  * Keeps the caller's list itself, not a copy, so every row read comes from the list
	  * BidHistory built.
	  */
	 public BidHistoryDataAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
	        activity = a;
	        data=d;
	        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        imageLoader=new ImageLoader(activity.getApplicationContext());
	    }

	 

	@Override
	public int getCount() {
		
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		// Inflates only when no recycled view is passed in; otherwise the old view is refilled.
		if(convertView==null)
            vi = inflater.inflate(R.layout.bidhistory_row, null);
        LinearLayout bidhistoryrrrowlayout = (LinearLayout) vi.findViewById(R.id.bidhistoryrrrowlayout);    
        ImageView rowvalidationmark = (ImageView) vi.findViewById(R.id.rowvalidationmark);
        TextView deliverydate = (TextView) vi.findViewById(R.id.deliverydate);
        TextView bidquantum = (TextView) vi.findViewById(R.id.bidquantum);
        TextView bidtype = (TextView) vi.findViewById(R.id.bidtype);
        TextView portfolioid = (TextView) vi.findViewById(R.id.portfolioid);
        HashMap<String, String> row = new HashMap<String, String>();
        row = data.get(position);
        // Download "true" marks green, "New" yellow and "NotConfirmed" red; any other value sets
        // no mark, so a recycled view keeps the colour of the row it showed before.
        if(row.get(BidHistory.KEY_DOWNLOAD).equals("true")){
        	rowvalidationmark.setBackgroundResource(R.drawable.green);
        }
        if(row.get(BidHistory.KEY_DOWNLOAD).equals("New")){
        	rowvalidationmark.setBackgroundResource(R.drawable.yellow);
        }
        if(row.get(BidHistory.KEY_DOWNLOAD).equals("NotConfirmed")){
        	rowvalidationmark.setBackgroundResource(R.drawable.red);
        }

        // Single and Block bids get different selector backgrounds; other kinds keep the recycled
        // background.
        if(row.get(BidHistory.KEY_BID).equals("Single")){
        	
        	bidhistoryrrrowlayout.setBackgroundResource(R.drawable.singlebid_list_selector);
        }
        
        if(row.get(BidHistory.KEY_BID).equals("Block")){
        	bidhistoryrrrowlayout.setBackgroundResource(R.drawable.blockbid_list_selector);
        }
        portfolioid.setText(row.get(BidHistory.KEY_PORTFOLIOID));
        deliverydate.setText(row.get(BidHistory.KEY_DELIVERYDATE));
        bidquantum.setText(row.get(BidHistory.KEY_BIDQUANTUM));
        bidtype.setText(row.get(BidHistory.KEY_BIDTYPE));
        return vi;
			
	}

}
