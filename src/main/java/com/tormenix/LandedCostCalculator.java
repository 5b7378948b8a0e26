/*
 * Screen that collects a state, voltage level, hour, quantity and exchange price, posts them as
 * JSON to a landed-cost web service, and shows the returned cost with its losses and charges. On
 * creation it fetches the state list from a second service to fill the state spinner. The three
 * spinner listeners copy each selection into String fields, which onClick reads when Calculate is
 * pressed. initControl and initCalculate share one progress dialog field; each shows the dialog
 * before its request and dismisses it in its callbacks. Result views stay hidden until a
 * calculation succeeds, and the refresh icon hides them again.
 */
package com.tormenix;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.tormenix.custom.views.ProgressHUD;
import com.common.Autherization;
import com.loopj.android.http.AsyncHttpClient;
import com.tormenix.webservices.HeldResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LandedCostCalculator extends Activity implements View.OnClickListener {

	Context context;
	Activity activity;
	/**
	 * Filled by initControl's success callback and null until that response arrives. The state
	 * spinner's listener indexes into it by position, so its order must match the adapter's.
	 */
	ArrayList<StatesItem> arrayStates;
	
		
	Spinner spinnerState,spinnerVoltage,spinnerHours;
	ImageView imageBack,imageRefresh;
	
	TextView textLastUpdated,textLandCost,textLosses,textCharges;
	LinearLayout linearLayout3;
	RelativeLayout relativeLossList;
	CustomListView listLoss,listCharges;
	
	/**
	 * Rebuilt on each successful calculation: the first list holds four loss rows and the second
	 * five charge rows, each pairing a label with the server's value.
	 */
	ArrayList<ResponceItem> arrayResponce,arrayResponceCharges;
	
	Button buttonCalculate;
	
	EditText editQty,editExchange;
	
	/**
	 * Request inputs, copied from the edit boxes or the spinner listeners. type is reset to "Buy"
	 * on every click, and state, voltagelevel and hour stay null until their spinner reports a
	 * selection.
	 */
	String state,quantity,exchangeprice,voltagelevel,hour,type="Buy",statecode;
	/**
	 * Holds the dialog shown by whichever request started most recently; both requests' callbacks
	 * dismiss through this field.
	 */
	ProgressHUD mProgressHUD;
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.landedcostcalculator);
        context=getBaseContext();
        activity=this;
        spinnerState=(Spinner)findViewById(R.id.spinnerState);
        spinnerVoltage=(Spinner)findViewById(R.id.spinnerVoltage);
        spinnerHours=(Spinner)findViewById(R.id.spinnerHours);
        buttonCalculate=(Button)findViewById(R.id.buttonCalculate);
        editQty=(EditText)findViewById(R.id.editQty);
        editExchange=(EditText)findViewById(R.id.editExchange);
        
        textLastUpdated=(TextView)findViewById(R.id.textLastUpdated);
        textLandCost=(TextView)findViewById(R.id.textLandCost);
        textLosses=(TextView)findViewById(R.id.textLosses);
        textCharges=(TextView)findViewById(R.id.textCharges);
        
        linearLayout3=(LinearLayout)findViewById(R.id.linearLayout3);
        relativeLossList=(RelativeLayout)findViewById(R.id.relativeLossList);
        
        imageBack=(ImageView)findViewById(R.id.imageBack);
        imageRefresh=(ImageView)findViewById(R.id.imageRefresh);
        
        listLoss=(CustomListView)findViewById(R.id.listLoss);
        listCharges=(CustomListView)findViewById(R.id.listCharges);
        
        listLoss.setExpanded(true);
        listCharges.setExpanded(true);
        
        
        buttonCalculate.setOnClickListener(this);
        imageBack.setOnClickListener(this);
        imageRefresh.setOnClickListener(this);
        
        editQty.setPadding(15, 0, 15, 0);
        editExchange.setPadding(15, 0, 15, 0);
        
        // Starts the state-list request, whose callback fills spinnerState asynchronously, so the
        // state listener below may be attached before the spinner has any items.
        initControl();
        
        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        	 
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
            	// Maps the position to the server's state code rather than the display name; that
            	// code is what gets sent as "state".
            	state=arrayStates.get(position).getStatecode();
            }
         
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
         
            }
        });
        
        
        ArrayAdapter voltageAdapter=new ArrayAdapter(LandedCostCalculator.this,R.layout.spinner_textview,
        		getResources().getStringArray(R.array.voltage_level));                                              
		spinnerVoltage.setAdapter(voltageAdapter); 
		
		spinnerVoltage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){			  
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
		        // A spinner shows one child, its selected item view, which is recoloured black on
		        // each selection.
		        TextView selectedView = (TextView) parent.getChildAt(0);
		        selectedView.setTextColor(Color.BLACK);
			        
				// Reads the same array that fed the adapter, so position picks the entry being
				// displayed.
				String[] voltageLevels= getResources().getStringArray(R.array.voltage_level);		                
				voltagelevel=voltageLevels[position];
			    }
			  
			  	public void onNothingSelected(AdapterView<?> adapterView) {
				    	return;
				 }
			}
		);
		
		ArrayAdapter hourAdapter=new ArrayAdapter(LandedCostCalculator.this,R.layout.spinner_textview,
				getResources().getStringArray(R.array.hours));                                              
		spinnerHours.setAdapter(hourAdapter); 
		// Preselects index 23, the 24th entry of the hours array; hour is only filled in once the
		// listener attached next receives that selection.
		spinnerHours.setSelection(23);
		
		spinnerHours.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){			  
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
		        TextView selectedView = (TextView) parent.getChildAt(0);
		        selectedView.setTextColor(Color.BLACK);
			        
				String[] hours= getResources().getStringArray(R.array.hours);		                
				hour=hours[position];
			    }
			  
			  	public void onNothingSelected(AdapterView<?> adapterView) {
				    	return;
				 }
			}
		);
		
		
		
	}
	
	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	    finish();
	    // Applies the same slide-out animation as the back icon in onClick.
	    overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.imageBack)
		{
			finish();
			overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
		}
		
		// Resets the inputs to their defaults (hour index 23, first voltage level, first state)
		// and hides the result views.
		if(v.getId()==R.id.imageRefresh)
		{
			editQty.setText("");
			editExchange.setText("");
			spinnerHours.setSelection(23);
			spinnerVoltage.setSelection(0);
			spinnerState.setSelection(0);
			
			textLastUpdated.setVisibility(View.GONE);
	        textLosses.setVisibility(View.GONE);
	        textCharges.setVisibility(View.GONE);
	        linearLayout3.setVisibility(View.GONE);
	        relativeLossList.setVisibility(View.GONE);
		}
		// Runs on every click, whichever view was tapped, so each request is sent as a buy.
		type="Buy";
		if(v.getId()==R.id.buttonCalculate)
		{
			quantity=editQty.getText().toString();
			exchangeprice=editExchange.getText().toString();
			// Validation stops at the first empty field: if both boxes are empty, only the
			// quantity box shows an error. No request is sent until both hold text, and any
			// non-empty text is passed on unchecked.
			if(quantity.equals(""))
			{
				editQty.setError(Html.fromHtml("<font color='red'>Enter Quantity</font>"));
			}
			else if(exchangeprice.equals(""))
			{
				editExchange.setError(Html.fromHtml("<font color='red'>Enter Exchange Price</font>"));
			}
			else{
				try {
					// Quantity and exchange price go as the raw typed strings, not numbers; the
					// spinner fields go as whatever their listeners last stored.
					JSONObject data=new JSONObject();
					data.put("type", type);
					data.put("state", state);
					data.put("voltagelevel", voltagelevel);
					data.put("hour", hour);
					data.put("quantity", quantity);
					data.put("exchangeprice", exchangeprice);
					
					initCalculate(data.toString());
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	private void initCalculate(String data)
	{
		try
		{
			AsyncHttpClient client = new AsyncHttpClient();
	        // The Authorization header comes from Autherization.getAuth. The body is the JSON
	        // string built in onClick, sent as application/json.
	        client.addHeader("Authorization", Autherization.getAuth(context));
	        StringEntity entity = new StringEntity(data);
			entity.setContentType("application/json");
			mProgressHUD = ProgressHUD.show(this, "Loading", true, true);
			// Waits up to 60000 ms, that is 60 seconds, before the request fails.
			client.setTimeout(60000);
			client.post(getBaseContext(),"https://power-trading.example/webresources/LandedCostCalculatorService",entity,"application/json",new HeldResponseHandler() {
				@Override
				public void onSuccess(String responce) {
					try{
						System.out.println("respo==="+responce);
						
						arrayResponce = new ArrayList<ResponceItem>();
						arrayResponceCharges = new ArrayList<ResponceItem>();
						
						JSONObject responseObject;
						// optString returns an empty string for a missing key, so an absent field
						// shows as a blank value rather than failing. A body that is not a JSON
						// object throws here and lands in the catch.
						responseObject = new JSONObject(responce);
						String lastupdated=responseObject.optString("lastupdated");
						String statel=responseObject.optString("stateloss");
						String pocl=responseObject.optString("pocloss");
						String distl=responseObject.optString("distributionloss");
						String otherl=responseObject.optString("otherloss");
						
						String statec=responseObject.optString("statecharge");
						String pocc=responseObject.optString("poccharge");
						String distc=responseObject.optString("distributioncharge");
						String crosssubsidy=responseObject.optString("crosssubsidysurcharge");
						String additionalsurcharge=responseObject.optString("additionalsurcharge");
						
						String landedcost=responseObject.optString("landedcost");
						
						// This row order is the order the loss list displays: State, POC,
						// Distribution, Other.
						arrayResponce.add(new ResponceItem("State",statel));
						arrayResponce.add(new ResponceItem("POC",pocl));
						arrayResponce.add(new ResponceItem("Distribution",distl));
						arrayResponce.add(new ResponceItem("Other",otherl));
						
						arrayResponceCharges.add(new ResponceItem("State",statec));
						arrayResponceCharges.add(new ResponceItem("POC",pocc));
						arrayResponceCharges.add(new ResponceItem("Distribution",distc));
						arrayResponceCharges.add(new ResponceItem("Cross Subsidy Surcharge",crosssubsidy));
						arrayResponceCharges.add(new ResponceItem("Additional Surcharge",additionalsurcharge));
						
						// Results become visible only after every value has been read, so a parse
						// failure leaves the previous visibility as it was.
						textLastUpdated.setVisibility(View.VISIBLE);
						textLosses.setVisibility(View.VISIBLE);
						textCharges.setVisibility(View.VISIBLE);
						linearLayout3.setVisibility(View.VISIBLE);
						relativeLossList.setVisibility(View.VISIBLE);
						listLoss.setAdapter(new LossAdapter(LandedCostCalculator.this, arrayResponce));
						listCharges.setAdapter(new ChargesAdapter(LandedCostCalculator.this, arrayResponceCharges));
						
						
						// Example: a landedcost of "4.25" is shown as "4.25 Rs/KWh".
						textLandCost.setText(landedcost+" Rs/KWh");
						
					}
					catch(Exception ex){
						mProgressHUD.dismiss();
						Log.d("ex   ",ex.getMessage());
					}
					finally{
						// Runs after success and after the catch alike, so the dialog is closed
						// either way.
						mProgressHUD.dismiss();
					}
				}
				
				@Override
				public void onFailure(int statusCode, Throwable error,String content) {
					mProgressHUD.dismiss();
					if(statusCode == 404){
	                	Log.d("response  ","Requested resource not found");
	                }else if(statusCode == 500){
	                	Log.d("response  ","Something went wrong at server end");
	                }else{
	                	Log.d("response  ","Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]");
	                }
				}
			});
		} catch(Exception e){
			// Catches failures while building the request, such as creating the entity, before any
			// callback has been registered.
			mProgressHUD.dismiss();
			Log.d("response  ","Something went wrong at server end");
		}
	}
	
	/**
	 * Loads the state list; onCreate is its only caller in this class, so a failed load leaves the
	 * spinner empty until the screen is created again.
	 */
	private void initControl() {
		try {
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			client.addHeader("Authorization", Autherization.getAuth(context));
			mProgressHUD = ProgressHUD.show(this, "Loading", true, true);
			// Posts only the authorization header. The response is parsed as a JSON array of
			// objects with state, statecode and region keys.
			client.post("https://power-trading.example/webresources/StateListService", new HeldResponseHandler() {
				@Override
				public void onSuccess(String responce) {
					try {
						arrayStates = new ArrayList<StatesItem>();
						JSONArray stateArray = new JSONArray(responce);
						
						for (int i = 0; i < stateArray.length(); i++) {
							JSONObject stateObject;
							// optJSONObject yields null for an entry that is not an object; the
							// next call then throws, so parsing stops and the catch skips setting
							// the adapter.
							stateObject = stateArray.optJSONObject(i);
							String state = stateObject.optString("state");
							String statecode = stateObject.optString("statecode");
							String region = stateObject.optString("region");
							StatesItem stateItem = new StatesItem(state, region, statecode);
							arrayStates.add(stateItem);
						}
						System.out.println("States=="+arrayStates.size());
						
						// The adapter is set only after the whole list is built, which keeps
						// spinner positions aligned with arrayStates for the state listener.
						spinnerState.setAdapter(new StateSpinnerAdapter(activity, arrayStates));
						
					} catch (Exception ex) {
						 mProgressHUD.dismiss();
						Log.d("ex   ", ex.getMessage());
					} finally {
						 mProgressHUD.dismiss();
					}
				}

				@Override
				public void onFailure(int statusCode, Throwable error,String content) {
					mProgressHUD.dismiss();
					if(statusCode == 404){
                	    Log.d("response  ","Requested resource not found");
                	}else if(statusCode == 500){
                	    Log.d("response  ","Something went wrong at server end");
                	}else{
                	    Log.d("response  ","Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]");
                	}
				}
			});
		} catch (Exception e) {
			mProgressHUD.dismiss();
			Log.d("response  ","Something went wrong at server end");
		}
	}

}
