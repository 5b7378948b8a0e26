/*
 * Checks the market snapshot screens opened from MainMenuActivity's menu (all India, regional,
 * state, landed cost) and the WebServiceHandler that fetches their data. shown returns the view of
 * whichever fragment currently sits in menu_container, so each test taps an entry and then reads
 * that view. The lists fill asynchronously, which is why the tests wait on their row counts. call
 * runs one handler request with a listener that records each outcome and whether it arrived on the
 * main thread.
 */
package com.tormenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.tormenix.custom.views.DatePickerDialog;
import com.tormenix.webservices.WebServiceHandler;

public class MarketTest extends AppTestCase {

	private static View shown(MainMenuActivity menu) {
		// Looked up again on every call because tapping a menu entry replaces the fragment in this
		// container.
		return menu.getSupportFragmentManager().findFragmentById(R.id.menu_container).getView();
	}

	@Test
	public void allIndiaShowsBothExchangesAndRefusesAFromDateAfterTheToDate() throws Exception {
		MainMenuActivity menu = menu(true);
		ListView entries = (ListView) menu.findViewById(R.id.menu_list);
		// The menu opened with menu(true) must list neither Profile nor Invoices.
		for (int i = 0; i < entries.getCount(); i++) {
			assertTrue(!"Profile".equals(entries.getItemAtPosition(i)) && !"Invoices".equals(entries.getItemAtPosition(i)));
		}
		tap(menu, "All India Snapshot");
		final ListView list = (ListView) shown(menu).findViewById(R.id.listView1);
		waitUntil(() -> list.getCount() == 4);
		// Row 3 of the four is built through the adapter directly, so it can be read even when it
		// is not on screen.
		View row = list.getAdapter().getView(3, null, list);
		assertEquals("Cleared Volume", text(row, R.id.textPriceType));
		assertTrue(Double.parseDouble(text(row, R.id.textPXILvalue)) > 0);

		shown(menu).findViewById(R.id.calFrom).performClick();
		// Setting the year one past the current year puts the From date after the To date, which
		// the screen must reject.
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		((NumberPicker) dialog.getDatePicker().findViewById(R.id.year)).setValue(Calendar.getInstance().get(Calendar.YEAR) + 1);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the queued work so the toast text can be read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(" Select a lower From Date", ShadowToast.getTextOfLatestToast());
		// The list still holds its four rows, so the rejected date did not change what is shown.
		assertEquals(4, list.getCount());
	}

	@Test
	public void allIndiaAsksForTheFilterTypeAndDailyComesBackToToday() throws Exception {
		MainMenuActivity menu = menu(true);
		tap(menu, "All India Snapshot");
		final View screen = shown(menu);
		final ListView list = (ListView) screen.findViewById(R.id.listView1);
		waitUntil(() -> list.getCount() == 4);
		String today = text(screen, R.id.dateFrom);
		// Row 1's IEX value in the daily view, kept to compare with the weekly view.
		double dayMax = Double.parseDouble(text(list.getAdapter().getView(1, null, list), R.id.textIEXvalue));
		// A week's prices are its days' averages, so its highest lies below a day's highest hour.
		screen.findViewById(R.id.btn_weekly).performClick();
		waitUntil(() -> list.getCount() == 4);
		assertTrue(Double.parseDouble(text(list.getAdapter().getView(1, null, list), R.id.textIEXvalue)) < dayMax);

		screen.findViewById(R.id.btn_yearly).performClick();
		waitUntil(() -> list.getCount() == 4);
		screen.findViewById(R.id.btn_daily).performClick();
		// Switching back to daily resets both dates to the one shown when the screen first opened.
		assertEquals(today, text(screen, R.id.dateFrom));
		assertEquals(today, text(screen, R.id.dateTo));
		waitUntil(() -> list.getCount() == 4);
	}

	@Test
	public void regionalShowsEachRegionsPricesOrVolumes() throws Exception {
		MainMenuActivity menu = menu(true);
		tap(menu, "Regional Snapshot");
		final ListView list = (ListView) shown(menu).findViewById(R.id.listView1);
		waitUntil(() -> list.getCount() == 5);
		assertEquals("Rs/KWh", text(list.getAdapter().getView(0, null, list), R.id.iex_unit));
		shown(menu).findViewById(R.id.btn_volume).performClick();
		// Both views have five rows, so the count alone cannot tell them apart; the unit changing
		// from Rs/KWh to Mwh shows that the volume data has loaded.
		waitUntil(() -> list.getCount() == 5 && "Mwh".equals(text(list.getAdapter().getView(0, null, list), R.id.iex_unit)));
		assertEquals("NR", text(list.getAdapter().getView(0, null, list), R.id.textRegion));
	}

	/** What the snapshots' web-service handler reported: "ok <reply>" or "failed", each with whether it came on the main thread. */
	private static List<String> call(Consumer<WebServiceHandler.WebServiceCallBackListener> request) throws Exception {
		// A copy-on-write list because the callbacks may run on a different thread from the one
		// that reads the list.
		final List<String> calls = new CopyOnWriteArrayList<String>();
		request.accept(new WebServiceHandler.WebServiceCallBackListener() {
			public void onRequestSuccess(String response, int responsecode) {
				// String.valueOf turns a null response into the text "null" instead of throwing.
				calls.add("ok " + String.valueOf(response).trim() + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main"));
			}

			public void onRequestFailed(String msg) {
				calls.add("failed" + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main"));
			}
		});
		waitUntil(() -> !calls.isEmpty());
		// After the first callback, the pause and looper idle give any second callback time to
		// arrive, so a duplicate report would show up in the returned list.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		return calls;
	}

	@Test
	public void theSnapshotsRequestHandlerSendsBodiesAndQueriesAsWritten() throws Exception {
		// The device id contains an equals sign and a non-ASCII letter, so any encoding of the
		// body that changed those characters would make the installed-devices check below fail.
		JSONObject withEquals = new JSONObject().put("userid", "").put("deviceid", "jeton-\u00e9=1").put("type", "install");
		assertEquals(Arrays.asList("ok {\"result\":\"OK\"}"), call(
				listener -> WebServiceHandler.getInstance(context()).init("UserLoginStatus", WebServiceHandler.RequestType.POST, withEquals, listener)));
		assertTrue(server.core.installedDevices.contains("jeton-\u00e9=1"));

		// The same request passed as an already serialised string must get the same reply.
		String raw = "{\"userid\":\"\",\"deviceid\":\"raw-token\",\"type\":\"install\"}";
		assertEquals(Arrays.asList("ok {\"result\":\"OK\"}"), call(
				listener -> WebServiceHandler.getInstance(context()).init("UserLoginStatus", WebServiceHandler.RequestType.POST, raw, listener)));

		WebServiceHandler query = WebServiceHandler.getInstance(context());
		call(listener -> query.init("News", WebServiceHandler.RequestType.GET, "count=0&limit=20", listener));
		// For GET the query string is joined to the base URL and service name with a question
		// mark, and base_url keeps the full result.
		assertEquals("https://api.example/webresources/News?count=0&limit=20", query.base_url);
	}

	@Test
	public void aFailedSnapshotRequestReachesItsListenerOnceAsAFailureOnTheMainThread() throws Exception {
		WebServiceHandler post = WebServiceHandler.getInstance(context());
		assertEquals(Arrays.asList("failed"), call(
				listener -> post.init("NoSuchReport", WebServiceHandler.RequestType.POST, new JSONObject(), listener)));

		WebServiceHandler get = WebServiceHandler.getInstance(context());
		// Pointing at port 1 on localhost makes the connection itself fail before any service can
		// answer.
		get.base_url = "https://localhost:1/webresources/";
		assertEquals(Arrays.asList("failed"), call(
				listener -> get.init("ExchangeMcpvReport", WebServiceHandler.RequestType.GET, "", listener)));

		WebServiceHandler multipart = WebServiceHandler.getInstance(context());
		// The multipart form with no fields and a null last argument must also be reported exactly
		// once, as a failure on the main thread.
		assertEquals(Arrays.asList("failed"), call(listener -> multipart.init("NoSuchReport", listener,
				WebServiceHandler.RequestType.MULTIPART, new HashMap<String, String>(), null)));
	}

	@Test
	public void stateShowsTheDetailListThenTheTrendChart() throws Exception {
		MainMenuActivity menu = menu(true);
		tap(menu, "State Snapshot");
		final View screen = shown(menu);
		final ListView list = (ListView) screen.findViewById(R.id.listView1);
		// The detail list has six rows and the state spinner five entries.
		waitUntil(() -> list.getCount() == 6);
		assertEquals(5, ((Spinner) screen.findViewById(R.id.spinnerStates)).getCount());
		assertEquals("Off Peak Price", text(list.getAdapter().getView(4, null, list), R.id.textPriceType));
		screen.findViewById(R.id.btn_trend).performClick();
		final android.view.ViewGroup chart = (android.view.ViewGroup) screen.findViewById(R.id.chartBox);
		// The chart is added as the single child of chartBox once the trend data arrives.
		waitUntil(() -> chart.getChildCount() == 1);
		assertFalse(screen.findViewById(android.R.id.empty).isShown());
		// The time-frame caption joins the two shown dates with " to ".
		assertEquals(text(screen, R.id.dateFrom) + " to " + text(screen, R.id.dateTo), text(screen, R.id.textTimeFrame));
	}

	@Test
	public void landedCostNeedsQuantityAndPriceThenShowsTheCost() throws Exception {
		tap(menu(true), "Landed Cost Calculator");
		final LandedCostCalculator screen = open(LandedCostCalculator.class, nextStarted());
		waitUntil(() -> ((Spinner) screen.findViewById(R.id.spinnerState)).getCount() == 5);
		EditText qty = (EditText) screen.findViewById(R.id.editQty);
		EditText price = (EditText) screen.findViewById(R.id.editExchange);
		screen.findViewById(R.id.buttonCalculate).performClick();
		// Calculate checks quantity before price and sets the error only on the first empty field.
		assertEquals("Enter Quantity", qty.getError().toString());
		qty.setText("10");
		screen.findViewById(R.id.buttonCalculate).performClick();
		assertEquals("Enter Exchange Price", price.getError().toString());
		price.setText("3.5");
		screen.findViewById(R.id.buttonCalculate).performClick();
		waitUntil(() -> text(screen.getWindow().getDecorView(), R.id.textLandCost).length() > 0);
		// The cost includes the charges listed below, so it is higher than the entered exchange
		// price; there must be five charge rows.
		assertEquals("7.05 Rs/KWh", text(screen.getWindow().getDecorView(), R.id.textLandCost));
		assertEquals(5, ((ListView) screen.findViewById(R.id.listCharges)).getCount());
	}
}
