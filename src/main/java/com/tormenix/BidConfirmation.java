/*
 * Shows a read-only summary of a bid that an earlier screen built: portfolio, bid kind, buy and
 * sell loss percentages, power totals, and the buy and sell rows carried in the launching intent's
 * extras. onCreate reads those extras into fields, starts a countdown that closes the screen when
 * it runs out, fills two lists through filldata, and wires the submit button to a password prompt.
 * Confirming the prompt stores the password and calls submitBid, which serializes the fields to
 * JSON with Jackson. It posts them to one of two endpoints chosen by the "bidcreation" extra
 * ("new" or "modify"). A "success" reply closes this screen and opens BidHistory; any other reply
 * or a failure shows a toast.
 */
package com.tormenix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.common.Autherization;
import com.loopj.android.http.AsyncHttpClient;
import com.tormenix.webservices.HeldResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelvofen.BidDetailsnew;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.http.entity.StringEntity;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

import pl.mellara.listviewdemo.AddNewPerson;
import pl.mellara.listviewdemo.AtomPayment;
import pl.mellara.listviewdemo.CinfirmationBidRowListAdapter;

/**
 * Keeps the launch extras in fields so submitBid can still read them when the user confirms the
 * password later; all of them are assigned in onCreate, before any button can be pressed.
 */
public class BidConfirmation extends Activity {

    TextView viewportfolioId,viewportfolioname,viewbid,
            viewbidtype,viewbidon,viewdeliverydate,otherloss,stateloss,pocloss,
            sumofpowersview,sumofsellpowersview,checkbox;
    LinearLayout addbidrowlayout,addsellbidrowlayout,
                 totalbuybidlayout,totalsellbidlayout,linkbid;
    ViewGroup.LayoutParams params,sellparams;
    Button BidSubmit;
    /**
     * At most one countdown per activity instance; onCreate cancels any earlier one before
     * starting a new one, and onBackPressed cancels it so onFinish cannot fire after the screen
     * has closed.
     */
    TimerClass timer = null;
    /**
     * Start empty, then filldata replaces both with the lists found in the extras; these replaced
     * lists, not the adapter copies, are what submitBid serializes.
     */
    ArrayList<AtomPayment> filledbidlists = new ArrayList<>();
    ArrayList<AtomPayment> filledsellbidlists = new ArrayList<>();


    Context context;
    /**
     * Raw values from intent extras, except stateLoss, otherLoss and pocLoss, which onCreate
     * builds as display text with a " %" suffix.
     */
    String portfolioid,portfolioname,bidcreation,bidmasterid,
            Exchange,bid,bidtype,bidon,deliverydate,stateLoss,otherLoss,pocLoss,
            sumofpowers,sumofsellpowers,buystateloss,buyotherloss,buypocloss,
            sellstateloss,sellotherloss,sellpocloss,buydiscomloss,selldiscomloss,
            millis,maxprice;

    /**
     * Static, so the value is shared by every instance of this screen; onCreate overwrites it from
     * the linked_row check, and submitBid turns it into a boolean with Boolean.parseBoolean, where
     * only "true" (any case) gives true.
     */
    public static String LinkedBid;
    public static String discomapplicable;
    public static String stateapplicable;

    SharedPreferences sharedpreferences;
    /**
     * Name of the preference file and the key under which submitBid looks up the saved user name,
     * getting "" when nothing is stored.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String name = "nameKey";
    ProgressDialog dialog;
    /**
     * Lets this plain Activity use an AppCompat Toolbar as its action bar; every delegate call in
     * onCreate depends on it being created first.
     */
    private AppCompatDelegate delegate;


    /**
     * adapter holds the buy rows and selladapter the sell rows; both must exist before filldata
     * adds to them.
     */
    private CinfirmationBidRowListAdapter adapter,selladapter;
    TextView confirmationbidtimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The delegate is created before super.onCreate so it already exists when its own onCreate
        // is called right after the activity's.
        delegate = AppCompatDelegate.create(this, null);
        System.out.println("in bid Confirmation");
        super.onCreate( savedInstanceState);
        delegate.onCreate(savedInstanceState);
        super.setTitle("Bid Confirmation");
        setContentView(R.layout.bidconfirmation);
        // The layout is given to the delegate as well as to the activity; the findViewById calls
        // below go through the activity.
        delegate.setContentView(R.layout.bidconfirmation);

        // Used later for toasts, for the Authorization header and for the Android ID lookup in
        // submitBid.
        context = getBaseContext();
        addbidrowlayout  = (LinearLayout)findViewById(R.id.confirmationaddbidrowlayout);
        // Layout params of the buy row area; onActivityResult adds 107 pixels to their height for
        // each row it adds.
        params = addbidrowlayout.getLayoutParams();

        addsellbidrowlayout  = (LinearLayout)findViewById(R.id.confirmationaddsellbidrowlayout);
        sellparams = addsellbidrowlayout.getLayoutParams();

        totalbuybidlayout  = (LinearLayout)findViewById(R.id.confirmbidbuytotallayout);
        totalsellbidlayout = (LinearLayout)findViewById(R.id.confirmbidselltotallayout);
        checkbox = (TextView)findViewById(R.id.checkbox);

        // Both totals stay hidden until the bidtype branch below decides which ones apply.
        totalbuybidlayout.setVisibility(View.INVISIBLE);
        totalsellbidlayout.setVisibility(View.INVISIBLE);

        portfolioid =  getIntent().getStringExtra("portfolioid");
        portfolioname =  getIntent().getStringExtra("portfolioname");
        bidcreation =  getIntent().getStringExtra("bidcreation");
        bidmasterid =  getIntent().getStringExtra("bidmasterid");
        Exchange =  getIntent().getStringExtra("exchange");
        LinkedBid =  getIntent().getStringExtra("linkedbid");
        maxprice = getIntent().getStringExtra("maxprice");

        discomapplicable = getIntent().getStringExtra("discomapplicable");
        stateapplicable = getIntent().getStringExtra("stateapplicable");

        System.out.println("bidcreation "+ bidcreation);
        System.out.println("bidmasterid "+ bidmasterid);

        bid = getIntent().getStringExtra("bid");
        bidtype = getIntent().getStringExtra("bidtype");

        linkbid = (LinearLayout)findViewById(R.id.linkbid);

        confirmationbidtimer = (TextView)findViewById(R.id.confirmationbidtimer);
        // Remaining time arrives as a string; Long.parseLong below throws if the "milliss" extra
        // is missing or not numeric, so the launching screen must always supply it.
        millis =  getIntent().getStringExtra("milliss");

        System.out.println("millis "+ millis);

        if(timer!=null) {
            timer.cancel();
        }
        // Ticks once per second; for example "600000" gives a ten-minute countdown that starts at
        // 00:10:00.
        timer = new TimerClass(Long.parseLong(millis),1000);
        timer.start();

        // The linked-bid views appear only when AddNewPerson.linked_row is set and the bid is
        // "Block" in any letter case; either way LinkedBid is overwritten here, so the "linkedbid"
        // extra read above never reaches submitBid.
        if(AddNewPerson.linked_row && bid.equalsIgnoreCase("Block")){
            checkbox.setVisibility(View.VISIBLE);
            linkbid.setVisibility(View.VISIBLE);
            LinkedBid = "true";
        }else{
            checkbox.setVisibility(View.GONE);
            linkbid.setVisibility(View.GONE);
            LinkedBid = "false";
        }

        bidon = getIntent().getStringExtra("bidon");
        deliverydate = getIntent().getStringExtra("deliverydate");
        sumofpowers= getIntent().getStringExtra("sumofpowers");
        sumofsellpowers= getIntent().getStringExtra("sumofsellpowers");

        BidSubmit = (Button)findViewById(R.id.BidSubmit);
        viewportfolioId = (TextView)findViewById(R.id.confirmbidportfolioid);
        viewportfolioname = (TextView)findViewById(R.id.confirmbidportfolioname);
        viewbid = (TextView)findViewById(R.id.confirmbidbid);
        viewbidtype = (TextView)findViewById(R.id.confirmbidbidtype);
        viewbidon = (TextView)findViewById(R.id.confirmbidbidon);
        viewdeliverydate = (TextView)findViewById(R.id.confirmbiddeliverydate);

        // These extras must be present: calling toString on a missing one throws
        // NullPointerException and stops onCreate.
        viewportfolioId.setText(portfolioid.toString());
        viewportfolioname.setText(portfolioname.toString());
        viewbid.setText(bid.toString());
        viewbidtype.setText(bidtype.toString());
        viewbidon.setText(bidon.toString());
        viewdeliverydate.setText(deliverydate.toString());

        stateloss = (TextView)findViewById(R.id.confirmbidstateloss);
        pocloss = (TextView)findViewById(R.id.confirmbidpocloss);
        otherloss = (TextView)findViewById(R.id.confirmbidotherloss);

        sumofpowersview = (TextView)findViewById(R.id.bidconfirmationsumofbuypowers);
        sumofsellpowersview = (TextView)findViewById(R.id.bidconfirmationsumofsellpowers);

        buyotherloss = getIntent().getStringExtra("buyotherloss");
        buypocloss = getIntent().getStringExtra("buypocloss");
        sellotherloss = getIntent().getStringExtra("sellotherloss");
        sellpocloss = getIntent().getStringExtra("sellpocloss");
        buydiscomloss = getIntent().getStringExtra("buydiscomloss");
        selldiscomloss = getIntent().getStringExtra("selldiscomloss");

        // State loss comes from the intent like the other loss values, and it is the value
        // submitBid sends.
        buystateloss = getIntent().getStringExtra("buystateloss");
        sellstateloss = getIntent().getStringExtra("sellstateloss");

        // Compared case-sensitively; any value other than exactly "Buy" or "Sell" is treated as
        // both sides. For example buystateloss "2" and sellstateloss "3" then show "Buy 2 %, Sell
        // 3 %".
        if(bidtype.equals("Buy")){
            stateLoss = buystateloss+" %";
            otherLoss = buyotherloss+" %";
            pocLoss   = buypocloss+" %";

            totalbuybidlayout.setVisibility(View.VISIBLE);
        }else if(bidtype.equals("Sell")){
            stateLoss = sellstateloss+" %";
            otherLoss = sellotherloss+" %";
            pocLoss   = sellpocloss+" %";

            totalsellbidlayout.setVisibility(View.VISIBLE);
        }else{
            stateLoss = "Buy "+buystateloss+" %"+", Sell "+sellstateloss+" %";
            otherLoss = "Buy "+buyotherloss+" %"+", Sell "+sellotherloss+" %";
            pocLoss   = "Buy "+buypocloss+" %"+", Sell "+sellpocloss+" %";

            totalbuybidlayout.setVisibility(View.VISIBLE);
            totalsellbidlayout.setVisibility(View.VISIBLE);
        }

        stateloss.setText(stateLoss);
        otherloss.setText(otherLoss);
        pocloss.setText(pocLoss);

        // The power sums are shown exactly as received; nothing here adds them up from the rows.
        sumofpowersview.setText(sumofpowers);
        sumofsellpowersview.setText(sumofsellpowers);

        // Both adapters must be attached before filldata runs, since filldata adds rows straight
        // into them.
        setupListViewAdapter();setupSellListViewAdapter();

        Toolbar mToolbar = (Toolbar) findViewById(R.id.bidconfirmtoolbar);
        delegate.setSupportActionBar(mToolbar);
        ActionBar ab = delegate.getSupportActionBar();
        // Shows the up arrow; onOptionsItemSelected closes the screen for any item, including this
        // one.
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setBackgroundDrawable(getResources().getDrawable( R.drawable.buytitlebarlayout));

        filldata();

        // Submitting always goes through the password dialog; submitBid runs only from its OK
        // button.
        findViewById(R.id.BidSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showPasswordDailog();


            }


        });
    }



    /**
     * Starts the buy list empty with the confirmation row layout; the rows come later from
     * filldata or onActivityResult.
     */
    private void setupListViewAdapter() {
        adapter = new CinfirmationBidRowListAdapter(this,
                R.layout.confirmationbidrow, new ArrayList<AtomPayment>());
        // Attach the adapter to a ListView
        ListView listView = (ListView) findViewById(R.id.buybidconfirmationlist);
        listView.setAdapter(adapter);
    }
    private void setupSellListViewAdapter() {
        selladapter = new CinfirmationBidRowListAdapter(this,
                R.layout.confirmationbidrow, new ArrayList<AtomPayment>());
        // Attach the adapter to a ListView
        ListView listView = (ListView) findViewById(R.id.sellbidconfirmationlist);
        listView.setAdapter(selladapter);
    }

    AtomPayment atomPayment;


    /**
     * Opens FillBidRowData to enter one more buy row, passing the loss values, the row index and
     * the current buy rows. The answer comes back to onActivityResult under request code 1, where
     * the atomPayment field created here is filled and added.
     */
    private void setupAddPaymentButton() {
        findViewById(R.id.EnterPays_addAtomPayment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Eleven empty strings make a blank row; it is kept in a field so onActivityResult
                // can fill it once the entry screen returns.
                atomPayment = new AtomPayment("","","","","","","","","",
                        "","");
                Intent myIntent = new Intent(getApplicationContext(), FillBidRowData.class);
                myIntent.putExtra("bid", getIntent().getStringExtra("bid"));
                myIntent.putExtra("bidtype", getIntent().getStringExtra("bidtype"));
                myIntent.putExtra("bidon",  getIntent().getStringExtra("bidon"));
                myIntent.putExtra("buystateloss", getIntent().getStringExtra("buystateloss"));
                myIntent.putExtra("buyotherloss", getIntent().getStringExtra("buyotherloss"));
                myIntent.putExtra("buypocloss", getIntent().getStringExtra("buypocloss"));
                myIntent.putExtra("sellstateloss", getIntent().getStringExtra("sellstateloss"));
                myIntent.putExtra("sellotherloss", getIntent().getStringExtra("sellotherloss"));
                myIntent.putExtra("sellpocloss", getIntent().getStringExtra("sellpocloss"));
                myIntent.putExtra("buydiscomloss", getIntent().getStringExtra("buydiscomloss"));
                myIntent.putExtra("selldiscomloss", getIntent().getStringExtra("selldiscomloss"));
                // The new row's index is the number of rows already shown, so with two buy rows
                // this passes 2.
                myIntent.putExtra("row", adapter.getCount());
                myIntent.putExtra("rowtype", getIntent().getStringExtra("bidtype"));
                myIntent.putExtra("type","add");
                myIntent.putExtra("exchange",Exchange);
                myIntent.putExtra("maxprice",maxprice);
                myIntent.putExtra("linkedbid",LinkedBid);

                System.out.println("in row "+adapter.getCount());
                try{
                    for(int i =0; i<filledbidlists.size(); i++){
                        System.out.println("actual bid amt  "+filledbidlists.get(i).getActualBidAmt());
                    }
                }catch (Exception e){
                    System.out.println("excep "+e);
                }
                // The launch extras are copied onto the new intent with the current buy list
                // added, so the entry screen receives everything this screen received.
                Bundle bundle = getIntent().getExtras();
                bundle.putParcelableArrayList("filledbidlists", filledbidlists);

                myIntent.putExtras(bundle);
                // Request code 1 is the only code onActivityResult acts on.
                startActivityForResult(myIntent,1);
            }
        });


    }

    /**
     * Same flow as the buy button, but logs and attaches the sell list under "filledsellbidlists"
     * and does not pass the "linkedbid" extra.
     */
    private void setupSellPaymentButton() {
        findViewById(R.id.EnterPays_addAtomPayment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                atomPayment = new AtomPayment("","","","","","","","","",
                        "","");
                Intent myIntent = new Intent(getApplicationContext(), FillBidRowData.class);
                myIntent.putExtra("bid", getIntent().getStringExtra("bid"));
                myIntent.putExtra("bidtype", getIntent().getStringExtra("bidtype"));
                myIntent.putExtra("bidon",  getIntent().getStringExtra("bidon"));
                myIntent.putExtra("buystateloss", getIntent().getStringExtra("buystateloss"));
                myIntent.putExtra("buyotherloss", getIntent().getStringExtra("buyotherloss"));
                myIntent.putExtra("buypocloss", getIntent().getStringExtra("buypocloss"));
                myIntent.putExtra("sellstateloss", getIntent().getStringExtra("sellstateloss"));
                myIntent.putExtra("sellotherloss", getIntent().getStringExtra("sellotherloss"));
                myIntent.putExtra("sellpocloss", getIntent().getStringExtra("sellpocloss"));
                myIntent.putExtra("buydiscomloss", getIntent().getStringExtra("buydiscomloss"));
                myIntent.putExtra("selldiscomloss", getIntent().getStringExtra("selldiscomloss"));
                myIntent.putExtra("row", adapter.getCount());
                myIntent.putExtra("rowtype", getIntent().getStringExtra("bidtype"));
                myIntent.putExtra("type","add");
                myIntent.putExtra("exchange",Exchange);
                myIntent.putExtra("maxprice",maxprice);

                System.out.println("in row "+selladapter.getCount());
                try{
                    for(int i =0; i<filledsellbidlists.size(); i++){
                        System.out.println("actual sell amt  "+filledsellbidlists.get(i).getActualBidAmt());
                    }
                }catch (Exception e){
                    System.out.println("excep "+e);
                }

                Bundle bundle = getIntent().getExtras();
                bundle.putParcelableArrayList("filledsellbidlists", filledsellbidlists);

                myIntent.putExtras(bundle);
                startActivityForResult(myIntent,1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);

        System.out.println("resultCode "+resultCode);
        if(requestCode == 1){

            int row = data.getIntExtra("row",0);

            String fromtime = data.getStringExtra("fromtime");
            String totime =  data.getStringExtra("totime");
            String actualBidAmt = data.getStringExtra("actualBidAmt");
            System.out.println("actualBidAmt save "+actualBidAmt);
            String bidAmt = data.getStringExtra("bidAmt");
            String maxBidAmt = data.getStringExtra("maxBidAmt");
            String bidRate = data.getStringExtra("bidRate");
            String type = data.getStringExtra("type");

            Bundle bundle = data.getExtras();
            // The returned list is read here but used only for the size log in the non-add branch.
            ArrayList returneddata = bundle.getParcelableArrayList("filledbidlist");

            System.out.println("row " + row);
            if(row==1) {

        if(type.equals("add"))
        {
            atomPayment.setFromtime(fromtime);
            atomPayment.setTotime(totime);
            atomPayment.setActualBidAmt(actualBidAmt);
            atomPayment.setBidAmt(bidAmt);
            atomPayment.setMaxAmt(maxBidAmt);
            atomPayment.setRate(bidRate);
            adapter.add(atomPayment);
            // Grows the buy row area by a fixed 107 pixels for the one row just added.
            params.height += 107;
        }else{

            System.out.println("returned data size"+returneddata.size());

        }

            }

            System.out.println("adapter counting after save "+adapter.getCount());
            for(int i=0; i<adapter.getCount(); i++){
                AtomPayment atompay = adapter.getItem(i);
                System.out.println("data check  "+atompay.getActualBidAmt());

            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        finish();
        return true;

    }

    /**
     * Rebuilds both lists on screen from the parcelable lists in the extras. Each source row is
     * copied into a new AtomPayment labelled by side and row number: rowno "3" gives "Buy-3",
     * while "" or the text "null" gives plain "Buy". From the second row on, the list view is
     * resized so its height covers every row added so far.
     */
    public void filldata(){
        String bid = getIntent().getStringExtra("bid");

        String bidtype = getIntent().getStringExtra("bidtype");
        String bidon = getIntent().getStringExtra("bidon");
        String buystateloss = getIntent().getStringExtra("buystateloss");
        String buyotherloss = getIntent().getStringExtra("buyotherloss");
        String buypocloss =  getIntent().getStringExtra("buypocloss");
        String sellstateloss =  getIntent().getStringExtra("sellstateloss");
        String sellotherloss =  getIntent().getStringExtra("sellotherloss");
        String sellpocloss =  getIntent().getStringExtra("sellpocloss");
        int intRow = getIntent().getIntExtra("row", 0);
        String type = getIntent().getStringExtra("rowtype");

        Bundle bundle = getIntent().getExtras();
        // Both keys must be present in the extras; submitBid sends whatever lists are stored here.
        ArrayList<AtomPayment> bidspayments = bundle.getParcelableArrayList("filledbidlists");
        ArrayList<AtomPayment> sellbidspayments = bundle.getParcelableArrayList("filledsellbidlists");

        // Replaces the empty field lists, so submitBid sends the lists exactly as received rather
        // than the relabelled copies held by the adapters.
        filledbidlists = bidspayments;
        filledsellbidlists = sellbidspayments;

        System.out.println("in fill buy data2 size  "+bidspayments.size());
        System.out.println("in fill sel  data2 size  "+sellbidspayments.size());

        if(bidspayments!= null) {
            try {
                for (int i = 0; i < bidspayments.size(); i++) {
                    // Each row on screen is a separate object, so setting the display label with
                    // setRowtype leaves the list that submitBid sends unchanged.
                    AtomPayment atomPayment = new AtomPayment("", "", "", "", "", "", "", "", "",
                            "", "");
                    System.out.println("actual bid buy confirmation  "+bidspayments.get(i).getActualBidAmt());
                    atomPayment.setFromtime(bidspayments.get(i).getFromtime());
                    atomPayment.setTotime(bidspayments.get(i).getTotime());
                    atomPayment.setActualBidAmt(bidspayments.get(i).getActualBidAmt());
                    atomPayment.setBidAmt(bidspayments.get(i).getBidAmt());
                    atomPayment.setMaxAmt(bidspayments.get(i).getMaxAmt());
                    atomPayment.setRate(bidspayments.get(i).getRate());
                    atomPayment.setLinkrow(bidspayments.get(i).getLinkrow());

                    // getRowno must not return null; "" and "null" are compared ignoring case and
                    // both mean there is no row number.
                    if(bidspayments.get(i).getRowno().equalsIgnoreCase("") ||
                            bidspayments.get(i).getRowno().equalsIgnoreCase("null")){
                        atomPayment.setRowtype("Buy");
                    }else{
                        atomPayment.setRowtype("Buy-" + bidspayments.get(i).getRowno());
                    }


                    adapter.add(atomPayment);

                    // A single row is left at the layout's own height; from the second row on the
                    // list is measured and resized to fit all rows.
                    if(i >= 1){
                        ListView bidlist = (ListView)findViewById(R.id.buybidconfirmationlist);
                        getTotalHeightofListView(bidlist);
            params = bidlist.getLayoutParams();
                    }

                    if(i > 0) {
                        params.height = params.height;
                    }
                }
            }catch(Exception e){
                System.out.println("excep "+e);
            }
        }

        if(sellbidspayments!= null){
            try{
                for(int i =0; i<sellbidspayments.size(); i++){
                    AtomPayment atomPayment = new AtomPayment("","","","","","","","","",
                            "","");

                    atomPayment.setFromtime(sellbidspayments.get(i).getFromtime());
                    atomPayment.setTotime(sellbidspayments.get(i).getTotime());
                    atomPayment.setActualBidAmt(sellbidspayments.get(i).getActualBidAmt());
                    atomPayment.setBidAmt(sellbidspayments.get(i).getBidAmt() );
                    atomPayment.setMaxAmt(sellbidspayments.get(i).getMaxAmt());
                    atomPayment.setRate(sellbidspayments.get(i).getRate());
                    atomPayment.setLinkrow(sellbidspayments.get(i).getLinkrow());

                    // Same labelling rule with the test written the other way round: a real row
                    // number gives "Sell-" plus the number, otherwise plain "Sell".
                    if(!sellbidspayments.get(i).getRowno().equalsIgnoreCase("") &&
                            !sellbidspayments.get(i).getRowno().equalsIgnoreCase("null")){
                        atomPayment.setRowtype("Sell-" + sellbidspayments.get(i).getRowno());
                    }else{
                        atomPayment.setRowtype("Sell");
                    }

                    selladapter.add(atomPayment);

                    // Resizes the sell list the same way; params now points at the sell list's
                    // layout params, no longer the buy row area.
                    if(i >= 1){
                        ListView bidlist = (ListView)findViewById(R.id.sellbidconfirmationlist);
                        getTotalHeightofListView(bidlist);
                        params = bidlist.getLayoutParams();
                    }
                    if(i>0) {
                        params.height = params.height;
                    }
                }
            }catch (Exception e){
                System.out.println("excep "+e);
            }
        }
	}

 /**
  * Builds a BidDetailsnew from the rows, the loss values, the saved user name, the device ID and
  * the entered password. For "modify" it includes bidmasterid and for "new" an empty ID. The bid
  * JSON is wrapped as a string value, so the body is {"biddetails":"<escaped JSON>"}. For a
  * "bidcreation" value other than these two, nothing is serialized and no request is sent.
  */
 public void submitBid(){

     try {
         sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
         // Empty string when no user name was ever saved under nameKey.
         final String savedName = sharedpreferences.getString(name, "");

         final TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
         // The device's ANDROID_ID is sent with the bid in place of any telephony identifier.
         final String androidId = Settings.Secure.getString(context.getContentResolver(),
                 Settings.Secure.ANDROID_ID);

         AsyncHttpClient client = new AsyncHttpClient();
         RequestParams params = new RequestParams();
         // The header value comes from Autherization.getAuth for this context.
         client.addHeader("Authorization", Autherization.getAuth(context));
         JSONObject jsonParams = new JSONObject();

         String bidDetailsJson = null;

         ObjectMapper mapper = new ObjectMapper();

         // Two separate ifs rather than if/else; the strings are compared case-sensitively, so
         // "New" matches neither and bidDetailsJson stays null.
         if(bidcreation.equals("modify")) {
             bidDetailsJson = mapper.writeValueAsString(new BidDetailsnew(filledbidlists, filledsellbidlists,
                     portfolioid, deliverydate, bid, bidtype, bidon,
                     buystateloss, sellstateloss, buypocloss, sellpocloss, buyotherloss,
                     sellotherloss, savedName, androidId, password, bidmasterid, Exchange,
                     Boolean.parseBoolean(LinkedBid),buydiscomloss,selldiscomloss,stateapplicable,discomapplicable));
         }if(bidcreation.equals("new")) {
             bidDetailsJson = mapper.writeValueAsString(new BidDetailsnew(filledbidlists, filledsellbidlists,
                     portfolioid, deliverydate, bid, bidtype, bidon,
                     buystateloss, sellstateloss, buypocloss, sellpocloss, buyotherloss,
                     sellotherloss, savedName, androidId, password, "", Exchange,
                     Boolean.parseBoolean(LinkedBid),buydiscomloss,selldiscomloss,stateapplicable,discomapplicable));
         }
             // putOpt skips a null value, so an unknown bidcreation leaves jsonParams empty; no
             // post follows in that case.
             jsonParams.putOpt("biddetails", bidDetailsJson);

        // The request body is the wrapper object's JSON text, sent with the content type
        // application/json.
        StringEntity entity = new StringEntity(jsonParams.toString());
        entity.setContentType("application/json");
             System.out.println("s1 " + bidDetailsJson);

             if (bidcreation.equals("new")){
             // Shown before the request so the user sees progress; every onSuccess and onFailure
             // path below dismisses it.
             dialog = ProgressDialog.show(BidConfirmation.this, "", "Saving...", true);
             dialog.show();
             // Posts to the add-bid service; the handler callbacks below decide what happens next.
             client.post(getBaseContext(), "https://bids.example/webresources/AddNewBidService",entity, "application/json", new HeldResponseHandler() {
                 @Override
                 public void onSuccess(String msg) {
                     try {
                         System.out.println("msg " + msg);
                         // Only the exact reply text "success" counts as accepted; any other text,
                         // such as a server message, is shown to the user as a toast.
                         if (msg.equals("success")) {
                             // This screen closes first, then BidHistory opens with CLEAR_TOP,
                             // which brings an existing BidHistory to the top and removes
                             // activities above it. Only this "new" path adds the "bidconfirm"
                             // extra.
                             finish();

                             Intent intent = new Intent(context.getApplicationContext(), BidHistory.class);
                             intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                             intent.putExtra("bidconfirm", "true");
                             intent.putExtra("exchange", Exchange);
                             startActivity(intent);
                             if (dialog != null) {
                                 // Closing dialog
                                 dialog.dismiss();
                             }
                         } else {
                             if (dialog != null) {
                                 // Closing dialog
                                 dialog.dismiss();
                             }
                             Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                         }
                     } catch (Exception e) {
                         if (dialog != null) {
                             // Closing dialog
                             dialog.dismiss();
                         }

                         Toast.makeText(context, "Something went wrong at server end", Toast.LENGTH_SHORT).show();
                         Log.d("response  ", "Something went wrong at server end");
                     }
                 }

                 // When the response returned by REST has Http response code other than '200'
                 @Override
                 public void onFailure(int statusCode, Throwable error, String content) {
                     // Hide Progress Dialog
                     if (dialog != null) {
                         // The user is told the bid was not submitted; the cause is logged.
                         dialog.dismiss();
                     }
                     // Every failure shows the same toast; the status code only changes which
                     // message goes to the log.
                     Toast.makeText(context, "Bid not submitted, please try again", Toast.LENGTH_SHORT).show();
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
         }
         // Same flow as the "new" branch, but it posts to the modify service, and its success
         // intent carries no "bidconfirm" extra.
         if (bidcreation.equals("modify")){
             dialog = ProgressDialog.show(BidConfirmation.this, "", "Saving...", true);
             dialog.show();
             client.post(getBaseContext(), "https://bids.example/webresources/ModifyBidService",entity, "application/json", new HeldResponseHandler() {
                 @Override
                 public void onSuccess(String msg) {
                     try {
                         System.out.println("msg modify " + msg);
                         if (msg.equals("success")) {
                             finish();

                             Intent intent = new Intent(context.getApplicationContext(), BidHistory.class);
                             intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                             intent.putExtra("exchange", Exchange);
                             startActivity(intent);
                             if (dialog != null) {
                                 // Closing dialog
                                 dialog.dismiss();
                             }
                         } else {
                             if (dialog != null) {
                                 // Closing dialog
                                 dialog.dismiss();
                             }
                             Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                         }
                     } catch (Exception e) {
                         if (dialog != null) {
                             // Closing dialog
                             dialog.dismiss();
                         }

                         Toast.makeText(context, "Something went wrong at server end", Toast.LENGTH_SHORT).show();
                         Log.d("response  ", "Something went wrong at server end");
                     }
                 }

                 // When the response returned by REST has Http response code other than '200'
                 @Override
                 public void onFailure(int statusCode, Throwable error, String content) {
                     // Hide Progress Dialog
                     if (dialog != null) {
                         dialog.dismiss();
                     }
                     Toast.makeText(context, "Bid not submitted, please try again", Toast.LENGTH_SHORT).show();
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
         }


     }catch (Exception e){
         Log.d("response  ", "Something went wrong at server end");
     }
 }

    /**
     * Set only by the dialog's OK button and read by submitBid when it builds the bid details.
     */
    String password;

    boolean passwordinput = false;

    /**
     * Builds a dialog with one masked text field and shows it without waiting. OK stores the text
     * and calls submitBid, and Cancel closes the dialog and sends nothing, so submission happens
     * only inside the OK callback.
     */
    public boolean showPasswordDailog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Password");

        // Set up the input
        final EditText input = new EditText(this);
        // Masked password input
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
        builder.setView(input);

        // Set up the buttons
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                password = input.getText().toString();
                passwordinput = true;
                // An empty field still submits, with an empty password in the request.
                submitBid();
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

    /**
     * Measures every row with UNSPECIFIED specs so each reports its natural height, then adds one
     * divider between each pair of rows. For example, three 100-pixel rows with 2-pixel dividers
     * give 300 + 2 × 2 = 304. filldata calls this only when there are at least two rows.
     */
    static public  int  getTotalHeightofListView(ListView listView) {

        ListAdapter mAdapter = listView.getAdapter();

        int totalHeight = 0;

        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Passing null as the reused view makes the adapter build a fresh row view for each
            // measurement.
            View mView = mAdapter.getView(i, null, listView);

            mView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            totalHeight += mView.getMeasuredHeight();
            Log.w("HEIGHT" + i, String.valueOf(totalHeight));

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();

        params.height = totalHeight
                + (listView.getDividerHeight() * (mAdapter.getCount() - 1));

        // The height is written back onto the ListView and a new layout is requested, so the new
        // size takes effect on the next layout pass.
        listView.setLayoutParams(params);
        listView.requestLayout();

        // filldata ignores this return value and reads the list's layout params instead.
        return params.height;

    }

    /**
     * Inner class so it can reach the timer label and the submit button: each tick shows the time
     * left as hh:mm:ss, and when time runs out it disables submit and closes the screen.
     */
    public class TimerClass extends CountDownTimer {

        public TimerClass(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            confirmationbidtimer.setText("");
            // Submit is disabled before the screen closes, so a late tap cannot open the password
            // dialog.
            BidSubmit.setEnabled(false);

            BidConfirmation.this.finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Below five minutes (300000 ms) the label turns red and stays red for the rest of the
            // countdown.
            if(millisUntilFinished < (5*60*1000)) {
                confirmationbidtimer.setTextColor(Color.RED);
            }

            // Whole minutes and seconds minus the larger units already counted. For example
            // 3725000 ms gives 1 hour, 62 − 60 = 2 minutes and 3725 − 3720 = 5 seconds, shown as
            // "01:02:05".
            String time = String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

            confirmationbidtimer.setText("Time Remaining " + time);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(timer!=null) {
            timer.cancel();
        }
        BidConfirmation.this.finish();
    }

}
