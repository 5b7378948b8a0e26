/*
 * Fetches the signed-in company's portfolios for one exchange and lists them; tapping a row opens
 * TamInvoiceList for that portfolio. onCreate reads the exchange extra and calls initControl,
 * which posts the stored compmasterid and the exchange and keeps the returned array in
 * portfolioList. displaydata turns each element into a string map keyed by the KEY_ constants and
 * hands the rows to LazyAdapter. Its click listener passes the tapped row's values on as extras.
 */
package com.tormenix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.tormenix.custom.views.ProgressHUD;
import com.common.Autherization;
import com.loopj.android.http.AsyncHttpClient;
import com.tormenix.webservices.HeldResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class TamPortfolioProfile extends AppCompatActivity {

	LazyAdapter adapter;
	/**
	 * Preference file name; initControl reads compmasterid from it.
	 */
	public static final String MyPREFERENCES = "MyPrefs";
	public static final String name = "nameKey";
	public static final String passk = "passwordKey";
	String Exchnage;
	/**
	 * Row map keys, also used by onItemClick to read values back. KEY_ID holds the master id,
	 * KEY_TITLE the portfolio id, KEY_ARTIST the name and KEY_DURATION the joining date.
	 */
	public static final String KEY_ID = "id";
	public static final String KEY_TITLE = "title";
	public static final String KEY_ARTIST = "artist";
	public static final String KEY_DURATION = "duration";
	public static final String KEY_THUMB_URL = "thumb_url";
	static final String KEY_SONG = "song";
	SharedPreferences sharedpreferences;
	/**
	 * Filled by displaydata and read by the click listener, so both must see the same list.
	 */
	final ArrayList<HashMap<String, String>> portfolioRows = new ArrayList<HashMap<String, String>>();
	JSONArray portfolioList = null;
	HashMap<String, String> map;
	ImageView imageBack;
	ListView list;
	ProgressHUD mProgressHUD;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tam_portfolio_profile);

		context = getBaseContext();
		Intent	intent = getIntent();
		if (intent != null) {


			Exchnage = intent.getStringExtra("exchange");
		}

		imageBack=(ImageView) findViewById(R.id.imageBack);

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
		super.onBackPressed();

		finish();

		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private void initControl() {

		mProgressHUD = ProgressHUD.show(TamPortfolioProfile.this, "Loading", true, true);
		sharedpreferences = getApplication().getSharedPreferences(MyPREFERENCES,
				Context.MODE_PRIVATE);
		// null when the preference is absent. put then drops the userid key from the body.
		final String compmasterid=sharedpreferences.getString("compmasterid", null);
		try {

			AsyncHttpClient client = new AsyncHttpClient();
			new RequestParams();

			final String auth = Autherization.getAuth(context);
			client.addHeader("Authorization", auth);
			JSONObject jsonParams = new JSONObject();
			jsonParams.put("userid", compmasterid);
			jsonParams.put("exchange", Exchnage);

			StringEntity entity = new StringEntity(jsonParams.toString());
			entity.setContentType("application/json");
			client.setTimeout(60000);
			Log.d("in port  ", "before");

			client.post(getBaseContext(), "https://api.example/webresources/PortfolioList", entity, "application/json",
					new HeldResponseHandler() {
						@Override
						public void onSuccess(String response) {
							try
							{
								System.out.println("Portfolio===" + response);

								// The whole body is parsed as an array. A non-array response
								// throws, and the catch dismisses the HUD without showing a list.
								portfolioList = new JSONArray(response);
								// Called before dismiss, so the list is in place when the HUD
								// disappears.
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


	public void displaydata(){
		try
	{
		// Appends to portfolioRows. displaydata runs once per creation, so rows are not repeated.
		int total=	portfolioList.length();
		for (int i = 0; i < total; i++) {
			JSONObject portfolio = (JSONObject) portfolioList
					.get(i);
			// getString throws when a key is missing. The empty catch swallows that error, so no
			// adapter is set, though rows read before the failing element stay in portfolioRows.
			String masterportfolioid=portfolio.getString("portfolioMasterId");
			String portfolioid=portfolio.getString("portfolioId");
			String portfolioname=portfolio.getString("portfolioName");
			String portfoliojoiningDate =portfolio.getString("joiningDate");

			HashMap<String, String> map = new HashMap<String, String>();

			map.put(KEY_ID, masterportfolioid);
			map.put(KEY_TITLE, portfolioid);
			map.put(KEY_ARTIST, portfolioname);
			map.put(KEY_DURATION, portfoliojoiningDate);

			portfolioRows.add(map);
		}
		list = (ListView) findViewById(R.id.list);
		adapter = new LazyAdapter(this, portfolioRows);

		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The item id is cast to an index into portfolioRows, so this depends on
				// LazyAdapter returning ids equal to row positions.
				HashMap<String, String> row = portfolioRows.get((int) id);

				Intent in = new Intent(TamPortfolioProfile.this,
						TamInvoiceList.class);
				// These extra names are the ones TamInvoiceList reads in onCreate. exchange is
				// passed through unchanged.
				in.putExtra("portfoliomasterid", row.get(KEY_ID));
				in.putExtra("portfolioid", row.get(KEY_TITLE) );
				in.putExtra("portfolioname", row.get(KEY_ARTIST) );
				in.putExtra("exchange", Exchnage);
				startActivity(in);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

			}
		});
	} catch (Exception ex) {
			}

	}



}
