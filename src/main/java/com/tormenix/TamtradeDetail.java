/*
 * Shows the details of one invoice fetched from a remote service. onCreate binds the views and
 * reads the invoice id from the launching intent's "invoiceid" extra. Only a non-empty id starts
 * initControl, which shows a progress dialog and posts the id as JSON with an Authorization
 * header. The response handler reads the first object of the returned JSON array, formats its
 * amounts into the text views, and picks the IGST row or the CGST/SGST rows from the gsttype
 * field. Every outcome, parse errors included, dismisses the dialog; errors are only logged, so
 * the screen keeps whatever text it had.
 */
package com.tormenix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tormenix.custom.views.ProgressHUD;
import com.common.Autherization;
import com.loopj.android.http.AsyncHttpClient;
import com.tormenix.webservices.HeldResponseHandler;

import java.text.NumberFormat;
import java.util.Locale;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class TamtradeDetail extends AppCompatActivity{

    Context context;
    ImageView imageBack;
    ProgressHUD mProgressHUD;
    TextView textPortfolioId,textDate,textMwh,textMwhBid,textquantity,textIEX,textPTCCost,
            textigst,textTotal,textdeduction,textCurrentBalance,csgt,textsgst;
    LinearLayout sgstlayout,cgstlayout,igstlayout;
    /**
     * invoiceId comes from the intent and is the only one of these read before the request; the
     * other three are filled from the response inside onSuccess.
     */
    String deliverydate,invoiceId,portfolioid,taminvoiceid;
    TextView textView11;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tamtrade_detail);


        imageBack = (ImageView) findViewById(R.id.imageBack);
        // Kept so that initControl can build the Authorization header from the base context.
        context = getBaseContext();
        // The back arrow finishes the screen with the same left/right slide that onBackPressed
        // applies, so both ways out look alike.
        imageBack.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
         finish();
         overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
         }
         });

        sgstlayout = (LinearLayout)findViewById(R.id.sgstlayout);
        cgstlayout = (LinearLayout)findViewById(R.id.cgstlayout);
        igstlayout = (LinearLayout)findViewById(R.id.igstlayout);
        textsgst = (TextView) findViewById(R.id.textsgst);
        csgt = (TextView) findViewById(R.id.csgt);


        textPortfolioId = (TextView) findViewById(R.id.textPortfolioId);
        textDate = (TextView) findViewById(R.id.textDate);
        textMwh = (TextView) findViewById(R.id.textMwh);
        textMwhBid = (TextView) findViewById(R.id.textMwhBid);
        textquantity = (TextView) findViewById(R.id.textquantity);
        textIEX = (TextView) findViewById(R.id.textIEX);
        textPTCCost = (TextView) findViewById(R.id.textPTCCost);
        textigst = (TextView) findViewById(R.id.textigst);
        textTotal = (TextView) findViewById(R.id.textTotal);
        textdeduction = (TextView) findViewById(R.id.textdeduction);
        textCurrentBalance = (TextView) findViewById(R.id.textCurrentBalance);
        textView11 = (TextView) findViewById(R.id.textView11);

        Intent i = getIntent();
        if (i != null) {

             invoiceId = i.getStringExtra("invoiceid");
        }

        // A missing extra or an empty string sends no request, so the screen keeps the layout's
        // own text and never shows the progress dialog.
        if (invoiceId != null && !invoiceId.equals("")) {
            initControl();
        }
    }

    /**
     * Runs the default back handling and then sets the reverse slide, matching the back arrow.
     */
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void initControl(){
        // Shown before any request setup, so that every path below, including the outer catch, has
        // a dialog to dismiss.
        mProgressHUD = ProgressHUD.show(this, "Loading", true, true);

        try {
            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("Authorization", Autherization.getAuth(context));
            final JSONObject mainObject = new JSONObject();
            // The body holds one field; an id of "123" is sent as {"taminvoiceid":"123"}.
            mainObject.put("taminvoiceid", invoiceId);

            StringEntity entity = new StringEntity(mainObject.toString());
            entity.setContentType("application/json");
            // 60000 ms, so the client waits up to one minute before giving up on the connection.
            client.setTimeout(60000);
            client.post(getBaseContext(), "https://tradeportal.example/webresources/TamInvoiceDetailsService", entity, "application/json", new HeldResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    try {

                        System.out.println("Invoice Response==" + response);

                        // The body must be a JSON array, and only index 0 is read; any other
                        // elements are ignored. A non-array body throws here, and an empty array
                        // gives null, so the first optString throws. Both cases land in the catch
                        // below.
                        JSONArray invoiceArray = new JSONArray(response);

                        JSONObject itemObject = invoiceArray.optJSONObject(0);

                        deliverydate = itemObject.optString("deliverydate");
                        // optString gives an empty string for a missing key, and Double.valueOf
                        // then throws on it, which ends the update at the first such amount.
                        String qtyInMu = itemObject.optString("qtyInMu");
                        String igstvalue = itemObject.optString("igstvalue");
                        String ptccharge = itemObject.optString("ptccharge");

                        String sgstvalue = itemObject.optString("sgstvalue");
                        portfolioid = itemObject.optString("portfolioid");
                        String deduction = itemObject.optString("deduction");
                        String cgstvalue = itemObject.optString("cgstvalue");
                        String exchange = itemObject.optString("exchange");
                        String grandtotal = itemObject.optString("grandtotal");

                        String totaliex = itemObject.optString("totaliex");
                        String credit = itemObject.optString("credit");
                        String netbalance = itemObject.optString("netbalance");
                        String gsttype = itemObject.optString("gsttype");
                        String gst = itemObject.optString("gst");
                        String invoicetype = itemObject.optString("invoicetype");

                        String igstpercentage = itemObject.optString("igstpercentage");
                        String cgstpercentage = itemObject.optString("cgstpercentage");
                        String sgstpercentage = itemObject.optString("sgstpercentage");

                        taminvoiceid = itemObject.optString("taminvoiceid");

                        //set text

                        textMwh.setText(NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(qtyInMu))+" Mwh");

                        textPortfolioId.setText(portfolioid);
                        textDate.setText(deliverydate);



                        // US-locale grouping with up to three decimals: "1234567.891" shows as
                        // "Rs. 1,234,567.891" and "1500.5" as "Rs. 1,500.5". Views are written in
                        // order, so a bad value stops at its view and the views before it keep
                        // their new text.
                        textPTCCost.setText("Rs. "+NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(ptccharge)));
                        textIEX.setText("Rs. "+ NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(totaliex)));
                        textdeduction.setText("Rs. "+NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(deduction)));
                        textTotal.setText("Rs. "+NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(grandtotal)));
                        textCurrentBalance.setText("Rs. "+NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(netbalance)));
                        textView11.setText("Total "+exchange);

                        // Any gsttype other than IGST, matched without regard to case and
                        // including an empty one, takes the CGST/SGST branch. The IGST branch
                        // leaves the three layouts' visibility as inflated.
                        if(gsttype.equalsIgnoreCase("IGST")) {
                            textigst.setText("Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(igstvalue)));
                        } else {
                            cgstlayout.setVisibility(View.VISIBLE);
                            sgstlayout.setVisibility(View.VISIBLE);
                            igstlayout.setVisibility(View.GONE);

                            csgt.setText("Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(cgstvalue)));
                            textsgst.setText("Rs. "+NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(sgstvalue)));
                             }

                        // Dismissed only after every view has been written.
                        mProgressHUD.dismiss();
                    } catch (Exception e) {

                        // Parse and number-format failures end here. Fields written before the
                        // failure stay on screen.
                        mProgressHUD.dismiss();
                        Log.d("ex   ", e.getMessage());

                    }
                }
                @Override
                public void onFailure(int statusCode, Throwable error,
                                      String content) {

                    mProgressHUD.dismiss();
                    // The status code only chooses the log message; the user sees nothing beyond
                    // the dialog closing.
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

            // Catches failures while building the request, such as the JSON put or creating the
            // entity, and logs the same text used for a 500.
            mProgressHUD.dismiss();
            Log.d("response  ", "Something went wrong at server end");
        }
    }

}
