/*
 * Builds one list row per TamTradingProfileItem and fills it with one nested view per trading
 * invoice and one per approved invoice. getView inflates the row, then calls addInvoice and
 * addApprovedInvoice for each index, passing both the row position and the sub-index. Click
 * handlers keep those two indexes and look the item up again in data when tapped. Which nested
 * panels are visible depends on the item's quantities or type and on static flags in Constant.
 * Taps start a detail activity with the invoice id as an extra.
 */
package com.tormenix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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

public class TamTradingDataAdapter extends BaseAdapter{

	/**
	 * Kept by reference, not copied, and indexed by row position in every method and click
	 * handler.
	 */
	ArrayList<TamTradingProfileItem> data;
	Activity activity;
	LinearLayout linearApprovedInvoiceList;
	public TamTradingDataAdapter(Activity activity, ArrayList<TamTradingProfileItem> data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id stays tied to a row only while the list order is
		// unchanged.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// convertView is not reused, so each call gets a fresh row whose nested containers start
		// empty; the loops below therefore add each invoice once per call.
		View row = LayoutInflater.from(activity).inflate(R.layout.tradingdata_row, null);
		
		// This field holds the row's container, to which the loop below adds the approved entries.
		linearApprovedInvoiceList = (LinearLayout) row.findViewById(R.id.linearApprovedInvoiceList);
		LinearLayout linearTransactionList = (LinearLayout) row.findViewById(R.id.linearTransactionList);
		LinearLayout linearInvoiceList = (LinearLayout) row.findViewById(R.id.linearInvoiceList);
		
		// The transaction container is hidden here and is never made visible anywhere in this
		// adapter.
		linearTransactionList.setVisibility(View.GONE);
		
		int invoicesize=data.get(position).getInvoiceList().size();
		// An empty list adds nothing and leaves the container empty; a null list would throw
		// NullPointerException on size().
		if(invoicesize>0){
			for(int i=0;i<data.get(position).getInvoiceList().size();i++){
				linearInvoiceList.addView(addInvoice(position, i));
			}
		}
		
		if(data.get(position).getApprovedInvoiceList().size()>0){
			for(int k=0;k<data.get(position).getApprovedInvoiceList().size();k++){
				linearApprovedInvoiceList.addView(addApprovedInvoice(position, k));
			}
		}
		
		
		return row;
		
	}
	
	/**
	 * Builds one approved invoice entry. A "Buy" type gives an "Invoice" button, and any other
	 * type except "null" gives a "Payment Advice" button. Either entry is shown only when
	 * Constant.INVOICES and the matching BUY or SALE flag are set; otherwise it is GONE.
	 */
	View addApprovedInvoice(final int position, final int subposition){
		
		View view = LayoutInflater.from(activity).inflate(R.layout.approved_invoice_item, null);
		final Button buttonInvoicePayment = (Button) view.findViewById(R.id.buttonInvoicePayment);
		TextView textDateBetween = (TextView) view.findViewById(R.id.textDateBetween);
		TextView textTotal = (TextView) view.findViewById(R.id.textTotal);
		TextView textDueDate = (TextView) view.findViewById(R.id.textDueDate);
		
		System.out.println("Invoice===" + Constant.INVOICES);
		System.out.println("Payment===" + Constant.PAYMENTS);

		// When the type is the string "null", both branches are skipped, so the entry keeps its
		// inflated visibility and button label, and the click handlers pick the type from that
		// label.
		if (data.get(position).getApprovedInvoiceList().get(subposition).getType().equals("null")) {

		} else {
			if (data.get(position).getApprovedInvoiceList().get(subposition).getType().equals("Buy")) {
				if (Constant.INVOICES && Constant.BUY) {
					view.setVisibility(View.VISIBLE);
					buttonInvoicePayment
							.setBackgroundColor(Color.parseColor("#5BC0DE"));
					buttonInvoicePayment.setText("Invoice");
				} else {
					view.setVisibility(View.GONE);
				}
			} else {

				if (Constant.INVOICES && Constant.SALE) {
					view.setVisibility(View.VISIBLE);

					buttonInvoicePayment
							.setBackgroundColor(Color.parseColor("#CB8426"));
					buttonInvoicePayment.setText("Payment Advice");
				} else {
					view.setVisibility(View.GONE);
				}
			}
		}
		
		// The label is read at click time to choose the type. In the else branch the second
		// putExtra for "type" replaces the first, so the extra sent is "Payment Advice".
		buttonInvoicePayment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (buttonInvoicePayment.getText().toString().equals("Invoice")) {
					System.out.println("InvoiceId==="+data.get(position).getApprovedInvoiceList().get(subposition).getInvoiceMasterId());
					Intent intent = new Intent(activity, TamInvoiceDetail.class);
					intent.putExtra("invoiceid", data.get(position).getApprovedInvoiceList().get(subposition).getInvoiceMasterId());
					intent.putExtra("type", "Invoice");
					activity.startActivity(intent);
					activity.overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
				} else {
					System.out.println("InvoiceId==="+data.get(position).getApprovedInvoiceList().get(subposition).getInvoiceMasterId());
					Intent intent = new Intent(activity, TamInvoiceDetail.class);
					intent.putExtra("invoiceid", data.get(position).getApprovedInvoiceList().get(subposition).getInvoiceMasterId());
					intent.putExtra("type", "Invoice");
					intent.putExtra("type", "Payment Advice");
					activity.startActivity(intent);
					activity.overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
				}
			}
		});
		
		// A tap on the entry opens this approved invoice.
		view.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View v) {
				
				// Sends the same target and extras as the button handler, so tapping anywhere on
				// the entry acts like tapping the button.
				Intent intent = new Intent(activity, TamInvoiceDetail.class);
				intent.putExtra("invoiceid", data.get(position).getApprovedInvoiceList().get(subposition).getInvoiceMasterId());
				if(buttonInvoicePayment.getText().toString().equals("Invoice")){
					intent.putExtra("type", "Invoice");
				}else{
					intent.putExtra("type", "Payment Advice");
				}
				
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);								
			}
		});
		
		// Joins the two period strings with " to " without parsing them.
		textDateBetween.setText(data.get(position).getApprovedInvoiceList().get(subposition).getPeriofrom()+" to "+data.get(position).getApprovedInvoiceList().get(subposition).getPeriodto());
		
		// Double.valueOf throws NumberFormatException on a non-numeric amount, including "" or
		// "null". The US number format adds grouping and keeps up to three decimals, so
		// 1234567.891 shows as "Rs. 1,234,567.891".
		textTotal.setText("Rs. "+NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(data.get(position).getApprovedInvoiceList().get(subposition).getNetamount())));
		
		// The due-date view shows the net balance, formatted the same way as the total.
		textDueDate.setText("Rs. "+NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(data.get(position).getApprovedInvoiceList().get(subposition).getNetbalance())));
		
		return view;
	}
    
	/**
	 * Builds one trading invoice view. Quantities are compared as strings to "0", so a value such
	 * as "0.0" counts as nonzero. If both are "0", both panels are hidden. If both are nonzero,
	 * both panels are shown. If only buy is nonzero, only the buy panel is shown; otherwise only
	 * the sale panel is. Each panel also needs its BUY or SALE flag and DAILY_TRADINGINFO to be
	 * visible.
	 */
	View addInvoice(final int position, final int subposition){
		
		View view = LayoutInflater.from(activity).inflate(R.layout.invoice_item, null);
		LinearLayout linearInvoiceBuy = (LinearLayout) view.findViewById(R.id.linearInvoiceBuy);
		LinearLayout linearInvoiceSale = (LinearLayout) view.findViewById(R.id.linearInvoiceSale);
		LinearLayout linearBalanceB = (LinearLayout) view.findViewById(R.id.linearBalanceB);
		LinearLayout linearBalanceS = (LinearLayout) view.findViewById(R.id.linearBalanceS);
		TextView textDeliveryB = (TextView) view.findViewById(R.id.textDeliveryB);
		TextView textEnergyB = (TextView) view.findViewById(R.id.textEnergyB);
		TextView textObligationB = (TextView) view.findViewById(R.id.textObligationB);
		TextView textBalanceB = (TextView) view.findViewById(R.id.textBalanceB);
		TextView textDeliveryS = (TextView) view.findViewById(R.id.textDeliveryS);
		TextView textEnergyS = (TextView) view.findViewById(R.id.textEnergyS);
		TextView textObligationS = (TextView) view.findViewById(R.id.textObligationS);
		TextView textBalanceS = (TextView) view.findViewById(R.id.textBalanceS);
		
		

		if (data.get(position).getInvoiceList().get(subposition)
				.getTotalbuyqty().equals("0")
				&& data.get(position).getInvoiceList().get(subposition)
						.getTotalsellqty().equals("0")) {
			linearInvoiceBuy.setVisibility(View.GONE);
			linearInvoiceSale.setVisibility(View.GONE);
		} else if (data.get(position).getInvoiceList().get(subposition)
				.getTotalbuyqty().equals("0") == false) {
			// The buy check is already known to be true here, so this test only decides whether
			// the sell quantity is also nonzero.
			if (data.get(position).getInvoiceList().get(subposition)
					.getTotalbuyqty().equals("0") == false
					&& (data.get(position).getInvoiceList().get(subposition)
							.getTotalsellqty().equals("0") == false)) {

				if (Constant.SALE && Constant.DAILY_TRADINGINFO) {
					linearInvoiceSale.setVisibility(View.VISIBLE);
				} else {
					linearInvoiceSale.setVisibility(View.GONE);
				}

				if (Constant.BUY && Constant.DAILY_TRADINGINFO) {
					linearInvoiceBuy.setVisibility(View.VISIBLE);
				} else {
					linearInvoiceBuy.setVisibility(View.GONE);
				}

				// An empty or "null" obligation leaves both panels' text fields as inflated.
				// Otherwise the obligation, delivery date, energy and balance are filled on both
				// panels.
				if (data.get(position).getInvoiceList().get(subposition)
						.getObligation().equals("")
						|| data.get(position).getInvoiceList().get(subposition)
								.getObligation().equals("null")) {

				} else {

					// The value is parsed only after the empty and "null" checks; any other
					// non-numeric text still throws NumberFormatException.
					double obl = Double.valueOf(data.get(position).getInvoiceList().get(subposition).getObligation());

					textObligationB.setText("Rs. "+NumberFormat.getNumberInstance(Locale.US).format(obl));

					textObligationS.setText("Rs. "+NumberFormat.getNumberInstance(Locale.US).format(obl));

					textDeliveryB.setText(data.get(position).getDeliverydate());

					textDeliveryS.setText(data.get(position).getDeliverydate());
					
					// The obligation's sign picks the quantity: 1500 shows the sell quantity and
					// -1500 the buy quantity. An obligation of exactly 0 leaves the energy text
					// unset.
					if(obl>0){
						textEnergyB.setText(data.get(position).getInvoiceList().get(subposition).getTotalsellqty() + " Mwh");
						textEnergyS.setText(data.get(position).getInvoiceList().get(subposition).getTotalsellqty() + " Mwh");
					}else if(obl<0){
						textEnergyB.setText(data.get(position).getInvoiceList().get(subposition).getTotalbuyqty() + " Mwh");
						textEnergyS.setText(data.get(position).getInvoiceList().get(subposition).getTotalbuyqty() + " Mwh");
					}
					
					

					// Any credit value other than "false" hides both balances with INVISIBLE,
					// which unlike GONE keeps their space in the layout.
					if (data.get(position).getInvoiceList().get(subposition).getCredit().equals("false")) {
						linearBalanceB.setVisibility(View.VISIBLE);
						linearBalanceS.setVisibility(View.VISIBLE);
						textBalanceB.setText("Rs. "+NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(data.get(position).getInvoiceList().get(subposition).getBalance())));
						textBalanceS.setText("Rs. "+NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(data.get(position).getInvoiceList().get(subposition).getBalance())));
					} else {
						linearBalanceB.setVisibility(View.INVISIBLE);
						linearBalanceS.setVisibility(View.INVISIBLE);
					}
				}

			} else { // only buy
				System.out.println("Buy");
				if (Constant.BUY && Constant.DAILY_TRADINGINFO) {
					linearInvoiceBuy.setVisibility(View.VISIBLE);
				} else {
					linearInvoiceBuy.setVisibility(View.GONE);
				}
				linearInvoiceSale.setVisibility(View.GONE);
				// An empty or "null" obligation leaves the buy panel's text fields as inflated.
				if (data.get(position).getInvoiceList().get(subposition)
						.getObligation().equals("")
						|| data.get(position).getInvoiceList().get(subposition)
								.getObligation().equals("null")){
					
				}else{
					
					// Uses the same fill and sign rule as the two-sided case, but sets only the
					// buy panel's fields.
					double obl = Double.valueOf(data.get(position).getInvoiceList().get(subposition).getObligation());

					textObligationB.setText("Rs. "+NumberFormat.getNumberInstance(Locale.US).format(obl));

					textDeliveryB.setText(data.get(position).getDeliverydate());

					if(obl>0){
						textEnergyB.setText(data.get(position).getInvoiceList().get(subposition).getTotalsellqty() + " Mwh");
					}else if(obl<0){
						textEnergyB.setText(data.get(position).getInvoiceList().get(subposition).getTotalbuyqty() + " Mwh");
					}
					
					if (data.get(position).getInvoiceList().get(subposition).getCredit().equals("false")) { // only buy
						linearBalanceB.setVisibility(View.VISIBLE);
						textBalanceB.setText("Rs. "+NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(data.get(position).getInvoiceList().get(subposition).getBalance())));
					} else {
						linearBalanceB.setVisibility(View.INVISIBLE);
					}
				}
				
				
			}
		} else {
			// only sale
			System.out.println("Sale");
			// This branch runs when the buy quantity is "0" and the sell quantity is not.
			if (Constant.SALE && Constant.DAILY_TRADINGINFO) {
				linearInvoiceSale.setVisibility(View.VISIBLE);
			} else {
				linearInvoiceSale.setVisibility(View.GONE);
			}
			linearInvoiceBuy.setVisibility(View.GONE);
			if (data.get(position).getInvoiceList().get(subposition)
					.getObligation().equals("")
					|| data.get(position).getInvoiceList().get(subposition)
							.getObligation().equals("null")){
				
			}else{
				// Fills only the sale panel's fields, using the same sign rule for the energy
				// quantity.
				double obl = Double.valueOf(data.get(position).getInvoiceList().get(subposition).getObligation());

				textObligationS.setText("Rs. "+NumberFormat.getNumberInstance(Locale.US).format(obl));

				textDeliveryS.setText(data.get(position).getDeliverydate());
				
				if(obl>0){
					textEnergyS.setText(data.get(position).getInvoiceList().get(subposition).getTotalsellqty() + " Mwh");
				}else if(obl<0){
					textEnergyS.setText(data.get(position).getInvoiceList().get(subposition).getTotalbuyqty() + " Mwh");
				}

				if (data.get(position).getInvoiceList().get(subposition).getCredit().equals("false")) { // only sale
					linearBalanceS.setVisibility(View.VISIBLE);
					textBalanceS.setText("Rs. "+NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(data.get(position).getInvoiceList().get(subposition).getBalance())));
				} else {
					linearBalanceS.setVisibility(View.INVISIBLE);
				}
			}
			
		}
		
		// Both panels open the same trade detail screen with this invoice's id, read from data at
		// click time.
		linearInvoiceBuy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("invoiceId===" + data.get(position).getInvoiceList().get(subposition).getInvoiceid());
				Intent intent = new Intent(activity, TamtradeDetail.class);
				intent.putExtra("invoiceid", data.get(position).getInvoiceList().get(subposition).getInvoiceid());
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});

		linearInvoiceSale.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("invoiceId===" + data.get(position).getInvoiceList().get(subposition).getInvoiceid());
				Intent intent = new Intent(activity, TamtradeDetail.class);
				intent.putExtra("invoiceid", data.get(position).getInvoiceList().get(subposition).getInvoiceid());
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});

		return view;
		
	}
}
