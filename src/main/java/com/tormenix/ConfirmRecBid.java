/*
 * Shows a summary of a REC bid passed in through intent extras and, once the user types a
 * password, posts it as JSON to a create or modify web service. onCreate reads the signed-in user
 * id from shared preferences, the device id from the telephony service and the bid fields from the
 * intent, then fills the labels. Tapping submit opens the password dialog, whose OK button stores
 * the password and calls SaveRecBid, which shows a progress dialog until the server answers. A
 * "Success" result closes this screen and opens the bid history for the same exchange; any other
 * result is shown as a toast.
 */
package com.tormenix;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.common.Autherization;
import com.loopj.android.http.AsyncHttpClient;
import com.tormenix.webservices.HeldResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class ConfirmRecBid extends AppCompatActivity {
    public static final String name = "nameKey";
    public static final String MyPREFERENCES = "MyPrefs" ;
    TextView dateshow,createbidfirstbalance, createbidfirstbidtype, createbidfirstbidon,
            firstportfolioid,firstportfolioname, createbidbalance, exchangevaluelabel,portfoliovaluelabel;
    SharedPreferences sharedpreferences;
    /**
     * All bid values arrive as strings from intent extras and go into the request body unchanged;
     * modify selects between the create and update paths.
     */
    String portfolioid,Trading,Exchange,type, portfolioname,c_type,cert_qut,qut_price,recmasterid,modify,URL;
    String userid,deviceid;
    /**
     * Holds the typed password from the OK tap until SaveRecBid puts it into the request body;
     * passwordinput records whether the last dialog ended with OK.
     */
    String password;
    boolean passwordinput = false;
    /**
     * Progress dialog of the request in flight; it is assigned only in SaveRecBid, so the response
     * callbacks check it for null before dismissing.
     */
    ProgressDialog dialog;
    Button save;
    ImageView imageBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_rec_bid);
        sharedpreferences = this.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Same preference file and key as CreateBidOption declares; an empty string is used when
        // no user id has been stored.
        userid = sharedpreferences.getString(name, "");
        final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // getDeviceId needs the phone-state permission; when it is refused the
            // SecurityException is swallowed and deviceid stays null.
            deviceid = tm.getDeviceId();
        }
        catch (SecurityException e){

        }

        portfolioid = getIntent().getStringExtra("portfolioid");
        Trading = getIntent().getStringExtra("tradingDate");
        Exchange = getIntent().getStringExtra("Exchange");
        type = getIntent().getStringExtra("type");
        c_type = getIntent().getStringExtra("c_type");
        cert_qut = getIntent().getStringExtra("certificate_qut");
        qut_price = getIntent().getStringExtra("price");
        modify = getIntent().getStringExtra("modify");


        dateshow = findViewById(R.id.dateshow);
        firstportfolioid = findViewById(R.id.createbidfirstportfolioid);
        firstportfolioname = findViewById(R.id.createbidfirstportfolioname);
        exchangevaluelabel = findViewById(R.id.exchangevaluelabel);
        portfoliovaluelabel = findViewById(R.id.portfoliovaluelabel);
        createbidfirstbidtype = findViewById(R.id.createbidfirstbidtype);
        createbidfirstbidon = findViewById(R.id.createbidfirstbidon);
        createbidfirstbalance = findViewById(R.id.createbidfirstbalance);
        createbidbalance = findViewById(R.id.createbidbalance);

        // "created" in any letter case means a new bid, which carries a portfolio name; any other
        // value means an edit of an existing bid identified by recmasterid, so the name label is
        // hidden. The modify extra must be present, since equalsIgnoreCase is called on it.
        if(modify.equalsIgnoreCase("created")){
            portfolioname = getIntent().getStringExtra("portfolioname");
        }else{
            recmasterid = getIntent().getStringExtra("recmasterid");
            firstportfolioname.setVisibility(View.GONE);
        }
        dateshow.setText(Trading);
        firstportfolioid.setText(portfolioid);
        firstportfolioname.setText(portfolioname);
        exchangevaluelabel.setText(Exchange);
        portfoliovaluelabel.setText(portfolioid);
        // The price is prefixed with the rs string resource and a space, so a price extra of "2.5"
        // shows as that string followed by " 2.5".
        createbidbalance.setText(getResources().getString(R.string.rs)+" "+qut_price);
        createbidfirstbalance.setText(cert_qut);
        createbidfirstbidtype.setText(type);
        createbidfirstbidon.setText(c_type);

        save =  findViewById(R.id.BidSubmit);

        imageBack = (ImageView) findViewById(R.id.imageBack);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Applied after finish so the closing screen slides out to the right while the
                // previous one slides in from the left.
                overridePendingTransition( R.anim.slide_in_left, R.anim.slide_out_right );
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bid is not sent here; the password dialog's OK handler makes the request.
                showPasswordDailog();

            }
        });

    }
    /**
     * Builds the request body from the fields set in onCreate and the password from the dialog, so
     * it must run only after both, then posts it and handles the reply on the response callbacks.
     */
    private void SaveRecBid() {
        try {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            client.addHeader("Authorization", Autherization.getAuth(this));
            JSONObject obj = new JSONObject();
            obj.put("portfolio_id",portfolioid);
            obj.put("exchange",Exchange);
            obj.put("tradingdate",Trading);
            obj.put("certificate_qty",cert_qut);
            obj.put("certificate_type",c_type);
            obj.put("per_certificate_price",qut_price);
            obj.put("type",type);
            obj.put("userid",userid);
            obj.put("deviceid",deviceid);
            obj.put("password",password);

            //Add REC Bid
            if (modify.equalsIgnoreCase("created")) {
                URL = "https://bidportal.example/webresources/AddRecBidService";
            }
            else {
                //Update Rec Bid
                URL = "https://bidportal.example/webresources/ModifyRecBidService";
                // Only the update call carries the existing bid's id; the create call leaves it
                // out.
                obj.put("recbidmasterid",recmasterid);
            }

            // The JSON is sent as a raw request body with an application/json content type rather
            // than as form parameters.
            StringEntity entity = new StringEntity(obj.toString());
            entity.setContentType("application/json");
            dialog = ProgressDialog.show(this, "", "Loading...", true);
            dialog.show();
            // Allows 60000 ms, one minute, before the request counts as failed.
            client.setTimeout(60000);
            client.post(getBaseContext(), URL,entity,"application/json", new HeldResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject res = new JSONObject(response);
                        String saveResponse = res.getString("result");
                        // Dismissed only after "result" is read; if the body is not JSON or lacks
                        // that key, the catch below dismisses it instead.
                        dialog.dismiss();
                        if(saveResponse.equalsIgnoreCase("Success")) {
                            // This screen finishes first, and FLAG_ACTIVITY_CLEAR_TOP closes any
                            // screens above an existing history screen, so the user lands on the
                            // history with the exchange passed along.
                            finish();
                            Intent intent = new Intent(ConfirmRecBid.this, RecBidHistory.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("exchange", Exchange);
                            startActivity(intent);
                        }
                        else {
                            // Any result other than Success, compared ignoring case, is shown to
                            // the user verbatim as the error text.
                            Toast.makeText(ConfirmRecBid.this,saveResponse, Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        if(dialog!=null)
                            dialog.dismiss();
                        Log.d("response  ","Something went wrong at server end");
                    }

                }
                @Override
                public void onFailure(int statusCode, Throwable error, String content) {
                    if(dialog!=null)
                        dialog.dismiss();
                    Toast.makeText(ConfirmRecBid.this, "Bid not submitted, please try again", Toast.LENGTH_SHORT).show();
                    // The status code only changes the log message; the user sees the same toast
                    // in every case.
                    if(statusCode == 404){
                        Log.d("response  ","Requested resource not found");

                    }else if(statusCode == 500){
                        Log.d("response  ","Something went wrong at server end");

                    }else{
                        Log.d("response  ","Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]");

                    }
                }
            });}
        catch(Exception e){
            // Catches failures while building the JSON body or the entity; these steps run before
            // the progress dialog appears, so nothing is dismissed here.
            Log.d("response  ","Something went wrong at server end");
        }}

    /**
     * Shows a password prompt with masked input. OK saves the text, sets passwordinput and sends
     * the bid; Cancel clears passwordinput and closes the dialog. The dialog does not block, so
     * the value returned is whatever passwordinput held before this call, not the choice made in
     * this dialog.
     */
    public boolean showPasswordDailog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Password");

        // Set up the input
        final EditText input = new EditText(this);
        // Specify the type of input expected;
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
        builder.setView(input);

        // Set up the buttons
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An empty entry is not rejected here; it is sent as an empty password and left to
                // the server.
                password = input.getText().toString();
                passwordinput = true;
                SaveRecBid();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                passwordinput = false;
                dialog.cancel();
            }
        });

        builder.create();
        builder.show();
        return passwordinput;
    }
}
