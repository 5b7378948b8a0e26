/*
 * Shows the trade details of one invoice. It reads an invoice id from the launching intent, posts
 * it to an invoice service, fills the text views from the first object of the reply, and shows or
 * hides rows based on the credit, deduction and tax fields. The reply also stores the delivery
 * date, portfolio id and bid master id in fields, which the two buttons read later. The schedule
 * button posts the portfolio and date to a schedule service, splits four reply rows into lists
 * with collectData, and opens EnergyScheduleActivity. The bid button opens BidDetails. Both
 * buttons rely on the invoice reply having arrived; until then those fields are null.
 */
package com.tormenix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormenix.custom.views.ProgressHUD;
import com.common.Autherization;
import com.loopj.android.http.AsyncHttpClient;
import com.tormenix.webservices.HeldResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TradeDetailsActivity extends Activity {
    ImageView imageBack;
    Context context;
    TextView textPortfolioId, textDate, textMwh, textMwhBid, textAvgCostPrice, textEnergyCost, textPTCCost, textServiceTax, textTotal,
            textPreviousBalance, textCurrentBalance;
    /**
     * Shared by initControl and showDetail; each request replaces it with a new HUD, and that
     * request's callbacks dismiss whichever HUD the field holds at that moment.
     */
    ProgressHUD mProgressHUD;
    /**
     * Only invoiceId is set in onCreate; deliverydate, portfolioid and bidmasterid are written by
     * the invoice success callback, and Exchange is never assigned in this class, so BidDetails
     * receives null for it.
     */
    String invoiceId, deliverydate, bidmasterid, portfolioid, Exchange;
    LinearLayout currentBalL, previousBalLL, pxil_linear,tam_linear,linear_service,linear_swachh,linear_kk;
    /**
     * Several of these views are reused by the tax branches in initControl: swachhCessLabel and
     * swachhBharatcess show CGST, kkCessLabel and kkcess show SGST or hide with IGST, and
     * textView15 with textServiceTax shows IGST.
     */
    TextView swachhBharatcess, kkcess, swachhCessLabel, kkCessLabel, PDeduction, tDed, pxil,textView15;
    Button buttonSchedule, buttonBidDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tradedetails_activity);

        imageBack = (ImageView) findViewById(R.id.imageBack);
        // This base context is later passed to Autherization.getAuth to build the Authorization
        // header for both requests.
        this.context = this.getBaseContext();

        // The back arrow behaves like the system back key: it closes the screen with the same
        // slide-out animation.
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);


            }
        });

        previousBalLL = (LinearLayout) findViewById(R.id.previousBalanceLayout);
        currentBalL = (LinearLayout) findViewById(R.id.currentBalanceLayout);

        swachhBharatcess = (TextView) findViewById(R.id.swachhCessValue);

        kkcess = (TextView) findViewById(R.id.kkCessValue);

        textPortfolioId = (TextView) findViewById(R.id.textPortfolioId);
        textDate = (TextView) findViewById(R.id.textDate);
        textMwh = (TextView) findViewById(R.id.textMwh);
        textMwhBid = (TextView) findViewById(R.id.textMwhBid);
        textAvgCostPrice = (TextView) findViewById(R.id.textAvgCostPrice);
        textEnergyCost = (TextView) findViewById(R.id.textEnergyCost);
        textPTCCost = (TextView) findViewById(R.id.textPTCCost);
        textServiceTax = (TextView) findViewById(R.id.textServiceTax);
        textTotal = (TextView) findViewById(R.id.textTotal);
        textPreviousBalance = (TextView) findViewById(R.id.textPreviousBalance);
        textCurrentBalance = (TextView) findViewById(R.id.textCurrentBalance);
        swachhCessLabel = (TextView) findViewById(R.id.swachhCessLabel);
        kkCessLabel = (TextView) findViewById(R.id.kkCessLabel);
        linear_kk =(LinearLayout) findViewById(R.id.linear_kk);

        tam_linear=(LinearLayout)findViewById(R.id.tam_linear);
        pxil_linear=(LinearLayout)findViewById(R.id.pxil_linear);

        PDeduction = (TextView) findViewById(R.id.PDeduction);
        tDed = (TextView) findViewById(R.id.tDed);
        pxil = (TextView) findViewById(R.id.pxil);
        buttonSchedule=(Button)findViewById(R.id.buttonSchedule);
        buttonBidDetails=(Button)findViewById(R.id.buttonBidDetails);

        textView15= (TextView)findViewById(R.id.textView15);
        linear_swachh=(LinearLayout)findViewById(R.id.linear_swachh);
        linear_service=(LinearLayout)findViewById(R.id.linear_service);

        // The id comes from the "invoiceid" string extra; if it is absent, the field stays null.
        Intent i = getIntent();
        if (i != null) {
            invoiceId = i.getStringExtra("invoiceid");
        }

        // With a null or empty id no request is sent, the views keep their layout defaults, and
        // the dependent fields stay null, so neither button can navigate.
        if (invoiceId != null && !invoiceId.equals("")) {
            initControl();
        }

        // Converts the stored yyyy-MM-dd delivery date to dd-MM-yyyy, so the four-digit year moves
        // from the front to the end, before requesting the schedule.
        buttonSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If the invoice reply has not arrived, deliverydate is null and parse throws; an
                // unparsable date throws too. The empty catch swallows both, so the tap simply
                // does nothing.
                try {
                    DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
                    DateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy");
                    Date date = originalFormat.parse(deliverydate);
                    String formattedDate = targetFormat.format(date);
                    System.out.println("DeliveryDate=="+formattedDate);
                    showDetail(portfolioid,formattedDate);

                } catch (Exception ex) {

                }
            }
        });
        buttonBidDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // bidmasterid is null before the reply and is the text "null" when the reply held
                // a JSON null; in either case the tap is ignored.
                if (bidmasterid!=null && !bidmasterid.equals("null"))
                {
                    if (deliverydate!=null) {
                        Intent i = new Intent(TradeDetailsActivity.this, BidDetails.class);
                        i.putExtra("bidmasterid", bidmasterid);
                        i.putExtra("bidmodify", deliverydate);
                        i.putExtra("exchange", Exchange);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }

                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // The slide animation call must come after finish so it applies to this closing
        // transition.
        super.onBackPressed();

        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Sends the invoice request and fills the screen when the reply arrives; it returns right away
     * because the post is asynchronous.
     */
    private void initControl() {

        // The HUD is shown before the request is built, so every exit path below, whether success,
        // failure or exception, dismisses it.
        mProgressHUD = ProgressHUD.show(this,
                "Loading", true, true);

        try {

            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("Authorization", Autherization.getAuth(context));
            JSONObject params = new JSONObject();

            // The body is a JSON object with a single invoiceid key, sent as application/json.
            params.put("invoiceid", invoiceId);
            StringEntity entity = new StringEntity(params.toString());
            entity.setContentType("application/json");
            // Allows up to 60000 ms, that is 60 seconds, before the request times out.
            client.setTimeout(60000);
            client.post(getBaseContext(), "https://exchange.example/webresources/InvoiceDetailsService", entity, "application/json", new HeldResponseHandler() {

                @Override
                public void onSuccess(String response) {

                    try {
                        System.out.println("Invoice Response==" + response);
                        // The reply must be a JSON array; only its first element is read. For an
                        // empty array optJSONObject returns null, the next line throws, and the
                        // catch below dismisses the HUD.
                        JSONArray json = new JSONArray(response);
                        JSONObject obj = json.optJSONObject(0);
                        // For a JSON null, optString returns the text "null", which is why the
                        // checks below compare against that string rather than against null.
                        deliverydate = obj.optString("deliverydate");
                        String totalBuyQty = obj.optString("totalbuyqty");
                        String totalSellQty = obj.optString("totalsellqty");
                        String totalIex = obj.optString("totaliex");
                        String ptcCharge = obj.optString("ptccharge");
                        String serviceTax = obj.optString("servicetax");
                        portfolioid = obj.optString("portfolioid");
                        String previousBalance = obj.optString("previosbalance");
                        String balance = obj.optString("balance");
                        obj.optString("invoiceid");
                        String quantum = obj.optString("quantum");
                        String grandTotal = obj.optString("grandtotal");
                        String swachhBharatabhiyan = obj.optString("cess");
                        String krishiKalyan = obj.optString("kkcess");
                        String credit = obj.optString("credit");
                        bidmasterid = obj.optString("bidmasterid");

                        String gst = obj.optString("gst");
                        String gstType = obj.optString("gsttype");
                        String sgstpercentage = obj.optString("sgstpercentage");
                        String cgstpercentage = obj.optString("cgstpercentage");
                        String igstpercentage = obj.optString("igstpercentage");
                        String sgstvalue = obj.optString("sgstvalue");
                        String cgstvalue = obj.optString("cgstvalue");
                        String igstvalue = obj.optString("igstvalue");
                        String tamvalue = obj.optString("tamdeduction");
                        String pxilValue = obj.optString("pxildeduction");
                        textPortfolioId.setText(portfolioid);
                        textDate.setText(deliverydate);

                        // Quantity and average price are filled only when the energy total is
                        // numeric text; otherwise those views keep their layout defaults.
                        if (!totalIex.equals("null")) {

                            double preExcMcp = Double.valueOf(totalIex);
                            double excMcp = 0.0;

                            // The sign of the total picks the quantity: positive uses the sell
                            // quantity, negative uses the buy quantity. At zero neither branch
                            // runs, textMwh is left unchanged, and excMcp stays 0, which displays
                            // as "Rs. 0 /Kwh".
                            if (preExcMcp > 0) {

                                textMwh.setText(totalSellQty + " Mwh");
                                // Multiplying MWh by 1000 gives kWh, so the result is rupees per
                                // kWh. For example, a total of 45000 with a sell quantity of 10
                                // gives 45000 / 10000 = 4.5.
                                excMcp = Math.abs(preExcMcp / (Double.valueOf(totalSellQty) * 1000));

                            } else if (preExcMcp < 0) {

                                textMwh.setText(totalBuyQty + " Mwh");
                                // Same calculation for the buy side; abs removes the negative
                                // sign. For example, -90000 with a buy quantity of 20 gives 4.5.
                                excMcp = Math.abs(preExcMcp / (Double.valueOf(totalBuyQty) * 1000));
                            }

                            if (!quantum.equals("null"))
                                textMwhBid.setText(quantum + " Mwh");
                            else
                                textMwhBid.setText("-- Mwh");

                            // The value is first rounded to two decimals through String.format,
                            // then US number formatting adds grouping commas and drops trailing
                            // zeros. For example, 4.5 becomes "4.50", then 4.5, then "Rs. 4.5
                            // /Kwh"; 1234.567 becomes "Rs. 1,234.57 /Kwh".
                            textAvgCostPrice.setText("Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(String.format("%.2f", excMcp))) + " /Kwh");
                        }

                        // These parses have no guard. Any non-numeric value, including "null",
                        // throws NumberFormatException. The catch below then dismisses the HUD,
                        // and every view after the failing one keeps its layout default.
                        textEnergyCost.setText("Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(totalIex)));
                        textPTCCost.setText("Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(ptcCharge)));
                        textTotal.setText("Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(grandTotal)));
                        textPreviousBalance.setText("Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(previousBalance)));
                        textCurrentBalance.setText("Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(balance)));
                        // The balance rows are made visible only when credit is exactly "false",
                        // ignoring case. For any other value their visibility stays as set in the
                        // layout.
                        if (credit.equalsIgnoreCase("false")) {
                            previousBalLL.setVisibility(View.VISIBLE);
                            currentBalL.setVisibility(View.VISIBLE);
                        }


                        // "0", "0.00" and "null" hide the row. Any other text is shown exactly as
                        // received, with no "Rs." prefix and no number formatting, unlike the
                        // amounts above.
                        if(tamvalue.equals("0")||tamvalue.equalsIgnoreCase("null")||tamvalue.equals("0.00"))
                        {
                            tam_linear.setVisibility(View.GONE);
                        }
                        else{

                            tDed.setText(tamvalue);
                        }

                        if(pxilValue.equals("0")||pxilValue.equalsIgnoreCase("null")||pxilValue.equals("0.00"))
                        {
                            // Unlike the deduction row above, this case also hides the separate
                            // pxil label.
                            pxil_linear.setVisibility(View.GONE);
                            pxil.setVisibility(View.GONE);
                        }
                        else
                            PDeduction.setText(pxilValue);


                        // gst equal to "false" fills the cess, KK cess and service tax rows with
                        // formatted amounts. Any other gst value falls to the branches that choose
                        // rows by gsttype.
                        if(gst.equalsIgnoreCase("false"))
                        {
                            //if it is false old gst
                            swachhBharatcess.setText("Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(swachhBharatabhiyan)));
                            kkcess.setText("Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(krishiKalyan)));
                            textServiceTax.setText("Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(serviceTax)));
                        }
                        else if(gstType==null || gstType.equalsIgnoreCase("null"))
                        {
                            // gst is not "false" but no tax type was sent, so all tax rows are
                            // hidden and no amount is shown.
                            linear_swachh.setVisibility(View.GONE);
                            linear_service.setVisibility(View.GONE);
                            kkcess.setVisibility(View.GONE);
                            kkCessLabel.setVisibility(View.GONE);
                            linear_kk.setVisibility(View.GONE);
                        }
                        else if(gstType.equalsIgnoreCase("IGST"))
                        {
                            //if it is true new gst

                            linear_swachh.setVisibility(View.GONE);

                            // With IGST the cess row is hidden. A zero or "null" IGST value also
                            // hides the service tax label and value and the KK cess pair, which
                            // leaves no tax amount on screen.
                            if(igstvalue.equals("0")||igstvalue.equalsIgnoreCase("null")||igstvalue.equals("0.00"))
                            {
                                textView15.setVisibility(View.GONE);
                                textServiceTax.setVisibility(View.GONE);
                                kkCessLabel.setVisibility(View.GONE);
                                kkcess.setVisibility(View.GONE);
                            }
                            else
                            {
                                // The percentage text is appended raw after the "IGST " label;
                                // only the amount is parsed and formatted.
                                textView15.setText("IGST "+igstpercentage);
                                textServiceTax.setText("Rs. "+NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(igstvalue)));
                            }
                        }
                        else
                        {
                            //if it is true new gst

                            linear_service.setVisibility(View.GONE);
                            // Any gsttype other than IGST is treated as a CGST plus SGST split.
                            // The service row is hidden, the cess row is relabelled for CGST, and
                            // the KK row for SGST. Each half hides on its own when it is zero or
                            // "null".
                            if(cgstvalue.equalsIgnoreCase("null")||cgstvalue.equals("0")||cgstvalue.equals("0.00"))
                            {
                                swachhCessLabel.setVisibility(View.GONE);
                                swachhBharatcess.setVisibility(View.GONE);
                            }
                            else
                            {
                                swachhCessLabel.setText("CGST "+cgstpercentage);
                                swachhBharatcess.setText("Rs. "+NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(cgstvalue)));
                            }

                            if(sgstvalue.equalsIgnoreCase("null")||sgstvalue.equals("0")||sgstvalue.equals("0.00"))
                            {
                                kkCessLabel.setVisibility(View.GONE);
                                kkcess.setVisibility(View.GONE);
                            }
                            else
                            {
                                kkCessLabel.setText("SGST "+sgstpercentage);
                                kkcess.setText("Rs. "+NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(sgstvalue)));
                            }
                        }
                        // The HUD is dismissed only after every view has been filled, so an
                        // exception above goes to the catch instead, which also dismisses it.
                        mProgressHUD.dismiss();

                    } catch (Exception ex) {
                        mProgressHUD.dismiss();
                        Log.d("ex   ", ex.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Throwable error,
                                      String content) {
                    // Failures only dismiss the HUD and log by status code. Nothing is shown to
                    // the user, and the screen keeps its defaults.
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
            // Catches exceptions thrown while building the request, for example from
            // JSONObject.put or from StringEntity's encoding, before any callback can run.
            mProgressHUD.dismiss();
            Log.d("response  ", "Something went wrong at server end");
        }
    }
    /**
     * Posts the portfolio id and the dd-MM-yyyy delivery date to the schedule service. On success
     * it opens EnergyScheduleActivity with four lists built from the reply, plus the same two
     * values.
     */
    public void showDetail(String portfolio, String deliverydate) {


        try {

            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            client.addHeader("Authorization", Autherization.getAuth(context));
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("portfolioid", portfolio);
            jsonParams.put("deliverydate", deliverydate);
            StringEntity entity = new StringEntity(jsonParams.toString());
            entity.setContentType("application/json");
            // The HUD is shown only after the body is built, just before the asynchronous post,
            // and each callback dismisses it.
            mProgressHUD = ProgressHUD.show(this, "Loading", true, true);
            client.post(getBaseContext(), "https://exchange.example/webresources/EnergyScheduleList", entity, "application/json", new HeldResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONArray json = new JSONArray(response);
                        ArrayList<String> injRP = new ArrayList<String>();
                        ArrayList<String> withRP = new ArrayList<String>();
                        ArrayList<String> injEx = new ArrayList<String>();
                        ArrayList<String> withEx = new ArrayList<String>();



                        // The reply array is read by fixed position: element 0 fills injRP, 1
                        // fills withRP, 2 fills injEx and 3 fills withEx. A row whose total is
                        // "0.0" leaves its list empty.
                        collectData(json, injRP, 0);
                        collectData(json, withRP, 1);
                        collectData(json, injEx, 2);
                        collectData(json, withEx, 3);

                        // Dismissing before startActivity keeps the HUD from staying on top of the
                        // departing screen.
                        mProgressHUD.dismiss();
                        Intent i = new Intent(TradeDetailsActivity.this, EnergyScheduleActivity.class);
                        i.putStringArrayListExtra("injrp", injRP);
                        i.putStringArrayListExtra("withrp", withRP);
                        i.putStringArrayListExtra("injex", injEx);
                        i.putStringArrayListExtra("withex", withEx);
                        // The portfolio and the reformatted date passed in by the caller are
                        // forwarded unchanged.
                        i.putExtra("portfolioid",portfolio);
                        i.putExtra("deliverydate",deliverydate);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } catch (Exception e) {
                        // Malformed JSON, or a row element that is not an object, lands here: the
                        // HUD is dismissed, a message is logged and nothing is opened.
                        mProgressHUD.dismiss();
                        Log.d("response  ", "Something went wrong at server end");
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
    /**
     * Appends one schedule row to list as display strings. A row produces 98 entries: the 96
     * timeperiod values in order, a dashed separator, and the total with " MWH" appended.
     */
    public void collectData(JSONArray json, List list, int index)
    {
        JSONObject jsonObj;
        try
        {
            // Android's JSONArray.get throws JSONException when index is out of range. That
            // exception is caught below, so the list stays empty. A non-object element throws
            // ClassCastException instead, which reaches showDetail's catch.
            jsonObj = (JSONObject) json.get(index);

            // The comparison is on exact text. "0.0" skips the row, but "0" or "0.00" would not
            // match and the row would be added in full.
            if(!jsonObj.getString("total").equals("0.0"))
            {
                // getString throws if a period key is missing. Entries already added stay in the
                // list, so a failure partway leaves a partial row.
                list.add(jsonObj.getString("timeperiod1"));
                list.add(jsonObj.getString("timeperiod2"));
                list.add(jsonObj.getString("timeperiod3"));
                list.add(jsonObj.getString("timeperiod4"));
                list.add(jsonObj.getString("timeperiod5"));
                list.add(jsonObj.getString("timeperiod6"));
                list.add(jsonObj.getString("timeperiod7"));
                list.add(jsonObj.getString("timeperiod8"));
                list.add(jsonObj.getString("timeperiod9"));
                list.add(jsonObj.getString("timeperiod10"));
                list.add(jsonObj.getString("timeperiod11"));
                list.add(jsonObj.getString("timeperiod12"));
                list.add(jsonObj.getString("timeperiod13"));
                list.add(jsonObj.getString("timeperiod14"));
                list.add(jsonObj.getString("timeperiod15"));
                list.add(jsonObj.getString("timeperiod16"));
                list.add(jsonObj.getString("timeperiod17"));
                list.add(jsonObj.getString("timeperiod18"));
                list.add(jsonObj.getString("timeperiod19"));
                list.add(jsonObj.getString("timeperiod20"));
                list.add( jsonObj.getString("timeperiod21"));
                list.add( jsonObj.getString("timeperiod22"));
                list.add( jsonObj.getString("timeperiod23"));
                list.add( jsonObj.getString("timeperiod24"));
                list.add( jsonObj.getString("timeperiod25"));
                list.add( jsonObj.getString("timeperiod26"));
                list.add( jsonObj.getString("timeperiod27"));
                list.add( jsonObj.getString("timeperiod28"));
                list.add( jsonObj.getString("timeperiod29"));
                list.add( jsonObj.getString("timeperiod30"));
                list.add( jsonObj.getString("timeperiod31"));
                list.add( jsonObj.getString("timeperiod32"));
                list.add( jsonObj.getString("timeperiod33"));
                list.add( jsonObj.getString("timeperiod34"));
                list.add( jsonObj.getString("timeperiod35"));
                list.add( jsonObj.getString("timeperiod36"));
                list.add( jsonObj.getString("timeperiod37"));
                list.add( jsonObj.getString("timeperiod38"));
                list.add( jsonObj.getString("timeperiod39"));
                list.add( jsonObj.getString("timeperiod40"));
                list.add( jsonObj.getString("timeperiod41"));
                list.add( jsonObj.getString("timeperiod42"));
                list.add( jsonObj.getString("timeperiod43"));
                list.add( jsonObj.getString("timeperiod44"));
                list.add( jsonObj.getString("timeperiod45"));
                list.add( jsonObj.getString("timeperiod46"));
                list.add( jsonObj.getString("timeperiod47"));
                list.add( jsonObj.getString("timeperiod48"));
                list.add( jsonObj.getString("timeperiod49"));
                list.add( jsonObj.getString("timeperiod50"));
                list.add( jsonObj.getString("timeperiod51"));
                list.add( jsonObj.getString("timeperiod52"));
                list.add( jsonObj.getString("timeperiod53"));
                list.add( jsonObj.getString("timeperiod54"));
                list.add( jsonObj.getString("timeperiod55"));
                list.add( jsonObj.getString("timeperiod56"));
                list.add( jsonObj.getString("timeperiod57"));
                list.add( jsonObj.getString("timeperiod58"));
                list.add( jsonObj.getString("timeperiod59"));
                list.add( jsonObj.getString("timeperiod60"));
                list.add( jsonObj.getString("timeperiod61"));
                list.add( jsonObj.getString("timeperiod62"));
                list.add( jsonObj.getString("timeperiod63"));
                list.add( jsonObj.getString("timeperiod64"));
                list.add( jsonObj.getString("timeperiod65"));
                list.add( jsonObj.getString("timeperiod66"));
                list.add( jsonObj.getString("timeperiod67"));
                list.add( jsonObj.getString("timeperiod68"));
                list.add( jsonObj.getString("timeperiod69"));
                list.add( jsonObj.getString("timeperiod70"));
                list.add( jsonObj.getString("timeperiod71"));
                list.add( jsonObj.getString("timeperiod72"));
                list.add( jsonObj.getString("timeperiod73"));
                list.add( jsonObj.getString("timeperiod74"));
                list.add( jsonObj.getString("timeperiod75"));
                list.add( jsonObj.getString("timeperiod76"));
                list.add( jsonObj.getString("timeperiod77"));
                list.add( jsonObj.getString("timeperiod78"));
                list.add( jsonObj.getString("timeperiod79"));
                list.add( jsonObj.getString("timeperiod80"));
                list.add( jsonObj.getString("timeperiod81"));
                list.add( jsonObj.getString("timeperiod82"));
                list.add( jsonObj.getString("timeperiod83"));
                list.add( jsonObj.getString("timeperiod84"));
                list.add( jsonObj.getString("timeperiod85"));
                list.add( jsonObj.getString("timeperiod86"));
                list.add( jsonObj.getString("timeperiod87"));
                list.add( jsonObj.getString("timeperiod88"));
                list.add( jsonObj.getString("timeperiod89"));
                list.add( jsonObj.getString("timeperiod90"));
                list.add( jsonObj.getString("timeperiod91"));
                list.add( jsonObj.getString("timeperiod92"));
                list.add( jsonObj.getString("timeperiod93"));
                list.add( jsonObj.getString("timeperiod94"));
                list.add( jsonObj.getString("timeperiod95"));
                list.add( jsonObj.getString("timeperiod96"));
                // The separator and the total line follow the 96 values, so the receiving screen
                // finds them at positions 96 and 97.
                list.add( "------------------------");
                list.add( jsonObj.getString("total")+" MWH");
            }
        }
        catch (JSONException e) {
            // A JSON error is only printed, and the caller goes on to open the schedule screen
            // with whatever the list holds.
            e.printStackTrace();
        }

    }
}
