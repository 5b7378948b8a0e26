/*
 * Shows the settings for changing an existing bid and forwards them to ModifyBidDetails. onCreate
 * reads the bid's current choices from the launching intent and binds the views. It then calls
 * initControl and displayportfolioanddate. Both post JSON to web services. The second reply fills
 * the shared string fields, restarts the countdown and calls displaydata. displaydata fills the
 * bid-type and bid-on spinners and, only when bidpermission is "true", enables Next and calls
 * displaybutton. The click listener built there reads those shared fields and the two parsed JSON
 * lists at press time, so Next stays disabled until a reply has filled them.
 */
package com.tormenix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.common.Autherization;
import com.loopj.android.http.AsyncHttpClient;
import com.tormenix.webservices.HeldResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelvofen.BidDetailsModal;
import com.pelvofen.NocDetailsModal;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyBid extends Activity{
	
	ImageView imageBack;
	AlertDialog levelDialog;
	private AppCompatDelegate delegate;
	private Spinner spinner;
	Button next;
	ProgressDialog dialog;
	Context context;
	TableLayout tl;
	TableRow tr;
	TextView viewbidon,biddates,viewbid,viewdeliverydate,viewbidtype,rs,companyTV,valueTV,
	viewportfolioid,viewportfolioname,createbidfirstshowmsg,createbidfirstdeliverydate,modifybid_bidtimer,createbidfirstbid;
	Spinner createbidfirstbidon,createbidfirstbidtype;
	/**
	 * bid keeps the launching intent's value, while bidtype is overwritten and bidon is set by the
	 * service reply before displaydata reads them.
	 */
	String deliverydate,bid,bidtype,bidon;
	private String biddate,portfolioid,portfolioname;
	/**
	 * existbidon and existbidtype hold the bid's current choices from the intent and are used only
	 * to preselect the spinners. Most of the other fields are reply strings that the Next listener
	 * forwards unchanged.
	 */
	String existbidon,existbidtype,linkedbid,Exchange,bidmasterid,bidpermission,showmsg,buystateloss,bidmaxprice,
	buyotherloss,buypocloss,sellstateloss,sellotherloss,sellpocloss,balance,remainingtime,linkedbidPermission,bidmaxrows,buydiscomloss, selldiscomloss,
	stateapplicable,discomapplicable;
	
	LinearLayout balancelabellayout,balancelabelvaluelayout,balancemsglayout;
	TextView viewbalance;
	Typeface face;
	ArrayList<String> deliverydatelist = new ArrayList<String>();
	/**
	 * Remaining milliseconds as of the latest tick, forwarded as text under "modifybidmillis".
	 */
	long millis;
	ArrayList<String> bidlist = new ArrayList<String>();
	ArrayList<String> bidtypelist = new ArrayList<String>();
	ArrayList<String> bidonlist = new ArrayList<String>();
	ArrayList<String> nocList = new ArrayList<String>();
	
	JSONArray biddetaillist,nocDetailList,bidDetailList;
	
	/**
	 * Held so a new reply can cancel the old countdown before starting another, and so leaving the
	 * screen can stop it.
	 */
	TimerClass timer = null;
	
	ArrayList bidList = new ArrayList();
	/**
	 * Countdown that writes the remaining time into modifybid_bidtimer each tick and closes the
	 * screen at zero.
	 */
	public class TimerClass extends CountDownTimer {

		public TimerClass(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// At zero the label is cleared and Next is disabled before the activity finishes, so
			// no further press can start the details screen.
			modifybid_bidtimer.setText("");
			next.setEnabled(false);
			finish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			millis=millisUntilFinished;
			// Under five minutes (300000 ms) the label turns red. The colour is never set back,
			// even if a later reply restarts the timer with more time.
			if (millis < 300000) {
				modifybid_bidtimer.setTextColor(Color.RED);
			}
		    // Each unit subtracts the whole larger units. For example, 3725000 ms gives 1 hour, 62
		    // - 60 = 2 minutes and 3725 - 3720 = 5 seconds, shown as "01:02:05".
		    String hms = String.format("%02d:%02d:%02d", 
		    		TimeUnit.MILLISECONDS.toHours(millis),
		    		TimeUnit.MILLISECONDS.toMinutes(millis) - 
					TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)), 
		    		TimeUnit.MILLISECONDS.toSeconds(millis) - 
					TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
		    modifybid_bidtimer.setText("Time Remaining " + hms);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The delegate is created before super.onCreate and receives the same lifecycle call and
		// layout, so AppCompat features work on this plain Activity.
		delegate = AppCompatDelegate.create(this, null);
		super.onCreate(savedInstanceState);
		delegate.onCreate(savedInstanceState);
		setContentView(R.layout.modifybid);
		delegate.setContentView(R.layout.modifybid);
		setTitle("Modify Bid");
		spinner = new Spinner(this);
		// Base context used for the Authorization header, the first request and the Intent built
		// in the Next listener.
		this.context=getBaseContext();
		next=(Button)findViewById(R.id.BidSubmit);

		// Kept disabled until a reply grants permission, because the listener needs the reply's
		// fields and lists.
		next.setEnabled(false);
		
		portfolioid=getIntent().getStringExtra("portfolioid");
		portfolioname=getIntent().getStringExtra("portfolioname");
		deliverydate=getIntent().getStringExtra("deliverydate");
		bidmasterid=getIntent().getStringExtra("bidmasterid");
		existbidon=getIntent().getStringExtra("bidon");
		bid=getIntent().getStringExtra("bid");
		bidtype=getIntent().getStringExtra("bidtype");

		existbidtype=getIntent().getStringExtra("bidtype");
		// The boolean extra (false when absent) becomes the text "true" or "false" and is
		// forwarded as such.
		linkedbid=String.valueOf(getIntent().getBooleanExtra("linkedbid", false));
    	
		System.out.println("bidtype "+bidtype);
		getIntent().getStringExtra("bidid");

		Exchange=getIntent().getStringExtra("exchange");
		
		imageBack=(ImageView) findViewById(R.id.imageBack);

		imageBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(
						R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		
		// On a JSONException the stack trace is printed and biddetaillist stays null. The Next
		// listener forwards the raw extra text instead.
		try{
			biddetaillist=new JSONArray(getIntent().getStringExtra("bidDetailList"));
		}catch (JSONException e) {
			e.printStackTrace();
		}
		
		viewportfolioid=(TextView)findViewById(R.id.modifybid_firstportfolioid);
		viewportfolioname=(TextView) findViewById(R.id.modifybid_firstportfolioname);
		createbidfirstshowmsg=(TextView) findViewById(R.id.modifybid_firstshowmsg);
		
		viewbalance=(TextView) findViewById(R.id.modifybid_firstbalance);
		face= Typeface.createFromAsset(getAssets(), "Rupee.ttf");
		viewbalance.setTypeface(face);
		// displaydata resets the label to this same character and appends the balance after it.
		viewbalance.setText("`");
		balancelabellayout=(LinearLayout) findViewById(R.id.modifybid_balancelabellayout);
		balancelabelvaluelayout=(LinearLayout) findViewById(R.id.modifybid_balancelabelvaluelayout);
		balancemsglayout=(LinearLayout) findViewById(R.id.modifybid_balancemsglayout);
		viewportfolioid.setText(portfolioid);
		viewportfolioname.setText(portfolioname);

		tl=(TableLayout) findViewById(R.id.maintable);

		createbidfirstdeliverydate=(TextView)findViewById(R.id.modifybid_firstdeliverydate);
		createbidfirstdeliverydate.setText(deliverydate);
		
		createbidfirstbid=(TextView) findViewById(R.id.modifybid_firstbid);
		modifybid_bidtimer=(TextView) findViewById(R.id.modifybid_bidtimer);
		createbidfirstbidtype=(Spinner) findViewById(R.id.modifybid_firstbidtype);
		createbidfirstbidon=(Spinner) findViewById(R.id.modifybid_firstbidon);
		modifybid_bidtimer.setText("");
		
		
		
		// The balance rows stay hidden until a reply carries a non-empty balance.
		balancelabellayout.setVisibility(View.INVISIBLE);
		balancelabelvaluelayout.setVisibility(View.INVISIBLE);
		balancemsglayout.setVisibility(View.INVISIBLE);
		// Both requests start here, and initControl triggers displayportfolioanddate once more
		// when its reply succeeds, so the rules reply can arrive twice.
		initControl();
		displayportfolioanddate();
		
	}

	
	private void initControl() {
		// Posts {"portfolioid": ...} with the Authorization header and a 60 second timeout. Any
		// exception while building the request is only logged.
		try {

			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			client.addHeader("Authorization",Autherization.getAuth(context));
			JSONObject jsonParams = new JSONObject();
			jsonParams.put("portfolioid", portfolioid);
			StringEntity entity = new StringEntity(jsonParams.toString());
			entity.setContentType("application/json");
			client.setTimeout(60000);
			client.post(getBaseContext(), "https://exchange.example/webresources/BidDateService", entity,
					"application/json",
					new HeldResponseHandler() {
						@Override
						public void onSuccess(String response) {
							try{
								JSONArray jsonArray= new JSONArray(response);
								// Each array element is cast to String and appended. A non-string
								// element throws, and the catch only logs it. The list is never
								// cleared, so repeated replies keep adding.
								for (int i=0;i<jsonArray.length();i++) {
									deliverydatelist.add((String)jsonArray.get(i));	
								}
								// A successful date reply requests the bid rules again.
								displayportfolioanddate();
							}catch (Exception e) {
								Log.d("response  ","Something went wrong at server end");
							}
							
						}
						@Override
						public void onFailure(int statusCode, Throwable error,
								String content) {
							// Failures are only logged by status code, with no message shown to
							// the user.
							if(statusCode == 404){
								Log.d("response  ", "Requested resource not found");
							}else if(statusCode == 500){
								Log.d("response  ","Something went wrong at server end");
							}else{
								Log.d("response  ",
										"Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]");
							}
						}
					});
		} catch (Exception e) {
			Log.d("response  ","Something went wrong at server end");
		}
	}
	
	
	private void displayportfolioanddate() {
		// The date sent is always the delivery date from the launching intent, and it is forwarded
		// later as "deliverydate".
		biddate=deliverydate;
		try {
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			client.addHeader("Authorization",Autherization.getAuth(context));
			JSONObject jsonParams = new JSONObject();
			jsonParams.put("portfolioid", portfolioid);
			jsonParams.put("biddate", biddate);
			jsonParams.put("exchange", Exchange);
			StringEntity entity = new StringEntity(jsonParams.toString());
			entity.setContentType("application/json");
			client.setTimeout(60000);
			// Posts portfolioid, biddate and exchange. The reply must be a JSON object holding
			// every key read below.
			client.post(context, "https://exchange.example/webresources/ModifyBidNocAndLossList", entity,"application/json",
					new HeldResponseHandler() {
						@Override
						public void onSuccess(String response) {
							try{
								JSONObject jsonObject= new JSONObject(response);
								// getString throws on any missing key. The catch then skips the
								// timer and displaydata, so Next stays disabled.
								bidon=jsonObject.getString("bidon");
								bidtype=jsonObject.getString("bidtype");
								showmsg=jsonObject.getString("showmsg");
								bidpermission=jsonObject.getString("bidpermission");
								buystateloss=jsonObject.getString("buystateloss");
								buyotherloss=jsonObject.getString("buyotherloss");
								buypocloss=jsonObject.getString("buypocloss");
								sellstateloss=jsonObject.getString("sellstateloss");
								sellotherloss=jsonObject.getString("sellotherloss");
								sellpocloss=jsonObject.getString("sellpocloss");
								balance=jsonObject.getString("balance");
								System.out.println("balance "+balance);
								remainingtime=jsonObject.getString("remainingtime");
								bidmaxprice=jsonObject.getString("bidmaxprice");
    							linkedbidPermission=jsonObject.getString("linkedbid");

								bidmaxrows=jsonObject.getString("maxnoofrows");
								buydiscomloss=jsonObject.getString("buydiscomloss");
								selldiscomloss=jsonObject.getString("selldiscomloss");
								stateapplicable=jsonObject.getString("statelossapplicable");
								discomapplicable=jsonObject.getString("discomlossapplicable");
								
								// Cancelling first stops an earlier countdown from ticking and
								// calling finish alongside the new one.
								if(timer!=null){
									timer.cancel();
								}
								
								// remainingtime must parse as a long count of milliseconds.
								// Otherwise the catch below runs before any list is parsed.
								timer = new TimerClass(Long.parseLong(remainingtime), 1000);
								timer.start();
								// The values under "bidlist" and "noclist" are read as text and
								// parsed as arrays of arrays, which the Next listener indexes by
								// column.
								bidDetailList=new JSONArray(jsonObject.getString("bidlist"));
								nocDetailList=new JSONArray(jsonObject.getString("noclist"));
								displaydata();
							}catch (Exception e) {
								if(dialog!=null){
									dialog.dismiss();
								}
								Log.d("response  ","Something went wrong at server end"+e);
							}
						}					
					
						@Override
						public void onFailure(int statusCode, Throwable error,
								String content) {
							if(dialog!=null){
								dialog.dismiss();
							}
							if(statusCode == 404){
								Log.d("response  ", "Requested resource not found");
							}else if(statusCode == 500){
								Log.d("response  ","Something went wrong at server end");
							}else{
								Log.d("response  ","Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]");
							}
						}
					});
		} catch (Exception e) {
			if(dialog!=null){
				dialog.dismiss();
			}
			Log.d("response  ","Something went wrong at server end");
		}
	}

	public void displaydata(){
		try{
		System.out.println("in test init 14 "+bid+" "+bidtype+" "+bidon);
		// Clearing first keeps a second reply from duplicating spinner entries.
		bidlist.clear();
        bidtypelist.clear();
        bidonlist.clear();
		viewbalance.setText("`");
		// "Both" expands to Single and Block. Any other value is used as is, and the label shows
		// the raw bid text.
		if (bid.equals("Both")) {
			bidlist.add("Single");
			bidlist.add("Block");
		} else {
			bidlist.add(bid);
		}
        // "Both" expands to Buy, Sell and Both at positions 0, 1 and 2. The preselection below
        // relies on that order.
        if (bidtype.equals("Both")) {
			bidtypelist.add("Buy");
			bidtypelist.add("Sell");
			bidtypelist.add("Both");
		} else {
			bidtypelist.add(bidtype);
		}

        // "Both" and "EX-BUS" both give EX-BUS at 0 and Regional Periphery at 1. Any other value
        // becomes the only entry.
        if(bidon.equals("Both") || bidon.equals("EX-BUS")){
        	bidonlist.add("EX-BUS");
			bidonlist.add("Regional Periphery");
        }
		else{
			bidonlist.add(bidon);
		}
		createbidfirstbid.setText(bid);
		ArrayAdapter<String> bidtypeAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_layout,bidtypelist);
		bidtypeAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
		createbidfirstbidtype.setAdapter(bidtypeAdapter);
		
		
		
	
		ArrayAdapter<String> bidonAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_layout,bidonlist);
		bidonAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
		System.out.println("existbidon "+existbidon);
		createbidfirstbidon.setAdapter(bidonAdapter);
		
		
		System.out.println("bidpermission "+bidpermission);
		// An empty balance hides the rows. Otherwise the balance is appended after the reset
		// character, for example the character followed by " 1500".
		if(balance.equals("")){
			balancelabellayout.setVisibility(View.INVISIBLE);
			balancelabelvaluelayout.setVisibility(View.INVISIBLE);
			balancemsglayout.setVisibility(View.INVISIBLE);
		}else{
			balancelabellayout.setVisibility(View.VISIBLE);
			balancelabelvaluelayout.setVisibility(View.VISIBLE);
			balancemsglayout.setVisibility(View.VISIBLE);
			viewbalance.setText(viewbalance.getText()+" "+balance);
		}
		createbidfirstshowmsg.setText("");
		if(!showmsg.equals("")){
			createbidfirstshowmsg.setText(showmsg);
		}
		
		
		// Only the exact text "true" enables Next and preselects the current choices. Any other
		// value disables Next.
		if(bidpermission.equals("true"))
		{
			next.setEnabled(true);
			
			// Preselects the bid's existing bid-on. Any other existing value leaves the first
			// entry selected.
			if(bidon.equals("Both") || bidon.equals("EX-BUS"))
			{
				if(existbidon.equals("EX-BUS"))
					createbidfirstbidon.setSelection(0);
				if(existbidon.equals("Regional Periphery"))
					createbidfirstbidon.setSelection(1);
			}
			// With a single "Regional Periphery" entry, index 0 is the only choice.
			if(bidon.equals("Regional Periphery") && existbidon.equals("Regional Periphery"))
			{
				createbidfirstbidon.setSelection(0);
			}
			
			
			System.out.println("existbidtype "+existbidtype);
			System.out.println("bidtype "+bidtype);
			// When bidtype is not "Both" the spinner holds one entry, so no selection is needed.
			if(bidtype.equals("Both")){
				if(existbidtype.equals("Buy"))
					createbidfirstbidtype.setSelection(0);
				if(existbidtype.equals("Sell"))
					createbidfirstbidtype.setSelection(1);
				if(existbidtype.equals("Both"))
					createbidfirstbidtype.setSelection(2);
			}
		
			// Installed only after permission is granted. A later reply replaces the listener.
			displaybutton();
		}else{
			if(dialog!=null){
				dialog.dismiss();
			}
			next.setEnabled(false);
		}
		} catch (Exception e) {
			Log.d("ex   ",e.getMessage());
		}
	}

	public void displaybutton()
	{
		
	// Everything is read at press time, so the spinner choices and the latest reply fields are
	// what get forwarded.
	next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The selected spinner texts replace the original bid type and bid-on in the
				// forwarded extras.
				String selectedbidtype=(String) createbidfirstbidtype.getSelectedItem();
				String selectedbidon=(String) createbidfirstbidon.getSelectedItem();
				
				Intent intent=new Intent(context,ModifyBidDetails.class);
				intent.putExtra("bid", bid);
				intent.putExtra("bidtype", selectedbidtype);
				intent.putExtra("bidon", selectedbidon);
				intent.putExtra("portfolioname", portfolioname);
				intent.putExtra("buystateloss", buystateloss);
				intent.putExtra("buyotherloss", buyotherloss);
				intent.putExtra("buypocloss", buypocloss);
				intent.putExtra("sellstateloss", sellstateloss);
				intent.putExtra("sellotherloss", sellotherloss);
				intent.putExtra("sellpocloss", sellpocloss);
				intent.putExtra("portfolioid", portfolioid);
				intent.putExtra("portfolioname", portfolioname);
				// Forwarded under "deliverydate" from biddate, which equals the intent's delivery
				// date.
				intent.putExtra("deliverydate", biddate);
				intent.putExtra("bidmasterid", bidmasterid);
				// Forwards the last tick's remaining milliseconds as text. It is "0" if no tick
				// has run yet.
				intent.putExtra("modifybidmillis", String.valueOf(millis));
				// These two extras are passed on under new keys with a trailing "1".
				intent.putExtra("sumofsellpowers1", getIntent().getStringExtra("sumofsellpowers"));
				intent.putExtra("sumofpowers1", getIntent().getStringExtra("sumofpowers"));
				// Forwards the raw bid list text from the launching intent, not the list from the
				// reply.
				intent.putExtra("bidDetailList",getIntent().getStringExtra("bidDetailList"));
				intent.putExtra("linkedbidPermission", linkedbidPermission);
            	intent.putExtra("exchange", Exchange);
				intent.putExtra("maxprice", bidmaxprice);
				intent.putExtra("linkedbid", linkedbid);
				intent.putExtra("maxnorows", bidmaxrows);
				intent.putExtra("buydiscomloss", buydiscomloss);
				intent.putExtra("selldiscomloss", selldiscomloss);
				intent.putExtra("stateapplicable", stateapplicable);
				intent.putExtra("discomapplicable", discomapplicable);
				// Each NOC row is an array. Columns 8, 9, 10 and 5 are passed to NocDetailsModal
				// in that order. A malformed row is skipped.
				// Built afresh on each press, so pressing again adds no copies.
				noclists.clear(); buybidlists.clear(); sellbidlists.clear();
				for(int i=0;i<nocDetailList.length();i++){
					try {
						JSONArray jsonArray=(JSONArray) nocDetailList.get(i);
						noclists.add(new NocDetailsModal(jsonArray.getString(8),
								   jsonArray.getString(9),
								   jsonArray.getString(10),
								   jsonArray.getString(5)));
					} catch (JSONException e) {
						System.out.println("ex1  "+e);
					}	
				}
				try {
					Bundle nocBundle=new Bundle();
					nocBundle.putParcelableArrayList("noclists", noclists);
					intent.putExtras(nocBundle);
				} catch (Exception e) {
					System.out.println("ex  "+e);
				}
				
				// Each reply bid row is an array. Columns 0:1 and 2:3 are joined into two "a:b"
				// texts, and columns 4 and 5 are passed as they are.
				for(int i=0;i<bidDetailList.length();i++){
					JSONArray jsonArray;
					try {
						jsonArray = (JSONArray) bidDetailList.get(i);
						// A positive column 4 goes to the buy list unless column 6 equals
						// bidmasterid as an integer. For example, bidmasterid "7" and a row with 4
						// = "12.5" and 6 = "9" is added.
						if(Float.parseFloat(jsonArray.getString(4))>0 && Integer.parseInt(bidmasterid) != Integer.parseInt(jsonArray.getString(6))){
							buybidlists.add(new BidDetailsModal(jsonArray.getString(0)+":"+jsonArray.getString(1),
									   jsonArray.getString(2)+":"+jsonArray.getString(3),
									   jsonArray.getString(4),
									   jsonArray.getString(5)  
									   ));
						}
						// A negative column 4 goes to the sell list under the same exclusion. A
						// row with zero in column 4 is added to neither list.
						if ((Float.parseFloat(jsonArray.getString(4)) < 0) && Integer.parseInt(bidmasterid) != Integer.parseInt(jsonArray.getString(6))) {
						sellbidlists.add(new BidDetailsModal(jsonArray.getString(0) + ":"
									+ jsonArray.getString(1), jsonArray
									.getString(2)
									+ ":" + jsonArray.getString(3),
									jsonArray.getString(4), jsonArray
											.getString(5)));

						}
					} catch (JSONException e) {
						System.out.println("ex2  "+e);
					}
					
				}
				// Each list is placed under its own key in the intent extras.
				try {
					Bundle buyBundle=new Bundle();
					buyBundle.putParcelableArrayList("buybidlists", buybidlists);
					intent.putExtras(buyBundle);
					Bundle sellBundle=new Bundle();
					sellBundle.putParcelableArrayList("sellbidlists", sellbidlists);
					intent.putExtras(sellBundle);
				} catch (Exception e) {
				}
				
				// Opens the details screen with request code 1.
				startActivityForResult(intent,1);
			
			}
		});
		// Dismisses the progress dialog only if one has been set.
		if (dialog != null) {
			dialog.dismiss();
		}
	tl.addView(tr, new android.widget.TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Rebuilt by the Next listener on each press and handed to the intent as parcelable lists.
	 */
	ArrayList<NocDetailsModal> noclists=new ArrayList<NocDetailsModal>();
	ArrayList<BidDetailsModal> buybidlists=new ArrayList<BidDetailsModal>();
	ArrayList<BidDetailsModal> sellbidlists=new ArrayList<BidDetailsModal>();
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item stops the countdown and closes the screen, and returns true to mark the
		// event as handled.
		if(timer!=null){
			timer.cancel();
		}
		finish();
		return true;
	}
	@Override
	public void onBackPressed() {
		// The timer is cancelled so no tick or finish runs against this screen after leaving it.
		super.onBackPressed();
		if(timer!=null){
			timer.cancel();
		}
		finish();
	}

}
