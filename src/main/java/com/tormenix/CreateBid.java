/*
 * Runs a bid-creation screen for one portfolio. It reads the portfolio id, name and exchange from
 * the launching intent and asks a server for delivery dates. For each date picked, it fetches the
 * bid options, loss figures, balance, remaining time, and bid and noc rows. Those results fill
 * three option spinners, show the balance and message, and start a countdown that disables submit
 * when it ends. When bidding is allowed it also fetches the previous bids and quantum, and the
 * submit button then packs every field and the split rows into an intent for the next screen; all
 * steps share the activity's fields, so submit sees whatever the latest replies stored.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.common.Autherization;
import com.javacodegeeks.android.androidspinnerexample.SpinActivity;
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

import pl.mellara.listviewdemo.AddNewPerson;

/**
 * Each server reply is kept in plain fields rather than passed along, so the methods talk through
 * shared state: the date request feeds the date spinner, a date's reply feeds displaydata and the
 * timer, and the click handler reads what all replies left behind.
 */
public class CreateBid extends Activity {
	private Spinner spinner;
	private Spinner createbidfirstdeliverydate;
	private Spinner createbidfirstbid;
	/**
	 * Static, so it is shared by every instance; each onCreate rebinds it to the current layout's
	 * view, and the countdown writes to whichever view was bound last.
	 */
	static TextView bidtimer;
	private Spinner createbidfirstbidtype;
	private Spinner createbidfirstbidon;
	private String portfolioid;
	private String portfolioname;
	TextView viewportfolioid;
	TextView viewportfolioname;
	TextView createbidfirstshowmsg;
	TextView viewbid;
	TextView viewbidtype;
	TextView viewbidon;
	TextView viewdeliverydate;
	Button next;
	String bid,bidon,bidtype;
	String showmsg;
	TableLayout tl;
	TableRow tr;
	TextView valueTV,companyTV;
	Context context;
	String balance;
	String yesterdayBidDetailList,yesterdayBlockBidDetailList;
	String quantum,blockQuantum;
	String bidpermission;
	TextView viewbalance;
	Typeface face;
	LinearLayout balancemsglayout,balancelabellayout,balancelabelvaluelayout;
	String bidmaxprice;
	String linkedbid;
	String sumofpowers;
	String sumofsellpowers;
	String maxnoofrows,Exchange;
	private String biddate;
	String buypocloss;
	String buyotherloss;
	String buystateloss;
	String sellpocloss;
	String sellotherloss;
	String sellstateloss;
	TextView rs,biddates;
	ProgressDialog dialog;
	String buydiscomloss,selldiscomloss,stateapplicable,discomapplicable;
	/**
	 * At most one countdown runs, since every place that starts a new one cancels the previous one
	 * first.
	 */
	TimerClass timer = null;
	/**
	 * Last remaining time in milliseconds seen by the countdown; the submit handler forwards it as
	 * a string extra, so the next screen gets the value from the latest tick.
	 */
	long millis;
	AlertDialog levelDialog;
	String selecteddate;
	/**
	 * Delivery dates from the server, only ever appended to, by the single date request made in
	 * onCreate.
	 */
	ArrayList<String> deliverydatelist=new ArrayList<String>();
	ArrayList<String> bidlist=new ArrayList<String>();
	ArrayList<String> bidtypelist=new ArrayList<String>();
	ArrayList<String> bidonlist=new ArrayList<String>();
	ImageView imageBack;
	
	ArrayList<String>nocList=new ArrayList<String>();
	ArrayList bidList=new ArrayList();
	ArrayList<NocDetailsModal>noclists=new ArrayList<NocDetailsModal>();
	ArrayList<BidDetailsModal>buybidlists=new ArrayList<BidDetailsModal>();
	ArrayList<BidDetailsModal>sellbidlists=new ArrayList<BidDetailsModal>();
	String[]dates;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.createbid);
		this.setTitle("Create Bid");
		System.out.println("in create "+timer);
		spinner=new Spinner(this);
		if(timer!=null)
		{
			timer.cancel();
		}
		context = this.getBaseContext();
		next=(Button) findViewById(R.id.BidSubmit);
		// Submit stays disabled until a date's reply grants bid permission.
		next.setEnabled(false);
		portfolioid=getIntent().getStringExtra("portfolioid");
		portfolioname=getIntent().getStringExtra("portfolioname");
		Exchange=getIntent().getStringExtra("exchange");
		viewportfolioid=(TextView) findViewById(R.id.createbidfirstportfolioid);
		viewportfolioname=(TextView) findViewById(R.id.createbidfirstportfolioname);
		createbidfirstshowmsg=(TextView) findViewById(R.id.createbidfirstshowmsg);
		bidtimer=(TextView) findViewById(R.id.bidtimer);
		viewportfolioid.setText("");
		viewportfolioname.setText("");
		createbidfirstshowmsg.setText("");
		bidtimer.setText("");
		viewbalance=(TextView) findViewById(R.id.createbidfirstbalance);
		// The balance view uses a font from the app's assets, and its text starts from the
		// one-character prefix below; displaydata resets the text to this prefix before appending
		// the balance.
		face=Typeface.createFromAsset(getAssets(), "Rupee.ttf");
		viewbalance.setTypeface(face);
		viewbalance.setText("`");
		balancelabellayout=(LinearLayout) findViewById(R.id.balancelabellayout);
		balancelabelvaluelayout=(LinearLayout) findViewById(R.id.balancelabelvaluelayout);
		balancemsglayout=(LinearLayout) findViewById(R.id.balancemsglayout);
		viewportfolioid.setText(portfolioid);
		viewportfolioname.setText(portfolioname);
		tl = (TableLayout) findViewById(R.id.maintable);
		createbidfirstdeliverydate=(Spinner) findViewById(R.id.createbidfirstdeliverydate);
		createbidfirstbid=(Spinner) findViewById(R.id.createbidfirstbid);
		createbidfirstbidtype=(Spinner) findViewById(R.id.createbidfirstbidtype);
		createbidfirstbidon=(Spinner) findViewById(R.id.createbidfirstbidon);
		// Balance rows stay hidden until a reply carries a non-empty balance.
		balancelabellayout.setVisibility(View.INVISIBLE);
		balancelabelvaluelayout.setVisibility(View.INVISIBLE);
		balancemsglayout.setVisibility(View.INVISIBLE);
		// displaybutton later replaces this listener with the one that builds the real submit
		// intent.
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent bidooption=new Intent(context,SpinActivity.class);
				startActivity(bidooption);
			}
		});
		System.out.println("b in yesterdaybid");
		// The date request is asynchronous, so the next call first binds an empty date list; the
		// reply calls displayportfolioanddate again with the filled list.
		initControl();
		displayportfolioanddate();
		imageBack = (ImageView) findViewById(R.id.imageBack);
		imageBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
	}

	/**
	 * Countdown to the bidding deadline, ticking once a second; it shows the time left as
	 * hours:minutes:seconds in bidtimer and disables submit when it reaches zero.
	 */
	public class TimerClass extends CountDownTimer {

		public TimerClass(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			bidtimer.setText("");
			next.setEnabled(false);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			millis = millisUntilFinished;
			// Highlight the countdown during the last five minutes
			if(millis<300000)
			{
				bidtimer.setTextColor(Color.RED);
			}
			// Each part subtracts the whole larger units already counted, e.g. 3725000 ms gives
			// hours 1, minutes 62 - 60 = 2, seconds 3725 - 3720 = 5, shown as 01:02:05.
			String hms = String.format(
					"%02d:%02d:%02d",
					TimeUnit.MILLISECONDS.toHours(millis),
					TimeUnit.MILLISECONDS.toMinutes(millis)
							- TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
									.toHours(millis)),
					TimeUnit.MILLISECONDS.toSeconds(millis)
							- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
									.toMinutes(millis)));
			bidtimer.setText("Time Remaining " + hms);
		}

	}
	/**
	 * Posts the portfolio id as JSON and, on success, appends each string of the returned array to
	 * deliverydatelist and rebinds the date spinner; an empty array only logs a message, leaving
	 * no dates to pick.
	 */
	private void initControl() {
		try {
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			// Each request builds its own client with the authorization header from the shared
			// helper; all three requests use the same 60 s timeout.
			client.addHeader("Authorization", Autherization.getAuth(context));
			JSONObject jsonParams = new JSONObject();
			jsonParams.put("portfolioid", portfolioid);
			StringEntity entity = new StringEntity(jsonParams.toString());
			entity.setContentType("application/json");
			client.setTimeout(60000);
			client.post(getBaseContext(), "https://exchange.example/webresources/BidDateService", entity, "application/json",
					new HeldResponseHandler() {
						@Override
						public void onSuccess(String response) {
							JSONArray array;
							try {
								array = new JSONArray(response);
								// Compared as raw text, so an empty array written with spaces
								// takes the other branch, where the loop simply adds nothing.
								if(response.equalsIgnoreCase("[]")){
									Log.d("response  ", "Cannot Bid, Try after some time");
								}else{
									for (int i = 0; i < array.length(); i++) {
										// Cast to String: an element that is not a JSON string
										// throws, which lands in the catch below and stops the
										// loop, keeping the dates already added.
										deliverydatelist.add((String) array.get(i));
									}
									displayportfolioanddate();
								}
							} catch (Exception e) {
								if (dialog != null)
									dialog.dismiss();
								Log.d("response  ", "Something went wrong at server end");
							}
							
						}
						@Override
						public void onFailure(int statusCode, Throwable error,
								String content) {
							if (dialog != null)
								dialog.dismiss();

							// Failure handling only logs; the status picks the message, with 404
							// and 500 singled out and every other status sharing the last one.
							if (statusCode == 404) {
								Log.d("response  ", "Requested resource not found");
							} else if (statusCode == 500) {
								Log.d("response  ", "Something went wrong at server end");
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
	 * Binds the date list to its spinner and sets a listener that, for each picked date, posts
	 * portfolio id, date and exchange and loads everything the rest of the screen needs for that
	 * date.
	 */
	private void displayportfolioanddate() {		
		
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_layout,deliverydatelist);

		dataAdapter
				.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
		createbidfirstdeliverydate.setAdapter(dataAdapter);
		createbidfirstdeliverydate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// Stored in a field because the submit handler sends it on as the delivery date.
				biddate=parent.getItemAtPosition(position).toString();
				try {
					AsyncHttpClient client = new AsyncHttpClient();
					RequestParams params = new RequestParams();
					client.addHeader("Authorization", Autherization.getAuth(context));
					JSONObject jsonParams = new JSONObject();
					jsonParams.put("portfolioid", portfolioid);
					jsonParams.put("biddate", biddate);
					jsonParams.put("exchange", Exchange);
					StringEntity entity = new StringEntity(jsonParams.toString());
					entity.setContentType("application/json");
					// A modal progress dialog covers the screen while the reply is pending;
					// displaydata or the failure handler dismisses it.
					dialog = ProgressDialog.show(CreateBid.this, "", "Loading...", true);
					dialog.show();
					client.setTimeout(60000);
					client.post(context, "https://exchange.example/webresources/NocAndLossList", entity, "application/json",
							new HeldResponseHandler() {

								@Override
								public void onSuccess(String response) {
									JSONObject obj;
									try {
										obj = new JSONObject(response);
										// getString throws when a key is absent, so a reply
										// missing any one of these fields skips the timer and
										// displaydata entirely and only logs.
										bidon = obj.getString("bidon");
										bid = obj.getString("bid");
										bidtype = obj.getString("bidtype");
										showmsg = obj.getString("showmsg");
										bidpermission = obj.getString("bidpermission");
										buystateloss = obj.getString("buystateloss");
										buyotherloss = obj.getString("buyotherloss");
										buypocloss = obj.getString("buypocloss");
										sellstateloss = obj.getString("sellstateloss");
										sellotherloss = obj.getString("sellotherloss");
										sellpocloss = obj.getString("sellpocloss");
										balance = obj.getString("balance");
										// Remaining time arrives as text and is parsed as
										// milliseconds below; yesterdaybid parses this same field
										// again to restart the countdown.
										remainingtime = obj.getString("remainingtime");
										bidmaxprice = obj.getString("bidmaxprice");
										linkedbid = obj.getString("linkedbid");
										maxnoofrows = obj.getString("maxnoofrows");
										buydiscomloss = obj.getString("buydiscomloss");
										selldiscomloss = obj.getString("selldiscomloss");
										stateapplicable=obj.getString("statelossapplicable");
										discomapplicable=obj.getString("discomlossapplicable");
										if(timer!=null)
										{
											timer.cancel();
										}
											// Restarts the countdown for the new date, ticking
											// every 1000 ms.
											timer = new TimerClass(Long.parseLong(remainingtime), 1000);
											timer.start();
											System.out.println("balance "+balance);
										// Both row lists arrive as JSON text inside string fields,
										// so each is parsed a second time into an array the submit
										// handler walks.
										bidDetailList=new JSONArray(obj.getString("bidlist"));
										nocDetailList=new JSONArray(obj.getString("noclist"));
										displaydata();
									} catch (Exception e) {
										Log.d("response  ", "Something went wrong at server end"+e);
									}
								}

								@Override
								public void onFailure(int statusCode, Throwable error,
										String content) {
									if (dialog != null)
										dialog.dismiss();

									if (statusCode == 404) {
										Log.d("response  ", "Requested resource not found");
									} else if (statusCode == 500) {
										Log.d("response  ", "Something went wrong at server end");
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
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	
	}
	/**
	 * Rows for the picked date, replaced on each date reply; each element is itself an array read
	 * by column index in the submit handler.
	 */
	JSONArray bidDetailList,nocDetailList;
	/**
	 * Turns the stored reply into choices: each server value becomes that single option or, for
	 * Both, a fixed list; e.g. bid Both gives Single and Block, bidtype Both gives Buy, Sell and
	 * Both, and bidon Both or EX-BUS gives EX-BUS and Regional Periphery.
	 */
	public void displaydata() {
		try {
			// Cleared first because a new date reuses these lists; without it, options from
			// earlier dates would pile up.
			bidlist.clear();
			bidtypelist.clear();
			bidonlist.clear();
			// Reset to the bare prefix so the balance appended below replaces, rather than
			// follows, the previous date's balance.
			viewbalance.setText("`");
			if(bid.equals("Both")){
				bidlist.add("Single");
				bidlist.add("Block");
			}
				else{
					bidlist.add(bid);
				}
			 if(bidtype.equals("Both")){
				 bidtypelist.add("Buy");
				 bidtypelist.add("Sell");
				 bidtypelist.add("Both");
			 }else{
				 bidtypelist.add(bidtype);
			 }
			if(bidon.equals("Both")||bidon.equals("EX-BUS")){
				bidonlist.add("EX-BUS");
				bidonlist.add("Regional Periphery");
			}
				else{
					bidonlist.add(bidon);
				}
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
					R.layout.spinner_layout,bidlist);

			dataAdapter
					.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
			createbidfirstbid.setAdapter(dataAdapter);
			
			ArrayAdapter<String> bidtypeAdapter = new ArrayAdapter<String>(this,
					R.layout.spinner_layout,bidtypelist);

			bidtypeAdapter
					.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
			
			
			
			createbidfirstbidtype.setAdapter(bidtypeAdapter);
			ArrayAdapter<String> bidonAdapter = new ArrayAdapter<String>(this,
					R.layout.spinner_layout,bidonlist);

			bidonAdapter
					.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
			createbidfirstbidon.setAdapter(bidonAdapter);
			System.out.println("bidpermission "+bidpermission);
			// An empty balance hides the three balance rows.
			if(balance.equals("")){
			balancelabellayout.setVisibility(View.INVISIBLE);
			balancelabelvaluelayout.setVisibility(View.INVISIBLE);
			balancemsglayout.setVisibility(View.INVISIBLE);
			}
			else{
				balancelabellayout.setVisibility(View.VISIBLE);
				balancelabelvaluelayout.setVisibility(View.VISIBLE);
				balancemsglayout.setVisibility(View.VISIBLE);
				viewbalance.setText(viewbalance.getText()+" "+balance);
			}
			createbidfirstshowmsg.setText("");
			if(!showmsg.equals("")){
				createbidfirstshowmsg.setText(showmsg);
			}
			// Permission is the text true, compared exactly; any other value keeps submit
			// disabled.
			if(bidpermission.equals("true")){
				next.setEnabled(true);
				displaybutton();
			}else{
				System.out.println("bidpermission in "+bidpermission+" show msg "+showmsg);
				next.setEnabled(false);
			}
		} catch (Exception e) {
			Log.d("ex   ", e.getMessage());
		}
		// Reached even when the try block fails, so the loading dialog closes either way.
		if (dialog != null)
			dialog.dismiss();
	}
	
	/**
	 * Fetches the previous bids, then installs the real submit handler, which reads the lists and
	 * quantum that fetch stores.
	 */
	public void displaybutton() {
		yesterdaybid();
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String selectedbid = (String) createbidfirstbid
						.getSelectedItem();
				String selectedbidtype = (String) createbidfirstbidtype
						.getSelectedItem();
				String selectedbidon = (String) createbidfirstbidon
						.getSelectedItem();
				Intent bidooption = null;
			
				// A stored list longer than two characters holds more than an empty array [], so
				// previous bids exist and CreateBidOption opens; with none stored yet, including
				// before the fetch replies, AddNewPerson opens instead.
				if(selectedbid.equals("Single")){
					if(yesterdayBidDetailList!=null){
						if(yesterdayBidDetailList.length()>2){
							bidooption=new Intent(context,CreateBidOption.class);
						}
						else{
							bidooption=new Intent(context,AddNewPerson.class);
						}
					}else{
						bidooption=new Intent(context,AddNewPerson.class);
					}
					bidooption.putExtra("yesterdayBidDetailList", yesterdayBidDetailList);
					if(quantum!=null){
						// Quantum is split on commas into buy and sell totals: 120,-80 sets buy
						// 120 and sell -80, a lone -80 sets only sell, a lone 120 only buy; any
						// other count of parts sets neither, and fields not set here keep their
						// value from an earlier press.
						String powers[] = quantum.split(",");
						  if(powers.length==2){
							  sumofpowers=powers[0];
							  sumofsellpowers=powers[1];
						  }
						  else if(powers.length==1)
						  {
							  if(powers[0].contains("-")) {
								  sumofsellpowers=powers[0];
							  }
							  else{
								  sumofpowers=powers[0];
							  }
						  }

					}
					
				}
				
				// Same choice and split as above, using the block list and block quantum.
				if(selectedbid.equals("Block")){
					if(yesterdayBlockBidDetailList!=null){
						if(yesterdayBlockBidDetailList.length()>2){
							bidooption=new Intent(context,CreateBidOption.class);
						}
						else{
							bidooption=new Intent(context,AddNewPerson.class);
						}
					}else{
						bidooption=new Intent(context,AddNewPerson.class);
					}
					bidooption.putExtra("yesterdayBidDetailList", yesterdayBlockBidDetailList);
					if(blockQuantum!=null){
						String powers[] = blockQuantum.split(",");
						if(powers.length==2){
							  sumofpowers=powers[0];
							  sumofsellpowers=powers[1];
						  }
						  else if(powers.length==1)
						  {
							  if(powers[0].contains("-")) {
								  sumofsellpowers=powers[0];
							  }
							  else{
								  sumofpowers=powers[0];
							  }
						  }
					}
				}
				// Everything the next screen needs travels as string extras, including the raw
				// loss figures and the state and discom loss flags.
				bidooption.putExtra("maxprice", bidmaxprice);
				bidooption.putExtra("exchange",Exchange);
				bidooption.putExtra("linkedbid", linkedbid );
				bidooption.putExtra("maxnorows", maxnoofrows);
				bidooption.putExtra("bid", selectedbid);
				bidooption.putExtra("bidtype", selectedbidtype);
				bidooption.putExtra("bidon", selectedbidon);
				bidooption.putExtra("portfolioname", portfolioname);
				bidooption.putExtra("buystateloss", buystateloss);
				bidooption.putExtra("buyotherloss",buyotherloss);
				bidooption.putExtra("buypocloss", buypocloss);
				bidooption.putExtra("sellstateloss", sellstateloss);
				bidooption.putExtra("sellotherloss", sellotherloss);
				bidooption.putExtra("sellpocloss", sellpocloss);
				bidooption.putExtra("portfolioid", portfolioid);
				bidooption.putExtra("portfolioname",portfolioname);
				bidooption.putExtra("deliverydate", biddate);
				bidooption.putExtra("sumofpowers",sumofpowers);
				bidooption.putExtra("sumofsellpowers", sumofsellpowers);
				bidooption.putExtra("millis",String.valueOf(millis));
				bidooption.putExtra("buydiscomloss",buydiscomloss);
				bidooption.putExtra("selldiscomloss",selldiscomloss);
				bidooption.putExtra("stateapplicable", stateapplicable);
				bidooption.putExtra("discomapplicable", discomapplicable);
				// Built afresh on each press, so pressing again or after another date adds no copies.
				noclists.clear(); buybidlists.clear(); sellbidlists.clear();
				// Each noc row is an array whose columns 8, 9, 10 and 5, in that order, build one
				// NocDetailsModal; a row that fails to read is logged and skipped while the rest
				// still go through.
				for(int i=0;i<nocDetailList.length();i++){
					try {
						JSONArray dataaray = (JSONArray) nocDetailList.get(i);
						noclists.add(new NocDetailsModal(dataaray.getString(8),dataaray.getString(9),
								dataaray.getString(10),dataaray.getString(5)));
					} catch (JSONException e) {
						System.out.println("ex1  "+e);
					}
				}
				try{
					Bundle nocBundle=new Bundle();
					nocBundle.putParcelableArrayList("noclists",noclists);
					bidooption.putExtras(nocBundle);
				}
				catch(Exception e)
				{
					System.out.println("ex  "+e);
				}
				// Rows are split by the sign of column 4: above zero goes to buy, below zero to
				// sell, exactly zero to neither. Columns 0 and 1 are joined with a colon, as are 2
				// and 3, e.g. 10 and 15 give 10:15.
				for(int i=0;i<bidDetailList.length();i++){
					try {
						JSONArray dataaray = (JSONArray) bidDetailList.get(i);
							if(Float.parseFloat(dataaray.getString(4))>0){
								buybidlists.add(new BidDetailsModal(dataaray.getString(0)+":"+dataaray.getString(1),
										dataaray.getString(2)+":"+dataaray.getString(3),dataaray.getString(4),dataaray.getString(5)));
							}
							if(Float.parseFloat(dataaray.getString(4))<0){
								sellbidlists.add(new BidDetailsModal
										(dataaray.getString(0)+":"+dataaray.getString(1),
												dataaray.getString(2)+":"+dataaray.getString(3),
												dataaray.getString(4),dataaray.getString(5)));
							}
					} catch (JSONException e) {
						System.out.println("ex2  "+e);
					}
				}
				try{
					// Each list goes into its own bundle merged into the intent's extras under its
					// own key, so the three lists sit side by side.
					Bundle buyBundle=new Bundle();
					buyBundle.putParcelableArrayList("buybidlists",buybidlists);
					bidooption.putExtras(buyBundle);
					Bundle sellBundle=new Bundle();
					sellBundle.putParcelableArrayList("sellbidlists",sellbidlists);
					bidooption.putExtras(sellBundle);
				}
				catch(Exception e)
				{
					
				}
				// Started with request code 1.
				startActivityForResult(bidooption,1);
			}
		});
		if (dialog != null)
			dialog.dismiss();
		tl.addView(tr, new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,
				TableLayout.LayoutParams.WRAP_CONTENT));
	
	}
	/**
	 * Set from the date's reply; yesterdaybid reads it to restart the countdown, so it must run
	 * after a date reply has filled it, as it does when called from displaydata.
	 */
	String remainingtime;
	/**
	 * Posts the portfolio id and the bid spinner's current choice and, on success, stores the
	 * previous bid lists and quantum for single and block bids and re-enables submit.
	 */
	public void yesterdaybid() {
		// Read right after displaydata set the adapter, so this is the spinner's selection at that
		// moment, not a later choice by the user.
		String selectedbid = (String) createbidfirstbid.getSelectedItem();
		try {
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			client.addHeader("Authorization", Autherization.getAuth(context));
			JSONObject jsonParams = new JSONObject();
			jsonParams.put("portfolioid", portfolioid);
			jsonParams.put("bidtype", selectedbid);
			StringEntity entity = new StringEntity(jsonParams.toString());
			entity.setContentType("application/json");
			client.setTimeout(60000);
			client.post(context, "https://exchange.example/webresources/YesterdayBidDetailsList", entity, "application/json",
					new HeldResponseHandler() {

						@Override
						public void onSuccess(String response) {
							JSONObject obj;
							try {
								obj = new JSONObject(response);
								if(timer!=null){
								timer.cancel();
								}
								// Restarts from the date reply's full remaining time rather than
								// continuing where the running countdown was.
								timer = new TimerClass(
										Long.parseLong(remainingtime), 1000);
								timer.start();
								// Kept as raw JSON text; the submit handler only checks its length
								// and forwards it.
								yesterdayBidDetailList=obj.getString("bidlist");
								quantum=obj.getString("quantum");
								yesterdayBlockBidDetailList=obj.getString("blockBidList");
								blockQuantum=obj.getString("blockquantum");
								next.setEnabled(true);
								} catch (Exception e) {
								Log.d("response  ", "Something went wrong at server end"+e);
							}
						}
						@Override
						public void onFailure(int statusCode, Throwable error,
								String content) {
							if (dialog != null)
								dialog.dismiss();

							if (statusCode == 404) {
								Log.d("response  ", "Requested resource not found");
							} else if (statusCode == 500) {
								Log.d("response  ", "Something went wrong at server end");
							} else {
								Log.d("response  ",
										"Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]");
							}
						}
					}
			);
		} catch (Exception e) {
			Log.d("response  ", "Something went wrong at server end");
		}
		// Enables submit at once, before the reply arrives, so an early press finds no previous
		// lists stored.
		next.setEnabled(true);
			if (dialog != null)
			dialog.dismiss();
	}


	
	/**
	 * Any menu item stops the countdown and closes the screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(timer!=null){
			timer.cancel();
		}
		finish();
		return true;
	}
	/**
	 * Cancels the countdown after the default back handling so its ticks stop writing to bidtimer
	 * once the screen is closed.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if(timer!=null){
			timer.cancel();
		}
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	
}
