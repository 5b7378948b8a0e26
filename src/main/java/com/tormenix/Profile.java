/*
 * Shows the signed-in company's profile. On create it reads compmasterid from the MyPrefs shared
 * preferences and posts it as userid in a JSON body, with an Authorization header, to the
 * UserProfile web service. On success it puts the company name, first e-mail and first mobile
 * number into the layout's text views. The back image and the back key both close the screen with
 * the same slide-out animation. Failures are only logged, so the views keep their layout text.
 */
package com.tormenix;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.Autherization;
import com.loopj.android.http.AsyncHttpClient;
import com.tormenix.webservices.HeldResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class Profile extends Activity {
	TextView textCompName, textUserName, textEmailAdd,
			textRegisteredName, textMobile;
	ImageView imageBack;
	public static final String MyPREFERENCES = "MyPrefs";
	SharedPreferences sharedpreferences;

	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_profile);
		textCompName = (TextView) findViewById(R.id.textCompName);

		textEmailAdd = (TextView) findViewById(R.id.textEmailAdd);
		textUserName = (TextView) findViewById(R.id.textUserName);
		textRegisteredName = (TextView) findViewById(R.id.textRegisteredName);

		textMobile = (TextView) findViewById(R.id.textMobile);

		// context must be set before initControl runs, because initControl passes it to
		// Autherization.getAuth when it builds the header.
		context = getBaseContext();
		initControl();
		imageBack = (ImageView) findViewById(R.id.imageBack);
		imageBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				// overridePendingTransition is called right after finish so that the slide
				// animation applies to this screen's exit.
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});//end of OnClickListener

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private void initControl() {
		// compid is null when compmasterid was never saved; JSONObject.put with a null value
		// removes the key, so the body is then sent without userid.
		sharedpreferences= getApplication().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		String compid= sharedpreferences.getString("compmasterid", null);
		try {

			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();

			client.addHeader("Authorization",
					Autherization.getAuth(context));

			final  JSONObject jsonParams = new JSONObject();
			jsonParams.put("userid", compid);
			StringEntity entity = new StringEntity(jsonParams.toString());
			entity.setContentType("application/json");

			client.setTimeout(60000); // Set timeout to 60 sec
			client.post(getBaseContext() ,"https://trading.example/webresources/UserProfile",entity,"application/json",
					new HeldResponseHandler() {

						@Override
						public void onSuccess(String response) {
							try {
								System.out.println("Responce==" + response);
								JSONObject js = new JSONObject(response);

								// Each getString throws JSONException when its key is absent, so
								// all of these keys must be present or the catch below runs and no
								// view is updated.
								String addre = js.getString("address");
								String comp = js.getString("companyname");
								String zip = js.getString("zipcode");
								String coHO = js.getString("companyHO");
								Log.d("companyHO", coHO);
								String jd = js.getString("joiningdate");

								// getString returns a nested array as its JSON text, so re-parsing
								// with new JSONArray accepts either a real array or a string
								// holding one.
								String MobileList=js.getString("mobileList");
								JSONArray mob = new JSONArray(MobileList);

								List<String> list = new ArrayList<String>();
								for (int i = 0; i < mob.length(); i++) {
									list.add(mob.getString(i));
								}
								String mobile = "";
								// After this loop mobile holds element 0; with an empty array the
								// loop never runs and the mobile view is set to an empty string.
								for (int i = 0; i < mob.length(); i++) {
									 mobile = (String) mob.get(0);
								}

								String EmailList=js.getString("emailList");
								JSONArray email = new JSONArray(EmailList);
								List<String> mailList = new ArrayList<String>();
								for (int i = 0; i < email.length(); i++) {
									mailList.add(email.getString(i));
								}

								String mail = "";
								for (int i = 0; i < email.length(); i++) {
									 mail = (String) email.get(0);
								}

								String PhoneList=js.getString("phoneList");
								
								JSONArray phone = new JSONArray(PhoneList);
								List<String> phoneList = new ArrayList<String>();
								for (int i = 0; i < phone.length(); i++) {
									phoneList.add(phone.getString(i));
								}
								String ph = "";
								for (int i = 0; i < phone.length(); i++) {
									 ph = (String) phone.get(0);
								}

								// Only the company name, first e-mail and first mobile reach the
								// screen; the user name and registered name views are cleared.
								textCompName.setText(comp);
								textEmailAdd.setText(mail);
								 textUserName.setText("");
								textRegisteredName.setText("");
								textMobile.setText(mobile);

							} catch (Exception e) {

								Log.d("ex   ", e.getMessage());
							}

						}

						// When the response returned by REST has Http
						// response code other than '200' such as '404',
						// '500' or '403' etc
						@Override
						public void onFailure(int statusCode, Throwable error,
								String content) {
							// When Http response code is '404'
							if (statusCode == 404) {
								Log.d("response  ",
										"Requested resource not found");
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
			// Reached only for errors while building the request, such as the encoding exception
			// StringEntity can throw; network and HTTP errors go to onFailure instead.
			Log.d("response  ", "Something went wrong at server end");
		}
	}

}
