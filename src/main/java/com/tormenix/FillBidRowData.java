/*
 * Shows a form for entering or editing one buy or sell bid row: an hour range, quarter-hour
 * minutes, a quantity and a rate. It reads the row index, the loss figures and parcelable NOC, bid
 * and filled-row lists from the launching Intent. It revalidates through BidValidationModal when
 * the range bar is released, when a minute tile is picked, and whenever the quantity or rate text
 * changes; each time it first copies the on-screen values into the row at index row. The three
 * validation results live in shared flags and messages, and enableSaveButton combines them to
 * enable save, show one message and report it as the row's error. Save returns the lists and
 * entered values with row 1, while cancel, the back arrow, confirmed back and any menu item return
 * row 0, all with result code 1.
 */
package com.tormenix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.MotionEventCompat;

import com.bean.BidValidationModal;
import com.edmodo.rangebar.RangeBar;
import com.edmodo.rangebar.RangeBar.OnRangeBarChangeListener;
import com.pelvofen.BidDetailsModal;
import com.pelvofen.NocDetailsModal;

import java.util.ArrayList;

import org.json.JSONArray;

import pl.mellara.listviewdemo.AddNewPerson;
import pl.mellara.listviewdemo.AtomPayment;

/**
 * Callers must supply every extra read in onCreate, including numeric strings for the poc and
 * other losses and filled lists that have an entry at index row.
 */
@SuppressLint("NewApi")
public class FillBidRowData extends Activity {
	TableLayout tl;
	TableRow tr;
	/**
	 * savedatarow and savebutton are looked up from the same view id, so one is used for enabling
	 * and the other carries the click handler.
	 */
	Button next, savedatarow, cancelbutton, savebutton;
	String[] dates;
	/**
	 * Minute parts of the from and to labels. They start "00"; a minute tile or showThumb sets them.
	 */
	String frommin = "00", tomin = "00";
	LinearLayout discom,losspannell,losspannelldata,discomval;
	ArrayList<String> list = new ArrayList<String>();
	EditText bidRate, actualBidAmt;
	/**
	 * filledbidlists and filledsellbidlists hold the lists read in onCreate for the edit prefill.
	 * filledbidlist and filledsellbidlist hold the list most recently passed to a validator, and
	 * they are what save returns. They stay null until a validation has run.
	 */
	ArrayList<AtomPayment> filledbidlist, filledbidlists, filledsellbidlists,
			filledsellbidlist;
	private Spinner spinner;
	Context context;
	String bidtype, bidon, datatype;
	String bid;
	String LinkedBid;
	String discomapplicable,stateapplicable;
	String type;
	RelativeLayout titlelayout;
	/**
	 * After onCreate these hold the state loss and the discom loss joined by a comma, so "2.5" and
	 * "1.2" become "2.5,1.2". Validators receive that combined string, while Constant keeps the
	 * state loss alone for display.
	 */
	String buystateloss,buydiscomloss;
	float buyotherloss, buypocloss;
	String sellstateloss,selldiscomloss;
	float sellotherloss, sellpocloss;
	/**
	 * Index of the row being edited in the filled lists, taken from the row extra (0 if absent);
	 * every read and write of a filled list uses it.
	 */
	int row;
	TextView textView10, maxBidAmt, bidAmt, statelossdata, poclossdata,
			otherlossdata, discomvalue;
	ArrayList<NocDetailsModal> noclists = new ArrayList<NocDetailsModal>();
	ArrayList<String> nocList;
	ArrayList bidList;
	/**
	 * AppCompat delegate created over this plain Activity and given its onCreate and content
	 * layout.
	 */
	private AppCompatDelegate delegate;
	JSONArray nocDetailList, bidDetailList;
	String Exchange;

	/**
	 * Values read from the filled row at index row; they are applied to the form only when type is
	 * editbuy or editsell.
	 */
	String editmaxBidAmt, editactualBidAmt, editbidAmt, editbidRate;
	String rowtype;
	Activity activity;
	TextView frommin0, frommin1, frommin2, frommin3, tomin0, tomin1,
			tomin2, tomin3;
	private RangeBar rangebar;
	/**
	 * Hour positions of the two range bar thumbs, kept by the range listener so fillmin can
	 * rebuild the labels; both start at 0.
	 */
	int leftThumbIndex1, rightThumbIndex1;
	TextView leftIndexValue, rightIndexValue;
	BidValidationModal bidValidationModal = new BidValidationModal();
	String selecteddate, fromtime, totime;
	AlertDialog levelDialog;
	String error;
	boolean savebid = true;
	/**
	 * Outcomes of the three checks: noc covers the time window, mw the quantity and rate the
	 * price. Each starts false, so enableSaveButton only enables save after all three have run and
	 * passed.
	 */
	boolean nocvalidation = false, mwvalidation = false, ratevalidation = false;
	/**
	 * Latest message from each check, empty when it passed; enableSaveButton decides which one to
	 * show.
	 */
	String nocmsg = "", mwmsg = "", ratemsg = "";
	TextView biddates, showvalidationmsg;
	String bidpermission,showmsg,maxprice,pos;
	TextView companyTV, valueTV;
	ImageView imageBack;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The delegate is given the same layout as the Activity itself.
		delegate = AppCompatDelegate.create(this, null);
		delegate.onCreate(savedInstanceState);

		setContentView(R.layout.addbiddetail);
		delegate.setContentView(R.layout.addbiddetail);

		titlelayout = (RelativeLayout) findViewById(R.id.relativeTop);
		// rowtype is expected to be exactly Buy or Sell; every branch below tests those two
		// strings, so any other value skips all buy and sell specific setup.
		rowtype = getIntent().getStringExtra("rowtype");
		Exchange = getIntent().getStringExtra("exchange");
		pos = getIntent().getStringExtra("pos");
		this.setTitle("Add " + rowtype + " Bid Detail");
		spinner = new Spinner(this);
		context = this.getBaseContext();
		bid = getIntent().getStringExtra("bid");
		bidtype = getIntent().getStringExtra("bidtype");
		bidon = getIntent().getStringExtra("bidon");
		
		discomapplicable=getIntent().getStringExtra("discomapplicable");
		stateapplicable=getIntent().getStringExtra("stateapplicable");
		
		losspannelldata=(LinearLayout)findViewById(R.id.losspannelldata);
		discomval=(LinearLayout)findViewById(R.id.discomval);
		losspannell=(LinearLayout)findViewById(R.id.losspannell);
		discom=(LinearLayout)findViewById(R.id.discom);
		
		// The discom label and value are hidden only when the extra reads false, in any letter
		// case; any other value leaves them shown.
		if(discomapplicable.equalsIgnoreCase("false")){
			discomval.setVisibility(View.GONE);
			discom.setVisibility(View.GONE);
		}
		
		// Same rule for the state loss row, driven by stateapplicable.
		if(stateapplicable.equalsIgnoreCase("false")){
			losspannelldata.setVisibility(View.GONE);
			losspannell.setVisibility(View.GONE);
		}
		
		type = getIntent().getStringExtra("type");
		datatype = getIntent().getStringExtra("datatype");
		maxprice = getIntent().getStringExtra("maxprice");
		
		error = getIntent().getStringExtra("error");

		// The title bar background follows rowtype.
		if (rowtype.equals("Buy"))
			titlelayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.buytitlebarlayout));
		if (rowtype.equals("Sell"))
			titlelayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.selltitlebarlayout));

		buystateloss = getIntent().getStringExtra("buystateloss");
		// The poc and other losses arrive as strings and are parsed to floats here, so they must
		// be numeric; the state and discom losses stay strings.
		buypocloss = Float.parseFloat(getIntent().getStringExtra("buypocloss"));
		buyotherloss = Float.parseFloat(getIntent()
				.getStringExtra("buyotherloss"));
		sellstateloss = getIntent().getStringExtra("sellstateloss");
		sellpocloss = Float.parseFloat(getIntent()
				.getStringExtra("sellpocloss"));
		sellotherloss = Float.parseFloat(getIntent().getStringExtra(
				"sellotherloss"));
		buydiscomloss = getIntent().getStringExtra("buydiscomloss");
		selldiscomloss = getIntent().getStringExtra("selldiscomloss");

	
		// Constant keeps the plain state losses for the labels below before the fields are
		// overwritten with the combined form.
		Constant.buystateloss=buystateloss;
		Constant.sellstateloss=sellstateloss;
		
		buystateloss=buystateloss+","+buydiscomloss;
		sellstateloss=sellstateloss+","+selldiscomloss;
		
		
		
		row = getIntent().getIntExtra("row", 0);
		
		Log.i("row index input ", row+"");
		

		// These locals shadow the fields of the same name; only the two filled lists are also
		// stored on the instance.
		Bundle bundle = getIntent().getExtras();
		ArrayList<NocDetailsModal> noclists = bundle
				.getParcelableArrayList("noclists");
		ArrayList<BidDetailsModal> buybidlists = bundle
				.getParcelableArrayList("buybidlists");
		ArrayList<BidDetailsModal> sellbidlists = bundle
				.getParcelableArrayList("sellbidlists");
		this.filledbidlists = bundle.getParcelableArrayList("filledbidlists");
		this.filledsellbidlists = bundle
				.getParcelableArrayList("filledsellbidlists");
		// Prefill values are read even for a new row; only the edit branches near the end of
		// onCreate apply them.
		if (rowtype.equals("Buy")) {
			editmaxBidAmt = this.filledbidlists.get(row).getMaxAmt();
			editactualBidAmt = this.filledbidlists.get(row).getActualBidAmt();
			editbidAmt = this.filledbidlists.get(row).getBidAmt();
			editbidRate = this.filledbidlists.get(row).getRate();
		}

		if (rowtype.equals("Sell")) {
			editmaxBidAmt = this.filledsellbidlists.get(row).getMaxAmt();
			editactualBidAmt = this.filledsellbidlists.get(row)
					.getActualBidAmt();
			editbidAmt = this.filledsellbidlists.get(row).getBidAmt();
			editbidRate = this.filledsellbidlists.get(row).getRate();
		}

		savedatarow = (Button) findViewById(R.id.savedatarow);
		// Save starts disabled and is enabled here only when the error extra is present and empty.
		// After that, enableSaveButton decides on each validation.
		savedatarow.setEnabled(false);

		if (error != null && error.equals(""))
			savedatarow.setEnabled(true);

		tl = (TableLayout) findViewById(R.id.maintable);
		rangebar = (RangeBar) findViewById(R.id.rangebar1);
		leftIndexValue = (TextView) findViewById(R.id.fromtime);
		rightIndexValue = (TextView) findViewById(R.id.totime);

		frommin0 = (TextView) findViewById(R.id.fromtime0);
		frommin1 = (TextView) findViewById(R.id.fromtime1);
		frommin2 = (TextView) findViewById(R.id.fromtime2);
		frommin3 = (TextView) findViewById(R.id.fromtime3);
		tomin0 = (TextView) findViewById(R.id.totime0);
		tomin1 = (TextView) findViewById(R.id.totime1);
		tomin2 = (TextView) findViewById(R.id.totime2);
		tomin3 = (TextView) findViewById(R.id.totime3);
		maxBidAmt = (TextView) findViewById(R.id.maxquantum);
		bidAmt = (TextView) findViewById(R.id.bidAmt);

		statelossdata = (TextView) findViewById(R.id.statelossdata);
		poclossdata = (TextView) findViewById(R.id.poclossdata);
		otherlossdata = (TextView) findViewById(R.id.otherlossdata);
		discomvalue = (TextView) findViewById(R.id.discomvalue);

		textView10 = (TextView) findViewById(R.id.textView10);
		textView10.setText("Add " + rowtype + " Bid Detail");
		// Labels show percentages, using the plain state loss from Constant rather than the
		// combined field.
		if (rowtype.equals("Buy")) {
			statelossdata.setText(Constant.buystateloss + " %");
			poclossdata.setText(String.valueOf(buypocloss) + " %");
			otherlossdata.setText(String.valueOf(buyotherloss) + " %");
			discomvalue.setText(buydiscomloss + " %");
		}

		if (rowtype.equals("Sell")) {
			statelossdata.setText(Constant.sellstateloss + " %");
			poclossdata.setText(String.valueOf(sellpocloss) + " %");
			otherlossdata.setText(String.valueOf(sellotherloss) + " %");
			discomvalue.setText(selldiscomloss + " %");
		}

		bidAmt = (TextView) findViewById(R.id.bidAmt);
		showvalidationmsg = (TextView) findViewById(R.id.showvalidationmsg);

		actualBidAmt = (EditText) findViewById(R.id.actualBidAmt);
		imageBack = (ImageView) findViewById(R.id.imageBack);
		// The back arrow closes without saving; row 0 tells the caller nothing was filled.
		imageBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent output = new Intent();
				output.putExtra("row", 0);
				setResult(1, output);
				finish();
			}
		});

		

		// Runs on every quantity change, including the setText calls made by the edit prefill and
		// by fillMaxAmt.
		actualBidAmt.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				String edittext = s.toString();

				// The lists are read from the Intent extras again on each change rather than taken
				// from the fields.
				Bundle bundle = getIntent().getExtras();
				final ArrayList<NocDetailsModal> noclists = bundle
						.getParcelableArrayList("noclists");
				final ArrayList<BidDetailsModal> buybidlists = bundle
						.getParcelableArrayList("buybidlists");
				final ArrayList<BidDetailsModal> sellbidlists = bundle
						.getParcelableArrayList("sellbidlists");
				final ArrayList<AtomPayment> filledbidlists = bundle
						.getParcelableArrayList("filledbidlists");
				final ArrayList<AtomPayment> filledsellbidlists = bundle
						.getParcelableArrayList("filledsellbidlists");

				mwmsg = "";
				if (rowtype.equals("Buy")) {
					// The current labels are copied into the row first, so the validator sees the
					// window shown on screen.
					filledbidlists.get(row).setFromtime(
							(String) leftIndexValue.getText());
					filledbidlists.get(row).setTotime(
							(String) rightIndexValue.getText());

					// A blank box is stored as "0", and fillMaxAmt shows a stored "0" as an empty
					// box, so the two stay in step.
					if (s.toString().trim().equals(""))
						filledbidlists.get(row).setActualBidAmt("0");
					else
						filledbidlists.get(row).setActualBidAmt(edittext);

					// An empty return means the quantity passed. The bid amount shown next is read
					// back from the row after the call.
					mwmsg = bidValidationModal.validateBidValue(row, bid,
							bidtype, bidon, datatype, (String) leftIndexValue
									.getText(), (String) rightIndexValue
									.getText(), buypocloss, buystateloss,
							buyotherloss, noclists, buybidlists, filledbidlists,Exchange);

					// Remember this list as the one save will return.
					filledbidlist = filledbidlists;
					bidAmt.setText(filledbidlists.get(row).getBidAmt());
				}

				if (rowtype.equals("Sell")) {
					filledsellbidlists.get(row).setFromtime(
							(String) leftIndexValue.getText());
					filledsellbidlists.get(row).setTotime(
							(String) rightIndexValue.getText());

					if (s.toString().trim().equals(""))
						filledsellbidlists.get(row).setActualBidAmt("0");
					else
						filledsellbidlists.get(row).setActualBidAmt(edittext);

					System.out.println("filledbidlists size "
							+ filledbidlists.size());
					
					
					
					// The sell quantity is checked with the sell losses and sell lists.
					mwmsg = bidValidationModal.validateSellBidValue(row, bid,
							bidtype, bidon, datatype, (String) leftIndexValue
									.getText(), (String) rightIndexValue
									.getText(), sellpocloss, sellstateloss,
							sellotherloss, noclists, sellbidlists,
							filledsellbidlists,Exchange);

				
					
					filledsellbidlist = filledsellbidlists;
					bidAmt.setText(filledsellbidlists.get(row).getBidAmt());
				}

				// An empty or whitespace-only message counts as a pass; any other text marks the
				// quantity invalid.
				if (mwmsg.trim().equals("")) {
					mwvalidation = true;
				} else {
					savebid = false;
					mwvalidation = false;
				}

				// enableSaveButton returns the text it displays, and that text becomes the row's
				// error.
				if (rowtype.equals("Buy")) {
					filledbidlists.get(row).setError(enableSaveButton());
				}
				if (rowtype.equals("Sell")) {
					filledsellbidlists.get(row).setError(enableSaveButton());
				}

			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		bidRate = (EditText) findViewById(R.id.bidrate);

		// Mirrors the quantity watcher: it copies the labels and the rate into the row, validates
		// against maxprice, then updates ratevalidation and the save state. Unlike the quantity, a
		// blank rate is stored as typed; only the save result turns it into "0".
		bidRate.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				Bundle bundle = getIntent().getExtras();
				final ArrayList<NocDetailsModal> noclists = bundle
						.getParcelableArrayList("noclists");
				final ArrayList<BidDetailsModal> buybidlists = bundle
						.getParcelableArrayList("buybidlists");
				final ArrayList<BidDetailsModal> sellbidlists = bundle
						.getParcelableArrayList("sellbidlists");
				final ArrayList<AtomPayment> filledbidlists = bundle
						.getParcelableArrayList("filledbidlists");
				final ArrayList<AtomPayment> filledsellbidlists = bundle
						.getParcelableArrayList("filledsellbidlists");

				ratemsg = "";
				if (rowtype.equals("Buy")) {
					filledbidlists.get(row).setFromtime(
							(String) leftIndexValue.getText());
					filledbidlists.get(row).setTotime(
							(String) rightIndexValue.getText());
					filledbidlists.get(row).setRate(s.toString());

					
					ratemsg = bidValidationModal.validateBuyBidRate(row, bid,
							bidtype, bidon, datatype, (String) leftIndexValue
									.getText(), (String) rightIndexValue
									.getText(), buypocloss, buystateloss,
							buyotherloss, noclists, buybidlists, filledbidlists,maxprice);
								
					
					
					filledbidlist = filledbidlists;
				}

				if (rowtype.equals("Sell")) {
					filledsellbidlists.get(row).setFromtime(
							(String) leftIndexValue.getText());
					filledsellbidlists.get(row).setTotime(
							(String) rightIndexValue.getText());
					filledsellbidlists.get(row).setRate(s.toString());

					// The sell rate check receives both filled lists.
					ratemsg = bidValidationModal.validateSellBidRate(row, bid,
							bidtype, bidon, datatype, (String) leftIndexValue
									.getText(), (String) rightIndexValue
									.getText(), sellpocloss, sellstateloss,
							sellotherloss, noclists, sellbidlists,
							filledbidlists, filledsellbidlists,maxprice);

					filledsellbidlist = filledsellbidlists;
				}

				// Same pass rule as the quantity check: a blank message passes.
				if (ratemsg.trim().equals("")) {
					ratevalidation = true;
				} else {
					savebid = false;
					ratevalidation = false;
				}

				if (rowtype.equals("Buy")) {
					filledbidlists.get(row).setError(enableSaveButton());
				}
				if (rowtype.equals("Sell")) {
					filledsellbidlists.get(row).setError(enableSaveButton());
				}
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		savebutton = (Button) findViewById(R.id.savedatarow);
		// Builds the result from the launching Intent's extras plus the last validated buy and
		// sell lists, then adds the window labels and the entered values.
		savebutton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Intent output = new Intent();

				// An exception while building the bundle is only printed; the remaining extras are
				// still added and the screen still closes.
				try {
					Bundle b = getIntent().getExtras();
					b.putParcelableArrayList("filledbidlist", filledbidlist);
					output.putExtras(b);

					Bundle bbundle = getIntent().getExtras();
					bbundle.putParcelableArrayList("filledsellbidlist",
							filledsellbidlist);
					output.putExtras(bbundle);
				} catch (Exception e) {
					System.out.println("exc " + e);
				}
				// Row 1 tells the caller the row was saved, as opposed to row 0 on every other way
				// out.
				output.putExtra("row", 1);
				output.putExtra("fromtime", (String) leftIndexValue.getText());
				output.putExtra("totime", (String) rightIndexValue.getText());
				output.putExtra("actualBidAmt", actualBidAmt.getText()
						.toString());
				output.putExtra("bidAmt", bidAmt.getText().toString());
				output.putExtra("maxBidAmt", maxBidAmt.getText().toString());
				// A blank rate is returned as "0".
				output.putExtra("bidRate", bidRate.getText().toString().equals("") ? "0" : bidRate.getText().toString());
				output.putExtra("rowtype", rowtype);
				output.putExtra("type", type);

				if (rowtype.equals("Buy")) {
					AddNewPerson.remove.equalsIgnoreCase("edit");
				}

				if (rowtype.equals("Sell")) {
					AddNewPerson.sellRemove.equalsIgnoreCase("edit");
				}

				setResult(1, output);
				finish();
			}
		});

		// Cancel returns row 0, like the back arrow.
		cancelbutton = (Button) findViewById(R.id.cancelbiddata);
		cancelbutton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent output = new Intent();
				output.putExtra("row", 0);
				setResult(1, output);
				finish();
			}
		});

		// Set the on change listener
		rangebar.setOnRangeBarChangeListener(new OnRangeBarChangeListener() {
			// Thumb indices are whole hours, and the labels join them with the chosen minutes
			// without zero padding. A left thumb at 6 with frommin 15 reads 6:15, and a right
			// thumb at 18 with tomin 00 reads 18:00. No validation runs here.
			public void onIndexChangeListener(RangeBar rangeBar,
					int leftThumbIndex, int rightThumbIndex) {
				FillBidRowData.this.leftThumbIndex1 = leftThumbIndex;
				FillBidRowData.this.rightThumbIndex1 = rightThumbIndex;

				leftIndexValue.setText(leftThumbIndex + ":" + frommin);
				rightIndexValue.setText(rightThumbIndex + ":" + tomin);
			}
		});

		// Validation runs only when the finger lifts, not on every thumb move. Every case returns
		// false, so the RangeBar still handles the touch itself.
		rangebar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {

				int action = MotionEventCompat.getActionMasked(event);
				switch (action) {
				case (MotionEvent.ACTION_DOWN):
					System.out.println("down");
					return false;
				case (MotionEvent.ACTION_UP):
					System.out.println("action up");
					fillMaxAmt();
					return false;
				case (MotionEvent.ACTION_CANCEL):
					System.out.println("cancel");
					return false;
				case (MotionEvent.ACTION_OUTSIDE):
					break;
				case (MotionEvent.ACTION_POINTER_DOWN): {
					break;
				}
				case (MotionEvent.ACTION_POINTER_UP): {
					System.out.println("up");
					return false;
				}
				default:
					return false;
				}
				return false;
			}
		});

		// Each tile passes its own text as the minute value; showThumb matches tiles against 00,
		// 15, 30 and 45.
		frommin0.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fillmin(frommin0, "from");
			}
		});

		frommin1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fillmin(frommin1, "from");
			}
		});
		frommin2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fillmin(frommin2, "from");
			}
		});
		frommin3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fillmin(frommin3, "from");
			}
		});
		tomin0.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fillmin(tomin0, "to");
			}
		});
		tomin1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fillmin(tomin1, "to");
			}
		});
		tomin2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fillmin(tomin2, "to");
			}
		});
		tomin3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fillmin(tomin3, "to");
			}
		});

		System.out.println("in noc ");
		// Edit mode restores the row's window and values. Setting the quantity and rate text fires
		// their watchers, so the mw and rate checks run here, and fillMaxAmt then runs the window
		// check.
		if (type.equals("editbuy")) {
			leftIndexValue.setText(filledbidlists.get(row).getFromtime());
			rightIndexValue.setText(filledbidlists.get(row).getTotime());
			showThumb(filledbidlists.get(row).getFromtime(), filledbidlists
					.get(row).getTotime());
			maxBidAmt.setText(editmaxBidAmt);
			actualBidAmt.setText(editactualBidAmt);
			bidAmt.setText(editbidAmt);
			bidRate.setText(editbidRate);
			fillMaxAmt();
		} else {
			if (type.equals("editsell")) {
				leftIndexValue.setText(filledsellbidlists.get(row)
						.getFromtime());
				rightIndexValue.setText(filledsellbidlists.get(row).getTotime());

				showThumb(filledsellbidlists.get(row).getFromtime(),
						filledsellbidlists.get(row).getTotime());
				maxBidAmt.setText(editmaxBidAmt);
				actualBidAmt.setText(editactualBidAmt);
				bidAmt.setText(editbidAmt);
				bidRate.setText(editbidRate);
				fillMaxAmt();
			} else {
				// For a new row with NOC data, the first NOC entry's window becomes the default
				// and the window check runs at once; the quantity and rate checks wait for typing.
				if (noclists.size() > 0) {
					leftIndexValue.setText(noclists.get(0).getFromtime());
					rightIndexValue.setText(noclists.get(0).getTotime());

					nocmsg = "";
					if (rowtype.equals("Buy")) {
						filledbidlists.get(row).setFromtime(
								(String) leftIndexValue.getText());
						filledbidlists.get(row).setTotime(
								(String) rightIndexValue.getText());

						// After the window check, the row's max amount is read back for display.
						nocmsg = bidValidationModal.validateToBuyMin(row, bid,
								bidtype, bidon, (String) leftIndexValue
										.getText(), (String) rightIndexValue
										.getText(), buypocloss, buystateloss,
								buyotherloss, noclists, buybidlists,
								filledbidlists);

						filledbidlist = filledbidlists;
						showvalidationmsg.setText(nocmsg);

						maxBidAmt.setText(filledbidlists.get(row).getMaxAmt());
					}

					if (rowtype.equals("Sell")) {
						filledsellbidlists.get(row).setFromtime(
								(String) leftIndexValue.getText());
						filledsellbidlists.get(row).setTotime(
								(String) rightIndexValue.getText());

						System.out.println("filledbidlists size "
								+ filledbidlists.size());
						nocmsg = bidValidationModal.validateToSellMin(row, bid,
								bidtype, bidon, (String) leftIndexValue
										.getText(), (String) rightIndexValue
										.getText(), sellpocloss, sellstateloss,
								sellotherloss, noclists, sellbidlists,
								filledbidlists, filledsellbidlists);

						filledsellbidlist = filledsellbidlists;
						maxBidAmt.setText(filledsellbidlists.get(row)
								.getMaxAmt());
					}

					// Blank means pass, as for the other checks.
					if (nocmsg.trim().equals("")) {
						nocvalidation = true;
					} else {
						nocvalidation = false;
					}

					if (rowtype.equals("Buy")) {
						filledbidlists.get(row).setError(enableSaveButton());
					}
					if (rowtype.equals("Sell")) {

						filledsellbidlists.get(row).setError(
								enableSaveButton());
					}

					// The thumbs are placed after validation, so the check used the NOC time
					// strings exactly as given.
					showThumb(noclists.get(0).getFromtime(), noclists.get(0)
							.getTotime());
				} else {
					// With no NOC entries the labels default to the whole day and no check runs,
					// so save keeps the state set from the error extra.
					leftIndexValue.setText("00:00");
					rightIndexValue.setText("24:00");

				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Adds a table row with a Next button that opens AddNewPerson for a result. It passes fixed
	 * Single, Buy and EX-BUS values and the current loss fields, with the state losses in their
	 * combined comma form.
	 */
	public void displaybutton() {
		tr = new TableRow(this);
		tr.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		next = new Button(this);
		next.setText("Next");
		// Setting the text color
		next.setTextColor(Color.BLUE);
		// Setting the text size
		next.setTextSize(10);
		// Setting the Width
		next.setWidth(10);
		next.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		next.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		next.setPadding(5, 5, 5, 5);

		tr.addView(next);

		// Adding the listener

		next.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Intent i = new Intent(context, AddNewPerson.class);
				i.putExtra("bid", "Single");
				i.putExtra("bidtype", "Buy");
				i.putExtra("bidon", "EX-BUS");
				i.putExtra("bidon", "EX-BUS");
				i.putExtra("buystateloss", buystateloss);
				i.putExtra("buyotherloss", buyotherloss);
				i.putExtra("buypocloss", buypocloss);
				i.putExtra("sellstateloss", sellstateloss);
				i.putExtra("sellotherloss", sellotherloss);
				i.putExtra("sellpocloss", sellpocloss);

				startActivityForResult(i, 1);
			}
		});

		tl.addView(tr, new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

	}

	/**
	 * Stores the tapped tile's text as the from or to minutes, resets that group's four tiles to
	 * the plain style and highlights the tapped one. It then rebuilds both labels from the stored
	 * thumb hours and revalidates with fillMaxAmt. With the right thumb at 18 and a to tile
	 * reading 30, the right label becomes 18:30.
	 */
	void fillmin(TextView tv, String type) {
		if (type.equals("from")) {
			frommin = (String) tv.getText();

			frommin0.setBackground(getResources().getDrawable(
					R.drawable.minlayout));
			frommin0.setTextColor(Color.BLACK);
			frommin1.setBackground(getResources().getDrawable(
					R.drawable.minlayout));
			frommin1.setTextColor(Color.BLACK);
			frommin2.setBackground(getResources().getDrawable(
					R.drawable.minlayout));
			frommin2.setTextColor(Color.BLACK);
			frommin3.setBackground(getResources().getDrawable(
					R.drawable.minlayout));
			frommin3.setTextColor(Color.BLACK);

			tv.setBackground(getResources().getDrawable(
					R.drawable.selectedfromminlayout));
			tv.setTextColor(Color.WHITE);
		}

		if (type.equals("to")) {
			tomin = (String) tv.getText();
			tomin0.setBackground(getResources()
					.getDrawable(R.drawable.minlayout));
			tomin0.setTextColor(Color.BLACK);
			tomin1.setBackground(getResources()
					.getDrawable(R.drawable.minlayout));
			tomin1.setTextColor(Color.BLACK);
			tomin2.setBackground(getResources()
					.getDrawable(R.drawable.minlayout));
			tomin2.setTextColor(Color.BLACK);
			tomin3.setBackground(getResources()
					.getDrawable(R.drawable.minlayout));
			tomin3.setTextColor(Color.BLACK);

			tv.setBackground(getResources().getDrawable(
					R.drawable.selectedtominlayout));
			tv.setTextColor(Color.WHITE);
		}

		// Both labels are rebuilt whichever group was tapped, using the hours last seen by the
		// range listener.
		leftIndexValue.setText(leftThumbIndex1 + ":" + frommin);
		rightIndexValue.setText(rightThumbIndex1 + ":" + tomin);
		fillMaxAmt();
	}

	/**
	 * Any menu item closes without saving and returns row 0.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent output = new Intent();
		output.putExtra("row", 0);
		setResult(1, output);
		finish();
		return true;
	}

	@Override
	public void onBackPressed() {
		// Back asks for confirmation first; the dialog cannot be cancelled, and only Yes closes
		// the screen with row 0.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setMessage("Do you want to Exit?");
		alertDialogBuilder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent output = new Intent();
						output.putExtra("row", 0);
						setResult(1, output);
						finish();
					}
				});
		alertDialogBuilder.show();
	}

	/**
	 * Runs the time-window check for the current labels. It copies them into the row, calls the
	 * buy or sell window validator, shows the row's max amount, and refills the quantity and rate
	 * boxes from the row. Refilling fires both watchers, so all three checks are refreshed
	 * together.
	 */
	public void fillMaxAmt() {

		Bundle bundle = getIntent().getExtras();
		final ArrayList<NocDetailsModal> noclists = bundle
				.getParcelableArrayList("noclists");
		final ArrayList<BidDetailsModal> buybidlists = bundle
				.getParcelableArrayList("buybidlists");
		final ArrayList<BidDetailsModal> sellbidlists = bundle
				.getParcelableArrayList("sellbidlists");
		final ArrayList<AtomPayment> filledbidlists = bundle
				.getParcelableArrayList("filledbidlists");
		final ArrayList<AtomPayment> filledsellbidlists = bundle
				.getParcelableArrayList("filledsellbidlists");

		nocmsg = "";
		if (rowtype.equals("Buy")) {
			filledbidlists.get(row).setFromtime(
					(String) leftIndexValue.getText());
			filledbidlists.get(row).setTotime(
					(String) rightIndexValue.getText());
			nocmsg = bidValidationModal.validateToBuyMin(row, bid, bidtype,
					bidon, (String) leftIndexValue.getText(),
					(String) rightIndexValue.getText(), buypocloss, buystateloss,
					buyotherloss, noclists, buybidlists, filledbidlists);
			filledbidlist = filledbidlists;
			maxBidAmt.setText(filledbidlists.get(row).getMaxAmt());
			// A stored "0" is shown as an empty box; the quantity watcher turns an empty box back
			// into "0".
			if (filledbidlists.get(row).getActualBidAmt().equals("0"))
				actualBidAmt.setText("");
			else
				actualBidAmt.setText(filledbidlists.get(row).getActualBidAmt());

			if (filledbidlists.get(row).getRate().equals("0"))
				bidRate.setText("");
			else
				bidRate.setText(filledbidlists.get(row).getRate());

		}
		if (rowtype.equals("Sell")) {

			filledsellbidlists.get(row).setFromtime(
					(String) leftIndexValue.getText());
			filledsellbidlists.get(row)
					.setTotime((String) rightIndexValue.getText());

			System.out.println("filledbidlists size " + filledbidlists.size());
			// The sell window check also receives the buy filled list.
			nocmsg = bidValidationModal.validateToSellMin(row, bid, bidtype,
					bidon, (String) leftIndexValue.getText(),
					(String) rightIndexValue.getText(), sellpocloss,
					sellstateloss, sellotherloss, noclists, sellbidlists,
					filledbidlists, filledsellbidlists);

			filledsellbidlist = filledsellbidlists;
			maxBidAmt.setText(filledsellbidlists.get(row).getMaxAmt());
			if (filledsellbidlists.get(row).getActualBidAmt().equals("0"))
				actualBidAmt.setText("");
			else
				actualBidAmt.setText(filledsellbidlists.get(row)
						.getActualBidAmt());
			if (filledsellbidlists.get(row).getRate().equals("0"))
				bidRate.setText("");
			else
				bidRate.setText(filledsellbidlists.get(row).getRate());

		}

		// This is set after the refills above, whose watchers already called enableSaveButton with
		// the previous window result; the calls below use the new one.
		if (nocmsg.trim().equals("")) {
			nocvalidation = true;
		} else {
			nocvalidation = false;
		}

		if (rowtype.equals("Buy")) {
			filledbidlists.get(row).setError(enableSaveButton());
		}

		if (rowtype.equals("Sell")) {
			filledsellbidlists.get(row).setError(enableSaveButton());
		}
	}

	/**
	 * Takes times such as 06:30 and places the thumbs from the parsed hours. 06:30 gives hour 6
	 * and highlights frommin2. Each time needs a colon and a numeric hour part, or the split or
	 * parse throws.
	 */
	public void showThumb(String fromtime, String totime) {
		String fromTime1[], toTime1[];
		fromTime1 = fromtime.split(":");
		toTime1 = totime.split(":");

		int fromHrs = Integer.parseInt(fromTime1[0]);
		int toHrs = Integer.parseInt(toTime1[0]);
		// setThumbIndices fires the range listener, which rebuilds the labels from these minutes.
		frommin = fromTime1[1];
		tomin = toTime1[1];
		rangebar.setThumbIndices(fromHrs, toHrs);

		// Only the matching tile is highlighted, and other tiles are not reset here. A minute
		// outside 00, 15, 30 and 45 highlights no tile.
		if (fromTime1[1].equals("00")) {
			frommin0.setBackground(getResources().getDrawable(
					R.drawable.selectedfromminlayout));
			frommin0.setTextColor(Color.WHITE);
		}

		if (fromTime1[1].equals("15")) {
			frommin1.setBackground(getResources().getDrawable(
					R.drawable.selectedfromminlayout));
			frommin1.setTextColor(Color.WHITE);
		}

		if (fromTime1[1].equals("30")) {
			frommin2.setBackground(getResources().getDrawable(
					R.drawable.selectedfromminlayout));
			frommin2.setTextColor(Color.WHITE);
		}

		if (fromTime1[1].equals("45")) {
			frommin3.setBackground(getResources().getDrawable(
					R.drawable.selectedfromminlayout));
			frommin3.setTextColor(Color.WHITE);
		}

		if (toTime1[1].equals("00")) {
			tomin0.setBackground(getResources().getDrawable(
					R.drawable.selectedtominlayout));
			tomin0.setTextColor(Color.WHITE);
		}

		if (toTime1[1].equals("15")) {
			tomin1.setBackground(getResources().getDrawable(
					R.drawable.selectedtominlayout));
			tomin1.setTextColor(Color.WHITE);
		}

		if (toTime1[1].equals("30")) {
			tomin2.setBackground(getResources().getDrawable(
					R.drawable.selectedtominlayout));
			tomin2.setTextColor(Color.WHITE);
		}

		if (toTime1[1].equals("45")) {
			tomin3.setBackground(getResources().getDrawable(
					R.drawable.selectedtominlayout));
			tomin3.setTextColor(Color.WHITE);
		}
	}

	/**
	 * Enables save and clears the message only when all three flags are true. Otherwise it
	 * disables save and checks noc, then mw, then rate, so the last non-empty message wins; with
	 * both a window and a rate message set, the rate message shows. If a flag is false but every
	 * message is empty, as before a check has run, save is disabled with no text shown.
	 */
	public String enableSaveButton() {
		if (nocvalidation == true && mwvalidation == true
				&& ratevalidation == true) {
			showvalidationmsg.setText("");
			savedatarow.setEnabled(true);
		} else {
			showvalidationmsg.setText("");

			if (!nocmsg.equals("")) {
				showvalidationmsg.setText(nocmsg);
			}
			if (!mwmsg.equals("")) {
				showvalidationmsg.setText(mwmsg);
			}
			if (!ratemsg.equals("")) {
				showvalidationmsg.setText(ratemsg);
			}
			savedatarow.setEnabled(false);

		}

		// The shown text is returned so callers can store it as the row's error; it is empty
		// whenever save is enabled.
		return showvalidationmsg.getText().toString();

	}
}
