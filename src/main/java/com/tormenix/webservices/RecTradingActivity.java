/*
 * Fetches REC invoice data for one portfolio and exchange, both taken from the launching intent,
 * and shows it as a paged list. onResume restarts at page 1 and calls initControl, which posts a
 * JSON request with the range held in Constant.FROMDATE and Constant.TODATE and a page size of 50.
 * The response handler parses each entry into three item lists and passes the kept entries to
 * displaydata. displaydata rebinds the list and installs a scroll listener that calls initControl
 * for the next or previous page, so the count field and the shared date range steer every reload.
 */
package com.tormenix.webservices;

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

import com.tormenix.ApprovedInvoiceItem;
import com.tormenix.Constant;
import com.tormenix.R;
import com.tormenix.RecTradingDataAdapter;
import com.tormenix.RecTradingProfileItem;
import com.tormenix.Rec_InvoiceItem;
import com.tormenix.TradingFilterActivity;
import com.tormenix.TransactionListItem;
import com.tormenix.custom.views.ProgressHUD;
import com.common.Autherization;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class RecTradingActivity extends AppCompatActivity {
	Context context;
	/**
	 * Rebuilt from scratch on each successful response and handed to a new adapter; it holds one
	 * item per kept response entry.
	 */
	ArrayList<RecTradingProfileItem> arrayTradingProfile;
	/**
	 * Each of these three is replaced by a fresh list for every response entry, so each profile
	 * item keeps its own lists.
	 */
	ArrayList<ApprovedInvoiceItem> arrayApprovedInvoiceList;
	ArrayList<TransactionListItem> arrayTransactionList;
	ArrayList<Rec_InvoiceItem> arrayInvoiceList;

	ListView listTradingProfile;
	TextView textPortfolioId, textDateFromTo,textNDF;
	ImageView imageBackActivity, imageFilter;
	ProgressHUD mProgressHUD;
	private String portfolioid;
	String exchange;
	/**
	 * The page shown: the scroll listener moves it on and back, and onResume starts it over at page 1.
	 */
	int count = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rec_trading);

		context = getBaseContext();
		/* Intent */
		Intent inte = getIntent();
		if (inte != null) {
			exchange = inte.getStringExtra("exchange");
			inte.getStringExtra("portfoliomasterid");
			portfolioid = inte.getStringExtra("portfolioid");
			inte.getStringExtra("portfolioname");
		}
		listTradingProfile = (ListView) findViewById(R.id.listTradingProfile);
		textPortfolioId = (TextView) findViewById(R.id.textPortfolioId);
		textDateFromTo = (TextView) findViewById(R.id.textDateFromTo);
		imageBackActivity = (ImageView) findViewById(R.id.imageBackActivity);
		imageFilter = (ImageView) findViewById(R.id.imageFilter);

		textNDF = (TextView) findViewById(R.id.textNDF);
		
		textPortfolioId.setText(portfolioid);

		imageBackActivity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clears the shared range before leaving, so a later load sends empty delivery
				// dates unless something sets them again.
				Constant.FROMDATE = "";
				Constant.TODATE = "";

				RecTradingActivity.this.finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);

			}
		});

		imageFilter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(RecTradingActivity.this,
						TradingFilterActivity.class);
				// On return from the filter screen, onResume reloads page 1 with whatever range
				// Constant then holds.
				intent.putExtra("bidtype", "Rec");
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Unlike the back image, this path leaves Constant.FROMDATE and Constant.TODATE as they
		// are.
		super.onBackPressed();
		RecTradingActivity.this.finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on first show and on every return from another screen, so each return drops the
		// paged position and loads page 1 with the current shared range.
		count = 1;
		initControl(Constant.FROMDATE, Constant.TODATE, 1, "50");
	}

	/**
	 * The count parameter hides the count field: it is the page sent to the server, while the
	 * field changes only in the scroll listener and onResume. Each call shows a new progress HUD,
	 * dismissed on success, on failure, or when building the request throws.
	 */
	private void initControl(final String fromdate, final String todate,
			int count, String limit) {
		mProgressHUD = ProgressHUD.show(RecTradingActivity.this, "Loading",
				true, true);
		try {
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Authorization", Autherization.getAuth(context));

			JSONObject jo = new JSONObject();

			jo.put("portfolioid", portfolioid);
			jo.put("fromdeliverydate", fromdate);
			jo.put("todeliverydate", todate);

			// Page and limit go out as strings, e.g. "2" and "50" for the second page.
			jo.put("count", String.valueOf(count));
			jo.put("limit",limit);
			
			jo.put("exchange",exchange);
			StringEntity se = new StringEntity(jo.toString());
			se.setContentType("application/json");
			// Sixty seconds, given in milliseconds.
			client.setTimeout(60000);
			client.post(getBaseContext(),
					"https://trading.example/webresources/RecInvoiceListsService",
					se, "application/json",
					new HeldResponseHandler() {

						@Override
						public void onSuccess(String response) {
							try {
								System.out.println("Response==" + response);

								arrayTradingProfile = new ArrayList<RecTradingProfileItem>();

								// The body must parse as a JSON array; anything else throws into
								// the catch below, which dismisses the HUD and logs, leaving the
								// list as it was.
								JSONArray array = new JSONArray(response);
								for (int i = 0; i < array.length(); i++) {
									JSONObject obj = array.optJSONObject(i);
									JSONArray approvedInvoiceArray = obj
											.optJSONArray("recapproveinvoicelist");
									arrayApprovedInvoiceList = new ArrayList<ApprovedInvoiceItem>();
									// optJSONArray gives null for an absent key, so an entry
									// without any one of the three arrays throws at its length
									// call and the whole response goes to the catch.
									for (int j = 0; j < approvedInvoiceArray.length(); j++) {
										JSONObject invoiceobj = approvedInvoiceArray
												.optJSONObject(j);
										String periodfrom = invoiceobj
												.optString("periofrom");
										String periodto = invoiceobj
												.optString("periodto");
										String grandtotal = invoiceobj
												.optString("grandtotal");
										String netbalance = invoiceobj
												.optString("netbalance");
										String invoiceid = invoiceobj
												.optString("recinvoiceMasterId");
										String type =invoiceobj
												.optString("type");

										ApprovedInvoiceItem approvedinvoiceitem = new ApprovedInvoiceItem(
												periodfrom, periodto,
												grandtotal, netbalance,
												invoiceid, type);
										arrayApprovedInvoiceList
												.add(approvedinvoiceitem);
									}

									JSONArray translistarray = obj
											.optJSONArray("transactionlist");
									arrayTransactionList = new ArrayList<TransactionListItem>();
									for (int k = 0; k < translistarray.length(); k++) {
										JSONObject transobj = translistarray
												.optJSONObject(k);

										String amountpaid = transobj
												.optString("amountpaid");

										TransactionListItem transitem = new TransactionListItem(
												amountpaid);
										arrayTransactionList.add(transitem);

									}

									JSONArray invoicelistarray = obj
											.optJSONArray("recinvoicelist");
									arrayInvoiceList = new ArrayList<Rec_InvoiceItem>();
									for (int k = 0; k < invoicelistarray
											.length(); k++) {
										JSONObject invobj = invoicelistarray
												.optJSONObject(k);

										String obligation = invobj
												.optString("obligation");
										String invoiceportfolioid = invobj
												.optString("portfolioid");

										String amountpaid = invobj
												.optString("paidamounttoptc");
										String balance = invobj
												.optString("balance");
										String invoiceid = invobj
												.optString("invoiceid");
										String credit = invobj
												.optString("credit");
										String qty = invobj
												.optString("qty");
										String grandtotal = invobj
												.optString("grandtotal");
										String certificatetype = invobj
												.optString("certificatetype");

										// Drops invoices whose obligation text is exactly "0.00";
										// since this is a string comparison, "0" or "0.000" would
										// still be kept.
										if (!obligation
												.equalsIgnoreCase("0.00")) {
											Rec_InvoiceItem invoiceitem = new Rec_InvoiceItem(
													obligation,
													invoiceportfolioid,
													amountpaid, balance,
													invoiceid, credit,
													qty, grandtotal,
													certificatetype);
											arrayInvoiceList.add(invoiceitem);
										}
									}

									// An entry is kept when any of its three source arrays is
									// non-empty. The check uses the raw invoice array, so an entry
									// whose invoices were all dropped above still counts if that
									// array had items.
									if(approvedInvoiceArray.length()>0 || translistarray.length()>0||invoicelistarray.length()>0){
										
									String deliverydate = obj
											.optString("deliverydate");

									RecTradingProfileItem profileitem = new RecTradingProfileItem(
											arrayApprovedInvoiceList,
											arrayTransactionList,
											arrayInvoiceList, deliverydate);
									arrayTradingProfile.add(profileitem);
									}
								}

								// Runs only after the whole array has parsed, so a failure partway
								// through shows nothing new.
								displaydata();
								mProgressHUD.dismiss();

							} catch (Exception e) {
								mProgressHUD.dismiss();
								Log.d("ex   ", e.getMessage());
							}
						}

						@Override
						public void onFailure(int statusCode, Throwable error,
								String content) {

							mProgressHUD.dismiss();
							// A failure only dismisses the HUD and logs a message chosen by status
							// code; the list keeps its previous contents.
							if (statusCode == 404) {

								Log.d("response  ",
										"Requested resource not found");

							} else if (statusCode == 500) {

								Log.d("response  ",
										"Something went wrong at server end");

							} else {

								Log.d("response  ",
										"Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]");

							}

						}
					});

		} catch (Exception ex) {
			mProgressHUD.dismiss();
			Log.d("response  ", "Something went wrong at server end");
		}
	}

	void displaydata() {
		
		// The range label appears only when both shared dates are non-empty; otherwise it is
		// removed from the layout.
		if(!Constant.FROMDATE.equals("") && !Constant.TODATE.equals("")){
			textDateFromTo.setText(Constant.FROMDATE + " to "+ Constant.TODATE);
			textDateFromTo.setVisibility(View.VISIBLE);
		}
		else
		{
			textDateFromTo.setVisibility(View.GONE);
		}
		
		// Taken before the adapter is swapped, then passed to setSelectionFromTop, so the new data
		// opens with that row at the top.
		int index = listTradingProfile
				.getLastVisiblePosition();

		// The no-data text is made INVISIBLE rather than GONE, so it keeps its space.
		if (arrayTradingProfile.size() > 0) {
			textNDF.setVisibility(View.INVISIBLE);
		} else {
			textNDF.setVisibility(View.VISIBLE);
		}

		listTradingProfile
				.setAdapter(new RecTradingDataAdapter(RecTradingActivity.this,
						arrayTradingProfile));

		listTradingProfile.setSelectionFromTop(index, 0);

		// Each display installs a new listener in place of the previous one, so only one paging
		// listener is active at a time.
		listTradingProfile.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// offset is how many rows from the end count as reaching it; at 1, only the last
				// row does.
				int offset = 1;
				int itemCount = listTradingProfile.getCount(); 

				// Paging reacts only when scrolling comes to rest, not in onScroll, so one fling
				// leads to at most one request.
				if (scrollState == SCROLL_STATE_IDLE) {
					// Example with 10 items: resting with row 9 visible requests page count + 1 and
					// then increments count. Resting with row 0 at the top steps count back by one
					// and reloads, but only while count is above 1.
					if (listTradingProfile.getLastVisiblePosition() >= itemCount
							- offset) {
						System.out.println("count " + count);
						// The next page is requested with count + 1, and count is then raised
						// whether or not that request succeeds.
						initControl(Constant.FROMDATE, Constant.TODATE, count + 1,"50");
						count++;
					}
					else
					{
						System.out.println("count " + count);
						
						// At page 1 with the top row visible nothing happens, so count never drops
						// below 1.
						if(count>1 && listTradingProfile.getFirstVisiblePosition() == 0)
						 {
						count--;
				        initControl(Constant.FROMDATE, Constant.TODATE, count,"50");
						 }
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

	}

}
