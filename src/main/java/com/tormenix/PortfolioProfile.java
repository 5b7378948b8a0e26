/*
 * Shows the portfolios for the company id kept in shared preferences and opens the one the user
 * taps. onCreate reads two extras from the launching intent, a create-bid flag and an exchange,
 * wires the back image, then calls initControl, which shows a progress indicator and posts a JSON
 * body holding the stored id and the exchange. When the reply parses as a JSON array, displaydata
 * turns each element into a row map keyed by the KEY_ constants, binds the rows to the list, and
 * sends a tap to CreateBid or TradingActivity depending on the flag. The flag and the exchange
 * must be read before initControl runs, since the request body and the row taps both use them.
 */
package com.tormenix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormenix.custom.views.ProgressHUD;
import com.common.Autherization;
import com.common.URLSetting;
import com.loopj.android.http.AsyncHttpClient;
import com.tormenix.webservices.HeldResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class PortfolioProfile extends Activity {
	
	// All static variables
		public static final String KEY_ID = "id";
		/**
		 * KEY_ID, KEY_TITLE, KEY_ARTIST and KEY_DURATION are the keys each row map gets in
		 * displaydata, holding the portfolio master id, portfolio id, portfolio name and joining
		 * date.
		 */
		public static final String KEY_TITLE = "title";
		public static final String KEY_ARTIST = "artist";
		static final String KEY_SONG = "song";
		public static final String KEY_DURATION = "duration";
		public static final String KEY_THUMB_URL = "thumb_url";

	ListView list;

	LazyAdapter adapter;
	/**
	 * Rows in list order; a tap looks its row up here by position, so this list must match what
	 * the adapter was given.
	 */
	final ArrayList<HashMap<String, String>> portfolioRows = new ArrayList<HashMap<String, String>>();

	
	Context context;
	private TextView emailId;
	private TextView mobileNo;
	private TextView compAddress;
	private TextView phoneNo;
	private TextView zipCode;
	private TextView companyName;
	private TextView companyho;
	ProgressHUD mProgressHUD;
	SharedPreferences sharedpreferences;
	/**
	 * Name of the preferences file that initControl reads the "compmasterid" entry from.
	 */
	public static final String MyPREFERENCES = "MyPrefs" ;
	public static final String name = "nameKey";
    public static final String passk = "passwordKey";
    
    private ArrayList<String> mInvoiceList;
	private ArrayList<HashMap<String, String>> mInvoiceList1;

	
	private ArrayList<String> mInvoiceListTemp;
	private ArrayList<HashMap<String, String>> mInvoiceListTemp1;
	
	HashMap<String, String> map;
	JSONArray portfolioList = null;
	ImageView imageBack;
	private URLSetting urlSetting;
	/**
	 * Without the extra, the flag stays false and taps open TradingActivity; Exchange stays null
	 * when the intent has no "exchange" extra.
	 */
	boolean isCreateBid = false;
	String Exchange;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.portfolio_profile);
		
		Intent intent = getIntent();
		if (intent != null) {
			isCreateBid = intent.getBooleanExtra("isCreateBid", false);
			Exchange = intent.getStringExtra("exchange");
		}
		
		// Set before initControl because that method passes it to Autherization.getAuth for the
		// request header.
		context = getBaseContext();
		
		imageBack = (ImageView)findViewById(R.id.imageBack);
		imageBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});

        initControl();
        
    }
	
	@Override
	public void onBackPressed() {
		// Back ends with the same left slide as the back image, so both ways out look alike.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	private void initControl()
	{
		 // Shown before the request; success, a parse error, a failure status and an exception
		 // thrown while building the request each dismiss it.
		 mProgressHUD = ProgressHUD.show(this, "Loading", true, true);
		 
		sharedpreferences = getApplication().getSharedPreferences(MyPREFERENCES,
				getApplicationContext().MODE_PRIVATE);
		
		// Null when no id has been stored; the request is sent anyway.
		String compMasterId=sharedpreferences.getString("compmasterid", null);
		
		try {  
			  AsyncHttpClient client = new AsyncHttpClient();  
			  // Http Request Params Object
			  RequestParams params = new RequestParams(); 
			  client.addHeader("Authorization", com.common.Autherization.getAuth(context));
			   
			  JSONObject jsonParams = new JSONObject ();
			  jsonParams.put("userid", compMasterId);
			  jsonParams.put("exchange", Exchange);
			  
			  // The JSON text becomes the raw body, and the content type is set so the server
			  // reads it as JSON.
			  StringEntity entity = new StringEntity(jsonParams.toString());
			  entity.setContentType("application/json");
			  
			  // Timeout in milliseconds: 60000 ms is 60 seconds.
			  client.setTimeout(60000);
			  Log.d("in port  ", "before");
			  
			  client.post(getBaseContext(), "https://portal.example/webresources/PortfolioList", entity, "application/json", new HeldResponseHandler() {

				  @Override
				  public void onSuccess(String response) {
					  try {
						  System.out.println("Portfolio===" + response);
						  // The reply must be a top-level JSON array; a JSON object or other text
						  // throws here, and the catch only dismisses the indicator, so no rows
						  // appear.
						  portfolioList = new JSONArray(response);
								displaydata();
								mProgressHUD.dismiss();
					  } catch (Exception e) {
						  mProgressHUD.dismiss();
						  Log.d("ex   ", e.getMessage());
					  }
				  }
				  
				  // When the response returned by REST has Http response code other than '200'
				  @Override
				  public void onFailure(int statusCode, Throwable error,
						  String content) {
					  // Only the log message depends on the status: 404 and 500 each get their
					  // own, any other code gets the generic one, and the user sees only the
					  // indicator closing.
					  mProgressHUD.dismiss();
						// When Http response code is '404'
						if(statusCode == 404){
							Log.d("response  ", "Requested resource not found");
						} 
						// When Http response code is '500'
						else if(statusCode == 500){
							Log.d("response  ", "Something went wrong at server end");
						}
						// When Http response code other than 404, 500
						else{
							Log.d("response  ", "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]");
						}
							 
				  }
			  });
		  } catch (Exception e) { 
			  		// Reached when building the JSON body or the StringEntity throws, before any
			  		// request is sent.
			  		mProgressHUD.dismiss();
			 		Log.d("response  ", "Something went wrong at server end");
		  }
	}
	
	

		
	/**
	 * Turns portfolioList into rows and binds the list. Entries are appended to portfolioRows, which
	 * is never cleared, so this relies on running once per screen.
	 */
	public void displaydata()
	{
		try {
			// Each element needs all four fields; if, say, the third lacks joiningDate, getString
			// throws, two rows stay in portfolioRows, and the jump to the catch skips binding the
			// list.
			int l = portfolioList.length();
			for (int i = 0; i < l; i++) {
				
				JSONObject portfolio = (JSONObject) portfolioList.get(i);
				
				 // creating new HashMap
				HashMap<String, String> map = new HashMap<String, String>();
				
				map.put(KEY_ID, portfolio.getString("portfolioMasterId"));
				map.put(KEY_TITLE,portfolio.getString("portfolioId"));
				map.put(KEY_ARTIST, portfolio.getString("portfolioName"));
				map.put(KEY_DURATION, portfolio.getString("joiningDate"));
				
				// adding HashList to ArrayList
				portfolioRows.add(map);
			}
			
			// Looked up only after every row is built, so the adapter receives the complete list.
			list=(ListView)findViewById(R.id.list);
			
	        // Getting adapter by passing data ArrayList
	        adapter=new LazyAdapter(this, portfolioRows);        
	        list.setAdapter(adapter);
	 
	        // Click event for single list row
	        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view,
	                    int position, long id) {
	            	
	            	// The flag picks the target: CreateBid gets the portfolio id, name and
	            	// exchange, while TradingActivity also gets the portfolio master id.
	            	if (isCreateBid) {
	            		// The row id is used as the index into portfolioRows.
	            		HashMap<String, String> row = portfolioRows.get((int)id);
		            	Intent i = new Intent(PortfolioProfile.this, CreateBid.class);
		            	i.putExtra("portfolioid", row.get(KEY_TITLE));
		            	i.putExtra("portfolioname", row.get(KEY_ARTIST));
		            	i.putExtra("exchange", Exchange);
						startActivity(i);
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}
	            	else {
	            		HashMap<String, String> row = portfolioRows.get((int)id);
						Intent i = new Intent(PortfolioProfile.this, TradingActivity.class);
						i.putExtra("portfoliomasterid", row.get(KEY_ID));
						i.putExtra("portfolioid", row.get(KEY_TITLE));
						i.putExtra("portfolioname", row.get(KEY_ARTIST));
						i.putExtra("exchange", Exchange);
						startActivity(i);
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}
	            	
	            }
	        });
			
			
			
		} catch (Exception e) {
		}
		
	}

}
