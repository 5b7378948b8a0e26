/*
 * Drives the trading screens from the main menu: Trading, then the IEX exchange, then a DAM or TAM
 * profile, the portfolio list and the per-day trading list. From there it goes into the invoice,
 * trade, bid and energy schedule details, checking formatted amounts and which panels are visible.
 * The navigation helpers chain open and nextStarted, and each step opens the Intent that the
 * previous click started. login runs before every test and resets the static Constant filter
 * fields. The paging test pads the seeded server records with 105 days, then scrolls the lists and
 * counts shown dialogs to tell when a page loads.
 */
package com.tormenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fenmelin.ActionBarMain;
import com.fenmelin.FragMent1;
import com.tormenix.webservices.SelectTradingProfile;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class TradingTest extends AppTestCase {

	@Before
	public void login() {
		loggedIn("sunrise", "Sunrise@123", "CM1001");
		// Constant's filter fields are static and outlive a test; they are reset so each test
		// starts with no date range and every kind of entry shown.
		Constant.FROMDATE = "";
		Constant.TODATE = "";
		Constant.DAILY_TRADINGINFO = Constant.PAYMENTS = Constant.INVOICES = Constant.BUY = Constant.SALE = true;
	}

	/** Taps the main menu's entry with this label and returns the Intent it starts. */
	static Intent entry(String label) throws Exception {
		tap(menu(false), label);
		return nextStarted();
	}

	static void click(ListView list, int position) {
		// A null view is passed; performItemClick still calls the list's item listener with the
		// adapter's id for that row.
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
	}

	/** The text of a view in the list's row. */
	static String rowText(ListView list, int position, int id) {
		// Binds a fresh row through the adapter instead of reading on-screen children, so rows
		// outside the visible range can be checked too.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** Menu, Trading, IEX, then DAM or TAM: the Intent of the portfolio list. */
	private static Intent portfolios(int choice) throws Exception {
		Intent exchanges = entry("Trading");
		// The default of true makes a missing isCreateBid extra fail, so the menu entry must pass
		// false explicitly.
		assertFalse(exchanges.getBooleanExtra("isCreateBid", true));
		open(SelectTAMDAMExchange.class, exchanges).findViewById(R.id.checkiex).performClick();
		// choice is R.id.checkDam or R.id.checkTam; the profile screen starts the matching
		// portfolio list.
		open(SelectTradingProfile.class, nextStarted()).findViewById(choice).performClick();
		return nextStarted();
	}

	/** The Intent that a tap on this row of the IEX portfolio list (DAM or TAM) starts. */
	private static Intent portfolio(int choice, Class<? extends Activity> screen, int row) throws Exception {
		ListView list = open(screen, portfolios(choice)).findViewById(R.id.list);
		// The seeded data has two IEX portfolios: row 0 is the first, and row 1 is the second, the
		// one that hundredFiveDays pads.
		waitUntil(() -> list.getCount() == 2);
		click(list, row);
		return nextStarted();
	}

	/** The first IEX portfolio's DAM trading screen. */
	private static TradingActivity damTrading() throws Exception {
		return open(TradingActivity.class, portfolio(R.id.checkDam, PortfolioProfile.class, 0));
	}

	/** Lets the list come to rest with this row on screen, as a drag or fling ends. */
	static void scrollTo(ListView list, int position) throws Exception {
		// setSelection moves the list but reports no scroll state. So once the row is laid out in
		// view, the list's own scroll listener is read from the private AbsListView field and told
		// the scroll went idle, as it would be when a drag or fling ends. A screen that set no
		// scroll listener makes the call below throw NullPointerException.
		list.setSelection(position);
		waitUntil(() -> list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition());
		Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
		listener.setAccessible(true);
		((AbsListView.OnScrollListener) listener.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/**
	 * Adds to the stand-in's records one a day for 105 days of the second IEX portfolio, each a
	 * copy of the given fields, so that its list has pages of 50, 50 and 5 days; undone by the
	 * returned task.
	 */
	static Runnable hundredFiveDays(JSONArray records, String fields) throws Exception {
		int seeded = records.length();
		// 105 days make pages of 50, 50 and 5. Each record is a copy of the given JSON plus
		// portfolio, exchange and a delivery date one day later than the last, written in ISO form
		// by LocalDate.toString.
		for (int day = 0; day < 105; day++) {
			records.put(new JSONObject(fields).put("portfolioid", "N3PB0PTC0021").put("exchange", "IEX")
					.put("deliverydate", LocalDate.of(2025, 1, 1).plusDays(day).toString()));
		}
		return () -> {
			// Trims from the end back to the original length, so the seeded records stay and only
			// this call's additions go, provided nothing else was appended in between.
			while (records.length() > seeded) {
				records.remove(records.length() - 1);
			}
		};
	}

	/** Lets the list rest at this row and waits until the page that this loads shows these rows. */
	private static void loads(ListView days, int position, int rows) throws Exception {
		// A page load is recognised by a dialog shown after this count that has since closed,
		// together with the expected row count.
		int loads = ShadowDialog.getShownDialogs().size();
		scrollTo(days, position);
		waitUntil(() -> ShadowDialog.getShownDialogs().size() > loads && !ShadowDialog.getLatestDialog().isShowing()
				&& days.getCount() == rows);
	}

	/**
	 * Pages of 50, 50 and 5 days: resting at the end of a page shows the next one, resting higher
	 * up loads nothing, resting at the top steps back a page, and a return to the screen (from the
	 * filter, say) starts over at page 1.
	 */
	static void pagesOn(ActivityController<? extends Activity> screen) throws Exception {
		ListView days = screen.get().findViewById(R.id.listTradingProfile);
		waitUntil(() -> days.getCount() == 50);
		// The list holds one page at a time, so moving from page 1 to page 2 leaves the count at
		// 50.
		loads(days, 49, 50);
		int loads = ShadowDialog.getShownDialogs().size();
		scrollTo(days, 10);
		// Row 10 is at neither end, so resting there must show no new dialog.
		assertEquals(loads, ShadowDialog.getShownDialogs().size());
		// Resting at row 0 steps back to page 1.
		loads(days, 0, 50);
		loads(days, 49, 50);
		// Page 3 holds the remaining 105 - 100 = 5 days.
		loads(days, 49, 5);
		// Pausing and resuming, as on a return from the filter, loads page 1 again; the wait lets
		// that load finish before the next dialog count is taken.
		screen.pause().resume();
		waitUntil(() -> days.getCount() == 50 && !ShadowDialog.getLatestDialog().isShowing());
		// Resting at the end then loads page 2 again, which shows the page counter was reset
		// rather than left at 3.
		loads(days, 49, 50);
	}

	@Test
	public void damTradingListsDaysWithInvoicesPaymentsAndApprovedInvoices() throws Exception {
		TradingActivity trading = damTrading();
		ListView days = trading.findViewById(R.id.listTradingProfile);
		// The first portfolio's seeded data gives five days, and the rows below are each checked
		// for a different kind of entry.
		waitUntil(() -> days.getCount() == 5);
		View both = days.getAdapter().getView(0, null, days);
		assertEquals(View.VISIBLE, both.findViewById(R.id.linearInvoiceBuy).getVisibility());
		assertEquals(View.VISIBLE, both.findViewById(R.id.linearInvoiceSale).getVisibility());
		assertEquals("Rs. 542,832", rowText(days, 1, R.id.textAmountPaid));
		assertEquals("120 Mwh", rowText(days, 2, R.id.textEnergyB));

		Button payment = days.getAdapter().getView(3, null, days).findViewById(R.id.buttonInvoicePayment);
		assertEquals("Payment Advice", payment.getText().toString());
		// Row views from getView are detached, yet the click still starts the invoice screen, so
		// the adapter sets this listener while it binds the row.
		days.getAdapter().getView(4, null, days).findViewById(R.id.buttonInvoicePayment).performClick();
		InvoiceDetailsActivity invoice = open(InvoiceDetailsActivity.class, nextStarted());
		waitUntil(() -> text(invoice, R.id.textNetBalance).equals("Rs. 1,250,000.5"));
		assertEquals("Invoice", text(invoice, R.id.textHeader));
		assertEquals("PTC/IEX/2026/801", text(invoice, R.id.textInvoiceNo));
		assertEquals(View.VISIBLE, invoice.findViewById(R.id.tam_linear).getVisibility());

		days.getAdapter().getView(2, null, days).findViewById(R.id.linearInvoiceBuy).performClick();
		TradeDetailsActivity trade = open(TradeDetailsActivity.class, nextStarted());
		waitUntil(() -> text(trade, R.id.textTotal).equals("Rs. -542,832"));
		assertEquals("Rs. 4.5 /Kwh", text(trade, R.id.textAvgCostPrice));
		assertEquals("1500.00", text(trade, R.id.tDed));
		assertEquals(View.VISIBLE, trade.findViewById(R.id.tam_linear).getVisibility());
		trade.findViewById(R.id.buttonBidDetails).performClick();
		assertEquals("BM7001", nextStarted().getStringExtra("bidmasterid"));
		trade.findViewById(R.id.buttonSchedule).performClick();
		Intent scheduled = nextStarted();
		assertEquals(server.shifted("10-12-2026"), scheduled.getStringExtra("deliverydate"));
		// An empty schedule still arrives as an empty list, not as a missing extra.
		assertTrue(scheduled.getStringArrayListExtra("injrp").isEmpty());
		EnergyScheduleActivity schedule = open(EnergyScheduleActivity.class, scheduled);
		assertEquals("120.0 MWH", text(schedule, R.id.textTotal));
		assertEquals("1.250", scheduled.getStringArrayListExtra("withrp").get(0));
		schedule.findViewById(R.id.textWithExBus).performClick();
		// Switching to the With Ex tab changes the total shown, here from 120.0 to 115.8 MWH.
		assertEquals("115.8 MWH", text(schedule, R.id.textTotal));
	}

	/** The TextView under root showing this text, or null. */
	private static View labelled(View root, String label) {
		// Searches depth first: the root is tested before its children, and children in index
		// order, so the first match wins; a leaf with other text gives null.
		if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = labelled(((ViewGroup) root).getChildAt(i), label);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The text of a cell of a schedule table: column 0 the slot, 1 the value. */
	private static String cell(View table, int row, int column) {
		// Row i holds entry i of the schedule list. With withrp of 1.250 and 1.300, row 1 reads
		// 00:15-00:30 and 1.300.
		TableRow cells = (TableRow) ((TableLayout) table.findViewById(R.id.maintable)).getChildAt(row);
		return ((TextView) cells.getChildAt(column)).getText().toString();
	}

	@Test
	public void energyScheduleTabsShowEachScheduleAndOneAfterRecreation() throws Exception {
		Intent intent = new Intent(context(), ActionBarMain.class)
				.putStringArrayListExtra("injrp", new ArrayList<String>())
				.putStringArrayListExtra("withrp", new ArrayList<String>(Arrays.asList("1.250", "1.300")))
				.putStringArrayListExtra("injex", new ArrayList<String>())
				.putStringArrayListExtra("withex", new ArrayList<String>(Arrays.asList("0.900", "0.950")));
		ActivityController<ActionBarMain> controller = Robolectric.buildActivity(ActionBarMain.class, intent).setup();
		// Idling after setup lets posted work fill the first tab before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup shown = controller.get().findViewById(R.id.mainLayout);
		assertEquals("00:15-00:30", cell(shown, 1, 0));
		assertEquals("1.300", cell(shown, 1, 1));
		((View) labelled(controller.get().getWindow().getDecorView(), "With Ex").getParent()).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0.950", cell(shown, 1, 1));
		((View) labelled(controller.get().getWindow().getDecorView(), "With Rp").getParent()).performClick();
		// A FragMent1 built with its own list is added under the tag slots, to check that
		// recreation rebuilds it with that list.
		controller.get().getFragmentManager().beginTransaction()
				.add(android.R.id.content, new FragMent1(new ArrayList<String>(Arrays.asList("2.000", "2.100"))), "slots").commit();
		shadowOf(Looper.getMainLooper()).idle();

		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		shown = controller.get().findViewById(R.id.mainLayout);
		// After recreation the container holds exactly one table, the one for the With Rp tab
		// chosen last, not one table per creation.
		assertEquals(1, shown.getChildCount());
		assertEquals("1.250", cell(shown, 0, 1));
		View slots = controller.get().getFragmentManager().findFragmentByTag("slots").getView();
		assertEquals("00:15-00:30", cell(slots, 1, 0));
		assertEquals("2.100", cell(slots, 1, 1));
	}

	@Test
	public void invoicesWithoutAnObligationYetShowTheirPanels() throws Exception {
		ListView dam = damTrading().findViewById(R.id.listTradingProfile);
		waitUntil(() -> dam.getCount() == 5);
		assertEquals(View.VISIBLE, dam.getAdapter().getView(3, null, dam).findViewById(R.id.linearInvoiceBuy).getVisibility());
		assertEquals(View.VISIBLE, dam.getAdapter().getView(4, null, dam).findViewById(R.id.linearInvoiceSale).getVisibility());
		ListView tam = open(TamInvoiceList.class, portfolio(R.id.checkTam, TamPortfolioProfile.class, 0)).findViewById(R.id.listTradingProfile);
		waitUntil(() -> tam.getCount() == 3);
		// A TAM row lists its invoices as children of linearInvoiceList, one panel for each.
		LinearLayout invoices = tam.getAdapter().getView(0, null, tam).findViewById(R.id.linearInvoiceList);
		assertEquals(View.VISIBLE, invoices.getChildAt(0).findViewById(R.id.linearInvoiceBuy).getVisibility());
		assertEquals(View.VISIBLE, invoices.getChildAt(1).findViewById(R.id.linearInvoiceSale).getVisibility());
	}

	@Test
	public void tradingFilterNeedsBothDatesAndNarrowsTheList() throws Exception {
		TradingActivity trading = damTrading();
		trading.findViewById(R.id.imageFilter).performClick();
		Intent intent = nextStarted();
		assertEquals("Dam", intent.getStringExtra("bidtype"));
		TradingFilterActivity filter = open(TradingFilterActivity.class, intent);
		TextView from = filter.findViewById(R.id.textFromDate);
		TextView to = filter.findViewById(R.id.textToDate);
		// With only a To date set, Apply must mark From with an error and keep the screen open.
		to.setText(server.shifted("11-12-2026"));
		filter.findViewById(R.id.linearApply).performClick();
		assertEquals("Enter From Date", from.getError().toString());
		from.setText(server.shifted("10-12-2026"));
		to.setText("");
		filter.findViewById(R.id.linearApply).performClick();
		assertEquals("Enter To Date", to.getError().toString());
		to.setText(server.shifted("11-12-2026"));
		((CheckBox) filter.findViewById(R.id.checkPayments)).setChecked(false);
		filter.findViewById(R.id.linearApply).performClick();
		// With both dates set and payments unticked, Apply finishes the filter.
		assertTrue(filter.isFinishing());

		// This reopens the list with the original Intent, so the narrowing to two days has to come
		// from state the filter left outside that Intent.
		ListView days = open(TradingActivity.class, trading.getIntent()).findViewById(R.id.listTradingProfile);
		waitUntil(() -> days.getCount() == 2);
		LinearLayout payments = days.getAdapter().getView(0, null, days).findViewById(R.id.linearTransactionList);
		// Unticked payments hide the row's payment entry rather than remove it.
		assertEquals(View.GONE, payments.getChildAt(0).getVisibility());
	}

	@Test
	public void damAndTamListsPageOnAtTheEndAndStartOverOnReturn() throws Exception {
		JSONObject seed = server.seed("trading");
		// DAM days are padded in the payments records and TAM days in tamApprovedInvoices.
		Runnable payments = hundredFiveDays(seed.getJSONArray("payments"), "{\"amountpaid\": \"1000.00\"}");
		Runnable approved = hundredFiveDays(seed.getJSONArray("tamApprovedInvoices"), "{\"invoiceMasterId\": \"TA900\", \"type\": \"Buy\","
				+ " \"periofrom\": \"01-01-2025\", \"periodto\": \"01-01-2025\", \"netamount\": \"1000.00\", \"netbalance\": \"0.00\"}");
		// try/finally restores the shared seed even when an assertion fails, so later tests see
		// the original records.
		try {
			// Row 1 is the portfolio that the padding was added to.
			pagesOn(Robolectric.buildActivity(TradingActivity.class, portfolio(R.id.checkDam, PortfolioProfile.class, 1)).setup());
			pagesOn(Robolectric.buildActivity(TamInvoiceList.class, portfolio(R.id.checkTam, TamPortfolioProfile.class, 1)).setup());
		} finally {
			payments.run();
			approved.run();
		}
	}

	@Test
	public void tamTradingListsInvoicesAndApprovedInvoicesWithTheirDetails() throws Exception {
		TamInvoiceList invoices = open(TamInvoiceList.class, portfolio(R.id.checkTam, TamPortfolioProfile.class, 0));
		ListView days = invoices.findViewById(R.id.listTradingProfile);
		waitUntil(() -> days.getCount() == 3);
		View both = days.getAdapter().getView(1, null, days);
		assertEquals(View.VISIBLE, both.findViewById(R.id.linearInvoiceBuy).getVisibility());
		assertEquals(View.VISIBLE, both.findViewById(R.id.linearInvoiceSale).getVisibility());

		days.getAdapter().getView(0, null, days).findViewById(R.id.buttonInvoicePayment).performClick();
		TamInvoiceDetail approved = open(TamInvoiceDetail.class, nextStarted());
		waitUntil(() -> text(approved, R.id.textNetBalance).equals("Rs. 978,018.1"));
		assertEquals(View.VISIBLE, approved.findViewById(R.id.netBalanceLayout).getVisibility());
		assertEquals("Rs. 151.2", text(approved, R.id.textcgst));

		days.getAdapter().getView(2, null, days).findViewById(R.id.linearInvoiceBuy).performClick();
		TamtradeDetail trade = open(TamtradeDetail.class, nextStarted());
		waitUntil(() -> text(trade, R.id.textMwh).equals("48 Mwh"));
		assertEquals("Rs. -217,132.8", text(trade, R.id.textTotal));
	}
}
