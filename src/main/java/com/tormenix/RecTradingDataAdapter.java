/*
 * Builds one list row per RecTradingProfileItem and fills three containers in that row with child
 * views for its invoices, transactions and approved invoices. getView inflates a fresh row on each
 * call, then for every child index calls addInvoice, addTransaction or addApprovedInvoice. Each of
 * these inflates a child layout, formats amounts with US digit grouping and picks visibility from
 * flags in Constant. Tapping an invoice entry opens RecTeadeDetailsActivty; tapping an approved
 * entry or its button opens RecInvoiceDetailsActivity. Each click handler keeps only the row
 * position and child index and looks the item up in data when the tap happens.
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

public class RecTradingDataAdapter extends BaseAdapter {
	/**
	 * Overwritten on each getView call, so after a layout pass it points at the container of the
	 * last row built.
	 */
	LinearLayout linearApprovedInvoiceList;
	Activity activity;
	/**
	 * Held as passed, not copied; getCount, getItem and every helper index into this same list,
	 * and so do the click handlers at tap time.
	 */
	ArrayList<RecTradingProfileItem> data;

	public RecTradingDataAdapter(Activity activity,
			ArrayList<RecTradingProfileItem> data) {
		this.activity = activity;
		this.data = data;

	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	/**
	 * The id is just the position, so an item's id changes when items before it are added or
	 * removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The recycled row passed in is not reused: a new row is inflated on every call, so its
	 * containers start empty and child views never pile up across calls.
	 */
	public View getView(final int position, View row, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		row = inflater.inflate(R.layout.tradingdata_row, null);
		// Kept as a field; the loop below adds the approved invoice entries to it.
		this.linearApprovedInvoiceList = (LinearLayout) row
				.findViewById(R.id.linearApprovedInvoiceList);
		LinearLayout linearTransactionList = (LinearLayout) row
				.findViewById(R.id.linearTransactionList);
		LinearLayout linearInvoiceList = (LinearLayout) row
				.findViewById(R.id.linearInvoiceList);
		// for Invoice items....
		if (data.get(position).getInvoiceList().size() > 0) {
			for (int i = 0; i < data.get(position).getInvoiceList().size(); i++) {
				linearInvoiceList.addView(addInvoice(position, i));
			}
		}
		// for Transaction items....
		if (data.get(position).getTransactionList().size() > 0) {
			for (int i = 0; i < data.get(position).getTransactionList().size(); i++) {
				linearTransactionList.addView(addTransaction(position, i));
			}
		}
		// for Approved Invoice items....
		if (data.get(position).getApprovedInvoiceList().size() > 0) {
			for (int i = 0; i < data.get(position).getApprovedInvoiceList()
					.size(); i++) {
				linearApprovedInvoiceList.addView(addApprovedInvoice(position,
						i));
			}
		}
		return row;
	}

	/**
	 * Type "Buy" shows a blue "Invoice" button when Constant.INVOICES and Constant.BUY are both
	 * true. Any other type shows an orange "Payment Advice" button when INVOICES and SALE are both
	 * true. Otherwise the entry is set GONE but is still returned and added to the container. For
	 * example, type "Sell" with SALE false hides the entry.
	 */
	View addApprovedInvoice(final int position, final int subposition) {
		final NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
		View approveinvoiceview = LayoutInflater.from(activity).inflate(
				R.layout.approved_invoice_item, null);
		final Button buttonInvoicePayment = (Button) approveinvoiceview
				.findViewById(R.id.buttonInvoicePayment);
		TextView txtPeriod = (TextView) approveinvoiceview
				.findViewById(R.id.textDateBetween);
		TextView txtApprovedGivenInvoice = (TextView) approveinvoiceview
				.findViewById(R.id.textTotal);
		TextView txtApprovedTotalInvoiceValue = (TextView) approveinvoiceview
				.findViewById(R.id.textDueDate);
		System.out.println("Invoice===" + Constant.INVOICES);
		System.out.println("Payment===" + Constant.PAYMENTS);

		// When the type is the literal text "null", no flag is checked: the entry stays visible
		// and the button keeps its label from the layout, which the click handlers then compare.
		if (!(data.get(position).getApprovedInvoiceList().get(subposition)
				.getType().equals("null"))) {

			if (data.get(position).getApprovedInvoiceList().get(subposition)
					.getType().equals("Buy")) {

				if (Constant.INVOICES && Constant.BUY) {
					approveinvoiceview.setVisibility(View.VISIBLE);
					buttonInvoicePayment.setBackgroundColor(Color
							.parseColor("#5BC0DE"));
					buttonInvoicePayment.setText("Invoice");
				} else {
					approveinvoiceview.setVisibility(View.GONE);
				}
			} else {
				if (Constant.INVOICES && Constant.SALE) {
					approveinvoiceview.setVisibility(View.VISIBLE);
					buttonInvoicePayment.setBackgroundColor(Color
							.parseColor("#CB8426"));
					buttonInvoicePayment.setText("Payment Advice");
				} else {
					approveinvoiceview.setVisibility(View.GONE);
				}

			}
		}
		// The label set above decides the type extra: "Invoice" sends type "Invoice", and any
		// other label ends up sending "Payment Advice".
		buttonInvoicePayment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (buttonInvoicePayment.getText().toString()
						.equals("Invoice")) {
					System.out
							.println("InvoiceId==="
									+ data.get(position)
											.getApprovedInvoiceList()
											.get(subposition).getInvoiceMasterId());

					Intent i = new Intent(activity,
							RecInvoiceDetailsActivity.class);
					i.putExtra("invoiceid", data.get(position)
							.getApprovedInvoiceList().get(subposition)
							.getInvoiceMasterId());
					i.putExtra("type", "Invoice");
					activity.startActivity(i);
					activity.overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else {
					System.out
							.println("InvoiceId==="
									+ data.get(position)
											.getApprovedInvoiceList()
											.get(subposition).getInvoiceMasterId());

					Intent i = new Intent(activity,
							RecInvoiceDetailsActivity.class);
					i.putExtra("invoiceid", data.get(position)
							.getApprovedInvoiceList().get(subposition)
							.getInvoiceMasterId());
					i.putExtra("type", "Invoice");
					// This second put replaces the "Invoice" value under the same key, so the
					// details screen receives "Payment Advice".
					i.putExtra("type", "Payment Advice");
					activity.startActivity(i);
					activity.overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}

			}
		});

		// A tap on the entry opens this approved invoice. The type extra again follows the button
		// label: "Invoice", or else "Payment Advice".
		approveinvoiceview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(activity,
						RecInvoiceDetailsActivity.class);
				i.putExtra("invoiceid", data.get(position)
						.getApprovedInvoiceList().get(subposition)
						.getInvoiceMasterId());
				if (buttonInvoicePayment.getText().toString()
						.equals("Invoice")) {

					i.putExtra("type", "Invoice");
				} else {
					i.putExtra("type", "Payment Advice");
				}
				activity.startActivity(i);
				activity.overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});

		// Shows the period as "<from> to <to>" built from the two raw strings, with no date
		// parsing.
		txtPeriod.setText(data.get(position).getApprovedInvoiceList()
				.get(subposition).getPeriofrom()
				+ " to "
				+ data.get(position).getApprovedInvoiceList().get(subposition)
						.getPeriodto());
		// Amounts are stored as strings and parsed with Double.valueOf, so a non-numeric value
		// throws NumberFormatException here. With US grouping, "1234567.5" shows as "Rs.
		// 1,234,567.5". The net amount fills textTotal and the net balance fills textDueDate.
		txtApprovedGivenInvoice.setText("Rs. "
				+ nf.format(Double.valueOf(data.get(position)
						.getApprovedInvoiceList().get(subposition)
						.getNetamount())));
		txtApprovedTotalInvoiceValue.setText("Rs. "
				+ nf.format(Double.valueOf(data.get(position)
						.getApprovedInvoiceList().get(subposition)
						.getNetbalance())));
		return approveinvoiceview;

	}

	/**
	 * Builds one transaction entry. It is hidden (GONE) whenever Constant.PAYMENTS is false, and
	 * also when the amount paid is exactly "0.00".
	 */
	View addTransaction(int position, final int subposition) {
		final NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
		View transaction_item = LayoutInflater.from(activity).inflate(
				R.layout.transaction_item, null);
		TextView txtAmountPaid = (TextView) transaction_item
				.findViewById(R.id.textAmountPaid);
		TextView txtDeliveryDate = (TextView) transaction_item
				.findViewById(R.id.textDeliveryDate);
		if (Constant.PAYMENTS == true) {
			// This is a plain string compare: "0.00" hides the entry, but "0" or "0.0" still shows
			// as "Rs. 0".
			if (data.get(position).getTransactionList().get(subposition)
					.getAmountpaid().equals("0.00")) {

				transaction_item.setVisibility(View.GONE);
			} else {
				txtAmountPaid.setText("Rs. "
						+ nf.format(Double.valueOf(data.get(position)
								.getTransactionList().get(subposition)
								.getAmountpaid())));
			}
			// The date comes from the parent profile item, not the transaction, so every
			// transaction in one row shows the same date. It is set even when a zero amount has
			// hidden the entry.
			txtDeliveryDate.setText(data.get(position).getDeliverydate());

		} else {
			transaction_item.setVisibility(View.GONE);
		}

		return transaction_item;
	}

	/**
	 * Builds one always-visible invoice entry showing delivery date, quantity, obligation and
	 * balance. Its inner linearInvoice area opens the trade details for that invoice id.
	 */
	View addInvoice(final int position, final int subposition) {
		final NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
		View invoice_item = LayoutInflater.from(activity).inflate(
				R.layout.rec_invoice_item, null);
		LinearLayout linearinvoice = (LinearLayout) invoice_item
				.findViewById(R.id.linearInvoice);
		TextView txtdeliverydate = (TextView) invoice_item
				.findViewById(R.id.textDelivery);
		
		TextView txtqty = (TextView) invoice_item
				.findViewById(R.id.textquantity);

		TextView txtobligation = (TextView) invoice_item
				.findViewById(R.id.textObligation);

		TextView txtbalance = (TextView) invoice_item
				.findViewById(R.id.textBalance);
		TextView txt=(TextView) invoice_item
				.findViewById(R.id.textView2);
		// The quantity caption carries the certificate type; for example, type "X" gives "Qty/X".
		txt.setText("Qty/"+data.get(position).getInvoiceList().get(subposition).getCertificatetype());
		
		txtdeliverydate.setText(data.get(position).getDeliverydate());
		
		// Quantity is formatted as a number with no currency prefix; like the amounts below, it
		// must be numeric text or Double.valueOf throws.
		txtqty.setText(nf.format(Double.valueOf(data.get(position)
				.getInvoiceList().get(subposition).getQty())));  
		double obligation = Double.valueOf(data.get(position).getInvoiceList().get(subposition).getObligation());
		txtobligation.setText("Rs. "+nf.format(obligation));
		 
		txtbalance.setText("Rs. "
				+ nf.format(Double.valueOf(data.get(position)
						.getInvoiceList().get(subposition).getBalance())));
 
		// Only the inner linearInvoice area takes taps, not the whole inflated item.
		linearinvoice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("invoiceId==="
						+ data.get(position).getInvoiceList()
								.get(subposition).getInvoiceid());
				Intent i = new Intent(activity,
						RecTeadeDetailsActivty.class);
				i.putExtra("invoiceid", data.get(position).getInvoiceList()
						.get(subposition).getInvoiceid());
				activity.startActivity(i);
				activity.overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);

			}
		});

		return invoice_item;
	}
}
