/*
 * Confirms a registration with a one-time code. The entered OTP and the device's ANDROID_ID are
 * encrypted and posted as JSON, with the creationdate received from the launching intent, to the
 * RegistrationConfirmation web service. A reply whose id is not "error" is stored as a
 * Userregistration row through UserRegistrationDataSource, then MainActivity opens and this screen
 * finishes; an "error" id shows "Invalid OTP". A progress HUD covers the request and each result
 * handler dismisses it. onResume skips straight to MainActivity when the preference file holds
 * both the name and password keys.
 */
package com.tormenix;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tormenix.custom.views.ProgressHUD;
import com.common.Autherization;
import com.common.URLSetting;
import com.database.UserRegistrationDataSource;
import com.database.Userregistration;
import com.loopj.android.http.AsyncHttpClient;
import com.tormenix.webservices.HeldResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import rest.client.Encryption;

public class RegistrationConfirmation extends AppCompatActivity implements View.OnClickListener {

	EditText mobile, email, lastname, companyname,creationdate, registrationid,confcode;
	Button submit;
	String Firstname,Lastname,Companyname,Mobile,Email,Userid,Password,OTP,Deviceid;
	TextView errorMsg,otpcodeerror; 
	
	
	private URLSetting urlSetting;
	String creationDate;
	/**
	 * Opened only in the success handler, just before the registration row is inserted.
	 */
	private UserRegistrationDataSource datasource;

	// Variables for shared preference
	 
	ProgressHUD mProgressHUD;
	SharedPreferences sharedpreferences;
	/**
	 * Keys in the private "MyPrefs" preference file; onResume tests for name and passk.
	 */
	public static final String MyPREFERENCES = "MyPrefs";
	public static final String name = "nameKey";
	public static final String passk = "passwordKey";
	public static final String compmasterid = "compmasterid";
	String deviceid;

	Context context;
	TextView clickhere;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		enableStrictMode();
		// The launching intent must carry extras: creationdate is read once here and later sent
		// back unchanged in the confirmation request.
		Bundle bundle = getIntent().getExtras();
		creationDate = bundle.getString("creationdate");
		// Base context used to build the Authorization header on each submit.
		context = getBaseContext();
		datasource = new UserRegistrationDataSource(this);

		setContentView(R.layout.registrationconfirmation);

		clickhere = (TextView) findViewById(R.id.clickhere);

		submit = (Button) findViewById(R.id.submitconfirm);
		submit.setOnClickListener(this);

		// The "click here" text closes this screen with the reverse slide animation.
		clickhere.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}
		});

	}

	@Override
	public void onClick(View v) {
		
		if (v.getId() == R.id.submitconfirm) {

			 //for posting values
			confcode  = (EditText) findViewById(R.id.confcode);
			otpcodeerror = (TextView) findViewById(R.id.otpcodeerror);

			// The error line is cleared before validation so a message from an earlier attempt
			// does not linger.
			otpcodeerror.setText("");
			

			try {
				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				// The Authorization header is added before validation, so an empty OTP still
				// builds a client, which is then left unused.
				client.addHeader("Authorization",Autherization.getAuth(context)); 
				boolean cancel = false;
				// Only an exactly empty field is rejected; a field of spaces passes and is
				// encrypted as is.
				if (confcode.getText().toString().equals("")) {
					otpcodeerror.setText("OTP can not be empty.");
					cancel = true;
				}
				else {
					cancel = false;
				}
				if (cancel == false) {
						
				// The OTP and the device id both pass through Encryption.encrypt with the same key
				// string before going into the JSON body.
				OTP =Encryption.encrypt(confcode.getText()
						.toString(),"YOUR_16_BYTE_KEY");
				// The permission request does not block: the ANDROID_ID read below runs at once
				// whether or not the permission is granted.
				if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
					requestPermissions(new String[] {Manifest.permission.READ_PHONE_STATE},1);
				}
				deviceid = Settings.Secure.getString(
						this.getContentResolver(),
						Settings.Secure.ANDROID_ID);
				Deviceid =Encryption.encrypt(deviceid, "YOUR_16_BYTE_KEY");				
				 

					JSONObject jsonParams = new JSONObject();  
					 
					jsonParams.put("OTP", OTP);
					jsonParams.put("deviceid",Deviceid);
					jsonParams.put("creationdate", creationDate);
					StringEntity entity = new StringEntity(
							jsonParams.toString());

					entity.setContentType("application/json");
					 
					// The HUD goes up just before the post, and each result handler below
					// dismisses it.
					mProgressHUD = ProgressHUD.show(this, "Loading", true, true);
					// 60000 ms, so the request gives up after 60 seconds.
					client.setTimeout(60000);

					
					client.post(getBaseContext(), "https://trading.example/webresources/RegistrationConfirmation", entity,
							"application/json", new HeldResponseHandler() {

								@Override
								public void onSuccess(String response) {
									
									try {
										JSONObject json = new JSONObject(response);
										// A reply without "id" makes getString throw
										// JSONException, which the outer catch logs before
										// dismissing the HUD.
										String returnid=json.getString("id");
										 
										if (!returnid.equals("error"))
										{

											try {
												
												// Any missing field here throws and lands in the
												// inner catch, so nothing is stored and the screen
												// stays open.
												String creationdate = json.getString("creationdate");
												String companyname = json.getString("companyname");
												String deviceid = json.getString("deviceid");
												String email= json.getString("email");
												String firstname = json.getString("firstname");
												String lastname = json.getString("lastname");
												String mobile = json.getString("mobile");
												
												// The row is built from the server's values, with
												// the returned id as the registration id.
												Userregistration dbdata = new Userregistration();
												dbdata.setCompanyname(companyname);
												dbdata.setCreationdate(creationdate);
												dbdata.setDeviceid(deviceid);
												dbdata.setEmail(email);
												dbdata.setFirstname(firstname);
												dbdata.setLastname(lastname);
												dbdata.setMobile(mobile);
												dbdata.setRegistrationid(returnid);
												
												datasource.open();
												datasource.createUserRegistration(dbdata);
												
												// navigatetoLoginActivity already finishes this
												// activity; the HUD is dismissed afterwards.
												navigatetoLoginActivity();
												finish();
												
												 if (mProgressHUD != null) {
						                         	    mProgressHUD.dismiss();
						                         	}
												
											} catch (Exception ex) {
												Log.d("er ",
														ex.getMessage());
												 if (mProgressHUD != null) {
						                         	    mProgressHUD.dismiss();
						                         	}
											}

										} else if (returnid.equals("error")){
											otpcodeerror.setText("Invalid OTP");
											 
											 if (mProgressHUD != null) {
				                         	    mProgressHUD.dismiss();
				                         	}
											

										}

									} catch (Exception e) {
										Log.d("ex in database   ",e.getMessage());
										if (mProgressHUD != null) {
		                         	    mProgressHUD.dismiss();
											}
									}
								}

								@Override
								public void onFailure(int statusCode,
										Throwable error, String content) {
									 if (mProgressHUD != null) {
				                    	    mProgressHUD.dismiss();
				                    	}
									// Failures are only logged by status code; nothing is shown on
									// screen.
									if (statusCode == 404) {
										Log.d("response  ",
												"Requested resource not found");
									} else if (statusCode == 500) {
										Log.d("response  ",
												"Something went wrong at server end");
									} else {
										Log.d(
												"response  ",
												"Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]");
									}
								}
							});

				} 
			} catch (Exception e) {
				// Reached for errors raised before the post is sent, such as from encryption, JSON
				// building or the request entity; mProgressHUD may still be null here.
				if (mProgressHUD != null) {
	      	    	mProgressHUD.dismiss();
	      	 	}
				Log.d("response  ", "Something went wrong at server end");
			}

		} 
	}

	/**
	 * Starts MainActivity from the application context and finishes this screen, so going back
	 * does not return to it.
	 */
	public void navigatetoLoginActivity() {
		Intent loginIntent = new Intent(getApplicationContext(),
				MainActivity.class);
		startActivity(loginIntent);
		RegistrationConfirmation.this.finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * Starts a new instance of this same activity, with no extras, and finishes the current one.
	 */
	public void navigatetoOTPActivity() {
		Intent loginIntent = new Intent(getApplicationContext(),
				RegistrationConfirmation.class);
		startActivity(loginIntent);
		RegistrationConfirmation.this.finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * Installs a thread policy that permits everything, so StrictMode flags no disk or network
	 * work on the main thread.
	 */
	public void enableStrictMode() {
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
	}

	@Override
	protected void onResume() {

		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

		// A stored name and password key mean registration is already done, so this screen is skipped
		// and MainActivity opens.
		if (sharedpreferences.contains(name)&&sharedpreferences.contains(passk)) {
			navigatetoLoginActivity();
		}

		// super.onResume still runs after the redirect, as Activity requires whenever onResume is
		// overridden.
		super.onResume();
	}
}
