/*
 * Shows the details of one bid fetched from a web service and offers follow-up actions on it.
 * onCreate reads the bid id and flags from the launching intent, binds the buy and sell list
 * adapters, then calls initControl, which posts the id and stores the reply in string fields. Only
 * the success callback calls displaydataval, which fills the text views, hides loss rows the
 * server marks as not applicable, and puts each bid row in the sell or buy list by the sign of its
 * quantity. modifyBid later reads those same fields, so it shows server data only after a
 * successful fetch. activityHandler turns download messages into a progress dialog and toasts, and
 * showDetail with collectData builds four schedule lists for ActionBarMain.
 */
package com.tormenix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import com.tormenix.custom.views.ProgressHUD;
import com.common.Autherization;
import com.common.URLSetting;
import com.download.DownloaderThread;
import com.loopj.android.http.AsyncHttpClient;
import com.tormenix.webservices.HeldResponseHandler;
import com.loopj.android.http.RequestParams;
import com.fenmelin.ActionBarMain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.mellara.listviewdemo.AddNewPerson;
import pl.mellara.listviewdemo.AtomPayment;
import pl.mellara.listviewdemo.CinfirmationBidRowListAdapter;

/**
 * Fields are filled in stages: view references in onCreate, bid values in initControl's success
 * callback, and both are read by displaydataval, modifyBid and the intents built here.
 */
public class BidDetails extends Activity {
	
	static final String KEY_SONG = "song";
	private URLSetting urlSetting;
	private ProgressDialog progressDialog;
	/**
	 * Declared as a Thread, so download can start it and the cancel case of activityHandler can
	 * interrupt it; onCreate and download reset it to null first.
	 */
	private Thread downloaderThread = null;
	Button image,energydownload,obligationdownload;
	
	SharedPreferences sharedpreferences;
	public static final String MyPREFERENCES = "MyPrefs" ;
	public static final String name = "nameKey";
	public static final String passk = "passwordKey";
	
	
	 /**
	  * These are the msg.what codes that the switch in activityHandler handles, one case each, so
	  * the values must stay distinct.
	  */
	 public static final int MESSAGE_DOWNLOAD_STARTED = 1000;
	    public static final int MESSAGE_DOWNLOAD_COMPLETE = 1001;
	    public static final int MESSAGE_UPDATE_PROGRESS_BAR = 1002;
	    public static final int MESSAGE_DOWNLOAD_CANCELED = 1003;
	    public static final int MESSAGE_CONNECTING_STARTED = 1004;
	    public static final int MESSAGE_ENCOUNTERED_ERROR = 1005;
	    
	    LinearLayout stateLay,discomLay,statevalLay,discomvalLay;
	
	/**
	 * Most of these are copied as text from the BidDetails reply in initControl, and rate is
	 * overwritten once per row in displaydataval, so after the loop it holds the last row's rate.
	 */
	String deliverydate,bidmasterid,tradingfolder,obligationfile,energyfile,bidon,bid,
	bidtype,bidid,portfolioid,creationdate,buystateloss,sellstateloss,buypocloss,sellpocloss,
	buyotherloss,sellotherloss,biddetaillist,buydiscomloss,selldiscomloss,rate;
	
	/**
	 * Stays null until the reply arrives, and displaydataval unboxes it when it compares with
	 * true.
	 */
	Boolean linkedbid;
	Context context;
	/**
	 * JSON array of bid rows from the reply's bidlist; onSaveInstanceState saves it as text and
	 * onCreate parses it back.
	 */
	JSONArray bidDetailList;
	ImageView imageBack;
	BidDetails biddetails;
	
	TextView sumofpowersview,sumofsellpowersview,valueTV,bidRateUnit,companyTV,otherloss,biddetails_discomloss;;
	
	TextView viewportfolioname,viewportfolioId,viewbid,viewbidon,viewbidtype,viewdeliverydate,
	stateloss,pocloss,viewcreationdate;
	
	private TextView address1,contactperson,portfolioid1,portfolioname,region1,registrationdate,state1,type;
	
	ProgressHUD mProgressHUD;
	
	LinearLayout addbidrowlayout,addsellbidrowlayout,totalbuybidlayout,totalsellbidlayout,
	biddetails_modifybidlayout,linkrowlayout,addrowlayout,linked;
	
	/**
	 * Sent as parcelable extras to FillBidRowData under the keys filledbidlists and
	 * filledsellbidlists.
	 */
	ArrayList<AtomPayment> filledbidlists=new ArrayList<AtomPayment>();
	ArrayList<AtomPayment> filledsellbidlists=new ArrayList<AtomPayment>();;
	/**
	 * totalquantum is comma-separated with the buy part first, for example "120,80", which
	 * displaydataval splits into sumofpowers "120" and sumofsellpowers "80".
	 */
	String totalquantum,sumofpowers,sumofsellpowers,linkrow,rowno;
	private CinfirmationBidRowListAdapter adapter,selladapter;
	ListView list;
	
	/**
	 * Height of the buy list after its last resize in displaydataval.
	 */
	int buyheight;
	ViewGroup.LayoutParams params,sellparams;

	/**
	 * Working values for the row being built in the displaydataval loop, overwritten on each pass.
	 */
	String stateLoss, pocLoss, otherLoss, quantumatrp, quantum, fromtime, totime,Exchange;
	
	
	String[] mobile,phone;
	private ArrayList<String> mInvoiceList,mInvoiceListTemp;
    private ArrayList<HashMap<String, String>> mInvoiceList1,mInvoiceListTemp1;
    HashMap<String, String> map;
    /**
     * Each holds the text of a reply flag, and only the value "false" (any case) hides the
     * matching loss rows.
     */
    String stateapplicable,discomapplicable;
    
    /**
     * Lets this plain Activity use appcompat; it gets the same onCreate and setContentView calls
     * as the activity itself.
     */
    private AppCompatDelegate delegate;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		System.out.println("in bid details");
		// The delegate is created before super.onCreate, and its own onCreate runs right after it,
		// so it is ready before the layout is set.
		delegate = AppCompatDelegate.create(this, null);
        super.onCreate(savedInstanceState);
        delegate.onCreate(savedInstanceState);

		super.setTitle("Bid Details");
		this.setContentView(R.layout.biddetails);
		delegate.setContentView(R.layout.biddetails);
		
		// This base context supplies the auth header, toast text and string resources below.
		context = getBaseContext();	
		
		
		addbidrowlayout=(LinearLayout)findViewById(R.id.buybidbiddetails_bidrowlayout);	
		// At first this holds the row layout's params; displaydataval later replaces it with the
		// buy list view's params.
		params = addbidrowlayout.getLayoutParams();
		addsellbidrowlayout=(LinearLayout)findViewById(R.id.sellbidbiddetails_bidrowlayout);	
		sellparams= addsellbidrowlayout.getLayoutParams();
		totalbuybidlayout=(LinearLayout)findViewById(R.id.biddetails_buytotallayout);
		totalsellbidlayout=(LinearLayout)findViewById(R.id.biddetails_selltotallayout);		
		
		// INVISIBLE keeps the space of both totals; displaydataval shows only the ones that match
		// the bid type.
		totalbuybidlayout.setVisibility(View.INVISIBLE);
		totalsellbidlayout.setVisibility(View.INVISIBLE);
		
		linkrowlayout=(LinearLayout)findViewById(R.id.linkrowlayout);
		// Hidden unless displaydataval finds a linked Block bid.
		linkrowlayout.setVisibility(View.GONE);
		linked=(LinearLayout)findViewById(R.id.linked);
		
		statevalLay=(LinearLayout)findViewById(R.id.statevalLay);
		stateLay=(LinearLayout)findViewById(R.id.stateLay);
		
	    discomvalLay=(LinearLayout)findViewById(R.id.discomvalLay);
		discomLay=(LinearLayout)findViewById(R.id.discomLay);
		
		// The caller must pass bidmodify, because equals is called on it further down. Exchange is
		// passed on to FillBidRowData and ModifyBid.
		bidmasterid=getIntent().getStringExtra("bidmasterid");	
		bidmodify=getIntent().getStringExtra("bidmodify");
		Exchange=getIntent().getStringExtra("exchange");	
			
		
		

		// The adapters must exist before initControl, because the reply callback adds rows
		// straight into them.
		setupListViewAdapter();
		setupSellListViewAdapter();
		System.out.println("bidmasterid"+bidmasterid);
		viewportfolioId=(TextView)findViewById(R.id.biddetails_portfolioid);
		viewbid=(TextView)findViewById(R.id.biddetails_bid);
		viewbidtype=(TextView)findViewById(R.id.biddetails_bidtype);
		viewbidon=(TextView)findViewById(R.id.biddetails_bidon);
		viewdeliverydate=(TextView)findViewById(R.id.biddetails_deliverydate);
		stateloss=(TextView)findViewById(R.id.biddetails_stateloss);
		pocloss=(TextView)findViewById(R.id.biddetails_pocloss);
		otherloss=(TextView)findViewById(R.id.biddetails_otherloss);
		
		biddetails_discomloss=(TextView)findViewById(R.id.biddetails_discomloss);
		
		viewcreationdate=(TextView)findViewById(R.id.biddetails_creationdate);		
		sumofpowersview=(TextView)findViewById(R.id.biddetails_sumofbuypowers);	
		
		sumofsellpowersview=(TextView)findViewById(R.id.biddetails_sumofsellpowers);
		
		bidRateUnit=(TextView)findViewById(R.id.bidRateUnit);
		
		
		
		biddetails_modifybidlayout=(LinearLayout)findViewById(R.id.biddetails_modifybidlayout);		
		
		image=(Button)findViewById(R.id.biddetails_modifybid);
		// Hidden by default and shown only for bids whose bidmodify is exactly "New".
		image.setVisibility(View.INVISIBLE);
		
		imageBack=(ImageView) findViewById(R.id.imageBack);
		
		viewdeliverydate.setText("");
		
		
		// Closes the screen with a slide that reverses the one modifyBid uses when it opens
		// ModifyBid.
		imageBack.setOnClickListener(new View.OnClickListener() {         
			  @Override
			    public void onClick( final View view ) {
				  finish();
					
					BidDetails.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					
			    }
			});	
		
		
		
		// Clears the layout so the modify button is added back only in the "New" case; the check
		// is case-sensitive, so "new" leaves the layout empty.
		biddetails_modifybidlayout.removeAllViews();
		
		if(bidmodify.equals("New")){
			image.setVisibility(View.VISIBLE);			
			biddetails_modifybidlayout.addView(image);	
			
		}
		
		
		
		// A first launch fetches the bid from the server. On recreation the fields come back
		// from the bundle, and the bid is fetched again to fill the screen.
		if(savedInstanceState==null)  // if activity is launched first time
		{
		downloaderThread = null;
		this.progressDialog = null;		
		initControl();
		}
		
		if(savedInstanceState != null)	
		{
			downloaderThread = null;
			this.progressDialog = null;
			
			// These restored values show only until the fetch below replaces them. If the fetch
			// fails, the views stay empty, because displaydataval runs only from the success
			// callback.
			deliverydate=(String) savedInstanceState.getSerializable("deliverydate");
			bidmasterid=(String) savedInstanceState.getSerializable("bidmasterid");
			tradingfolder=(String)savedInstanceState.getSerializable("tradingfolder");
			obligationfile=(String)savedInstanceState.getSerializable("obligationfile");
			energyfile=(String)savedInstanceState.getSerializable("energyfile");
			bidon=(String)savedInstanceState.getSerializable("bidon");
			bid=(String)savedInstanceState.getSerializable("bid");
			bidtype=(String)savedInstanceState.getSerializable("bidtype");
			bidid=(String)savedInstanceState.getSerializable("bidid");
			portfolioid=(String)savedInstanceState.getSerializable("portfolioid");
			try {
				// The list was saved as its JSON text and is parsed back here. A parse error, or
				// a list never loaded (saved as null), leaves bidDetailList as it was.
				if(savedInstanceState.getSerializable("bidDetailList") != null)
				bidDetailList=new JSONArray((String)savedInstanceState.getSerializable("bidDetailList"));
			} catch (JSONException e) {
				// Only the parse error is printed, and onCreate goes on to fetch the bid anyway.
				e.printStackTrace();
			}
			
			initControl();
		}		
		
				
		
	}
	
	@Override
	public void onBackPressed() 
	{
	     // super.onBackPressed already finishes the activity, and the transition call that follows
	     // swaps in the slide-back animation.
	     super.onBackPressed();       
	     finish();
		
		BidDetails.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);	    
	      
	     return;
	}
	
	// set up buy listview
		private void setupListViewAdapter() {

			// The list starts empty; displaydataval adds rows through adapter.add, which updates
			// the bound ListView.
			adapter = new CinfirmationBidRowListAdapter(
					
					// where to get the context
					this,

					// the resource of the row layout
					R.layout.biddetailsbidrow,

					// the rows start empty
					new ArrayList<AtomPayment>());

			// identify listview from the view
		
			ListView listView = (ListView) findViewById(R.id.buybidbiddetails_list);

			// apply the adapter to the listview
			listView.setAdapter(adapter);

		}
		
		// set up sell listview
				private void setupSellListViewAdapter() {

					// Same setup as the buy list, bound to the sell ListView and filled with rows
					// whose quantity is negative.
					selladapter = new CinfirmationBidRowListAdapter(
							
							// where to get the context
							this,

							// the resource of the row layout
							R.layout.biddetailsbidrow,

							// the rows start empty
							new ArrayList<AtomPayment>());

					
					ListView listView = (ListView) findViewById(R.id.sellbidbiddetails_list);

					// apply the adapter to the listview
					listView.setAdapter(selladapter);

				}
				
				/**
				 * A click opens FillBidRowData for a result with request code 1. The loss values
				 * come from the launching intent, not from the fetched fields.
				 */
				private void setupAddPaymentButton() {
					findViewById(R.id.EnterPayss_addAtomPayment).setOnClickListener(
							new View.OnClickListener() {

								public void onClick(View v) {
									// start new activity from this Activity context
									Intent intent = new Intent(getApplicationContext(),
											FillBidRowData.class);
									
									
									
									intent.putExtra("bid", getIntent().getStringExtra("bid"));
									intent.putExtra("bidtype", getIntent().getStringExtra("bidtype"));
									intent.putExtra("bidon", getIntent().getStringExtra("bidon"));
								
									 intent.putExtra("buystateloss", getIntent().getStringExtra("buystateloss"));
									intent.putExtra("buyotherloss", getIntent().getStringExtra("buyotherloss"));
									intent.putExtra("buypocloss", getIntent().getStringExtra("buypocloss"));
									
									intent.putExtra("sellstateloss", getIntent().getStringExtra("sellstateloss"));
									intent.putExtra("sellotherloss", getIntent().getStringExtra("sellotherloss"));
									intent.putExtra("sellpocloss", getIntent().getStringExtra("sellpocloss"));
									
									intent.putExtra("buydiscomloss", getIntent().getStringExtra("buydiscomloss"));
									intent.putExtra("selldiscomloss", getIntent().getStringExtra("selldiscomloss"));
									
									// The current buy row count is sent as row, so with 3 buy rows
									// the new row is sent as 3.
									intent.putExtra("row", adapter.getCount());
									intent.putExtra("rowtype", getIntent().getStringExtra("bidtype"));
									intent.putExtra("type","add");
									intent.putExtra("exchange",Exchange);
									
									System.out.println("in row "+adapter.getCount());
									
									try{
										
										for(int i=0;i<filledbidlists.size();i++)
										{
											System.out.println("actual bid amt  "+filledbidlists.get(i).getActualBidAmt());
											
										}
									
									}
									catch(Exception e)
									{
										System.out.println("excep "+e);
									}
				                
				                // Because putExtras runs last, any key the launching intent
				                // already carries replaces the value put above under the same
				                // name.
				                Bundle extras = getIntent().getExtras();	              
				                
				                extras.putParcelableArrayList("filledbidlists", filledbidlists);				                
				                intent.putExtras(extras);
				                
									startActivityForResult(intent, 1);
								}
							});
				}
				
				/**
				 * Sets a listener on the same button id as setupAddPaymentButton, and
				 * setOnClickListener replaces any earlier listener, so whichever of the two runs
				 * last handles clicks. This one adds the sell list.
				 */
				private void setupSellPaymentButton() {
					findViewById(R.id.EnterPayss_addAtomPayment).setOnClickListener(
							new View.OnClickListener() {

								public void onClick(View v) {
									// start new activity from this Activity context
									Intent intent = new Intent(getApplicationContext(),
											FillBidRowData.class);
									
									
									
									intent.putExtra("bid", getIntent().getStringExtra("bid"));
									intent.putExtra("bidtype", getIntent().getStringExtra("bidtype"));
									intent.putExtra("bidon", getIntent().getStringExtra("bidon"));
								
									 intent.putExtra("buystateloss", getIntent().getStringExtra("buystateloss"));
									intent.putExtra("buyotherloss", getIntent().getStringExtra("buyotherloss"));
									intent.putExtra("buypocloss", getIntent().getStringExtra("buypocloss"));
									
									intent.putExtra("sellstateloss", getIntent().getStringExtra("sellstateloss"));
									intent.putExtra("sellotherloss", getIntent().getStringExtra("sellotherloss"));
									intent.putExtra("sellpocloss", getIntent().getStringExtra("sellpocloss"));
									
									intent.putExtra("buydiscomloss", getIntent().getStringExtra("buydiscomloss"));
									intent.putExtra("selldiscomloss", getIntent().getStringExtra("selldiscomloss"));
									
									
									intent.putExtra("row", adapter.getCount());
									intent.putExtra("rowtype", getIntent().getStringExtra("bidtype"));
									intent.putExtra("type","add");
									intent.putExtra("exchange",Exchange);
									
									System.out.println("in row "+selladapter.getCount());
									
									try{
										
										for(int i=0;i<filledsellbidlists.size();i++)
										{
											System.out.println("actual sell amt  "+filledsellbidlists.get(i).getActualBidAmt());
											
										}
									
									}
									catch(Exception e)
									{
										System.out.println("excep "+e);
									}
				                
				                Bundle extras = getIntent().getExtras();
				                
				                
				                // The sell rows go under their own key, so FillBidRowData can tell
				                // them apart from filledbidlists.
				                extras.putParcelableArrayList("filledsellbidlists", filledsellbidlists);
				                
				                intent.putExtras(extras);
				                
									startActivityForResult(intent, 1);
								}
							});
				}
				
			
	
	  /**
	   * Posts {"bidmasterid": id} as a JSON body with an Authorization header and a 60000 ms (60
	   * s) timeout. The callback stores the reply fields and then draws them through
	   * displaydataval.
	   */
	  private void initControl()
	 {
		 try {

				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				// The header value comes from Autherization.getAuth with the base context, and
				// every request in this class sets it the same way.
				client.addHeader("Authorization",Autherization.getAuth(context));			

				JSONObject jsonParams = new JSONObject();
				jsonParams.put("bidmasterid",bidmasterid);

				StringEntity entity = new StringEntity(jsonParams.toString());
				entity.setContentType("application/json");
				
				client.setTimeout(60000);

				// The progress HUD is shown before the post and dismissed in each path: success,
				// reply parse failure, HTTP failure, and the outer catch.
				mProgressHUD = ProgressHUD.show(BidDetails.this, "Loading", true, true);						

				client.post(getBaseContext(),
						"https://trading.example/webresources/BidDetails", entity, "application/json",
						new HeldResponseHandler() {	

					@Override
							public void onSuccess(String response) {

								try {
									
									// getString and getBoolean throw if a key is missing, which
									// skips displaydataval and leaves the screen empty after the
									// HUD closes.
									JSONObject obj = new JSONObject(response);									
									
									deliverydate=obj.getString("deliverydate");
									
									bidon=obj.getString("bidon");
									bid=obj.getString("bid");
									bidtype=obj.getString("bidtype");
									bidid=obj.getString("bidid");
									
									tradingfolder=obj.getString("tradingfolder");
									obligationfile=obj.getString("obligationfile");
									energyfile=obj.getString("energyfile");
									
									portfolioid=obj.getString("portfolioid");
									creationdate=obj.getString("creationdate");
									buystateloss=obj.getString("buystateloss");
									sellstateloss=obj.getString("sellstateloss");
									buypocloss=obj.getString("buypocloss");
									sellpocloss=obj.getString("sellpocloss");
									buyotherloss=obj.getString("buyotherloss");
									sellotherloss=obj.getString("sellotherloss");
									totalquantum=obj.getString("quantum");
									linkedbid=obj.getBoolean("linkedbid");
									// The raw bidlist text is kept for ModifyBid and also parsed
									// into bidDetailList for the rows drawn here.
									biddetaillist=obj.getString("bidlist");
									buydiscomloss=obj.getString("buydiscomloss");
									selldiscomloss=obj.getString("selldiscomloss");
									
									stateapplicable=obj.getString("statelossapplicable");
									discomapplicable=obj.getString("discomlossapplicable");
									
									bidDetailList=new JSONArray(obj.getString("bidlist"));
									
									// On Android, org.json returns a JSON null from getString as
									// the text "null". Only the two discom losses are replaced
									// with "0", so they read 0% instead of null%.
									if(buydiscomloss.equalsIgnoreCase("null"))
										buydiscomloss="0";
									if(selldiscomloss.equalsIgnoreCase("null"))
										selldiscomloss="0";
									
									
									// displaydataval catches its own exceptions, so the HUD is
									// still dismissed even if drawing stops partway.
									displaydataval();
									mProgressHUD.dismiss();
									
								} catch (Exception e) {
									mProgressHUD.dismiss();
				    				Log.d("response  ", "Something went wrong at server end");	  
								}
								
							}

							@Override
							public void onFailure(int statusCode, Throwable error,
									String content) {
								// Failure only logs, by status: 404, 500 or anything else. No
								// toast is shown and the fields stay empty.
								mProgressHUD.dismiss();
								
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
			} catch (Exception e) {
				// Reached if building the body, entity or request throws before the callback is
				// registered.
				mProgressHUD.dismiss();
				Log.d("response  ", "Something went wrong at server end");	
			}
		
	 }
	 
		/**
		 * Writes the fetched fields into the views, sets the loss text and totals by bid type, and
		 * turns each bidlist entry into an AtomPayment in one of the two adapters. Any exception
		 * stops it at that point, and rows added before it remain.
		 */
		public void displaydataval(){
			
			System.out.println("in dispdata"+deliverydate);
			
			try {			
				
				viewportfolioId.setText(portfolioid);
				viewbid.setText(bid);
				viewbidtype.setText(bidtype);
				viewbidon.setText(bidon);
				viewdeliverydate.setText(deliverydate);	
				viewcreationdate.setText(creationdate);	
				
				// Nothing here makes these rows visible again; they start visible from the layout
				// on each creation.
				if(discomapplicable.equalsIgnoreCase("false")){
					discomLay.setVisibility(View.GONE);
					discomvalLay.setVisibility(View.GONE);
				}
				
				if(stateapplicable.equalsIgnoreCase("false")){
					stateLay.setVisibility(View.GONE);
					statevalLay.setVisibility(View.GONE);
				}
				
				
				
				// For "Both", for example buystateloss "2.5" and sellstateloss "3" become "Buy
				// 2.5%, Sell 3%". totalquantum must have two comma parts, or the [1] index throws
				// into the catch.
				if(bidtype.equals("Both")){
				stateloss.setText("Buy "+buystateloss+"%"+", "+"Sell "+sellstateloss+"%");	
				pocloss.setText("Buy "+buypocloss+"%"+", "+"Sell "+sellpocloss+"%");	
				otherloss.setText("Buy "+buyotherloss+"%"+", "+"Sell "+sellotherloss+"%");
				
				biddetails_discomloss.setText("Buy "+buydiscomloss+"%"+", "+"Sell "+selldiscomloss+"%");				
				
				totalbuybidlayout.setVisibility(View.VISIBLE);
				totalsellbidlayout.setVisibility(View.VISIBLE);
				
				sumofpowers=totalquantum.split(",")[0];
				sumofsellpowers=totalquantum.split(",")[1];
				
				}
				// A Buy bid shows only buy-side losses and takes the first comma part as its
				// total, so "120,0" gives "120".
				if(bidtype.equals("Buy")){
					stateloss.setText(buystateloss+"%");	
					pocloss.setText(buypocloss+"%");	
					otherloss.setText(buyotherloss+"%");
					
					biddetails_discomloss.setText(buydiscomloss+"%");	
					totalbuybidlayout.setVisibility(View.VISIBLE);
					sumofpowers=totalquantum.split(",")[0];
					
					}
				if(bidtype.equals("Sell")){
					stateloss.setText(sellstateloss+"%");	
					pocloss.setText(sellpocloss+"%");	
					otherloss.setText(sellotherloss+"%");					
					
					biddetails_discomloss.setText(selldiscomloss+"%");	
					
					totalsellbidlayout.setVisibility(View.VISIBLE);
					// A sell total may come as two parts or one: "0,45" and "45" both give "45".
					String[] quantum_array=totalquantum.split(",");					
									
					if(quantum_array.length==2){
						sumofsellpowers=totalquantum.split(",")[1];
					}
					else if(quantum_array.length==1){						
						sumofsellpowers=quantum_array[0];
					}
				
				}					
				
				// Only a linked Block bid shows the link row. AddNewPerson.linked_row is a static
				// flag set on every call, so it reflects the last bid drawn.
				if(linkedbid==true && bid.equalsIgnoreCase("Block")){	
					
					linkrowlayout.setVisibility(View.VISIBLE);	
					linked.setVisibility(View.VISIBLE);
					AddNewPerson.linked_row=true;	
					
				}
				
				else
					
					AddNewPerson.linked_row=false;
				
				// Both totals are written whatever the bid type; the layout of the side not in use
				// stays hidden.
				sumofpowersview.setText(sumofpowers+" MWh");
				sumofsellpowersview.setText(sumofsellpowers+" MWh");	

					for(int i=0;i<bidDetailList.length();i++){
						System.out.println("list  "+bidDetailList.get(i));
						
						JSONObject obj=(JSONObject)bidDetailList.get(i);										

						// The hour and minute text are joined as they come, so fromHr "09" and
						// fromMin "15" give "09:15".
						fromtime=obj.getString("fromHr")+":"+obj.getString("fromMin");
						totime=obj.getString("toHr")+":"+obj.getString("toMin");
						quantumatrp=obj.getString("valueAtRp");
						quantum=obj.getString("value");
						rate=obj.getString("rate");
						linkrow=obj.getString("linkrow");
						rowno=obj.getString("rowno");
						
						
						// Built with eleven empty strings and then filled by setters. The max
						// amount gets the same value as the actual amount, valueAtRp.
						AtomPayment payment = new AtomPayment("","","","","","","","","","","");	
						payment.setFromtime(fromtime);
						payment.setTotime(totime);
			            payment.setActualBidAmt(quantumatrp);
			            payment.setBidAmt(quantum);
			            payment.setMaxAmt(quantumatrp);
			            payment.setRate(rate);
			            payment.setLinkrow(linkrow);
			            payment.setRowno(rowno);
			            
			            // negative quantities are sell rows, positive ones buy rows
			            if(Float.parseFloat(quantum)<0)
									payment.setRowtype("Sell");								
			            // A quantity of exactly 0 gets no row type, and the ternary below sends it
			            // to the buy adapter because 0 is not below 0. Text that fails parseFloat
			            // throws and ends the loop.
			            if(Float.parseFloat(quantum)>0)
									payment.setRowtype("Buy");					
									
									(Float.parseFloat(quantum)<0 ? selladapter : adapter).add(payment);	
									
									
									// From the second row on, the buy list is resized to the full
									// height of its rows, and that height is recorded in
									// buyheight. The sell list is not resized here.
									if(i>=1){
									
										ListView listView = (ListView) findViewById(R.id.buybidbiddetails_list);							
									    getTotalHeightofListView(listView);
									    params=listView.getLayoutParams();
									    buyheight=params.height;
										System.out.println("height "+buyheight);
									}
									
									if(i>0)
										
										params.height=params.height;
				                          
				               
						
					}
		
			
			} catch (Exception e) {
				Log.d("ex   ", e.getMessage());
			}
			}
		
		
		/**
		 * Posts a portfolio id and delivery date, then reads the first four objects of the reply
		 * array as four schedules. It opens ActionBarMain with them as string lists. No HUD is
		 * shown, and failures are only logged.
		 */
		public void showDetail(String portfolioId, String fromDate) {
				
				try {			

					AsyncHttpClient client = new AsyncHttpClient();
					RequestParams params = new RequestParams();
					client.addHeader("Authorization",Autherization.getAuth(context));

					JSONObject jsonParams = new JSONObject();
					jsonParams.put("portfolioid",portfolioId);
					jsonParams.put("deliverydate",fromDate);
					


					StringEntity entity = new StringEntity(jsonParams.toString());
					entity.setContentType("application/json");

					client.post(getBaseContext(),
							"https://trading.example/webresources/EnergyScheduleList", entity,
							"application/json", new HeldResponseHandler() {						

								@Override
								public void onSuccess(String response) {

									try {
										
										
										// The reply must be an array with at least four objects;
										// collectData reports a missing index as a JSONException
										// and leaves that list empty.
										JSONArray schedules = new JSONArray(response);
										
										List injrp = new ArrayList<String>();
										List withrp = new ArrayList<String>();
										List injex = new ArrayList<String>();
										List withex = new ArrayList<String>();
										
										// Indexes 0 to 3 fill injrp, withrp, injex and withex in
										// that order. An entry whose total is "0.0" leaves its
										// list empty.
										collectData(schedules,injrp,0);
										collectData(schedules,withrp,1);
										collectData(schedules,injex,2);
										collectData(schedules,withex,3);

										// The intent is built from the application context but
										// started by this activity, so it opens as a normal
										// activity launch from this screen.
										Intent intent = new Intent(context.getApplicationContext(),
												ActionBarMain.class);
								       
								       intent.putStringArrayListExtra("injrp", (ArrayList<String>) injrp);
								       intent.putStringArrayListExtra("withrp", (ArrayList<String>) withrp);
								       intent.putStringArrayListExtra("injex", (ArrayList<String>) injex);
								       intent.putStringArrayListExtra("withex", (ArrayList<String>) withex);
															
											startActivity(intent);		
										
										} catch (Exception e) {
										Log.d("response  ", "Something went wrong at server end");	  
									}
									
								}

								@Override
								public void onFailure(int statusCode, Throwable error,
										String content) {
									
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
				} catch (Exception e) {
					Log.d("response  ", "Something went wrong at server end");
				}	
		
			
			
		}	
		
		/**
		 * Reads the object at position and, unless its total text is exactly "0.0", appends 98
		 * entries: timeperiod1 to timeperiod96 in order, a dashed separator, and the total with "
		 * mWh". For example, total "12.5" ends the list with "12.5 mWh", while "0" or "0.00" would
		 * not be skipped.
		 */
		public void collectData(JSONArray ja,List modelList,int position)
		{
			try {
				
				JSONObject obj=(JSONObject)ja.get(position);	
				if(!obj.getString("total").equals("0.0"))
				{					
					
											
					// A missing key throws partway through, and entries added before it stay in
					// the list.
					modelList.add(obj.getString("timeperiod1"));modelList.add(obj.getString("timeperiod2"));modelList.add(obj.getString("timeperiod3"));modelList.add(obj.getString("timeperiod4"));modelList.add(obj.getString("timeperiod5"));
					modelList.add(obj.getString("timeperiod6"));modelList.add(obj.getString("timeperiod7"));modelList.add(obj.getString("timeperiod8"));modelList.add(obj.getString("timeperiod9"));modelList.add(obj.getString("timeperiod10"));
					modelList.add(obj.getString("timeperiod11"));modelList.add(obj.getString("timeperiod12"));modelList.add(obj.getString("timeperiod13"));modelList.add(obj.getString("timeperiod14"));modelList.add(obj.getString("timeperiod15"));
					modelList.add(obj.getString("timeperiod16"));modelList.add(obj.getString("timeperiod17"));modelList.add(obj.getString("timeperiod18"));modelList.add(obj.getString("timeperiod19"));modelList.add(obj.getString("timeperiod20"));
					modelList.add(obj.getString("timeperiod21"));modelList.add(obj.getString("timeperiod22"));modelList.add(obj.getString("timeperiod23"));modelList.add(obj.getString("timeperiod24"));modelList.add(obj.getString("timeperiod25"));
					modelList.add(obj.getString("timeperiod26"));modelList.add(obj.getString("timeperiod27"));modelList.add(obj.getString("timeperiod28"));modelList.add(obj.getString("timeperiod29"));modelList.add(obj.getString("timeperiod30"));
					modelList.add(obj.getString("timeperiod31"));modelList.add(obj.getString("timeperiod32"));modelList.add(obj.getString("timeperiod33"));modelList.add(obj.getString("timeperiod34"));modelList.add(obj.getString("timeperiod35"));
					modelList.add(obj.getString("timeperiod36"));modelList.add(obj.getString("timeperiod37"));modelList.add(obj.getString("timeperiod38"));modelList.add(obj.getString("timeperiod39"));modelList.add(obj.getString("timeperiod40"));
					modelList.add(obj.getString("timeperiod41"));modelList.add(obj.getString("timeperiod42"));modelList.add(obj.getString("timeperiod43"));modelList.add(obj.getString("timeperiod44"));modelList.add(obj.getString("timeperiod45"));
					modelList.add(obj.getString("timeperiod46"));modelList.add(obj.getString("timeperiod47"));modelList.add(obj.getString("timeperiod48"));modelList.add(obj.getString("timeperiod49"));modelList.add(obj.getString("timeperiod50"));
					modelList.add(obj.getString("timeperiod51"));modelList.add(obj.getString("timeperiod52"));modelList.add(obj.getString("timeperiod53"));modelList.add(obj.getString("timeperiod54"));modelList.add(obj.getString("timeperiod55"));
					modelList.add(obj.getString("timeperiod56"));modelList.add(obj.getString("timeperiod57"));modelList.add(obj.getString("timeperiod58"));modelList.add(obj.getString("timeperiod59"));modelList.add(obj.getString("timeperiod60"));
					modelList.add(obj.getString("timeperiod61"));modelList.add(obj.getString("timeperiod62"));modelList.add(obj.getString("timeperiod63"));modelList.add(obj.getString("timeperiod64"));modelList.add(obj.getString("timeperiod65"));
					modelList.add(obj.getString("timeperiod66"));modelList.add(obj.getString("timeperiod67"));modelList.add(obj.getString("timeperiod68"));modelList.add(obj.getString("timeperiod69"));modelList.add(obj.getString("timeperiod70"));
					modelList.add(obj.getString("timeperiod71"));modelList.add(obj.getString("timeperiod72"));modelList.add(obj.getString("timeperiod73"));modelList.add(obj.getString("timeperiod74"));modelList.add(obj.getString("timeperiod75"));
					modelList.add(obj.getString("timeperiod76"));modelList.add(obj.getString("timeperiod77"));modelList.add(obj.getString("timeperiod78"));modelList.add(obj.getString("timeperiod79"));modelList.add(obj.getString("timeperiod80"));
					modelList.add(obj.getString("timeperiod81"));modelList.add(obj.getString("timeperiod82"));modelList.add(obj.getString("timeperiod83"));modelList.add(obj.getString("timeperiod84"));modelList.add(obj.getString("timeperiod85"));
					modelList.add(obj.getString("timeperiod86"));modelList.add(obj.getString("timeperiod87"));modelList.add(obj.getString("timeperiod88"));modelList.add(obj.getString("timeperiod89"));modelList.add(obj.getString("timeperiod90"));
					modelList.add(obj.getString("timeperiod91"));modelList.add(obj.getString("timeperiod92"));modelList.add(obj.getString("timeperiod93"));modelList.add(obj.getString("timeperiod94"));modelList.add(obj.getString("timeperiod95"));
					modelList.add(obj.getString("timeperiod96"));
					modelList.add("------------------------");
					modelList.add(obj.getString("total")+" mWh");
				}	
				

				} catch (JSONException e) {
				e.printStackTrace();
			}
		
		}
		
		
		/**
		 * Resets both references and then starts a new DownloaderThread with this activity, the
		 * url and the file. activityHandler can interrupt the thread later.
		 */
		public void download(String url, BidDetails progressUI,String file) {
	        // Clear results
			downloaderThread = null;
			this.progressDialog = null;
	        // Start the download thread
	        downloaderThread = new DownloaderThread(progressUI, url,file);
	        downloaderThread.start();
		}
		
		
		
		/**
		 * hide comes before dismiss, and the field is then set to null, so the progress-update
		 * case sees no dialog afterwards. It does nothing when no dialog is held.
		 */
		public void dismissCurrentProgressDialog() {
	        if (progressDialog != null) {
	        	progressDialog.hide();
	            progressDialog.dismiss();
	            progressDialog = null;
	        }
		}
		
		/**
		 * A null message is skipped, so callers may pass a missing text without a toast.
		 */
		public void displayMessage(String message) {
	        if (message != null) {
	            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	        }
		}
		
		
		
		

		/**
		 * Created with no Looper argument, so it uses the Looper of the thread that builds this
		 * activity, and every case below runs there. That is why the cases can touch dialogs and
		 * toasts directly.
		 */
		public Handler activityHandler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {                   
	            switch (msg.what) {               
	            // arg1 is the total length and becomes the bar's max, and obj must be the URL
	            // string, or the message is ignored. Any dialog already open is replaced.
	            case MESSAGE_DOWNLOAD_STARTED: {
	            	if ((msg.obj != null) && (msg.obj instanceof String)) {
	                    int length = msg.arg1;
	                    String fileUrl = (String) msg.obj;

	                    String titleText = context.getString(R.string.progress_dialog_title_downloading);
	                    String messageText = context.getString(R.string.progress_dialog_message_prefix_downloading) + " " + fileUrl;
	                    // Save a reference to the progress dialog
	                    dismissCurrentProgressDialog();
	                    progressDialog = new ProgressDialog(BidDetails.this);
	                    progressDialog.setTitle(titleText);
	                    progressDialog.setMessage(messageText);
	                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	                    progressDialog.setProgress(0);
	                    progressDialog.setMax(length);
	                    
	                    // Construct and send a message to the download manager that will cancel the download
	                    Message cancelMessage = Message.obtain(this, MESSAGE_DOWNLOAD_CANCELED);
	                    progressDialog.setCancelMessage(cancelMessage);
	                    progressDialog.setCancelable(true);
	                    progressDialog.show();
	                }
	                break;
	            }
	            
	            case MESSAGE_CONNECTING_STARTED: {
	            	if ((msg.obj != null) && (msg.obj instanceof String)) {
	                    String url = (String) msg.obj;
	                    // Shorten long URLs for display
	                    if (url.length() > 16) {
	                        url = url.substring(0, 15) + "...";
	                    }
	                    String titleText = context.getString(R.string.progress_dialog_title_connecting);
	                    String messageText = context.getString(R.string.progress_dialog_message_prefix_connecting) + " " + url;
	                    // Save a reference to the progress dialog
	                    dismissCurrentProgressDialog();
	                    progressDialog = new ProgressDialog(BidDetails.this);
	                    progressDialog.setTitle(titleText);
	                    progressDialog.setMessage(messageText);
	                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	                    // While it is connecting the size is not known yet, so an indeterminate
	                    // spinner is shown instead of a bar.
	                    progressDialog.setIndeterminate(true);
	                    
	                    // Construct and send a message to the download manager that will cancel the download
	                    Message cancelMessage = Message.obtain(this, MESSAGE_DOWNLOAD_CANCELED);
	                    progressDialog.setCancelMessage(cancelMessage);
	                    progressDialog.show();
	                }
	                break;
	            }
	            
	            
	            // arg1 is the current value, on the scale set by the max in the download-started
	            // case.
	            case MESSAGE_UPDATE_PROGRESS_BAR: {
	                if (progressDialog != null) {
	                    int currentValue = msg.arg1;
	                    progressDialog.setProgress(currentValue);
	                }
	                break;
	            }
	            
	            case MESSAGE_DOWNLOAD_COMPLETE:
	                // Remove the progress bar
	                dismissCurrentProgressDialog();
	                displayMessage(getString(R.string.user_message_download_complete));
	                break;
	                
	            // interrupt only sets the thread's interrupt flag; the dialog is then closed and a
	            // toast shown whether or not a thread exists.
	            case MESSAGE_DOWNLOAD_CANCELED:
	                // Stop the downloader thread
	                if (downloaderThread != null) {
	                    downloaderThread.interrupt();
	                }
	                // Remove the progress bar
	                dismissCurrentProgressDialog();
	                displayMessage(getString(R.string.user_message_download_canceled));
	                break;
	                
	            // An error whose obj is not a String leaves any open dialog in place.
	            case MESSAGE_ENCOUNTERED_ERROR:
	                if ((msg.obj != null) && (msg.obj instanceof String)) {
	                    String errorMessage = (String) msg.obj;
	                    // Remove the progress bar
	                    dismissCurrentProgressDialog();
	                    displayMessage(errorMessage);
	                }
	                break;
	            default:
	                // Nothing to do
	            }
	        }
	    };

	    @SuppressWarnings("deprecation")
		@Override
	    public void onConfigurationChanged(Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);

	        // Checks the orientation of the screen for landscape and portrait
	        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
	        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
	        }
	    }
	    
	    /**
	     * Every menu item, including the home button, closes the screen with the slide-back
	     * animation.
	     */
	    @Override
		public boolean onOptionsItemSelected(MenuItem item) {
	    	
	    	finish();
	    	
	    	BidDetails.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	        
	        return true;
	    }
	    
	    /**
	     * Only these values and the list text are saved, under the keys onCreate reads. Losses,
	     * totals and the creation date come back through the fetch onCreate repeats.
	     */
	    @Override
	    public void onSaveInstanceState(Bundle savedInstanceState) {
	 
	      super.onSaveInstanceState(savedInstanceState);
	      savedInstanceState.putSerializable("deliverydate", deliverydate);
	      savedInstanceState.putSerializable("bidmasterid", bidmasterid);
	      savedInstanceState.putSerializable("tradingfolder", tradingfolder);
	      savedInstanceState.putSerializable("obligationfile", obligationfile);
	      savedInstanceState.putSerializable("energyfile", energyfile);
	      savedInstanceState.putSerializable("bidon",bidon);
	      savedInstanceState.putSerializable("bid", bid);
	      savedInstanceState.putSerializable("bidtype", bidtype);
	      savedInstanceState.putSerializable("bidid", bidid);
	      savedInstanceState.putSerializable("portfolioid", portfolioid);
	      // the list is only there once the details have been loaded
	      savedInstanceState.putSerializable("bidDetailList", bidDetailList != null ? bidDetailList.toString() : null);    
	     
	      
	    }
	    
	    
	    /**
	     * Measures each adapter row with no size limit, adds up the heights and adds the divider
	     * height for each gap between rows. It sets that as the list's height. For example, 3 rows
	     * of 60 px with a 2 px divider give 180 + 2 × 2 = 184.
	     */
	    public static int getTotalHeightofListView(ListView listView) {

	        ListAdapter mAdapter = listView.getAdapter();

	        int totalHeight = 0;

	        for (int i = 0; i < mAdapter.getCount(); i++) {
	            // A null convertView asks the adapter for a new row view, so the measuring does
	            // not touch the rows on screen.
	            View mView = mAdapter.getView(i, null, listView);

	            mView.measure(
	                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 
	                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

	            totalHeight += mView.getMeasuredHeight();
	            Log.w("HEIGHT" + i, String.valueOf(totalHeight));

	        }

	        ViewGroup.LayoutParams params = listView.getLayoutParams();
	        params.height = totalHeight
	                + (listView.getDividerHeight() * (mAdapter.getCount() - 1));

	        listView.setLayoutParams(params);
	        listView.requestLayout();
	        

	        return params.height;

	    }
	    
	    /**
	     * Set from the launching intent's bidmodify extra; the value "New" shows the modify
	     * button.
	     */
	    String bidmodify;
	    
	    /**
	     * Its single View parameter is the signature Android needs for a method named in a
	     * layout's onClick attribute. It opens ModifyBid with the fields loaded by initControl.
	     */
	    public void modifyBid(View owner){
	    	
	    	 Intent intent = new Intent(context,
		    		 ModifyBid.class); 
		            
		            intent.putExtra("deliverydate", deliverydate);
		 	         intent.putExtra("bidmasterid", bidmasterid);
		 	        intent.putExtra("portfolioname", "");
		 	         intent.putExtra("bidon", bidon);
		 	         intent.putExtra("bid", bid);
		 	         intent.putExtra("bidtype", bidtype);
		 	         intent.putExtra("bidid", bidid);
		 	         intent.putExtra("portfolioid", portfolioid);	
		 	         // The totals are read from the text views, so they carry the display suffix,
		 	         // for example "120 MWh" rather than "120".
		 	         intent.putExtra("sumofsellpowers",sumofsellpowersview.getText());
		 	         intent.putExtra("sumofpowers", sumofpowersview.getText());
		 	        intent.putExtra("exchange", Exchange);
		 	        // Sends the raw bidlist text from the reply, not the bidDetailList array that
		 	        // onCreate may have restored.
		 	        intent.putExtra("bidDetailList", biddetaillist);
		 	         
		 	         
		 	       intent.putExtra("linkedbid", linkedbid);
				
				startActivity(intent);
				
				// Slides forward, the reverse of the animation used when this screen closes.
				BidDetails.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	    	
	    	
	    }
	   
}
