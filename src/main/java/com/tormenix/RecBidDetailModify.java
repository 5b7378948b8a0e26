/*
 * Lets the user edit a bid shown by RecBidDetail. The old values arrive as intent extras and
 * prefill the labels and the quantity and price fields. initControl posts the portfolio id and
 * exchange to the GetAgreementAndCertificateTypeService web service to get the trading date and
 * the allowed agreement and certificate types. Those lists fill the two spinners with the old
 * choices preselected, and each spinner's listener stores the current choice in type or c_type.
 * The submit button checks that quantity, price, type and certificate type are set, then opens
 * ConfirmRecBid with the edited values and the original recmasterid.
 */
package com.tormenix;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.common.Autherization;
import com.loopj.android.http.AsyncHttpClient;
import com.tormenix.webservices.HeldResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class RecBidDetailModify extends AppCompatActivity {

    TextView dateshow, firstportfolioid,firstportfolioname,portfoliovaluelabel,exchangevaluelabel;
    EditText createbidfirstbalance,createbidbalance;
    Spinner createbidfirstbidon, createbidfirstbidtype;
    /**
     * Backing lists for the two spinner adapters, appended to in onSuccess; initControl runs once
     * per onCreate, so they are filled once.
     */
    ArrayList<String> certificateType = new ArrayList<>();
    ArrayList<String> AgreeType = new ArrayList<>();
    ProgressDialog dialog;
    ImageView imageBack;
    Button next;
    /**
     * type and c_type are set only by the spinner listeners, so they stay null until a response
     * has set up the spinners; old_type and old_c_type hold the incoming values used to preselect
     * them.
     */
    String Trading, Exchange,portfolioid, type,c_type,price,quantity;
    String recmasterid,old_type,old_c_type;
    String modify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rec_bid_detail_modify);

        Intent i = getIntent();
        // These extra names match those put by RecBidDetail.modifyBid; modify carries the constant
        // "modify" from there.
        recmasterid = i.getStringExtra("recbidid");
        portfolioid = i.getStringExtra("portfolioid");
        Trading = i.getStringExtra("Trading");
        Exchange = i.getStringExtra("exchange");

        old_c_type = i.getStringExtra("c_type");
        old_type = i.getStringExtra("type");
        price = i.getStringExtra("price");
        quantity = i.getStringExtra("quantity");
        modify = i.getStringExtra("modify");


        dateshow = (TextView) findViewById(R.id.dateshow);
        firstportfolioid =(TextView) findViewById(R.id.createbidfirstportfolioid);
        exchangevaluelabel =(TextView) findViewById(R.id.exchangevaluelabel);
        portfoliovaluelabel =(TextView) findViewById(R.id.portfoliovaluelabel);
        createbidfirstbidtype =(Spinner) findViewById(R.id.createbidfirstbidtype);
        createbidfirstbidon = (Spinner) findViewById(R.id.createbidfirstbidon);
        createbidfirstbalance = (EditText) findViewById(R.id.createbidfirstbalance);
        createbidbalance =(EditText) findViewById(R.id.createbidbalance);

        imageBack=(ImageView) findViewById(R.id.imageBack);
        imageBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });//end of OnClickListener

        dateshow.setText(Trading);
        firstportfolioid.setText(portfolioid);
        exchangevaluelabel.setText(Exchange);
        portfoliovaluelabel.setText(portfolioid);
        createbidfirstbalance.setText(quantity);
        // Quantity and price are editable and prefilled; they are read back only when the submit
        // button is pressed.
        createbidbalance.setText(price);

        // Called after the views are looked up, because the response callback writes to dateshow
        // and the two spinners.
        initControl();

        next = (Button)findViewById(R.id.BidSubmit);
        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // matches("") is true only for an empty string, so after trim a blank entry such
                // as "   " counts as missing. This check returns early, while the others fall
                // through to a single toast.
                if (createbidfirstbalance.getText().toString().trim().matches("")){
                    Toast.makeText(RecBidDetailModify.this, "Please enter certificate quantity", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The quantity is stored as typed, without the trim used in the check, and it
                    // stays stored even if a later check fails.
                    quantity = createbidfirstbalance.getText().toString();
                }

                if (createbidbalance.getText().toString().trim().matches("")){
                    Toast.makeText(RecBidDetailModify.this, "Please enter Per certificate price", Toast.LENGTH_SHORT).show();
                }else if (type == null || type.trim().matches("")){
                    Toast.makeText(RecBidDetailModify.this, "Please select type", Toast.LENGTH_SHORT).show();
                }else if (c_type == null || c_type.trim().matches("")){
                    Toast.makeText(RecBidDetailModify.this, "Please select certificate type", Toast.LENGTH_SHORT).show();
                } else {
                    // The extra keys below differ from those read in onCreate, for example
                    // tradingDate, Exchange and certificate_qut; they are the names the receiving
                    // screen gets.
                    price =createbidbalance.getText().toString();

                    Intent intent = new Intent(RecBidDetailModify.this, ConfirmRecBid.class);
                    intent.putExtra("tradingDate",Trading);
                    intent.putExtra("Exchange",Exchange);
                    intent.putExtra("portfolioid",portfolioid);
                    intent.putExtra("certificate_qut",quantity);
                    intent.putExtra("price",price);
                    intent.putExtra("type",type);
                    intent.putExtra("c_type",c_type);
                    intent.putExtra("modify",modify);
                    intent.putExtra("recmasterid",recmasterid);
                    startActivity(intent);
                }
            }
        });
    }

    private void initControl(){
        try {

            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            client.addHeader("Authorization",
                    Autherization.getAuth(RecBidDetailModify.this));

            final  JSONObject jsonParams = new JSONObject();
            // The lookup is keyed by the portfolio id and exchange received from RecBidDetail; put
            // drops a null value from the body.
            jsonParams.put("portfolio_id",portfolioid );
            jsonParams.put("exchange",Exchange );
            StringEntity entity = new StringEntity(jsonParams.toString());
            entity.setContentType("application/json");
            client.setTimeout(60000); // Set timeout to 60 sec

            client.post(getBaseContext() ,"https://trading.example/webresources/GetAgreementAndCertificateTypeService",entity,"application/json",
                    new HeldResponseHandler() {

                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject jsonObjectGet = new JSONObject(response);
                                if(response.equalsIgnoreCase(""))
                                    Log.d("response  ", "Cannot Bid, Try after some time");
                                else {
                                    // Replacing Trading here means the date sent to ConfirmRecBid
                                    // follows the server's trading date, not the one received from
                                    // RecBidDetail.
                                    Trading =jsonObjectGet.getString("tradingdate");
                                    dateshow.setText(jsonObjectGet.getString("tradingdate"));

                                    // getString returns a nested array as JSON text, so each list
                                    // may arrive as a real array or as a string holding one. A
                                    // non-string element makes the cast throw ClassCastException,
                                    // and since both loops run before any adapter is set, the
                                    // catch then leaves both spinners empty.
                                    JSONArray agreetypes=new JSONArray(jsonObjectGet.getString("agreetypes"));
                                    for (int i = 0; i < agreetypes.length(); i++) {
                                        AgreeType.add((String) agreetypes.get(i));
                                    }

                                    JSONArray certitypes = new JSONArray(jsonObjectGet.getString("certitypes"));
                                    for (int i = 0; i < certitypes.length(); i++) {
                                        certificateType.add((String) certitypes.get(i));
                                    }

                                    ArrayAdapter<String> adapterAgreeType = new ArrayAdapter<String>(RecBidDetailModify.this,
                                            R.layout.rec_spinner_layout, AgreeType);
                                    adapterAgreeType.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
                                    createbidfirstbidtype.setAdapter(adapterAgreeType);
                                    // ArrayAdapter.getPosition returns -1 when old_type is not in
                                    // the list the server sent, or when old_type is null.
                                    int spinnerPositionBid = adapterAgreeType.getPosition(old_type);
                                    createbidfirstbidtype.setSelection(spinnerPositionBid);


                                    createbidfirstbidtype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            // The selected text is copied into type each time an
                                            // item is picked, and the submit check reads it from
                                            // there.
                                            type = createbidfirstbidtype.getSelectedItem().toString();
                                        }
                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });

                                    ArrayAdapter<String> adapterCertificateOn = new ArrayAdapter<String>(RecBidDetailModify.this,
                                            R.layout.rec_spinner_layout, certificateType);
                                    adapterCertificateOn.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
                                    createbidfirstbidon.setAdapter(adapterCertificateOn);
                                    int spinnerPositioncertificateType = adapterCertificateOn.getPosition(old_c_type);
                                    createbidfirstbidon.setSelection(spinnerPositioncertificateType);

                                    createbidfirstbidon.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            // Same pattern as above: c_type follows the
                                            // certificate type spinner and is what the submit
                                            // check and ConfirmRecBid receive.
                                            c_type = createbidfirstbidon.getSelectedItem().toString();
                                        }
                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });
                                }
                            }catch (Exception e) {
                                if (dialog != null )
                                    dialog.dismiss();
                                // Any JSON, cast or view error ends here and is only logged.
                                // Spinners not yet set up stay empty, and the submit check then
                                // reports a missing type or certificate type.
                                Log.d("response  ", "Something went wrong at server end");
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Throwable error, String content) {
                            if (dialog != null )
                                dialog.dismiss();
                            // When Http response code is '404'
                            if (statusCode == 404) {
                                // Only the status code is logged; the screen keeps the intent
                                // values and empty spinners.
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
            // Catches failures while building the request, such as a JSONException from put or an
            // encoding exception from StringEntity.
            Log.d("response  ", "Something went wrong at server end");
        }
    }
}
