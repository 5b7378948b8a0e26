/*
 * Shows a list of portfolio summaries for the stored company, loaded from two exchanges, IEX and
 * PXIL. onCreate sends two independent POSTs to the same portfolio-list endpoint that differ only
 * in the exchange field, and both reply handlers append parsed items to the shared arrayPortSnap.
 * After each reply is parsed, DoTask goes through every item then in that list and attaches a
 * bid/received-quantity list from getBlockData, then installs a fresh adapter over the same list.
 * Those per-portfolio lists fill in later, and each fill calls notifyDataSetChanged on whichever
 * adapter is current. The back arrow and system back both close with the same slide animation.
 */
package com.tormenix;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.tormenix.custom.views.ProgressHUD;
import com.common.Autherization;
import com.loopj.android.http.AsyncHttpClient;
import com.tormenix.webservices.HeldResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class PortfolioSnapshotFragment extends Activity {
    ImageView imageBack;

    /**
     * Shared by both exchange handlers and every DoTask run. IEX and PXIL items land in whatever
     * order the replies arrive, and the adapter is handed this same list reference.
     */
    ArrayList<PortfolioSnapshotItem> arrayPortSnap;
    ListView listPortfolioSnapshot;
    PortfolioSnapshotAdapter portfolioAdapter;
    Context context;
    /**
     * Shown only in initControl. It is dismissed from the onSuccess paths and the outer catch
     * blocks, and never from any onFailure handler.
     */
    ProgressHUD mProgressHUD;
    SharedPreferences sharedpreferences;
    /**
     * Name of the private SharedPreferences file whose compmasterid value both list requests send
     * as userid.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String passk = "passwordKey";
    public static final String name = "nameKey";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call must come before setContentView, because Android rejects window feature
        // requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.portfoliosnapshot_fragment);
        listPortfolioSnapshot=(ListView)findViewById(R.id.listPortfolioSnapshot);
        imageBack=(ImageView)findViewById(R.id.imageBack);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Runs right after finish so the close uses the slide-right pair instead of the
                // default transition.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        // Assigned before initControl and pxilInitControl run, because both pass it to
        // Autherization.getAuth to build the Authorization header.
        context=getBaseContext();
        // Created before either request starts so both handlers append to one list. Neither loader
        // clears it, so each reply only adds items.
        arrayPortSnap=new ArrayList<PortfolioSnapshotItem>();
        // The two requests are in flight at once and nothing orders their replies.
        initControl();
        pxilInitControl();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // super.onBackPressed already finishes by default. The override that follows swaps in the
        // slide animation that matches the back arrow.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    /**
     * Attaches bid data to every item in arrayPortSnap off the UI thread, then rebuilds the
     * adapter on the UI thread. Each run covers every item present at that moment. When both
     * exchange replies arrive, items handled by the first run get a new list and a second request
     * per portfolio.
     */
    class DoTask extends AsyncTask<String, String, String>{

            @Override
            protected String doInBackground(String... strings) {
                if (arrayPortSnap != null) {

                    if(arrayPortSnap.size()>0)
                    for (int i = 0; i < arrayPortSnap.size(); i++) {

                        PortfolioSnapshotItem itemObj = arrayPortSnap.get(i);

                        // getBlockData returns at once with a list that its HTTP callback fills
                        // later, so this loop only starts requests. The item keeps that same list
                        // object, which is why later notifyDataSetChanged calls can show the data.
                        itemObj.setBidedAndReceivedQtyItems(getBlockData(arrayPortSnap.get(i).getPortfolioId()));
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
              // Each run builds a new adapter that replaces the earlier one. It wraps the live
              // list, so items appended by a later reply are part of it too.
              portfolioAdapter=new PortfolioSnapshotAdapter(PortfolioSnapshotFragment.this,arrayPortSnap);
                listPortfolioSnapshot.setAdapter(portfolioAdapter);
            }
        }
    private void initControl(){
        // compmasterid is null when absent. org.json's put with a null value removes the key, so
        // the body then carries only the exchange.
        sharedpreferences = getApplication().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        String id=sharedpreferences.getString("compmasterid",null);
        try {
            System.out.println("id=="+id);
            final AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            client.addHeader("Authorization", Autherization.getAuth(context));
            JSONObject obj = new JSONObject();
            obj.put("userid",id);
            obj.put("exchange", "IEX");
            StringEntity stringEntity = new StringEntity(obj.toString());
            stringEntity.setContentType("application/json");
           mProgressHUD = ProgressHUD.show(this, "Loading", true, true);
            // The 60000 ms timeout applies only to this request, since a new client is built per
            // call.
            client.setTimeout(60000);
            // The body is JSON such as {"userid":"42","exchange":"IEX"}. The reply is parsed as a
            // JSON array of portfolio objects.
            client.post(getBaseContext(), "https://portal.example/webresources/PortfolioList", stringEntity, "application/json", new HeldResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    try {
                        System.out.println("Response==="+response);
                        // A body that is not a JSON array throws here and the catch logs it. No
                        // items are added and DoTask is not started.
                        JSONArray jArray=new JSONArray(response);
                        for(int i=0;i<jArray.length();i++){
                            // optJSONObject gives null for a non-object element, so the next
                            // optString throws. The catch then ends the loop, and items parsed
                            // before it stay in the list without a DoTask run.
                            JSONObject jO=jArray.optJSONObject(i);
                           // optString returns an empty string for a missing key, so every field
                           // passed on is non-null.
                           String agreementleftdays = jO.optString("agreementleftdays");
                            String nocleftdays = jO.optString("nocleftdays");

                            String portfolioId = jO.optString("portfolioId");
                            String portfolioMasterId = jO.optString("portfolioMasterId");
                            String regionCode = jO.optString("regionCode");
                            String portfolioName = jO.optString("portfolioName");
                            String sldc = jO.optString("sldc");
                            String nickname = jO.optString("nickname");
                            String bid = jO.optString("bid");
                            String bidon = jO.optString("bidon");
                            String agreementFee = jO.optString("agreementFee");
                            String iexdate = jO.optString("iexdate");
                            String iexenddate = jO.optString("iexenddate");
                            String bidType = jO.optString("bidType");
                            String joiningDate = jO.optString("joiningDate");
                            String customertype = jO.optString("customertype");
                            String companyName = jO.optString("companyName");
                            String createdOn = jO.optString("createdOn");
                            String isActive = jO.optString("isActive");
                            String deliverydate = jO.optString("deliverydate");
                            String balance = jO.optString("balance");
                            String credit = jO.optString("credit");
                            String tickValue = jO.optString("tickValue");
                            String status = jO.optString("status");
                            String clearedvolume = jO.optString("clearedvolume");
                            String address = jO.optString("address");
                            String state = jO.optString("state");



                            // Positional constructor with 28 strings. The order must match
                            // PortfolioSnapshotItem's parameter list exactly, since a swap of two
                            // strings still compiles. The last argument tags the item with its
                            // exchange.
                            PortfolioSnapshotItem portfolioSnapshotItem = new PortfolioSnapshotItem(agreementleftdays, nocleftdays, portfolioId, portfolioMasterId, regionCode, portfolioName, sldc, nickname, bid, bidon, agreementFee, iexdate, iexenddate, bidType, joiningDate, customertype, companyName, createdOn, isActive, deliverydate, balance, credit, tickValue, status, clearedvolume, address,state,"IEX");


                            arrayPortSnap.add(portfolioSnapshotItem);
                            // Dismissal runs once per item and again in finally. An empty array
                            // skips the loop and leaves it to finally.
                            mProgressHUD.dismiss();
                        }
                        // Started only after the whole array parses. An empty array still runs
                        // DoTask, which rebuilds the adapter over whatever the other exchange has
                        // added.
                        new DoTask().execute();

                    } catch (Exception ex) {
                        mProgressHUD.dismiss();
                        Log.d("ex   ", ex.getMessage());
                    } finally {
                        mProgressHUD.dismiss();
                    }
                }

                @Override
                public void onFailure(int statusCode, Throwable error,
                                      String content) {
                    // Only logs. No item is added and DoTask is not run, so the list stays as the
                    // other exchange's reply leaves it.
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
            // Reached when building the JSON or the string entity throws before the post is sent.
            mProgressHUD.dismiss();
            Log.d("response  ", "Something went wrong at server end");
        }

    }
    /**
     * Same request, parsing and DoTask start as initControl, but with exchange PXIL. It never
     * shows the HUD itself and tags its items PXIL.
     */
    private void pxilInitControl(){
        sharedpreferences = getApplication().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        String id=sharedpreferences.getString("compmasterid",null);
        try {
            System.out.println("id=="+id);
            final AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            client.addHeader("Authorization", Autherization.getAuth(context));
            JSONObject obj = new JSONObject();
            obj.put("userid",id);
            obj.put("exchange", "PXIL");
            StringEntity stringEntity = new StringEntity(obj.toString());
            stringEntity.setContentType("application/json");
            // One HUD for both lists: the IEX request showed it, either reply dismisses it.
            client.setTimeout(60000);
            client.post(getBaseContext(), "https://portal.example/webresources/PortfolioList", stringEntity, "application/json", new HeldResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    try {
                        System.out.println("Response==="+response);
                        JSONArray jArray=new JSONArray(response);
                        for(int i=0;i<jArray.length();i++){
                            JSONObject jO=jArray.optJSONObject(i);
                            String agreementleftdays = jO.optString("agreementleftdays");
                            String nocleftdays = jO.optString("nocleftdays");

                            String portfolioId = jO.optString("portfolioId");
                            String portfolioMasterId = jO.optString("portfolioMasterId");
                            String regionCode = jO.optString("regionCode");
                            String portfolioName = jO.optString("portfolioName");
                            String sldc = jO.optString("sldc");
                            String nickname = jO.optString("nickname");
                            String bid = jO.optString("bid");
                            String bidon = jO.optString("bidon");
                            String agreementFee = jO.optString("agreementFee");
                            String iexdate = jO.optString("iexdate");
                            String iexenddate = jO.optString("iexenddate");
                            String bidType = jO.optString("bidType");
                            String joiningDate = jO.optString("joiningDate");
                            String customertype = jO.optString("customertype");
                            String companyName = jO.optString("companyName");
                            String createdOn = jO.optString("createdOn");
                            String isActive = jO.optString("isActive");
                            String deliverydate = jO.optString("deliverydate");
                            String balance = jO.optString("balance");
                            String credit = jO.optString("credit");
                            String tickValue = jO.optString("tickValue");
                            String status = jO.optString("status");
                            String clearedvolume = jO.optString("clearedvolume");
                            String address = jO.optString("address");
                            String state = jO.optString("state");


                            // The PXIL tag is what distinguishes these rows from IEX ones in the
                            // shared list.
                            PortfolioSnapshotItem portfolioSnapshotItem = new PortfolioSnapshotItem(agreementleftdays, nocleftdays, portfolioId, portfolioMasterId, regionCode, portfolioName, sldc, nickname, bid, bidon, agreementFee, iexdate, iexenddate, bidType, joiningDate, customertype, companyName, createdOn, isActive, deliverydate, balance, credit, tickValue, status, clearedvolume, address,state,"PXIL");


                           arrayPortSnap.add(portfolioSnapshotItem);
                            mProgressHUD.dismiss();
                        }
                        // Starts a second DoTask over the whole shared list, which also covers IEX
                        // items if that reply came first.
                        new DoTask().execute();

                    } catch (Exception ex) {
                        mProgressHUD.dismiss();
                        Log.d("ex   ", ex.getMessage());
                    } finally {
                        mProgressHUD.dismiss();
                    }
                }

                @Override
                public void onFailure(int statusCode, Throwable error,
                                      String content) {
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

    // The returned list is filled asynchronously; the adapter is refreshed once the response arrives.
    private ArrayList<BidedAndReceivedQtyItem> getBlockData(String portfolioId){
        // Declared final so the callback can fill it. The same object is returned at once and
        // grows later, so callers must keep this reference.
        final ArrayList<BidedAndReceivedQtyItem> bidedAndReceivedQtyList = new ArrayList<>();

        try {
            System.out.println("id=="+portfolioId);
            final AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            client.addHeader("Authorization", Autherization.getAuth(context));
            JSONObject obj = new JSONObject();
            // The key here is lowercase portfolioid, while the list reply uses portfolioId.
            obj.put("portfolioid", portfolioId);
            StringEntity stringEntity = new StringEntity(obj.toString());
            stringEntity.setContentType("application/json");
            client.setTimeout(60000);
            // Uses the application context, while the list requests pass the base context.
            client.post(getApplicationContext(), "https://portal.example/webresources/BidedAndReceivedQty", stringEntity, "application/json", new HeldResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    try {
                        System.out.println("Response==="+response);
                        JSONArray jArray=new JSONArray(response);
                        for(int i=0;i<jArray.length();i++){
                            JSONObject jO=jArray.optJSONObject(i);
                          // Each entry holds block bid, single bid, received quantum and delivery
                          // date, all kept as strings. A missing key becomes an empty string.
                          BidedAndReceivedQtyItem   bidedAndReceivedQtyItem=new BidedAndReceivedQtyItem();

                           bidedAndReceivedQtyItem.blockbid = jO.optString("blockbid");
                            bidedAndReceivedQtyItem.singlebid = jO.optString("singlebid");
                            bidedAndReceivedQtyItem.receivedquantum = jO.optString("receivedquantum");
                            bidedAndReceivedQtyItem.deliverydate=jO.optString("deliverydate");
                            // Appended to the list already handed to the portfolio item, so that
                            // row's data changes in place.
                            bidedAndReceivedQtyList.add(bidedAndReceivedQtyItem);


                        }

                    } catch (Exception ex) {
                        Log.d("ex   ", ex.getMessage());
                    } finally {

                        // runOnUiThread makes the notify run on the UI thread whichever thread
                        // delivers the reply. Because it sits in finally, it also runs after a
                        // parse error and repaints with whatever entries parsed.
                        PortfolioSnapshotFragment.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                portfolioAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }

                // Logs only. The item's list stays empty and no notify is sent.
                @Override
                public void onFailure(int statusCode, Throwable error,
                                      String content) {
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
            Log.d("response  ", "Something went wrong at server end");
        }

        return bidedAndReceivedQtyList;
    }
}
