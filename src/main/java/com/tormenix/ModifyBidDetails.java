/*
 * Loads an existing bid from a JSON extra into a buy list and a sell list, lets the user add, edit
 * or remove rows, keeps a power total for each side, and runs a countdown that closes the screen
 * when it ends. Each add or edit starts FillBidRowData with request code 1 and passes snapshots of
 * both lists. onActivityResult applies the returned row and lists, rebuilds the map held in
 * AddNewPerson.crosscheckbuyarray from LinkedBidValidationMaodal, refreshes the totals and
 * re-checks row errors to decide whether submit is enabled. The remove handlers update the same
 * state directly. Submit forwards the launching extras, both snapshots and the shown totals to
 * BidConfirmation. The static AddNewPerson fields (remove, sellRemove, addnew, pos, linked_row,
 * crosscheckbuyarray) are written here before each launch or redraw.
 */
package com.tormenix;

import android.app.Activity;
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
import com.bean.LinkedBidValidationMaodal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.mellara.listviewdemo.AddNewPerson;
import pl.mellara.listviewdemo.AtomPayListAdapter;
import pl.mellara.listviewdemo.AtomPayment;
import pl.mellara.listviewdemo.SellPayListAdapter;

/**
 * Screen state lives in fields shared by onCreate, the click handlers and onActivityResult; most
 * handlers rebuild the snapshot lists from the adapters before they use them.
 */
public class ModifyBidDetails extends Activity {
	TextView viewbid, viewbidon, viewportfolioId, viewportfolioname, viewbidtype, totalbidpowerview,
			totalsellbidpowerview, viewdeliverydate, createbidtimer,addmaxrowmsg,addsellmaxrowmsg;
	/**
	 * These hold whatever BidCommon.totalPower returns for each side. Only element 0 is ever read,
	 * and the list's size (1, 2 or other) decides how the total is shown.
	 */
	List totalbidpower,totalsellbidpower;
	/**
	 * Copied from the launching intent in onCreate. LinkedBid is then set to "true" or "false" and
	 * follows the checkbox. sumofpowers and sumofsellpowers are rewritten whenever rows change.
	 * maxnorows is parsed as an int on every add click, and existmillis is parsed once to start
	 * the timer.
	 */
	String portfolioid, portfolioname, bid, bidtype, bidon, sumofpowers, sumofsellpowers, deliverydate,
	link,discomapplicable,stateapplicable,maxnorows, Exchange, maxprice, LinkedBid,existmillis;
	/**
	 * Remaining time in milliseconds, updated on every timer tick and forwarded as the "milliss"
	 * extra; it is 0 until the first tick.
	 */
	long millis;
	/**
	 * Zero-based index taken from the tapped row's rowno; it is also copied into AddNewPerson.pos.
	 */
	int pos;
	private AtomPayListAdapter adapter;
	LinearLayout buybidbuttonlayout, addbidrowlayout,sellbidbuttonlayout, addsellbidrowlayout,totalbuybidlayout,totalsellbidlayout;
	/**
	 * Bid rows parsed from the "bidDetailList" extra; when parsing fails it stays null, and
	 * filldata then adds no rows.
	 */
	JSONArray modifybiddetaillist;
	 ViewGroup.LayoutParams params,sellparams;
	Context context;
	Button BidSubmit;
	CheckBox checkbox;
	private SellPayListAdapter selladapter;
	/**
	 * Snapshots of the adapters' rows, rebuilt before launches and removals so the editor and
	 * validators get plain lists. For an add, the snapshot also carries one blank trailing row.
	 */
	ArrayList<AtomPayment> filledbidlists = new ArrayList<AtomPayment>();
	ArrayList<AtomPayment> filledsellbidlists = new ArrayList<AtomPayment>();
	 private  AppCompatDelegate delegate;
	/**
	 * Countdown started in onCreate and cancelled on back press.
	 */
	TimerClass timer = null;
	BidCommon bidCommon= new BidCommon();
	AtomPayment atomPayment;
	TextView textView10;
	ImageView imageBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 // AppCompatDelegate lets this plain Activity use AppCompat behaviour. It is created
		 // before super.onCreate and receives onCreate right after it.
		 delegate = AppCompatDelegate.create(this, null);
		super.onCreate(savedInstanceState);
		delegate.onCreate(savedInstanceState);
		setTitle("Modify Bid");
		setContentView(R.layout.activity_list_view);
		delegate.setContentView(R.layout.activity_list_view);
		// The container layouts are looked up first. All total and button rows start invisible,
		// and the bid type further down reveals the right ones.
		addbidrowlayout = (LinearLayout) findViewById(R.id.addbuybidrowlayout);
		  params = addbidrowlayout.getLayoutParams();
		addsellbidrowlayout = (LinearLayout) findViewById(R.id.addsellbidrowlayout);
		sellparams = addsellbidrowlayout.getLayoutParams();
		totalbuybidlayout = (LinearLayout) findViewById(R.id.createbidbuytotallayout);
		totalsellbidlayout = (LinearLayout) findViewById(R.id.createbidselltotallayout);
		totalbuybidlayout.setVisibility(View.INVISIBLE);
		totalsellbidlayout.setVisibility(View.INVISIBLE);
		buybidbuttonlayout = (LinearLayout) findViewById(R.id.createbidbuybuttonlayout);
		sellbidbuttonlayout = (LinearLayout) findViewById(R.id.createbidsellbuttonlayout);
		checkbox = (CheckBox) findViewById(R.id.checkbox);

		buybidbuttonlayout.setVisibility(View.INVISIBLE);
		sellbidbuttonlayout.setVisibility(View.INVISIBLE);
		Bundle paymentsBundle = getIntent().getExtras();
		paymentsBundle.getParcelableArrayList("buybidlists");
		paymentsBundle.getParcelableArrayList("sellbidlists");
		LinkedBid=getIntent().getStringExtra("linkedbidPermission");
		Exchange=getIntent().getStringExtra("exchange");
		 maxprice=getIntent().getStringExtra("maxprice");
		 maxnorows=getIntent().getStringExtra("maxnorows");

		link=getIntent().getStringExtra("linkedbid");
		 discomapplicable=getIntent().getStringExtra("discomapplicable");

		 stateapplicable=getIntent().getStringExtra("stateapplicable");


		// The linked-row checkbox appears only when the linkedbidPermission extra is "true" and
		// the bid is "Block"; in that case the linkedbid extra decides its starting state. In
		// every other case LinkedBid and AddNewPerson.linked_row are forced to false, even when
		// the linkedbid extra said "true".
		if(LinkedBid.equalsIgnoreCase("true")&& getIntent().getStringExtra("bid").equalsIgnoreCase("Block")){
			checkbox.setVisibility(View.VISIBLE);

			if(link.equalsIgnoreCase("true")){
				checkbox.setChecked(true);
				AddNewPerson.linked_row=true;
				LinkedBid="true";
			}else{
				LinkedBid="false";
				checkbox.setChecked(false);
				AddNewPerson.linked_row=false;
			}

		}else {
			LinkedBid="false";
			AddNewPerson.linked_row=false;
		}

		// Keeps LinkedBid, which goes to the editor and to confirmation, and the shared
		// AddNewPerson.linked_row flag in step with the checkbox. It then redraws both lists so
		// every row is rebuilt under the new value. The null checks skip an adapter that does not
		// exist yet.
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
				if (checkbox.isChecked()) {
					AddNewPerson.linked_row=true;
					LinkedBid="true";
					checkbox.setVisibility(View.VISIBLE);

					if(adapter!=null){
						adapter.notifyDataSetChanged();
					}
					if(selladapter!=null){
						selladapter.notifyDataSetChanged();
					}

				} else {
					AddNewPerson.linked_row=false;

					LinkedBid="false";
					checkbox.setVisibility(View.VISIBLE);
					checkbox.setChecked(false);
					if(adapter!=null){
						adapter.notifyDataSetChanged();
					}
					if(selladapter!=null){
						selladapter.notifyDataSetChanged();
					}
				}

			}
		});

		textView10 = (TextView) findViewById(R.id.textView10);
		textView10.setText("Modify Bid");

		imageBack = (ImageView) findViewById(R.id.imageBack);
		// The back image closes the screen with a left-to-right slide animation.
		imageBack.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		// A malformed bidDetailList leaves modifybiddetaillist null; filldata catches the failure
		// that follows and shows no loaded rows.
		try {

			modifybiddetaillist = new JSONArray(getIntent().getStringExtra("bidDetailList"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		totalbidpower = new ArrayList<>();
		totalsellbidpower = new ArrayList<>();
		// The adapters must exist before filldata and before any click handler runs, because every
		// handler reads adapter and selladapter directly.
		setupListViewAdapter();
		setupSellListViewAdapter();
		context = getBaseContext();
		BidSubmit = (Button) findViewById(R.id.BidSubmit);
		// Both setup methods attach a click listener to BidSubmit. A View keeps only its last
		// listener, so the one from setupAddSellButton, which is called second, is the one that
		// runs.
		setupAddPaymentButton();
		setupAddSellButton();
		portfolioid = getIntent().getStringExtra("portfolioid");
		portfolioname = getIntent().getStringExtra("portfolioname");
		bid = getIntent().getStringExtra("bid");
		bidtype = getIntent().getStringExtra("bidtype");
		bidon = getIntent().getStringExtra("bidon");
		deliverydate = getIntent().getStringExtra("deliverydate");
		 sumofpowers = getIntent().getStringExtra("sumofpowers1");
		 sumofsellpowers = getIntent().getStringExtra("sumofsellpowers1");
		viewportfolioId = (TextView) findViewById(R.id.createbidportfolioid);
		viewportfolioname = (TextView) findViewById(R.id.createbidportfolioname);
		viewbid = (TextView) findViewById(R.id.bid);
		viewbidtype = (TextView) findViewById(R.id.createbidbidtype);
		viewbidon = (TextView) findViewById(R.id.bidon);
		viewdeliverydate = (TextView) findViewById(R.id.createbiddeliverydate);
		totalbidpowerview = (TextView) findViewById(R.id.totalpower);
		totalsellbidpowerview = (TextView) findViewById(R.id.totalsellpower);
		// The totals shown at start come from the sumofpowers1 and sumofsellpowers1 extras, not
		// from the loaded rows. They are recomputed only after a row is added, edited or removed.
		totalbidpowerview.setText(sumofpowers);
		totalsellbidpowerview.setText(sumofsellpowers);
		createbidtimer = (TextView) findViewById(R.id.createbidtimer);
		addmaxrowmsg = (TextView) findViewById(R.id.addmaxrowmsg);
		addsellmaxrowmsg = (TextView) findViewById(R.id.addsellmaxrowmsg);
		// Each of these extras must be present, because calling toString on a null extra throws.
		viewportfolioId.setText(portfolioid.toString());
		viewportfolioname.setText(portfolioname.toString());
		viewbid.setText(bid.toString());
		viewbidtype.setText(bidtype.toString());
		viewbidon.setText(bidon.toString());
		viewdeliverydate.setText(deliverydate.toString());
		 // existmillis must be a decimal long string, or onCreate throws at the parse below.
		 // createbidtimer is looked up above, before the timer starts, because every tick writes
		 // to it.
		 existmillis=getIntent().getStringExtra("modifybidmillis");
		
		if (timer != null)
			timer.cancel();

		// Ticks once per second from existmillis down to zero. When it finishes, submit is
		// disabled and the screen closes.
		timer = new TimerClass(Long.parseLong(existmillis), 1000);
		timer.start();

		// The bid type picks the visible sections: "Buy" or "Sell" shows one side's total and add
		// button, and any other value shows both sides.
		if (bidtype.equals("Buy")) {
			totalbuybidlayout.setVisibility(View.VISIBLE);
			buybidbuttonlayout.setVisibility(View.VISIBLE);
		} else if (bidtype.equals("Sell")) {
			sellbidbuttonlayout.setVisibility(View.VISIBLE);
			totalsellbidlayout.setVisibility(View.VISIBLE);
		} else {
			totalbuybidlayout.setVisibility(View.VISIBLE);
			totalsellbidlayout.setVisibility(View.VISIBLE);
			buybidbuttonlayout.setVisibility(View.VISIBLE);
			sellbidbuttonlayout.setVisibility(View.VISIBLE);
		}
		
		
		// Runs last, after the adapters, list views and timer are ready.
		filldata();
	}
	
	/**
	 * Removes the tapped buy row, whose object comes from the view's tag. The rows are captured
	 * before removal so the link check sees the full list at the removed index. Then the row is
	 * dropped, the list view resized, the snapshot rebuilt and the buy total recomputed.
	 */
	public void removeAtomPayOnClickHandler(View view) {
		AddNewPerson.remove = "remove";
		AtomPayment removedPayment = (AtomPayment) view.getTag();

		filledbidlists = new ArrayList<AtomPayment>();
		for (int i = 0; i < adapter.getCount(); i++) {
			filledbidlists.add(adapter.getItem(i));
		}
		// Drops the first character of rowno and subtracts one: for example, "B3" gives 3 - 1 = 2.
		// A rowno that is not one character followed by an integer throws NumberFormatException.
		pos = Integer.parseInt(removedPayment.getRowno().substring(1,removedPayment.getRowno().length()))-1;
		AddNewPerson.pos=pos;
		
		LinkedBidValidationMaodal crossBid = new LinkedBidValidationMaodal();
		// The result replaces the shared crosscheckbuyarray map and is computed from the list as
		// it was before removal.
		AddNewPerson.crosscheckbuyarray = crossBid.validateBuyLinkAll(pos,filledbidlists);
		
		adapter.remove(removedPayment);
		// Clears the row-limit warning, since a removal takes the count below maxnorows.
		addmaxrowmsg.setText("");
		ListView lv = (ListView) findViewById(R.id.EnterPays_atomPaysList);
		// Resizes the ListView to fit its remaining rows so the removed row's space is reclaimed.
		getTotalHeightofListView(lv);
		 params = lv.getLayoutParams();

		try {
			filledbidlists = new ArrayList<AtomPayment>();
			for (int i = 0; i < adapter.getCount(); i++) {
				filledbidlists.add(adapter.getItem(i));
			}
		} catch (Exception ex) {
			System.out.println("excep " + ex);
		}
		 // The display depends on the size of the list totalPower returns: with one element it
		 // shows that element with " MWh" appended, with two it shows the first as is, and any
		 // other size shows "0 MWh".
		 totalbidpower =  bidCommon.totalPower(filledbidlists);
		if(totalbidpower.size()==1) {
		sumofpowers = totalbidpower.get(0)+" MWh";
	}
		else if(totalbidpower.size()==2){
		sumofpowers= String.valueOf(totalbidpower.get(0));

	}else{
		sumofpowers= "0 MWh";}
		totalbidpowerview.setText(sumofpowers);
		// Submit is disabled once both lists are empty. Removal never re-enables it; only
		// enableConfirmationButton does.
		if (adapter.getCount() == 0&&selladapter.getCount()==0) {
			BidSubmit.setEnabled(false);
		}
		 
	}
	
	/**
	 * Sell counterpart of the buy removal, using validateSellLinkAll. Its result goes into the
	 * same crosscheckbuyarray map that buy validation uses.
	 */
	public void removeSellRowOnClickHandler(View view) {
		AddNewPerson.sellRemove = "remove";
		AtomPayment removedPayment = (AtomPayment) view.getTag();

		filledsellbidlists = new ArrayList<AtomPayment>();
		for (int i = 0; i < selladapter.getCount(); i++) {
			filledsellbidlists.add(selladapter.getItem(i));
		}

		pos = Integer.parseInt(removedPayment.getRowno().substring(1,removedPayment.getRowno().length()))-1;
		AddNewPerson.pos=pos;
		LinkedBidValidationMaodal sellvalidate = new LinkedBidValidationMaodal();
		AddNewPerson.crosscheckbuyarray = new HashMap<>();
		AddNewPerson.crosscheckbuyarray = sellvalidate.validateSellLinkAll(pos,filledsellbidlists);
		selladapter.remove(removedPayment);
		addsellmaxrowmsg.setText("");
		ListView lv = (ListView) findViewById(R.id.EnterSell_atomPaysList);
		getTotalHeightofListView(lv);
		 params = lv.getLayoutParams();

		try {
			filledsellbidlists = new ArrayList<AtomPayment>();
			for (int i = 0; i < selladapter.getCount(); i++) {
				filledsellbidlists.add(selladapter.getItem(i));
			}
		} catch (Exception ex) {
			System.out.println("excep " + ex);
		}
		 totalsellbidpower =  bidCommon.totalPower(filledsellbidlists);
		if(totalsellbidpower.size()==1) {
		sumofsellpowers = totalsellbidpower.get(0)+" MWh";
	}
		else if(totalsellbidpower.size()==2){
		sumofsellpowers= String.valueOf(totalsellbidpower.get(0));

	}else{
		sumofsellpowers= "0 MWh";}
		totalsellbidpowerview.setText(sumofsellpowers);
		// Both adapters are checked, so removing the last sell row disables submit only when the
		// buy list is already empty.
		if (adapter.getCount() == 0&&selladapter.getCount()==0) {
			BidSubmit.setEnabled(false);
		}
		 
	}
	
	/**
	 * Opens FillBidRowData to edit the tapped buy row, with request code 1 so onActivityResult
	 * handles the answer. The editor receives the bid metadata, the loss extras, the current
	 * linked state, the tapped row's index and snapshots of both lists.
	 */
	public void FillRowDataOnClickHandler(View view) {
		// Sets the shared AddNewPerson.remove flag to "edit" before the launch; the add and remove
		// paths set other values.
		AddNewPerson.remove = "edit";
		AtomPayment selectedPayment = (AtomPayment) view.getTag();
		
		Intent i = new Intent(getApplicationContext(),FillBidRowData.class);
		i.putExtra("bid", getIntent().getStringExtra("bid"));
		i.putExtra("bidtype", getIntent().getStringExtra("bidtype"));
		i.putExtra("bidon", getIntent().getStringExtra("bidon"));
		i.putExtra("buystateloss", getIntent().getStringExtra("buystateloss"));
		i.putExtra("buyotherloss", getIntent().getStringExtra("buyotherloss"));
		i.putExtra("buypocloss", getIntent().getStringExtra("buypocloss"));

		i.putExtra("sellstateloss", getIntent().getStringExtra("sellstateloss"));
		i.putExtra("sellotherloss", getIntent().getStringExtra("sellotherloss"));
		i.putExtra("sellpocloss", getIntent().getStringExtra("sellpocloss"));
		i.putExtra("buydiscomloss", getIntent().getStringExtra("buydiscomloss"));
		i.putExtra("selldiscomloss", getIntent().getStringExtra("selldiscomloss"));

		i.putExtra("rowtype", "Buy");
		i.putExtra("type", "editbuy");
		i.putExtra("datatype", "modify");
		i.putExtra("exchange", Exchange);
		i.putExtra("maxprice", maxprice);
		i.putExtra("linkedbid", LinkedBid);
		i.putExtra("stateapplicable", stateapplicable);
		i.putExtra("discomapplicable", discomapplicable);

		 pos = Integer.parseInt(selectedPayment.getRowno().substring(1,selectedPayment.getRowno().length()))-1;
		 AddNewPerson.pos=pos;
		// Defaults to no error; it is raised to "error" below if the tapped row already carries
		// one.
		i.putExtra("error", "");

		// putExtras merges every extra of the launching intent into i and replaces any value put
		// earlier under the same key. Only the extras put after these merges are sure to carry
		// this screen's values.
		Bundle nocBundle = getIntent().getExtras();
		nocBundle.putParcelableArrayList("noclists", nocBundle.getParcelableArrayList("noclists"));
		i.putExtras(nocBundle);
		
		Bundle paymentsBundle = getIntent().getExtras();
		paymentsBundle.putParcelableArrayList("buybidlists", paymentsBundle.getParcelableArrayList("buybidlists"));
		i.putExtras(paymentsBundle);
		
		Bundle sellPaymentsBundle = getIntent().getExtras();
		sellPaymentsBundle.putParcelableArrayList("sellbidlists", sellPaymentsBundle.getParcelableArrayList("sellbidlists"));
		i.putExtras(sellPaymentsBundle);
		
		// index of the tapped row in the buy list
		int row = 0;
		try {
			// The buy snapshot is rebuilt only for the Buy or Both bid types. The tapped row is
			// found with equals, so row stays 0 if no match is found.
			if(getIntent().getStringExtra("bidtype").equals("Both")||getIntent().getStringExtra("bidtype").equals("Buy")){
				filledbidlists = new ArrayList<AtomPayment>();
				for (int j = 0; j < adapter.getCount(); j++) {
					filledbidlists.add(adapter.getItem(j));

					if (selectedPayment.equals(adapter.getItem(j))) {
						row = j;
						// A non-empty getError value tells the editor that this row is already in
						// error.
						if(!adapter.getItem(j).getError().equals("")){

							i.putExtra("error", "error");
						}

					}
				}
			}
		} catch (Exception ex) {
			System.out.println("excep " + ex);
		}

		try {
			// The sell snapshot is refreshed too, so the editor gets both sides as they stand.
			if(getIntent().getStringExtra("bidtype").equals("Both")||getIntent().getStringExtra("bidtype").equals("Sell")){
				filledsellbidlists = new ArrayList<AtomPayment>();
				for (int j = 0; j < selladapter.getCount(); j++) {
					filledsellbidlists.add(selladapter.getItem(j));
				}
			}
		} catch (Exception ex) {
			System.out.println("excep " + ex);
		}

		// row is the tapped row's position found in the adapter, whereas pos above comes from
		// rowno.
		i.putExtra("row", row);
		Bundle filledBidlist = getIntent().getExtras();
		filledBidlist.putParcelableArrayList("filledbidlists", filledbidlists);
		i.putExtras(filledBidlist);

		Bundle filledbidSellList = getIntent().getExtras();
		filledbidSellList.putParcelableArrayList("filledsellbidlists", filledsellbidlists);
		i.putExtras(filledbidSellList);

		startActivityForResult(i, 1);
	}
	
	/**
	 * Sell-side counterpart that sends rowtype "Sell" and type "editsell". Both snapshots are
	 * rebuilt whatever the bid type, and row is the tapped row's position in the sell list.
	 */
	public void FillSellRowDataOnClickHandler(View view) {
			AddNewPerson.sellRemove = "edit";
		AtomPayment selectedPayment = (AtomPayment) view.getTag();
		
		Intent i = new Intent(getApplicationContext(),FillBidRowData.class);
		i.putExtra("bid", getIntent().getStringExtra("bid"));
		i.putExtra("bidtype", getIntent().getStringExtra("bidtype"));
		i.putExtra("bidon", getIntent().getStringExtra("bidon"));
		i.putExtra("buystateloss", getIntent().getStringExtra("buystateloss"));
		i.putExtra("buyotherloss", getIntent().getStringExtra("buyotherloss"));
		i.putExtra("buypocloss", getIntent().getStringExtra("buypocloss"));

		i.putExtra("sellstateloss", getIntent().getStringExtra("sellstateloss"));
		i.putExtra("sellotherloss", getIntent().getStringExtra("sellotherloss"));
		i.putExtra("sellpocloss", getIntent().getStringExtra("sellpocloss"));
		i.putExtra("buydiscomloss", getIntent().getStringExtra("buydiscomloss"));
		i.putExtra("selldiscomloss", getIntent().getStringExtra("selldiscomloss"));


		i.putExtra("rowtype", "Sell");
		i.putExtra("datatype", "modify");
		i.putExtra("type", "editsell");
		i.putExtra("error", "");
		i.putExtra("exchange", Exchange);
		i.putExtra("maxprice", maxprice);
		i.putExtra("linkedbid", LinkedBid);
		i.putExtra("stateapplicable", stateapplicable);
		i.putExtra("discomapplicable", discomapplicable);

		Bundle nocBundle = getIntent().getExtras();
		nocBundle.putParcelableArrayList("noclists", nocBundle.getParcelableArrayList("noclists"));
		i.putExtras(nocBundle);
		
		Bundle paymentsBundle = getIntent().getExtras();
		paymentsBundle.putParcelableArrayList("buybidlists", paymentsBundle.getParcelableArrayList("buybidlists"));
		i.putExtras(paymentsBundle);
		
		Bundle sellPaymentsBundle = getIntent().getExtras();
		sellPaymentsBundle.putParcelableArrayList("sellbidlists", sellPaymentsBundle.getParcelableArrayList("sellbidlists"));
		i.putExtras(sellPaymentsBundle);
		
		 pos = Integer.parseInt(selectedPayment.getRowno().substring(1,selectedPayment.getRowno().length()))-1;
		 AddNewPerson.pos=pos;
		// index of the tapped row in the sell list
		int row = 0;
		try {
			filledbidlists = new ArrayList<AtomPayment>();
			for (int j = 0; j < adapter.getCount(); j++) {
				filledbidlists.add(adapter.getItem(j));

				if (selectedPayment.equals(adapter.getItem(j))) {
					System.out.println("row buy get data  " + row);
				}
			}
		} catch (Exception ex) {
			System.out.println("excep " + ex);
		}

		try {
			filledsellbidlists = new ArrayList<AtomPayment>();
			for (int j = 0; j < selladapter.getCount(); j++) {
				filledsellbidlists.add(selladapter.getItem(j));

				if (selectedPayment.equals(selladapter.getItem(j))) {
					row = j;
					if(!selladapter.getItem(j).getError().equals("")){

						i.putExtra("error", "error");
					}

				}
			}
		} catch (Exception ex) {
			System.out.println("excep " + ex);
		}
		
		i.putExtra("row", row);
		Bundle filledBidlist = getIntent().getExtras();
		filledBidlist.putParcelableArrayList("filledbidlists", filledbidlists);
		i.putExtras(filledBidlist);

		Bundle filledbidSellList = getIntent().getExtras();
		filledbidSellList.putParcelableArrayList("filledsellbidlists", filledsellbidlists);
		i.putExtras(filledbidSellList);

		startActivityForResult(i, 1);
	}
	
	/**
	 * Binds the buy ListView to an adapter over an empty list. Rows arrive later through filldata
	 * and onActivityResult.
	 */
	private void setupListViewAdapter() {
		// This is the array adapter, it takes the context of the activity as a first
		// parameter, the type of list view as a second parameter and your array as a third parameter
		adapter = new AtomPayListAdapter(this, R.layout.atom_pay_list_item, new ArrayList<AtomPayment>());

		ListView atomPaysList = (ListView) findViewById(R.id.EnterPays_atomPaysList);
		atomPaysList.setAdapter(adapter);

	}
	
	/**
	 * Binds the sell ListView in the same way, with its own row layout.
	 */
	private void setupSellListViewAdapter() {
		// This is the array adapter, it takes the context of the activity as a first
		// parameter, the type of list view as a second parameter and your array as a third parameter
		selladapter = new SellPayListAdapter(this, R.layout.atom_sell_list_item, new ArrayList<AtomPayment>());

		ListView atomPaysList = (ListView) findViewById(R.id.EnterSell_atomPaysList);
		atomPaysList.setAdapter(selladapter);

	}

	/**
	 * Sets up the add-buy-row button and the submit button
	 */
	private void setupAddPaymentButton() {
		// The add button opens FillBidRowData for a new buy row, unless the list already holds
		// maxnorows rows.
		View addButton = findViewById(R.id.EnterPays_addAtomPayment);
		addButton.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {
				// Before the launch, the shared flags record an add: addnew is set and remove is
				// cleared.
				AddNewPerson.addnew = "addnew";
				
				AddNewPerson.remove="";
				// The limit check uses equality. With maxnorows "24" and 24 rows, the message
				// shows and nothing launches. maxnorows must parse as an integer.
				if (adapter.getCount()==Integer.parseInt(maxnorows)) {
					addmaxrowmsg.setText("You can add only "+maxnorows+" rows");
				}else {
				addmaxrowmsg.setText("");
				// A blank row stands for the row being added. It goes only into the snapshot, not
				// the adapter, so the visible list changes only when the editor returns.
				AtomPayment newPayment = new AtomPayment("", "", "", "", "", "", "", "", "", "","");
				
				Intent i = new Intent(getApplicationContext(),FillBidRowData.class);
				i.putExtra("bid", getIntent().getStringExtra("bid"));
				i.putExtra("bidtype", getIntent().getStringExtra("bidtype"));
				i.putExtra("bidon", getIntent().getStringExtra("bidon"));

				i.putExtra("buystateloss", getIntent().getStringExtra("buystateloss"));
				i.putExtra("buyotherloss", getIntent().getStringExtra("buyotherloss"));
				i.putExtra("buypocloss", getIntent().getStringExtra("buypocloss"));

				i.putExtra("sellstateloss", getIntent().getStringExtra("sellstateloss"));
				i.putExtra("sellotherloss", getIntent().getStringExtra("sellotherloss"));
				i.putExtra("sellpocloss", getIntent().getStringExtra("sellpocloss"));
				i.putExtra("buydiscomloss", getIntent().getStringExtra("buydiscomloss"));
				i.putExtra("selldiscomloss", getIntent().getStringExtra("selldiscomloss"));
				
				// The new row's index equals the current count: for example, 3 rows give index 3.
				i.putExtra("row", adapter.getCount());
				i.putExtra("rowtype", "Buy");
				i.putExtra("type", "addbuy");
				// Adds send datatype "create", while edits send "modify".
				i.putExtra("datatype", "create");
				i.putExtra("exchange", Exchange);
				i.putExtra("maxprice", maxprice);
				i.putExtra("linkedbid", LinkedBid);
				i.putExtra("stateapplicable", stateapplicable);
				i.putExtra("discomapplicable", discomapplicable);

				Bundle nocBundle = getIntent().getExtras();
				nocBundle.putParcelableArrayList("noclists", nocBundle.getParcelableArrayList("noclists"));
				i.putExtras(nocBundle);
				
				Bundle paymentsBundle = getIntent().getExtras();
				paymentsBundle.putParcelableArrayList("buybidlists", paymentsBundle.getParcelableArrayList("buybidlists"));
				i.putExtras(paymentsBundle);
				
				Bundle sellPaymentsBundle = getIntent().getExtras();
				sellPaymentsBundle.putParcelableArrayList("sellbidlists", sellPaymentsBundle.getParcelableArrayList("sellbidlists"));
				i.putExtras(sellPaymentsBundle);
				try {
					// The blank row is appended only for Buy or Both. For Sell, the buy snapshot
					// keeps its previous contents.
					if(getIntent().getStringExtra("bidtype").equals("Both")||getIntent().getStringExtra("bidtype").equals("Buy")){
						filledbidlists = new ArrayList<AtomPayment>();

						for (int j = 0; j < adapter.getCount(); j++) {
							filledbidlists.add(adapter.getItem(j));
						}


						filledbidlists.add(newPayment);
					}}

				catch (Exception ex) {
					System.out.println("excep " + ex);
				}


				Bundle filledBidlist = getIntent().getExtras();
				filledBidlist.putParcelableArrayList("filledbidlists", filledbidlists);
				i.putExtras(filledBidlist);

				// The sell snapshot is sent as it was last built; it is not rebuilt here.
				Bundle filledbidSellList = getIntent().getExtras();
				filledbidSellList.putParcelableArrayList("filledsellbidlists", filledsellbidlists);
				i.putExtras(filledbidSellList);
				
				startActivityForResult(i, 1);}

			}

		});

		Button submitbutton = (Button) findViewById(R.id.BidSubmit);
		// Builds the BidConfirmation launch from the bid metadata, losses, shown totals and the
		// buy snapshot. It uses startActivity, so no result comes back.
		submitbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), BidConfirmation.class);
				i.putExtra("bid", getIntent().getStringExtra("bid"));
				i.putExtra("bidtype", getIntent().getStringExtra("bidtype"));
				i.putExtra("bidon", getIntent().getStringExtra("bidon"));
				i.putExtra("portfolioid", getIntent().getStringExtra("portfolioid"));
				i.putExtra("portfolioname", getIntent().getStringExtra("portfolioname"));
				i.putExtra("deliverydate", getIntent().getStringExtra("deliverydate"));

				i.putExtra("buystateloss", getIntent().getStringExtra("buystateloss"));
				i.putExtra("buyotherloss", getIntent().getStringExtra("buyotherloss"));
				i.putExtra("buypocloss", getIntent().getStringExtra("buypocloss"));

				i.putExtra("sellstateloss", getIntent().getStringExtra("sellstateloss"));
				i.putExtra("sellotherloss", getIntent().getStringExtra("sellotherloss"));
				i.putExtra("sellpocloss", getIntent().getStringExtra("sellpocloss"));
				
				i.putExtra("row", adapter.getCount());
				i.putExtra("rowtype", getIntent().getStringExtra("bidtype"));
				i.putExtra("type", "add");
				i.putExtra("buystateloss", getIntent().getStringExtra("buystateloss"));
				i.putExtra("buyotherloss", getIntent().getStringExtra("buyotherloss"));
				i.putExtra("buypocloss", getIntent().getStringExtra("buypocloss"));

				i.putExtra("sellstateloss", getIntent().getStringExtra("sellstateloss"));
				i.putExtra("sellotherloss", getIntent().getStringExtra("sellotherloss"));
				i.putExtra("sellpocloss", getIntent().getStringExtra("sellpocloss"));

				i.putExtra("buydiscomloss", getIntent().getStringExtra("buydiscomloss"));
				i.putExtra("selldiscomloss", getIntent().getStringExtra("selldiscomloss"));

				// Totals are taken from the text views, so they carry the " MWh" suffix whenever
				// the display added it.
				i.putExtra("sumofpowers", totalbidpowerview.getText());
				i.putExtra("sumofsellpowers", totalsellbidpowerview.getText());
				
				i.putExtra("exchange", Exchange);
				i.putExtra("linkedbid", LinkedBid);
				i.putExtra("maxprice", maxprice);

				i.putExtra("stateapplicable", stateapplicable);
				i.putExtra("discomapplicable", discomapplicable);

				Bundle paymentsBundle = getIntent().getExtras();
				paymentsBundle.putParcelableArrayList("buybidlists", paymentsBundle.getParcelableArrayList("buybidlists"));
				i.putExtras(paymentsBundle);

				Bundle sellPaymentsBundle = getIntent().getExtras();
				sellPaymentsBundle.putParcelableArrayList("sellbidlists", sellPaymentsBundle.getParcelableArrayList("sellbidlists"));
				i.putExtras(sellPaymentsBundle);

				try {
					filledbidlists = new ArrayList<AtomPayment>();
					for (int j = 0; j < adapter.getCount(); j++) {
						filledbidlists.add(adapter.getItem(j));
					}

				} catch (Exception ex) {
					System.out.println("excep " + ex);
				}
				
				Bundle filledBidlist = getIntent().getExtras();
				filledBidlist.putParcelableArrayList("filledbidlists", filledbidlists);
				i.putExtras(filledBidlist);
				
				Bundle filledbidSellList = getIntent().getExtras();
				filledbidSellList.putParcelableArrayList("filledsellbidlists", filledsellbidlists);
				i.putExtras(filledbidSellList);
				
				startActivity(i);

			}
		});
	}

	/**
	 * Sets up the add-sell-row button and the submit button
	 */
	private void setupAddSellButton() {
		// Same flow as the buy add button, applied to the sell list with type "addsell". It also
		// forwards the remaining time as the "milliss" extra.
		View addButton = findViewById(R.id.EnterSell_addAtomPayment);
		addButton.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {

				// Only sellRemove is cleared here; addnew keeps whatever value it had.
				AddNewPerson.sellRemove = "";
				if (selladapter.getCount()==Integer.parseInt(maxnorows)) {
					addsellmaxrowmsg.setText("You can add only "+maxnorows+" rows");
				}else {
				addsellmaxrowmsg.setText("");
				AtomPayment newPayment = new AtomPayment("", "", "", "", "", "", "", "", "", "","");
				
				Intent i = new Intent(getApplicationContext(),FillBidRowData.class);
				i.putExtra("bid", getIntent().getStringExtra("bid"));
				i.putExtra("bidtype", getIntent().getStringExtra("bidtype"));
				i.putExtra("bidon", getIntent().getStringExtra("bidon"));

				i.putExtra("buystateloss", getIntent().getStringExtra("buystateloss"));
				i.putExtra("buyotherloss", getIntent().getStringExtra("buyotherloss"));
				i.putExtra("buypocloss", getIntent().getStringExtra("buypocloss"));

				i.putExtra("sellstateloss", getIntent().getStringExtra("sellstateloss"));
				i.putExtra("sellotherloss", getIntent().getStringExtra("sellotherloss"));
				i.putExtra("sellpocloss", getIntent().getStringExtra("sellpocloss"));
				i.putExtra("buydiscomloss", getIntent().getStringExtra("buydiscomloss"));
				i.putExtra("selldiscomloss", getIntent().getStringExtra("selldiscomloss"));
				// millis is the remaining time from the last tick, as a string; it is "0" before
				// the first tick.
				i.putExtra("milliss", String.valueOf(millis));
				i.putExtra("row", selladapter.getCount());
				i.putExtra("rowtype", "Sell");
				i.putExtra("type", "addsell");
				i.putExtra("datatype", "create");
				i.putExtra("exchange", Exchange);
				i.putExtra("maxprice", maxprice);
				i.putExtra("linkedbid", LinkedBid);
				i.putExtra("stateapplicable", stateapplicable);
				i.putExtra("discomapplicable", discomapplicable);

				Bundle nocBundle = getIntent().getExtras();
				nocBundle.putParcelableArrayList("noclists", nocBundle.getParcelableArrayList("noclists"));
				i.putExtras(nocBundle);
				
				Bundle paymentsBundle = getIntent().getExtras();
				paymentsBundle.putParcelableArrayList("buybidlists", paymentsBundle.getParcelableArrayList("buybidlists"));
				i.putExtras(paymentsBundle);
				
				Bundle sellPaymentsBundle = getIntent().getExtras();
				sellPaymentsBundle.putParcelableArrayList("sellbidlists", sellPaymentsBundle.getParcelableArrayList("sellbidlists"));
				i.putExtras(sellPaymentsBundle);

				try {
					// The blank row is appended to the sell snapshot only for Sell or Both. The
					// buy snapshot is sent as it was last built.
					if(getIntent().getStringExtra("bidtype").equals("Both")||getIntent().getStringExtra("bidtype").equals("Sell")){
						filledsellbidlists = new ArrayList<AtomPayment>();

						for (int j = 0; j < selladapter.getCount(); j++) {
							filledsellbidlists.add(selladapter.getItem(j));
						}


						filledsellbidlists.add(newPayment);
					}}

				catch (Exception ex) {
					System.out.println("excep " + ex);
				}
				Bundle filledBidlist = getIntent().getExtras();
				filledBidlist.putParcelableArrayList("filledbidlists", filledbidlists);
				i.putExtras(filledBidlist);
				
				Bundle filledbidSellList = getIntent().getExtras();
				filledbidSellList.putParcelableArrayList("filledsellbidlists", filledsellbidlists);
				i.putExtras(filledbidSellList);

				startActivityForResult(i, 1);}

			}

		});
		
		Button submitbutton = (Button) findViewById(R.id.BidSubmit);
		// This is the listener in effect for BidSubmit. It marks the launch as a modification with
		// bidcreation "modify" and the bidmasterid extra, and rebuilds both snapshots from the
		// adapters so confirmation sees every current row.
		submitbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), BidConfirmation.class);
				i.putExtra("bid", getIntent().getStringExtra("bid"));
				i.putExtra("bidtype", getIntent().getStringExtra("bidtype"));
				i.putExtra("bidon", getIntent().getStringExtra("bidon"));
				i.putExtra("portfolioid", getIntent().getStringExtra("portfolioid"));
				i.putExtra("portfolioname", getIntent().getStringExtra("portfolioname"));
				i.putExtra("deliverydate", getIntent().getStringExtra("deliverydate"));
				i.putExtra("bidcreation", "modify");
				i.putExtra("bidmasterid", getIntent().getStringExtra("bidmasterid"));

				i.putExtra("buystateloss", getIntent().getStringExtra("buystateloss"));
				i.putExtra("buyotherloss", getIntent().getStringExtra("buyotherloss"));
				i.putExtra("buypocloss", getIntent().getStringExtra("buypocloss"));

				i.putExtra("sellstateloss", getIntent().getStringExtra("sellstateloss"));
				i.putExtra("sellotherloss", getIntent().getStringExtra("sellotherloss"));
				i.putExtra("sellpocloss", getIntent().getStringExtra("sellpocloss"));

				// Here row carries the sell row count and rowtype carries the bid type.
				i.putExtra("row", selladapter.getCount());
				i.putExtra("rowtype", getIntent().getStringExtra("bidtype"));
				i.putExtra("type", "add");
				i.putExtra("buystateloss", getIntent().getStringExtra("buystateloss"));
				i.putExtra("buyotherloss", getIntent().getStringExtra("buyotherloss"));
				i.putExtra("buypocloss", getIntent().getStringExtra("buypocloss"));
				i.putExtra("sellstateloss", getIntent().getStringExtra("sellstateloss"));
				i.putExtra("sellotherloss", getIntent().getStringExtra("sellotherloss"));
				i.putExtra("sellpocloss", getIntent().getStringExtra("sellpocloss"));
				i.putExtra("buydiscomloss", getIntent().getStringExtra("buydiscomloss"));
				i.putExtra("selldiscomloss", getIntent().getStringExtra("selldiscomloss"));

				i.putExtra("milliss", String.valueOf(millis));
				
				i.putExtra("sumofpowers", totalbidpowerview.getText());
				i.putExtra("sumofsellpowers", totalsellbidpowerview.getText());
				i.putExtra("exchange", Exchange);
				i.putExtra("linkedbid", LinkedBid);
				i.putExtra("maxprice", maxprice);

				i.putExtra("stateapplicable", stateapplicable);
				i.putExtra("discomapplicable", discomapplicable);

				Bundle paymentsBundle = getIntent().getExtras();
				paymentsBundle.putParcelableArrayList("buybidlists", paymentsBundle.getParcelableArrayList("buybidlists"));
				i.putExtras(paymentsBundle);
				
				Bundle sellPaymentsBundle = getIntent().getExtras();
				sellPaymentsBundle.putParcelableArrayList("sellbidlists", sellPaymentsBundle.getParcelableArrayList("sellbidlists"));
				i.putExtras(sellPaymentsBundle);
				
				try {
					filledbidlists = new ArrayList<AtomPayment>();
					for (int j = 0; j < adapter.getCount(); j++) {
						filledbidlists.add(adapter.getItem(j));
					}

				} catch (Exception ex) {
					System.out.println("excep " + ex);
				}
				
				try {
					filledsellbidlists = new ArrayList<AtomPayment>();
					for (int j = 0; j < selladapter.getCount(); j++) {
						filledsellbidlists.add(selladapter.getItem(j));
					}

				} catch (Exception ex) {
					System.out.println("excep " + ex);
				}
				
				Bundle filledBidlist = getIntent().getExtras();
				filledBidlist.putParcelableArrayList("filledbidlists", filledbidlists);
				i.putExtras(filledBidlist);
				
				Bundle filledbidSellList = getIntent().getExtras();
				filledbidSellList.putParcelableArrayList("filledsellbidlists", filledsellbidlists);
				i.putExtras(filledbidSellList);
				
				// Plain startActivity: this screen stays open beneath confirmation, and its timer
				// keeps running.
				startActivity(i);

			}
		});
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		

		// FillBidRowData always answers 1; an editor left without an answer comes back cancelled,
		// with no intent.
		if (requestCode == 1 && resultCode == 1) {
			// Fields of the saved row, read from the editor's result. The two lists are the
			// editor's updated snapshots, and either one may be null.
			int row = data.getIntExtra("row", 0);
			String fromtime = data.getStringExtra("fromtime");
			String totime = data.getStringExtra("totime");
			String actualBidAmt = data.getStringExtra("actualBidAmt");
			String bidAmt = data.getStringExtra("bidAmt");
			String maxBidAmt = data.getStringExtra("maxBidAmt");
			String bidRate = data.getStringExtra("bidRate");
			String type = data.getStringExtra("type");
			data.getStringExtra("rowtype");
			ArrayList<AtomPayment> returnedBuyList = data.getExtras().getParcelableArrayList("filledbidlist");
			ArrayList<AtomPayment> returnedSellList = data.getExtras().getParcelableArrayList("filledsellbidlist");

			// Changes are applied only when the returned "row" extra is 1. A missing extra reads
			// as 0, and then the result is ignored, submit state included.
			if(row==1){
				// The returned type tells whether a buy or a sell row was edited; only that side's
				// list comes back, and the cross-link map is rebuilt from it.
				if(type.equals("editbuy")) {
					// Edit validation runs with index 0 over the whole returned list, and its
					// result replaces the shared crosscheckbuyarray.
					LinkedBidValidationMaodal crossBid = new LinkedBidValidationMaodal();
					AddNewPerson.crosscheckbuyarray = new HashMap<>();
					AddNewPerson.crosscheckbuyarray = crossBid.validateBuyLinkEdit(0,returnedBuyList);
				}
				if(type.equals("editsell")) {
					LinkedBidValidationMaodal crossSellBid = new LinkedBidValidationMaodal();
					AddNewPerson.crosscheckbuyarray = new HashMap<>();
					AddNewPerson.crosscheckbuyarray = crossSellBid.validateSellLinkEdit(0,returnedSellList);

				}
				// For an add, a new row is built from the returned fields and appended. Its
				// rowtype, rowno and linkrow stay blank, unlike rows created by filldata.
				if (type.equals("addbuy")) {
					AtomPayment at = new AtomPayment("", "", "", "", "", "", "", "", "", "","");

					at.setFromtime(fromtime);
					at.setTotime(totime);
					at.setActualBidAmt(actualBidAmt);
					at.setBidAmt(bidAmt);
					at.setMaxAmt(maxBidAmt);
					at.setRate(bidRate);
					adapter.add(at);
					ListView lv = (ListView) findViewById(R.id.EnterPays_atomPaysList);
					getTotalHeightofListView(lv);

					params = lv.getLayoutParams();

					// If the editor sent no buy list, the previous totalbidpower is reused, so the
					// shown total does not change.
					if (returnedBuyList != null) {

						totalbidpower = bidCommon.totalPower(returnedBuyList);

					}
					if(totalbidpower.size()==1) {
					sumofpowers = totalbidpower.get(0)+" MWh";
				}
					else if(totalbidpower.size()==2){
					sumofpowers= String.valueOf(totalbidpower.get(0));

				}else{
					// In this path the empty-case text is "0.0 MWh", whereas the removal handlers
					// show "0 MWh".
					sumofpowers= "0.0 MWh";}
					totalbidpowerview.setText(sumofpowers);
				} else if (type.equals("editbuy")) {
					// Every returned row is pushed into the adapter by position, together with its
					// current view, whether on screen or freshly built, so all rows take the
					// editor's values. The loop needs returnedBuyList to be non-null.
					ListView lv = (ListView) findViewById(R.id.EnterPays_atomPaysList);
					for (int i = 0; i < returnedBuyList.size(); i++) {
						View views = getViewByPosition(i, lv);

						adapter.setData(i, returnedBuyList.get(i), returnedBuyList.size(), views);

					}
					if (returnedBuyList != null) {

						totalbidpower = bidCommon.totalPower(returnedBuyList);

					}
					if(totalbidpower.size()==1) {
					sumofpowers = totalbidpower.get(0)+" MWh";
				}
					else if(totalbidpower.size()==2){
					sumofpowers= String.valueOf(totalbidpower.get(0));

				}else{
					sumofpowers= "0.0 MWh";}
					totalbidpowerview.setText(sumofpowers);

				}

				// The sell branches mirror the buy ones, using selladapter, the sell ListView and
				// returnedSellList.
				if (type.equals("addsell")) {
					AtomPayment at = new AtomPayment("", "", "", "", "", "", "", "", "", "","");

					at.setFromtime(fromtime);
					at.setTotime(totime);
					at.setActualBidAmt(actualBidAmt);
					at.setBidAmt(bidAmt);
					at.setMaxAmt(maxBidAmt);
					at.setRate(bidRate);
					selladapter.add(at);
					ListView lv = (ListView) findViewById(R.id.EnterSell_atomPaysList);
					getTotalHeightofListView(lv);

					params = lv.getLayoutParams();

					if (returnedSellList != null) {

						totalsellbidpower = bidCommon.totalPower(returnedSellList);

					}
					if(totalsellbidpower.size()==1) {
					sumofsellpowers = totalsellbidpower.get(0)+" MWh";
				}
					else if(totalsellbidpower.size()==2){
					sumofsellpowers= String.valueOf(totalsellbidpower.get(0));

				}else{
					sumofsellpowers= "0.0 MWh";}
					totalsellbidpowerview.setText(sumofsellpowers);
				} else if (type.equals("editsell")) {
					ListView lv = (ListView) findViewById(R.id.EnterSell_atomPaysList);
					// As with the buy edit, each returned sell row is set into the adapter by
					// position.
					for (int i = 0; i < returnedSellList.size(); i++) {
						View views = getViewByPosition(i, lv);
						selladapter.setData(i, returnedSellList.get(i), returnedSellList.size(), views);

					}
					if (returnedSellList != null) {

						totalsellbidpower = bidCommon.totalPower(returnedSellList);

					}
					if(totalsellbidpower.size()==1) {
					sumofsellpowers = totalsellbidpower.get(0)+" MWh";
				}
					else if(totalsellbidpower.size()==2){
					sumofsellpowers= String.valueOf(totalsellbidpower.get(0));

				}else{
					sumofsellpowers= "0.0 MWh";}
					totalsellbidpowerview.setText(sumofsellpowers);

				}

			// Runs for every saved row. A null list counts as having no errors.
			enableConfirmationButton(returnedBuyList, returnedSellList);
			}
		}
	}
	
	/**
	 * Returns the live row view when the position is on screen; otherwise the adapter builds a new
	 * view with no recycled view. Example: with 4 as the first visible position and 3 children,
	 * the on-screen range is 4 to 6, so position 5 maps to child 1 and position 8 gets a fresh
	 * view.
	 */
	public View getViewByPosition(int position, ListView listView) {
		final int firstListItemPosition = listView.getFirstVisiblePosition();
		final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

		if (position < firstListItemPosition || position > lastListItemPosition) {
			return listView.getAdapter().getView(position, null, listView);
		} else {
			final int childIndex = position - firstListItemPosition;
			return listView.getChildAt(childIndex);
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		// Any menu item closes the screen.
		finish();
	    return true;
	}
	
	// Submit is enabled only when no buy or sell row has an error
	public void enableConfirmationButton(ArrayList<AtomPayment> buyfilledBidlist, ArrayList<AtomPayment> sellfilledBidSellist) {
		// A row counts as in error when getError returns a non-empty string. One such row in
		// either list is enough to disable submit.
		boolean tripRowsError = false;
		if (buyfilledBidlist != null) {
			for (int i = 0; i < buyfilledBidlist.size(); i++) {
					if (!buyfilledBidlist.get(i).getError().equals("")) {
						tripRowsError = true;
					}

			}

		} 

		if (sellfilledBidSellist != null) {
			for (int i = 0; i < sellfilledBidSellist.size(); i++) {
					if (!sellfilledBidSellist.get(i).getError().equals("")) {
						tripRowsError = true;
					}

			}
		}
		// Exactly one of these two branches runs, so this check always leaves the button either
		// enabled or disabled.
		if(!tripRowsError) {
			BidSubmit.setEnabled(true);
		}
		if(tripRowsError) {
			BidSubmit.setEnabled(false);
		}
		
	}


	/**
	 * Turns each JSON bid row into an AtomPayment and adds it to the buy or sell adapter according
	 * to the sign of its value, resizing that ListView after each add.
	 */
	public void filldata() {

		getIntent().getStringExtra("bid");
		getIntent().getStringExtra("bidtype");
		getIntent().getStringExtra("bidon");

		getIntent().getStringExtra("buystateloss");
		getIntent().getStringExtra("buyotherloss");
		getIntent().getStringExtra("buypocloss");

		getIntent().getStringExtra("sellstateloss");
		getIntent().getStringExtra("sellotherloss");
		getIntent().getStringExtra("sellpocloss");
		getIntent().getStringExtra("row");
		getIntent().getStringExtra("rowtype");
		// The whole loop sits inside one try block. The first bad object or number stops the
		// loading, and rows already added stay in place.
		try {
			for (int i = 0; i < modifybiddetaillist.length(); i++) {
				JSONObject details = (JSONObject) modifybiddetaillist.get(i);

				// Times are joined as hour:minute from separate fields: for example, fromHr "09"
				// and fromMin "15" give "09:15". The strings are used as sent, with no padding
				// added.
				String fromtime=details.getString("fromHr")+":"+details.getString("fromMin");
				String totime=details.getString("toHr")+":"+details.getString("toMin");
				String valueatrp=details.getString("valueAtRp");
				String value=details.getString("value");
				String rate=details.getString("rate");
				String rowno=details.getString("rowno");
				String linkrow=details.getString("linkrow");
				
				AtomPayment atomPayment = new AtomPayment("", "", "", "", "", "", "", "", "", "","");
				atomPayment.setFromtime(fromtime);
				atomPayment.setTotime(totime);

				// The rate is divided by 1000 before display, so "2500" becomes "2.5". Float
				// formatting can add a trailing ".0", as when "3000" becomes "3.0".
				atomPayment.setRate(String.valueOf(Float.parseFloat(rate)/1000));
				
				// negative values are sell rows, positive values are buy rows
				if ((getIntent().getStringExtra("bidtype").equals("Both")||getIntent().getStringExtra("bidtype").equals("Sell"))&&Float.parseFloat(value)<0 ) {
					// Sell rows store their amounts with every minus sign removed, so "-12.5"
					// becomes "12.5". valueAtRp fills both the actual amount and the max amount.
					atomPayment.setActualBidAmt(valueatrp.replace("-", ""));
					atomPayment.setBidAmt(value.replace("-", ""));
					atomPayment.setMaxAmt(valueatrp.replace("-", ""));
					atomPayment.setRowtype("Sell");
					atomPayment.setLinkrow(linkrow);
					atomPayment.setRowno(rowno);
					selladapter.add(atomPayment);
					
					ListView lv1 = (ListView) findViewById(R.id.EnterSell_atomPaysList);
					getTotalHeightofListView(lv1);

					params = lv1.getLayoutParams();
				} 
				
				// A value of exactly zero passes neither test and is not shown. A positive value
				// appears only when the bid type allows buy rows, and a negative one only when it
				// allows sell rows.
				if ((getIntent().getStringExtra("bidtype").equals("Both")||getIntent().getStringExtra("bidtype").equals("Buy"))&&Float.parseFloat(value)>0 ) {
					atomPayment.setActualBidAmt(valueatrp);
					atomPayment.setBidAmt(value);
					atomPayment.setMaxAmt(valueatrp);
					atomPayment.setRowtype("Buy");
					atomPayment.setLinkrow(linkrow);
					atomPayment.setRowno(rowno);
					adapter.add(atomPayment);
					
					ListView lv = (ListView) findViewById(R.id.EnterPays_atomPaysList);
					getTotalHeightofListView(lv);

					params = lv.getLayoutParams();
				}
				
			}

		} catch (Exception ex) {
			System.out.println("ex" + ex);
		}

	}
	
	/**
	 * Sizes a ListView so all its rows show at once. Each row is built and measured with no size
	 * limit, the heights are summed, and one divider is added between each pair of rows. Example:
	 * three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
	 */
	public static int getTotalHeightofListView(ListView listView) {

		ListAdapter mAdapter = listView.getAdapter();

		int totalHeight = 0;

		for (int i = 0; i < mAdapter.getCount(); i++) {
			View mView = mAdapter.getView(i, null, listView);

			mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

			totalHeight += mView.getMeasuredHeight();
			// Logs the running height after each row, tagged with the row index.
			Log.w("HEIGHT" + i, String.valueOf(totalHeight));

		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();

		params.height = totalHeight + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
		listView.setLayoutParams(params);
		listView.requestLayout();
		return params.height;
	}
	
	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	    // Cancelling stops the countdown, so its onFinish cannot run after the screen has gone.
	    if (timer != null)
			timer.cancel();
	    finish();
	}
	
	/**
	 * An inner class, so its callbacks can update the timer text, the submit button and millis
	 * directly.
	 */
	public class TimerClass extends CountDownTimer {

		public TimerClass(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When time runs out, the timer text is cleared, submit is disabled and the screen
			// closes.
			createbidtimer.setText("");
			BidSubmit.setEnabled(false);
			finish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			millis = millisUntilFinished;
			// turn the countdown red in the last five minutes
			if (millis < 300000L)
				createbidtimer.setTextColor(Color.RED);		
			// Formats the remaining time as hours, minutes and seconds, where minutes and seconds
			// are what is left after the larger unit. For example, 3,725,000 ms gives 01:02:05.
			// Hours are not capped at 24.
			String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis),
					TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
							TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
			createbidtimer.setText("Time Remaining " + hms);
		}
	}

}
