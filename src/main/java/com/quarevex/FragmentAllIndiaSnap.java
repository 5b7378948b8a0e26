/*
 * Shows a four-row comparison of two exchanges' minimum, maximum and average price and cleared
 * volume over a chosen date range. The range comes from two TextViews, each keeping a Calendar in
 * its view tag and the same date as formatted text. A radio group picks daily, weekly, monthly or
 * yearly mode, and the mode decides the display format, which picker columns stay visible and how
 * loadData snaps the range. Each mode remembers its last accepted range in its own Calendar pair,
 * which is restored when the mode is selected again or a range is rejected. loadData validates the
 * range and posts it through WebServiceHandler, and dataCallBackListener fills the adapter from
 * the reply.
 */
package com.quarevex;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.tormenix.R;
import com.tormenix.adapters.AllIndiaSnapAdapter;
import com.tormenix.custom.views.DatePicker;
import com.tormenix.custom.views.DatePickerDialog;
import com.tormenix.webservices.WebServiceHandler;
import com.pelvofen.AllIndiaSnapModal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class FragmentAllIndiaSnap extends Fragment implements View.OnClickListener {


    /**
     * When checked, IEX is requested; otherwise loadData sends PXIL.
     */
    private RadioButton exchangeTypeIEX;
    /**
     * Each date view carries a Calendar in its tag and the same date as formatted text. loadData
     * reads both, so the two must be kept in step.
     */
    private TextView fromDate;
    private TextView toDate;

    private RadioGroup filterTypeGroup;

    private AllIndiaSnapAdapter adapter;

    private TextView emptyText;

    /**
     * Last accepted range for each mode. After a mode change the date view tags point to these
     * same objects, so snapping in loadData also changes the stored range.
     */
    private Calendar dailyFromDt , dailyToDt;
    private Calendar weekFromDt , weekToDt;
    private Calendar monthFromDt , monthToDt;
    private Calendar yearFromDt , yearToDt;

    /**
     * Wire format for the from and to request fields.
     */
    final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    /**
     * Display formats, one per mode. Locale.US keeps month names in English whatever the device
     * language. Text written with one of these is parsed back with the same one in loadData and
     * showDatePicker.
     */
    final SimpleDateFormat dailyFormatter = new SimpleDateFormat("dd MMM yyyy", Locale.US);
    final SimpleDateFormat monthlyFormatter = new SimpleDateFormat("yyyy MMM", Locale.US);
    final SimpleDateFormat yearlyFormatter = new SimpleDateFormat("yyyy", Locale.US);
    final SimpleDateFormat weeklyFormatter = new SimpleDateFormat("yyyy 'Wk.' ww", Locale.US);

    /**
     * Returns a fresh fragment; no arguments bundle is attached.
     */
    public static FragmentAllIndiaSnap newInstance(int sectionNumber) {
        FragmentAllIndiaSnap fragment = new FragmentAllIndiaSnap();
        return fragment;
    }

    public FragmentAllIndiaSnap() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_all_india, container, false);

        return rootView;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState)
    {
        super.onViewCreated(rootView, savedInstanceState);
        // Views are looked up here, once the layout from onCreateView exists, and each mode's
        // starting range is computed before the first load.
        filterTypeGroup = (RadioGroup) rootView.findViewById(R.id.filterType);

        exchangeTypeIEX = ((RadioButton) rootView.findViewById(R.id.tabIEX));

        fromDate = (TextView) rootView.findViewById(R.id.dateFrom);
        toDate = (TextView) rootView.findViewById(R.id.dateTo);

        // set click events
        rootView.findViewById(R.id.calFrom).setOnClickListener(this);
        rootView.findViewById(R.id.calTo).setOnClickListener(this);
        fromDate.setOnClickListener(this);
        toDate.setOnClickListener(this);

        // Uses the format of whichever mode the layout checks at first, or the daily format if
        // none is checked.
        SimpleDateFormat format = getDateFormater(null);

        Calendar currentDate = Calendar.getInstance();

        Calendar dcurrentDateFrom = Calendar.getInstance();
        Calendar dcurrentDateTo = Calendar.getInstance();

        Calendar wcurrentDateFrom = Calendar.getInstance();
        Calendar wcurrentDateTo = Calendar.getInstance();

        Calendar mcurrentDateFrom = Calendar.getInstance();
        Calendar mcurrentDateTo = Calendar.getInstance();

        Calendar ycurrentDateFrom = Calendar.getInstance();

        currentDate.set(Calendar.DAY_OF_MONTH,currentDate.get(Calendar.DAY_OF_MONTH));
        // These assignments are all replaced below except yearToDt, which becomes a copy of today,
        // so the yearly range starts as 1 January to today.
        dailyFromDt = currentDate; dailyToDt = currentDate;
        weekFromDt = currentDate; weekToDt = currentDate;
        monthFromDt = currentDate; monthToDt = currentDate;
        yearFromDt = currentDate; yearToDt = (Calendar) currentDate.clone();

        dcurrentDateFrom.set(Calendar.MONTH, dcurrentDateFrom.get(Calendar.MONTH)) ;
        dcurrentDateTo.set(Calendar.MONTH, dcurrentDateTo.get(Calendar.MONTH)) ;
        // The daily range starts as today to today, held in two separate instances.
        dailyFromDt = dcurrentDateFrom; dailyToDt = dcurrentDateTo;

        // Setting DAY_OF_WEEK moves within the current calendar week, as bounded by the default
        // locale's first day of week, giving this week's Monday and Saturday.
        wcurrentDateFrom.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        weekFromDt = wcurrentDateFrom;
        wcurrentDateTo.set(Calendar.DAY_OF_WEEK,  Calendar.SATURDAY);
        weekToDt = wcurrentDateTo;

        System.out.println("weekFromDt "+weekFromDt.getTime());
        System.out.println("weekToDt "+weekToDt.getTime());

        // Month range runs from day 1 to the month's actual last day, for example 1 to 28 for a
        // non-leap February.
        mcurrentDateFrom.set(Calendar.DAY_OF_MONTH, 1);
        monthFromDt = mcurrentDateFrom;
        mcurrentDateTo.set(Calendar.DAY_OF_MONTH,  mcurrentDateFrom.getActualMaximum(Calendar.DATE));
        monthToDt = mcurrentDateTo;

        System.out.println("monthFromDt "+monthFromDt);

        // The year range starts on 1 January of the current year.
        ycurrentDateFrom.set(Calendar.MONTH, Calendar.JANUARY);
        ycurrentDateFrom.set(Calendar.DAY_OF_MONTH, 1);
        yearFromDt = ycurrentDateFrom;

        System.out.println("yearFromDt "+yearFromDt);

        // Both views first show today. Their tags hold today's Calendars rather than the mode
        // fields until the mode changes or a date is picked.
        toDate.setText(format.format(currentDate.getTime()));
        toDate.setTag(currentDate);

        Calendar currentDateFrom = Calendar.getInstance();
        currentDateFrom.set(Calendar.DAY_OF_MONTH,currentDateFrom.get(Calendar.DAY_OF_MONTH));
        fromDate.setText(format.format(currentDateFrom.getTime()));
        fromDate.setTag(currentDateFrom);

        // The list starts empty; the empty view shows until a reply adds rows.
        adapter = new AllIndiaSnapAdapter(getActivity(), new ArrayList<AllIndiaSnapModal>());
        emptyText = (TextView) rootView.findViewById(android.R.id.empty);
        ListView listView = (ListView) rootView.findViewById(R.id.listView1);
        listView.setEmptyView(emptyText);
        listView.setAdapter(adapter);

        // Fires when this button becomes checked or unchecked, so switching exchange in either
        // direction triggers one reload.
        exchangeTypeIEX.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
            {
                loadData();
            }
        });

        // Registered only after the views and ranges are set up; the first load then runs with
        // today's dates.
        filterTypeGroup.setOnCheckedChangeListener(filterTypeChangeListener);
        loadData();
    }
    /**
     * Handles the report reply. Rows are added only when result equals OK, ignoring case, and the
     * IEX minvalue is non-empty; otherwise the list stays as loadData cleared it.
     */
    private WebServiceHandler.WebServiceCallBackListener dataCallBackListener = new WebServiceHandler.WebServiceCallBackListener()
    {
        @Override
        public void onRequestSuccess(String response, int requestCode) {
            try {

                JSONObject responseObject = new JSONObject(response);
                if(responseObject.has("result") && "OK".equalsIgnoreCase(responseObject.getString("result")))
                {
                    // Both exchange objects are read from every reply, whichever exchange was
                    // requested; a missing one throws and is logged.
                    JSONObject iexObject = responseObject.getJSONObject("IEX");
                    JSONObject pxilObject = responseObject.getJSONObject("PXIL");

                    adapter.clear();

                    if(!"".equalsIgnoreCase(iexObject.getString("minvalue")))
                    {
                        // Each row pairs the IEX value with the PXIL value under one label and
                        // unit, in the order min, max, average, volume.
                        AllIndiaSnapModal minval = new AllIndiaSnapModal(
                                "Min. Price",  iexObject.getString("minvalue"),  pxilObject.getString("minvalue"), "Rs/KWh");
                        AllIndiaSnapModal maxval = new AllIndiaSnapModal(
                                "Max. Price", iexObject
                                .getString("maxvalue"), pxilObject.getString("maxvalue"), "Rs/KWh");
                        AllIndiaSnapModal avgval = new AllIndiaSnapModal(
                                "Avg. Price",iexObject
                                .getString("avgvalue"), pxilObject.getString("avgvalue"), "Rs/KWh");
                        AllIndiaSnapModal clearedVol = new AllIndiaSnapModal(
                                "Cleared Volume", iexObject
                                .getString("clearedvolume"),  pxilObject.getString("clearedvolume"), "MUs");
                        adapter.add(minval);
                        adapter.add(maxval);
                        adapter.add(avgval);
                        adapter.add(clearedVol);
                        adapter.notifyDataSetChanged();

                    }
                }
            }catch (Exception e) {
                Log.e("Error", "dataCallBackListener::"+e.getMessage());
            }
        }

        @Override
        public void onRequestFailed(String statusCode)
        {
            // Failures are only logged; the list stays empty.
            Log.e("Error", "dataCallBackListener::"+statusCode);
        }
    };

    /**
     * On a mode change, the views are switched to that mode's remembered range before reloading.
     * getDateFormater reads the group's checked id, which already names the new mode here, so the
     * text uses the new format.
     */
    RadioGroup.OnCheckedChangeListener filterTypeChangeListener = new RadioGroup.OnCheckedChangeListener()
    {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            SimpleDateFormat format = getDateFormater(null);
            switch (filterTypeGroup.getCheckedRadioButtonId()) {
                case R.id.btn_daily:
                    fromDate.setTag(dailyFromDt);
                    toDate.setTag(dailyToDt);
                    fromDate.setText(format.format(dailyFromDt.getTime()));
                    toDate.setText(format.format(dailyToDt.getTime()));

                    break;
                case R.id.btn_monthly:

                    fromDate.setTag(monthFromDt);
                    toDate.setTag(monthToDt);
                    fromDate.setText(format.format(monthFromDt.getTime()));
                    toDate.setText(format.format(monthToDt.getTime()));
                    break;

                case R.id.btn_weekly:
                    fromDate.setTag(weekFromDt);
                    toDate.setTag(weekToDt);
                    fromDate.setText(format.format(weekFromDt.getTime()));
                    toDate.setText(format.format(weekToDt.getTime()));
                    break;

                case R.id.btn_yearly:
                    fromDate.setTag(yearFromDt);
                    toDate.setTag(yearToDt);
                    fromDate.setText(format.format(yearFromDt.getTime()));
                    toDate.setText(format.format(yearToDt.getTime()));
                    break;

                default:
                    break;
            }
            loadData();
        }
    };

    private void loadData() {
        try {
            JSONObject jsObject = new JSONObject();
            SimpleDateFormat simpleDateFormat = getDateFormater(null);

            // The tags supply the Calendars sent to the server; the text is used only for the
            // order check below.
            Calendar sDate = (Calendar) fromDate.getTag();
            Calendar eDate = (Calendar) toDate.getTag();

            // The check works at the precision of the current format: in monthly mode, 2015 Mar
            // against 2015 Mar parses to equal dates and passes. Equal from and to dates are
            // accepted; only a from date after the to date is rejected.
            if (!simpleDateFormat.parse(fromDate.getText().toString()).after(simpleDateFormat.parse(toDate.getText().toString()))) {
                switch (filterTypeGroup.getCheckedRadioButtonId()) {
                    case R.id.btn_daily:
                        dailyFromDt = sDate;
                        dailyToDt = eDate;
                        break;
                    case R.id.btn_monthly:
                        // Snapping changes the tag Calendars in place, and they then become the
                        // mode's stored range. For example, from 15 Mar and to 10 Apr become 1 Mar
                        // and 30 Apr.
                        sDate.set(Calendar.DAY_OF_MONTH, 1);
                        eDate.set(Calendar.DAY_OF_MONTH,
                                eDate.getActualMaximum(Calendar.DATE));
                        monthFromDt = sDate;
                        monthToDt = eDate;
                        break;

                    case R.id.btn_weekly:
                        // Each end moves within its own week: a Wednesday start becomes that
                        // week's Monday, and a Thursday end becomes that week's Saturday.
                        sDate.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                        eDate.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                        weekFromDt = sDate;
                        weekToDt = eDate;
                        break;

                    case R.id.btn_yearly:
                        // Widens the range to whole years: 1 January of the start year to 31
                        // December of the end year.
                        sDate.set(Calendar.MONTH, Calendar.JANUARY);
                        sDate.set(Calendar.DAY_OF_MONTH, 1);
                        eDate.set(Calendar.MONTH, Calendar.DECEMBER);
                        eDate.set(Calendar.DAY_OF_MONTH, 31);
                        yearFromDt = sDate;
                        yearToDt = eDate;
                        break;

                    default:
                        break;
                }

                // The snapped Calendars are formatted as dd-MM-yyyy for the request; the displayed
                // text is not rewritten here.
                String startDate = dateFormatter.format(sDate.getTime());
                String endDate = dateFormatter.format(eDate.getTime());
                System.out.println("from Dt" + startDate);
                System.out.println("To Dt" + endDate);
                // Old rows are cleared before the request, so earlier figures are not shown while
                // it runs.
                adapter.clear();
                adapter.notifyDataSetChanged();
                // The filter type sent is the checked radio button's label text, so relabelling a
                // button changes the value sent.
                jsObject.put("filtertype", ((RadioButton) filterTypeGroup.findViewById(
                        filterTypeGroup.getCheckedRadioButtonId())).getText().toString());
                jsObject.put("from", startDate);
                jsObject.put("to", endDate);
                jsObject.put("exchange",exchangeTypeIEX.isChecked() ? "IEX" : "PXIL");

                // Posts the body to ExchangeMcpvReport; the reply arrives in dataCallBackListener.
                WebServiceHandler handler = WebServiceHandler.getInstanceWithProgress(getActivity());
                handler.init("ExchangeMcpvReport",WebServiceHandler.RequestType.POST, jsObject, dataCallBackListener);
            } else {
                // Rejected range: both views are reset to the mode's last accepted range, and
                // nothing is requested.
                Toast.makeText(getActivity(), "From Date should be less than To Date", Toast.LENGTH_SHORT).show();
                switch (filterTypeGroup.getCheckedRadioButtonId()) {
                    case R.id.btn_daily:
                        fromDate.setTag(dailyFromDt);
                        toDate.setTag(dailyToDt);
                        fromDate.setText(simpleDateFormat.format(dailyFromDt.getTime()));
                        toDate.setText(simpleDateFormat.format(dailyToDt.getTime()));
                        break;
                    case R.id.btn_monthly:
                        fromDate.setTag(monthFromDt);
                        toDate.setTag(monthToDt);
                        fromDate.setText(simpleDateFormat.format(monthFromDt.getTime()));
                        toDate.setText(simpleDateFormat.format(monthToDt.getTime()));
                        break;

                    case R.id.btn_weekly:
                        fromDate.setTag(weekFromDt);
                        toDate.setTag(weekToDt);
                        fromDate.setText(simpleDateFormat.format(weekFromDt.getTime()));
                        toDate.setText(simpleDateFormat.format(weekToDt.getTime()));
                        break;

                    case R.id.btn_yearly:
                        fromDate.setTag(yearFromDt);
                        toDate.setTag(yearToDt);
                        fromDate.setText(simpleDateFormat.format(yearFromDt.getTime()));
                        toDate.setText(simpleDateFormat.format(yearToDt.getTime()));
                        break;

                    default:
                        break;
                }

            }
        } catch (Exception e) {
            // Text that cannot be parsed and JSON errors end up here, without a request being
            // sent.
            Log.e("Error", e.getMessage());
        }
    }

    /**
     * @param textView
     * 			- To get the Text to Set the Date
     *
     */
    private void showDatePicker(final TextView textView) {
        // The picker opens on the view's current Calendar, or on today when no tag is set.
        Calendar calendar = (java.util.Calendar) (textView.getTag() != null
                ? textView.getTag()
                : java.util.Calendar.getInstance());
        final DatePickerDialog dialog = new DatePickerDialog(
                getActivity(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker dp, int year, int month,
                                  int day) {
                // A new Calendar keeps the current time of day and replaces the tag, so the
                // previous Calendar, which may still be a mode's stored range, is not modified.
                Calendar mycalendar = java.util.Calendar.getInstance();
                mycalendar.set(year,month,day);
                textView.setTag(mycalendar);
                if(textView != null)
                {
                    // The view is rewritten in the mode's format before both texts are parsed back
                    // for the order check.
                    textView.setText(getDateFormater(null).format(mycalendar.getTime()));

                    try {

                        Date fromDt = getDateFormater(null)
                                .parse(fromDate.getText().toString());
                        Date toDt = getDateFormater(null).parse(
                                toDate.getText().toString());

                        // An inverted pick only shows a warning: the new date stays in the view
                        // and tag, and no load runs until a later valid pick or a mode change.
                        if (fromDt.after(toDt)) {
                            Toast.makeText(getActivity(),
                                    " Select a lower From Date",
                                    Toast.LENGTH_LONG).show();
                        }else
                        {
                            // A valid pick goes through loadData, which snaps the range to the
                            // mode and stores it.
                            loadData();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        // Called only so it hides picker columns for the current mode; the returned format is
        // ignored.
        getDateFormater(dialog.getDatePicker());
        dialog.show();
    }

    /**
     * Returns the display format for the checked mode. When a picker is given, it also removes the
     * columns that mode does not use: weekly keeps year and week, monthly keeps year and month,
     * yearly keeps only year, and daily passes the week view id to the picker's hideView.
     */
    private SimpleDateFormat getDateFormater(DatePicker dp)
    {
        switch (filterTypeGroup.getCheckedRadioButtonId()) {
            case R.id.btn_daily:
                if(dp!=null)
                {
                    dp.hideView(R.id.week);
                }

                return dailyFormatter;

            case R.id.btn_monthly:
                if(dp!=null)
                {
                    dp.findViewById(R.id.week).setVisibility(View.GONE);
                    dp.findViewById(R.id.day).setVisibility(View.GONE);
                }

                return monthlyFormatter;

            case R.id.btn_weekly:
                if(dp!=null)
                {
                    dp.findViewById(R.id.month).setVisibility(View.GONE);
                    dp.findViewById(R.id.day).setVisibility(View.GONE);
                }

                return weeklyFormatter;

            case R.id.btn_yearly:

                if(dp!=null)
                {
                    dp.findViewById(R.id.week).setVisibility(View.GONE);
                    dp.findViewById(R.id.month).setVisibility(View.GONE);
                    dp.findViewById(R.id.day).setVisibility(View.GONE);
                }

                return yearlyFormatter;

            default:
                break;
        }

        // With no mode checked, when the checked id is -1, the daily format is used.
        return dailyFormatter;
    }

    @Override
    public void onClick(View view) {
        // The calendar icon and the date text both open the same picker for their side of the
        // range.
        switch (view.getId()) {
            case R.id.calFrom:
            case R.id.dateFrom:
                System.out.println("mess "+fromDate);
                showDatePicker(fromDate);
                break;

            case R.id.calTo:
            case R.id.dateTo:
                showDatePicker(toDate);
                break;

            default:
                break;
        }

    }
}
