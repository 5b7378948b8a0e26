/*
 * Binds each PortfolioSnapshotItem to a new row that shows its id, name, days left on agreement
 * and NOC, a balance, and quantities for two delivery days taken from the first two entries of
 * bidedAndReceivedQtyItems. Each row has three buttons: create bid opens PortfolioProfile in
 * create-bid mode with the item's exchange, while NOC and agreement open PortfolioDetails with the
 * portfolio id. The adapter keeps the list it is given and reads it on every call, so later
 * changes to that list show once the list view redraws.
 */
package com.tormenix;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class PortfolioSnapshotAdapter extends BaseAdapter{
	
	/**
	 * Used both to inflate rows and to start screens with slide transitions, which is why it must
	 * be an Activity.
	 */
	Activity activity;
	ArrayList<PortfolioSnapshotItem> data;
	
	public PortfolioSnapshotAdapter(Activity actv,ArrayList<PortfolioSnapshotItem>list)
	{
		activity=actv;
		data=list;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int index) {
		return data.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The id is just the position, so id and index in data are the same.
		return index;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		
		LayoutInflater inflater = LayoutInflater.from(activity);
		// A new row is inflated on every call and the passed-in view is not reused, so no label
		// state from another position can carry over.
		v = inflater.inflate(R.layout.portfoliosnapshot_item, null);
		
		TextView textPortfolioId = (TextView)v.findViewById(R.id.textPortfolioId);
		TextView textPortfolioName = (TextView)v.findViewById(R.id.textPortfolioName);
		TextView textAgreementExp = (TextView)v.findViewById(R.id.textAgreementExp);
		TextView textNocExp = (TextView)v.findViewById(R.id.textNocExp);
		TextView textBalance = (TextView)v.findViewById(R.id.textBalance);
		TextView textMwh = (TextView)v.findViewById(R.id.textMwh);
		TextView textMwhTomorrow = (TextView)v.findViewById(R.id.textMwhTomorrow);
		TextView textdate  = (TextView)v.findViewById(R.id.textDate);
		TextView textdateTomorrow  = (TextView)v.findViewById(R.id.textDateTomorrow);
		LinearLayout linearBalance = (LinearLayout)v.findViewById(R.id.linearBalance);
		Button buttonCreateBid = (Button)v.findViewById(R.id.buttonCreateBid);
		Button buttonNoc = (Button)v.findViewById(R.id.buttonNOC);
		Button buttonAgreement = (Button)v.findViewById(R.id.buttonAgreement);
		
		TextView txtSingle = (TextView)v.findViewById(R.id.txtSingle);
		TextView txtBlocked = (TextView)v.findViewById(R.id.txtBlocked);
		TextView txtSingleTomorrow = (TextView)v.findViewById(R.id.txtSingleTomorrow);
		TextView txtBlockedTomorrow = (TextView)v.findViewById(R.id.txtBlockedTomorrow);
		
		textPortfolioId.setText(data.get(position).getPortfolioId());
		textPortfolioName.setText(data.get(position).getPortfolioName());
		// The day count is shown as given: 12 becomes "12 days left".
		textAgreementExp.setText(data.get(position).getAgreementleftdays() + " days left");
		textNocExp.setText(data.get(position).getNocleftdays() + " days left");
		// Both date labels start with the item's delivery date and are overwritten below by each
		// day entry's own date when that entry exists.
		textdate.setText(data.get(position).getDeliverydate());
		textdateTomorrow.setText(data.get(position).getDeliverydate());
		// The balance shows only for a Buy item whose credit is the text "false"; a balance of
		// "1234567.5" shows as "Rs. 1,234,567.5" through US grouping, and non-numeric text makes
		// Double.valueOf throw. INVISIBLE keeps the space so the row layout does not shift.
		if (data.get(position).getBidType().equals("Buy") && data.get(position).getCredit().equals("false")) {
			linearBalance.setVisibility(View.VISIBLE);
			textBalance.setText("Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(data.get(position).getBalance())));
		}
		else
		{
			linearBalance.setVisibility(View.INVISIBLE);
		}
		
		// The first entry fills the today column; null, empty and the literal text "null" all
		// count as no value.
		if (data.get(position).bidedAndReceivedQtyItems != null && data.get(position).bidedAndReceivedQtyItems.size() > 0) {
			BidedAndReceivedQtyItem objData = data.get(position).bidedAndReceivedQtyItems.get(0);
			// A received quantum of "25" shows as "25 MWh", and a missing one shows as "---".
			if (objData.receivedquantum != null && !objData.receivedquantum.equals("") && !objData.receivedquantum.equals("null")) {
				
				textMwh.setText(objData.receivedquantum + " MWh");
	        	
			}
			else
			{
				textMwh.setText("---");
			}
			
			if ( objData.singlebid != null && !objData.singlebid.equals("") && !objData.singlebid.equals("null") && !objData.singlebid.equals("null")) {
				txtSingle.setVisibility(View.VISIBLE);
				txtSingle.setText("Single: " + objData.singlebid + " MWh");
			}
			else
			{
				txtSingle.setVisibility(View.GONE);
			}
			textdate.setText(objData.deliverydate);
			
			if (objData.blockbid != null && !objData.blockbid.equals("") && !objData.blockbid.equals("null") && !objData.blockbid.equals("null")) {
				txtBlocked.setVisibility(View.VISIBLE);
				txtBlocked.setText("Block: " + objData.blockbid + " MWh");
			}
			else
			{
				txtBlocked.setVisibility(View.GONE);
			}
			
			// With neither a single nor a block bid, both labels become visible again, undoing the
			// GONE set above, and together read "Online Bid Not Received".
			if ((objData.singlebid == null || objData.singlebid.equals("") || objData.singlebid.equals("null")) && (objData.blockbid == null || objData.blockbid.equals("") || objData.blockbid.equals("null"))) {
				txtSingle.setVisibility(View.VISIBLE);
				txtBlocked.setVisibility(View.VISIBLE);
				txtSingle.setText("Online Bid ");
				txtBlocked.setText("Not Received");
	        }
		}
		
		// The second entry fills the tomorrow column by the same rules; with fewer than two
		// entries those labels keep their layout defaults and the item's delivery date.
		if (data.get(position).bidedAndReceivedQtyItems != null && data.get(position).bidedAndReceivedQtyItems.size() > 1) {
			
			BidedAndReceivedQtyItem objData = data.get(position).bidedAndReceivedQtyItems.get(1);
			if (objData.receivedquantum != null && !objData.receivedquantum.equals("") && !objData.receivedquantum.equals("null")) {
				
				textMwhTomorrow.setText(objData.receivedquantum + " MWh");
	        	
			}
			else
			{
				textMwhTomorrow.setText("---");
			}
			
			if ( objData.singlebid != null && !objData.singlebid.equals("") && !objData.singlebid.equals("null") && !objData.singlebid.equals("null")) {
				txtSingleTomorrow.setVisibility(View.VISIBLE);
				txtSingleTomorrow.setText("Single: " + objData.singlebid + " MWh");
			}
			else
			{
				txtSingleTomorrow.setVisibility(View.GONE);
			}
			
			if ( objData.blockbid != null && !objData.blockbid.equals("") && !objData.blockbid.equals("null") && !objData.blockbid.equals("null")) {
				txtBlockedTomorrow.setVisibility(View.VISIBLE);
				txtBlockedTomorrow.setText("Block: " + objData.blockbid + " MWh");
			}
			else
			{
				txtBlockedTomorrow.setVisibility(View.GONE);
			}
			textdateTomorrow.setText(objData.deliverydate);
			
			if ((objData.singlebid == null || objData.singlebid.equals("") || objData.singlebid.equals("null")) && (objData.blockbid == null || objData.blockbid.equals("") || objData.blockbid.equals("null"))) {
				txtSingleTomorrow.setVisibility(View.VISIBLE);
				txtBlockedTomorrow.setVisibility(View.VISIBLE);
				txtSingleTomorrow.setText("Online Bid ");
				txtBlockedTomorrow.setText("Not Received");
	        }
		}
		
		
		
		// Each listener reads data at the captured position when clicked, not when the row was
		// built.
		buttonCreateBid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(activity, PortfolioProfile.class);
				i.putExtra("isCreateBid", true);
				// PortfolioProfile puts this exchange into its request body and passes it on to
				// CreateBid.
				i.putExtra("exchange", data.get(position).exchange);
				activity.startActivity(i);
				activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				
			}
		});
		
		buttonNoc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The NOC and agreement buttons differ only in the tabtype extra, "noc" here and
				// "agreement" below.
				Intent i = new Intent(activity, PortfolioDetails.class);
				i.putExtra("portfolioid", data.get(position).getPortfolioId());
				i.putExtra("tabtype", "noc");
				activity.startActivity(i);
				activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		
		buttonAgreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(activity, PortfolioDetails.class);
				i.putExtra("portfolioid", data.get(position).getPortfolioId());
				i.putExtra("tabtype", "agreement");
				activity.startActivity(i);
				activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		
		return v;
	}

}
