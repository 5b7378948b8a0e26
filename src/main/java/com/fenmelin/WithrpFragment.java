package com.fenmelin;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.tormenix.R;

import java.util.ArrayList;

/**
 * Renders one schedule as a two-column table in R.layout.portfolio_details. The first column is
 * the slot label and the second is the value at the same index.
 */
public class WithrpFragment extends Fragment {
    TableRow tr;
    TextView valueTV;
    TextView companyTV;
    TableLayout tl;
    private ArrayList<String> injrp;
    private ArrayList<String> timeslots;
    /**
     * The framework re-creates fragments through this constructor. Both lists come back from the
     * arguments that the other one sets.
     */
    public WithrpFragment() {

    }
    public WithrpFragment(ArrayList<String> timeslots,ArrayList<String> injrp) {
        this.injrp=injrp;
        this.timeslots=timeslots;
        Bundle args = new Bundle();
        args.putStringArrayList("injrp", injrp);
        args.putStringArrayList("timeslots", timeslots);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ListView lv = new ListView(getActivity());
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.portfolio_details);
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.portfolio_details, container, false);
        tl= (TableLayout) rootView.findViewById(R.id.maintable);
        injrp = getArguments().getStringArrayList("injrp");
        timeslots = getArguments().getStringArrayList("timeslots");
        // one row per slot: time label and value
        for (int i = 0; i < injrp.size(); i++) {
            tr = new TableRow(getActivity());
            TableRow.LayoutParams lp = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT);
            tr.setLayoutParams(lp);

            TextView valueTV = new TextView(getActivity());
            valueTV.setText(timeslots.get(i));
            valueTV.setTextColor(Color.GRAY);
            valueTV.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            // The size is in sp. The width and padding below are in pixels.
            valueTV.setTextSize(10);
            valueTV.setWidth(5);
            valueTV.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            valueTV.setPadding(5, 5, 5, 0);
            tr.addView(valueTV);

            TextView companyTV = new TextView(getActivity());
            companyTV.setText(injrp.get(i));
            companyTV.setTextColor(Color.GRAY);
            // MATCH_PARENT lets the value column take the rest of the row width.
            companyTV.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            companyTV.setPadding(5, 5, 5, 0);
            companyTV.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tr.addView(companyTV);
            tl.addView(tr, new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));
        }

        return rootView;
    }

}
