/*
 * Collects the details of a new bid for one portfolio on one exchange, then hands them to
 * ConfirmRecBid. onCreate reads the portfolio id, name and exchange from the launching intent,
 * shows them, and calls initControl. initControl posts them as JSON to a web service, whose reply
 * sets the trading date and fills two spinners with agreement and certificate types. The fields
 * type and c_type are shared by the reply handler, the spinner listeners and the Next click, and
 * stay null until a reply arrives. The Next click checks quantity, price, type and certificate
 * type in that order, then starts the confirmation screen.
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

public class RecCreateBid extends AppCompatActivity {

    ImageView imageBack;
    TextView dateshow, firstportfolioid, firstportfolioname, exchangevaluelabel, portfoliovaluelabel, createbidfirstshowmsg;
    ProgressDialog dialog;
    Button next;

    EditText createbidfirstbalance, createbidbalance;
    /**
     * Backing lists for the two spinner adapters; the reply handler only appends to them, and they
     * are filled once per onCreate because initControl runs once there.
     */
    ArrayList<String> certificateType = new ArrayList<>(), AgreeType = new ArrayList<>();

    private String portfolioid, portfolioname, cert_qut, qut_price;
    /**
     * Current agreement type and certificate type; null until the service reply sets them, so a
     * Next click before that stops at "Please select type".
     */
    private String type, c_type;

    /**
     * Trading holds the reply's tradingdate and is forwarded as the "tradingDate" extra; Exchange
     * comes from the intent's "exchange" extra.
     */
    private String Trading, Exchange;
    Spinner createbidfirstbidtype, createbidfirstbidon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rec_create_bid);

        Exchange = "";
        portfolioid = getIntent().getStringExtra("portfolioid");
        portfolioname = getIntent().getStringExtra("portfolioname");
        Exchange = (getIntent().getStringExtra("exchange"));

        dateshow = (TextView) findViewById(R.id.dateshow);

        firstportfolioid = (TextView) findViewById(R.id.createbidfirstportfolioid);
        firstportfolioname = (TextView) findViewById(R.id.createbidfirstportfolioname);

        exchangevaluelabel = (TextView) findViewById(R.id.exchangevaluelabel);
        portfoliovaluelabel = (TextView) findViewById(R.id.portfoliovaluelabel);

        createbidfirstbidtype = (Spinner) findViewById(R.id.createbidfirstbidtype);
        createbidfirstbidon = (Spinner) findViewById(R.id.createbidfirstbidon);

        createbidfirstbalance = findViewById(R.id.createbidfirstbalance);
        createbidbalance = findViewById(R.id.createbidbalance);

        next = (Button) findViewById(R.id.BidSubmit);
        createbidfirstshowmsg = (TextView) findViewById(R.id.createbidfirstshowmsg);
        imageBack = findViewById(R.id.imageBack);
        // Back closes the screen and plays a left-to-right slide to mirror forward navigation.
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (createbidfirstbalance.getText().toString().trim().matches("")) {

                    Toast.makeText(RecCreateBid.this, "Please enter certificate quantity", Toast.LENGTH_SHORT).show();
                } else {
                    cert_qut = createbidfirstbalance.getText().toString();
                    if (createbidbalance.getText().toString().trim().matches("")) {

                        Toast.makeText(RecCreateBid.this, "Please enter Per certificate price", Toast.LENGTH_SHORT).show();

                    } else {

                        // The null test is needed because type is only assigned in the reply
                        // handler or a spinner listener.
                        if (type == null || type.trim().matches("")) {

                            Toast.makeText(RecCreateBid.this, "Please select type", Toast.LENGTH_SHORT).show();

                        } else {

                            if (c_type == null || c_type.trim().matches("")) {

                                Toast.makeText(RecCreateBid.this, "Please select certificate type", Toast.LENGTH_SHORT).show();

                            } else {
                                // The price is also stored untrimmed, and it is read only after
                                // all four checks pass.
                                qut_price = createbidbalance.getText().toString();


                                // Every value gathered here travels to ConfirmRecBid as a String
                                // extra; "modify" is fixed to "created" for this screen.
                                Intent intent = new Intent(RecCreateBid.this, ConfirmRecBid.class);
                                intent.putExtra("tradingDate", Trading);
                                intent.putExtra("Exchange", Exchange);
                                intent.putExtra("portfolioid", portfolioid);
                                intent.putExtra("portfolioname", portfolioname);
                                intent.putExtra("certificate_qut", cert_qut);
                                intent.putExtra("price", qut_price);
                                intent.putExtra("type", type);
                                intent.putExtra("c_type", c_type);
                                intent.putExtra("modify", "created");
                                startActivity(intent);


                            }

                        }
                    }

                }
            }
        });

        // The portfolio id is shown in two labels, the header and the value label.
        firstportfolioid.setText(portfolioid);
        firstportfolioname.setText(portfolioname);
        exchangevaluelabel.setText(Exchange);
        portfoliovaluelabel.setText(portfolioid);
        // Runs after every view is bound, because the reply handler writes to dateshow, both
        // spinners, next and the message view.
        initControl();
    }

    private void initControl() {

        try {


            // A new client is built on each call, with the Authorization header from
            // Autherization.getAuth and a 60-second timeout.
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            client.addHeader("Authorization", com.common.Autherization.getAuth(RecCreateBid.this));
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("portfolio_id", portfolioid);
            jsonParams.put("exchange", Exchange);

            // The body is the JSON text of the two fields, for example
            // {"portfolio_id":"P1","exchange":"NSE"}, sent as application/json.
            StringEntity entity = new StringEntity(jsonParams.toString());
            entity.setContentType("application/json");
            client.setTimeout(60000);


            client.post(getBaseContext(), "https://bids.example/webresources/GetAgreementAndCertificateTypeService", entity, "application/json", new HeldResponseHandler() {
                @Override
                public void onSuccess(String content) {


                    try {

                        JSONObject jsonObject = new JSONObject(content);
                        if (content.equalsIgnoreCase("")) {
                            Log.d("response  ", "Cannot Bid, Try after some time");
                        } else {
                            // The trading date is both shown and kept in Trading for the Next
                            // intent.
                            Trading = jsonObject.getString("tradingdate");
                            dateshow.setText(jsonObject.getString("tradingdate"));

                            // getString returns the value's JSON text, which is re-parsed as an
                            // array. Each element is cast to String, so a non-string element
                            // throws and ends in the catch below.
                            JSONArray agreetypes = new JSONArray(jsonObject.getString("agreetypes"));
                            for (int a = 0; a < agreetypes.length(); a++) {
                                AgreeType.add((String) agreetypes.get(a));
                                // type is overwritten on each pass, so ["A","B"] leaves type = "B"
                                // until a spinner selection replaces it.
                                type = (String) agreetypes.get(a);
                            }
                            JSONArray certitypes = new JSONArray(jsonObject.getString("certitypes"));
                            for (int s = 0; s < certitypes.length(); s++) {
                                certificateType.add((String) certitypes.get(s));
                                // c_type follows the same rule as type: the last certificate type
                                // wins until the user picks one.
                                c_type = (String) certitypes.get(s);
                            }
                            // With no agreement types, type stays null, so Next is disabled and
                            // dimmed to 60% alpha, and the message view is shown to explain why.
                            if (agreetypes.length() == 0) {
                                createbidfirstshowmsg.setVisibility(View.VISIBLE);
                                next.setEnabled(false);
                                next.setAlpha(.6f);
                            }


                            // The adapter uses rec_spinner_layout for the closed spinner and a
                            // single-choice dialog row for the dropdown.
                            ArrayAdapter agreeTypeAdapter = new ArrayAdapter(RecCreateBid.this, R.layout.rec_spinner_layout, AgreeType);
                            agreeTypeAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
                            createbidfirstbidtype.setAdapter(agreeTypeAdapter);
                            createbidfirstbidtype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    // Each selection replaces type with the chosen item's text,
                                    // which the Next click then forwards.
                                    type = createbidfirstbidtype.getSelectedItem().toString();

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                            ArrayAdapter certificateTypeAdapter  = new ArrayAdapter(RecCreateBid.this, R.layout.rec_spinner_layout, certificateType);
                            certificateTypeAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
                            createbidfirstbidon.setAdapter(certificateTypeAdapter);
                            createbidfirstbidon.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    // Each selection likewise replaces c_type with the chosen
                                    // certificate type.
                                    c_type = createbidfirstbidon.getSelectedItem().toString();

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });

                        }

                    } catch (Exception e) {
                        // Any parse or cast failure lands here, and is only logged. Spinners may
                        // then be partly filled or empty, and nothing is shown to the user.
                        if (dialog != null)
                            dialog.dismiss();
                        Log.d("response  ", "Something went wrong at server end");
                    }
                }

                @Override
                public void onFailure(int statusCode, Throwable error,
                                      String content) {
                    // A failed request is only logged by status code, so the spinners stay empty
                    // and the Next click stops at the type check.
                    if (dialog != null)
                        dialog.dismiss();

                    // When Http response code is '404'
                    if (statusCode == 404) {
                        Log.d("response  ", "Requested resource not found");
                    }
                    // When Http response code is '500'
                    else if (statusCode == 500) {
                        Log.d("response  ", "Something went wrong at server end");
                    }
                    // When Http response code other than 404, 500
                    else {
                        Log.d("response  ", "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]");
                    }
                }
            });
        } catch (Exception e) {
            // This outer catch covers errors while building the request, such as JSONObject.put or
            // the StringEntity constructor; the request is then never sent.
            Log.d("response  ", "Something went wrong at server end");
        }
    }
}
