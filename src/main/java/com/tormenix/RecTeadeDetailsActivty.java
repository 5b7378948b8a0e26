/*
 * Loads the details of one invoice, named by the "invoiceid" extra, from a web service and shows
 * them on screen, then lets the user open either the bid details or the energy schedule for that
 * invoice. initControl posts the invoice id, and its success handler fills the text views and
 * stores deliverydate, portfolioid and bidmasterid in fields. The two button listeners read those
 * fields later, so the buttons only act once that response has arrived. showDetail posts the
 * portfolio and delivery date, uses collectData to split the reply into four lists, and passes
 * them to EnergyScheduleActivity.
 */
package com.tormenix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tormenix.custom.views.ProgressHUD;
import com.common.Autherization;
import com.loopj.android.http.AsyncHttpClient;
import com.tormenix.webservices.HeldResponseHandler;
import com.loopj.android.http.RequestParams;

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

public class RecTeadeDetailsActivty extends AppCompatActivity {

    Button buttonBidDetails;
    ImageView imageBack;
    /**
     * Display views for the invoice figures; csgt shows the cgstvalue amount and textView11 holds
     * the "Total" label built from the exchange name.
     */
    TextView textPortfolioId, textDate ,textMwh , textMwhBid ,textquantity ,textIEX ,textPTCCost ,textigst ,textTotal ,textdeduction ,textCurrentBalance ,textView11;
    /**
     * invoiceId comes from the launching intent, while portfolioid and bidmasterid stay null until
     * the invoice response fills them.
     */
    String portfolioid,invoiceId,bidmasterid;
    /**
     * Shared by initControl and showDetail; each request replaces it with a new dialog, and
     * whichever dialog was shown last is the one their handlers dismiss.
     */
    ProgressHUD mProgressHUD;
    /**
     * Set to the base context in onCreate and used only to build the Authorization header for both
     * requests.
     */
    Context context;
    LinearLayout  previousBalLL,currentBalL;
    Button buttonSchedule;
    /**
     * Kept in the server's form; the schedule listener parses it as yyyy-MM-dd, so it must keep
     * that shape for the schedule screen to open.
     */
    String deliverydate;
    TextView textsgst,csgt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rec_teade_details_activty);

        imageBack = (ImageView) findViewById(R.id.imageBack);
        // Must be assigned before initControl runs below, because the request reads it for the
        // Authorization header.
        context= getBaseContext();
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Slides in from the left and out to the right, the reverse of the forward
                // transitions used when opening the next screens.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });


        previousBalLL=(LinearLayout) findViewById(R.id.previousBalanceLayout);
        currentBalL=(LinearLayout) findViewById(R.id.currentBalanceLayout);
        textsgst=(TextView) findViewById(R.id.textsgst);
        csgt=(TextView) findViewById(R.id.csgt);
        textPortfolioId = (TextView) findViewById(R.id.textPortfolioId);
        textDate= (TextView) findViewById(R.id.textDate);
        textMwh= (TextView) findViewById(R.id.textMwh);
        textMwhBid= (TextView) findViewById(R.id.textMwhBid);
        textquantity= (TextView) findViewById(R.id.textquantity);
        textIEX= (TextView) findViewById(R.id.textIEX);
        textPTCCost= (TextView) findViewById(R.id.textPTCCost);
        textigst= (TextView) findViewById(R.id.textigst);
        textTotal= (TextView) findViewById(R.id.textTotal);
        textdeduction= (TextView) findViewById(R.id.textdeduction);
        textCurrentBalance= (TextView) findViewById(R.id.textCurrentBalance);
        textView11= (TextView) findViewById(R.id.textView11);

        buttonSchedule=(Button) findViewById(R.id.buttonSchedule);
        buttonBidDetails=(Button) findViewById(R.id.buttonBidDetails);

        // Reads the invoice id from the launching intent; a null intent leaves invoiceId null.
        Intent intent =getIntent();
        if(intent!=null){
            invoiceId= intent.getStringExtra("invoiceid");
        }
        // No request is sent when the id is null or empty, so the views keep their layout defaults
        // and both buttons stay inert because the fields they need are never set.
        if(invoiceId!=null &&!invoiceId.equals("")){
            initControl();
        }

        buttonSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reorders the stored date from year-month-day to day-month-year before sending
                // it. If the invoice response has not arrived, deliverydate is null, parse throws,
                // and the empty catch makes the tap do nothing.
                try {
                    SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = fmt.parse(deliverydate);
                    SimpleDateFormat fmtOut = new SimpleDateFormat("dd-MM-yyyy");
                    String formattedDate = fmtOut.format(date);
                    System.out.println("DeliveryDate==" + formattedDate);
                    // Sends the day-month-year form, not the raw server value, to the schedule
                    // service.
                    showDetail(portfolioid,formattedDate);
                }
                catch(Exception e){

                }
            }
        });

        buttonBidDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires a bid id that is neither null nor the literal text "null", plus a
                // delivery date; both are set only by a successful invoice response.
                if(bidmasterid!=null&&!bidmasterid.equals("null")&&(deliverydate!=null)){
                    Intent intent = new Intent(RecTeadeDetailsActivty.this,RecBidDetail.class);
                    // The bid id goes under the key "recbidmasterid", which the bid detail screen
                    // is expected to read.
                    intent.putExtra("recbidmasterid",bidmasterid);
                    intent.putExtra("portfolioid",portfolioid);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The superclass call already finishes the activity; the override exists mainly to apply
        // the same reverse slide as the back image.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    private void initControl() {
        // Shown before the request; the success, parse-failure, HTTP-failure and setup-failure
        // paths below all dismiss it.
        mProgressHUD = ProgressHUD.show(this, "Loading", true, true);
        try {
            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("Authorization", Autherization.getAuth(context));
            JSONObject jsonParams = new JSONObject();
            // The service reads the invoice id from the JSON body key "recinvoiceid", sent as the
            // entity with a JSON content type.
            jsonParams.put("recinvoiceid", invoiceId);
            StringEntity entity = new StringEntity(jsonParams.toString());
            entity.setContentType("application/json");
            // Sixty seconds, in milliseconds; showDetail sets no timeout and uses the client
            // default.
            client.setTimeout(60000);
            client.post(getBaseContext(),"https://powerexchange.example/webresources/RecInvoiceDetailsService",entity,"application/json", new HeldResponseHandler() {
                @Override
                public void onSuccess(String s) {
                    try {
                        System.out.println("Invoice Response==" + s);
                        // Expects a JSON array and reads only its first object; an empty array
                        // makes optJSONObject return null, the next line throws, and the catch
                        // dismisses the dialog.
                        JSONArray jsonarray = new JSONArray(s);
                        JSONObject ob = jsonarray.optJSONObject(0);

                        // optString returns an empty string for a missing key, so every value
                        // below is a string, never null.
                        deliverydate = ob.optString("deliverydate");
                        String qty = ob.optString("qty");
                        String bidded_qty = ob.optString("bidded_qty");
                        String pricepercertificarecharge = ob.optString("pricepercertificarecharge");
                        String igstvalue = ob.optString("igstvalue");
                        String trading_margin = ob.optString("trading_margin");
                        String sgstvalue = ob.optString("sgstvalue");
                        portfolioid = ob.optString("portfolioid");
                        String deduction = ob.optString("deduction");
                        String netbalance = ob.optString("netbalance");
                        String cgstvalue = ob.optString("cgstvalue");
                        String exchange = ob.optString("exchange");
                        String grandtotal = ob.optString("grandtotal");
                        String totaliex = ob.optString("totaliex");
                        String certificateqtytype=ob.optString("certificateqtytype");
                        String credit=ob.optString("credit");
                        // Read with optString, so a JSON null here becomes the text "null", which
                        // the checks below treat as no bid.
                        bidmasterid= ob.optString("recbidmasterid");
                        // The number instance groups thousands and rounds to three decimals, so a
                        // qty of "1234.5678" displays as "1,234.568". Any amount that is empty or
                        // not numeric throws NumberFormatException, which jumps to the catch and
                        // leaves the later views unset.
                        textMwh.setText(NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(qty)));
                        // Shown raw first; the check further down replaces a blank or "null" value
                        // with "0".
                        textMwhBid.setText(bidded_qty);
                        textPortfolioId.setText(portfolioid);
                        textquantity.setText(certificateqtytype);
                        textDate.setText(deliverydate);
                        // Each money field gets the same "Rs. " prefix and US grouping, so a
                        // grandtotal of "25000" shows as "Rs. 25,000".
                        textPTCCost.setText("Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(trading_margin)));
                        textIEX.setText("Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(totaliex)));
                        textsgst.setText("Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(sgstvalue)));
                        textigst.setText("Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(igstvalue)));
                        csgt.setText("Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(cgstvalue)));
                        textdeduction.setText("Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(deduction)));
                        textTotal.setText("Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(grandtotal)));
                        textCurrentBalance.setText("Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(netbalance)));

                        // The label takes the exchange name from the response, e.g. an exchange
                        // value of "X" gives "Total X".
                        textView11.setText("Total " + exchange);

                        // INVISIBLE keeps the button's space in the layout; the listener also
                        // checks the id, so a hidden button could not act on a missing id anyway.
                        if (bidmasterid != null && !bidmasterid.equals("null") && !bidmasterid.equalsIgnoreCase("")) {
                            buttonBidDetails.setVisibility(View.VISIBLE);
                        } else {
                            buttonBidDetails.setVisibility(View.INVISIBLE);
                        }
                        if (bidded_qty == null || bidded_qty.equals("null") || bidded_qty.equalsIgnoreCase("")) {
                            textMwhBid.setText("0");
                        }
                        // Dismissed only after every view is filled; if any step above throws, the
                        // catch dismisses it instead and the remaining views keep their previous
                        // text.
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
                    // Only 404 and 500 get their own log messages; every other status, including
                    // connection failures, falls into the generic message.
                    if (statusCode == 404) {
                        Log.d("response  ", "Requested resource not found");
                    } else if (statusCode == 500) {
                        Log.d("response  ", "Something went wrong at server end");
                    } else {
                        Log.d("response  ", "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]");
                    }
                }
            });
        }
        catch (Exception e){
            // Reached if building the JSON body or the entity throws before the request is sent.
            mProgressHUD.dismiss();
            Log.d("response  ", "Something went wrong at server end");
        }
    }


    /**
     * Posts the portfolio id and the day-month-year delivery date to the schedule service. On
     * success it opens EnergyScheduleActivity with four lists of period values; on any failure it
     * only logs and stays on this screen.
     */
    public void showDetail(final String portfolioId,final String deliverydate) {

        try {
            AsyncHttpClient client = new AsyncHttpClient();

            // This RequestParams object is built but never attached to the request; the JSON
            // entity carries the body.
            RequestParams parameter = new RequestParams();
            client.addHeader("Authorization", Autherization.getAuth(context));
            JSONObject jsonParams = new JSONObject();

            jsonParams.put("portfolioid",portfolioId);
            jsonParams.put("deliverydate", deliverydate);

            StringEntity entity = new StringEntity(jsonParams.toString());
            entity.setContentType("application/json");
            // Shown only after the entity is built, so an exception in the lines above reaches the
            // catch while mProgressHUD still holds the dialog from initControl.
            mProgressHUD = ProgressHUD.show(this, "Loading", true, true);
            client.post(getBaseContext(),"https://powerexchange.example/webresources/EnergyScheduleList",entity,"application/json", new HeldResponseHandler() {
                @Override
                public void onSuccess(String s) {
                    try {
                        // The reply must be a JSON array with at least four objects; collectData
                        // reads indices 0 to 3.
                        JSONArray jsnarry = new JSONArray(s);
                        ArrayList<String> arrWithEx = new ArrayList<String>();
                        ArrayList<String> arrWithRp = new ArrayList<String>();

                        ArrayList<String> arrInjEx = new ArrayList<String>();
                        ArrayList<String> arrInjRp = new ArrayList<String>();
                        // The index decides the list: 0 goes to injrp, 1 to withrp, 2 to injex and
                        // 3 to withex, so the server's row order must match these keys.
                        collectData(jsnarry, arrInjRp, 0);//injrp
                        collectData(jsnarry, arrWithRp, 1);
                        collectData(jsnarry, arrInjEx, 2);
                        collectData(jsnarry, arrWithEx, 3);
                        // Dismissed before navigation so the dialog does not stay over the new
                        // screen.
                        mProgressHUD.dismiss();
                        Intent go = new Intent(RecTeadeDetailsActivty.this, EnergyScheduleActivity.class);
                        // Each list holds either nothing or 98 entries: 96 period values, a
                        // separator line and the total with " MWH" appended.
                        go.putStringArrayListExtra("injrp",arrInjRp);
                        go.putStringArrayListExtra("withrp",arrWithRp);
                        go.putStringArrayListExtra("injex",arrInjEx);
                        go.putStringArrayListExtra("withex",arrWithEx);

                        // Passes the day-month-year date received as the argument, not the raw
                        // deliverydate field, which this parameter shadows.
                        go.putExtra("portfolioid",portfolioId);
                        go.putExtra("deliverydate",deliverydate);
                        startActivity(go);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                    } catch (Exception e){
                        mProgressHUD.dismiss();
                        Log.d("response  ","Something went wrong at server end");
                    }
                }
                @Override
                public void onFailure(int statusCode, Throwable error,
                                      String content) {
                    mProgressHUD.dismiss();
                    // Same status handling as the invoice request: 404 and 500 are named, and
                    // everything else gets the generic message.
                    if (statusCode == 404) {
                        Log.d("response  ", "Requested resource not found");
                    } else if (statusCode == 500) {
                        Log.d("response  ", "Something went wrong at server end");
                    } else {
                        Log.d("response  ", "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]");
                    }
                }
            });
        }
        catch (Exception e){
            mProgressHUD.dismiss();
            Log.d("response  ","Something went wrong at server end");
        }
    }


    /**
     * Appends the row at index i of the array to list, in period order 1 to 96, followed by a
     * separator and the total with " MWH". For example, a total of "12.5" makes "12.5 MWH" the
     * last entry. A row whose total is exactly the text "0.0" adds nothing, while a total written
     * as "0" is still added.
     */
    public void collectData(JSONArray jsnarry,List list,int i){
        JSONObject obj = null;
        try {
            // An index past the end of the array throws JSONException, which the catch below logs,
            // leaving the list empty. A non-object element throws ClassCastException, which is not
            // caught here and reaches the caller.
            obj = (JSONObject)jsnarry.get(i);

            // A string comparison, so only the exact text "0.0" skips the row.
            if(!obj.getString("total").equals("0.0")) {
                // getString throws when a period key is missing; the entries already added stay in
                // the list, so it can end up shorter than 98.
                list.add(obj.getString("timeperiod1"));
                list.add(obj.getString("timeperiod2"));
                list.add(obj.getString("timeperiod3"));
                list.add(obj.getString("timeperiod4"));
                list.add(obj.getString("timeperiod5"));
                list.add(obj.getString("timeperiod6"));
                list.add(obj.getString("timeperiod7"));
                list.add(obj.getString("timeperiod8"));
                list.add(obj.getString("timeperiod9"));
                list.add(obj.getString("timeperiod10"));
                list.add(obj.getString("timeperiod11"));
                list.add(obj.getString("timeperiod12"));
                list.add(obj.getString("timeperiod13"));
                list.add(obj.getString("timeperiod14"));
                list.add(obj.getString("timeperiod15"));
                list.add(obj.getString("timeperiod16"));
                list.add(obj.getString("timeperiod17"));
                list.add(obj.getString("timeperiod18"));
                list.add(obj.getString("timeperiod19"));
                list.add(obj.getString("timeperiod20"));
                list.add(obj.getString("timeperiod21"));
                list.add(obj.getString("timeperiod22"));
                list.add(obj.getString("timeperiod23"));
                list.add(obj.getString("timeperiod24"));
                list.add(obj.getString("timeperiod25"));
                list.add(obj.getString("timeperiod26"));
                list.add(obj.getString("timeperiod27"));
                list.add(obj.getString("timeperiod28"));
                list.add(obj.getString("timeperiod29"));
                list.add(obj.getString("timeperiod30"));
                list.add(obj.getString("timeperiod31"));
                list.add(obj.getString("timeperiod32"));
                list.add(obj.getString("timeperiod33"));
                list.add(obj.getString("timeperiod34"));
                list.add(obj.getString("timeperiod35"));
                list.add(obj.getString("timeperiod36"));
                list.add(obj.getString("timeperiod37"));
                list.add(obj.getString("timeperiod38"));
                list.add(obj.getString("timeperiod39"));
                list.add(obj.getString("timeperiod40"));
                list.add(obj.getString("timeperiod41"));
                list.add(obj.getString("timeperiod42"));
                list.add(obj.getString("timeperiod43"));
                list.add(obj.getString("timeperiod44"));
                list.add(obj.getString("timeperiod45"));
                list.add(obj.getString("timeperiod46"));
                list.add(obj.getString("timeperiod47"));
                list.add(obj.getString("timeperiod48"));
                list.add(obj.getString("timeperiod49"));
                list.add(obj.getString("timeperiod50"));
                list.add(obj.getString("timeperiod51"));
                list.add(obj.getString("timeperiod52"));
                list.add(obj.getString("timeperiod53"));
                list.add(obj.getString("timeperiod54"));
                list.add(obj.getString("timeperiod55"));
                list.add(obj.getString("timeperiod56"));
                list.add(obj.getString("timeperiod57"));
                list.add(obj.getString("timeperiod58"));
                list.add(obj.getString("timeperiod59"));
                list.add(obj.getString("timeperiod60"));
                list.add(obj.getString("timeperiod61"));
                list.add(obj.getString("timeperiod62"));
                list.add(obj.getString("timeperiod63"));
                list.add(obj.getString("timeperiod64"));
                list.add(obj.getString("timeperiod65"));
                list.add(obj.getString("timeperiod66"));
                list.add(obj.getString("timeperiod67"));
                list.add(obj.getString("timeperiod68"));
                list.add(obj.getString("timeperiod69"));
                list.add(obj.getString("timeperiod70"));
                list.add(obj.getString("timeperiod71"));
                list.add(obj.getString("timeperiod72"));
                list.add(obj.getString("timeperiod73"));
                list.add(obj.getString("timeperiod74"));
                list.add(obj.getString("timeperiod75"));
                list.add(obj.getString("timeperiod76"));
                list.add(obj.getString("timeperiod77"));
                list.add(obj.getString("timeperiod78"));
                list.add(obj.getString("timeperiod79"));
                list.add(obj.getString("timeperiod80"));
                list.add(obj.getString("timeperiod81"));
                list.add(obj.getString("timeperiod82"));
                list.add(obj.getString("timeperiod83"));
                list.add(obj.getString("timeperiod84"));
                list.add(obj.getString("timeperiod85"));
                list.add(obj.getString("timeperiod86"));
                list.add(obj.getString("timeperiod87"));
                list.add(obj.getString("timeperiod88"));
                list.add(obj.getString("timeperiod89"));
                list.add(obj.getString("timeperiod90"));
                list.add(obj.getString("timeperiod91"));
                list.add(obj.getString("timeperiod92"));
                list.add(obj.getString("timeperiod93"));
                list.add(obj.getString("timeperiod94"));
                list.add(obj.getString("timeperiod95"));
                list.add(obj.getString("timeperiod96"));
                // The separator line and the total line are added after the 96 periods, so the
                // total is always the last entry of a filled list.
                list.add("------------------------");
                list.add(obj.getString("total")+" MWH");
            }

        } catch (JSONException e) {
            // Only printed; the caller still starts the schedule screen with whatever each list
            // holds.
            e.printStackTrace();
        }

    }



}
