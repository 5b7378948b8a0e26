/*
 * Decides what runs at launch from the "isFirst" flag in the "ptcdata" preferences. While that
 * flag is false, the activity checks the network and gets a GCM registration id, either cached or
 * newly registered in the background. It then posts the id with type "install" to the
 * UserLoginStatus endpoint. Only a reply whose result is "OK" sets "isFirst" and opens Main after
 * SPLASH_DISPLAY_LENGTH. Any other result starts a 30-second timer that repeats the lookup and
 * post, and that timer is cancelled on success or in onDestroy. Once "isFirst" is true, later
 * launches just wait the same delay and open Main.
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
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.common.Autherization;
import com.common.Common_Class;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.loopj.android.http.AsyncHttpClient;
import com.tormenix.webservices.HeldResponseHandler;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class SplashScreen extends Activity {

    /**
     * Preference key for the stored registration id. It is public, so other code can read the id
     * under the same key.
     */
    public static final String PROPERTY_REG_ID = "registration_id_token";
    /**
     * Preference key for the versionCode saved with the id; getRegistrationId compares it with the
     * running app's versionCode.
     */
    private static final String PROPERTY_APP_VERSION = "appVersion";
    /**
     * The delay in milliseconds before Main opens, used both on returning launches and after an
     * "OK" reply.
     */
    private final int SPLASH_DISPLAY_LENGTH = 5000;
    String TAG = "RegistrationActivity";
    GoogleCloudMessaging gcm;
    /**
     * Shared by getRegistrationId, registerInBackground and sendDeviceTokenToServer. The
     * background task writes it on a worker thread, and onPostExecute then reads it on the main
     * thread.
     */
    String regid;
    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Non-null while a retry loop is running. The non-OK branch checks it so that only one loop
     * runs at a time.
     */
    Timer timerMsg;
    Common_Class common_class = new Common_Class();

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.splashscreen);

        pref = getSharedPreferences("ptcdata", Context.MODE_PRIVATE);
        editor = pref.edit();
        // This is the context that sendDeviceTokenToServer hands to Autherization.getAuth to build
        // the Authorization header.
        context = getBaseContext();

        // "isFirst" is written only after an "OK" reply, so each launch repeats the registration
        // until the server has accepted it once. When offline, only the alert is shown, and this
        // path never opens Main.
        if (!pref.getBoolean("isFirst", false)) {
            if (isOnline()) {
                gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
                regid = getRegistrationId(this);
                // An empty id means nothing is stored or the stored id belongs to another app
                // version. Registration then runs first and posts the token itself when it
                // completes.
                if (regid.equals("")) {
                    registerInBackground();
                } else {
                    System.out.println("Reg. Id : " + regid);
                    sendDeviceTokenToServer();
                }
            } else {
                showAlert("Network Not Found", "Check Your Network And Try Again!");
            }
        } else {
            // On a returning launch there is no network check or server call, just the timed
            // handoff to Main.
            new Handler().postDelayed(new Runnable() {

                /*
                 * Showing splash screen with a timer. This will be useful when you
                 * want to show case your app logo / company
                 */

                @Override
                public void run() {
                    // This method will be executed once the timer is over
                    // Start your app main activity
                    Intent i = new Intent(SplashScreen.this, Main.class);
                    startActivity(i);

                    // close this activity
                    finish();
                }
            }, SPLASH_DISPLAY_LENGTH);
        }
    }

    /**
     * Runs the same network check, id lookup and then registration or post as the first-run branch
     * of onCreate, without looking at "isFirst".
     */
    public void navigatetoHomeActivity() {
        if (isOnline()) {
            gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
            regid = getRegistrationId(this);
            if (regid.equals("")) {
                registerInBackground();
            } else {
                System.out.println("Reg. Id : " + regid);
                sendDeviceTokenToServer();
            }
        } else {
            showAlert("Network Not Found", "Check Your Network And Try Again!");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops retry ticks from posting after the activity is destroyed.
        if (timerMsg != null) {
            timerMsg.cancel();
        }
    }

    /**
     * Posts the current regid as JSON, with an Authorization header. The reply is handled
     * asynchronously by the handler below. HTTP failures reach onFailure and are only logged, so
     * they do not start the retry timer.
     */
    public void sendDeviceTokenToServer() {
        try {
            AsyncHttpClient client = new AsyncHttpClient();

            System.out.println("context===" + context);
            String auth = Autherization.getAuth(context);
            client.addHeader("Authorization", auth);

            System.out.println("DeviceId===" + regid);
            System.out.println("type===install");

            // The request body carries deviceid = regid and type = "install", with userid sent
            // empty.
            JSONObject obj = new JSONObject();

            //create a json object
            obj.put("userid", "");
            obj.put("deviceid", regid);
            obj.put("type", "install");

            // Building the entity can throw, and so can the JSON puts above. The outer catch then
            // logs the error and shows a toast, and no request is sent.
            StringEntity se = new StringEntity(obj.toString());
            se.setContentType("application/json");

            client.post(getBaseContext(), "https://api.example/webresources/" + "UserLoginStatus", se, "application/json", new HeldResponseHandler() {

                @Override
                public void onSuccess(String response) {
                    try {
                        // A missing "result" key makes getString throw. That is caught at the end
                        // of this method, so neither navigation nor a retry happens.
                        JSONObject jObject = new JSONObject(response);

                        Log.d("response   ", response);

                        String result = jObject.getString("result");

                        Log.d("result   ", result);

                        // Only the exact string "OK" counts as success. Any other result starts
                        // the retry timer if it is not running yet.
                        if (result.equals("OK")) {
                            if (timerMsg != null) {
                                timerMsg.cancel();
                                timerMsg = null;
                            }

                            // commit writes synchronously, so the flag is already stored before
                            // the delayed handoff to Main runs.
                            editor.putBoolean("isFirst", true);
                            editor.commit();

                            // A retry's reply arrives on a thread without a Looper, so Main is
                            // opened from the main thread's.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                /*
                                 * Showing splash screen with a timer. This will be useful when you
                                 * want to show case your app logo / company
                                 */

                                @Override
                                public void run() {
                                    // This method will be executed once the timer is over
                                    // Start your app main activity
                                    Intent i = new Intent(SplashScreen.this, Main.class);
                                    startActivity(i);

                                    // close this activity
                                    finish();
                                }
                            }, SPLASH_DISPLAY_LENGTH);
                        } else {

                            Log.d("else result   ", result);

                            // Retry registration every 30 seconds until the server accepts it;
                            // a retry's own refusal leaves the running timer to go on.
                            if (timerMsg != null) {
                                return;
                            }
                            // For example, if the first reply is refused at t=0, this timer runs
                            // the task immediately (delay 0) and then every 30000 ms. Each tick
                            // posts again. When one tick's reply is "OK", that branch cancels the
                            // timer and sets it to null.
                            timerMsg = new Timer();

                            timerMsg.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // An offline tick does nothing, and the timer keeps ticking
                                    // until a later tick finds the network.
                                    if (isOnline()) {
                                        gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
                                        regid = getRegistrationId(SplashScreen.this);

                                        Log.d("else regid   ", regid);
                                        Log.d("else gcm   ", "" + gcm);

                                        if (regid.equals("")) {
                                            registerInBackground();
                                        } else {
                                            System.out.println("Reg. Id : " + regid);
                                            sendDeviceTokenToServer();
                                        }
                                    }
                                }
                            }, 0, 30000);

                        }
                    } catch (Exception ex) {
                        // Parse errors end up here and are only logged.
                        Log.d("ex   ", ex.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Throwable error, String content) {
                    // The three branches differ only in their log text. None of them retries or
                    // navigates.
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

        } catch (Exception e) {
            Log.d("response  ", "Something went wrong at server end");
            Toast.makeText(SplashScreen.this, e.getMessage() + "message",
                    Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Returns the stored id only when it is non-empty and was saved under the current versionCode;
     * otherwise it returns "". For example, an id stored under version 3 gives "" once the app
     * reports 4, which forces a new registration. The context argument is used only to look up the
     * version.
     */
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = pref;
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.equals("")) {
            Log.i(TAG, "Registration not found.");
            return "";
        }

        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION,
                Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * Reads the versionCode of this app's own package. If the package lookup fails, the checked
     * exception is rethrown as a RuntimeException.
     */
    private static int getAppVersion(Context context) {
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
     * Runs the blocking gcm.register call off the main thread, and stores the id with the current
     * versionCode when it succeeds. onPostExecute then posts the token on the main thread. On
     * IOException, regid keeps the "" it had in every caller, so nothing is posted.
     */
    private void registerInBackground() {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPostExecute(String result) {
                if (!regid.equals("")) {
                    System.out.println("Reg. Id1 : " + regid);
                    sendDeviceTokenToServer();
                }
            }

            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    // Callers normally set gcm beforehand; this only covers the case where it is
                    // still null.
                    if (gcm == null) {
                        gcm = com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(getApplicationContext());
                    }
                    regid = gcm.register("YOUR_GCM_SENDER_ID");

                    msg = "Device registered, registration ID=" + regid;
                    // Store the registration ID in pref so we can send it to app server
                    storeRegistrationId(getApplicationContext(), regid);

                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }

        }.execute(null, null, null);
    }

    /**
     * Saves the id together with the current versionCode, so a later getRegistrationId can detect
     * an app update. The local editor is a fresh one and shadows the field of the same name.
     */
    private void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = pref;
        int appVersion = getAppVersion(context);
        Log.i(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.commit();
    }

    /**
     * Shows a single "Ok" button that only dismisses the dialog and starts no retry.
     */
    public void showAlert(String Title, String msg) {
        // Alert

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(Title);
        alert.setMessage(msg);
        alert.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        alert.create();
        alert.show();
    }

    /**
     * Returns false when there is no active network. Otherwise the network must report
     * connecting-or-connected, available and connected all at once.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting() && netInfo.isAvailable()
                && netInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }
}
