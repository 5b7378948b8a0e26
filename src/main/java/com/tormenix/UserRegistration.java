/*
 * Collects a sign-up form, checks it, encrypts each field and posts the result as JSON to a
 * registration web service; an "OK" reply opens RegistrationConfirmation with the server's
 * creation date. onCreate wires the views, asks for READ_PHONE_STATE and reads the Android ID.
 * onClick validates the form, builds the request and sends it, and the asynchronous callbacks
 * close the progress indicator and then navigate or report. onResume checks shared preferences and
 * goes straight to MainActivity when a stored name and password key are both present. The
 * permission result only shows or hides an error label and never blocks sending.
 */
package com.tormenix;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormenix.custom.views.ProgressHUD;
import com.common.Autherization;
import com.common.URLSetting;
import com.database.UserRegistrationDataSource;
import com.loopj.android.http.AsyncHttpClient;
import com.tormenix.webservices.HeldResponseHandler;

import org.apache.commons.validator.routines.EmailValidator;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import rest.client.Encryption;

public class UserRegistration extends AppCompatActivity implements View.OnClickListener {

    EditText firstname, lastname, companyname, mobile, email, creationdate, registrationid;
    TextView firstnameerror, lastnameerror, companynameerror, mobileerror, emailerror, errorMsg, errorpermission;
    Button submit;
    /**
     * The capitalised strings hold the encrypted form values, filled just before sending, while
     * deviceid holds the raw Android ID read in onCreate and again on each submit.
     */
    String Firstname, Lastname, Companyname, Mobile, Email, Deviceid, Userid, Password,deviceid;
    SharedPreferences sharedpreferences;
    /**
     * Preferences file and keys that onResume reads; only name and passk are checked there.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String name = "nameKey";
    public static final String passk = "passwordKey";
    public static final String compmasterid = "compmasterid";
    Context context;
    private UserRegistrationDataSource datasource;
    /**
     * Shown at the start of each submit and dismissed in each response callback and error branch.
     */
    ProgressHUD mProgressHUD;
    TelephonyManager telephonyManager;
    private URLSetting urlSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // permitAll lets this thread do disk and network work without StrictMode penalties, and it
        // runs first so the policy is in place before any later work.
        enableStrictMode();
        // Kept so that onClick can build the Authorization header from it.
        context = getBaseContext();
        datasource = new UserRegistrationDataSource(this);
        setContentView(R.layout.userregistration);
        firstname = (EditText) findViewById(R.id.firstname);
        lastname = (EditText) findViewById(R.id.lastname);
        companyname = (EditText) findViewById(R.id.companyname);
        mobile = (EditText) findViewById(R.id.mobile);
        email = (EditText) findViewById(R.id.email);
        firstnameerror = (TextView) findViewById(R.id.firstnameerror);
        lastnameerror = (TextView) findViewById(R.id.lastnameerror);
        companynameerror = (TextView) findViewById(R.id.companynameerror);
        mobileerror = (TextView) findViewById(R.id.mobileerror);
        emailerror = (TextView) findViewById(R.id.emailerror);
        errorpermission=(TextView) findViewById(R.id.errorpermission);

        // The request is asynchronous, so onCreate goes on at once; request code 1 is the case
        // handled in onRequestPermissionsResult.
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        }
        try {

            // If a SecurityException is thrown, deviceid stays null until a submit reads it again.
            deviceid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);


        } catch (SecurityException e) {

        }
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permission[], int[] grantResult) {
        // Only request code 1 is handled, and an empty grant array, as from a cancelled request,
        // counts as denied and shows the label.
        switch (requestCode) {
            case 1:
                if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
                    errorpermission.setVisibility(View.GONE);

                } else {
                    {
                        errorpermission.setVisibility(View.VISIBLE);
                    }

                }

                break;

        }
    }

    /**
     * Cancel is given a null listener, so it only closes the dialog.
     */
    private void showMessageOKCancel(String message,
                                     DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(UserRegistration.this)
                .setMessage(message).setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null).create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // Clears the labels from the last attempt so that only this attempt's errors show.
                firstnameerror.setText("");
                lastnameerror.setText("");
                companynameerror.setText("");
                mobileerror.setText("");
                emailerror.setText("");

                // Asks again on each submit while the permission is missing, but sending goes
                // ahead either way.
                if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                }
                try {

                    // On a SecurityException a toast shows the message and deviceid keeps its
                    // earlier value.
                    deviceid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                } catch (SecurityException e) {

                    Toast.makeText(UserRegistration.this, e.getMessage(), Toast.LENGTH_LONG).show();

                }
                try {
                    // The indicator is up before validation, so each branch below must dismiss it.
                    mProgressHUD =
                            ProgressHUD.show(UserRegistration.this, "Loading", true, true);
                    // Each check runs even after one has failed, so all field errors appear
                    // together. For example, an empty first name plus "abc" as the email fills
                    // both labels, sets proceed to 0 and sends nothing.
                    int proceed = 1;


                    if (firstname.getText().toString().equals("")) {
                        firstnameerror.setText("Please enter your First Name.");
                        proceed = 0;
                    }

                    if (lastname.getText().toString().equals("")) {
                        lastnameerror.setText("Please enter your Last Name.");
                        proceed = 0;
                    }
                    if (companyname.getText().toString().equals("")) {
                        companynameerror.setText("Please enter your Company Name.");
                        proceed = 0;
                    }
                    if (mobile.getText().toString().equals("")) {
                        mobileerror.setText("Please enter your Mobile Number.");
                        proceed = 0;
                    }

                    if (email.getText().toString().equals("")) {
                        emailerror.setText("Please enter your Email Address.");
                        proceed = 0;
                    }
                    EmailValidator validator = EmailValidator.getInstance();
                    // The format check is skipped for an empty email, so that case keeps the
                    // "enter your Email" message.
                    if (!email.getText().toString().equals("")) {
                        if (!validator.isValid(email.getText().toString())) {
                            emailerror.setText("Please enter a valid Email address.");

                            proceed = 0;
                        }
                    }
                    if (proceed == 1) {
                        // Each value is encrypted on its own with the same key string, and only
                        // these encrypted strings go into the JSON body.
                        Firstname = Encryption.encrypt(firstname.getText().toString(), "YOUR_16_CHAR_KEY");
                        Lastname = Encryption.encrypt(lastname.getText().toString(), "YOUR_16_CHAR_KEY");
                        Companyname = Encryption.encrypt(companyname.getText().toString(), "YOUR_16_CHAR_KEY");
                        Mobile = Encryption.encrypt(mobile.getText().toString(), "YOUR_16_CHAR_KEY");
                        Email = Encryption.encrypt(email.getText().toString(), "YOUR_16_CHAR_KEY");
                        Deviceid = Encryption.encrypt(deviceid, "YOUR_16_CHAR_KEY");
                        AsyncHttpClient mRestClient = new AsyncHttpClient();

                        // The header value comes from Autherization.getAuth using the context
                        // stored in onCreate.
                        mRestClient.addHeader("Authorization", Autherization.getAuth(context));

                        JSONObject jsonParams = new JSONObject();
                        jsonParams.put("firstname", Firstname);
                        jsonParams.put("lastname", Lastname);
                        jsonParams.put("companyname", Companyname);
                        jsonParams.put("mobile", Mobile);
                        jsonParams.put("email", Email);
                        jsonParams.put("deviceid", Deviceid);


                        // Carries the JSON text, and the same content type is passed to post as
                        // well.
                        StringEntity entity = new StringEntity(jsonParams.toString());
                        entity.setContentType("application/json");

                        // 60 * 1000 = 60000 ms.
                        mRestClient.setTimeout(60 * 1000);
                        // post returns at once and onClick ends with the indicator showing; one of
                        // the callbacks below runs when the request completes.
                        mRestClient.post(getBaseContext(), "https://api.example/webresources/UserRegistration", entity, "application/json", new HeldResponseHandler() {
                            public void onSuccess(String response) {
                                try {
                                    String result, creationdate, id;
                                    // getString throws if "result", "id" or "creationdate" is
                                    // missing, which sends control to the catch, where the
                                    // indicator is dismissed and the error is only logged.
                                    JSONObject jr = new JSONObject(response);
                                    result = jr.getString("result");
                                    id = jr.getString("id");
                                    creationdate = jr.getString("creationdate");

                                    // The match is exact and case-sensitive, so "ok" counts as a
                                    // refusal.
                                    if (result.equals("OK") && id != null) {
                                        mProgressHUD.dismiss();
                                        // navigatetoOTPActivity finishes this screen, so the form
                                        // is gone after a successful sign-up.
                                        navigatetoOTPActivity(creationdate);

                                    } else {
                                        // The server refused the sign-up, so the form stays to be sent again
                                        mProgressHUD.dismiss();
                                        Toast.makeText(UserRegistration.this, "Registration failed, Please try again!",
                                                Toast.LENGTH_LONG).show();
                                    }

                                } catch (Exception ex) {
                                    mProgressHUD.dismiss();
                                    Log.d("ex in database   ", ex.getMessage());
                                }


                            }


                            @Override
                            public void onFailure(int statusCode, Throwable error, String content) {
                                mProgressHUD.dismiss();
                                // When Http response code is '404'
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

                    } else {
                        // Nothing is sent, so the loading indicator must not stay up
                        mProgressHUD.dismiss();
                    }

                } catch (Exception e) {
                    // Catches failures in validation, encryption, JSON building or entity creation
                    // before any request is sent, then shows the exception message with "message"
                    // appended.
                    mProgressHUD.dismiss();
                    Log.d("response  ", "Something went wrong at server end");
                    Toast.makeText(UserRegistration.this, e.getMessage() + "message",
                            Toast.LENGTH_LONG).show();
                }

                break;
        }
    }

    /**
     * finish takes this screen off the back stack so Back does not return to the form, and the
     * transition override sets the slide animation for this change.
     */
    public void navigatetoLoginActivity() {
        Intent loginIntent = new Intent(getApplicationContext(),
                MainActivity.class);
        startActivity(loginIntent);
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * The confirmation screen gets the server's creation date under the extra key "creationdate".
     */
    public void navigatetoOTPActivity(String creationdate) {
        Intent OTPIntent = new Intent(getApplicationContext(),
                RegistrationConfirmation.class);
        OTPIntent.putExtra("creationdate", creationdate);

        startActivity(OTPIntent);
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void enableStrictMode() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    @Override
    protected void onResume() {

        // This runs on every resume, including just after onCreate, so a user with stored
        // credentials never stays on the form. Both keys must be present; one alone keeps the
        // form.
        sharedpreferences = getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        if ((sharedpreferences.contains(name)) && (sharedpreferences.contains(passk))) {
            navigatetoLoginActivity();
        }
        super.onResume();
    }
}
