/*
 * Shows the bid history for the stored company on one exchange as a list, with an optional
 * delivery-date filter. Each time the screen resumes, initportfolio posts the company id and
 * exchange to the portfolio service; its reply feeds initControl, which posts the joined portfolio
 * ids to the bid history service, and that reply reaches displaydata. displaydata turns each bid
 * into a string map keyed by the KEY_ constants, keeps only bids inside the static
 * Constant.fromDate/toDate range when both are set, and hands the maps to BidHistoryDataAdapter.
 * The create button, filter icon and row taps open other screens, passing the exchange along.
 */
package com.tormenix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tormenix.custom.views.ProgressHUD;
import com.common.Autherization;
import com.loopj.android.http.AsyncHttpClient;
import com.tormenix.webservices.HeldResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BidHistory extends Activity {
	static final String KEY_SONG = "song";

	/**
	 * Keys for the string maps built here; BidHistoryDataAdapter reads bid rows by the same
	 * constants, so a renamed key must match on both sides. KEY_ID, KEY_TITLE, KEY_ARTIST and
	 * KEY_DURATION are filled from portfolio rows in Portfoliodata.
	 */
	public static final String KEY_ID = "id";
	public static final String KEY_TITLE = "title";
	public static final String KEY_ARTIST = "artist";
	public static final String KEY_DELIVERYDATE = "deliverydate";
	public static final String KEY_BIDQUANTUM = "bidquantum";
	public static final String KEY_BIDTYPE = "bidtype";
	public static final String KEY_BID = "bid";
	public static final String KEY_DOWNLOAD = "download";
	public static final String KEY_BIDID = "bidmasterid";
	public static final String KEY_DURATION = "duration";
	public static final String KEY_RECQUANTUM = "recquantum";
	public static final String KEY_MODIFYBID = "modifybid";
	public static final String KEY_PORTFOLIOID = "portfolioid";
	public static final String name = "nameKey";
	public static final String passk = "passwordKey";
	/**
	 * Name of the private preferences file from which initportfolio reads compmasterid.
	 */
	public static final String MyPREFERENCES = "MyPrefs";
	ListView list;
	ProgressHUD mProgressHUD;
	SharedPreferences sharedpreferences;
	ImageView imageBack, imageFilter;
	Button buttonCreateBid;
	/**
	 * Exchange from the launching intent; it goes into the portfolio request and is forwarded to
	 * every screen opened from here. It stays null if the intent has no "exchange" extra.
	 */
	String Exchange;
	TextView textNDF;
	/**
	 * Rows currently shown, replaced on each displaydata call; the item click handler indexes it
	 * by row id.
	 */
	ArrayList<HashMap<String, String>> bidList;
	Context context;

	BidHistoryDataAdapter adapter;
	/**
	 * Raw JSON replies: bidsList from the bid history service, portfolioList from the portfolio
	 * service, which initControl needs before it can build its request.
	 */
	JSONArray bidsList = null;
	JSONArray portfolioList = null;
	final ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
	private String portfolioid;
	private String fromdate1;
	private String todate1;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bid_history);
		// Base context used to build the Authorization header in both requests.
		context = getBaseContext();
		imageBack = (ImageView) findViewById(R.id.imageBack);
		imageFilter = (ImageView) findViewById(R.id.imageFilter);
		buttonCreateBid = (Button) findViewById(R.id.buttonCreateBid);
		textNDF = (TextView) findViewById(R.id.textNDF);
		// The layout is shared with the Invoices screen, whose portfolio and date controls stay hidden here.
		for (int id : new int[] {R.id.spinnerPortfolio, R.id.fromdate, R.id.todate, R.id.btnSubmit}) {
			findViewById(id).setVisibility(View.GONE);
		}

		// Read before onResume runs, since the portfolio request sends the exchange.
		Intent intent = getIntent();
		if (intent != null) {
			Exchange = intent.getStringExtra("exchange");
		}

		imageBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}
		});

		buttonCreateBid.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the portfolio screen in create-bid mode, carrying the same exchange.
				Intent intent = new Intent(BidHistory.this,
						PortfolioProfile.class);
				intent.putExtra("isCreateBid", true);

				intent.putExtra("exchange", Exchange);

				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});
		
		
		imageFilter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BidHistory.this,
						BidManagmentFilterActivity.class);
				
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
		});

		// onResume, which follows, loads the portfolios and bids; a second load here left its HUD up.
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every return to the screen, so dates written to Constant by the filter screen
		// take effect as soon as it closes.
		initportfolio();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Replaces the default exit with the slide-back animation used by the back icon.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		  super.onOptionsItemSelected(item);
		  if (item.getItemId() == R.id.phone) {
		   Toast.makeText(this, "You selected Phone", Toast.LENGTH_SHORT)
		     .show();
		  }
		  // Returns true for every item, so the selection is always treated as handled.
		  return true;
		 
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	/**
	 * Joins the portfolioId of each portfolio row into one string of quoted ids, so rows P1 and P2
	 * give "P1","P2", and posts it as the portfolioList value of a JSON body. It must run after
	 * portfolioList holds the portfolio reply; the answer is parsed into bidsList and rendered by
	 * displaydata.
	 */
	private void initControl() {
		String portfolioList = "";
		try {
			for (int i = 0; i < this.portfolioList.length(); i++) {
				JSONObject row = (JSONObject) this.portfolioList.get(i);
				if (i == 0) {
					// The first id has no leading comma; each later one is prefixed with one.
					portfolioList = "\"" + row.optString("portfolioId") + "\"";
				} else {
					portfolioList = portfolioList + "," + "\""
							+ row.optString("portfolioId") + "\"";
				}
			}

			System.out.println("portfoliolist " + portfolioList);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {

			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Authorization", Autherization.getAuth(context));
			JSONObject json = new JSONObject();
			// The ids travel as a single JSON string value, not as a JSON array.
			json.put("portfolioList", portfolioList);

			StringEntity entity = new StringEntity(json.toString());
			entity.setContentType("application/json");

			// Allows up to 60000 ms, that is 60 seconds, before the request fails.
			client.setTimeout(60000);
			client.post(this.getBaseContext(), "https://exchange.example/webresources/BidHistoryList",
					entity, "application/json",
					new HeldResponseHandler() {
						@Override
						@Deprecated
						public void onSuccess(String responseBody) {
							try {

								System.out.println("response  ");

								// A body that is not a JSON array throws here, skips displaydata
								// and only dismisses the HUD, so the list keeps whatever it showed
								// before.
								bidsList = new JSONArray(responseBody);

								displaydata();

							} catch (Exception ex) {
								if (mProgressHUD != null) {
									mProgressHUD.dismiss();
								}
								Log.d("ex   ", ex.getMessage());
							}
						}

						@Override
						@Deprecated
						public void onFailure(int statusCode, Throwable error,
								String content) {
							if (mProgressHUD != null) {
								mProgressHUD.dismiss();
							}
							// Failures are only logged by status code; the user sees the HUD close
							// and no message.
							if (statusCode == 404) {
								Log.d("response  ", "Requested resource not found");
							} else if (statusCode == 500) {
								Log.d("response  ",
										"Something went wrong at server end");
							} else {
								Log.d("response  ",
										"Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is notup and running]");
							}
						}
					});
		} catch (Exception ex) {
			if (mProgressHUD != null) {
				mProgressHUD.dismiss();
			}
			Log.d("response  ", "Something went wrong at server end");
		}
	}

	/**
	 * Shows the loading HUD and posts the stored compmasterid as userid, plus the exchange, to the
	 * portfolio service. On success the array goes into portfolioList, passes through
	 * Portfoliodata, and initControl starts the dependent bid request.
	 */
	private void initportfolio() {
		
		// Each call replaces the HUD field, so later dismiss calls act on the newest HUD.
		mProgressHUD = ProgressHUD.show(BidHistory.this, "Loading", true, true);
		sharedpreferences = getApplication().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		String useridNew = sharedpreferences.getString("compmasterid", null);
		try {

			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			client.addHeader("Authorization", Autherization.getAuth(context));
			JSONObject json = new JSONObject();
			json.put("userid", useridNew);
			json.put("exchange", Exchange);
			StringEntity entity = new StringEntity(json.toString());
			entity.setContentType("application/json");

			client.setTimeout(60000);
			Log.d("in port  ", "before");
			client.post(this.getBaseContext(), "https://exchange.example/webresources/PortfolioList",
					entity, "application/json",
					new HeldResponseHandler() {
						@Override
						@Deprecated
						public void onSuccess(String responseBody) {
							try {

								System.out.println("Portfolio==="
										+ responseBody);

								portfolioList = new JSONArray(responseBody);
								Portfoliodata();

								initControl();

								// Runs while the bid request started by initControl is still
								// pending, since the client's post returns before the reply
								// arrives; displaydata dismisses again when the bids come in.
								mProgressHUD.dismiss();
							} catch (Exception ex) {
								mProgressHUD.dismiss();
								Log.d("ex   ", ex.getMessage());
							}
							mProgressHUD.dismiss();
						}

						@Override
						@Deprecated
						public void onFailure(int statusCode, Throwable error,
								String content) {
							mProgressHUD.dismiss();
							
							if (statusCode == 404) {
								Log.d("response  ", "Requested resource not found");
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

	/**
	 * Rebuilds bidList from bidsList and attaches a new adapter. With both Constant dates set, a
	 * bid is kept only when its delivery date is on or between them; with either date null every
	 * bid is kept. A missing JSON field ends the loop through a catch, and bids added before it
	 * are still shown.
	 */
	public void displaydata() {

		bidList = new ArrayList<HashMap<String, String>>();

		int size = this.bidsList.length();
		JSONObject row = null;
		try {

			for (int i = 0; i < size; i++) {
				row = (JSONObject) this.bidsList.get(i);
				HashMap<String, String> map = new HashMap<String, String>();
				String datestr = row.getString("deliverydate");

				// Delivery dates arrive as dd-MM-yyyy and parse to midnight of that day; a date
				// that fails to parse leaves delDate null.
				SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
				Date delDate = null;
				try {
					delDate = formatter.parse(datestr);
					System.out.println(delDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// Both bounds are inclusive: compareTo >= 0 keeps a bid on the From date and <= 0
				// keeps one on the To date.
				if (Constant.fromDate != null && Constant.toDate != null) {
					if (delDate.compareTo(Constant.fromDate) >= 0
							&& delDate.compareTo(Constant.toDate) <= 0) {
						map.put(BidHistory.KEY_PORTFOLIOID,
								row.getString("portfolioid"));

						map.put(BidHistory.KEY_DELIVERYDATE,
								row.getString("deliverydate"));
						map.put(BidHistory.KEY_DOWNLOAD,
								row.getString("download"));

						// Quantum Condition
						String[] quntm = row.getString("quantum").split(",");
						String quantum = "0";
						if (row.getString("bidtype").equals("Buy")&& quntm.length == 2) {
							quantum = quntm[0];
						} else if (row.getString("bidtype").equals("Sell")&& quntm.length == 2) {
							quantum = quntm[1];
						} else if (row.getString("bidtype").equals("Both")&& quntm.length == 2) {
							quantum = quntm[0] + ", " + quntm[1];
						}
						if (row.getString("bidtype").equals("Buy")
								&& quntm.length == 1) {
							quantum = quntm[0];
						} else if (row.getString("bidtype").equals("Sell")
								&& quntm.length == 1) {
							quantum = quntm[0];
						}

						map.put(BidHistory.KEY_BIDQUANTUM, quantum);
						// The type column shows bid type and bid kind joined by a slash, such as
						// Buy/Block.
						map.put(BidHistory.KEY_BIDTYPE,
								row.getString("bidtype")+"/"+row.getString("bid"));
						// The bid kind is also stored alone because the adapter picks the row
						// background from it.
						map.put(BidHistory.KEY_BID, row.getString("bid"));
						// Quantum Condition end
						map.put(BidHistory.KEY_BIDID,
								row.getString("bidmasterid"));

						bidList.add(map);

					}
				} else {
					// Same mapping as the filtered branch, applied to every bid when no complete
					// date range is set.
					map.put(BidHistory.KEY_PORTFOLIOID,
							row.getString("portfolioid"));

					map.put(BidHistory.KEY_DELIVERYDATE,
							row.getString("deliverydate"));
					map.put(BidHistory.KEY_DOWNLOAD, row.getString("download"));

					// Quantum Condition
					String[] quntm = row.getString("quantum").split(",");
					String quantum = "0";
					if (row.getString("bidtype").equals("Buy")
							&& quntm.length == 2) {
						quantum = quntm[0];
					} else if (row.getString("bidtype").equals("Sell")
							&& quntm.length == 2) {
						quantum = quntm[1];
					} else if (row.getString("bidtype").equals("Both")
							&& quntm.length == 2) {
						quantum = quntm[0] + ", " + quntm[1];
					}
					if (row.getString("bidtype").equals("Buy")
							&& quntm.length == 1) {
						quantum = quntm[0];
					} else if (row.getString("bidtype").equals("Sell")
							&& quntm.length == 1) {
						quantum = quntm[0];
					}

					map.put(BidHistory.KEY_BIDQUANTUM, quantum);
					map.put(BidHistory.KEY_BIDTYPE,
							row.getString("bidtype")+"/"+row.getString("bid"));
					map.put(BidHistory.KEY_BID, row.getString("bid"));
					// Quantum Condition end
					map.put(BidHistory.KEY_BIDID, row.getString("bidmasterid"));

					bidList.add(map);
				}

			}
			if (mProgressHUD != null) {
				mProgressHUD.dismiss();
			}

		} catch (JSONException e) {

			if (mProgressHUD != null) {
				mProgressHUD.dismiss();
			}
			System.out.println("ex " + e);
		} catch (Exception ex) {
			if (mProgressHUD != null) {
				mProgressHUD.dismiss();
			}
			System.out.println("ex in no  " + ex);

		}
		list = (ListView) findViewById(R.id.list);
		final Activity bhactivity = this;
		
		// The no-data text also shows when bids exist but none fall inside the date range.
		if (bidList.size() > 0) {
			textNDF.setVisibility(View.GONE);

		} else {
			textNDF.setVisibility(View.VISIBLE);

		}

		// A fresh adapter over the new list replaces the old one on every reload.
		adapter = new BidHistoryDataAdapter(bhactivity, bidList);

		list.setAdapter(adapter);

		// Click event for single list row
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// id equals the position because the adapter's getItemId returns the position, so
				// it indexes bidList directly.
				HashMap<String, String> clickedBid = bidList.get((int) id);
				Intent intent = new Intent(bhactivity, BidDetails.class);
				intent.putExtra(KEY_BIDID, clickedBid.get(KEY_BIDID));
				// The row's download status is passed to the details screen under the bidmodify
				// extra.
				intent.putExtra("bidmodify", clickedBid.get(KEY_DOWNLOAD));

				intent.putExtra("exchange", Exchange);
				
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		int orientation = newConfig.orientation;

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

		}
	}

	public void showBidHistoryDetails(View view) {
		System.out.println("test 4");
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		// Stores the raw bid reply as text only once one has arrived; the other three values are
		// stored even when null.
		if (bidsList != null) {
			savedInstanceState.putSerializable("bidsList",
					this.bidsList.toString());
		}
		savedInstanceState.putSerializable("portfolioid", this.portfolioid);
		savedInstanceState.putSerializable("fromdate1", this.fromdate1);
		savedInstanceState.putSerializable("todate1", this.todate1);
		savedInstanceState
				.putString("message", "This is my message to be reloaded");

	}

	/**
	 * Reads the master id, code, name and joining date of each portfolio row into a map per row;
	 * any exception, such as a missing field, ends the loop and is dropped without a log.
	 */
	public void Portfoliodata() {

		try {

			int size = portfolioList.length();
			JSONObject row = null;
			
			for (int i = 0; i < size; i++) {
				row = (JSONObject) portfolioList.get(i);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(KEY_ID, row.getString("portfolioMasterId"));
				map.put(KEY_TITLE, row.getString("portfolioId"));
				map.put(KEY_ARTIST, row.getString("portfolioName"));
				map.put(KEY_DURATION, row.getString("joiningDate"));
			}

		} catch (Exception ex) {

		}
	}
}
