/*
 * Fetches a portfolio's invoices for a date range and shows them five rows per page, with one
 * numbered button per page. onCreate posts a JSON body with an Authorization header. The success
 * callback turns each array element into a map of six display fields in mInvoiceList1, pads that
 * list with empty maps up to a whole number of pages, shows page 0, then adds the page buttons.
 * addItem copies one page's rows into mInvoiceListTemp1, and setView binds that page to the list
 * view through a fresh SimpleAdapter.
 */
package com.tormenix;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.common.Autherization;
import com.loopj.android.http.AsyncHttpClient;
import com.tormenix.webservices.HeldResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends Activity {
	private ListView mListView;
	private ArrayList<String> mInvoiceList;
	private ArrayList<String> mInvoiceListTemp;

	private ArrayList<HashMap<String, String>> mInvoiceList1;
	private ArrayList<HashMap<String, String>> mInvoiceListTemp1;

	private LinearLayout mLinearScroll;
	/**
	 * Rows per page. Padding, page count and addItem all depend on it, so changing it changes all
	 * three together.
	 */
	int rowSize = 5;
	Context context;

	HashMap<String, String> map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);

		mLinearScroll = (LinearLayout) findViewById(R.id.linear_scroll);
		mListView = (ListView) findViewById(R.id.listview1);

		mInvoiceList = new ArrayList<String>();
		mInvoiceListTemp = new ArrayList<String>();

		mInvoiceList1 = new ArrayList<HashMap<String, String>>();
		mInvoiceListTemp1 = new ArrayList<HashMap<String, String>>();
		map = new HashMap<String, String>();

		context = this.getBaseContext();

		try {
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			// The header value comes from Autherization.getAuth. The request body is a JSON
			// object, not form params.
			client.addHeader("Authorization", Autherization.getAuth(context));
			JSONObject jsonParams = new JSONObject();

			jsonParams.put("portfolioid", "N3PB0PTC0020");
			jsonParams.put("fromdate", "01-02-2015");
			jsonParams.put("todate", "05-03-2015");

			StringEntity entity = new StringEntity(jsonParams.toString());
			entity.setContentType("application/json");
			// The timeout is 60000 ms, which is 60 seconds.
			client.setTimeout(60000);
			client.post(getBaseContext(), "https://energy-portal.example/webresources/InvoiceList",
					entity, "application/json", new HeldResponseHandler() {
				@Override
				public void onSuccess(String response) {
					try {
						JSONArray obj = new JSONArray(response);

						int len = obj.length();

						Log.d("invoiceList ", String.valueOf(obj.length()));
						for (int i = 0; i < len; i++) {
							Log.d("invoiceList data " + i, String.valueOf(obj.get(i)));
						}

						for (int i = 0; i < len; i++) {
							JSONObject subobj = (JSONObject) obj.get(i);

							// A new map is made for every element. Reusing one map would leave
							// every row pointing at the last invoice. The key "mus" holds the
							// server's "qtyInMu" so that it matches setView's column keys.
							map = new HashMap<String, String>();
							map.put("deliverydate", subobj.getString("deliverydate"));
							map.put("mus", subobj.getString("qtyInMu"));
							map.put("totaliex", subobj.getString("totaliex"));
							map.put("ptccharge", subobj.getString("ptccharge"));
							map.put("servicetax", subobj.getString("servicetax"));
							map.put("grandtotal", subobj.getString("grandtotal"));
							mInvoiceList1.add(map);

						}

						// Pad with empty rows so the list fills whole pages
						if (len % rowSize > 0) {
							// Example: 12 invoices give tempMod 2, and the loop runs i from 12 to
							// 14, adding 3 empty maps to reach 15 rows. Empty maps show blank rows
							// on the last page.
							int tempMod = len % rowSize;

							for (int i = len; i < rowSize - tempMod + len; i++) {
								mInvoiceList1.add(i, new HashMap<String, String>());
							}
						}

						// For an empty array nothing is padded, so mInvoiceList1.get(0) in addItem
						// throws. Control then goes to the catch below, and no rows or buttons
						// appear.
						addItem(0);

						// The division is exact because of the padding. For example, 15 rows give
						// 3 pages.
						int pageCount = mInvoiceList1.size() / rowSize;

						// One numbered button per page
						for (int i = 0; i < pageCount; i++) {
							Button pageButton = new Button(HomeActivity.this);

							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									120, LinearLayout.LayoutParams.WRAP_CONTENT);

							params.setMargins(5, 2, 2, 2);

							pageButton.setTextColor(Color.WHITE);

							pageButton.setTextSize(26);

							pageButton.setId(i);

							// A final copy so each button's listener keeps its own page index. For
							// example, button "2" calls addItem(1), which shows rows 5 to 9.
							final int pageIndex = i;

							pageButton.setText(String.valueOf(i + 1));
							mLinearScroll.addView(pageButton, params);

							pageButton.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									addItem(pageIndex);
								}
							});
						}
						JSONObject object = (JSONObject) obj.get(0);
						object.names();

					} catch (Exception ex) {
						// Any JSON or cast error for an element is logged here, and it stops the
						// rest of this callback.
						Log.d("ex   ", ex.getMessage());
					}
				}

				@Override
				public void onFailure(int statusCode, Throwable error, String content) {
					// 404 and 500 get their own log messages. Every other failure shares one
					// generic message.
					if (statusCode == 404) {
						Log.d("response  ", "Requested resource not found");
					} else if (statusCode == 500) {
						Log.d("response  ", "Something went wrong at server end");
					} else {
						Log.d("response  ", "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]");
					}
				}

			});

		}

		catch (Exception ex) {
			// Catches errors raised while building or sending the request, such as JSON or entity
			// construction failures.
			Log.d("response  ", "Something went wrong at server end");
		}

	}

	/**
	 * Copies rows index*rowSize through index*rowSize+4 into the page list, reusing the same list
	 * after clearing it. It needs mInvoiceList1 to hold at least (index+1)*rowSize rows, which the
	 * padding guarantees for every button index.
	 */
	private void addItem(int index) {

		mInvoiceListTemp1.clear();

		int rowIndex = index * rowSize;

		for (int i = 0; i < rowSize; i++) {

			mInvoiceListTemp1.add(i, mInvoiceList1.get(rowIndex));
			rowIndex++;

		}
		setView();
	}

	/**
	 * Maps the six invoice keys, in order, to the six cells of R.layout.row. A new adapter is
	 * built on every page change.
	 */
	private void setView() {
		String mFrom[] = { "deliverydate", "mus", "totaliex", "ptccharge",
				"servicetax", "grandtotal" };

		int mTo[] = { R.id.DELIVERYDATE_CELL, R.id.MUS_CELL, R.id.TOTALIEX_CELL,
				R.id.PTCCHARGE_CELL, R.id.SERVICETAX_CELL, R.id.GRANDTOTAL_CELL };

		SimpleAdapter adapter = new SimpleAdapter(HomeActivity.this,
				mInvoiceListTemp1, R.layout.row, mFrom, mTo);

		mListView.setAdapter(adapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a row prints that row's map from the current page. Padding rows print as
				// an empty map.
				System.out.println(mInvoiceListTemp1.get(position));
			}
		});

	}

}
