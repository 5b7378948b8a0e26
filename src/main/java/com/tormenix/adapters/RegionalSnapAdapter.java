/*
 * Binds RegionalModal rows to item_regional_snap views, showing the region, the IEX and PXIL
 * prices and differences, and one unit label that all rows share. Each difference string is parsed
 * as a float to choose its badge: a negative value gets a green background, and zero or a positive
 * value gets blue. setUnit changes the unit for all rows and redraws them. The superclass is given
 * item_all_india_snap, but getView inflates item_regional_snap itself.
 */
package com.tormenix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tormenix.R;
import com.pelvofen.RegionalModal;

import java.util.ArrayList;

// Adapter class extends with ArrayAdapter
public class RegionalSnapAdapter extends ArrayAdapter<RegionalModal> {

	boolean isStateSnap = false;

	public RegionalSnapAdapter(Context context,
							   ArrayList<RegionalModal> items) {
		super(context, R.layout.item_all_india_snap, items);
	}

	public RegionalSnapAdapter(Context context, boolean isState,
							   ArrayList<RegionalModal> items) {
		super(context, R.layout.item_all_india_snap, items);

		this.isStateSnap = isState;
	}

	// Class for storing UI elements
	private static class ViewHolder {
		TextView region, IEX_Price, IEX_DiffPrice, PXIL_Price, PXIL_DiffPrice,PXIL_UNIT,IEX_UNIT;
	}

	/**
	 * Default text for both unit labels in each row.
	 */
	private String unit = "Rs/Kwh";

	/**
	 * notifyDataSetChanged rebinds the visible rows so the new unit shows at once.
	 */
	public void setUnit(String unit){
		this.unit = unit;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Get the data item for this position
		RegionalModal regionalRow = getItem(position);

		RegionalSnapAdapter.ViewHolder viewHolder;

		// A recycled row still carries its ViewHolder in the tag, so findViewById runs only when a
		// row is first inflated.
		if (convertView == null) {
			// If there's no view to re-use, inflate a brand new view for row
			viewHolder = new RegionalSnapAdapter.ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(getContext());
			convertView = inflater.inflate(R.layout.item_regional_snap, parent,
					false);
			viewHolder.region = (TextView) convertView
					.findViewById(R.id.textRegion);
			viewHolder.IEX_Price = (TextView) convertView
					.findViewById(R.id.textIEXPrice);
			viewHolder.IEX_DiffPrice = (TextView) convertView
					.findViewById(R.id.textIEXDiffPrice);
			viewHolder.PXIL_Price = (TextView) convertView
					.findViewById(R.id.textPXILPrice);
			viewHolder.PXIL_DiffPrice = (TextView) convertView
					.findViewById(R.id.textPXILDiffPrice);
			viewHolder.PXIL_UNIT = (TextView) convertView
					.findViewById(R.id.pxil_unit);
			viewHolder.IEX_UNIT = (TextView) convertView
					.findViewById(R.id.iex_unit);

			// Cache the viewHolder object inside the fresh view
			convertView.setTag(viewHolder);
		} else {
			// View is being recycled, retrieve the viewHolder object from tag
			viewHolder = (ViewHolder) convertView.getTag();

		}

		viewHolder.region.setText(regionalRow.region);
		viewHolder.IEX_Price.setText(regionalRow.IEXPrice);
		viewHolder.IEX_DiffPrice.setText(regionalRow.IEXDiffPrice);
		viewHolder.PXIL_Price.setText(regionalRow.PXILPrice);
		viewHolder.PXIL_DiffPrice.setText(regionalRow.PXILDiffPrice);
		viewHolder.IEX_UNIT.setText(unit);
		viewHolder.PXIL_UNIT.setText(unit);

		// The difference strings must be numeric, or parseFloat throws. For example, "-0.35" gives
		// a green badge and "0" gives a blue one.
		float diffIEX = Float.parseFloat(regionalRow.IEXDiffPrice);
		float diffPXIL = Float.parseFloat(regionalRow.PXILDiffPrice);

		// Both branches set a background, so a recycled row never keeps the colour of the previous
		// row.
		if (diffIEX < 0)
			viewHolder.IEX_DiffPrice
					.setBackgroundResource(R.drawable.green_round_bg);
		else
			viewHolder.IEX_DiffPrice
					.setBackgroundResource(R.drawable.blue_round_bg);

		if (diffPXIL < 0)
			viewHolder.PXIL_DiffPrice
					.setBackgroundResource(R.drawable.green_round_bg);
		else
			viewHolder.PXIL_DiffPrice
					.setBackgroundResource(R.drawable.blue_round_bg);

		// Return the completed view to render on screen
		return convertView;
	}

}
