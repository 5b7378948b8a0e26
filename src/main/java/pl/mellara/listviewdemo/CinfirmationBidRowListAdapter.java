/*
 * Shows each AtomPayment item as a row. Every getView call inflates a fresh row, adds text
 * watchers that write fromtime and totime edits back into the item, and fills the views through
 * setupItem. Each inflated row is also kept in rowid under its position, so setData can later copy
 * another AtomPayment's fields into the stored item and rewrite that row's views directly. The
 * layout id given to the constructor picks the link views (bidlink and bidlinklayout for
 * biddetailsbidrow, bid and linkRow otherwise), and the static AddNewPerson.linked_row flag
 * decides whether they are shown.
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
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormenix.R;

import java.util.List;

public class CinfirmationBidRowListAdapter extends ArrayAdapter<AtomPayment> {

	private Context context;
	private List<AtomPayment> items;
	private int layoutResourceId;
	protected static final String LOG_TAG = CinfirmationBidRowListAdapter.class
			.getSimpleName();
	View row;
	/**
	 * Holds the last row view inflated for each position. getView and setData index it directly,
	 * so positions must stay below 100, and setData needs getView to have filled the slot first.
	 */
	View[] rowid = new View[100];
	private static View convertView;
	private static ViewGroup parent;

	public CinfirmationBidRowListAdapter(Context context, int layoutResourceId,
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
		System.out.println("in view");
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		// The recycled row passed in is not reused: a new view is inflated on every call, so the
		// holder, tags and watchers below always belong to fresh views.
		row = inflater.inflate(this.layoutResourceId, parent, false);
		this.row = row;
		rowid[position] = row;
		AtomPaymentHolder holder = new AtomPaymentHolder();
		holder.atomPayment = items.get(position);
		holder.bidtyperow = (TextView) row.findViewById(R.id.bidtyperow);
		holder.bidtyperow.setTag(holder.atomPayment);
		holder.fromtime = (TextView) row.findViewById(R.id.fromtime);
		holder.fromtime.setTag(holder.atomPayment);
		// The watcher is added before setupItem sets the text, so that setText also passes through
		// onTextChanged and writes the same string back into the item.
		setFromTimeTextChangeListener(holder);
		holder.totime = (TextView) row.findViewById(R.id.totime);
		holder.totime.setTag(holder.atomPayment);
		holder.actualBidAmt = (TextView) row.findViewById(R.id.actualBidAmt);
		holder.actualBidAmt.setTag(holder.atomPayment);
		holder.bidAmt = (TextView) row.findViewById(R.id.bidExchange);
		holder.bidAmt.setTag(holder.atomPayment);
		holder.rate = (TextView) row.findViewById(R.id.bidRate);
		holder.rate.setTag(holder.atomPayment);
		setToTimeTextChangeListener(holder);

		// Only biddetailsbidrow rows are looked up for bidlink and bidlinklayout. Any other layout
		// must contain bid and linkRow, or findViewById returns null and setTag throws.
		if (layoutResourceId == R.layout.biddetailsbidrow) {
			holder.bidlink = (TextView) row.findViewById(R.id.bidlink);
			holder.bidlink.setTag(holder.atomPayment);
			holder.bidlinklayout = (LinearLayout) row
					.findViewById(R.id.bidlinklayout);
			holder.bidlinklayout.setTag(holder.atomPayment);

			if (AddNewPerson.linked_row) {
				holder.bidlinklayout.setVisibility(View.VISIBLE);
			} else {
				holder.bidlinklayout.setVisibility(View.GONE);
			}

		} else {
			holder.bid = (TextView) row.findViewById(R.id.bid);
			holder.bid.setTag(holder.atomPayment);
			holder.linkRow = (LinearLayout) row.findViewById(R.id.linkRow);
			holder.linkRow.setTag(holder.atomPayment);

			if (AddNewPerson.linked_row) {
				holder.linkRow.setVisibility(View.VISIBLE);
			} else {
				holder.linkRow.setVisibility(View.GONE);
			}

		}
		row.setTag(holder);
		setupItem(holder);
		return row;
	}

	/**
	 * Copies atomPayment's fields into the stored item at pos, then finds each view in the row
	 * kept by rowid and sets its text from the argument. No new watchers are added; the ones from
	 * getView still point at the same item object, so edits keep reaching it.
	 */
	public void setData(int pos, AtomPayment atomPayment) {
		System.out.println("in set data" + rowid[pos]);
		AtomPaymentHolder holder = new AtomPaymentHolder();
		holder.atomPayment = items.get(pos);
		items.get(pos).setFromtime(atomPayment.getFromtime());
		items.get(pos).setTotime(atomPayment.getTotime());
		items.get(pos).setActualBidAmt(atomPayment.getActualBidAmt());
		items.get(pos).setMaxAmt(atomPayment.getMaxAmt());
		items.get(pos).setBidAmt(atomPayment.getBidAmt());
		items.get(pos).setRate(atomPayment.getRate());
		items.get(pos).setError(atomPayment.getError());
		// The item's link row is taken from the argument's row number, not from its link row.
		items.get(pos).setLinkrow(atomPayment.getRowno());

		holder.removePaymentButton = (ImageView) rowid[pos]
				.findViewById(R.id.atomPay_removePay);
		holder.removePaymentButton.setTag(holder.atomPayment);

		System.out.println("in 2");
		holder.bidtyperow = (TextView) rowid[pos].findViewById(R.id.bidtyperow);
		holder.bidtyperow.setTag(holder.atomPayment);
		// The label is fixed to BUY instead of the type and number that setupItem builds.
		holder.bidtyperow.setText("BUY");
		holder.fromtime = (TextView) rowid[pos].findViewById(R.id.fromtime);
		holder.fromtime.setTag(holder.atomPayment);
		// This setText passes through the watcher added in getView, which stores the same string
		// in the item again.
		holder.fromtime.setText(atomPayment.getFromtime());
		System.out.println("in 3");
		holder.totime = (TextView) rowid[pos].findViewById(R.id.totime);
		holder.totime.setTag(holder.atomPayment);
		holder.totime.setText(atomPayment.getTotime());
		holder.actualBidAmt = (TextView) rowid[pos]
				.findViewById(R.id.actualBidAmt);
		holder.actualBidAmt.setTag(holder.atomPayment);
		holder.actualBidAmt.setText(atomPayment.getActualBidAmt());
		System.out.println("in 4");
		holder.bidAmt = (TextView) rowid[pos].findViewById(R.id.bidExchange);
		holder.bidAmt.setTag(holder.atomPayment);
		holder.bidAmt.setText(atomPayment.getBidAmt());
		System.out.println("in 4");
		holder.rate = (TextView) rowid[pos].findViewById(R.id.bidRate);
		holder.rate.setTag(holder.atomPayment);
		holder.rate.setText(atomPayment.getRate());
		System.out.println("in 41");
		holder.error = (TextView) rowid[pos].findViewById(R.id.error);
		holder.error.setTag(holder.atomPayment);
		holder.error.setText(atomPayment.getError());
		System.out.println("in 5");
		rowid[pos].setTag(holder);
		System.out.println("in 6");

		if (layoutResourceId == R.layout.biddetailsbidrow) {
			holder.bidlink = (TextView) rowid[pos].findViewById(R.id.bidlink);
		}
		setupItem1(holder);
	}

	private void setupItem(AtomPaymentHolder holder) {
		System.out.println("in test" + holder);
		System.out.println("in test 0 " + holder.atomPayment);

		// A row number that is the text "null" or empty shows the type alone; otherwise type and
		// number are joined with a dash, e.g. type BUY and number 3 give BUY-3. A real null row
		// number throws NullPointerException here.
		if (holder.atomPayment.getRowno().equalsIgnoreCase("null")
				|| holder.atomPayment.getRowno().equalsIgnoreCase("")) {
			holder.bidtyperow.setText(holder.atomPayment.getRowtype());
		} else {
			holder.bidtyperow.setText(holder.atomPayment.getRowtype() + "-"+ holder.atomPayment.getRowno());
		}

		holder.fromtime.setText(holder.atomPayment.getFromtime());
		System.out.println("in test1");
		holder.totime.setText(holder.atomPayment.getTotime());
		holder.actualBidAmt.setText(holder.atomPayment.getActualBidAmt());
		System.out.println("in test2");
		holder.bidAmt.setText(String.valueOf(holder.atomPayment.getBidAmt()));
		System.out.println("in test3");
		holder.rate.setText(holder.atomPayment.getRate());
		System.out.println("in test4");

		// For biddetailsbidrow the link text is set only while linked_row is on, and bidlinklayout
		// is hidden otherwise. For other layouts, bid gets the link row whatever the flag.
		if (layoutResourceId == R.layout.biddetailsbidrow) {
			if (AddNewPerson.linked_row) {
				holder.bidlink.setText(holder.atomPayment.getLinkrow());
			} else {
				holder.bidlinklayout.setVisibility(View.GONE);
			}

		} else {
			holder.bid.setText(holder.atomPayment.getLinkrow());
		}

	}

	private void setupItem1(AtomPaymentHolder holder) {
		System.out.println("in setup1");

	}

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

	private void setToTimeTextChangeListener(final AtomPaymentHolder holder) {
		holder.totime.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The raw text is passed on unparsed; a NumberFormatException from the setter is
				// logged with the text, and that edit is not stored.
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
	 * Keeps one row's views together with the item they show. getView and setData tag each view
	 * with that item and the row with this holder.
	 */
	public static class AtomPaymentHolder {
		AtomPayment atomPayment;
		ImageView removePaymentButton;
		TextView bidtyperow;
		TextView fromtime;
		TextView totime;
		TextView maxBidAmt;
		TextView actualBidAmt;
		TextView bidAmt;
		TextView error;
		TextView bid;
		TextView bidlink;
		LinearLayout linkRow;
		LinearLayout bidlinklayout;
		TextView rate;

	}

}
