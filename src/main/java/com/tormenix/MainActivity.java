/*
 * Runs the login screen. A sign-in tap validates the two fields and posts the user id and
 * password, each passed through Encryption.encrypt, as JSON to the Login endpoint. A "true" result
 * stores the user id, company id and portfolio list in the MyPrefs preferences and records the
 * user in the local Userinfo database. navigatetoHomeActivity then reuses the GCM registration id
 * cached in ptcdata for the current app version, or obtains one on a background task, and reports
 * it to UserLoginStatus, where only an "OK" reply opens MainMenuActivity. onResume skips all of
 * this when MyPrefs already holds both login keys.
 */
package com.tormenix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tormenix.custom.views.ProgressHUD;
import com.common.Autherization;
import com.database.Userinfo;
import com.database.UserinfoDataSource;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.loopj.android.http.AsyncHttpClient;
import com.tormenix.webservices.HeldResponseHandler;

import java.io.IOException;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

import rest.client.Encryption;

public class MainActivity extends Activity implements View.OnClickListener {
	/**
	 * Userid and Password hold the texts read on the last sign-in tap; the response handlers and
	 * sendDeviceTokenToServer read Userid later, so it must be set before they run.
	 */
	String Userid, Password;
	Button signIn;
	EditText userid, password;
	TextView errorMsg;
	GoogleCloudMessaging gcm;
	/**
	 * regid is written by navigatetoHomeActivity from the cache or by the background registration,
	 * and sendDeviceTokenToServer sends whatever it holds.
	 */
	String regid;
	/**
	 * Keys in the ptcdata preferences: the cached registration id and the app version code it was
	 * saved under.
	 */
	public static final String PROPERTY_REG_ID = "registration_id_token";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	/**
	 * pref (file ptcdata) holds GCM registration data while sharedpreferences (file MyPrefs) holds
	 * login state; they are separate files, so clearing one leaves the other intact.
	 */
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	Context context;
	String TAG = "RegistrationActivity";
	private UserinfoDataSource datasource;
	/**
	 * Keys in MyPrefs; onResume treats the presence of both name and passk as a completed login,
	 * whatever their values.
	 */
	public static final String MyPREFERENCES = "MyPrefs";
	public static final String name = "nameKey";
	public static final String passk = "passwordKey";
	public static final String compmasterid = "compmasterid";
	/**
	 * Assigned in onResume, which Android runs before the screen takes taps, so the login handler
	 * can use it.
	 */
	SharedPreferences sharedpreferences;
	ProgressHUD mProgressHUD;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lifts every StrictMode thread restriction on the main thread, so disk or network work
		// started from it is not flagged.
		enableStrictMode();
		datasource = new UserinfoDataSource(MainActivity.this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// Mode 0 is MODE_PRIVATE; this file caches the GCM registration id and the version code it
		// belongs to.
		pref = getSharedPreferences("ptcdata", 0);
		editor = pref.edit();
		// Kept for Autherization.getAuth, which builds the Authorization header of both requests.
		context = getBaseContext();
		signIn = (Button) findViewById(R.id.button1);
		signIn.setOnClickListener(this);
		findViewById(R.id.button_skip).setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is consumed without any action.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.button1:
			// The views are looked up on each tap; errorMsg must be assigned here before the
			// response callbacks write to it.
			userid = (EditText) findViewById(R.id.loginuserid_1);
			password = (EditText) findViewById(R.id.login_password);
			errorMsg = (TextView) findViewById(R.id.login_error);
			Userid = userid.getText().toString();
			Password = password.getText().toString();
			errorMsg.setText("");
			try {
				// The HUD is shown before validation, so it also appears briefly when a field is
				// empty.
				mProgressHUD = ProgressHUD.show(MainActivity.this, "Loading",
						true, true);
				AsyncHttpClient client = new AsyncHttpClient();
				client.addHeader("Authorization", Autherization.getAuth(context));
				// 60000 ms, that is a 60 second timeout.
				client.setTimeout(60000);
				boolean valid = true;
				// The username is checked first, so with both fields empty only the username
				// message shows; empty means exactly "", so a field of spaces passes.
				if (userid.getText().toString().equals("")) {
					valid = false;
					errorMsg.setText("Please enter username to login");
				} else if (Password.equals("")) {
					valid = false;
					errorMsg.setText("Please enter password to login");
				}

				if (valid) {
					// Both values go through Encryption.encrypt with the same key argument before
					// they are placed in the JSON body.
					String encryptedUserid = Encryption.encrypt(Userid, "REPLACE_WITH_KEY");
					String encryptedPassword = Encryption.encrypt(Password, "REPLACE_WITH_KEY");
					JSONObject loginRequest = new JSONObject();
					loginRequest.put("userid", encryptedUserid);
					loginRequest.put("password", encryptedPassword);
					StringEntity entity = new StringEntity(
							loginRequest.toString());
					entity.setContentType("application/json");
					// client.post returns before the reply arrives; the handler methods below run
					// later, when it does.
					client.post(getBaseContext(), "https://tradeportal.example/webresources/Login", entity, "application/json",
							new HeldResponseHandler() {

								@Override
								public void onSuccess(String response) {
									try {

										JSONObject obj = new JSONObject(
												response);
										Log.d("response   ", response);
										String result = obj
												.getString("result");
										Log.d("result   ", result);
										// The result field is compared as a string: "true" is
										// success, "false", "error2" and "error3" each show their
										// own message, and any other value changes nothing on
										// screen.
										if (result.equals("true")) {
											String companyMasterid = obj
													.getString("companyMasterid");
											// portfolioList arrives as a string holding a JSON
											// array; parsing it here makes a malformed list fall
											// into the outer catch before anything is saved.
											JSONArray portfolioList = new JSONArray(
													obj.getString("portfolioList"));
											Log.d("companyMasterid",
													companyMasterid);

											Log.d("result   ", result);
											// save the user id; the password key only marks the
											// login and holds no password
											SharedPreferences.Editor editor = sharedpreferences
													.edit();
											editor.putString(name, Userid);
											editor.putString(passk, "");
											editor.putString(compmasterid,
													companyMasterid);
											editor.putString("portfolioList",portfolioList.toString());
											// commit writes synchronously, so the next onResume
											// finds both login keys and goes straight to the menu.
											editor.commit();
											// navigatetoHomeActivity only starts asynchronous work
											// or shows an alert and then returns, so the database
											// block below still runs right after it.
											navigatetoHomeActivity(false);
											try {
												Log.d("before  DATABASE OPEN",
														"F");
												datasource.open();
												Log.d("before  values", "G");
												List<Userinfo> values = datasource
														.getUser(Userid);
												Log.d("IN CREATE  values FFF",
														"H");
												// Every row returned for this user id is rewritten
												// with the new company id; with several rows
												// UpdateUser is called once per row with the same
												// values.
												for (int i = 0; i < values
														.size(); i++) {
													Log.d("old userid", values
															.get(i).getUserid());
													Log.d("old comp id ",values
															.get(i).getCompmasterid());
													// update the stored user
													Userinfo user = new Userinfo();
													user.setUserid(Userid);
													user.setCompmasterid(companyMasterid);
													datasource
															.UpdateUser(user);
												}
												// No stored row means a first login on this device,
												// so exactly one row is created.
												if (values.size() == 0) {

													Log.d("IN CREATE  values",
															"K");
													// save the new user to the
													// database
													Userinfo user = new Userinfo();
													user.setUserid(Userid);
													user.setCompmasterid(companyMasterid);

													datasource.createUser(user);
													Log.d("AFTER CREATE  values",
															"J");
												}
											} catch (Exception ex) {
												// A database failure only dismisses the HUD and
												// logs; the preferences and navigation above are
												// already done.
												mProgressHUD.dismiss();
												Log.d("ex in database   ",
														ex.getMessage());
												
											}
										} else if (result.equals("false")) {
											mProgressHUD.dismiss();
											errorMsg.setText("Invalid userId or password");
										} else if (result.equals("error2")) {
											mProgressHUD.dismiss();
											errorMsg.setText("Your account has been blocked");
										} else if (result.equals("error3")) {
											mProgressHUD.dismiss();
											errorMsg.setText("This is your last chance");

										}

									} catch (Exception ex) {
										// A reply that is not JSON, or lacks result,
										// companyMasterid or portfolioList on the success path,
										// lands here and is shown as a connection problem.
										mProgressHUD.dismiss();
										Log.d("ex   ", ex.getMessage());
										errorMsg.setText("Cannot connect to server");

									}
								}

								@Override
								public void onFailure(int statusCode,
										Throwable error, String content) {
									// HTTP failures only dismiss the HUD and log by status code;
									// errorMsg is left unchanged.
									mProgressHUD.dismiss();
									if (statusCode == 404) {
										Log.d("response  ","Requested resource not found");
									} else if (statusCode == 500) {
										Log.d("response  ","Something went wrong at server end");
									} else {
										Log.d("response  ","Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]");
									}
								}

							});

				}

				// This also closes the HUD on the validation-failure path, where no request is
				// sent.
				mProgressHUD.dismiss();
			} catch (Exception ex) {
				// Exceptions from JSON building, the entity or the client setup are only logged.
				Log.d("response  ", "Something went wrong at server end");

			}
			break;
		case R.id.button_skip:
			// Skip opens the menu with isSkip true without saving any login state, and this
			// activity is not finished, so back returns to it.
			Intent in=new Intent(getApplicationContext(),MainMenuActivity.class);
			in.putExtra("isSkip", true);
			startActivity(in);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}

	/**
	 * Needs Userid set, because sendDeviceTokenToServer sends it; with no network only an alert is
	 * shown, while the login already saved in MyPrefs stays.
	 */
	public void navigatetoHomeActivity(final boolean isSkip) {
		boolean isInternetPresent = false;
		isInternetPresent = isOnline();
		if (isInternetPresent) {
			gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
			regid = getRegistrationId(MainActivity.this);
			// An empty id means none is cached or it was cached under another app version, so a
			// new one is requested off the main thread.
			if (regid.equals("")) {
				registerInBackground(isSkip);
			} else {
				System.out.println("Reg. Id : " + regid);
				sendDeviceTokenToServer(isSkip);
			}
		} else {
			showAlert("Network Not Found",
					"Check Your Network And Try Again!");
		}
	}
	
	/**
	 * Tells the server this user id is now logged in on the device with regid; here the user id is
	 * sent as typed, not passed through Encryption.encrypt as in the Login request.
	 */
	public void sendDeviceTokenToServer(final boolean isSkip){
		try {

			AsyncHttpClient client = new AsyncHttpClient();

			client.addHeader("Authorization",
					Autherization.getAuth(context));
			System.out.println("UserId===" + Userid);
			System.out.println("DeviceId===" + regid);
			System.out.println("type===login");

			JSONObject loginRequest = new JSONObject();
			loginRequest.put("userid", Userid);
			loginRequest.put("deviceid", regid);
			loginRequest.put("type", "login");
			StringEntity entity = new StringEntity(loginRequest.toString());
			entity.setContentType("application/json");
			client.post(getBaseContext(), "https://tradeportal.example/webresources/UserLoginStatus", entity, "application/json",
					new HeldResponseHandler() {

						@Override
						public void onSuccess(String response) {
							try {
								JSONObject obj = new JSONObject(response);
								Log.d("response   ", response);
								String result = obj.getString("result");
								Log.d("result   ", result);
								// Only an exact "OK" result opens the menu; finish() removes this
								// screen from the back stack, and any other result shows an alert.
								if (result.equals("OK")) {
									Intent in = new Intent(
											getApplicationContext(),
											MainMenuActivity.class);
									in.putExtra("isSkip", isSkip);
									startActivity(in);
									finish();
									overridePendingTransition(
											R.anim.slide_in_right,
											R.anim.slide_out_left);

								} else {
									showAlert("Alert",
											"Login failed, Please try again!");
								}

							} catch (Exception ex) {
								Log.d("ex   ", ex.getMessage());
								// Parse failures show the connection message in the login screen's
								// error field.
								errorMsg.setText("Cannot connect to server");

							}

						}

						@Override
						public void onFailure(int statusCode, Throwable error,
								String content) {
							// Failures are logged only; no alert is shown and the screen stays
							// open.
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
	}
	

	/**
	 * The context argument only supplies the package for getAppVersion; the id itself is read from
	 * pref.
	 */
	private String getRegistrationId(Context context) {
		final SharedPreferences prefs = pref;
		String datatoken = prefs.getString(PROPERTY_REG_ID, "");
		// Example: an id saved under version code 3 while the app now reports 4 yields "", which
		// forces a new registration; a missing version reads as Integer.MIN_VALUE, which no real
		// version code equals.
		if (datatoken.equals("")) {
			Log.i(TAG, "Registration not found.");
			return "";
		}
		// Treat the stored ID as missing if the app version changed.
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION,
				Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion) {
			Log.i(TAG, "App version changed.");
			return "";
		}
		return datatoken;
	}

	/**
	 * @return Application's version code from the {@code PackageManager}.
	 */
	private static int getAppVersion(Context context) {
		// The checked exception is rethrown unchecked, so callers need no handler.
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * Registration blocks on the network, so it runs in doInBackground; onPostExecute then
	 * continues on the main thread.
	 */
	private void registerInBackground(final boolean isSkip) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String msg = "";
				try {
					if (gcm == null) {
						gcm = GoogleCloudMessaging
								.getInstance(getApplicationContext());
					}
					// On success regid is set and cached with the current version code before
					// returning.
					regid = gcm.register("YOUR_GCM_SENDER_ID");
					msg = "Device registered, registration ID=" + regid;
					storeRegistrationId(getApplicationContext(), regid);
				} catch (IOException ex) {
					// On IOException regid keeps the "" that navigatetoHomeActivity assigned from
					// the cache check, so onPostExecute sends nothing.
					msg = "Error :" + ex.getMessage();
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {
				// The msg result is only built, never used; the decision rests on regid alone.
				if (!regid.equals("")) {
					System.out.println("Reg. Id1 : " + regid);
					sendDeviceTokenToServer(isSkip);
				}
			}

		}.execute(null, null, null);
	}

	/**
	 * Stores the id and version together, so getRegistrationId can drop the id after an app
	 * update.
	 */
	private void storeRegistrationId(Context context, String datatoken) {
		final SharedPreferences prefs = pref;
		int appVersion = getAppVersion(context);
		Log.i(TAG, "Saving regId on app version " + appVersion);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_REG_ID, datatoken);
		editor.putInt(PROPERTY_APP_VERSION, appVersion);
		editor.commit();
	}

	/**
	 * Builds a dialog whose single Ok button only dismisses it.
	 */
	public void showAlert(String title, String msg) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(title);
		alert.setMessage(msg);
		alert.setNegativeButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						dialog.dismiss();
					}
				});
		alert.create();
		alert.show();
	}

	/**
	 * getActiveNetworkInfo returns null when no network is active; otherwise all three state
	 * checks must pass, so a network that is still connecting counts as offline.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo == null
				|| !netInfo.isConnectedOrConnecting()
				|| !netInfo.isAvailable()
				|| !netInfo.isConnected()) {
			return false;
		}
		return true;
	}

	public void enableStrictMode() {
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
	}

	@Override
	protected void onResume() {
		// Reading MyPrefs here sets sharedpreferences for the login handler and, if both keys
		// exist, jumps straight to the menu with isSkip false and finishes this screen.
		sharedpreferences = getSharedPreferences(MyPREFERENCES,
				Context.MODE_PRIVATE);
        if (sharedpreferences.contains(name)
				&& sharedpreferences.contains(passk)) {
			Intent in = new Intent(getApplicationContext(),
					MainMenuActivity.class);
			in.putExtra("isSkip", false);
			startActivity(in);
			finish();
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
		}
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes the activity; this override adds the reverse slide
		// animation.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

	}
}
