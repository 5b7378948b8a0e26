/*
 * Shows a list of invoices for one portfolio, chosen in a spinner, between an optional from-date
 * and to-date picked through dialogs. onCreateView inflates the screen, fills the spinner from a
 * JSON array kept in shared preferences and wires the buttons. The submit button calls
 * initControl, which posts the selection as JSON and, on success, stores the reply in invoiceList
 * and calls displaydata to turn each element into a row map for the list adapter. The two nested
 * date pickers write their formatted date onto the from and to buttons, and initControl reads
 * those texts back. onSaveInstanceState and onCreateView carry the last reply and selection across
 * recreation.
 */
package com.tormenix;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.common.Autherization;
import com.common.URLSetting;
import com.loopj.android.http.AsyncHttpClient;
import com.tormenix.webservices.HeldResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the last submitted search (portfolioid, fromdate1, todate1) and its reply (invoiceList),
 * which displaydata and the save and restore code share.
 */
public class InvoiceDetails  extends  Fragment {
	private View view;
	
	private ProgressDialog progressDialog;
	ProgressDialog dialog;
	/**
	 * Spinner value at the last submit, saved with the instance state and restored on recreation.
	 */
	private String portfolioid;
	private Button fromdate,todate;
	/**
	 * Date button texts at the last submit, with the placeholders "From date" and "To date"
	 * already replaced by empty strings.
	 */
	private String  fromdate1,todate1;
	private int year=2,month, day;
	Activity activity;
	Context context;
	private TextView compAddress;
	private TextView zipCode;
	private TextView companyho;
	private TextView companyName;
	private TextView mobileNo;
	private TextView emailId;
	private TextView phoneNo;
	
	InvoiceDetailsDataAdapter adapter;
	
	SharedPreferences sharedpreferences;
	
	

	/**
	 * Preferences file read for the "portfolioList" entry, both here and in initControl.
	 */
	public static final String MyPREFERENCES = "MyPrefs" ;
	public static final String name = "nameKey";
	HashMap<String, String> map;
	InvoiceDetails activityt;
	private InvoiceDetails thisActivity;
	
	
	private ArrayList<String> mInvoiceList,mInvoiceListTemp;
	private ArrayList<HashMap<String, String>> mInvoiceList1,mInvoiceListTemp1;

	private Button btnSubmit;
	public static final String passk = "passwordKey";
	private URLSetting urlSetting;
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflate the layout for this fragment
		if (savedInstanceState == null) {
			// Fresh start: build the screen and wire it, with nothing to restore.
			view = inflater.inflate(R.layout.bid_history, container, false);
			activityt=this;
			activity=getActivity();
			context=activity;
			progressDialog= null;
			addItemsOnSpinner();
			addListenerOnButton();
			addListenerOnSpinnerItemSelection();
			
		}
		
		
		
		if (savedInstanceState != null) {
			
			// The same setup must run before restoring, because the restore writes into the
			// fromdate and todate buttons that addListenerOnButton looks up.
			view = inflater.inflate(R.layout.bid_history, container, false);
			activityt=this;
			activity=getActivity();
			context=activity;
			progressDialog= null;
			addItemsOnSpinner();
			addListenerOnButton();
			addListenerOnSpinnerItemSelection();
			
			// restore the saved information; only display it if a saved list was restored
			boolean restored = savedInstanceState.getSerializable("invoiceList") != null;
			try {
				
				if(savedInstanceState.getSerializable("invoiceList")!=null)
				{
				// The list is saved as its JSON text, so it is parsed back into a JSONArray here.
				invoiceList = new JSONArray((String)savedInstanceState.getSerializable("invoiceList"));
				portfolioid=(String)savedInstanceState.getSerializable("portfolioid");
				
				fromdate1=(String)savedInstanceState.getSerializable("fromdate1");
				todate1=(String)savedInstanceState.getSerializable("todate1");
				// An empty string is how initControl stored a placeholder, so the placeholder is
				// put back; the button then reads as unset and the next submit turns it into ""
				// again.
				if((fromdate1.equals("")))
				{
					fromdate1="From date";
				}
				if(todate1.equals(""))
				{
					todate1="To date";
				}
				
				fromdate.setText(fromdate1);
				todate.setText(todate1);
				
				 
				
				}
				
			 
			
			}

			
			catch (Exception e) {
				// Any failure here, such as a saved text that is not a JSON array or a missing
				// saved date, cancels the display, while the spinner and buttons stay set up.
				restored = false;
				e.printStackTrace();

			}
			
			if (restored) {
				displaydata();
			}
			
		}
		
		
		return view;
		
		
	}

	@Override
	public void onStart()
	{
		super.onStart();
		
	}
	
	
	/**
	 * Opens the picker that writes into the to-date button.
	 */
	public void showDatePickerDialog(View v) {
		
		DialogFragment newFragment = new DatePickerFragment();
		newFragment.show(activity.getFragmentManager(), "datePicker");
		
	}

	/**
	 * Last server reply, null until the first successful search or a restore; displaydata reads
	 * it.
	 */
	JSONArray invoiceList = null;

	// Function to add items on spinner
	public void addItemsOnSpinner() {
		List<String> list = new ArrayList<String>();
		
			// Expects a JSON array of objects under "portfolioList"; each object's "portfolioId"
			// becomes a spinner entry in array order, and a missing field gives "" through
			// optString.
			sharedpreferences= getActivity().getApplication().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
			String portfolioList = sharedpreferences.getString("portfolioList",null);
			try {
				JSONArray obj = new JSONArray(portfolioList);
				
				for(int i=0;i<obj.length();i++)
				{
					JSONObject object = obj.optJSONObject(i);
					list.add(object.optString("portfolioId"));
				}
			} catch (JSONException e) {
			
				e.printStackTrace();
			}
		

		// When parsing failed, the list is empty and so is the spinner.
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity,
				R.layout.spinner_layout, list);
		((Spinner) view.findViewById(R.id.spinnerPortfolio)).setAdapter(dataAdapter);
	}

	/**
	 * Left empty; the spinner value is read only when submit is pressed.
	 */
	public void addListenerOnSpinnerItemSelection() {
	}

	public void addListenerOnButton() {
		btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
		fromdate = (Button) view.findViewById(R.id.fromdate);
		todate = (Button) view.findViewById(R.id.todate);
		// The layout is Bid History's: its title says what this screen is, its own controls stay hidden.
		((TextView) view.findViewById(R.id.textTitle)).setText("Invoices");
		for (int id : new int[] {R.id.imageBack, R.id.imageFilter, R.id.buttonCreateBid}) {
			view.findViewById(id).setVisibility(View.GONE);
		}
		btnSubmit.setWidth(20);
		btnSubmit.setHeight(5);
		btnSubmit.setTextSize(10F);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
			
				// Each press sends a new request with the current spinner and button values.
				initControl();

				
				
			}

		});
		
		
		fromdate.setWidth(30);
		fromdate.setHeight(4);
		fromdate.setTextSize(10F);
		
		fromdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The from button opens DatePickerFragment1, which writes to fromdate, while the
				// to button opens DatePickerFragment, which writes to todate; both use the tag
				// "datePicker".
				DialogFragment newFragment1 = new DatePickerFragment1();
				newFragment1.show(activity.getFragmentManager(), "datePicker");

			}
		});
		
		
		todate.setWidth(20);
		todate.setHeight(4);
		todate.setTextSize(10F);
		
		todate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				DialogFragment newFragment = new DatePickerFragment();
				newFragment.show(activity.getFragmentManager(), "datePicker");

				
			}
		});
	}
	
	
	/**
	 * Same as showDatePickerDialog: opens the to-date picker.
	 */
	public void onClick(View v) {
		DialogFragment newFragment = new DatePickerFragment();
		newFragment.show(activity.getFragmentManager(), "datePicker");
	}

	private void initControl() {
		sharedpreferences= getActivity().getApplication().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		String portfolioList = sharedpreferences.getString("portfolioList",null);
		try {
			
			AsyncHttpClient httpClient = new AsyncHttpClient();
			final RequestParams requestParams = new RequestParams();
			httpClient.addHeader("Authorization", Autherization.getAuth(context));
            
			
			JSONObject object = new JSONObject();
			// With an empty spinner the selection is null, and JSONObject.put with a null value
			// leaves the key out of the request.
			portfolioid = (String) ((Spinner) view.findViewById(R.id.spinnerPortfolio)).getSelectedItem();
			fromdate1=(String) fromdate.getText();
			todate1=(String) todate.getText();
			Log.d("fromdate ", fromdate1);
			Log.d("todate ", todate1);
			// Unset dates go out as empty strings, so "From date" is sent as "".
			if (fromdate1.equals("From date")) {
				fromdate1 = "";
			} 
			if (todate1.equals("To date")) {
				todate1 = "";
			}
			object.put("portfolioid", portfolioid);
			object.put("fromdate", fromdate1);
			object.put("todate", todate1);
			StringEntity requestParam = new StringEntity(object.toString());
			
			
			// Shown before the post starts; every callback path dismisses it.
			dialog=ProgressDialog.show(getActivity(), "", "Please Wait.. Loading Search Results..", true);
			



			requestParam.setContentType("application/json");

			// Timeout is in milliseconds, so 60000 is 60 seconds.
			httpClient.setTimeout(60000);
			httpClient.post(getActivity().getBaseContext(),"https://exchange.example/webresources/InvoiceList", requestParam ,"application/json",new HeldResponseHandler(){
				@Override
				public void onSuccess(String response) {



					try {
						// The body must be a JSON array; anything else goes to the catch, which
						// only logs, and the list on screen stays as it was.
						invoiceList = new JSONArray(response);
						displaydata();
						dialog.dismiss();
					} catch (Exception ex) {
						dialog.dismiss();
						
						Log.d("ex   ", ex.getMessage());
					}

					// called when response HTTP status is 200 OK

				}
				
				
				@Override
				public void onFailure(int statusCode, Throwable error,
						String content) {
					// Failures are only logged by status code (404, 500 or other); the user sees
					// the dialog close and nothing else.
					dialog.dismiss();
					
					if (statusCode == 404) {
						Log.d("response  ", "Requested resource not found");
						
					}
					// When Http response code is '500'
					else if (statusCode == 500) {
						Log.d("response  ",
								"Something went wrong at server end");
						
					}
					// When Http response code other than 404, 500
					else {
						Log.d("response  ",
								"Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]");
						 
					}
				}
			});

		} catch (Exception e) {
			// Catches errors thrown before or while starting the post, such as building the JSON
			// or the entity; dialog is null if no search has reached the point where it is shown.
			if (dialog != null) dialog.dismiss();
			Log.d("response  ", "Something went wrong at server end");
		}
	}
	
	 static final String KEY_SONG = "song";
	/**
	 * One list object for the whole fragment: each search clears and refills it, and the adapter
	 * and the click listener both read it.
	 */
	final ArrayList<HashMap<String, String>> invoiceRows= new ArrayList<HashMap<String, String>>();
	
	/**
	 * Keys of each row map handed to the adapter; they match the server field names, except "mus",
	 * which is read from "qtyInMu".
	 */
	public static final String KEY_DELIVERYDATE = "deliverydate";
	public static final String KEY_MUS = "mus";
	public static final String KEY_TOTALIEX = "totaliex";
	public static final String KEY_PTCCHARGE = "ptccharge";
	public static final String KEY_SERVICETAX = "servicetax";
	public static final String KEY_GRANDTOTAL = "grandtotal";
	public static final String KEY_AVGPRICE = "avgprice";
	ListView list;

	public void displaydata()
	{
		 
		// Needs invoiceList to be non-null; both callers set it just before calling.
		int listSize = invoiceList.length();
		System.out.println("listSize "+listSize);

		// drop the rows of an earlier search
		invoiceRows.clear();
		try {
		    for (int i = 0; i < listSize; i++) {
		    	JSONObject row = (JSONObject) invoiceList.get(i);
		        
		    	HashMap<String, String> map = new HashMap<String, String>();
				
				
		    	
				
				
				// getString throws when a field is missing, which ends the whole loop. Rows read
				// before the bad one stay in invoiceRows and the rest are dropped.
				map.put(KEY_DELIVERYDATE,row.getString(KEY_DELIVERYDATE) );
				// The server sends this quantity as "qtyInMu" and it is stored under KEY_MUS.
				map.put(KEY_MUS,row.getString("qtyInMu") );
				map.put(KEY_TOTALIEX,row.getString(KEY_TOTALIEX) );
				map.put(KEY_PTCCHARGE, row.getString(KEY_PTCCHARGE));
				map.put(KEY_SERVICETAX,row.getString(KEY_SERVICETAX) );
				map.put(KEY_GRANDTOTAL,row.getString(KEY_GRANDTOTAL) );

				// adding HashList to ArrayList
				invoiceRows.add(map);
				
		    }
		} catch (JSONException e) {}
		
		
		
		
		
		// A new adapter over invoiceRows is set on each call, so the list shows exactly the rows
		// read by this call.
		list=(ListView)view.findViewById(R.id.list);
		 adapter = new InvoiceDetailsDataAdapter(activity, invoiceRows);  

		// Setting the adapter to the listView
		list.setAdapter(adapter);
		
		// listening to single listitem click
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {  

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getting listitem index
				int rowIndex = (int) id;

				HashMap<String, String> invoiceRow = invoiceRows.get(rowIndex);
			}
		});
		
		
		
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
           
        }
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    	 super.onSaveInstanceState(outState);
        // Save the values you need from your textview into "outState"-object
    	if(invoiceList!=null)
		{
         // The list is written only when non-null, and restore shows data only when this key
         // exists.
         outState.putSerializable("invoiceList", invoiceList.toString()); 
		}
        // These hold the values of the last submit, not the current button texts, so a date picked
        // but not yet submitted is lost on recreation.
        outState.putSerializable("portfolioid", portfolioid);
        outState.putSerializable("fromdate1", fromdate1);
        outState.putSerializable("todate1", todate1);
        
        // No code in this class reads this key back.
        outState.putString("message", "This is my message to be reloaded");
        
       
    }

    

     /**
      * Static, as the fragment manager requires; onDateSet writes into the screen's todate button.
      */
     public static class DatePickerFragment extends DialogFragment
	    implements DatePickerDialog.OnDateSetListener {

		/**
		 * The dialog opens on today's date.
		 */
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
		    // Use the current date as the default date in the picker
		    final Calendar c = Calendar.getInstance();
		 int year1 = c.get(Calendar.YEAR);
		    int month1 = c.get(Calendar.MONTH);
		    int day1 = c.get(Calendar.DAY_OF_MONTH);
		    
		    // Create a new instance of DatePickerDialog and return it
		    return new DatePickerDialog(getActivity(), this, year1, month1, day1);
		}

		
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {

			// DatePicker months count from 0, so 1 is added: month index 2 with day 5 gives
			// "05-03-" followed by the year, in day-month-year order with two-digit day and month.
			month = month+1;
		
			String day1 = "" + day;
			String month1 = "" + month;
			
			if (month < 10) {

				month1 = "0" + month;
			} else {
				month1 = ""+month;
			}
			if (day < 10) {
				day1 = "0" + day;
			} else {
				day1 = ""+day;
			}
			
			((Button) getActivity().findViewById(R.id.todate)).setText(day1 + "-" + (month1 ) + "-" + year);
		}
		
	}

/**
 * Same as DatePickerFragment except that the picked date is written onto the fromdate button.
 */
public static class DatePickerFragment1 extends DialogFragment
implements DatePickerDialog.OnDateSetListener {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    // Use the current date as the default date in the picker
	    final Calendar c = Calendar.getInstance();
	    int year = c.get(Calendar.YEAR);
	    int month = c.get(Calendar.MONTH);
	    int day = c.get(Calendar.DAY_OF_MONTH);
	    
	    // Create a new instance of DatePickerDialog and return it
	    return new DatePickerDialog(getActivity(), this, year, month, day);
	}

	
	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {

		month = month+1;
	
		String day1 = "" + day;
		String month1 = "" + month;
		
		if (month < 10) {

			month1 = "0" + month;
		} else {
			month1 = ""+month;
		}
		if (day < 10) {
			day1 = "0" + day;
		} else {
			day1 = ""+day;
		}
		
		((Button) getActivity().findViewById(R.id.fromdate)).setText(day1 + "-" + (month1) + "-" + year);
	}
}

}
