/*
 * Shows one approved invoice fetched from a web service. onCreate binds the views and reads the
 * invoice id and header text from the launching Intent. Only a non-empty id triggers initControl,
 * which shows a progress indicator and posts the id as JSON. The success callback reads the first
 * object of the returned JSON array as strings and formats amounts through a US-locale number
 * format with a "Rs. " prefix. It also shows or hides the GST, solar, non-solar, paid and balance
 * sections according to those values. The success, parse-failure, HTTP-failure and setup-failure
 * paths each dismiss the progress indicator.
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
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class RecInvoiceDetailsActivity extends AppCompatActivity {

    ImageView imageBack;
    /**
     * These labels are filled only in onSuccess. A field that fails to parse stops the filling
     * midway, so later labels keep the text the layout gives them.
     */
    TextView textHeader,textPortId,textInvoiceNo,textDate,textDueDate,textBillPeriodDate,
            textpricecer,textcost,txtigst,txtsgst,txtgst,textTotal,textAmtPaid,textNetBalance,totaltype,textnetamountrec,
            textigstvalue,textsgstvalue,textvalue,texttradingmargin,trading,textadecuction,textadvance,textpricecerSolar,textSolar,
            textView15,textView19,textgstontrade;
    /**
     * type becomes the header text. invoiceId is the only value sent to the server and decides in
     * onCreate whether a request is made at all.
     */
    String type,invoiceId;
    TextView texttype,amountiex;
    ArrayList<InvoiceDetailsItem> arrayInvoiceDetailes;
    ProgressHUD mProgressHUD;
    Context context;
    /**
     * onSuccess changes the visibility of these sections. sgstlayout is shown for split GST. The
     * solar and non-solar pairs are hidden when their quantity is "0" or empty. amountpaid and
     * netBalanceLayout are shown when credit is false.
     */
    LinearLayout sgstlayout,amountpaid,netBalanceLayout,solarLayout,solarpriceLayout,nonsolarLayout,nonsolarpriceLayout;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rec_invoice_details);

        imageBack = (ImageView) findViewById(R.id.imageBack);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        // This is the base context later passed to Autherization.getAuth to build the
        // Authorization header.
        context = getBaseContext();
        sgstlayout= (LinearLayout)findViewById(R.id.sgstlayout);
        amountpaid= (LinearLayout)findViewById(R.id.amountpaid);
        netBalanceLayout= (LinearLayout)findViewById(R.id.netBalanceLayout);
        solarLayout= (LinearLayout)findViewById(R.id.solarLayout);
        solarpriceLayout= (LinearLayout)findViewById(R.id.solarpriceLayout);
        nonsolarLayout= (LinearLayout)findViewById(R.id.nonsolarLayout);
        nonsolarpriceLayout= (LinearLayout)findViewById(R.id.nonsolarpriceLayout);
        textHeader = (TextView)findViewById(R.id.textHeader);

        textPortId = (TextView)findViewById(R.id.textPortId);
        textInvoiceNo = (TextView)findViewById(R.id.textInvoiceNo);
        textDate = (TextView)findViewById(R.id.textDate);
        textDueDate = (TextView)findViewById(R.id.textDueDate);
        textBillPeriodDate = (TextView)findViewById(R.id.textBillPeriodDate);
        texttype = (TextView)findViewById(R.id.texttype);
        textpricecer = (TextView)findViewById(R.id.textpricecer);
        textcost = (TextView)findViewById(R.id.textcost);
        totaltype = (TextView)findViewById(R.id.totaltype);
        txtgst = (TextView)findViewById(R.id.txtgst);
        textgstontrade = (TextView)findViewById(R.id.textgstontrade);
        amountiex = (TextView)findViewById(R.id.amountiex);
        textvalue = (TextView)findViewById(R.id.textvalue);
        textView15 = (TextView)findViewById(R.id.textView15);
        textTotal = (TextView)findViewById(R.id.textTotal);

        texttradingmargin = (TextView)findViewById(R.id.texttradingmargin);
        trading = (TextView)findViewById(R.id.trading);
        textAmtPaid = (TextView)findViewById(R.id.textAmtPaid);
        textnetamountrec = (TextView)findViewById(R.id.textnetamountrec);
        textadecuction = (TextView)findViewById(R.id.textadecuction);
        textadvance= (TextView)findViewById(R.id.textadvance);

        textNetBalance = (TextView)findViewById(R.id.textNetBalance);
        textigstvalue = (TextView)findViewById(R.id.textigstvalue);
        txtigst= (TextView)findViewById(R.id.txtigst);
        textView19= (TextView)findViewById(R.id.textView19);
        txtsgst = (TextView)findViewById(R.id.txtsgst);
        textsgstvalue = (TextView)findViewById(R.id.textsgstvalue);

        textSolar = (TextView)findViewById(R.id.textSolar);
        textpricecerSolar = (TextView)findViewById(R.id.textpricecerSolar);

        // Either extra may be absent. getStringExtra then returns null, which leaves invoiceId
        // null so the request below is skipped.
        Intent in = getIntent();
        if (in != null) {
            invoiceId = in.getStringExtra("invoiceid");
            type = in.getStringExtra("type");
            textHeader.setText(type);
        }
       // With no id there is nothing to ask for, so no progress indicator is shown and every label
       // keeps its layout text.
       if(invoiceId!=null&&!invoiceId.equals(""))
       {
        initControl();
       }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed closes the screen. The later calls give the same slide-out animation
        // as the back arrow.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    /**
     * Posts {"recapprovedinvoiceid": invoiceId} with a JSON content type and an Authorization
     * header, then returns; all further work happens in the handler callbacks. The progress
     * indicator opened first must be dismissed on every exit from those callbacks.
     */
    private void initControl() {
        mProgressHUD = ProgressHUD.show(this, "Loading", true, true);
        try {
            AsyncHttpClient client = new AsyncHttpClient();
            final String auth = Autherization.getAuth(context);
            client.addHeader("Authorization", auth);
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("recapprovedinvoiceid", invoiceId);
            StringEntity entity = new StringEntity(jsonParams.toString());
            entity.setContentType("application/json");
            // 60 * 1000 ms gives a 60-second timeout.
            client.setTimeout(60 * 1000);
            client.post(getBaseContext(), "https://api.example/webresources/RecApprovedInvoiceDetailsService", entity, "application/json", new HeldResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    try {
                        System.out.println("Invoice Response==" + response);
                        // The body must be a JSON array, and only its first element is used.
                        // optJSONObject(0) returns null for an empty array, so the next optString
                        // call throws and control falls to the catch below.
                        JSONArray array = new JSONArray(response);
                        JSONObject obj = array.optJSONObject(0);

                        // optString returns "" for a missing key. On Android it returns the text
                        // "null" for a JSON null, which is why some fields below are compared with
                        // "null".
                        String companyname = obj.optString("companyname");
                        String tradingdate = obj.optString("tradingdate");
                        String netbalance = obj.optString("netbalance");
                        String pricepercertificarecharge = obj.optString("pricepercertificarecharge");
                        String tradevaluepercentagecharge = obj.optString("tradevaluepercentagecharge");
                        String exchange = obj.optString("exchange");
                        String totaliex = obj.optString("totaliex");
                        String sgstvalue = obj.optString("sgstvalue");
                        String cgstvalue = obj.optString("cgstvalue");
                        String igstvalue = obj.optString("igstvalue");
                        String grandtotal = obj.optString("grandtotal");
                        String portfolioid = obj.optString("portfolioid");
                        String duedate = obj.optString("duedate");
                        String tradingmargin = obj.optString("tradingmargin");
                        String certificatetype = obj.optString("certificatetype");
                        String pricepercertificate = obj.optString("pricepercertificate");
                        String invoiceno = obj.optString("invoiceno");
                        String invoicetype = obj.optString("invoicetype");
                        String credit = obj.optString("credit");

                        String igstpercentage = obj.optString("igstpercentage");
                        String cgstpercentage = obj.optString("cgstpercentage");
                        String sgstpercentage = obj.optString("sgstpercentage");
                        String gsttype = obj.optString("gsttype");

                        String qtysolar = obj.optString("qtysolar");
                        String qtynonsolar = obj.optString("qtynonsolar");

                        String portfolioname = obj.optString("portfolioname");
                        String gstontrade = obj.optString("gstontrade");
                        String exchangemargin = obj.optString("exchangemargin");
                        String tradablevalue = obj.optString("tradablevalue");
                        String deduction = obj.optString("deduction");
                        String amountrecieved = obj.optString("amountrecieved");

                        String pricepercertificatenonsolar = obj.optString("pricepercertificatenonsolar");
                        String pricepercertificatesolar = obj.optString("pricepercertificatesolar");
                        amountiex.setText("Amount Paid to "+exchange+" for "+certificatetype);


                        // A JSON null due date shows as blank rather than as the word null.
                        if(duedate.equals("null")){
                            textDueDate.setText("");
                        }else{
                            textDueDate.setText(duedate);
                        }
                        // Each amount goes through Double.valueOf. An empty, "null" or non-numeric
                        // value therefore throws NumberFormatException, skips the remaining labels
                        // and ends in the catch. As an example, "12345.5" shows as "Rs. 12,345.5".
                        // The default number format keeps at most three decimals, so 0.12345 shows
                        // as 0.123.
                        textadecuction.setText("Rs. "+ NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(deduction)));


                        // An IGST value, in any letter case, uses one tax row. Any other gsttype
                        // shows the second row and splits the tax: the cgst percentage and value
                        // go in the first row, the sgst ones in the second, and both rows carry
                        // the same gsttype text.
                        if(gsttype.equalsIgnoreCase("IGST")){
                            txtigst.setText(gsttype+ "@ "+igstpercentage + "% On Trading Margin ");
                            textigstvalue.setText("Rs. "+ NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(igstvalue)));

                        }else{
                            sgstlayout.setVisibility(View.VISIBLE);

                            txtigst.setText(gsttype+ "@ "+cgstpercentage + "% On Trading Margin ");
                            textigstvalue.setText("Rs. "+ NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(cgstvalue)));

                            txtsgst.setText(gsttype+ "@ "+sgstpercentage + "% On Trading Margin ");
                            textsgstvalue.setText("Rs. "+ NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(sgstvalue)));

                        }

                        textPortId.setText(portfolioid);
                        textInvoiceNo.setText(invoiceno);
                        textDate.setText(tradingdate);
                        texttradingmargin.setText("Rs. "+ NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(tradingmargin)));
                        // The percentage and the per-certificate charge are inserted as received,
                        // without number formatting.
                        txtgst.setText(tradevaluepercentagecharge+" % of GST on Trade (@1000 RS/Certificate)");
                        trading.setText("Acme Trading Margin "+"@Rs "+pricepercertificarecharge+" /Certificate");

                        // The test compares text, so only "0" or an empty value hides the solar
                        // rows. A value such as "0.0" still shows them and is formatted as a
                        // number.
                        if(qtysolar.equals("0") || qtysolar.equals("") || qtysolar == null){
                            solarLayout.setVisibility(View.GONE);
                            solarpriceLayout.setVisibility(View.GONE);
                        }else{
                            textSolar.setText(NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(qtysolar)));
                            textpricecerSolar.setText("Rs. "+ NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(pricepercertificatesolar)));

                        }
                        // The same rule applies to the non-solar quantity, which is shown in
                        // texttype.
                        if(qtynonsolar.equals("0") || qtynonsolar.equals("") || qtynonsolar == null){
                            nonsolarLayout.setVisibility(View.GONE);
                            nonsolarpriceLayout.setVisibility(View.GONE);

                        }else{
                            texttype.setText(NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(qtynonsolar)));
                            textpricecer.setText("Rs. "+ NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(pricepercertificatenonsolar)));
                        }
                        textcost.setText("Rs. "+ NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(tradablevalue)));

                        // exchange here comes from the response, not from the Intent.
                        textView15.setText("Total "+exchange);
                        textvalue.setText("Rs. "+ NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(exchangemargin)));
                        totaltype.setText("Rs. "+ NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(totaliex)));
                        textgstontrade.setText("Rs. "+ NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(gstontrade)));
                        textView19.setText("Net Amount Receivable From "+portfolioname);

                        // A JSON null received amount is shown as "Rs. 0" instead of being parsed.
                        if(amountrecieved.equals("null")){
                            textadvance.setText("Rs. "+"0");
                        }else{
                            textadvance.setText("Rs. "+NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(amountrecieved)));
                        }

                        // grandtotal fills both the total label and the net-amount-receivable
                        // label.
                        textTotal.setText("Rs. "+NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(grandtotal)));
                        textnetamountrec.setText("Rs. "+NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(grandtotal)));
                        textNetBalance.setText("Rs. "+NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(netbalance)));

                        // Only the text "false", in any case, shows these two sections. Any other
                        // value leaves their visibility as the layout defines it.
                        if(credit.equalsIgnoreCase("false")){
                            netBalanceLayout.setVisibility(View.VISIBLE);
                            amountpaid.setVisibility(View.VISIBLE);
                        }


                        // This line is reached only after every label above has been set.
                        mProgressHUD.dismiss();
                    } catch (Exception ex) {
                        // Any parse or format exception lands here. Labels set before the failing
                        // line stay filled.
                        mProgressHUD.dismiss();
                        Log.d("ex   ", ex.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Throwable error, String content) {
                    mProgressHUD.dismiss();
                    // A failure only dismisses the indicator and logs a message chosen by status
                    // code; nothing on screen reports the error.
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
            // Reached when building the request throws, for example in JSONObject.put or the
            // StringEntity constructor; no request is sent in that case.
            mProgressHUD.dismiss();
            Log.d("response  ", "Something went wrong at server end");
        }
    }
}
