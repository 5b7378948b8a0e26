/*
 * Shows a paged list of news items from a JSON web service. onCreate calls initControl(0), which
 * posts an offset and a fixed page size of 20. A successful response is parsed into newsList, and
 * displaydata then appends each item to newsRows as a four-key map and rebuilds the
 * NewsDataAdapter. displaydata also installs a scroll listener that calls initControl again, with
 * the current row count as the offset, once scrolling stops on the last row. A ProgressHUD is
 * shown before each post and dismissed on success, failure or exception.
 */
package com.tormenix;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormenix.custom.views.ProgressHUD;
import com.common.Autherization;
import com.loopj.android.http.AsyncHttpClient;
import com.tormenix.webservices.HeldResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class News extends Activity {
	/**
	 * Rows from every page build up here and are never cleared, so each new page is appended after
	 * the earlier ones.
	 */
	final ArrayList<HashMap<String, String>> newsRows = new ArrayList<HashMap<String, String>>();
	/**
	 * Holds only the most recent page; each response replaces it.
	 */
	JSONArray newsList = null;
	static final String KEY_SONG = "song";
	private String fromdate1, todate1;

	public static final String KEY_TITLE = "title";
	public static final String KEY_SUBJECT = "subject";
	public static final String KEY_CREATIONDATE = "creationdate";
	public static final String KEY_SOURCEPATH = "sourcepath";
	ProgressHUD mProgressHUD;

	public static final String name = "nameKey";
	public static final String passk = "passwordKey";
	public static final String MyPREFERENCES = "MyPrefs";

	private String portfolioid;
	ListView list;
	Context context;
	TextView more;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news);

		context = getBaseContext();

		imageBack=(ImageView) findViewById(R.id.imageBack);
		imageBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				News.this.finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});

		// Offset 0 requests the first page.
		initControl(0);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		News.this.finish();
		// This uses the same slide-out transition as the back image, so both ways of leaving look
		// alike.
		overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}

	/**
	 * size is the offset of the first item to fetch. For example, after a first page of 20 rows
	 * the scroll listener calls initControl(20), and the body becomes {"count":"20","limit":"20"}.
	 */
	private void initControl(int size) {
		try {
			AsyncHttpClient client = new AsyncHttpClient();
			String autherization = Autherization.getAuth(context);
			client.addHeader("Authorization", autherization);
			final JSONObject jsonParams = new JSONObject();

			jsonParams.put("count", String.valueOf(size));
			jsonParams.put("limit", "20");


			StringEntity entity = new StringEntity(jsonParams.toString());
			entity.setContentType("application/json");
			// The HUD is shown before the post so that every callback below has one to dismiss.
			mProgressHUD = ProgressHUD.show(News.this, "Loading", true, true);

			client.post(getBaseContext(),
					"https://exchange.example/webresources/NewsList",
					entity, "application/json", new HeldResponseHandler() {
						@Override
						public void onSuccess(String response) {

							try {

								System.out.println("Responce==" + response);
								// The body must be a JSON array, or the parse throws and the catch
								// only hides the HUD. An empty array adds no rows and leaves the
								// list as it was.
								newsList = new JSONArray(response);
								if (newsList.length() == 0) {
									mProgressHUD.dismiss();
								} else {
									displaydata();
									mProgressHUD.dismiss();
								}

							} catch (Exception e) {
								mProgressHUD.dismiss();
								Log.d("ex   ", e.getMessage());
							}
						}

						// When the response returned by REST has Http response
						// code
						// other than '200'
						@Override
						public void onFailure(int statusCode, Throwable error,
											   String content) {
							// Hide Progress Dialog
							mProgressHUD.dismiss();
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
			mProgressHUD.dismiss();
			Log.d("response  ", "Something went wrong at server end");
		}
	}


NewsDataAdapter adapter;

	public void displaydata() {


		// Each item must contain all four keys. The first item that lacks one ends the loop: rows
		// before it are kept and the rest of the page is dropped.
		int len = newsList.length();

		for (int i = 0; i < len; i++) {
			try {
				JSONObject item = (JSONObject) newsList.get(i);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(KEY_TITLE, item.getString(KEY_TITLE));
				map.put(KEY_SUBJECT, item.getString(KEY_SUBJECT));
				map.put(KEY_CREATIONDATE, item.getString(KEY_CREATIONDATE));
				map.put(KEY_SOURCEPATH, item.getString(KEY_SOURCEPATH));


				newsRows.add(map);

			} catch (JSONException e) {

				break;
			}

		}
list = (ListView) findViewById(R.id.list);
		// The last visible position is read before the adapter is replaced and restored after, so
		// appending a page does not jump the list back to row 0.
		int currentPosition = list.getLastVisiblePosition();

		adapter = new NewsDataAdapter(this, newsRows);
		list.setAdapter(adapter);

		list.setSelectionFromTop(currentPosition, 0);
		// The listener is set again on every page, replacing the one before.
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				int count = list.getCount();

				// Load the next page once scrolling stops at the end of the list
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
					// count - 1 is the last row's index. With 40 rows, stopping while row 39 is
					// visible requests offset 40. If the server returns an empty page, every later
					// stop at the end sends the same request again.
					if (list.getLastVisiblePosition() >= count - 1) {
						System.out.println("count " + count);
						initControl(count);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {

			}
		});
	}
	private TextView mobileNo, phoneNo, companyho;
	private TextView companyName, compAddress, zipCode;
	ImageView imageBack;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

		}
	}


	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		if (newsList != null) {
			// Only the latest page is saved, as a JSON string, not the accumulated newsRows.
			savedInstanceState.putSerializable("newsList",newsList.toString());
		}
	}

}
