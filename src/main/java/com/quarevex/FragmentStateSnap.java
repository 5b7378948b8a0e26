/*
 * Shows exchange price and volume figures for a chosen region between two dates, either as a table
 * of summary rows or as a time chart with one IEX line and one PXIL line. The region spinner, the
 * two date fields and three radio groups all feed loadData, which picks the chart or table request
 * from the screen-type group. Both requests go through WebServiceHandler, and replies come back on
 * the matching callback listener. The table callback fills the shared list adapter; the chart
 * callback rebuilds the chart inside chartBox. The state list must arrive before a data request
 * can read a region from the spinner.
 */
package com.quarevex;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.tormenix.R;
import com.tormenix.adapters.AllIndiaSnapAdapter;
import com.tormenix.adapters.StatesAdapter;
import com.tormenix.webservices.WebServiceHandler;
import com.pelvofen.AllIndiaSnapModal;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentStateSnap extends Fragment implements
		android.view.View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Formats the dates shown in the from and to fields, and those same strings are sent to the
	 * server unchanged.
	 */
	final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy",
			Locale.US);
	/**
	 * Parses the "tradedate" values of chart points, which come in year-month-day order.
	 */
	final SimpleDateFormat tradeDateFormatter = new SimpleDateFormat("yyyy-MM-dd",
			Locale.US);

	private Spinner statesDropDown;

	private TextView fromDate;
	private TextView toDate;
	private ListView listView;
	private TextView emptyText;
	/**
	 * Built once in onViewCreated; both load paths clear it before sending, so rows from an
	 * earlier request are not left showing.
	 */
	private AllIndiaSnapAdapter adapter;

	private RadioGroup chartType;
	private RadioGroup selectionType;
	private RadioGroup screenType;
	private View listHeader;
	private View chartContainer;
	private LinearLayout chartBox;
	/**
	 * The most recent chart; its click listener reads the selected point from this field.
	 */
	private GraphicalView mChart;
	private TextView chartTimeFrame;

	/**
	 * Returns a new fragment with no arguments set; num is not read.
	 */
	public static FragmentStateSnap newInstance(int num) {
		FragmentStateSnap fragment = new FragmentStateSnap();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_state_snap, container, false);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Each time the page becomes visible, both the state list and the data are fetched again.
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			loadStateList();
			// If this runs before onViewCreated has bound the views, the exception is swallowed
			// inside loadData.
			loadData();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		chartBox = (LinearLayout) view.findViewById(R.id.chartBox);
		statesDropDown = (Spinner) view.findViewById(R.id.spinnerStates);
		fromDate = (TextView) view.findViewById(R.id.dateFrom);
		toDate = (TextView) view.findViewById(R.id.dateTo);
		view.findViewById(R.id.calFrom).setOnClickListener(this);
		view.findViewById(R.id.calTo).setOnClickListener(this);

		fromDate.setOnClickListener(this);
		toDate.setOnClickListener(this);

		// The to field starts at today and the from field at three months earlier.
		Calendar currentCalender = Calendar.getInstance();
		String currentDate = dateFormatter.format(currentCalender.getTime());
		toDate.setText(currentDate);

		// Calendar is lenient, so a negative month rolls into the previous year: month index 1
		// minus 3 gives -2, which becomes November of the year before, with the day kept.
		currentCalender.set(Calendar.MONTH,
				currentCalender.get(Calendar.MONTH) - 3);
		currentDate = dateFormatter.format(currentCalender.getTime());
		fromDate.setText(currentDate);
		// Choosing a region reloads whichever view, table or chart, is currently selected.
		statesDropDown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {
				loadData();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});
		adapter = new AllIndiaSnapAdapter(getActivity(), true,
				new ArrayList<AllIndiaSnapModal>());
		listHeader = view.findViewById(R.id.linearLayout2);
		chartContainer = view.findViewById(R.id.chart_container);

		chartTimeFrame = (TextView) view.findViewById(R.id.textTimeFrame);
		screenType = (RadioGroup) view.findViewById(R.id.viewType);
		selectionType = (RadioGroup) view.findViewById(R.id.selectionType);
		chartType = (RadioGroup) view.findViewById(R.id.filterType);

		emptyText = (TextView) view.findViewById(android.R.id.empty);
		listView = (ListView) view.findViewById(R.id.listView1);
		// The empty view shows whenever the adapter has no rows, for example after a clear or an
		// empty reply.
		listView.setEmptyView(emptyText);
		listView.setAdapter(adapter);

		// All three groups share onCheckedChanged, so changing any of them triggers a reload.
		screenType.setOnCheckedChangeListener(this);
		selectionType.setOnCheckedChangeListener(this);
		chartType.setOnCheckedChangeListener(this);
	}

	private void showDatePicker(final TextView dateView) {
		Calendar currentCalender = Calendar.getInstance();
		// The tag holds the last Calendar picked in this dialog. The defaults written in
		// onViewCreated set no tag, so the first dialog opens at today and not at the date shown.
		if (dateView.getTag() != null) {
			currentCalender = (Calendar) dateView.getTag();
		}
		DatePickerDialog mDatePickerDialog = new DatePickerDialog(
				getActivity(), new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {

						// Only the year, month and day are replaced, so the Calendar keeps the
						// current time of day.
						Calendar c = Calendar.getInstance();
						c.set(year, monthOfYear, dayOfMonth);
						if (dateView != null) {
							dateView.setText(dateFormatter.format(c.getTime()));
							dateView.setTag(c);
							// Every confirmed date triggers a new request using both fields as
							// they now read.
							loadData();
						}
					}
				}, currentCalender.get(Calendar.YEAR),
				currentCalender.get(Calendar.MONTH),
				currentCalender.get(Calendar.DAY_OF_MONTH));
		mDatePickerDialog.show();
	}

	@Override
	public void onClick(View v) {
		// The calendar icon and the date text open the same picker for their field.
		switch (v.getId()) {
		case R.id.calFrom:
		case R.id.dateFrom:
			showDatePicker(fromDate);
			break;
		case R.id.calTo:
		case R.id.dateTo:
			showDatePicker(toDate);
			break;
		}
	}

	private void loadStateList() {

		try {
			// The state list request sends an empty body; the reply is handled by
			// stateListCallBackListener.
			JSONObject params = new JSONObject();
			WebServiceHandler.getInstance(getActivity()).init("StateListService",
					WebServiceHandler.RequestType.POST, params, stateListCallBackListener);
		} catch (Exception e) {
			Log.e("Error", e.getMessage());
		}
	}

	private void loadData() {
		try {
			// Any screen-type state other than trend, including nothing checked, loads the table.
			if (R.id.btn_trend == screenType.getCheckedRadioButtonId()) {
				loadChartData();
			} else {
				loadListData();
			}
		} catch (Exception e) {

		}
	}

	private void loadListData() {
		try {

			// The spinner items are the JSON objects of the state list, and each must have a
			// "region" key or the request is not sent.
			JSONObject selectedState = (JSONObject) statesDropDown
					.getSelectedItem();
			JSONObject params = new JSONObject();
			adapter.clear();
			adapter.notifyDataSetChanged();
			params.put("from", fromDate.getText().toString());
			params.put("to", toDate.getText().toString());
			params.put("region", selectedState.getString("region"));
			WebServiceHandler.getInstanceWithProgress(getActivity()).init(
					"ExchangeAcpAllDataReport", WebServiceHandler.RequestType.POST, params,
					dataCallBackListener);
		} catch (Exception e) {
			Log.e("Error", "Exception::" + e.getMessage());
		}
	}

	private void loadChartData() {
		try {

			JSONObject selectedState = (JSONObject) statesDropDown
					.getSelectedItem();
			JSONObject params = new JSONObject();
			adapter.clear();
			adapter.notifyDataSetChanged();
			// Both groups need a checked button; otherwise the lookup yields null, the call
			// throws, and the error is only logged.
			RadioButton selectedPeriod = (RadioButton) selectionType
					.findViewById(selectionType.getCheckedRadioButtonId());
			RadioButton selectedType = (RadioButton) chartType
					.findViewById(chartType.getCheckedRadioButtonId());

			params.put("fromdate", fromDate.getText().toString());
			params.put("todate", toDate.getText().toString());
			// The server receives the visible labels of the checked radio buttons, not their ids.
			params.put("selectiontype", selectedPeriod.getText().toString());
			params.put("region", selectedState.getString("region"));
			params.put("type", selectedType.getText().toString());
			WebServiceHandler.getInstanceWithProgress(getActivity()).init(
					"ExchangeAvgAcpReport", WebServiceHandler.RequestType.POST, params,
					chartDataCallBackListener);
		} catch (Exception e) {
			Log.e("Error", "Exception::" + e.getMessage());
		}
	}

	/**
	 * Expects a JSON array whose first object holds the time frame and one list per exchange; the
	 * chart is rebuilt from scratch on each reply.
	 */
	private WebServiceHandler.WebServiceCallBackListener chartDataCallBackListener = new WebServiceHandler.WebServiceCallBackListener() {

		@Override
		public void onRequestSuccess(String response, int task) {
			try {
				String IEX = "iexpriceList";
				String PXIL = "pxilpriceList";
				// The old chart is removed first, so a reply that fails to parse leaves the box
				// empty.
				chartBox.removeAllViews();
				JSONArray responseArray = new JSONArray(response);
				JSONObject responseObject = responseArray.getJSONObject(0);
				String leftAxisTitle = "";
				// The price button selects the price axis title; any other state of the chart-type
				// group gets the volume title.
				if (chartType.getCheckedRadioButtonId() == R.id.btn_price) {
					leftAxisTitle = getString(R.string.left_axis_price);
				} else {
					leftAxisTitle = getString(R.string.left_axis_volume);
				}
				XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
				mRenderer.setShowGridX(true);
				mRenderer.setShowGridY(true);
				mRenderer.setXTitle(getString(R.string.bottom_axis));
				mRenderer.setYTitle(leftAxisTitle);
				mRenderer.setZoomButtonsVisible(false);
				mRenderer.setApplyBackgroundColor(true);
				mRenderer.setBackgroundColor(getResources().getColor(
						R.color.gray));
				mRenderer.setMarginsColor(getResources().getColor(R.color.gray));
				// With the legend hidden, the series titles set below never appear on screen.
				mRenderer.setShowLegend(false);

				mRenderer.setYLabelsPadding(getResources().getDimension(
						R.dimen.graph_labels_padding));
				mRenderer.setXLabelsPadding(getResources().getDimension(
						R.dimen.graph_labels_padding));
				mRenderer.setAxisTitleTextSize(getResources().getDimension(
						R.dimen.graph_axis_title_text_size));
				mRenderer.setLabelsTextSize(getResources().getDimension(
						R.dimen.graph_labels_text_size));
				mRenderer.setMargins(new int[] {
						getResources().getDimensionPixelOffset(
								R.dimen.graph_margin_top),
						getResources().getDimensionPixelOffset(
								R.dimen.graph_margin_left),
						getResources().getDimensionPixelOffset(
								R.dimen.graph_margin_bottom),
						getResources().getDimensionPixelOffset(
								R.dimen.graph_margin_right) });

				String dateFormat = "dd-MMM";
				TimeSeries iexSeries = new TimeSeries(leftAxisTitle);
				TimeSeries pxilSeries = new TimeSeries(
						getString(R.string.bottom_axis));
				// Price lists are preferred; when "iexpriceList" is absent, the volume list must
				// be present or parsing stops.
				JSONArray iexList = responseObject
						.getJSONArray(responseObject.has(IEX) ? IEX
								: "iexvolumeList");
				JSONArray pxilList = responseObject
						.getJSONArray(responseObject.has(PXIL) ? PXIL
								: "pxilvolumeList");
				chartTimeFrame.setText(String.format("%s to %s",
						responseObject.getString("fromdate"),
						responseObject.getString("todate")));
				for (int i = 0; i < iexList.length(); i++) {
					JSONObject object = iexList.getJSONObject(i);
					// A point with neither "tradedate" nor "timeperiod" is placed at the current
					// time.
					Date pointDate = new Date();
					if (object.has("tradedate")) {
						pointDate = tradeDateFormatter.parse(object.getString(
								"tradedate"));

					} else if (object.has("timeperiod")) {
						// Only the IEX loop turns off rounded X labels for time-of-day points.
						mRenderer.setXRoundedLabels(false);
						String time = object.getString("timeperiod");
						Calendar c = Calendar.getInstance();
						int tl = time.length();
						// Keeps the hour and at most two minute digits before splitting. For
						// example, "9:15" gives hour 9 and minute 15, and "10:15" hour 10.
						time = time.substring(0, Math.min(tl, time.indexOf(':') + 3));
						String[] tarr = time.split(":");
						int hr = Integer.parseInt(tarr[0]), mn = Integer
								.parseInt(tarr[1]);
						Log.e("HR:MN", hr + ":" + mn);

						// Time points are placed on today's date, so only the hour and minute
						// separate them on the axis.
						c.set(Calendar.HOUR_OF_DAY, hr);
						c.set(Calendar.MINUTE, mn);
						pointDate = c.getTime();
						// Once any point carries a time period, the axis switches from day labels
						// to hour:minute labels for the whole chart.
						dateFormat = "HH:mm";
					}
					// Quantity takes priority over price, so a point with both is plotted by its
					// quantity.
					float value = (float) (object.has("qty") ? object
							.getDouble("qty") : object.getDouble("price"));
					iexSeries.add(pointDate, value);
				}

				for (int i = 0; i < pxilList.length(); i++) {
					JSONObject object = pxilList.getJSONObject(i);
					Date pointDate = new Date();
					if (object.has("tradedate")) {
						pointDate = tradeDateFormatter.parse(object
								.getString("tradedate"));
					} else if (object.has("timeperiod")) {
						// PXIL time periods are trimmed and split in the same way, and they write
						// to the same shared dateFormat.
						String time = object.getString("timeperiod");
						Calendar c = Calendar.getInstance();
						int tl = time.length();
						time = time.substring(0, Math.min(tl, time.indexOf(':') + 3));
						String[] tarr = time.split(":");
						int hr = Integer.parseInt(tarr[0]), mn = Integer
								.parseInt(tarr[1]);
						Log.e("HR:MN", hr + ":" + mn);
						c.set(Calendar.HOUR_OF_DAY, hr);
						c.set(Calendar.MINUTE, mn);
						pointDate = c.getTime();
						dateFormat = "HH:mm";
					}
					pxilSeries.add(pointDate, (float) (object.has("qty") ? object
							.getDouble("qty") : object.getDouble("price")));
				}
				XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
				// IEX is added first, so it has series index 0; the click handler below relies on
				// that order to name the series.
				dataset.addSeries(iexSeries);
				dataset.addSeries(pxilSeries);

				XYSeriesRenderer renderer = new XYSeriesRenderer();
				renderer.setColor(getResources().getColor(R.color.chart_iex));
				renderer.setLineWidth(2f);
				XYSeriesRenderer renderer2 = new XYSeriesRenderer();
				renderer2
						.setColor(getResources().getColor(R.color.chart_pxil));
				renderer2.setLineWidth(2f);

				// Series renderers match datasets by position, so the first renderer colours IEX
				// and the second colours PXIL.
				mRenderer.addSeriesRenderer(renderer);
				mRenderer.addSeriesRenderer(renderer2);

				mChart = ChartFactory.getTimeChartView(
						getActivity(), dataset, mRenderer, dateFormat);
				// These settings go to the renderer object already passed to the chart, so clicks
				// on this chart are enabled by them.
				mRenderer.setClickEnabled(true);
				mRenderer.setSelectableBuffer(10);
				mChart.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Format formatter = new SimpleDateFormat("dd-MMM-yyyy");
						// handle the click event on the chart
						SeriesSelection seriesSelection = mChart
								.getCurrentSeriesAndPoint();
						if (seriesSelection == null) {
						} else {
							// display information of the clicked point
							String title = (seriesSelection.getSeriesIndex() == 0) ? "IEX"
									: "PXIL";
							long date = (long) seriesSelection.getXValue();
							String dateString = formatter.format(new Date(date));
							// The value is truncated toward zero, so 3.78 shows as 3.
							int value = (int) seriesSelection.getValue();
							Toast.makeText(getActivity(),
									title + " on " + dateString + " : "
											+ value, Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
				chartBox.addView(mChart);
			} catch (Exception e) {
				Log.e("Error", "dataCallBackListener::" + e.getMessage());
			}

		}

		@Override
		public void onRequestFailed(String response) {
			// A failed request drops the previous chart too, as a reply would.
			chartBox.removeAllViews();
			Log.e("Error", "dataCallBackListener::" + response);

		}
	};
	
	/**
	 * Fills the table from a single JSON object, but only when "result" equals "OK" in any case;
	 * any other reply leaves the list as loadListData cleared it.
	 */
	private WebServiceHandler.WebServiceCallBackListener dataCallBackListener = new WebServiceHandler.WebServiceCallBackListener() {

		@Override
		public void onRequestSuccess(String response, int task) {
			try {

				JSONObject responseObject = new JSONObject(response);

				if (responseObject.has("result")
						&& "OK".equalsIgnoreCase(responseObject
								.getString("result"))) {
					JSONObject iexObject = responseObject.getJSONObject("IEX");
					JSONObject pxilObject = responseObject.getJSONObject("PXIL");
					AllIndiaSnapModal minval = new AllIndiaSnapModal(
							"Min. Price", iexObject.getString("minvalue"),
							pxilObject.getString("minvalue"), "Rs/KWh");
					AllIndiaSnapModal maxval = new AllIndiaSnapModal(
							"Max. Price", iexObject.getString("maxvalue"),
							pxilObject.getString("maxvalue"), "Rs/KWh");
					AllIndiaSnapModal avgval = new AllIndiaSnapModal(
							"Avg. Price", iexObject.getString("avgvalue"),
							pxilObject.getString("avgvalue"), "Rs/KWh");
					AllIndiaSnapModal clearedVol = new AllIndiaSnapModal(
							"Cleared Volume", iexObject.getString("clearedvolume"),
							pxilObject.getString("clearedvolume"), "MUs");
					AllIndiaSnapModal avgPeakVal = new AllIndiaSnapModal(
							"Peak Price", iexObject.getString("peakhrprice"),
							pxilObject.getString("pxilpeakhrprice"), "Rs/KWh");
					AllIndiaSnapModal avgOffPeakVal = new AllIndiaSnapModal(
							"Off Peak Price", iexObject.getString("offpeakhrprice"),
							pxilObject.getString("pxiloffpeakhrprice"), "Rs/KWh");

					adapter.clear();
					// An empty IEX minimum means there is no data, so the list stays empty and the
					// empty view shows.
					if("".equalsIgnoreCase(iexObject.getString("minvalue"))){
						return;
					}
					// Rows are added as min, max, average, peak, off-peak, then cleared volume,
					// which is not the order they were built in.
					adapter.add(minval);
					adapter.add(maxval);
					adapter.add(avgval);
					adapter.add(avgPeakVal);
					adapter.add(avgOffPeakVal);
					adapter.add(clearedVol);
					adapter.notifyDataSetChanged();
				}

			} catch (Exception e) {
				Log.e("Error", "dataCallBackListener::" + e.getMessage());
				
			}

		}

		@Override
		public void onRequestFailed(String response) {
			Log.e("Error", "dataCallBackListener::" + response);

		}
	};

	/**
	 * Replaces the spinner's adapter with the server's state list, so every visit builds a new
	 * adapter.
	 */
	WebServiceHandler.WebServiceCallBackListener stateListCallBackListener = new WebServiceHandler.WebServiceCallBackListener() {

		@Override
		public void onRequestSuccess(String response, int task) {
			try {

				JSONArray responseObject = new JSONArray(response);
				// This local adapter hides the list adapter field of the same name and feeds only
				// the spinner.
				StatesAdapter adapter = new StatesAdapter(getActivity(),
						responseObject);
				statesDropDown.setAdapter(adapter);

			} catch (Exception e) {
				Log.e("Error", "dataCallBackListener::" + e.getMessage());
			}
		}

		@Override
		public void onRequestFailed(String response) {
			Log.e("Error", "dataCallBackListener::" + response);

		}
	};

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the screen-type buttons switch between the list and the chart; any other id changes
		// no visibility.
		switch (checkedId) {
		case R.id.btn_detail:
			chartContainer.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			listHeader.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_trend:
			chartContainer.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			listHeader.setVisibility(View.GONE);
			break;
		}
		// Reloads on every change, so a new period or chart type fetches fresh data without a
		// separate action.
		loadData();
	}
}
