/*
 * Shows a per-region table pairing two price sources, "iex" and "pxil", for one trade date and
 * time slot, fetched from a web service. The trade date lives as a Calendar in the date view's
 * tag, the slot comes from the spinner, and the price radio button picks price or volume. Each of
 * those inputs, a date picked in the dialog, the fragment becoming visible, and a time range
 * chosen all lead to loadData, which clears the list and posts a request. The shared callback
 * field then refills the adapter from the reply.
 */
package com.quarevex;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tormenix.R;
import com.tormenix.adapters.RegionalSnapAdapter;
import com.tormenix.custom.views.TimeRangePickerDialog;
import com.tormenix.webservices.WebServiceHandler;
import com.pelvofen.RegionalModal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentRegionalSnap extends Fragment implements View.OnClickListener,
        TimeRangePickerDialog.OnTimeRangeSelectedListener {

    private RadioButton filterTypePrice;
    private RegionalSnapAdapter adapter;
    private TextView fromDate, emptyText;
    /**
     * Shared by the on-screen date text and the request's "tradedate", so both use the same
     * day-month-year form.
     */
    final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    private Spinner timeRange;
    /**
     * Handles every reply to the request that loadData posts; it runs after loadData has already
     * cleared the list and shown the loading text.
     */
    private WebServiceHandler.WebServiceCallBackListener dataCallBackListener = new WebServiceHandler.WebServiceCallBackListener() {
        @Override
        public void onRequestSuccess(String response, int requestCode) {
            try {
                adapter.clear();
                // The unit label is read from the radio button when the reply arrives, not when
                // the request was sent.
                adapter.setUnit(filterTypePrice.isChecked() ? "Rs/KWh" : "Mwh");
                // Set before parsing, so any exit from this method replaces the loading text with
                // the no-data message the empty view shows.
                emptyText.setText(R.string.no_data);
                JSONObject responseObject = new JSONObject(response);

                // A reply without "iex" leaves the adapter empty, so the list shows only the
                // no-data text.
                if (responseObject.has("iex")) {
                    JSONArray iexRows = responseObject.getJSONArray("iex");
                    JSONArray pxilRows = responseObject.getJSONArray("pxil");

                    // Rows are paired by index, so row i of "pxil" must belong to the same region
                    // as row i of "iex". If "pxil" is shorter, getJSONObject throws and the catch
                    // below logs it, keeping the rows added so far.
                    for (int i = 0; i < iexRows.length(); i++) {
                        JSONObject iexrow = iexRows.getJSONObject(i);
                        JSONObject pxilrow = pxilRows.getJSONObject(i);
                        RegionalModal rm = new RegionalModal(iexrow.getString("region"), iexrow.getString("price")
                                , iexrow.getString("diffprice"), pxilrow.getString("price")
                                , pxilrow.getString("diffprice"));
                        adapter.add(rm);
                        // Notifying inside the loop refreshes the list once per added row.
                        adapter.notifyDataSetChanged();

                    }
                }
            } catch (Exception e) {
                Log.e("Error", "dataCallBackListener::" + e.getMessage());
            }

        }

        @Override
        public void onRequestFailed(String response) {
            // A failed request ends the loading text too, as a reply would.
            emptyText.setText(R.string.no_data);
            Log.e("Error", "dataCallBackListener::" + response);
        }
    };

    /**
     * Reloads every time the fragment is shown to the user.
     */
    @Override
    public void setUserVisibleHint(boolean isUserVisible) {
        super.setUserVisibleHint(isUserVisible);
        if (isUserVisible) {
            loadData();
        }
    }

    public static FragmentRegionalSnap newInstance(int page) {
        FragmentRegionalSnap fragment = new FragmentRegionalSnap();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_reg_snap, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fromDate = view.findViewById(R.id.dateFrom);
        timeRange = view.findViewById(R.id.timeRange);
        filterTypePrice = view.findViewById(R.id.btn_price);

        Calendar cal = Calendar.getInstance();
        fromDate.setText(dateFormatter.format(cal.getTime()));
        // The tag, not the text, is what loadData and the date picker read the date from.
        fromDate.setTag(cal);
        onTimeRangeSelected(cal.get(Calendar.HOUR)-1, cal.get(Calendar.MINUTE), cal.get(Calendar.HOUR), cal.get(Calendar.MINUTE));
        view.findViewById(R.id.calFrom).setOnClickListener(this);
        view.findViewById(R.id.calTime).setOnClickListener(this);
        fromDate.setOnClickListener(this);
        timeRange.setOnItemSelectedListener(timerangeSelectedListener);
        // Starts empty; loadData and the callback clear and refill this same instance.
        adapter = new RegionalSnapAdapter(getActivity(), new ArrayList<>());
        emptyText = view.findViewById(android.R.id.empty);
        ListView listView = view.findViewById(R.id.listView1);
        // While the adapter has no rows, the list shows emptyText instead, which is why its text
        // doubles as loading and no-data messages.
        listView.setEmptyView(emptyText);
        listView.setAdapter(adapter);
        // Fires only for this button, when it becomes checked or unchecked, so each switch between
        // price and volume sends one new request.
        filterTypePrice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                loadData();
            }

        });
    }

    private void loadData() {
        try {
            JSONObject jsonObject = new JSONObject();
            String strFromDate = dateFormatter.format(((Calendar) fromDate.getTag()).getTime());
            // Every "to" in the spinner label becomes "-", so a label such as "10 to 11" is sent
            // as "10 - 11".
            String timeSlot = timeRange.getSelectedItem().toString().replace("to", "-");
            emptyText.setText("Loading Please wait...");
            adapter.clear();
            adapter.notifyDataSetChanged();
            jsonObject.put("tradedate", strFromDate);
            jsonObject.put("timeslot", timeSlot);
            // The same radio button later picks the unit in the callback.
            jsonObject.put("type", filterTypePrice.isChecked() ? "price" : "volume");
            WebServiceHandler.getInstanceWithProgress(getActivity()).init("ExchangeAcpReport", WebServiceHandler.RequestType.POST, jsonObject, dataCallBackListener);
        } catch (Exception e) {
            Log.e("Error", "Exception:" + e.getMessage());
        }

    }

    private void showDatePicker(final TextView dateView) {
        // Falls back to the current date when the view has no Calendar tag yet.
        Calendar calendar = dateView.getTag() != null ? (Calendar) dateView.getTag() : Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                getActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // Calendar.set keeps the current time of day; monthOfYear is zero-based, as
                // Calendar expects.
                newDate.set(year, monthOfYear, dayOfMonth);
                if (dateView != null) {
                    dateView.setText(dateFormatter.format(newDate.getTime()));
                    dateView.setTag(newDate);
                    loadData();
                }
            }

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    @Override
    public void onClick(View view) {
        // The date text and its calendar icon both open the date picker; the time icon opens the
        // spinner's own dropdown through performClick.
        switch (view.getId()) {
            case R.id.dateFrom:
            case R.id.calFrom:
                showDatePicker(fromDate);
                break;
            case R.id.timeRange:
            case R.id.calTime:
                timeRange.performClick();
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // After recreation, a time range dialog left open is found again by its tag and
            // pointed back at this fragment so its result still reloads the data.
            TimeRangePickerDialog tpd = (TimeRangePickerDialog) getActivity().getSupportFragmentManager().findFragmentByTag(TIMERANGEPICKER_TAG);
            if (tpd != null) {
                tpd.setOnTimeRangeSetListener(this);
            }
        }
    }



    @Override
    public void onTimeRangeSelected(int startHour, int startMin, int endHour, int endMin) {
        // The four values are not read; the request takes its slot from the spinner.
        loadData();
    }


    public static final String TIMERANGEPICKER_TAG = "timerangepicker";

    /**
     * Any new spinner selection sends a new request with that slot.
     */
    private AdapterView.OnItemSelectedListener timerangeSelectedListener = new AdapterView.OnItemSelectedListener(){
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            loadData();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };



}
