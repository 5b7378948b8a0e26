/*
 * Shows the details of a bid being created, counts down the time left to bid, and forwards
 * everything to the row-entry screen. onCreate starts a TimerClass from the millis extra; its
 * ticks update the countdown label and store the remaining time in millisis, and its finish closes
 * the screen. newBidCreation and callYesterdayBidDetails copy the incoming extras plus the
 * remaining time into an intent for AddNewPerson, differing only in whether the yesterday bid
 * detail extra is forwarded or replaced with "0". Leaving by the back key cancels the timer.
 */
package com.tormenix;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import pl.mellara.listviewdemo.AddNewPerson;
import pl.mellara.listviewdemo.AtomPayment;
import pl.mellara.listviewdemo.CinfirmationBidRowListAdapter;

public class CreateBidOption extends AppCompatActivity {
    CheckBox checkbox;
    TextView viewbidon,viewportfolioId,viewportfolioname,viewbid,viewbidtype
            ,viewdeliverydate,createbidoptiontimer,otherloss,pocloss,stateloss,sumofpowersview,sumofsellpowersview;
    String m_Text,bid,bidon,portfolioid,deliverydate,portfolioname,bidtype,bidcreation;
    /**
     * maxnorows and bidmaxprice are not interpreted here; they are passed on to the next screen as
     * maxnorows and maxprice.
     */
    String bidmasterid,Exchange,maxnorows,bidmaxprice, LinkedBid;
    public static final String name = "nameKey";
    public static final String MyPREFERENCES = "MyPrefs" ;
    SharedPreferences sharedpreferences;
    /**
     * The running countdown, kept so onBackPressed can cancel it and stop onFinish from calling
     * finish later.
     */
    TimerClass timer = null;
    /**
     * Remaining milliseconds as of the last tick, forwarded to the next screen as millisyes; it is
     * 0 until the first tick arrives.
     */
    long millisis;
    Context context;
    Button BidSubmit;
    String millis, otherLoss,pocLoss, stateLoss,sumofpowers,sumofsellpowers;
    ImageView imageBack1;
    String buystateloss,buyotherloss,buypocloss,sellstateloss,sellotherloss,sellpocloss;
    LinearLayout addbidrowlayout,addsellbidrowlayout,totalbuybidlayout,totalsellbidlayout;
    ProgressDialog dialog;
    LinearLayout addrowlayout;
    ViewGroup.LayoutParams params;
    ViewGroup.LayoutParams sellparams;
    private CinfirmationBidRowListAdapter adapter;
    private CinfirmationBidRowListAdapter selladapter;
    AtomPayment atomPayment;
    boolean passwordinput = false;
    ArrayList<AtomPayment> filledbidlists = new ArrayList<>();
    ArrayList<AtomPayment> filledsellbidlists = new ArrayList<AtomPayment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitle("Create Bid");
        setContentView(R.layout.createbidoption);
        // The base context is used later as the source for the outgoing intents.
        context = getBaseContext();
        createbidoptiontimer = findViewById(R.id.createbidoptiontimer);
        // Must be the time left to bid in milliseconds as a decimal string; for example "600000"
        // starts a ten-minute countdown, and a missing or non-numeric value makes parseLong throw.
        millis = getIntent().getStringExtra("millis");
        if(timer != null) {
            timer.cancel();
        }
        // A 1000 ms interval refreshes the countdown label once a second.
        timer = new TimerClass(Long.parseLong(millis), 1000);
        timer.start();
        portfolioid = getIntent().getStringExtra("portfolioid");
        portfolioname = getIntent().getStringExtra("portfolioname");
        bid = getIntent().getStringExtra("bid");
        bidtype = getIntent().getStringExtra("bidtype");
        bidon = getIntent().getStringExtra("bidon");
        deliverydate = getIntent().getStringExtra("deliverydate");
        Exchange = getIntent().getStringExtra("exchange");
        LinkedBid = getIntent().getStringExtra("linkedbid");
        maxnorows = getIntent().getStringExtra("maxnorows");
        bidmaxprice = getIntent().getStringExtra("maxprice");

        viewportfolioId = findViewById(R.id.createbidoptionportfolioid);
        viewportfolioname = findViewById(R.id.createbidoptionportfolioname);
        viewbid = findViewById(R.id.createbidoptionbid);
        viewbidtype = findViewById(R.id.createbidoptionbidtype);
        viewbidon = findViewById(R.id.createbidoptionbidon);
        viewdeliverydate = findViewById(R.id.createbidoptiondeliverydate);
        // toString is called on each value, so the portfolioid, portfolioname, bid, bidtype, bidon
        // and deliverydate extras must all be present.
        viewportfolioId.setText(portfolioid.toString());
        viewportfolioname.setText(portfolioname.toString());
        viewbid.setText(bid.toString());
        viewbidtype.setText(bidtype.toString());
        viewbidon.setText(bidon.toString());
        viewdeliverydate.setText(deliverydate.toString());

        checkbox =  findViewById(R.id.checkbox);
        // The link checkbox is shown only for a Block bid whose linkedbid extra is "true", both
        // compared ignoring case; otherwise it keeps the visibility set in the layout.
        if(bid.equalsIgnoreCase("Block") && LinkedBid.equalsIgnoreCase("true")){
            checkbox.setVisibility(View.VISIBLE);
        }

        imageBack1 = (ImageView) findViewById(R.id.imageBack1);
        imageBack1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition( R.anim.slide_in_left, R.anim.slide_out_right );
            }
        });
    }

    /**
     * Opens AddNewPerson for a fresh set of bid rows: the yesterday detail marker is "0", and
     * millisyes carries the remaining milliseconds from the last timer tick.
     */
    public void newBidCreation(View v){
        Intent intent=new Intent(context,AddNewPerson.class);
        intent.putExtra("bid", getIntent().getStringExtra("bid"));
        intent.putExtra("bidtype", getIntent().getStringExtra("bidtype"));
        intent.putExtra("bidon", getIntent().getStringExtra("bidon"));
        intent.putExtra("portfolioname", getIntent().getStringExtra("portfolioname"));
        intent.putExtra("buystateloss", getIntent().getStringExtra("buystateloss"));
        intent.putExtra("buyotherloss", getIntent().getStringExtra("buyotherloss"));
        intent.putExtra("buypocloss", getIntent().getStringExtra("buypocloss"));
        intent.putExtra("sellstateloss", getIntent().getStringExtra("sellstateloss"));
        intent.putExtra("sellotherloss", getIntent().getStringExtra("sellotherloss"));
        intent.putExtra("sellpocloss", getIntent().getStringExtra("sellpocloss"));
        intent.putExtra("portfolioid", getIntent().getStringExtra("portfolioid"));
        intent.putExtra("portfolioname", getIntent().getStringExtra("portfolioname"));
        // The outgoing deliverydate is read from the biddate extra, not from the deliverydate
        // extra shown on this screen; the putExtras calls below can replace it.
        intent.putExtra("deliverydate", getIntent().getStringExtra("biddate"));
        intent.putExtra("millisyes", String.valueOf(millisis));
        intent.putExtra("yesterdayBidDetailList1", "0");
        intent.putExtra("sumofpowers", getIntent().getStringExtra("sumofpowers"));
        intent.putExtra("sumofsellpowers", getIntent().getStringExtra("sumofsellpowers"));
        intent.putExtra("exchange", Exchange);
        intent.putExtra("linkedbid", LinkedBid);
        intent.putExtra("maxnorows", maxnorows);
        intent.putExtra("maxprice", bidmaxprice);
        intent.putExtra("buydiscomloss", getIntent().getStringExtra("buydiscomloss"));
        intent.putExtra("selldiscomloss", getIntent().getStringExtra("selldiscomloss"));
        // putExtras copies every extra of the incoming intent, including the noclists, buybidlists
        // and sellbidlists lists, and replaces keys already set, so any key above that the
        // incoming intent also holds, such as deliverydate or exchange, ends up with the incoming
        // value; each of the three blocks merges the full incoming extras again.
        Bundle noc = getIntent().getExtras();
        ArrayList<AtomPayment> noclists = noc.getParcelableArrayList("noclists");
        noc.putParcelableArrayList("noclists", noclists);
        intent.putExtras(noc);
        Bundle bid = getIntent().getExtras();
        ArrayList<AtomPayment> bids = bid.getParcelableArrayList("buybidlists");
        bid.putParcelableArrayList("buybidlists", bids);
        intent.putExtras(bid);
        Bundle selbid = getIntent().getExtras();
        ArrayList<AtomPayment> selbids = selbid.getParcelableArrayList("sellbidlists");
        selbid.putParcelableArrayList("sellbidlists", selbids);
        intent.putExtras(selbid);
        startActivity(intent);
    }
    /**
     * Same as newBidCreation except that the incoming yesterdayBidDetailList extra is forwarded as
     * yesterdayBidDetailList1 instead of the "0" marker.
     */
    public void callYesterdayBidDetails(View v){
        Intent intent=new Intent(context,AddNewPerson.class);
        intent.putExtra("bid", getIntent().getStringExtra("bid"));
        intent.putExtra("bidtype", getIntent().getStringExtra("bidtype"));
        intent.putExtra("bidon", getIntent().getStringExtra("bidon"));
        intent.putExtra("portfolioname", getIntent().getStringExtra("portfolioname"));
        intent.putExtra("buystateloss", getIntent().getStringExtra("buystateloss"));
        intent.putExtra("buyotherloss", getIntent().getStringExtra("buyotherloss"));
        intent.putExtra("buypocloss", getIntent().getStringExtra("buypocloss"));
        intent.putExtra("sellstateloss", getIntent().getStringExtra("sellstateloss"));
        intent.putExtra("sellotherloss", getIntent().getStringExtra("sellotherloss"));
        intent.putExtra("sellpocloss", getIntent().getStringExtra("sellpocloss"));
        intent.putExtra("portfolioid", getIntent().getStringExtra("portfolioid"));
        intent.putExtra("portfolioname", getIntent().getStringExtra("portfolioname"));
        intent.putExtra("deliverydate", getIntent().getStringExtra("biddate"));
        intent.putExtra("millisyes", String.valueOf(millisis));
        intent.putExtra("yesterdayBidDetailList1", getIntent().getStringExtra("yesterdayBidDetailList"));
        intent.putExtra("sumofpowers", getIntent().getStringExtra("sumofpowers"));
        intent.putExtra("sumofsellpowers", getIntent().getStringExtra("sumofsellpowers"));
        intent.putExtra("exchange", Exchange);
        intent.putExtra("linkedbid", LinkedBid);
        intent.putExtra("maxnorows", maxnorows);
        intent.putExtra("maxprice", bidmaxprice);
        intent.putExtra("buydiscomloss", getIntent().getStringExtra("buydiscomloss"));
        intent.putExtra("selldiscomloss", getIntent().getStringExtra("selldiscomloss"));
        Bundle noc = getIntent().getExtras();
        ArrayList<AtomPayment> noclists = noc.getParcelableArrayList("noclists");
        noc.putParcelableArrayList("noclists", noclists);
        intent.putExtras(noc);
        Bundle bid = getIntent().getExtras();
        ArrayList<AtomPayment> bids = bid.getParcelableArrayList("buybidlists");
        bid.putParcelableArrayList("buybidlists", bids);
        intent.putExtras(bid);
        Bundle selbid = getIntent().getExtras();
        ArrayList<AtomPayment> selbids = selbid.getParcelableArrayList("sellbidlists");
        selbid.putParcelableArrayList("sellbidlists", selbids);
        intent.putExtras(selbid);
        startActivity(intent);
    }

    public void getData(){
        Intent intent=new Intent(context,CreateBidOption.class);
        intent.putExtra("bid", getIntent().getStringExtra("bid"));
        intent.putExtra("bidtype", getIntent().getStringExtra("bidtype"));
        intent.putExtra("bidon", getIntent().getStringExtra("bidon"));
        intent.putExtra("portfolioname", getIntent().getStringExtra("portfolioname"));
        intent.putExtra("buystateloss", getIntent().getStringExtra("buystateloss"));
        intent.putExtra("buyotherloss", getIntent().getStringExtra("buyotherloss"));
        intent.putExtra("buypocloss", getIntent().getStringExtra("buypocloss"));
        intent.putExtra("sellstateloss", getIntent().getStringExtra("sellstateloss"));
        intent.putExtra("sellotherloss", getIntent().getStringExtra("sellotherloss"));
        intent.putExtra("sellpocloss", getIntent().getStringExtra("sellpocloss"));
        intent.putExtra("portfolioid", getIntent().getStringExtra("portfolioid"));
        intent.putExtra("portfolioname", getIntent().getStringExtra("portfolioname"));
        intent.putExtra("deliverydate", getIntent().getStringExtra("biddate"));
        intent.putExtra("millis", getIntent().getStringExtra("millis"));
        Bundle noc = getIntent().getExtras();
        ArrayList<AtomPayment> noclists = noc.getParcelableArrayList("noclists");
        noc.putParcelableArrayList("noclists", noclists);
        intent.putExtras(noc);
        Bundle bid = getIntent().getExtras();
        ArrayList<AtomPayment> bids = bid.getParcelableArrayList("buybidlists");
        bid.putParcelableArrayList("buybidlists", bids);
        intent.putExtras(bid);
        Bundle selbid = getIntent().getExtras();
        ArrayList<AtomPayment> selbids = selbid.getParcelableArrayList("sellbidlists");
        selbid.putParcelableArrayList("sellbidlists", selbids);
        intent.putExtras(selbid);
    }

    /**
     * Every menu item selection closes the screen and reports the event handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;

    }
    /**
     * Countdown for the bidding window; it is created in onCreate on the main thread, so its
     * callbacks run there and may touch the views directly.
     */
    public class TimerClass extends CountDownTimer{
        public TimerClass(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            // When time runs out the label is cleared, submission is blocked if a button is bound,
            // and the screen closes, so no bid can be entered here after the deadline.
            createbidoptiontimer.setText("");
            // the submit button is never bound in this screen
            if(BidSubmit != null) {
                BidSubmit.setEnabled(false);
            }
            finish();
        }
        @Override
        public void onTick(long millis) {
            // Saved so the next screen receives the time still left at the moment it is opened.
            millisis = millis;
            // Below 300000 ms, five minutes, the label turns red; nothing resets the color, so it
            // stays red to the end.
            if(millisis < 300000){
                createbidoptiontimer.setTextColor(Color.RED);
            }
            // Splits the remaining time into hours, minutes within the hour and seconds within the
            // minute; for 3725000 ms that is 1 h, 62 - 60 = 2 min and 3725 - 3720 = 5 s, shown as
            // "01:02:05". Hours are not wrapped, so 25 hours show as 25.
            String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis),
                    TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(
                    TimeUnit.MILLISECONDS.toHours(millis)),
                    TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(
                            TimeUnit.MILLISECONDS.toMinutes(millis)));
            createbidoptiontimer.setText("Time Remaining "+hms);
        }
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; the timer is cancelled so its pending
        // onFinish cannot call finish again later.
        super.onBackPressed();
        if(timer != null) {
            timer.cancel();
        }
        finish();
    }
}
