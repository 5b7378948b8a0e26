/*
 * Lists the user's portfolios for one exchange and opens the one tapped. onCreate reads the
 * create-bid flag and the exchange from the Intent, then initControl posts the stored company
 * master id and the exchange as JSON. On success the response array is kept in portfolioList, and
 * displaydata turns each element into a map of four string fields. It then binds the maps to the
 * list and installs a click handler. A click starts RecCreateBid when the create-bid flag is set
 * and RecTradingActivity otherwise, passing the exchange on in both cases.
 */
package com.tormenix;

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

import androidx.appcompat.app.AppCompatActivity;

import com.tormenix.custom.views.ProgressHUD;
import com.tormenix.webservices.RecTradingActivity;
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

public class RecPortfolioProfile extends AppCompatActivity {
    /**
     * onSuccess sets this from the response before calling displaydata, which relies on it being
     * set first.
     */
    JSONArray portfolioList = null;
    HashMap<String, String> map;
    static final String KEY_SONG = "song";

    /**
     * These are the row map keys: KEY_ID holds portfolioMasterId, KEY_TITLE portfolioId,
     * KEY_ARTIST portfolioName and KEY_DURATION joiningDate. The click handler reads rows back
     * with the literal strings "id", "title" and "artist", so these values must stay equal to
     * them.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_ARTIST = "artist";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_THUMB_URL = "thumb_url";
    /**
     * The adapter and the click handler share this row data, and the handler indexes into it.
     */
    final ArrayList<HashMap<String, String>> portfolioRows = new ArrayList<HashMap<String, String>>();
    /**
     * Set from the isCreateBid extra, false when absent. It decides which screen a row click
     * opens.
     */
    boolean isCreateBid = false;
    public static final String KEY_TITLE = "title";


    public static final String MyPREFERENCES = "MyPrefs" ;
    public static final String name = "nameKey";
    public static final String passk = "passwordKey";
    SharedPreferences sharedpreferences;
    ImageView imageBack;
    LazyAdapter adapter;
    ListView list;
    Context context;

    private ArrayList<String> mInvoiceList;
    private ArrayList<HashMap<String, String>> mInvoiceList1;
    private ArrayList<String> mInvoiceListTemp;
    private ArrayList<HashMap<String, String>> mInvoiceListTemp1;
    ProgressHUD mProgressHUD;
    private URLSetting urlSetting;
    /**
     * Exchange comes from the Intent. It is sent in the request body and forwarded to whichever
     * screen a click opens.
     */
    String Exchange;

    
         @Override
    protected void onCreate(Bundle savedInstanceState) {
             // Window features must be requested before any content is set, so this call precedes
             // setContentView.
             requestWindowFeature(Window.FEATURE_NO_TITLE);
             super.onCreate(savedInstanceState);
             setContentView(R.layout.activity_rec_portfolio_profile);

             Intent intent = getIntent();
             if(intent!=null){
                 isCreateBid = intent.getBooleanExtra("isCreateBid", false);
                 Exchange = intent.getStringExtra("exchange");
             }
        context = getBaseContext();
        imageBack = (ImageView) findViewById(R.id.imageBack);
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
     // The indicator is dismissed on the success, parse-failure, HTTP-failure and setup-failure
     // paths.
     mProgressHUD = ProgressHUD.show(this, "Loading", true, true);

        sharedpreferences = getApplication().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // compmasterid is null if it was never saved. JSONObject.put with a null value removes the
        // key, so "userid" is then left out of the body; a null Exchange likewise leaves out
        // "exchange".
        String compMasterId = sharedpreferences.getString("compmasterid", null);

     try {
         AsyncHttpClient client = new AsyncHttpClient();
         RequestParams params = new RequestParams();
         final String auth = Autherization.getAuth(context);
         client.addHeader("Authorization", auth);

         JSONObject jsonParams = new JSONObject();
         jsonParams.put("userid", compMasterId);
         jsonParams.put("exchange", Exchange);
         StringEntity entity = new StringEntity(jsonParams.toString());
         entity.setContentType("application/json");
         // 60 * 1000 ms gives a 60-second timeout.
         client.setTimeout(60 * 1000);
         Log.d("in port  ", "before");
         client.post(getBaseContext(), "https://api.example/webresources/PortfolioList", entity, "application/json", new HeldResponseHandler() {
             @Override
             public void onSuccess(String response) {
                 try {
                     System.out.println("Portfolio===" + response);
                     // A body that is not a JSON array throws here, so displaydata is skipped and
                     // the list stays empty.
                     portfolioList= new JSONArray(response);

                     displaydata();
                     // displaydata catches its own exceptions, so this dismiss runs even when
                     // binding failed partway.
                     mProgressHUD.dismiss();
                 } catch (Exception ex) {
                     mProgressHUD.dismiss();
                     Log.d("ex   ", ex.getMessage());
                 }
             }

             @Override
             public void onFailure(int statusCode, Throwable error, String content) {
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
    public void displaydata()
    {
        // getString throws on any missing field. The catch below swallows it, so the list is never
        // bound, although the rows read so far remain in portfolioRows.
        try {
        int l=portfolioList.length();
        // Rows are appended and portfolioRows is never cleared, so calling this twice would list each
        // portfolio twice.
        for (int i=0;i<l;i++){
            // An element that is not a JSON object throws ClassCastException, which the method's
            // outer catch also swallows.
            JSONObject jsonObjectTemp = (JSONObject) portfolioList.get(i);
            HashMap<String, String> portfolioMap = new HashMap<>();
            portfolioMap.put(KEY_ID, jsonObjectTemp.getString("portfolioMasterId"));
            portfolioMap.put(KEY_TITLE, jsonObjectTemp.getString("portfolioId"));
            portfolioMap.put(KEY_ARTIST, jsonObjectTemp.getString("portfolioName"));
            portfolioMap.put(KEY_DURATION, jsonObjectTemp.getString("joiningDate"));
            // adding HashMap to ArrayList
            portfolioRows.add(portfolioMap);
        }
        // The list view is looked up only here, so it gets an adapter only after a successful
        // response.
        list = (ListView)findViewById(R.id.list);
        // Getting adapter by passing the portfolio ArrayList
        adapter=new LazyAdapter(this, portfolioRows);
        list.setAdapter(adapter);
        // Click event for single list row
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if(isCreateBid){
                // The row id is used as an index into portfolioRows, so the adapter's item ids must
                // equal row positions.
                HashMap<String, String> map=portfolioRows.get((int) id);
                Intent iCreate = new Intent(RecPortfolioProfile.this, RecCreateBid.class);
                // RecCreateBid receives portfolioId and portfolioName. Only RecTradingActivity
                // also receives the master id, as portfoliomasterid.
                iCreate.putExtra("portfolioid", map.get("title"));
                iCreate.putExtra("portfolioname", map.get("artist"));
                    iCreate.putExtra("exchange", Exchange);
                startActivity(iCreate);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                }else{
                HashMap<String, String> map=portfolioRows.get((int) id);
                Intent i = new Intent(RecPortfolioProfile.this, RecTradingActivity.class);
                i.putExtra("portfoliomasterid", map.get("id"));
                i.putExtra("portfolioid", map.get("title"));
                i.putExtra("portfolioname", map.get("artist"));
                i.putExtra("exchange", Exchange);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });


    }catch(Exception ex){}
    }

}
