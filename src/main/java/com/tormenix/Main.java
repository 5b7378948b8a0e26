/*
 * Entry screen with no layout of its own that sends the user either to registration or to the main
 * screen. onCreate requests phone-state permission, reads ANDROID_ID into Deviceid, then calls
 * onCall. onCall opens the registration database and compares the first stored registration's
 * device id with the telephony device id. No stored registration, or a mismatch, opens
 * UserRegistration; a match opens MainActivity.
 */
package com.tormenix;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import com.common.URLSetting;
import com.database.UserRegistrationDataSource;
import com.database.Userregistration;

import java.util.List;

public class Main extends Activity {
	 String Deviceid;
	 TelephonyManager telephonyManager ;
	 private UserRegistrationDataSource datasource;
	private URLSetting urlSetting;
	View view;
	 @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         
         datasource = new UserRegistrationDataSource(Main.this);
         
         int permissionCheck = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
         // The request returns at once, so onCall below runs before the user answers.
         if(permissionCheck!=PackageManager.PERMISSION_GRANTED){
         	  
         	requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
         }
		 
		
         
         try{ 
			  
			   // A SecurityException here is swallowed, leaving Deviceid null.
			   Deviceid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);  
         }
		 catch(SecurityException se){
		 
		 }
         
         onCall();
		 }
		 public void onRequestPermissionsResult(int requestCode,		 
		         String permissions[], int[] grantResults) {
		     // Matches request code 1 from onCreate; neither outcome changes what this screen does
		     // next.
		     switch (requestCode) {
		     case 1: {
		         if (grantResults.length > 0
		                 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
		             
		         } else {
		        	
		         }             return;
		     }
		     }
		 }	
		 
		 public void onCall() {
		  try {
		   Log.d("before  DATABASE OPEN", "F");
		   datasource.open();
		   Log.d("before  values", "G");
		   List<Userregistration> values = datasource.getUserRegistration();
		   Log.d("values.size() ", String.valueOf(values.size()));
		   if (values.size() == 0) {
		    navigatetoRegActivity();

		   } else {
		    try {
		     Log.d("test ", "1");
		     
		     
		     Log.d("test ", "2");
		     Log.d("Deviceid ", String.valueOf(Deviceid));
		     Userregistration row = values.get(0);
		     
		     try {
					telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);  
					// Replaces the ANDROID_ID read in onCreate. If the permission is missing, the
					// SecurityException is swallowed and the earlier value is kept for the
					// comparison.
					Deviceid = telephonyManager.getDeviceId();  
				} catch (SecurityException e) {
				}
		   
		     Log.d("devide id userreg",String.valueOf(row.getDeviceid())); 
		     Log.d("Deviceid tel ", String.valueOf(Deviceid));
		     // String.valueOf turns a null stored id into the text "null", and equals against a
		     // null Deviceid is false, so a missing id on either side routes to registration.
		     if (String.valueOf(row.getDeviceid()).equals(Deviceid)) {
		      navigatetoLoginActivity();
		     } else {
		      navigatetoRegActivity();
		     }

		    } catch (Exception e) {
		     Log.d("ex ", e.getMessage());
		    }

		   }

		  } catch (Exception ex) {
		   Log.d("ex in database   ", ex.getMessage());
		  }

		 }
		 
		 public void navigatetoLoginActivity() {
		  // Main is not finished, so it stays beneath the started screen on the back stack.
		  Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
		  startActivity(mainIntent);
		 }
		 public void navigatetoRegActivity() {
		  Intent mainIntent = new Intent(getApplicationContext(), UserRegistration.class);
		  startActivity(mainIntent);
		 }

		 public void enableStrictMode() {
		   // Replaces the calling thread's policy with one that permits everything, so disk or
		   // network work on that thread is not flagged.
		   StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
		     .permitAll().build();
		   StrictMode.setThreadPolicy(policy);
		 }

		
}
