/*
 * Binds a list of AtomPayment rows to inflated row views, each with time, amount, rate and error
 * text fields, a row label and a spinner of rows it can link to. getView builds a holder for each
 * row, fills in a "B<n>" label when the item has none, and picks spinner options. While
 * AddNewPerson.remove is "remove", rows after AddNewPerson.pos take their options from
 * AddNewPerson.crosscheckbuyarray; otherwise options come from LinkedBidValidationMaodal. setData
 * copies another AtomPayment's values into an item and rebinds an existing view. Text watchers and
 * the spinner listener write user edits back into the item, and the static crosscheckbuyarray
 * holds the options of whichever row was bound last.
 */
package pl.mellara.listviewdemo;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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

public class AtomPayListAdapter extends ArrayAdapter<AtomPayment> {

	protected static final String LOG_TAG = AtomPayListAdapter.class
			.getSimpleName();

	/**
	 * Options shown in the linked-row spinner of the row being bound.
	 */
	public static List<String> crosscheckbuyarray = new ArrayList<String>();
	/**
	 * Static copies of the last getView arguments, shared by every adapter instance and replaced
	 * on each call.
	 */
	private static View convertView;
	private static ViewGroup parent;
	/**
	 * The same list passed to the super constructor, so label, pos and link changes made here are
	 * also seen by the ArrayAdapter.
	 */
	private List<AtomPayment> items = new ArrayList<AtomPayment>();
	private Context context;
	ArrayAdapter<String> adapter;
	ArrayAdapter<HashMap<Integer, ArrayList>> adapter1;
	private int layoutResourceId;
	View row;
	public static List<ArrayList> newarray = new ArrayList<ArrayList>();
	/**
	 * Keeps the view inflated for each position, indexed by position, so it has slots for
	 * positions 0 to 99.
	 */
	View rowid[] = new View[100];
	/**
	 * Replaced by AddNewPerson.crosscheckbuyarray while rows are rebound after a removal; its keys
	 * are compared against position or position + 1.
	 */
	HashMap<Integer, ArrayList> hashMap = new HashMap<Integer, ArrayList>();

	String rowNo;

	public AtomPayListAdapter(Context context, int layoutResourceId,
			List<AtomPayment> items) {
		super(context, layoutResourceId, items);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.items = items;
	}

	/** {@inheritDoc} */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		row = convertView;
		AtomPayListAdapter.convertView = convertView;
		AtomPayListAdapter.parent = parent;
		final AtomPaymentHolder holder;
		// A new row is inflated on every call, with attachToRoot false so the parent only supplies
		// layout params.
		row = ((Activity) context).getLayoutInflater().inflate(
				layoutResourceId, parent, false);
		rowid[position] = row;
		holder = new AtomPaymentHolder();
		holder.atomPayment = items.get(position);

		// Each widget is tagged with the row's AtomPayment, so a handler holding any of these
		// views can reach the item through getTag; the row itself is tagged with the holder.
		holder.removePaymentButton = (ImageView) row
				.findViewById(R.id.atomPay_removePay);
		holder.removePaymentButton.setTag(holder.atomPayment);

		holder.fromtime = (TextView) row.findViewById(R.id.fromtime);
		holder.fromtime.setTag(holder.atomPayment);
		// Attached before setupItem writes the text, so that write also passes through
		// onTextChanged and stores the same value back into the item.
		setFromTimeTextChangeListener(holder);

		holder.totime = (TextView) row.findViewById(R.id.totime);

		holder.totime.setTag(holder.atomPayment);

		holder.actualBidAmt = (TextView) row.findViewById(R.id.actualBidAmt);

		holder.actualBidAmt.setTag(holder.atomPayment);

		holder.actualBidAmtUnit = (TextView) row
				.findViewById(R.id.actualBidAmtUnit);

		holder.actualBidAmtUnit.setTag(holder.atomPayment);

		holder.bidrrrowlayout = (LinearLayout) row
				.findViewById(R.id.bidrrrowlayout);

		holder.bidrrrowlayout.setTag(holder.atomPayment);

		holder.rowtext = (TextView) row.findViewById(R.id.rowtext);
		holder.rate = (TextView) row.findViewById(R.id.bidRate);
		holder.rate.setTag(holder.atomPayment);

		holder.spinner = (Spinner) row.findViewById(R.id.spinner);

		holder.error = (TextView) row.findViewById(R.id.error);

		holder.error.setTag(holder.atomPayment);

		setToTimeTextChangeListener(holder);

		holder.spinner_layout = (LinearLayout) row
				.findViewById(R.id.spinner_layout);

		holder.spinner.setTag(holder.atomPayment);

		holder.spinner_layout.setTag(holder.atomPayment);

		row.setTag(holder);

		// The link spinner is shown only while AddNewPerson.linked_row is true.
		if (AddNewPerson.linked_row == true) {
			holder.spinner_layout.setVisibility(View.VISIBLE);
		} else {
			holder.spinner_layout.setVisibility(View.GONE);
		}
		// With a single item an empty label defaults to "B1"; otherwise it is derived from the row
		// above.
		if (items.size() == 1) {
			if (items.get(position).getRowno() == null
					|| items.get(position).getRowno().equalsIgnoreCase("")) {

				items.get(position).setRowno("B1");

				holder.rowtext.setText(items.get(position).getRowno());

			} else {
				holder.rowtext.setText(items.get(position).getRowno());
			}

		} else {
			if (items.get(position).getRowno() == null
					|| items.get(position).getRowno().equalsIgnoreCase("")) {

				// Number the new row one after the previous row's "B<n>"; the first row becomes "B1"
				String rowNo = position == 0 ? "B0" : items.get(position - 1).getRowno();
				// Drops the leading "B" and parses the rest. For example, a previous label of "B3"
				// gives 3, then 4 and the label "B4"; at position 0 the seed "B0" yields "B1". The
				// row above must already hold a label of the form "B<n>".
				int rowNumber = Integer.parseInt(rowNo.substring(1, rowNo.length()));
				rowNumber = rowNumber + 1;
				items.get(position).setRowno("B" + rowNumber);

				holder.rowtext.setText("B" + rowNumber);

			}
			// Runs in both branches, so a label set just above is written again, and an existing
			// label is shown as is.
			holder.rowtext.setText(items.get(position).getRowno());
		}
		LinkedBidValidationMaodal linkValidator = new LinkedBidValidationMaodal();

		// Matches "remove" in any case. Rows after AddNewPerson.pos copy the saved entry keyed
		// position + 1 as is, with no "---" added; if no key matches, the list left by the
		// previous bind stays in crosscheckbuyarray.
		if (AddNewPerson.remove.equalsIgnoreCase("remove")) {
			if (position > AddNewPerson.pos) {
				hashMap = AddNewPerson.crosscheckbuyarray;
				for (Map.Entry<Integer, ArrayList> entry : hashMap.entrySet()) {

					Integer key = entry.getKey();
					List value = entry.getValue();

					if (position + 1 == key) {
						crosscheckbuyarray = new ArrayList();
						for (int i = 0; i < value.size(); i++) {
							((List) crosscheckbuyarray).add(value.get(i));
						}
					}
				}

			} else {
				// Rows at or before the removed position get fresh options, with "---" placed
				// first as the no-link choice.
				crosscheckbuyarray = linkValidator.linkedBidLink(position, items);
				crosscheckbuyarray.add(0, "---");
			}
		} else {
			// Outside removal, the item's pos is refreshed to its current index as a string before
			// the options are computed from the item list.
			items.get(position).setPos(String.valueOf(position));
			crosscheckbuyarray = linkValidator.linkedBidLink(position, items);
			crosscheckbuyarray.add(0, "---");
		}

		// The spinner adapter is backed by crosscheckbuyarray itself, and the item keeps that same
		// list through setLinkList.
		adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, crosscheckbuyarray);
		holder.spinner.setAdapter(adapter);
		items.get(position).setLinkList(crosscheckbuyarray);

		// Selects the option equal to the item's linkrow, so an item whose linkrow is "---" lands
		// on index 0 in the branches that prepend it.
		holder.spinner.setSelection(adapter.getPosition(items.get(position)
				.getLinkrow()));
		// Added after setSelection; it captures this row's index in the list, not a spinner index.
		holder.spinner
				.setOnItemSelectedListener(new YourSpinnerListener(position));

		// Fills the text fields from the item last, after the watchers are in place.
		setupItem(holder);

		return row;
	}

	/**
	 * Copies atomPay's values into the item at position and binds the given view without
	 * inflating. Unlike getView, it sets no row label or spinner visibility and does not call
	 * setupItem.
	 */
	public void setData(int position, AtomPayment atomPay, int rowCount, View view) {
		final AtomPaymentHolder holder;

		holder = new AtomPaymentHolder();

		holder.atomPayment = items.get(position);
		items.get(position).setFromtime(atomPay.getFromtime());
		items.get(position).setTotime(atomPay.getTotime());
		items.get(position).setActualBidAmt(atomPay.getActualBidAmt());
		items.get(position).setMaxAmt(atomPay.getMaxAmt());

		items.get(position).setBidAmt(atomPay.getBidAmt());
		items.get(position).setRate(atomPay.getRate());
		items.get(position).setError(atomPay.getError());
		items.get(position).setRowno(atomPay.getRowno());
		items.get(position).setLinkrow(atomPay.getLinkrow());
		holder.atomPayment = items.get(position);

		holder.removePaymentButton = (ImageView) view
				.findViewById(R.id.atomPay_removePay);
		holder.removePaymentButton.setTag(holder.atomPayment);

		holder.fromtime = (TextView) view.findViewById(R.id.fromtime);
		// Set before its watcher is added, so this write does not pass through a watcher back into
		// the item.
		holder.fromtime.setText(holder.atomPayment.getFromtime());
		holder.fromtime.setTag(holder.atomPayment);
		setFromTimeTextChangeListener(holder);

		holder.totime = (TextView) view.findViewById(R.id.totime);
		holder.totime.setText(holder.atomPayment.getTotime());
		holder.totime.setTag(holder.atomPayment);

		holder.actualBidAmt = (TextView) view.findViewById(R.id.actualBidAmt);
		holder.actualBidAmt.setText(holder.atomPayment.getActualBidAmt());
		holder.actualBidAmt.setTag(holder.atomPayment);

		holder.bidrrrowlayout = (LinearLayout) view
				.findViewById(R.id.bidrrrowlayout);

		holder.bidrrrowlayout.setTag(holder.atomPayment);
		holder.rate = (TextView) view.findViewById(R.id.bidRate);
		holder.rate.setText(holder.atomPayment.getRate());
		holder.rate.setTag(holder.atomPayment);

		holder.error = (TextView) view.findViewById(R.id.error);
		holder.error.setText(holder.atomPayment.getError());
		holder.error.setTag(holder.atomPayment);

		holder.spinner = (Spinner) view.findViewById(R.id.spinner);

		holder.spinner_layout = (LinearLayout) view
				.findViewById(R.id.spinner_layout);

		holder.spinner.setTag(holder.atomPayment);

		holder.spinner_layout.setTag(holder.atomPayment);

		setToTimeTextChangeListener(holder);

		view.setTag(holder);

		LinkedBidValidationMaodal linkValidator = new LinkedBidValidationMaodal();

		// Outside removal, the options are rebuilt from LinkedBidValidationMaodal with "---"
		// first, as in getView.
		if (!AddNewPerson.remove.equalsIgnoreCase("remove")) {
			items.get(position).setPos(String.valueOf(position));
			crosscheckbuyarray = linkValidator.linkedBidLink(position, items);
			crosscheckbuyarray.add(0, "---");
		}

		if (AddNewPerson.remove.equalsIgnoreCase("remove")) {
			if (position > AddNewPerson.pos) {
				hashMap = AddNewPerson.crosscheckbuyarray;
				for (Map.Entry<Integer, ArrayList> entry : hashMap.entrySet()) {

					Integer key = entry.getKey();
					List value = entry.getValue();

					// Unlike getView, an entry keyed by position also matches, as well as one
					// keyed position + 1. When both exist, the one visited later in the map's
					// iteration replaces the other.
					if (position == key) {
						crosscheckbuyarray = new ArrayList();
						for (int i = 0; i < value.size(); i++) {
							((List) crosscheckbuyarray).add(value.get(i));
						}
					}
					if (position + 1 == key) {
						crosscheckbuyarray = new ArrayList();
						for (int i = 0; i < value.size(); i++) {
							((List) crosscheckbuyarray).add(value.get(i));
						}
					}
				}

			} else {
				crosscheckbuyarray = linkValidator.linkedBidLink(position, items);
				crosscheckbuyarray.add(0, "---");
			}
		}

		adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, crosscheckbuyarray);
		holder.spinner.setAdapter(adapter);

		holder.spinner.setSelection(adapter.getPosition(items.get(position)
				.getLinkrow()));
		holder.spinner
				.setOnItemSelectedListener(new YourSpinnerListener(position));

	}

	/**
	 * Pushes the item's stored strings into the five text fields; the fromtime and totime writes
	 * pass through their watchers back into the same item.
	 */
	private void setupItem(AtomPaymentHolder holder) {
		holder.fromtime.setText(holder.atomPayment.getFromtime());
		holder.totime.setText(holder.atomPayment.getTotime());
		holder.actualBidAmt.setText(holder.atomPayment.getActualBidAmt());
		holder.rate.setText(holder.atomPayment.getRate());
		holder.error.setText(holder.atomPayment.getError());

	}

	private void setupItem1(AtomPaymentHolder holder) {
		System.out.println("in setup1");

	}

	/**
	 * Each change to fromtime is stored in the holder's item as the full current text.
	 */
	private void setFromTimeTextChangeListener(final AtomPaymentHolder holder) {
		holder.fromtime.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				holder.atomPayment.setFromtime(s.toString());
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
		});
	}

	/**
	 * Works like the fromtime watcher, but for totime.
	 */
	private void setToTimeTextChangeListener(final AtomPaymentHolder holder) {
		holder.totime.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					holder.atomPayment.setTotime(s.toString());
				} catch (NumberFormatException nfe) {
					Log.e(LOG_TAG, "error reading double value: " + s);
				}

			}

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
		});

	}

	/**
	 * Records the chosen option's text as the linkrow of the item at the index captured at bind
	 * time.
	 */
	private class YourSpinnerListener implements AdapterView.OnItemSelectedListener {

		private int mSpinnerPosition;

		public YourSpinnerListener(int spinnerPosition) {
			super();
			mSpinnerPosition = spinnerPosition;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			items.get(mSpinnerPosition).setLinkrow(
					String.valueOf(parent.getSelectedItem()));
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * Holds one row's widgets and its item. spinner is static, so every holder shares the spinner
	 * assigned most recently.
	 */
	public static class AtomPaymentHolder {

		AtomPayment atomPayment;
		TextView fromtime;
		TextView totime;
		TextView actualBidAmt;
		TextView actualBidAmtUnit;

		TextView maxBidAmt;
		TextView bidAmt;
		TextView rate;
		TextView error;
		TextView rowtext;
		public static Spinner spinner;
		LinearLayout spinner_layout;

		LinearLayout bidrrrowlayout;
		ImageView removePaymentButton;

	}
}
