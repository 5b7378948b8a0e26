/*
 * Shows one approved invoice. onCreate binds the views and takes the invoice id and type from the
 * launching intent. When the id is non-empty it calls initControl, which posts the id as JSON and
 * fills the views from the first object of the returned array. Amounts are parsed as doubles and
 * shown with a "Rs. " prefix and US digit grouping. The GST type chooses between a single IGST
 * amount and separate CGST/SGST rows. A progress HUD is shown before the request and dismissed in
 * each callback branch and in the outer catch.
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

public class TamInvoiceDetail extends AppCompatActivity {

    ImageView imageBack;
    Context context;
    String invoiceId, type;
    TextView textHeader, textPortId, textInvoiceNo, textDate, textDueDate, textBillPeriodDate, totaltype, txtgst, textmargin, textTotal, textvalue, textView15, textcgst, textadecuction, textNetBalance, txtigst, txtsgst, textsgstvalue;
    /**
     * Rows whose visibility depends on the response: the CGST/SGST pair for non-IGST invoices and
     * the net-balance row for non-credit invoices.
     */
    LinearLayout sgstlayout, cgstlayout, netBalanceLayout, igstlayout;
    ProgressHUD mProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tam_invoice_detail);

        imageBack = findViewById(R.id.imageBack);

        // Closes with the same slide pair as onBackPressed, so both ways out animate alike.
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });


        context = getBaseContext();

        sgstlayout = findViewById(R.id.sgstlayout);
        cgstlayout = findViewById(R.id.cgstlayout);
        netBalanceLayout = findViewById(R.id.netBalanceLayout);
        igstlayout = findViewById(R.id.igstlayout);
        textHeader = findViewById(R.id.textHeader);
        textPortId = findViewById(R.id.textPortId);
        textInvoiceNo = findViewById(R.id.textInvoiceNo);
        textDate = findViewById(R.id.textDate);
        textDueDate = findViewById(R.id.textDueDate);
        textBillPeriodDate = findViewById(R.id.textBillPeriodDate);
        totaltype = findViewById(R.id.totaltype);
        txtgst = findViewById(R.id.txtgst);
        textmargin = findViewById(R.id.textmargin);
        textTotal = findViewById(R.id.textTotal);
        textvalue = findViewById(R.id.textvalue);
        textView15 = findViewById(R.id.textView15);
        textcgst = findViewById(R.id.textcgst);
        textadecuction = findViewById(R.id.textadecuction);
        textNetBalance = findViewById(R.id.textNetBalance);
        txtigst = findViewById(R.id.txtigst);
        txtsgst = findViewById(R.id.txtsgst);
        textsgstvalue = findViewById(R.id.textsgstvalue);


        Intent intent = getIntent();
        if (intent != null) {


            // Either extra may be null. A null type just empties the header, and a null invoiceId
            // stops the load below.
            invoiceId = intent.getStringExtra("invoiceid");
            type = intent.getStringExtra("type");
            textHeader.setText(type);
        }

        // Without an id no request is sent and no HUD is shown, so every field keeps its layout
        // default.
        if (invoiceId != null && !invoiceId.equals("")) {
            initControl();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void initControl() {

        // Shown before the request so the user waits on the network instead of seeing empty
        // fields.
        mProgressHUD = ProgressHUD.show(TamInvoiceDetail.this, "Loading", true, true);
        try {

            AsyncHttpClient client = new AsyncHttpClient();

            final String auth = Autherization.getAuth(context);
            client.addHeader("Authorization", auth);
            JSONObject jsonParams = new JSONObject();
            // The body is {"tamapprovedinvoiceid": <id>}, with the id sent as a string.
            jsonParams.put("tamapprovedinvoiceid", invoiceId);
            StringEntity entity = new StringEntity(jsonParams.toString());
            entity.setContentType("application/json");
            // 60000 ms, a 60-second limit on the request.
            client.setTimeout(60000);
            client.post(getBaseContext(), "https://api.example/webresources/TamApprovedInvoiceDetailsService", entity, "application/json", new HeldResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    try
                    {
                        System.out.println("Invoice Response==" + response);
                        JSONArray invoicearray = new JSONArray(response);
                        // Only the first element is read. An empty array gives null here, the next
                        // call throws NullPointerException, and the catch below dismisses the HUD
                        // with no fields filled.
                        JSONObject invoiceobj = invoicearray.optJSONObject(0);
                        invoiceobj.optString("invoicetype");
                        String deduction = invoiceobj.optString("deduction");
                        String exchange = invoiceobj.optString("exchange");
                        String gstType = invoiceobj.optString("gsttype");
                        String credit = invoiceobj.optString("credit");
                        String total = invoiceobj.optString("totaliex");
                        String sgstvalue = invoiceobj.optString("sgstvalue");
                        String cgstvalue = invoiceobj.optString("cgstvalue");
                        String igstvalue = invoiceobj.optString("igstvalue");
                        String grandTotal = invoiceobj.optString("grandtotal");
                        String netBalance = invoiceobj.optString("netbalance");
                        String tradingMargin = invoiceobj.optString("tradingmargin");
                        String invoiceNumber = invoiceobj.optString("invoiceno");
                        String portFolioId = invoiceobj.optString("portfolioid");
                        String duedate = invoiceobj.optString("duedate");
                        invoiceobj.optString("igstpercentage");
                        invoiceobj.optString("cgstpercentage");
                        invoiceobj.optString("sgstpercentage");
                        invoiceobj.optString("portfolioname");
                        String tradingDate = invoiceobj.optString("tradingdate");
                        String periodto = invoiceobj.optString("periodto");
                        String periodfrom = invoiceobj.optString("periodfrom");

                        // Set before any amount is parsed, so this text stays filled even if a
                        // later Double.valueOf throws.
                        textView15.setText("Total " + exchange);

                        // org.json's optString turns a JSON null into the text "null", so that
                        // case is blanked rather than shown.
                        if(duedate.equals("null"))
                        {
                            textDueDate.setText("");
                        }else {
                            textDueDate.setText(duedate);
                        }


                        // Double.valueOf throws NumberFormatException on an empty or non-numeric
                        // string, and optString gives "" for a missing key. Either jumps to the
                        // catch and leaves the remaining fields unset. Example: "1234567.5" is
                        // shown as "Rs. 1,234,567.5".
                        textadecuction.setText("Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(deduction)));

                        // Matched ignoring case, so "igst" also takes this branch. Only the IGST
                        // amount is written here, and no layout visibility changes.
                        if (gstType.equalsIgnoreCase("IGST")) {
                            textvalue.setText("Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(igstvalue)));
                        } else {
                            // Any other gsttype, including an empty one, shows the CGST and SGST
                            // rows and hides the IGST row.
                            cgstlayout.setVisibility(View.VISIBLE);
                            sgstlayout.setVisibility(View.VISIBLE);
                            igstlayout.setVisibility(View.GONE);
                            textcgst.setText("Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(cgstvalue)));
                            textsgstvalue.setText("Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(sgstvalue)));

                        }


                        textPortId.setText(portFolioId);
                        textInvoiceNo.setText(invoiceNumber);
                        textDate.setText(tradingDate);

                        textmargin.setText("Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(tradingMargin)));
                        totaltype.setText("Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(total)));
                        textBillPeriodDate.setText(periodfrom + " to " + periodto);
                        textTotal.setText("Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(grandTotal)));
                        textNetBalance.setText("Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(netBalance)));


                        // This row is only made visible here and never hidden, so for credit
                        // invoices its visibility is whatever the layout declares.
                        if (credit.equalsIgnoreCase("false")) {
                            netBalanceLayout.setVisibility(View.VISIBLE);
                        }


                        // Dismissed last, so the HUD covers the whole fill.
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
                    // Only logs. The screen keeps its layout defaults and no retry is made.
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
}
