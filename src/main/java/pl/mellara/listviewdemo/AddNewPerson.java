/*
 * Runs a bid-entry screen that collects buy rows and sell rows in two list views, counts down a
 * deadline, and hands the finished rows to a confirmation screen. onCreate reads reference lists,
 * loss figures and limits from the launching intent, may pre-fill rows from a JSON array and
 * validate them, then starts the countdown. Each add or edit opens FillBidRowData with requestCode
 * 1 and passes fresh snapshots of both adapters' rows. onActivityResult applies the returned rows,
 * re-runs link checks, recomputes the power totals and enables submit only when no row carries an
 * error. Row handlers record the touched row in the static pos field, which onActivityResult later
 * reads, so an edit must start here before its result arrives.
 */
package pl.mellara.listviewdemo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.bean.BidCommon;
import com.bean.BidValidationModal;
import com.bean.LinkedBidValidationMaodal;
import com.tormenix.BidConfirmation;
import com.tormenix.FillBidRowData;
import com.tormenix.R;
import com.pelvofen.BidDetailsModal;
import com.pelvofen.NocDetailsModal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the plain Android Activity; AppCompat behaviour comes only through the delegate created
 * in onCreate. Its public static fields live on the class, so their values outlast any single
 * instance of this screen.
 */
public class AddNewPerson extends Activity {

    /**
     * Milliseconds left on the countdown, rewritten on every tick and sent as the "milliss" extra
     * on submit; it stays zero until the first tick.
     */
    long millis;
    LinearLayout addbidrowlayout;
    LinearLayout addsellbidrowlayout;
    LinearLayout buybidbuttonlayout;
    LinearLayout sellbidbuttonlayout;
    LinearLayout linklayout;
    /**
     * Holds the layout parameters last read, first from the buy row area and later from whichever
     * list view was last resized.
     */
    ViewGroup.LayoutParams params;
    ViewGroup.LayoutParams sellparams;
    /**
     * Backs the buy list view; filledbidlists is rebuilt from its rows before every hand-off,
     * count or validation.
     */
    private AtomPayListAdapter adapter;
    private SellPayListAdapter selladapter;
    /**
     * Reference lists received under "buybidlists", "sellbidlists" and "noclists"; filldata passes
     * them to the validators.
     */
    ArrayList<BidDetailsModal> buybidlists;
    ArrayList<BidDetailsModal> sellbidlists;
    ArrayList<NocDetailsModal> noclists;
    Context context;
    Button BidSubmit;
    ImageView imageBack;
    /**
     * Copied from the launching intent and forwarded unchanged to every editor and confirmation
     * intent.
     */
    String maxprice,stateapplicable,discomapplicable;
    TimerClass timer = null;
    ProgressDialog dialog;
    TextView createbidtimer;
    TextView viewportfolioId,viewportfolioname, viewbid, viewbidtype, viewbidon, viewdeliverydate,totalbidpowerview,totalsellbidpowerview;
    private AppCompatDelegate delegate;
    /**
     * existmillis is the countdown length in milliseconds as text. It comes from "millis", or from
     * "millisyes" when a previous-day list extra is present. LinkedBid ends as "false" unless a
     * Block bid allows links, and the checkbox then toggles it.
     */
    String portfolioid,portfolioname, bid, bidtype, bidon, deliverydate,existmillis,Exchange,LinkedBid;
    /**
     * maxnorows is the row cap as text and is parsed on each add. sumofpowers and sumofsellpowers
     * hold the text shown in the totals and sent on submit.
     */
    String maxnorows,sumofpowers, sumofsellpowers;
    /**
     * Results of bidCommon.totalPower; only their size and first element are ever read.
     */
    List totalbidpower,totalsellbidpower;
    JSONArray yesterdayBidDetailList;
    /**
     * Adapter index of the row last removed or opened for editing; onActivityResult passes it to
     * the link-edit checks.
     */
    public static int pos;
    /**
     * Mirrors the link checkbox: true while it is checked. onCreate resets it to false for every
     * new screen.
     */
    public static Boolean linked_row = false;
    /**
     * Markers set by the row handlers. remove becomes "remove", "edit" or empty, addnew becomes
     * "addnew" or empty, and sellRemove works like remove. The back arrow clears all three.
     */
    public static String remove="",addnew="",sellRemove="";
    TextView textView10;
    LinearLayout totalbuybidlayout,totalsellbidlayout;
    /**
     * Show the row-limit message for each side; it is cleared on each successful add or removal.
     */
    TextView addmaxrowmsg,addsellmaxrowmsg;
    /**
     * Adapter index of the buy or sell row last opened for editing.
     */
    int selectedBuyRow,selectedSellRow;
    /**
     * Result of the latest link validation, replaced whole after each remove or edit; it starts as
     * an empty map.
     */
    public static HashMap<Integer,ArrayList> crosscheckbuyarray= new HashMap<>();
    CheckBox checkbox;

    /**
     * Snapshots of the buy and sell adapters' rows in adapter order, rebuilt before they are sent
     * to another screen, validated or counted.
     */
    ArrayList<AtomPayment> filledbidlists = new ArrayList<>();
    ArrayList<AtomPayment> filledsellbidlists = new ArrayList<>();
    AtomPayment atomPayment;
   /**
    * A single instance of each helper serves the whole screen, for power totals and row
    * validation.
    */
   BidCommon bidCommon=new BidCommon();
   BidValidationModal bidValidationModal=new BidValidationModal();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The delegate must exist before super.onCreate so it can be given the same saved state
        // right afterwards.
        delegate = AppCompatDelegate.create(this, null);
        super.onCreate(savedInstanceState);
        delegate.onCreate(savedInstanceState);
        super.setTitle("Create Bid");
        System.out.println("In Add New Person");

        // Any failure during setup lands in the outer catch and leaves the remaining steps undone.
        // Examples are a launch without extras or a missing string extra reaching equalsIgnoreCase
        // or toString.
        try {
            setContentView(R.layout.activity_list_view);
            delegate.setContentView(R.layout.activity_list_view);

            addbidrowlayout = (LinearLayout) findViewById(R.id.addbuybidrowlayout);
            params = addbidrowlayout.getLayoutParams();

            addsellbidrowlayout = (LinearLayout) findViewById(R.id.addsellbidrowlayout);
            sellparams = addsellbidrowlayout.getLayoutParams();

            totalbuybidlayout=(LinearLayout)findViewById(R.id.createbidbuytotallayout) ;
            totalsellbidlayout=(LinearLayout)findViewById(R.id.createbidselltotallayout) ;
            // Both total rows and both add-button rows start hidden; the bid type check further
            // down reveals the ones that apply.
            totalbuybidlayout.setVisibility(View.INVISIBLE);
            totalsellbidlayout.setVisibility(View.INVISIBLE);

            buybidbuttonlayout = (LinearLayout) findViewById(R.id.createbidbuybuttonlayout);
            sellbidbuttonlayout = (LinearLayout) findViewById(R.id.createbidsellbuttonlayout);
            linklayout = (LinearLayout) findViewById(R.id.linklayout);
            buybidbuttonlayout.setVisibility(View.INVISIBLE);
            sellbidbuttonlayout.setVisibility(View.INVISIBLE);
            checkbox = (CheckBox) findViewById(R.id.checkbox);

            // A launch without extras throws here and ends setup through the outer catch.
            buybidlists = getIntent().getExtras().getParcelableArrayList("buybidlists");
            sellbidlists = getIntent().getExtras().getParcelableArrayList("sellbidlists");
            noclists = getIntent().getExtras().getParcelableArrayList("noclists");

            Exchange=getIntent().getStringExtra("exchange");
            LinkedBid=getIntent().getStringExtra("linkedbid");
            maxprice=getIntent().getStringExtra("maxprice");
            stateapplicable=getIntent().getStringExtra("stateapplicable");
            discomapplicable=getIntent().getStringExtra("discomapplicable");

            totalbidpower=new ArrayList();
            totalsellbidpower=new ArrayList();
            // The adapters must be bound before the add buttons are wired and before filldata adds
            // rows into them.
            setupListViewAdapter();
            setupSellListViewAdapter();
            context = getBaseContext();
            BidSubmit = (Button)findViewById(R.id.BidSubmit);
            // Submit starts disabled; only enableConfirmationButton or a fully valid pre-fill in
            // filldata turns it on.
            BidSubmit.setEnabled(false);
            setupAddPaymentButton();
            // setupAddSellButton must run after setupAddPaymentButton, because both set a listener
            // on BidSubmit and the later one is the one that stays.
            setupAddSellButton();

            existmillis=getIntent().getStringExtra("millis");
            portfolioid = getIntent().getStringExtra("portfolioid");
            portfolioname = getIntent().getStringExtra("portfolioname");
            bid = getIntent().getStringExtra("bid");
            bidtype = getIntent().getStringExtra("bidtype");
            bidon = getIntent().getStringExtra("bidon");
            deliverydate = getIntent().getStringExtra("deliverydate");
            // maxnorows must hold a whole number, because the add buttons parse it on every tap.
            maxnorows = getIntent().getStringExtra("maxnorows");



            // The link checkbox is offered only for a "Block" bid whose "linkedbid" extra is
            // "true", both compared without regard to case. It starts unchecked, with the link
            // panel gone.
            if (bid.equalsIgnoreCase("Block") && LinkedBid.equalsIgnoreCase("true")) {
                checkbox.setVisibility(View.VISIBLE);
                checkbox.setChecked(false);
                linked_row=false;
                linklayout.setVisibility(View.INVISIBLE);
                linklayout.setVisibility(View.GONE);
            } else {
                // For any other combination LinkedBid is forced to "false", and every later editor
                // and confirmation intent carries that value.
                linked_row=false;
                LinkedBid="false";
            }

            // Toggling the box keeps linked_row, LinkedBid and the link panel in step. It then
            // refreshes both adapters so their rows are redrawn under the new setting.
            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (checkbox.isChecked()) {
                        linked_row = true;
                        linklayout.setVisibility(View.VISIBLE);
                        LinkedBid="true";
                        if(adapter!=null){
                            adapter.notifyDataSetChanged();
                        }
                        if(selladapter!=null){
                            selladapter.notifyDataSetChanged();
                        }

                    } else {
                        linked_row = false;
                        LinkedBid="false";
                        linklayout.setVisibility(View.GONE);
                        if(adapter!=null){
                            adapter.notifyDataSetChanged();
                        }
                        if(selladapter!=null){
                            selladapter.notifyDataSetChanged();
                        }
                    }

                }
            });
            System.out.println("millis " +millis);
            viewportfolioId = (TextView) findViewById(R.id.createbidportfolioid);
            viewportfolioname = (TextView) findViewById(R.id.createbidportfolioname);
            viewbid = (TextView) findViewById(R.id.bid);
            viewbidtype = (TextView) findViewById(R.id.createbidbidtype);
            viewbidon = (TextView) findViewById(R.id.bidon);
            viewdeliverydate = (TextView) findViewById(R.id.createbiddeliverydate);

            totalbidpowerview = (TextView) findViewById(R.id.totalpower);
            totalsellbidpowerview = (TextView) findViewById(R.id.totalsellpower);

            createbidtimer = (TextView) findViewById(R.id.createbidtimer);
            addmaxrowmsg=(TextView)findViewById(R.id.addmaxrowmsg);
            addsellmaxrowmsg=(TextView)findViewById(R.id.addsellmaxrowmsg);
            textView10 = (TextView) findViewById(R.id.textView10);

            // toString on these strings throws if the extra is missing, which stops setup through
            // the outer catch.
            viewportfolioId.setText(portfolioid.toString());
            viewportfolioname.setText(portfolioname.toString());
            viewbid.setText(bid.toString());
            viewbidtype.setText(bidtype.toString());
            viewbidon.setText(bidon.toString());
            viewdeliverydate.setText(deliverydate.toString());
            textView10.setText("Create Bid");

            imageBack = (ImageView) findViewById(R.id.imageBack);
            // The back arrow clears the static markers, closes the screen and slides it out to the
            // right.
            imageBack.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    remove="";
                    addnew="";
                    sellRemove="";
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

                }
            });

            // The match is exact and case-sensitive: "Buy" shows only the buy side and "Sell" only
            // the sell side. Any other value, such as "Both", shows both sides.
            if(bidtype.equals("Buy")){

                totalbuybidlayout.setVisibility(View.VISIBLE);
                buybidbuttonlayout.setVisibility(View.VISIBLE);

            }else if(bidtype.equals("Sell")){

                sellbidbuttonlayout.setVisibility(View.VISIBLE);
                totalsellbidlayout.setVisibility(View.VISIBLE);
            }else{
                totalbuybidlayout.setVisibility(View.VISIBLE);
                totalsellbidlayout.setVisibility(View.VISIBLE);
                buybidbuttonlayout.setVisibility(View.VISIBLE);
                sellbidbuttonlayout.setVisibility(View.VISIBLE);
            }

            try {
                // Previous-day rows arrive as JSON text under "yesterdayBidDetailList1". The text
                // "0" means there are none, but the countdown length still comes from "millisyes".
                if (getIntent().getStringExtra("yesterdayBidDetailList1") != null) {
                    if (!getIntent().getStringExtra("yesterdayBidDetailList1").equals("0")) {

                        yesterdayBidDetailList = new JSONArray(getIntent().getStringExtra("yesterdayBidDetailList1"));
                        System.out.println("yesterdayBidDetailList " + yesterdayBidDetailList.length());
                        // filldata runs after the adapters exist. The totals shown afterwards are
                        // the ones passed in as extras, not values recomputed from the rows.
                        filldata();
                        sumofpowers=getIntent().getStringExtra("sumofpowers");
                        sumofsellpowers=getIntent().getStringExtra("sumofsellpowers");

                        totalbidpowerview.setText(sumofpowers);
                        totalsellbidpowerview.setText(sumofsellpowers);
                        // Whenever previous-day rows were supplied, millisyes replaces the time
                        // read from "millis".
                        existmillis=getIntent().getStringExtra("millisyes");

                    } else if (getIntent().getStringExtra("yesterdayBidDetailList1").equals("0")) {

                        existmillis=getIntent().getStringExtra("millisyes");

                    }
                }
            } catch (JSONException e) {
                // A JSON parse failure skips the pre-fill but still lets the countdown start
                // below.
                e.printStackTrace();
            }

            if (timer != null){
                timer.cancel();
            }
            // Ticks once a second. If neither millis extra was given, parseLong throws and the
            // outer catch leaves the screen without a countdown.
            timer = new TimerClass(Long.parseLong(existmillis), 1000);  //Intialzing the timer object
            timer.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the buy row held in the clicked view's tag, then re-checks links, resizes the list
     * and refreshes the buy total. The tag must be an AtomPayment whose pos text is a whole
     * number.
     */
    public void removeAtomPayOnClickHandler(View view){
        remove="remove";
        addnew="";
        AtomPayment payment = (AtomPayment)view.getTag();
        addmaxrowmsg.setText("");
        // The row leaves the adapter first. The link check below still receives filledbidlists as
        // last rebuilt, which was taken before this removal.
        adapter.remove(payment);
        // The row's own pos text is parsed and kept in the static pos field.
        pos = Integer.parseInt(payment.getPos());

        LinkedBidValidationMaodal linkedBidValidationMaodal = new LinkedBidValidationMaodal();
        crosscheckbuyarray= linkedBidValidationMaodal.validateBuyLinkAll(Integer.parseInt(payment.getPos()),filledbidlists);

        ListView atomPaysListView = (ListView)findViewById(R.id.EnterPays_atomPaysList);
        // Resizes the list to the combined height of its remaining rows.
        getTotalHeightofListView(atomPaysListView);
        params = (atomPaysListView.getLayoutParams());

        try {
            // Rebuilds the snapshot from the adapter so later hand-offs and the total see the list
            // without the removed row.
            filledbidlists = new ArrayList<>();
            for (int row = 0; row < adapter.getCount(); row++) {

                filledbidlists.add(adapter.getItem(row));

            }
        } catch (Exception e) {
            System.out.println("excep " +e);
        }

        // The label depends on the size of totalPower's result. One element is shown with " MWh"
        // appended, two elements show the first as is, and any other size shows "0 MWh". For
        // example, a result of [12.5] shows "12.5 MWh".
        totalbidpower=bidCommon.totalPower(filledbidlists);
        if(totalbidpower.size()==1){
            sumofpowers =( totalbidpower.get(0)) + " MWh";
        }else if(totalbidpower.size()==2){
            sumofpowers =String.valueOf(totalbidpower.get(0));
        }else {
            sumofpowers = "0 MWh";
        }
        totalbidpowerview.setText(sumofpowers);

    }

    /**
     * Sell-side counterpart of removeAtomPayOnClickHandler. It works on the sell adapter, list and
     * snapshot and does not touch addnew.
     */
    public void removeSellRowOnClickHandler(View view){

        sellRemove="remove";
        AtomPayment payment = (AtomPayment)view.getTag();
        addsellmaxrowmsg.setText("");
        selladapter.remove(payment);
        pos = Integer.parseInt(payment.getPos());

        LinkedBidValidationMaodal linkedBidValidationMaodal = new LinkedBidValidationMaodal();
        crosscheckbuyarray = new HashMap<>();
        // The sell link check receives the removed row's pos and the sell snapshot as it stood
        // before this removal.
        crosscheckbuyarray= linkedBidValidationMaodal.validateSellLinkAll(Integer.parseInt(payment.getPos()),filledsellbidlists);

        ListView atomPaysListView = (ListView)findViewById(R.id.EnterSell_atomPaysList);
        getTotalHeightofListView(atomPaysListView);
        params = (atomPaysListView.getLayoutParams());


        try {
            filledsellbidlists= new ArrayList<>();
            for(int j=0;j<selladapter.getCount();j++){
                filledsellbidlists.add( selladapter.getItem(j));

            }
        } catch (Exception e) {
            System.out.println("excep " +e);
        }

        // Uses the same three-way label rule as the buy total.
        totalsellbidpower=bidCommon.totalPower(filledsellbidlists);
        if(totalsellbidpower.size()==1){
            sumofsellpowers =( totalsellbidpower.get(0)) + " MWh";
        }else if( totalsellbidpower.size()==2){
            sumofsellpowers=String.valueOf(totalsellbidpower.get(0));
        }else {
            sumofsellpowers = "0 MWh";
        }
        totalsellbidpowerview.setText(sumofsellpowers);

    }

    /**
     * Opens FillBidRowData to edit the tapped buy row and passes the session's settings, all
     * received extras and fresh snapshots of both sides. The answer returns to onActivityResult
     * with requestCode 1.
     */
    public void FillRowDataOnClickHandler(View view) {

        remove="";
        // Marks the pending operation as an edit of a buy row.
        remove="edit";
        AtomPayment payment = (AtomPayment)view.getTag();
        Intent intent = new Intent(getApplicationContext(), FillBidRowData.class);
        intent.putExtra("bid", getIntent().getStringExtra("bid"));
        intent.putExtra("bidtype", getIntent().getStringExtra("bidtype"));
        intent.putExtra("bidon", getIntent().getStringExtra("bidon"));


        intent.putExtra("buystateloss", getIntent().getStringExtra("buystateloss"));
        intent.putExtra("buyotherloss", getIntent().getStringExtra("buyotherloss"));
        intent.putExtra("buypocloss", getIntent().getStringExtra("buypocloss"));
        intent.putExtra("sellstateloss", getIntent().getStringExtra("sellstateloss"));
        intent.putExtra("sellotherloss", getIntent().getStringExtra("sellotherloss"));
        intent.putExtra("sellpocloss", getIntent().getStringExtra("sellpocloss"));
        intent.putExtra("pos", payment.getPos());
        intent.putExtra("rowno", payment.getRowno());
        intent.putExtra("rowtype","Buy");
        intent.putExtra("type","editbuy") ;
        intent.putExtra("datatype","create");
        // Starts empty and becomes "error" below when the tapped row already carries a validation
        // error.
        intent.putExtra("error","");
        intent.putExtra("exchange",Exchange);
        intent.putExtra("maxprice",maxprice);
        intent.putExtra("linkedbid",LinkedBid);
        intent.putExtra("stateapplicable",stateapplicable);
        intent.putExtra("discomapplicable",discomapplicable);
        intent.putExtra("buydiscomloss",getIntent().getStringExtra("buydiscomloss"));
        intent.putExtra("selldiscomloss",getIntent().getStringExtra("selldiscomloss"));


        // Each putExtras merges every extra this screen was launched with into the editor intent,
        // so the loss figures and the reference lists travel too.
        Bundle b = getIntent().getExtras();
        b.putParcelableArrayList("noclists", b.getParcelableArrayList("noclists"));
        intent.putExtras(b);

        Bundle c = getIntent().getExtras();
        c.putParcelableArrayList("buybidlists", c.getParcelableArrayList("buybidlists"));
        intent.putExtras(c);

        Bundle d = getIntent().getExtras();
        d.putParcelableArrayList("sellbidlists", d.getParcelableArrayList("sellbidlists"));
        intent.putExtras(d);

        // Recorded before launch so onActivityResult can pass it to validateBuyLinkEdit.
        pos = Integer.parseInt(payment.getPos());
        int row = 0;
        try {
            filledbidlists = new ArrayList<>();
            for (int i = 0; i < adapter.getCount(); i++) {
                System.out.println("row " + i);
                filledbidlists.add(adapter.getItem(i));
                // The row position is found by calling equals against each adapter item, and row
                // stays 0 if nothing matches. For example, tapping the third row gives row 2.
                if(payment.equals( adapter.getItem(i))){
                    row=i;
                    selectedBuyRow= i;
                    System.out.println("row get " +row);
                    if(!adapter.getItem(i).getError().equals("")){
                        intent.putExtra("error","error");
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("excep " +e);
        }

        try {
            // The sell snapshot is rebuilt as well, so the editor sees both sides as they stand
            // now.
            filledsellbidlists= new ArrayList<>();
            for(int j=0;j<selladapter.getCount();j++){
                filledsellbidlists.add( selladapter.getItem(j));
                payment.equals( selladapter.getItem(j));
            }
        } catch (Exception e) {
            System.out.println("excep " +e);
        }
        intent.putExtra("row",row);
        Bundle e = getIntent().getExtras();
        // The snapshots are added to the launch extras bundle and merged in; when a key is already
        // present, putExtras leaves the newer value in the intent.
        e.putParcelableArrayList("filledbidlists", filledbidlists);
        intent.putExtras(e);

        Bundle f = getIntent().getExtras();
        f.putParcelableArrayList("filledsellbidlists", filledsellbidlists);
        intent.putExtras(f);
        startActivityForResult(intent, 1);
    }

    /**
     * Sell-side counterpart of FillRowDataOnClickHandler. Here row and selectedSellRow come from
     * the sell adapter, and the buy loop only rebuilds the buy snapshot.
     */
    public void FillSellRowDataOnClickHandler(View view){
        sellRemove="";
        sellRemove="edit";
        AtomPayment payment = (AtomPayment)view.getTag();
        Intent intent = new Intent(getApplicationContext(), FillBidRowData.class);
        intent.putExtra("bid", getIntent().getStringExtra("bid"));
        intent.putExtra("bidtype", getIntent().getStringExtra("bidtype"));
        intent.putExtra("bidon", getIntent().getStringExtra("bidon"));

        intent.putExtra("buystateloss", getIntent().getStringExtra("buystateloss"));
        intent.putExtra("buyotherloss", getIntent().getStringExtra("buyotherloss"));
        intent.putExtra("buypocloss", getIntent().getStringExtra("buypocloss"));
        intent.putExtra("sellstateloss", getIntent().getStringExtra("sellstateloss"));
        intent.putExtra("sellotherloss", getIntent().getStringExtra("sellotherloss"));
        intent.putExtra("sellpocloss", getIntent().getStringExtra("sellpocloss"));
        intent.putExtra("buydiscomloss",getIntent().getStringExtra("buydiscomloss"));
        intent.putExtra("selldiscomloss",getIntent().getStringExtra("selldiscomloss"));
        intent.putExtra("rowtype", "Sell");
        intent.putExtra("type", "editsell");
        intent.putExtra("datatype","create");
        intent.putExtra("error","");
        intent.putExtra("exchange",Exchange);
        intent.putExtra("maxprice",maxprice);
        intent.putExtra("linkedbid",LinkedBid);
        intent.putExtra("stateapplicable",stateapplicable);
        intent.putExtra("discomapplicable",discomapplicable);
        intent.putExtra("pos", payment.getPos());
        // Recorded before launch so onActivityResult can pass it to validateSellLinkEdit.
        pos = Integer.parseInt(payment.getPos());

        Bundle b = getIntent().getExtras();
        b.putParcelableArrayList("noclists", b.getParcelableArrayList("noclists"));
        intent.putExtras(b);

        Bundle c = getIntent().getExtras();
        c.putParcelableArrayList("buybidlists", c.getParcelableArrayList("buybidlists"));
        intent.putExtras(c);

        Bundle d = getIntent().getExtras();
        d.putParcelableArrayList("sellbidlists", d.getParcelableArrayList("sellbidlists"));
        intent.putExtras(d);

        int row = 0;
        try {
            filledbidlists = new ArrayList<>();
            for (int i = 0; i < adapter.getCount(); i++) {

                filledbidlists.add(adapter.getItem(i));
                if(payment.equals( adapter.getItem(i))){
                    System.out.println("row buy get data  " +row);
                }
            }
        } catch (Exception e) {
            System.out.println("excep " +e);
        }


        try {
            filledsellbidlists= new ArrayList<>();
            for(int j=0;j<selladapter.getCount();j++){
                filledsellbidlists.add( selladapter.getItem(j));
                // Only a match in the sell list sets row; if nothing matches, it stays 0.
                if(payment.equals( selladapter.getItem(j))){
                    row=j;
                    selectedSellRow= j;
                    if(!selladapter.getItem(j).getError().equals("")){
                        intent.putExtra("error","error");
                    }

                }
            }
        } catch (Exception e) {
            System.out.println("excep " +e);
        }
        intent.putExtra("row",row);
        Bundle e = getIntent().getExtras();
        e.putParcelableArrayList("filledbidlists", filledbidlists);
        intent.putExtras(e);

        Bundle f = getIntent().getExtras();
        f.putParcelableArrayList("filledsellbidlists", filledsellbidlists);
        intent.putExtras(f);
        startActivityForResult(intent, 1);
    }

    /**
     * Binds an empty buy adapter to the buy list; rows arrive later from filldata or
     * onActivityResult.
     */
    private void setupListViewAdapter() {
        adapter = new AtomPayListAdapter(this, R.layout.atom_pay_list_item, new ArrayList<AtomPayment>());
        ((ListView)findViewById(R.id.EnterPays_atomPaysList)).setAdapter(adapter);
    }

    /**
     * Binds an empty sell adapter to the sell list; rows arrive later from filldata or
     * onActivityResult.
     */
    private void setupSellListViewAdapter() {
        selladapter = new SellPayListAdapter(this, R.layout.atom_sell_list_item, new ArrayList<AtomPayment>());
        ((ListView)findViewById(R.id.EnterSell_atomPaysList)).setAdapter(selladapter);
    }

    private void setupAddPaymentButton() {
        findViewById(R.id.EnterPays_addAtomPayment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addnew="addnew";
                remove="";
                // The cap is compared with the size of the filledbidlists snapshot. With maxnorows
                // "24" and 24 rows in the snapshot, only the limit message appears and no editor
                // opens. This throws if maxnorows does not parse as an integer.
                if(filledbidlists.size()==Integer.parseInt(maxnorows)) {
                    addmaxrowmsg.setText("You can add only " + maxnorows + "rows");
                }else {
                    addmaxrowmsg.setText("");
                    // An all-empty row is appended to the snapshot below, so the list the editor
                    // receives already has a slot for the new row.
                    AtomPayment payment = new AtomPayment("", "", "", "", "", "", "", "", "", "", "");
                    Intent intent = new Intent(getApplicationContext(), FillBidRowData.class);
                    intent.putExtra("bid", getIntent().getStringExtra("bid"));
                    intent.putExtra("bidtype", getIntent().getStringExtra("bidtype"));
                    intent.putExtra("bidon", getIntent().getStringExtra("bidon"));

                    intent.putExtra("buystateloss", getIntent().getStringExtra("buystateloss"));
                    intent.putExtra("buyotherloss", getIntent().getStringExtra("buyotherloss"));
                    intent.putExtra("buypocloss", getIntent().getStringExtra("buypocloss"));
                    intent.putExtra("sellstateloss", getIntent().getStringExtra("sellstateloss"));
                    intent.putExtra("sellotherloss", getIntent().getStringExtra("sellotherloss"));
                    intent.putExtra("sellpocloss", getIntent().getStringExtra("sellpocloss"));
                    intent.putExtra("buydiscomloss", getIntent().getStringExtra("buydiscomloss"));
                    intent.putExtra("selldiscomloss", getIntent().getStringExtra("selldiscomloss"));

                    // The new row's index is the current adapter count, which is also where the
                    // empty row sits in the snapshot.
                    intent.putExtra("row", adapter.getCount());
                    intent.putExtra("rowtype", "Buy");
                    intent.putExtra("type", "addbuy");
                    intent.putExtra("datatype", "create");
                    intent.putExtra("exchange",Exchange);
                    intent.putExtra("maxprice",maxprice);
                    intent.putExtra("linkedbid",LinkedBid);
                    intent.putExtra("stateapplicable",stateapplicable);
                    intent.putExtra("discomapplicable",discomapplicable);

                    Bundle b = getIntent().getExtras();
                    b.putParcelableArrayList("noclists", b.getParcelableArrayList("noclists"));
                    intent.putExtras(b);

                    Bundle c = getIntent().getExtras();
                    c.putParcelableArrayList("buybidlists", c.getParcelableArrayList("buybidlists"));
                    intent.putExtras(c);

                    Bundle d = getIntent().getExtras();
                    d.putParcelableArrayList("sellbidlists", d.getParcelableArrayList("sellbidlists"));
                    intent.putExtras(d);


                    try {
                        filledbidlists = new ArrayList<>();
                        for (int i = 0; i < adapter.getCount(); i++) {
                            filledbidlists.add(adapter.getItem(i));

                        }
                        filledbidlists.add(payment);
                    } catch (Exception e) {
                        System.out.println("excep " + e);
                    }
                    Bundle e = getIntent().getExtras();
                    e.putParcelableArrayList("filledbidlists", filledbidlists);
                    intent.putExtras(e);

                    Bundle f = getIntent().getExtras();
                    // The sell snapshot is sent as last rebuilt; it is not refreshed here.
                    f.putParcelableArrayList("filledsellbidlists", filledsellbidlists);
                    intent.putExtras(f);

                    startActivityForResult(intent, 1);
                }

            }
        });
        // onCreate calls setupAddSellButton after this method, and a view keeps only one click
        // listener. This handler is therefore replaced before the user can tap submit.
        findViewById(R.id.BidSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(getApplicationContext(), BidConfirmation.class);
                intent.putExtra("bid", getIntent().getStringExtra("bid"));
                intent.putExtra("bidtype", getIntent().getStringExtra("bidtype"));
                intent.putExtra("bidon", getIntent().getStringExtra("bidon"));
                intent.putExtra("portfolioid", getIntent().getStringExtra("portfolioid"));
                intent.putExtra("portfolioname", getIntent().getStringExtra("portfolioname"));
                intent.putExtra("deliverydate", getIntent().getStringExtra("deliverydate"));



                intent.putExtra("buystateloss", getIntent().getStringExtra("buystateloss"));
                intent.putExtra("buyotherloss", getIntent().getStringExtra("buyotherloss"));
                intent.putExtra("buypocloss", getIntent().getStringExtra("buypocloss"));
                intent.putExtra("sellstateloss", getIntent().getStringExtra("sellstateloss"));
                intent.putExtra("sellotherloss", getIntent().getStringExtra("sellotherloss"));
                intent.putExtra("sellpocloss", getIntent().getStringExtra("sellpocloss"));
                intent.putExtra("buydiscomloss", getIntent().getStringExtra("buydiscomloss"));
                intent.putExtra("selldiscomloss", getIntent().getStringExtra("selldiscomloss"));

                intent.putExtra("row", adapter.getCount());
                intent.putExtra("rowtype", getIntent().getStringExtra("bidtype"));
                intent.putExtra("bidcreation", "new");
                intent.putExtra("type", "add");
                intent.putExtra("buystateloss", getIntent().getStringExtra("buystateloss"));
                intent.putExtra("buyotherloss", getIntent().getStringExtra("buyotherloss"));
                intent.putExtra("buypocloss", getIntent().getStringExtra("buypocloss"));
                intent.putExtra("sellstateloss", getIntent().getStringExtra("sellstateloss"));
                intent.putExtra("sellotherloss", getIntent().getStringExtra("sellotherloss"));
                intent.putExtra("sellpocloss", getIntent().getStringExtra("sellpocloss"));
                // Carries the time left at the last tick, as text.
                intent.putExtra("milliss", String.valueOf(millis));
                intent.putExtra("sumofpowers", sumofpowers);
                intent.putExtra("exchange",Exchange);
                intent.putExtra("linkedbid",LinkedBid);
                intent.putExtra("maxprice",maxprice);
                intent.putExtra("stateapplicable",stateapplicable);
                intent.putExtra("discomapplicable",discomapplicable);
                System.out.println("in row " + adapter.getCount());
                Bundle c = getIntent().getExtras();
                c.putParcelableArrayList("buybidlists", c.getParcelableArrayList("buybidlists"));
                intent.putExtras(c);

                Bundle d = getIntent().getExtras();
                d.putParcelableArrayList("sellbidlists", d.getParcelableArrayList("sellbidlists"));
                intent.putExtras(d);

                System.out.println("adapter.getCount()  " +adapter.getCount());



                try {
                    filledbidlists = new ArrayList<>();
                    for (int i = 0; i < adapter.getCount(); i++) {
                        System.out.println("actual nid amt  "+adapter.getItem(i).getActualBidAmt());

                        filledbidlists.add(adapter.getItem(i));

                    }
                } catch (Exception e) {
                    System.out.println("excep " + e);
                }

                Bundle e = getIntent().getExtras();
                e.putParcelableArrayList("filledbidlists", filledbidlists);
                intent.putExtras(e);

                Bundle f = getIntent().getExtras();
                f.putParcelableArrayList("filledsellbidlists", filledsellbidlists);
                intent.putExtras(f);
                startActivity(intent);

            }
        });
    }

    /**
     * Installs the sell add button listener and the submit listener that stays in effect on
     * BidSubmit.
     */
    private void setupAddSellButton() {
        findViewById(R.id.EnterSell_addAtomPayment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sellRemove="";
                // Same cap rule as the buy side, using the same maxnorows but compared with the
                // sell snapshot's size.
                if(filledsellbidlists.size()==Integer.parseInt(maxnorows)){

                    addsellmaxrowmsg.setText("You can add only "+maxnorows+"rows");
                }else{

                    addsellmaxrowmsg.setText("");

                    AtomPayment payment = new AtomPayment("", "", "", "", "", "", "", "", "", "", "");
                    Intent intent = new Intent(getApplicationContext(), FillBidRowData.class);
                    intent.putExtra("bid", getIntent().getStringExtra("bid"));
                    intent.putExtra("bidtype", getIntent().getStringExtra("bidtype"));
                    intent.putExtra("bidon", getIntent().getStringExtra("bidon"));

                    intent.putExtra("buystateloss", getIntent().getStringExtra("buystateloss"));
                    intent.putExtra("buyotherloss", getIntent().getStringExtra("buyotherloss"));
                    intent.putExtra("buypocloss", getIntent().getStringExtra("buypocloss"));
                    intent.putExtra("sellstateloss", getIntent().getStringExtra("sellstateloss"));
                    intent.putExtra("sellotherloss", getIntent().getStringExtra("sellotherloss"));
                    intent.putExtra("sellpocloss", getIntent().getStringExtra("sellpocloss"));
                    intent.putExtra("row", selladapter.getCount());
                    intent.putExtra("datatype","create");

                    intent.putExtra("rowtype", "Sell");
                    intent.putExtra("type", "addsell");

                    intent.putExtra("exchange",Exchange);
                    intent.putExtra("maxprice",maxprice);
                    intent.putExtra("linkedbid",LinkedBid);
                    intent.putExtra("stateapplicable",stateapplicable);
                    intent.putExtra("discomapplicable",discomapplicable);
                    intent.putExtra("buydiscomloss",getIntent().getStringExtra("buydiscomloss"));
                    intent.putExtra("selldiscomloss",getIntent().getStringExtra("selldiscomloss"));

                    Bundle b = getIntent().getExtras();
                    b.putParcelableArrayList("noclists", b.getParcelableArrayList("noclists"));
                    intent.putExtras(b);

                    Bundle c = getIntent().getExtras();
                    c.putParcelableArrayList("buybidlists", c.getParcelableArrayList("buybidlists"));
                    intent.putExtras(c);

                    Bundle d = getIntent().getExtras();
                    d.putParcelableArrayList("sellbidlists", d.getParcelableArrayList("sellbidlists"));
                    intent.putExtras(d);


                    try {
                        filledsellbidlists = new ArrayList<>();
                        for (int i = 0; i < selladapter.getCount(); i++) {
                            filledsellbidlists.add(selladapter.getItem(i));

                        }
                        // The empty row at the end lines up with the "row" extra, which is the
                        // sell adapter's count.
                        filledsellbidlists.add(payment);
                    } catch (Exception e) {
                        System.out.println("excep " + e);
                    }
                    Bundle e = getIntent().getExtras();
                    e.putParcelableArrayList("filledbidlists", filledbidlists);
                    intent.putExtras(e);

                    Bundle f = getIntent().getExtras();
                    f.putParcelableArrayList("filledsellbidlists", filledsellbidlists);
                    intent.putExtras(f);

                    startActivityForResult(intent, 1);
                }


            }
        });
        // This is the submit handler in effect. It rebuilds both snapshots and sends them, with
        // the settings, the time left and both totals, to BidConfirmation, which is started
        // without asking for a result.
        findViewById(R.id.BidSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), BidConfirmation.class);
                intent.putExtra("bid", getIntent().getStringExtra("bid"));
                intent.putExtra("bidtype", getIntent().getStringExtra("bidtype"));
                intent.putExtra("bidon", getIntent().getStringExtra("bidon"));
                intent.putExtra("portfolioid", getIntent().getStringExtra("portfolioid"));
                intent.putExtra("portfolioname", getIntent().getStringExtra("portfolioname"));
                intent.putExtra("deliverydate", getIntent().getStringExtra("deliverydate"));

                intent.putExtra("buystateloss", getIntent().getStringExtra("buystateloss"));
                intent.putExtra("buyotherloss", getIntent().getStringExtra("buyotherloss"));
                intent.putExtra("buypocloss", getIntent().getStringExtra("buypocloss"));
                intent.putExtra("sellstateloss", getIntent().getStringExtra("sellstateloss"));
                intent.putExtra("sellotherloss", getIntent().getStringExtra("sellotherloss"));
                intent.putExtra("sellpocloss", getIntent().getStringExtra("sellpocloss"));
                intent.putExtra("row", adapter.getCount());
                intent.putExtra("rowtype", getIntent().getStringExtra("bidtype"));
                intent.putExtra("bidcreation", "new");
                intent.putExtra("type", "add");

                intent.putExtra("exchange",Exchange);
                intent.putExtra("linkedbid",LinkedBid);
                intent.putExtra("maxprice", maxprice);
                intent.putExtra("stateapplicable",stateapplicable);
                intent.putExtra("discomapplicable",discomapplicable);


                intent.putExtra("buystateloss", getIntent().getStringExtra("buystateloss"));
                intent.putExtra("buyotherloss", getIntent().getStringExtra("buyotherloss"));
                intent.putExtra("buypocloss", getIntent().getStringExtra("buypocloss"));
                intent.putExtra("sellstateloss", getIntent().getStringExtra("sellstateloss"));
                intent.putExtra("sellotherloss", getIntent().getStringExtra("sellotherloss"));
                intent.putExtra("sellpocloss", getIntent().getStringExtra("sellpocloss"));
                intent.putExtra("buydiscomloss",getIntent().getStringExtra("buydiscomloss"));
                intent.putExtra("selldiscomloss",getIntent().getStringExtra("selldiscomloss"));


                Bundle c = getIntent().getExtras();
                c.putParcelableArrayList("buybidlists", c.getParcelableArrayList("buybidlists"));
                intent.putExtras(c);

                Bundle d = getIntent().getExtras();
                d.putParcelableArrayList("sellbidlists", d.getParcelableArrayList("sellbidlists"));
                intent.putExtras(d);

                // Both sides are rebuilt from their adapters here, so the confirmation screen
                // receives exactly the rows on display.
                try {
                    filledbidlists = new ArrayList<>();
                    for (int i = 0; i < adapter.getCount(); i++) {
                        filledbidlists.add(adapter.getItem(i));

                    }
                } catch (Exception e) {
                    System.out.println("excep " + e);
                }

                try {
                    filledsellbidlists= new ArrayList<>();
                    for(int j=0;j<selladapter.getCount();j++){
                        filledsellbidlists.add( selladapter.getItem(j));

                    }
                } catch (Exception e) {
                    System.out.println("excep " +e);
                }

                Bundle e = getIntent().getExtras();
                e.putParcelableArrayList("filledbidlists", filledbidlists);
                intent.putExtras(e);

                Bundle f = getIntent().getExtras();
                f.putParcelableArrayList("filledsellbidlists", filledsellbidlists);
                intent.putExtras(f);
                // Time left and totals are added after the bundles are merged. They therefore
                // replace same-named launch extras such as "sumofpowers".
                intent.putExtra("milliss", String.valueOf(millis));
                intent.putExtra("sumofpowers", sumofpowers);
                intent.putExtra("sumofsellpowers", sumofsellpowers);
                startActivity(intent);

            }
        });
    }
    /**
     * Applies an editor's answer. Edits get their links re-checked, rows are added or rewritten,
     * both totals are recomputed and the submit button follows the returned rows' errors.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // FillBidRowData always answers 1; an editor left without an answer comes back cancelled,
        // with no intent.
        if (requestCode == 1 && resultCode == 1) {
            // Only an answer whose "row" extra equals 1 changes the screen; a missing extra reads
            // as 0 and is ignored.
            int row = intent.getIntExtra("row", 0);
            String fromtime = intent.getStringExtra("fromtime");
            String totime = intent.getStringExtra("totime");
            String actualBidAmt = intent.getStringExtra("actualBidAmt");
            String bidAmt = intent.getStringExtra("bidAmt");
            String maxBidAmt = intent.getStringExtra("maxBidAmt");
            String bidRate = intent.getStringExtra("bidRate");
            String type = intent.getStringExtra("type");
            intent.getStringExtra("rowtype");
            // Either returned list may be absent. The link checks and row rewrites need the list
            // matching the type, while the totals skip a missing list.
            ArrayList filledbids = intent.getExtras().
                    getParcelableArrayList("filledbidlist");

            ArrayList filledsellbids = intent.getExtras().
                    getParcelableArrayList("filledsellbidlist");
           if (row ==1) {

               // The returned type tells which side was edited; only that side's list comes back,
               // so only its links are checked again.
               if(type.equals("editbuy")){
                   LinkedBidValidationMaodal linkedBidValidationMaodal = new LinkedBidValidationMaodal();
                   crosscheckbuyarray = new HashMap<>();
                   // pos must still hold the index recorded when this edit was opened.
                   crosscheckbuyarray= linkedBidValidationMaodal
                           .validateBuyLinkEdit(pos,filledbids);

               }
               if(type.equals("editsell")){
                   LinkedBidValidationMaodal linkedBidValidationMaodal = new LinkedBidValidationMaodal();
                   crosscheckbuyarray = new HashMap<>();
                   crosscheckbuyarray= linkedBidValidationMaodal.validateSellLinkEdit(pos,filledsellbids);

               }


                // An added row is rebuilt from the single fields the editor returned and appended,
                // and the list is then resized to fit.
                if (type.equals("addbuy")) {
                    AtomPayment payment = new AtomPayment("", "", "", "", "", "", "", "", "", "", "");
                    payment.setFromtime(fromtime);
                    payment.setTotime(totime);
                    payment.setActualBidAmt(actualBidAmt);
                    payment.setBidAmt(bidAmt);
                    payment.setMaxAmt(maxBidAmt);
                    payment.setRate(bidRate);
                    adapter.add(payment);
                    ListView atomPaysListView = (ListView) findViewById(R.id.EnterPays_atomPaysList);
                    getTotalHeightofListView(atomPaysListView);
                    params = (atomPaysListView.getLayoutParams());

                } else if(type.equals("editbuy")){
                   // For an edit, every returned row is written back at its index together with
                   // its on-screen or freshly built view, so errors the editor set on other rows
                   // show too.
                   ListView listView = (ListView) findViewById(R.id.EnterPays_atomPaysList);
                    for(int i=0;i<filledbids.size();i++){

                        View view=getViewByPosition(i,listView);

                        adapter.setData(i,(AtomPayment)filledbids.get(i),filledbids.size(),view);

                    }
                }

                if (type.equals("addsell")) {
                    AtomPayment payment = new AtomPayment("", "", "", "", "", "", "", "", "", "", "");
                    payment.setFromtime(fromtime);
                    payment.setTotime(totime);
                    payment.setActualBidAmt(actualBidAmt);
                    payment.setBidAmt(bidAmt);
                    payment.setMaxAmt(maxBidAmt);
                    payment.setRate(bidRate);
                    selladapter.add(payment);

                    ListView atomPaysListView = (ListView) findViewById(R.id.EnterSell_atomPaysList);
                    getTotalHeightofListView(atomPaysListView);
                    params = (atomPaysListView.getLayoutParams());

                } else if(type.equals("editsell")) {
                    ListView listView = (ListView) findViewById(R.id.EnterSell_atomPaysList);

                    for(int i=0;i<filledsellbids.size();i++){
                        View view=getViewByPosition(i,listView);
                        selladapter.setData(i,(AtomPayment)filledsellbids.get(i),filledsellbids.size(),view);

                    }
                }
                // A missing list leaves the previous total in place, so an answer carrying only
                // sell rows keeps the buy total unchanged.
                if(filledbids!=null){
                    totalbidpower= bidCommon.totalPower(filledbids);
                }
                if(filledsellbids!=null){
                    totalsellbidpower= bidCommon.totalPower(filledsellbids);
                }
                // Same label rule as the remove handlers, except that an empty or unexpected
                // result here shows "0.0 MWh".
                if(totalbidpower.size()==1){
                    sumofpowers=( totalbidpower.get(0)) + " MWh";
                }else if(totalbidpower.size()==2){
                    sumofpowers=String.valueOf(totalbidpower.get(0));
                }else {
                    sumofpowers ="0.0 MWh";
                }
                totalbidpowerview.setText(sumofpowers);

                if(totalsellbidpower.size()==1){
                    sumofsellpowers=( totalsellbidpower.get(0)) + " MWh";
                }else if( totalsellbidpower.size()==2){
                    sumofsellpowers=String.valueOf(totalsellbidpower.get(0));
                }else {
                    sumofsellpowers ="0.0 MWh";
                }
                totalsellbidpowerview.setText(sumofsellpowers);

                // Submit follows only the returned lists; rows of a side whose list did not come
                // back are not re-checked.
                enableConfirmationButton(filledbids,filledsellbids);



           }
        }
    }

    /**
     * Returns the row view for pos: the existing child when the row is on screen, otherwise a new
     * view built by the adapter. For example, first visible 3 with 4 children covers positions 3
     * to 6, so pos 5 gives child 2 and pos 8 gets a freshly built view.
     */
    public View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition ) {
            // Off-screen rows have no child view, so the adapter is asked for one with nothing to
            // reuse.
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    /**
     * Every menu selection stops the countdown and closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (timer != null){
            timer.cancel();
        }
        finish();
        return true;
    }

    /**
     * Null lists count as error-free.
     */
    public void enableConfirmationButton(ArrayList<AtomPayment> filledbids, ArrayList<AtomPayment> filledSellbids) {

        // Scans every row of both lists, and one non-empty error string anywhere leaves submit
        // disabled; otherwise it is enabled. For example, two clean buy rows and one sell row with
        // an error leave it disabled.
        boolean hasError = false;

        if(filledbids!=null){
            for (int i = 0; i < filledbids.size(); i++) {
                if (!filledbids.get(i).getError().equals("")){
                    hasError = true;
                }
            }
        }
        if(filledSellbids!=null) {
            for (int i = 0; i < filledSellbids.size(); i++) {
                if (!filledSellbids.get(i).getError().equals("")) {
                    hasError = true;
                }
            }
        }

        if(hasError==false) {
            BidSubmit.setEnabled(true);
        }


        if(hasError==true){
            BidSubmit.setEnabled(false);
        }


    }

    /**
     * Turns the previous-day JSON rows into buy or sell rows. It then validates every row of both
     * sides, writing errors into the rows and their views.
     */
    public void filldata(){


        try {

               if (yesterdayBidDetailList != null ) {

                    for (int i = 0; i < yesterdayBidDetailList.length(); i++) {

                        // Each element must be an object holding fromHr, fromMin, toHr, toMin,
                        // valueAtRp, value, rate, linkrow and rowno. A missing key throws and ends
                        // the whole pre-fill through the outer catch, skipping validation.
                        JSONObject dr = (JSONObject) yesterdayBidDetailList.get(i);

                        String fromHr = dr.getString("fromHr");
                        String fromMin = dr.getString("fromMin");
                        // Times become hour:minute text, so "09" and "15" give "09:15".
                        String frm = fromHr + ":" + fromMin;

                        String toHr = dr.getString("toHr");
                        String toMin = dr.getString("toMin");
                        String to = toHr + ":" + toMin;

                        String actualBidAmt = dr.getString("valueAtRp");
                        String bidAmt = dr.getString("value");
                        String rate = dr.getString("rate");
                        String linkrow = dr.getString("linkrow");
                        String rowno = dr.getString("rowno");

                        AtomPayment atomPayment = new AtomPayment("", "", "", "", "", "", "", "", "", "", "");
                        atomPayment.setFromtime(frm);
                        atomPayment.setTotime(to);
                        atomPayment.setLinkrow(linkrow);

                        atomPayment.setRowno(rowno);

                        // The stored rate is divided by 1000, so "4500" becomes "4.5".
                        float rate1 = Float.parseFloat(rate);
                        rate1=rate1/1000;
                        atomPayment.setRate(String.valueOf(rate1));


                                // For "Both" or "Sell" bids, negative values become sell rows with
                                // every minus sign removed, so "-25.5" is stored as "25.5". The
                                // max amount takes the stripped valueAtRp.
                                if ((getIntent().getStringExtra("bidtype").equals("Both") ||
                                        getIntent().getStringExtra("bidtype").equals("Sell")) && Float.parseFloat(bidAmt) < 0) {
                                    atomPayment.setActualBidAmt(actualBidAmt.replace("-", ""));
                                    atomPayment.setBidAmt(bidAmt.replace("-", ""));
                                    atomPayment.setMaxAmt(actualBidAmt.replace("-", ""));

                                     // A rowno that is empty or the text "null" gives the plain
                                     // side label; otherwise rowno is appended, as in "Sell-3".
                                     if(atomPayment.getRowno().equalsIgnoreCase("") || atomPayment.getRowno().equalsIgnoreCase("null")){

                                        atomPayment.setRowtype("Sell");

                                     }else{

                                         atomPayment.setRowtype("Sell"+"-"+atomPayment.getRowno());

                                     }

                                    selladapter.add(atomPayment);
                                    ListView atomPaysListView = (ListView) findViewById(R.id.EnterSell_atomPaysList);
                                    getTotalHeightofListView(atomPaysListView);
                                    params = (atomPaysListView.getLayoutParams());


                                }
                                // For "Both" or "Buy" bids, positive values become buy rows. A
                                // value of exactly zero, or a side the bid type excludes, places
                                // the row in neither list.
                                if ((getIntent().getStringExtra("bidtype").equals("Both") ||
                                        getIntent().getStringExtra("bidtype").equals("Buy")) && Float.parseFloat(bidAmt) > 0) {
                                    atomPayment.setActualBidAmt(actualBidAmt);
                                    atomPayment.setBidAmt(bidAmt);
                                    atomPayment.setMaxAmt(actualBidAmt);
                                    if(atomPayment.getRowno().equalsIgnoreCase("") || atomPayment.getRowno().equalsIgnoreCase("null")){

                                        atomPayment.setRowtype("Buy");

                                    }else{

                                        atomPayment.setRowtype("Buy"+"-"+atomPayment.getRowno());

                                    }
                                    adapter.add(atomPayment);
                                    ListView atomPaysListView = (ListView) findViewById(R.id.EnterPays_atomPaysList);
                                    getTotalHeightofListView(atomPaysListView);
                                    params = (atomPaysListView.getLayoutParams());


                                }

                    }

            }

            // Set false by any row left with an error; this flag can only turn submit on, never
            // off.
            boolean confirm = true;

            try {
                // The full buy snapshot is built before validating, so each row is checked against
                // all of them.
                filledbidlists = new ArrayList<>();
                for (int i = 0; i < adapter.getCount(); i++) {

                    filledbidlists.add(adapter.getItem(i));

                }
                ListView buyatomPaysListView = (ListView) findViewById(R.id.EnterPays_atomPaysList);

                for (int j = 0; j < adapter.getCount(); j++) {

                    // buypocloss and buyotherloss must parse as floats. A missing or non-numeric
                    // one ends buy validation through the catch below and leaves the remaining
                    // rows unchecked.
                    String err = bidValidationModal.validateToBuyMin(j,bid,bidtype,bidon, adapter.getItem(j).getFromtime(),
                    adapter.getItem(j).getTotime(),Float.parseFloat(getIntent().getStringExtra("buypocloss")),
                    getIntent().getStringExtra("buystateloss"),Float.parseFloat(getIntent().getStringExtra("buyotherloss")),noclists,buybidlists,
                    filledbidlists);

                    // The value check runs in "create" mode with the exchange. When both checks
                    // return text, the value check's text is the one set last.
                    String buyvalidate=bidValidationModal.validateBidValue(j,bid,bidtype,bidon,"create", adapter.getItem(j).getFromtime(),
                    adapter.getItem(j).getTotime(),Float.parseFloat(getIntent().getStringExtra("buypocloss")),
                    getIntent().getStringExtra("buystateloss"),Float.parseFloat(getIntent().getStringExtra("buyotherloss")),noclists,buybidlists,
                    filledbidlists,Exchange);

                    View view = getViewByPosition(j, buyatomPaysListView);
                    if(!err.equals("")){
                        filledbidlists.get(j).setError(err);
                    }
                    if(!buyvalidate.equals("")){
                        filledbidlists.get(j).setError(buyvalidate);

                    }
                    // setData writes the row and its view, whether that view is on screen or
                    // freshly built.
                    adapter.setData(j, filledbidlists.get(j), filledbidlists.size(), view);
                    if(!filledbidlists.get(j).getError().equals("")){
                        confirm=false;

                    }
                }


            } catch (Exception e) {
                System.out.println("excep " +e);
            }

            try {
                // Sell validation repeats the buy pattern with the sell loss figures, and its
                // first check also receives the buy snapshot.
                filledsellbidlists = new ArrayList<>();
                for (int i = 0; i < selladapter.getCount(); i++) {

                    filledsellbidlists.add(selladapter.getItem(i));

                }
                ListView sellatomPaysListView = (ListView) findViewById(R.id.EnterSell_atomPaysList);
                for (int j = 0; j < selladapter.getCount(); j++) {

                    String err =bidValidationModal.validateToSellMin(j,bid,bidtype,bidon,selladapter.getItem(j).getFromtime(),
                   selladapter.getItem(j).getTotime(),Float.parseFloat(getIntent().getStringExtra("sellpocloss")),
                   getIntent().getStringExtra("sellstateloss"),Float.parseFloat(getIntent().getStringExtra("sellotherloss")),noclists,
                   sellbidlists,filledbidlists,filledsellbidlists);

                    String sellvalidate=bidValidationModal.validateSellBidValue(j,bid,bidtype,bidon, "create",selladapter.getItem(j).getFromtime(),
                   selladapter.getItem(j).getTotime(),Float.parseFloat(getIntent().getStringExtra("sellpocloss")),
                   getIntent().getStringExtra("sellstateloss"),Float.parseFloat(getIntent().getStringExtra("sellotherloss")),noclists,sellbidlists,
                            filledsellbidlists,Exchange);


                    View view = getViewByPosition(j, sellatomPaysListView);
                    if(!err.equals("")){
                        filledsellbidlists.get(j).setError(err);
                    }
                    if(!sellvalidate.equals("")){
                        filledsellbidlists.get(j).setError(sellvalidate);
                    }
                    selladapter.setData(j, filledsellbidlists.get(j), filledsellbidlists.size(), view);
                    if(!filledsellbidlists.get(j).getError().equals("")){
                        confirm=false;
                    }
                }

            } catch (Exception e) {
                System.out.println("excep " +e);
            }

            // With every row clean on both sides submit is enabled; otherwise it stays disabled,
            // as onCreate left it.
            if(confirm==true) {
                BidSubmit.setEnabled(true);
            }

            } catch (Exception e) {
            System.out.println("ex" + e);
        }
    }

    /**
     * Sizes a list view to the summed height of all its rows so that every row shows at once, and
     * returns that height. Each row is built fresh and measured without limits. For example, three
     * 120 px rows with a 2 px divider give 360 + 2 × 2 = 364. With zero rows the result is minus
     * one divider height.
     */
    public static int getTotalHeightofListView(ListView listView) {


        ListAdapter mAdapter = listView.getAdapter();

        int totalHeight = 0;

        for (int i = 0; i < mAdapter.getCount(); i++) {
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
        listView.setLayoutParams(params);
        listView.requestLayout();

        return params.height;
    }

    /**
     * Countdown that drives the on-screen clock and closes the screen when time is up; it writes
     * the outer millis field on each tick.
     */
    public class TimerClass extends CountDownTimer {
        public TimerClass(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {

            // At zero the clock is cleared, submit is disabled and the screen closes.
            createbidtimer.setText("");
             BidSubmit.setEnabled(false);
             finish();
        }

        @Override
        public void onTick(long millissUntilFinished) {
            millis = millissUntilFinished;
            // Below 300000 ms, that is five minutes, the clock turns red; nothing turns it back.
            if ( millis< 300000) {
                createbidtimer.setTextColor(Color.RED);
            }
            // Splits the time left into hours, minutes and seconds by subtracting whole larger
            // units, so 3725000 ms shows "01:02:05".
            String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis),
                    TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                    TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
            createbidtimer.setText("Time Remaining " + hms);

        }
    }

    @Override
    public void onBackPressed() {

        // Default back handling runs first. The countdown is then cancelled so it does not keep
        // ticking after the screen closes.
        super.onBackPressed();

        if (timer != null){
             timer.cancel();
         }

        finish();


    }
}
