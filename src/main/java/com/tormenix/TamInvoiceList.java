/*
 * Lists one portfolio's invoices grouped by delivery date, 50 per page. onResume resets to page 1
 * and calls initControl with the date range held in Constant.FROMDATE and Constant.TODATE. The
 * success callback rebuilds arrayTradingProfile from the response, and displaydata installs a
 * fresh adapter and scroll listener. That listener calls initControl again for the next or
 * previous page, and the count field tracks the page last requested. The date fields are static
 * and shared: the back button clears them, and after the filter screen closes onResume reloads
 * with whatever they hold.
 */
package com.tormenix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tormenix.custom.views.ProgressHUD;
import com.common.Autherization;
import com.loopj.android.http.AsyncHttpClient;
import com.tormenix.webservices.HeldResponseHandler;

import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class TamInvoiceList extends AppCompatActivity {
	ListView listTradingProfile;
	Context context;
	ImageView imageBackActivity, imageFilter;
	TextView textNDF;
	TextView textPortfolioId, textDateFromTo;
	private String portfolioid, portfoliomasterid;
	ArrayList<ApprovedInvoiceItem> arrayApprovedInvoiceList;
	ArrayList<InvoiceItem> arrayInvoiceList;
	ArrayList<TamTradingProfileItem> arrayTradingProfile;
	/**
	 * Page number of the last request. It starts at 1, is reset in onResume and is moved by the
	 * scroll listener.
	 */
	int count=1;
	ProgressHUD mProgressHUD;
	String exchange;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tam_list_service);

		context = getBaseContext();
		Intent intent = getIntent();
		if (intent != null) {
			portfoliomasterid = intent.getStringExtra("portfoliomasterid");
			portfolioid = intent.getStringExtra("portfolioid");
			intent.getStringExtra("portfolioname");
			exchange = intent.getStringExtra("exchange");
		}


		listTradingProfile = (ListView) findViewById(R.id.listTradingProfile);

		textPortfolioId=(TextView) findViewById(R.id.textPortfolioId);
		textDateFromTo=(TextView) findViewById(R.id.textDateFromTo);
		imageBackActivity=(ImageView) findViewById(R.id.imageBackActivity);
		imageFilter=(ImageView) findViewById(R.id.imageFilter);
		textNDF=(TextView) findViewById(R.id.textNDF);
		// A missing extra leaves this field empty.
		textPortfolioId.setText(portfolioid);



		imageBackActivity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				// Clearing the shared dates here means the next list starts unfiltered. The system
				// back path in onBackPressed does not clear them.
				Constant.FROMDATE = "";
				Constant.TODATE = "";
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});

		imageFilter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// No result is read back from this screen. onResume reloads with the current
				// Constant dates when it returns here.
				Intent intent = new Intent(TamInvoiceList.this, TradingFilterActivity.class);
				intent.putExtra("bidtype","Tam");
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		finish();

		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Runs on first show and on every return, for example from the filter screen. It always
		// reloads page 1 with the current dates, so the count field starts over with it.
		count = 1;
		initControl(Constant.FROMDATE,Constant.TODATE,1,"50");
	}

	private void initControl(String fromdate,String todate,int page,String limit)
	{

		// A new HUD is shown on every page request, including those triggered by scrolling.
		mProgressHUD = ProgressHUD.show(TamInvoiceList.this, "Loading", true, true);
		try {

			AsyncHttpClient client = new AsyncHttpClient();
			final String auth = Autherization.getAuth(context);
			client.addHeader("Authorization", auth);
			JSONObject jsonParams = new JSONObject();
			// org.json removes a key that is put with null, so a null portfolioid or exchange is
			// left out of the body entirely.
			jsonParams.put("portfolioid",portfolioid);
			jsonParams.put("fromdeliverydate",fromdate);
			jsonParams.put("todeliverydate",todate);
			jsonParams.put("count", String.valueOf(page));
			jsonParams.put("limit", limit);
			jsonParams.put("exchange", exchange);

			StringEntity entity = new StringEntity(jsonParams.toString());
			entity.setContentType("application/json");
			client.setTimeout(60000);
			client.post(getBaseContext(), "https://api.example/webresources/TamInvoiceListsService", entity, "application/json",
					new HeldResponseHandler() {
						@Override
						public void onSuccess(String response) {
							try
							{

								System.out.println("Response=="+ response);
								// Replaced on every success, so the list shows only the page just
								// received, not an accumulation of pages.
								arrayTradingProfile = new ArrayList<TamTradingProfileItem>();
								JSONArray jsonArray = new JSONArray(response);
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonobject = jsonArray.optJSONObject(i);
									// optJSONArray returns null for a missing key, so length()
									// throws. The catch then dismisses the HUD, displaydata is
									// skipped, and the previous page stays on screen.
									JSONArray approveinvoicelistArray=jsonobject.optJSONArray("approveinvoicelist");
									arrayApprovedInvoiceList = new ArrayList<ApprovedInvoiceItem>();
									for (int j = 0; j < approveinvoicelistArray.length(); j++) {

										JSONObject approvedInvoiceObject = approveinvoicelistArray.optJSONObject(j);

										String periofrom =approvedInvoiceObject.optString("periofrom");

										String periodto = approvedInvoiceObject.optString("periodto");
										String netamount = approvedInvoiceObject.optString("netamount");
										String netbalance = approvedInvoiceObject.optString("netbalance");
										String invoiceMasterId = approvedInvoiceObject.optString("invoiceMasterId");
										String type = approvedInvoiceObject.optString("type");




										ApprovedInvoiceItem approvedInvoice = new ApprovedInvoiceItem(periofrom,periodto,netamount,netbalance,invoiceMasterId,type);
										arrayApprovedInvoiceList.add(approvedInvoice);
									}
									JSONArray invoicelistArray=jsonobject.optJSONArray("invoicelist");
									arrayInvoiceList = new ArrayList<InvoiceItem>();
									for (int k = 0; k < invoicelistArray.length(); k++) {
										JSONObject invoiceObject = invoicelistArray.optJSONObject(k);



										String obligation =invoiceObject.optString("obligation");


										String portfolioid = invoiceObject.optString("portfolioid");
										String paidamounttoptc = invoiceObject.optString("paidamounttoptc");
										String balance = invoiceObject.optString("balance");
										String invoiceid = invoiceObject.optString("invoiceid");
										String credit=invoiceObject.optString("credit");

										String totalbuyqty = invoiceObject.optString("totalbuyqty");
										String totalsellqty = invoiceObject.optString("totalsellqty");

										// Invoices without obligation are skipped
										if (!obligation.equalsIgnoreCase("0.00")) {

											InvoiceItem invoice = new InvoiceItem(obligation,portfolioid,paidamounttoptc,balance,invoiceid,credit,totalbuyqty,totalsellqty);
											arrayInvoiceList.add(invoice);
										}

									}


									// Tests the raw JSON lengths. A date whose invoices were all
									// skipped is still added if it had entries, with an empty
									// invoice list.
									if (approveinvoicelistArray.length() > 0 || invoicelistArray.length() > 0) {


										String deliverydate = jsonobject.optString("deliverydate");

										TamTradingProfileItem tradingProfile = new TamTradingProfileItem(arrayApprovedInvoiceList, arrayInvoiceList, deliverydate);

										arrayTradingProfile.add(tradingProfile);
									}
								}

								displaydata();
								mProgressHUD.dismiss();
							} catch (Exception ex) {
								mProgressHUD.dismiss();
								Log.d("ex   ", ex.getMessage());
							}
						}
						@Override
						public void onFailure(int statusCode, Throwable error,
											  String content) {
							mProgressHUD.dismiss();
							if (statusCode == 404) {
								Log.d("response  ", "Requested resource not found");
							} else if (statusCode == 500) {
								Log.d("response  ", "Something went wrong at server end");
							} else {
								Log.d("response  ", "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]");
							}
						}
					});

		} catch (Exception ex) {
			mProgressHUD.dismiss();
			Log.d("response  ", "Something went wrong at server end");

		}

	}

	/**
	 * Redraws the list from arrayTradingProfile, so it must run after that list is built. It also
	 * registers a new scroll listener on each call.
	 */
	void displaydata()
	{

		// The range line appears only when both dates are non-empty.
		if(!Constant.FROMDATE.equals("") && !Constant.TODATE.equals("") )
		{
			textDateFromTo.setText(Constant.FROMDATE + " to " + Constant.TODATE);
			textDateFromTo.setVisibility(View.VISIBLE);
		}
		else
		{
			textDateFromTo.setVisibility(View.GONE);
		}
		// Read before the new adapter is set, so the new page opens at the previous page's last
		// visible index.
		int index = listTradingProfile.getLastVisiblePosition();
		if (arrayTradingProfile.size() > 0) {
			// INVISIBLE keeps the message's space in the layout while hiding it.
			textNDF.setVisibility(View.INVISIBLE);
		} else {
			textNDF.setVisibility(View.VISIBLE);
		}
		listTradingProfile.setAdapter(new TamTradingDataAdapter(TamInvoiceList.this, arrayTradingProfile));
		listTradingProfile.setSelectionFromTop(index, 0);
		listTradingProfile.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				int totalItemCount = listTradingProfile.getCount();
				// Pages change only when a drag or fling comes to rest.
				if (scrollState == SCROLL_STATE_IDLE) {
					// At the end of the list load the next page, at its top go back a page
					if (listTradingProfile.getLastVisiblePosition() >= totalItemCount - 1) {
						// Requests the page after count and then advances it. With count at 1
						// this sends 2 and leaves 2 as the last page loaded.
						System.out.println("count " + count);
						initControl(Constant.FROMDATE,Constant.TODATE,count + 1,"50");
						count++;
					} else {
						System.out.println("count " + count);
						// Going back needs a page above 1 and the first row in view. count is
						// lowered before the call so the page and counter agree: 3 becomes 2, and
						// page 2 is loaded.
						if (count > 1 && listTradingProfile.getFirstVisiblePosition() == 0) {
							count--;
							initControl(Constant.FROMDATE,Constant.TODATE,count,"50");
						}
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


			}
		});
	}
}
