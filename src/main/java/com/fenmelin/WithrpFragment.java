/*
 * Renders one schedule as a table: for each value in a list, a row with the time label at the same
 * index on the left and the value on the right. Both lists go into the fragment's arguments when
 * it is built. onCreateView reads them back from there, so a re-created instance draws the same
 * table without reaching into its host.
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

public class WithrpFragment extends Fragment {
    TableRow tr;
    TextView slotTV;
    TextView valueTV;
    TableLayout tl;
    private ArrayList<String> values;
    private ArrayList<String> timeslots;
    /**
     * The framework re-creates fragments through this constructor. Both lists come back from the
     * arguments that the other one sets.
     */
    public WithrpFragment() {

    }
    /**
     * Keeps both lists in the fields and in the arguments; only the argument copies survive
     * re-creation.
     */
    public WithrpFragment(ArrayList<String> timeslots,ArrayList<String> values) {
        this.values=values;
        this.timeslots=timeslots;
        Bundle args = new Bundle();
        // The values list is stored under the key injrp whatever schedule it holds, and
        // onCreateView reads it by that key.
        args.putStringArrayList("injrp", values);
        args.putStringArrayList("timeslots", timeslots);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.portfolio_details, container, false);
        tl= (TableLayout) rootView.findViewById(R.id.maintable);
        // Read from the arguments rather than the fields, which the no-argument constructor leaves
        // null.
        values = getArguments().getStringArrayList("injrp");
        timeslots = getArguments().getStringArrayList("timeslots");
        // one row per slot: time label and value
        for (int i = 0; i < values.size(); i++) {
            // The row count follows values, so timeslots must be at least as long. A values list
            // of 10 reads labels 0 to 9, and one longer than timeslots throws at get(i).
            tr = new TableRow(getActivity());
            TableRow.LayoutParams lp = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT);
            tr.setLayoutParams(lp);

            TextView slotTV = new TextView(getActivity());
            slotTV.setText(timeslots.get(i));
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
            valueTV.setText(values.get(i));
            valueTV.setTextColor(Color.GRAY);
            valueTV.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            valueTV.setPadding(5, 5, 5, 0);
            valueTV.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tr.addView(valueTV);
            // Each row goes into the table inside the inflated portfolio_details layout, whose
            // root is returned to the caller as this fragment's view.
            tl.addView(tr, new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));
        }

        return rootView;
    }

}
