package com.tormenix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tormenix.R;
import com.pelvofen.AllIndiaSnapModal;

import java.util.ArrayList;

// Adapter class extends with ArrayAdapter
public class AllIndiaSnapAdapter extends ArrayAdapter<AllIndiaSnapModal> {

	/**
	 * Set only through the three-argument constructor. When true, the IEX and PXIL cells get the
	 * state colours.
	 */
	boolean isStateSnap = false;

	public AllIndiaSnapAdapter(Context context,
			ArrayList<AllIndiaSnapModal> items) {
		super(context, R.layout.item_all_india_snap, items);
	}

	public AllIndiaSnapAdapter(Context context, boolean isState,
			ArrayList<AllIndiaSnapModal> items) {
		super(context, R.layout.item_all_india_snap, items);

		this.isStateSnap = isState;
	}

	// Class for storing UI elements
	private static class ViewHolder {
		TextView priceType, IEX_Value, PXIL_Value, Unit_Value;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Get the data item for this position
		AllIndiaSnapModal snapRow = getItem(position);

		ViewHolder viewHolder;

		// Rows are recycled through the ViewHolder tag, so every text field is set again on each
		// call.
		if (convertView == null) {
			// If there's no view to re-use, inflate a brand new view for row
			viewHolder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(getContext());
			convertView = inflater.inflate(R.layout.item_all_india_snap, parent,
					false);
			viewHolder.priceType = (TextView) convertView
					.findViewById(R.id.textPriceType);
			viewHolder.IEX_Value = (TextView) convertView
					.findViewById(R.id.textIEXvalue);
			viewHolder.PXIL_Value = (TextView) convertView
					.findViewById(R.id.textPXILvalue);
			viewHolder.Unit_Value = (TextView) convertView
					.findViewById(R.id.textView2);

			// Cache the viewHolder object inside the fresh view
			convertView.setTag(viewHolder);
		} else {
			// View is being recycled, retrieve the viewHolder object from tag
			viewHolder = (ViewHolder) convertView.getTag();

		}

		viewHolder.priceType.setText(snapRow.valueType);
		viewHolder.IEX_Value.setText(snapRow.IEXValue);
		viewHolder.PXIL_Value.setText(snapRow.PXILValue);
		viewHolder.Unit_Value.setText(snapRow.unitValue);

		// setColor
		if (isStateSnap) {
			viewHolder.IEX_Value.setBackgroundColor(getContext().getResources()
					.getColor(R.color.state_green));
			viewHolder.PXIL_Value.setBackgroundColor(getContext()
					.getResources().getColor(R.color.state_purple));

		}

		// Return the completed view to render on screen
		return convertView;
	}

}
