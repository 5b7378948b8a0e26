/*
 * Shows one bid record. The portfolio id and recbidmasterid arrive as intent extras, and
 * getRecBidDetail posts the id as JSON to the GetRecBidDetailsService web service. The success
 * callback fills the text views and also keeps the values in fields. Those fields feed modifyBid,
 * which forwards them with the original id to RecBidDetailModify, so modifying carries real data
 * only after a successful response. The server's modify flag decides whether the modify button is
 * shown, and failures are logged and leave the views as laid out.
 */
package com.tormenix;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.common.Autherization;
import com.loopj.android.http.AsyncHttpClient;
import com.tormenix.webservices.HeldResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class RecBidDetail extends AppCompatActivity {

    TextView dateshow, firstportfolioid,firstportfolioname,portfoliovaluelabel,
            exchangevaluelabel,createbidfirstbalance,createbidfirstbidon ,createbidfirstbidtype,createbidbalance,createdonvalue,update_date;
    Button biddetails_modifybid;
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String name = "nameKey";
    SharedPreferences sharedpreferences;
    ProgressDialog dialog;
    String portfolioid,portfolioname;
    ImageView imageBack;
    String recmasterid;
    /**
     * Copies of the response values, filled only in onSuccess and read by modifyBid; they stay
     * null until a response has been parsed.
     */
    String Trading, Exchange, port_id,type,c_type,quantity,price;
    String modify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rec_bid_detail);
        Intent i = getIntent();
        portfolioid = i.getStringExtra("portfolioid");
        // recmasterid is the key sent to the service, and it is passed on unchanged to the modify
        // screen as recbidid.
        recmasterid = i.getStringExtra("recbidmasterid");

        dateshow = (TextView) findViewById(R.id.dateshow);
        firstportfolioid =(TextView) findViewById(R.id.createbidfirstportfolioid);
        firstportfolioname =(TextView) findViewById(R.id.createbidfirstportfolioname);
        exchangevaluelabel =(TextView) findViewById(R.id.exchangevaluelabel);
        portfoliovaluelabel =(TextView) findViewById(R.id.portfoliovaluelabel);
        createbidfirstbidtype = (TextView) findViewById(R.id.createbidfirstbidtype);
        createbidfirstbidon = (TextView) findViewById(R.id.createbidfirstbidon);
        createbidfirstbalance =(TextView) findViewById(R.id.createbidfirstbalance);
        createbidbalance =(TextView) findViewById(R.id.createbidbalance);
        createdonvalue =(TextView) findViewById(R.id.createdonvalue);
        update_date =(TextView) findViewById(R.id.update_date);
        // The portfolio id from the intent shows at once; portfoliovaluelabel later shows the id
        // the server returns.
        firstportfolioid.setText(portfolioid);

        getRecBidDetail();

        imageBack=(ImageView) findViewById(R.id.imageBack);
        imageBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });//end of OnClickListener
        // The button is looked up after the request is sent; the success callback uses it to apply
        // the modify flag.
        biddetails_modifybid = (Button)findViewById(R.id.biddetails_modifybid);
    }

    private void getRecBidDetail(){
        try {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();

            client.addHeader("Authorization",
                    Autherization.getAuth(RecBidDetail.this));

            final  JSONObject jsonParams = new JSONObject();
            // A null recmasterid, from an intent without recbidmasterid, is dropped by put, so the
            // body is then an empty JSON object.
            jsonParams.put("recbidmasterid", recmasterid);

            StringEntity entity = new StringEntity(jsonParams.toString());
            entity.setContentType("application/json");

            client.setTimeout(60000); // Set timeout to 60 sec
            // The body goes out as application/json with a 60 second timeout, and the reply is
            // handled by the anonymous handler below.
            client.post(getBaseContext() ,"https://trading.example/webresources/GetRecBidDetailsService",entity,"application/json",

                    new HeldResponseHandler() {
                        @Override
                        public void onSuccess(String response) {
                            try {

                                JSONObject jsonObjectGet = new JSONObject(response);

                                // Each getString throws JSONException when its key is missing;
                                // values already assigned stay set, but the remaining views and
                                // the button visibility are left as they were.
                                Trading = jsonObjectGet.getString("tradingdate");
                                port_id = jsonObjectGet.getString("portfolioid");
                                Exchange = jsonObjectGet.getString("exchange");
                                type = jsonObjectGet.getString("type");
                                c_type = jsonObjectGet.getString("certificate_type");
                                quantity = jsonObjectGet.getString("certificate_qty");
                                price = jsonObjectGet.getString("per_certificate_price");

                                dateshow.setText(jsonObjectGet.getString("tradingdate"));
                                portfoliovaluelabel.setText(jsonObjectGet.getString("portfolioid"));
                                exchangevaluelabel.setText(jsonObjectGet.getString("exchange"));
                                // The price is shown after the rs string resource and a space.
                                createbidbalance.setText(getResources().getString(R.string.rs)+" "+jsonObjectGet.getString("per_certificate_price"));

                                createbidfirstbalance.setText(jsonObjectGet.getString("certificate_qty"));
                                createbidfirstbidtype.setText(jsonObjectGet.getString("type"));
                                createbidfirstbidon.setText(jsonObjectGet.getString("certificate_type"));
                                createdonvalue.setText(jsonObjectGet.getString("createdOn"));
                                update_date.setText(jsonObjectGet.getString("updatedOn"));
                                // modify is kept in a field but is used only here, to set the
                                // button visibility.
                                modify =jsonObjectGet.getString("modify");  //for hide modify button

                                // Any case of false, for example "False", hides the button; every
                                // other value, including "true" or "no", shows it.
                                if (modify.equalsIgnoreCase("false")){
                                    biddetails_modifybid.setVisibility(View.GONE);
                                }else {
                                    biddetails_modifybid.setVisibility(View.VISIBLE);
                                }

                            } catch (Exception e) {
                                if (dialog != null )
                                    dialog.dismiss();
                                Log.d("response  ", "Something went wrong at server end");
                            }
                        }

                        // When the response returned by REST has Http
                        // response code other than '200' such as '404',
                        // '500' or '403' etc
                        @Override
                        public void onFailure(int statusCode, Throwable error,
                                              String content) {

                            if (dialog != null )
                                dialog.dismiss();

                            // When Http response code is '404'
                            if (statusCode == 404) {
                                // Only the status code is logged; error and content are not read,
                                // and no view changes.
                                Log.d("response  ", "Requested resource not found");
                            }
                            // When Http response code is '500'
                            else if (statusCode == 500) {
                                Log.d("response  ", "Something went wrong at server end");
                            }
                            // When Http response code other than 404, 500
                            else {
                                Log.d("response  ",
                                        "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]");
                            }
                        }
                    });
        } catch (Exception e) {
            // Catches failures while building the request, such as a JSONException from put or the
            // encoding exception StringEntity may throw; HTTP errors reach onFailure instead.
            Log.d("response  ", "Something went wrong at server end");
        }

    }

    /**
     * Opens RecBidDetailModify with the record's values, using the extra keys that
     * RecBidDetailModify.onCreate reads, so a rename must change both. Before a successful
     * response, every forwarded field other than recbidid and modify is null.
     */
    public void modifyBid(View view){
        Intent intent = new Intent(RecBidDetail.this,RecBidDetailModify.class);
        intent.putExtra("portfolioid",port_id);
        intent.putExtra("Trading",Trading);
        intent.putExtra("exchange",Exchange);
        intent.putExtra("type",type);
        intent.putExtra("c_type",c_type);
        intent.putExtra("price",price);
        intent.putExtra("quantity",quantity);
        intent.putExtra("recbidid",recmasterid);
        // The modify screen passes this constant "modify" on to ConfirmRecBid in its modify extra.
        intent.putExtra("modify","modify");
        startActivity(intent);
    }
}
