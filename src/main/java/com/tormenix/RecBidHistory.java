/*
 * Shows the bids of the company whose id is kept in shared preferences, for one exchange. Each
 * time the screen starts or resumes, initportfolio posts that id and the exchange to fetch
 * portfolios. On success initControl joins the portfolio ids and posts them to fetch bids, and
 * displaydata turns the returned JSON into row maps for the list. The date range set on the filter
 * screen lives in the static Constant fields and is applied only while rows are built, so
 * returning from that screen reloads and refilters. A single ProgressHUD field is shared by both
 * requests and replaced at the start of each.
 */
package com.tormenix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormenix.custom.views.ProgressHUD;
import com.tormenix.webservices.RecBidHistoryAdapter;
import com.common.Autherization;
import com.loopj.android.http.AsyncHttpClient;
import com.tormenix.webservices.HeldResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecBidHistory extends AppCompatActivity {
    /**
     * Taken from the launching intent's "exchange" extra and null when absent. It is sent to the
     * portfolio request and forwarded to the create-bid screen.
     */
    String Exchange;
    RecBidHistoryAdapter adapter;
    Button buttonCreateBid;
    Context context;
    ImageView imageBack, imageFilter;
    /**
     * Rows shown in the list, rebuilt from bidsList on every displaydata call; the item click
     * handler reads them by item id.
     */
    ArrayList<HashMap<String, String>> bidList;
    ListView list;
    /**
     * Keys of each row map built in displaydata and handed to RecBidHistoryAdapter; the click
     * handler reads KEY_BIDID and KEY_PORTFOLIOID from them.
     */
    public static final String KEY_PORTFOLIOID = "portfolioid";
    public static final String KEY_DELIVERYDATE = "deliverydate";
    public static final String KEY_BIDQUANTUM = "bidquantum";
    public static final String KEY_BIDTYPE = "bidtype";
    static final String KEY_SONG = "song";
    public static final String KEY_BID = "bid";
    public static final String KEY_RECQUANTUM = "recquantum";
    public static final String KEY_BIDBS = "type";
    public static final String KEY_BIDID = "bidmasterid";
    public static final String KEY_MODIFYBID = "modifybid";
    public static final String KEY_DOWNLOAD = "download";
    public static final String KEY_Exchange = "exchange";

    /**
     * Raw JSON arrays from the two requests: portfolioList feeds initControl, and bidsList feeds
     * displaydata and is saved with the instance state.
     */
    JSONArray bidsList = null, portfolioList = null;
    /**
     * Shared by both requests; each loader dismisses the current one before showing a new one, so
     * a second show does not stack on the first.
     */
    ProgressHUD mProgressHUD;
    private String fromdate1, todate1, portfolioid;
    TextView textNDF;
    SharedPreferences sharedpreferences;
    /**
     * Name of the shared preferences file that initportfolio reads the company id from.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String name = "nameKey";
    public static final String passk = "passwordKey";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rec_bid_history);

        // Used to build the Authorization header for both requests.
        context = getBaseContext();
        imageBack = (ImageView) findViewById(R.id.imageBack);
        imageFilter = (ImageView) findViewById(R.id.imageFilter);
        buttonCreateBid = (Button) findViewById(R.id.buttonCreateBid);
        textNDF = (TextView) findViewById(R.id.textNDF);
        Intent intent=getIntent();
        if (intent!=null)
        {
            Exchange=intent.getStringExtra("exchange");
        }
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen with the left-to-right slide, the reverse of the slide used
                // when opening screens from here.
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });


        buttonCreateBid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecBidHistory.this, RecPortfolioProfile.class);
                // Opens the portfolio screen with isCreateBid set and the same exchange this
                // screen was given.
                intent.putExtra("isCreateBid", true);
                intent.putExtra("exchange",Exchange);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        imageFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter screen edits the static Constant filter, and this screen picks the
                // change up in onResume.
                Intent intent = new Intent(RecBidHistory.this, RecBidManagFilter.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        initportfolio();

    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs after onCreate on first launch and after every return, for example from the filter
        // screen, so the list reflects the current Constant dates; the dismiss at the top of
        // initportfolio closes the HUD from the earlier call.
        initportfolio();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
        // Replaces the default exit animation with the left-to-right slide.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Always reports the item as handled; only the phone item has an action, a short toast.
        switch (item.getItemId()) {
            case R.id.phone:
                Toast.makeText(RecBidHistory.this, "You selected Phone", Toast.LENGTH_SHORT).show();

        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /*
    * builds the comma separated portfolio id list and requests the bid list
    * */
    private void initControl() {
        // Join example: portfolios with ids 12, 7 and 30 give "12,7,30"; an empty array gives ""
        // and the request is still sent.
        String portfolioIds = "";
        try {
            // initControl is only called after portfolioList has been parsed, so it is not null
            // here.
            for (int i = 0; i < portfolioList.length(); i++) {
                JSONObject row = (JSONObject) portfolioList.get(i);
                if (i == 0) {
                    portfolioIds = portfolioIds + row.optString("portfolioId");
                } else {
                    portfolioIds = portfolioIds + "," + row.optString("portfolioId");
                }
            }
            System.out.println("portfoliolist " + portfolioIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("Authorization", Autherization.getAuth(context));
            JSONObject jsonParams = new JSONObject();
            // The ids go in as one comma-separated string value, not as a JSON array.
            jsonParams.put("portfolioList", portfolioIds);
            StringEntity entity = new StringEntity(jsonParams.toString());
            entity.setContentType("application/json");
            // The timeout is in milliseconds, so 60 seconds.
            client.setTimeout(60000);

            // This reassigns the shared mProgressHUD field, so later dismiss() calls in this
            // request's handlers act on this instance; the portfolio handler closes its own.
            if (mProgressHUD != null) mProgressHUD.dismiss();
            mProgressHUD = ProgressHUD.show(RecBidHistory.this, "Loading", true,
                    true);
            client.post(getBaseContext(),
                   "https://trading.example/webresources/GetRecBidListService"
                    , entity, "application/json",
                    new HeldResponseHandler() {

                        @Override
                        public void onSuccess(String response) {
                            try {
                                System.out.println("response" + response);

                                // Throws if the body is not a JSON array; the catch then closes
                                // the HUD, and the list keeps the rows it already had.
                                bidsList = new JSONArray(response);
                                displaydata();

                            } catch (Exception e) {
                                if (mProgressHUD != null) {
                                    mProgressHUD.dismiss();
                                }
                                Log.d("ex   ", e.getMessage());
                            }

                        }

                        @Override
                        public void onFailure(int statusCode, Throwable error,
                                              String content) {
                            // Failures are only logged, and the list is left as it was; 404 and
                            // 500 get their own messages and every other code gets the generic
                            // one.
                            if (mProgressHUD != null) {
                                mProgressHUD.dismiss();
                            }
                            if (statusCode == 404) {
                                Log.d("response  ", "Requested resource not found");
                            } else if (statusCode == 500) {
                                Log.d("response  ", "Something went wrong at server end");
                            } else {
                                Log.d("response  ", "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not"
                                                + "up and running]");
                            }
                        }
                    });
        } catch (Exception e) {
            // Reached if building the JSON body or the entity throws, before any request goes out.
            if (mProgressHUD != null) {
                mProgressHUD.dismiss();
            }
            Log.d("response  ", "Something went wrong at server end");
        }
    }

    //display bid list data in list view
    public void displaydata() {
        // A fresh list on each call, so rows never pile up across reloads.
        bidList = new ArrayList<HashMap<String, String>>();
        int length = bidsList.length();
        try {
            for (int i = 0; i < length; i++) {

                JSONObject parentObj = (JSONObject) bidsList.get(i);

                HashMap<String, String> map = new HashMap<String, String>();
                Date date = null;
                String dt = parentObj.getString("tradingdate");
                DateFormat formatter;
                // Uses the same day-month-year pattern the filter screen formats with, so each
                // trading date parses to midnight of that day and compares directly with the
                // Constant dates.
                formatter = new SimpleDateFormat("dd-MM-yyyy");
                try {
                    date = formatter.parse(dt);
                    System.out.println(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The range applies only when both bounds are set; if either is null, the else
                // branch lists every bid.
                if(Constant.fromDate!=null && Constant.toDate!=null)
                {
                    // Both bounds are inclusive. The to-date picker keeps the current time of day,
                    // so a bid traded on the to-date, parsed at midnight, still passes.
                    if(date.compareTo(Constant.fromDate)>=0 && date.compareTo(Constant.toDate)<=0)
                    {
                        map.put(KEY_PORTFOLIOID, parentObj.getString("portfolioid"));
                        map.put(KEY_DELIVERYDATE, parentObj.getString("tradingdate"));
                        map.put(KEY_BIDQUANTUM, parentObj.getString("certificate_qty"));
                        // Example: type X and certificate_type Y give the label "X/Y", while
                        // KEY_BID and KEY_BIDBS keep the two parts separately.
                        map.put(KEY_BIDTYPE, parentObj.getString("type") + "/" + parentObj.getString("certificate_type"));
                        map.put(KEY_BID, parentObj.getString("certificate_type"));
                        map.put(KEY_BIDBS, parentObj.getString("type"));
                        map.put(KEY_Exchange,parentObj.getString("exchange"));
                        map.put(KEY_BIDID, parentObj.getString("recbidmasterid"));

                        bidList.add(map);
                    }
                }
                else
                {
                    map.put(KEY_PORTFOLIOID, parentObj.getString("portfolioid"));
                    map.put(KEY_DELIVERYDATE, parentObj.getString("tradingdate"));
                    map.put(KEY_BIDQUANTUM, parentObj.getString("certificate_qty"));
                    map.put(KEY_BIDTYPE, parentObj.getString("type") + "/" + parentObj.getString("certificate_type"));
                    map.put(KEY_BID, parentObj.getString("certificate_type"));
                    map.put(KEY_BIDBS, parentObj.getString("type"));
                    map.put(KEY_BIDID, parentObj.getString("recbidmasterid"));
                    map.put(KEY_Exchange,parentObj.getString("exchange"));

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
        } catch (Exception e) {
            if (mProgressHUD != null) {
                mProgressHUD.dismiss();
            }
            System.out.println("ex in no  " + e);
        }
        list = (ListView) findViewById(R.id.list);
        // The no-data text shows whenever no row was built, including when the date range excluded
        // every bid.
        if (bidList.size() > 0) {
            textNDF.setVisibility(View.GONE);
        } else {
            textNDF.setVisibility(View.VISIBLE);
        }

        // A new adapter per load replaces the old one, with bidList as its data.
        adapter = new RecBidHistoryAdapter(this, bidList);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the row by the adapter's item id, then opens the detail screen with
                // that row's bid id and portfolio id.
                HashMap<String, String> clickedBid = bidList.get((int) id);
                Intent i=new Intent(RecBidHistory.this,RecBidDetail.class);
                i.putExtra("recbidmasterid", clickedBid.get(KEY_BIDID));
                i.putExtra("portfolioid",clickedBid.get(KEY_PORTFOLIOID));
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }

        });


    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        }
    }

    public void showBidHistoryDetails(View v) {

        System.out.println("test 4");

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // bidsList is kept as its JSON text, and only once a bid response has been parsed; the
        // other values are written even when null.
        if (bidsList != null) {
            savedInstanceState.putSerializable("bidsList", bidsList.toString());
        }
        savedInstanceState.putSerializable("portfolioid", portfolioid);
        savedInstanceState.putSerializable("fromdate1", fromdate1);
        savedInstanceState.putSerializable("todate1", todate1);
        savedInstanceState.putString("message", "This is my message to be reloaded");
    }

    /**
     * loading list of portfolio call portfolio list calls
     */
    private void initportfolio() {
        // Closes any HUD left from an earlier load, since onCreate and onResume both call this on
        // first launch.
        if (mProgressHUD != null) mProgressHUD.dismiss();
        mProgressHUD = ProgressHUD.show(this, "Loading", true, true);
        // Kept in a final local because initControl replaces the mProgressHUD field before this
        // handler's dismiss runs; dismissing the field there would close the bid request's HUD
        // instead.
        final ProgressHUD portfolioHUD = mProgressHUD;
        sharedpreferences = getApplication().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // The company id is stored under compmasterid and is null if it was never saved.
        // JSONObject.put with a null value removes the key, so such a userid, like a null
        // exchange, is left out of the body.
        String userid = sharedpreferences.getString("compmasterid", null);


        try {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            client.addHeader("Authorization", Autherization.getAuth(context));
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("userid", userid);
            jsonParams.put("exchange", Exchange);
            StringEntity entity = new StringEntity(jsonParams.toString());
            entity.setContentType("application/json");
            client.setTimeout(60000);
            Log.d("in port  ", "before");
            client.post(getBaseContext(), "https://trading.example/webresources/PortfolioList", entity, "application/json",
                    new HeldResponseHandler() {

                        @Override
                        public void onSuccess(String response) {
                            try {

                                System.out.println("Portfolio===" + response);

                                portfolioList = new JSONArray(response);
                                // Chains into the bid request. initControl swaps mProgressHUD for
                                // its own HUD, so only this call's portfolioHUD is closed here.
                                initControl();
                                portfolioHUD.dismiss();
                            } catch (Exception e) {
                                portfolioHUD.dismiss();
                                Log.d("ex   ", e.getMessage());
                            }
                            portfolioHUD.dismiss();
                        }

                        @Override
                        public void onFailure(int statusCode, Throwable error,
                                              String content) {
                            // A failure stops the chain: no bid request is made, and the list
                            // keeps its rows.
                            portfolioHUD.dismiss();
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
            // mProgressHUD is still the HUD shown at the top of this method here, since nothing
            // has replaced it yet.
            mProgressHUD.dismiss();
            Log.d("response  ", "Something went wrong at server end");
        }

    }

}
