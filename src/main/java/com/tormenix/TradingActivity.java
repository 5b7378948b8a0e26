/*
 * Shows a portfolio's trading records grouped by delivery date, loaded page by page from a JSON
 * web service. onResume and the list's scroll listener both call initControl with the shared date
 * range from Constant and a page number. Its success callback turns the response into
 * TradingProfileItem objects, and displaydata then rebuilds the list from them. The current page
 * lives in the count field, which the scroll listener moves up or down. The date range is shared
 * with TradingFilterActivity through static fields on Constant, so coming back from the filter
 * screen reloads the list with the new range.
 */
package com.tormenix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormenix.custom.views.ProgressHUD;
import com.common.Autherization;
import com.loopj.android.http.AsyncHttpClient;
import com.tormenix.webservices.HeldResponseHandler;

import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class TradingActivity extends Activity {
	ImageView imageBackActivity, imageFilter;
	TextView textPortfolioId, textDateFromTo, textNDF;
	ProgressHUD mProgressHUD;
	ListView listTradingProfile;
	private String portfolioid,portfoliomasterid;
	Context context;
	String Exchnage;
	ArrayList<ApprovedInvoiceItem>arrayApprovedInvoiceList;
	ArrayList<TransactionListItem>arrayTransactionList;
	ArrayList<InvoiceItem>arrayInvoiceList;
	ArrayList<TradingProfileItem>arrayTradingProfile;
	/**
	 * Current page number. The scroll listener changes it before it sends the request, so it has
	 * already moved even if that request fails.
	 */
	int count=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trading_activity);
		context = getBaseContext();
		Intent i = getIntent();
		if (i != null) {
			 // These extras come from the launching intent. portfolioid and exchange go into every
			 // request body, and portfolioid is also shown in the header text.
			 portfoliomasterid = i.getStringExtra("portfoliomasterid");
			 Exchnage = i.getStringExtra("exchange");
			 portfolioid = i.getStringExtra("portfolioid");
			 i.getStringExtra("portfolioname");
		}
		listTradingProfile = (ListView) findViewById(R.id.listTradingProfile);
		textPortfolioId = (TextView) findViewById(R.id.textPortfolioId);
		textDateFromTo = (TextView) findViewById(R.id.textDateFromTo);
		imageBackActivity = (ImageView) findViewById(R.id.imageBackActivity);
		imageFilter = (ImageView) findViewById(R.id.imageFilter);
		textNDF = (TextView) findViewById(R.id.textNDF);
		textPortfolioId.setText(portfolioid);
		imageBackActivity.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Clearing the shared dates here means the next time this screen opens, it starts
				// with no date filter.
				Constant.FROMDATE ="";
				Constant.TODATE="";
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		imageFilter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The filter screen writes its choices into Constant. When it finishes, this
				// activity's onResume reloads the list with them. "Dam" is not "Tam", so the
				// filter screen keeps its pay section visible.
				Intent bidintent = new Intent(TradingActivity.this,TradingFilterActivity.class);
				bidintent.putExtra("bidtype","Dam");
				startActivity(bidintent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
	}
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	public void onResume() {
		super.onResume();
		// Always asks for page 1 here, so the page counter starts over with it.
		count = 1;
		initControl(Constant.FROMDATE, Constant.TODATE, 1, "50");
	}
	/**
	 * Posts one page request and fills the list asynchronously. fdate and tdate are empty strings
	 * when no filter is set. The count parameter shadows the field and is sent as a string, with
	 * limit as the page size. The HUD opened here is dismissed on every exit path: success, parse
	 * error, HTTP failure, or an exception while the request is being built.
	 */
	private void initControl(String fdate,String tdate,int count,String limit) {
		mProgressHUD = ProgressHUD.show(this, "Loading", true, true);
		try {
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Authorization", Autherization.getAuth(context));
			JSONObject jsonParams = new JSONObject();
			jsonParams.put("portfolioid",portfolioid);
			jsonParams.put("fromdeliverydate",fdate );
			jsonParams.put("todeliverydate",tdate );
			jsonParams.put("count",String.valueOf(count ));
			jsonParams.put("limit",limit );
			jsonParams.put("exchange",Exchnage);
			StringEntity entity = new StringEntity(jsonParams.toString());
			entity.setContentType("application/json");
			// 60000 ms gives a slow server a full minute before onFailure runs.
			client.setTimeout(60000);
			client.post(getBaseContext(), "https://trading.example/webresources/TradingActivity", entity, "application/json", new HeldResponseHandler() {
				public void onSuccess(String response) {
					try {
						System.out.println("Response=="+response);
						 // Each response replaces the previous list rather than adding to it, so
						 // the screen only shows the page just loaded.
						 arrayTradingProfile =new ArrayList<TradingProfileItem>();
						 JSONArray jarray=new JSONArray(response);
						 for(int i =0;i<jarray.length();i++){
							 JSONObject jobj=jarray.optJSONObject(i);
							 // optJSONArray returns null when a key is absent. A missing sub-array
							 // therefore throws at length() and lands in the catch below, which
							 // leaves the previous list on screen.
							 JSONArray jaapproveinvoiceList=jobj.optJSONArray("approveinvoicelist");
							 arrayApprovedInvoiceList=new ArrayList<ApprovedInvoiceItem>();
							 for(int j=0;j<jaapproveinvoiceList.length();j++){
								 JSONObject jaapproveinvoiceListobj=jaapproveinvoiceList.optJSONObject(j);
								 String periofrom=jaapproveinvoiceListobj.optString("periofrom");
								 String periodto=jaapproveinvoiceListobj.optString("periodto");
								 String netamount=jaapproveinvoiceListobj.optString("netamount");
								 String netbalance=jaapproveinvoiceListobj.optString("netbalance");
								 String invoicemasterid=jaapproveinvoiceListobj.optString("invoiceMasterId");
								 String type=jaapproveinvoiceListobj.optString("type");
								 ApprovedInvoiceItem approvedInvoiceObj=new ApprovedInvoiceItem(periofrom, periodto, netamount, netbalance, invoicemasterid, type);
								 arrayApprovedInvoiceList.add(approvedInvoiceObj);
							 }
							 JSONArray jatransactionList=jobj.optJSONArray("transactionlist");
							 arrayTransactionList=new ArrayList<TransactionListItem>();
							 for(int j=0;j<jatransactionList.length();j++){
								 JSONObject jatransactionListobj=jatransactionList.optJSONObject(j);
								 String amountpaid=jatransactionListobj.optString("amountpaid");
								 TransactionListItem transactionObj=new TransactionListItem(amountpaid);
								 arrayTransactionList.add(transactionObj);
							 }
							 JSONArray jainvoiceList=jobj.optJSONArray("invoicelist");
							 arrayInvoiceList=new ArrayList<InvoiceItem>();
							 for(int j=0;j<jainvoiceList.length();j++){
								 JSONObject jainvoiceListobj=jainvoiceList.optJSONObject(j);
								 String obligation=jainvoiceListobj.optString("obligation");
								 String portfolioid=jainvoiceListobj.optString("portfolioid");
								 String paidamounttoptc=jainvoiceListobj.optString("paidamounttoptc");
								 String balance=jainvoiceListobj.optString("balance");
								 String invoiceid=jainvoiceListobj.optString("invoiceid");
								 String credit=jainvoiceListobj.optString("credit");
								 String totalbuyqty=jainvoiceListobj.optString("totalbuyqty");
								 String totalsellqty=jainvoiceListobj.optString("totalsellqty");
								 // This is a string comparison, so only the exact text 0.00 is
								 // dropped. A value such as 0 or 0.000 is kept.
								 if(!obligation.equalsIgnoreCase("0.00")){
									 InvoiceItem invoiceListObj=new InvoiceItem(obligation, portfolioid, paidamounttoptc, balance, invoiceid, credit, totalbuyqty, totalsellqty);
									 arrayInvoiceList.add(invoiceListObj);
								 }
							 }
						 
						 // This tests the raw JSON sizes, not the filtered lists. An entry whose
						 // only invoice had obligation 0.00 is still added, with an empty invoice
						 // list. An entry whose three arrays are all empty is skipped.
						 if(jaapproveinvoiceList.length()>0 ||jatransactionList.length()>0 || jainvoiceList.length()>0){
							 String deliverydate=jobj.optString("deliverydate");
							 TradingProfileItem tradingprofilelist_item=new TradingProfileItem(arrayApprovedInvoiceList, arrayTransactionList, arrayInvoiceList, deliverydate);
							 arrayTradingProfile.add(tradingprofilelist_item);
						 }
						 
						 }
						 displaydata();
						 mProgressHUD.dismiss();
					} catch (Exception e) {
						// A parse failure only closes the HUD and logs; displaydata is not
						// reached, so the list keeps its last contents.
						mProgressHUD.dismiss();
						Log.d("ex   ", e.getMessage());
					}
				}

				@Override
				public void onFailure(int statusCode, Throwable error, String content) {
					mProgressHUD.dismiss();
					// Each failure is only logged. The list keeps its contents, and the page
					// counter keeps whatever value the scroll listener gave it.
					if (statusCode == 404) {
						Log.d("response  ", "Requested resource not found");
					} else if (statusCode == 500) {
						Log.d("response  ", "Something went wrong at server end");
					} else {
						Log.d("response  ", "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]");
					}
				}
			});
		} catch (Exception e) {
			// Reached when building the body fails, for example a JSONException from put or an
			// encoding error from StringEntity. No request is sent in that case.
			mProgressHUD.dismiss();
			Log.d("response  ", "Something went wrong at server end");
		}
	}
	/**
	 * Rebuilds the list from arrayTradingProfile and attaches a fresh paging listener. It must
	 * only run after a successful parse, because it reads that list's size.
	 */
	void displaydata(){
		if (!Constant.FROMDATE.equals("") && !Constant.TODATE.equals("")) {
			textDateFromTo.setText(Constant.FROMDATE + " to " + Constant.TODATE);
			textDateFromTo.setVisibility(View.VISIBLE);
		} else {
			textDateFromTo.setVisibility(View.GONE);
		}
		// The last visible position is read before the adapter is replaced, then used to scroll
		// the new list so that row sits at the top. For example, with 50 rows and rows 40 to 49
		// showing, the new page opens at row 49.
		int index = listTradingProfile.getLastVisiblePosition();
		if (arrayTradingProfile.size() > 0) {
			textNDF.setVisibility(View.INVISIBLE);
		} else {
			textNDF.setVisibility(View.VISIBLE);
		}
		listTradingProfile.setAdapter(new TradaingDataAdapter(TradingActivity.this,arrayTradingProfile));
		listTradingProfile.setSelectionFromTop(index, 0);
		listTradingProfile.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				int threshold = 1;
				// This local count is the number of rows, not the page number; the page is reached
				// through TradingActivity.this.count.
				int count = listTradingProfile.getCount();
				if (scrollState == SCROLL_STATE_IDLE) {
					// With threshold 1, the last row must be visible. For 50 rows, the last
					// visible position must be at least 49.
					if (listTradingProfile.getLastVisiblePosition() >= count - threshold) {
						System.out.println("count "+TradingActivity.this.count);
						// Pre-increment advances to the next page and sends it. With count at 1,
						// the first time the bottom is reached page 2 is fetched.
						initControl(Constant.FROMDATE, Constant.TODATE,++TradingActivity.this.count, "50");
					}else{
						System.out.println("count "+TradingActivity.this.count);
						// Stopping at the top of the list steps back one page, but never below 1.
						if(TradingActivity.this.count>1 && listTradingProfile.getFirstVisiblePosition()==0){
							TradingActivity.this.count--;
							initControl(Constant.FROMDATE, Constant.TODATE, TradingActivity.this.count, "50");
						}
					}
				}
			}
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});
	}
}
