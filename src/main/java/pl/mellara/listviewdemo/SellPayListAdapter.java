/*
 * Shows AtomPayment items as sell rows. Each getView inflates a new row, fills its text views,
 * gives rows that lack a row number the next label S1, S2 and so on, and puts a spinner of link
 * choices in the row. The choices normally come from LinkedBidValidationMaodal.linkedSellBidLink
 * with a leading "---" entry. When AddNewPerson.sellRemove is "remove" and the row lies after
 * AddNewPerson.pos, they are copied from the lists in AddNewPerson.crosscheckbuyarray instead. A
 * YourSpinnerListener per row writes the chosen entry into the item's link row, and setSelection
 * restores the stored one. setData copies another item's fields into the stored one and rebinds a
 * given row view the same way. Each bind overwrites the adapter fields crosschecksellarray and
 * adapter.
 */
package pl.mellara.listviewdemo;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bean.LinkedBidValidationMaodal;
import com.tormenix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SellPayListAdapter extends ArrayAdapter<AtomPayment> {

	private Context context;
	private List<AtomPayment> items;
	private int layoutResourceId;
	protected static final String LOG_TAG = SellPayListAdapter.class
			.getSimpleName();
	/**
	 * These are static, so every getView on any instance overwrites them with the latest row and
	 * parent. setData uses its own convertView parameter instead.
	 */
	public static View convertView;
	public static ViewGroup parent;
	View row;
	ArrayAdapter<String> adapter;
	/**
	 * Holds the spinner choices for the row being bound. Each bind replaces it, so it only holds
	 * the latest row's list.
	 */
	List<String> crosschecksellarray = new ArrayList<String>();
	List<String> checksellarray = new ArrayList<String>();
	int r = 0;

	/**
	 * After a bind in remove mode this refers to AddNewPerson.crosscheckbuyarray itself, whose
	 * keys are matched against row positions.
	 */
	HashMap<Integer, ArrayList> hashMap = new HashMap<Integer, ArrayList>();

	public SellPayListAdapter(Context context, int layoutResourceId,
			List<AtomPayment> items) {
		super(context, layoutResourceId, items);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.items = items;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		this.row = row;
		convertView = row;
		this.parent = parent;
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		// The recycled row passed in is discarded and a new one is inflated, so every view below
		// is fresh.
		row = inflater.inflate(this.layoutResourceId, parent, false);
		this.row = row;

		AtomPaymentHolder holder = new AtomPaymentHolder();
		holder.atomPayment = this.items.get(position);
		holder.removePaymentButton = (ImageView) row
				.findViewById(R.id.sellatomPay_removePay);
		holder.removePaymentButton.setTag(holder.atomPayment);
		holder.fromtime = (TextView) row.findViewById(R.id.fromtime);
		holder.fromtime.setText(holder.atomPayment.getFromtime());
		holder.fromtime.setTag(holder.atomPayment);
		holder.totime = (TextView) row.findViewById(R.id.totime);
		holder.totime.setText(holder.atomPayment.getTotime());
		holder.totime.setTag(holder.atomPayment);
		holder.actualBidAmt = (TextView) row.findViewById(R.id.actualBidAmt);
		holder.actualBidAmt.setText(holder.atomPayment.getActualBidAmt());
		holder.actualBidAmt.setTag(holder.atomPayment);
		holder.actualBidAmtUnit = (TextView) row.findViewById(R.id.actualBidAmtUnit);
		holder.actualBidAmtUnit.setTag(holder.atomPayment);
		holder.bidrrrowlayout = (LinearLayout) row.findViewById(R.id.sellbidrrrowlayout);
		holder.bidrrrowlayout.setTag(holder.atomPayment);
		holder.rate = (TextView) row.findViewById(R.id.bidRate);
		holder.rate.setText(holder.atomPayment.getRate());
		holder.rate.setTag(holder.atomPayment);
		holder.error = (TextView) row.findViewById(R.id.error);
		holder.error.setText(holder.atomPayment.getError());
		holder.error.setTag(holder.atomPayment);
		holder.rowtext = (TextView) row.findViewById(R.id.rowtext);
		holder.spinner = (Spinner) row.findViewById(R.id.spinner);
		holder.spinner_layout = (LinearLayout) row
				.findViewById(R.id.spinner_layout);
		holder.spinner.setTag(holder.atomPayment);
		holder.spinner_layout.setTag(holder.atomPayment);
		row.setTag(holder);
		
		if (AddNewPerson.linked_row) {
			holder.spinner_layout.setVisibility(View.VISIBLE);
		} else {
			holder.spinner_layout.setVisibility(View.GONE);
		}

		// With one item, a null or empty row number becomes S1 and is stored in the item as well
		// as shown.
		if (items.size() == 1) {
			if (items.get(position).getRowno() == null
					|| items.get(position).getRowno().equalsIgnoreCase("")) {
				items.get(position).setRowno("S1");
				holder.rowtext.setText(items.get(position).getRowno());
			} else {
				holder.rowtext.setText(items.get(position).getRowno());
			}

		} else {
			if (items.get(position).getRowno() == null
					|| items.get(position).getRowno().equalsIgnoreCase("")) {
				// Number a new row after the previous one: "S<n>" becomes "S<n+1>"; the first row
				// becomes "S1"
				String previousRowNo = position == 0 ? "S0" : items.get(position - 1).getRowno();

				// Drops the one-letter prefix and parses the rest: "S12" gives 12, so the new row
				// becomes "S13". The item before this position is read, which the list binds first;
				// a prefix not followed by digits throws NumberFormatException.
				int rowNumber = Integer.parseInt(previousRowNo.substring(1,
						previousRowNo.length()));

				rowNumber = rowNumber + 1;

				items.get(position).setRowno("S" + rowNumber);
				holder.rowtext.setText("S" + rowNumber);

			}
			// This covers both a number just assigned above and one the item already had.
			holder.rowtext.setText(items.get(position).getRowno());
		}

		LinkedBidValidationMaodal maodal = new LinkedBidValidationMaodal();

		// Outside remove mode, the item first records its position as text, then linkedSellBidLink
		// builds the choices from the whole list, and "---" is inserted at index 0 so it is the
		// first choice.
		if (!AddNewPerson.sellRemove.equalsIgnoreCase("remove")) {

			items.get(position).setPos(String.valueOf(position));
			crosschecksellarray = maodal.linkedSellBidLink(position, items);

			crosschecksellarray.add(0, "---");
		} else {
			// In remove mode, rows after AddNewPerson.pos take a copy of the stored list whose key
			// is position + 1 (e.g. position 3 uses key 4), without a "---" entry. If no key
			// matches, the list left by the previous bind stays in place. Rows at or before pos
			// are rebuilt as outside remove mode, but without setPos.
			if (position > AddNewPerson.pos)

			{
				hashMap = AddNewPerson.crosscheckbuyarray;
				for (Map.Entry<Integer, ArrayList> entry : hashMap.entrySet()) {
					Integer key = entry.getKey();
					List values = entry.getValue();

					// key is unboxed for this comparison, so values are compared, not references.
					if ((position + 1) == key) {
						crosschecksellarray = new ArrayList<String>();
						for (int i = 0; i < values.size(); i++) {
							((List) crosschecksellarray).add(values.get(i));
						}
						Log.e("Key", "" + key);
						Log.e("value", "" + values);
						Log.e("cross", "" + crosschecksellarray);
					}

				}
			} else {
				crosschecksellarray = maodal.linkedSellBidLink(position, items);

				crosschecksellarray.add(0, "---");
			}
		}

		// A new string adapter is built for each row over the list chosen above.
		adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, crosschecksellarray);
		holder.spinner.setAdapter(adapter);
		// getPosition finds the stored link row by equals and gives -1 when it is not among the
		// choices.
		holder.spinner.setSelection(adapter.getPosition(items.get(position)
				.getLinkrow()));
		// The listener keeps this row's position so a choice is written to the right item. Spinner
		// may also report the initial selection to it, which stores the shown entry as the link
		// row.
		holder.spinner.setOnItemSelectedListener(new YourSpinnerListener(
				position));
		return row;
	}

	/**
	 * Copies atomPayment's time, amount, rate and error fields into the stored item at pos and
	 * rebinds the given row view like getView. It leaves the row number, rowtext, link row and
	 * spinner_layout visibility as they are. The convertView parameter hides the static field of
	 * the same name.
	 */
	public void setData(int pos, AtomPayment atomPayment, int rowCount, View convertView) {

		AtomPaymentHolder holder = new AtomPaymentHolder();
		holder.atomPayment = items.get(pos);
		System.out.println("holder.atomPayment " + holder.atomPayment);
		items.get(pos).setFromtime(atomPayment.getFromtime());
		System.out.println("atomPayment.getFromtime() "
				+ atomPayment.getFromtime());
		items.get(pos).setTotime(atomPayment.getTotime());
		items.get(pos).setActualBidAmt(atomPayment.getActualBidAmt());
		items.get(pos).setMaxAmt(atomPayment.getMaxAmt());
		items.get(pos).setBidAmt(atomPayment.getBidAmt());
		items.get(pos).setRate(atomPayment.getRate());
		items.get(pos).setError(atomPayment.getError());
		holder.atomPayment = items.get(pos);
		System.out.println("atomPayment.error1() " + atomPayment.getError());

		holder.removePaymentButton = (ImageView) convertView
				.findViewById(R.id.sellatomPay_removePay);
		holder.removePaymentButton.setTag(holder.atomPayment);
		System.out.println("in 2");
		holder.fromtime = (TextView) convertView.findViewById(R.id.fromtime);
		holder.fromtime.setText(holder.atomPayment.getFromtime());
		holder.fromtime.setTag(holder.atomPayment);
		System.out.println("in 3");
		holder.totime = (TextView) convertView.findViewById(R.id.totime);
		holder.totime.setText(holder.atomPayment.getTotime());
		holder.totime.setTag(holder.atomPayment);
		holder.actualBidAmt = (TextView) convertView
				.findViewById(R.id.actualBidAmt);
		holder.actualBidAmt.setText(holder.atomPayment.getActualBidAmt());
		holder.actualBidAmt.setTag(holder.atomPayment);
		System.out.println("in 4 save " + holder.actualBidAmt.getText());
		System.out.println("in 4 data " + atomPayment.getActualBidAmt());
		holder.bidrrrowlayout = (LinearLayout) convertView.findViewById(R.id.sellbidrrrowlayout);
		holder.bidrrrowlayout.setTag(holder.atomPayment);

		System.out.println("in 4 stored position and data " + pos + " data ="
				+ items.get(pos).getActualBidAmt());

		holder.rate = (TextView) convertView.findViewById(R.id.bidRate);
		holder.rate.setText(holder.atomPayment.getRate());
		holder.rate.setTag(holder.atomPayment);
		System.out.println("in 41");
		holder.error = (TextView) convertView.findViewById(R.id.error);
		holder.error.setText(holder.atomPayment.getError());
		holder.error.setTag(holder.atomPayment);

		holder.spinner = (Spinner) convertView.findViewById(R.id.spinner);
		holder.spinner_layout = (LinearLayout) convertView
				.findViewById(R.id.spinner_layout);
		holder.spinner.setTag(holder.atomPayment);
		holder.spinner_layout.setTag(holder.atomPayment);
		convertView.setTag(holder);

		LinkedBidValidationMaodal maodal = new LinkedBidValidationMaodal();

		if (!AddNewPerson.sellRemove.equalsIgnoreCase("remove")) {

			items.get(pos).setPos(String.valueOf(pos));
			crosschecksellarray = maodal.linkedSellBidLink(pos, items);

			crosschecksellarray.add(0, "---");
		} 

		
		// This tests the same flag as the block above with the opposite result, so only one of the
		// two runs.
		if (AddNewPerson.sellRemove.equalsIgnoreCase("remove")) {
			
			// Rows after the removed position check both keys pos and pos + 1. When both exist,
			// whichever matching entry the map iteration reaches last is kept.
			if (pos > AddNewPerson.pos)

			{
				hashMap = AddNewPerson.crosscheckbuyarray;
				for (Map.Entry<Integer, ArrayList> entry : hashMap.entrySet()) {
					Integer key = entry.getKey();
					List values = entry.getValue();

					if ((pos) == key) {
						crosschecksellarray = new ArrayList<String>();
						for (int i = 0; i < values.size(); i++) {
							((List) crosschecksellarray).add(values.get(i));
						}
					}
					
					if ((pos+1) == key) {
						crosschecksellarray = new ArrayList<String>();
						for (int i = 0; i < values.size(); i++) {
							((List) crosschecksellarray).add(values.get(i));
						}
					}
				}
			} else {
				crosschecksellarray = maodal.linkedSellBidLink(pos, items);

				crosschecksellarray.add(0, "---");
			}
		}
		adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, crosschecksellarray);
		holder.spinner.setAdapter(adapter);
		holder.spinner.setSelection(adapter.getPosition(items.get(pos)
				.getLinkrow()));
		holder.spinner.setOnItemSelectedListener(new YourSpinnerListener(pos));

	}

	/**
	 * Writes the selected entry's text into the link row of the item at the stored position. A
	 * null selection becomes the text "null" through String.valueOf.
	 */
	private class YourSpinnerListener implements AdapterView.OnItemSelectedListener {

		public YourSpinnerListener(int pos) {
			super();
			mSpinnerPosition = pos;
		}

		private int mSpinnerPosition;

		@Override
		public void onItemSelected(AdapterView<?> parentView, View selectedView, int selectedPosition,
				long selectedId) {
			items.get(mSpinnerPosition).setLinkrow(
					String.valueOf(parentView.getSelectedItem()));
		}

		@Override
		public void onNothingSelected(AdapterView<?> parentView) {

		}
	}

	/**
	 * Refreshes the five text views from the holder's item and logs the amount shown.
	 */
	private void setupItem(AtomPaymentHolder holder) {
		System.out.println("in holder");
		holder.fromtime.setText(holder.atomPayment.getFromtime());
		holder.totime.setText(holder.atomPayment.getTotime());
		holder.actualBidAmt.setText(holder.atomPayment.getActualBidAmt());
		System.out.println("setuop " + holder.actualBidAmt.getText());
		holder.rate.setText(holder.atomPayment.getRate());
		holder.error.setText(holder.atomPayment.getError());
	}

	/**
	 * Does the same refresh as setupItem, with a different log line.
	 */
	private void setupItem1(AtomPaymentHolder holder) {
		System.out.println("in holder 1 ");
		holder.fromtime.setText(holder.atomPayment.getFromtime());
		holder.totime.setText(holder.atomPayment.getTotime());
		holder.actualBidAmt.setText(holder.atomPayment.getActualBidAmt());
		System.out.println("setuop 1 " + holder.actualBidAmt.getText());
		holder.rate.setText(holder.atomPayment.getRate());
		holder.error.setText(holder.atomPayment.getError());
	}

	/**
	 * Stores every edit of fromtime in the holder's item as the text changes.
	 */
	private void setFromTimeTextChangeListener(final AtomPaymentHolder holder) {
		holder.fromtime.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				holder.atomPayment.setFromtime(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Works like the fromtime watcher, but a NumberFormatException from setTotime is logged and
	 * that edit is dropped.
	 */
	private void setToTimeTextChangeListener(final AtomPaymentHolder holder) {
		holder.totime.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					holder.atomPayment.setTotime(s.toString());
				} catch (NumberFormatException e) {
					Log.e(LOG_TAG, "error reading double value: "
							+ s.toString());
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Keeps the views of one sell row with the item they show. getView and setData tag the views
	 * with that item and the row with this holder.
	 */
	public static class AtomPaymentHolder {
		AtomPayment atomPayment;
		ImageView removePaymentButton;
		TextView fromtime;
		TextView totime;
		TextView maxBidAmt;
		TextView actualBidAmt;
		TextView actualBidAmtUnit;
		TextView bidAmt;
		TextView error;
		LinearLayout bidrrrowlayout;
		TextView rate;
		Spinner spinner;
		LinearLayout spinner_layout;
		TextView rowtext;
	}

}
