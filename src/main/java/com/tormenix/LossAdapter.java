/*
 * Adapter for the landed cost's items: each row inflates landedcost_row and shows the item's name
 * and its value with a unit suffix, percent by default; ChargesAdapter supplies another unit
 * through the package-private constructor.
 */
package com.tormenix;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the landed cost's losses: the item's name and its value in percent.
 */
public class LossAdapter extends BaseAdapter {

	private final ArrayList<ResponceItem> items;
	private final LayoutInflater inflater;
	/**
	 * Appended as is after each value, so it carries its own leading space.
	 */
	private final String unit;

	public LossAdapter(LandedCostCalculator calculator, ArrayList<ResponceItem> items) {
		this(calculator, items, " %");
	}

	/**
	 * Package-private, so only subclasses and this package choose the unit; the calculator serves
	 * as the inflater's context.
	 */
	LossAdapter(LandedCostCalculator calculator, ArrayList<ResponceItem> items, String unit) {
		this.items = items;
		this.unit = unit;
		inflater = LayoutInflater.from(calculator);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView == null ? inflater.inflate(R.layout.landedcost_row, parent, false) : convertView;
		((TextView) row.findViewById(R.id.textItemName)).setText(items.get(position).getItemname());
		((TextView) row.findViewById(R.id.textItemValue)).setText(items.get(position).getValues() + unit);
		return row;
	}
}
