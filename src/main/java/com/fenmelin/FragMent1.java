/*
 * Builds a two-column table with one row per string in a list kept in the fragment's arguments.
 * Each row's left cell is the hosting activity's time label at the same index. The list goes into
 * the arguments at construction and is read back in onCreateView, so the view is rebuilt from the
 * arguments whatever instance draws it.
 */
package com.fenmelin;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.tormenix.R;

import java.util.ArrayList;

public class FragMent1 extends Fragment {
	TableRow tr;
	TextView slotTV;
	TextView valueTV;
	TableLayout tl;

	private ArrayList<String> injrp;

	/**
	 * The framework re-creates fragments through this constructor. The list comes back from the
	 * arguments that the other one sets.
	 */
	public FragMent1() {

	}

	/**
	 * Stores the list under the key injrp, which onCreateView reads back.
	 */
	public FragMent1(ArrayList<String> injrp) {
		this.injrp = injrp;
		Bundle args = new Bundle();
		args.putStringArrayList("injrp", injrp);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.portfolio_details, container, false);
		tl = (TableLayout) rootView.findViewById(R.id.maintable);
		// Read from the arguments, not the field, so an instance re-created by the framework still
		// finds the list.
		injrp = getArguments().getStringArrayList("injrp");
		// The host must be an ActionBarMain whose timeslots list is at least as long as this one,
		// or the cast or get(i) throws.
		for (int i = 0; i < injrp.size(); i++) {
			tr = new TableRow(getActivity());
			TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT);
			tr.setLayoutParams(lp);

			TextView slotTV = new TextView(getActivity());
			// Each row gets its own slot's label from the hosting ActionBarMain.
			slotTV.setText(((ActionBarMain) getActivity()).timeslots.get(i));
			slotTV.setTextColor(Color.GRAY);
			slotTV.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			slotTV.setTextSize(10);
			slotTV.setWidth(5);
			slotTV.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT));
			slotTV.setPadding(5, 5, 5, 0);
			tr.addView(slotTV);

			TextView valueTV = new TextView(getActivity());
			valueTV.setText(injrp.get(i));
			valueTV.setTextColor(Color.GRAY);
			valueTV.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT));
			valueTV.setPadding(5, 5, 5, 0);
			valueTV.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			tr.addView(valueTV);
			tl.addView(tr, new TableLayout.LayoutParams(
					TableLayout.LayoutParams.WRAP_CONTENT,
					TableLayout.LayoutParams.WRAP_CONTENT));
		}

		return rootView;
	}

}
