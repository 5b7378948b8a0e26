/*
 * Covers the bid history, details and modify screens against the StubServer's seeded IEX bids.
 * history builds BidHistory by hand from the Intent SelectExchangeBid starts and keeps the
 * ActivityController, so tests can pause, resume and recreate it; bidList turning non-null marks
 * the server reply as handled. details and modifyRows go deeper through the list and the modify
 * buttons, and FillBidRowData results are fed back with receiveResult. Tests that change the
 * server's seed, its services or the static Constant dates restore them in finally, since those
 * outlive a single test.
 */
package com.tormenix;

import static com.tormenix.BidCreateTest.next;
import static com.tormenix.BidCreateTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import pl.mellara.listviewdemo.AtomPayment;
import stubserver.BidServices;
import stubserver.Service;

public class BidHistoryTest extends AppTestCase {

	/** From the menu's Bid History, IEX, to the loaded history. */
	static ActivityController<BidHistory> history() throws Exception {
		loggedIn("sunrise", "Sunrise@123", "CM1001");
		tap(menu(false), "Bid History");
		next(SelectExchangeBid.class).findViewById(R.id.checkiex).performClick();
		Intent intent = nextStarted();
		assertEquals("IEX", intent.getStringExtra("exchange"));
		// Built here rather than through next so the controller can be returned for lifecycle
		// calls.
		final ActivityController<BidHistory> history = Robolectric.buildActivity(BidHistory.class, intent).setup();
		// bidList stays null until the server's reply has been handled.
		waitUntil(() -> history.get().bidList != null);
		return history;
	}

	static String ids(BidHistory history) {
		// Joins each row's bidmasterid in list order, each followed by a space: rows 101 and 102
		// give "101 102 ".
		StringBuilder ids = new StringBuilder();
		for (HashMap<String, String> row : history.bidList) {
			ids.append(row.get("bidmasterid")).append(' ');
		}
		return ids.toString();
	}

	static HashMap<String, String> row(BidHistory history, String bidmasterid) {
		// Linear search by bidmasterid; null when the history has no such bid.
		for (HashMap<String, String> row : history.bidList) {
			if (row.get("bidmasterid").equals(bidmasterid)) {
				return row;
			}
		}
		return null;
	}

	@Test
	public void historyListsTheExchangesBidsAndCreatesMore() throws Exception {
		BidHistory history = history().get();
		// startsWith, so rows after the first three do not matter.
		assertTrue(ids(history).startsWith("101 102 103 "));
		// Bid 104 must not be among the listed rows.
		assertEquals(null, row(history, "104"));
		HashMap<String, String> sell = row(history, "103");
		// The sell bid's quantum is listed as negative, -120.0.
		assertEquals("N3PB0PTC0021 " + server.shifted("10-12-2026") + " Sell/Block -120.0 NotConfirmed", String.join(" ",
				sell.get("portfolioid"), sell.get("deliverydate"), sell.get("bidtype"), sell.get("bidquantum"), sell.get("download")));
		// The submit button is hidden in this listing.
		assertEquals(View.GONE, history.findViewById(R.id.btnSubmit).getVisibility());
		history.findViewById(R.id.buttonCreateBid).performClick();
		Intent create = nextStarted();
		assertEquals(PortfolioProfile.class.getName(), create.getComponent().getClassName());
		// Create Bid from the history skips the exchange choice and carries IEX and isCreateBid to
		// PortfolioProfile.
		assertTrue(create.getBooleanExtra("isCreateBid", false));
		assertEquals("IEX", create.getStringExtra("exchange"));
	}

	@Test
	public void historyLoadsOnceAndClosesItsLoadingDialog() throws Exception {
		history();
		// Exactly one dialog shown means the history loaded once; that dialog must be dismissed
		// after loading.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
	}

	@Test
	public void theFilterKeepsTheRowsOfTheChosenDays() throws Exception {
		ActivityController<BidHistory> history = history();
		history.get().findViewById(R.id.imageFilter).performClick();
		BidManagmentFilterActivity filter = next(BidManagmentFilterActivity.class);
		// Both dates are set to the server's today; DatePickerDialog months count from zero, hence
		// the minus one.
		for (int field : new int[] {R.id.textFromDate, R.id.textToDate}) {
			filter.findViewById(field).performClick();
			DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
			picker.updateDate(server.today.getYear(), server.today.getMonthValue() - 1, server.today.getDayOfMonth());
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// idle runs the date listener before the next field is opened.
			shadowOf(Looper.getMainLooper()).idle();
		}
		filter.findViewById(R.id.linearApply).performClick();
		try {
			// Cleared so the wait below sees the reload that the resume starts, not the old list.
			history.get().bidList = null;
			// Pausing and resuming makes the history reload with the filter applied.
			history.pause().resume();
			waitUntil(() -> history.get().bidList != null);
			// Only bid 101 falls on today.
			assertEquals("101 ", ids(history.get()));
		} finally {
			// The filter lives in static Constant fields, so they are cleared for later tests.
			Constant.fromDate = null;
			Constant.toDate = null;
		}
	}

	/** Opens the details of the history's row for this bid. */
	static BidDetails details(BidHistory history, String bidmasterid) throws Exception {
		ListView list = history.findViewById(R.id.list);
		// Does not stop at the first match, so every row with this id is clicked.
		for (int i = 0; i < history.bidList.size(); i++) {
			if (history.bidList.get(i).get("bidmasterid").equals(bidmasterid)) {
				list.performItemClick(null, i, i);
			}
		}
		final BidDetails details = next(BidDetails.class);
		// Details count as loaded once the portfolio id text is not empty.
		waitUntil(() -> ((TextView) details.findViewById(R.id.biddetails_portfolioid)).getText().length() > 0);
		return details;
	}

	/**
	 * Row count and the first row's span, such as "1 18:00-20:00"; fails on an empty list, since
	 * item 0 is read.
	 */
	static String times(ListView rows) {
		AtomPayment row = (AtomPayment) rows.getAdapter().getItem(0);
		return rows.getAdapter().getCount() + " " + row.getFromtime() + "-" + row.getTotime();
	}

	@Test
	public void detailsShowBuyAndSellRowsApartAndOfferModifyOnlyForNewBids() throws Exception {
		BidHistory history = history().get();
		BidDetails details = details(history, "102");
		// Bid 102 holds both sides, shown in separate buy and sell lists.
		assertEquals("1 18:00-20:00", times((ListView) details.findViewById(R.id.buybidbiddetails_list)));
		assertEquals("1 10:00-12:00", times((ListView) details.findViewById(R.id.sellbidbiddetails_list)));
		assertNotNull(details.findViewById(R.id.biddetails_modifybid));
		// Bid 101 gets no modify view at all, not merely a hidden one.
		assertNull(details(history, "101").findViewById(R.id.biddetails_modifybid));
	}

	@Test
	public void detailsThatFailedToLoadLoadAgainWhenTheScreenIsRecreated() throws Exception {
		BidHistory history = history().get();
		// The index in bidList is the ListView position of the same row.
		int row = history.bidList.indexOf(row(history, "102"));
		((ListView) history.findViewById(R.id.list)).performItemClick(null, row, row);
		// The real service is kept and every BidDetails call throws until finally restores it.
		Service load = server.service("BidDetails");
		server.register("BidDetails", request -> {
			throw new IllegalStateException("database offline");
		});
		final ActivityController<BidDetails> details;
		try {
			details = Robolectric.buildActivity(BidDetails.class, nextStarted()).setup();
			// The progress HUD closing marks the failed load as finished.
			waitUntil(() -> !details.get().mProgressHUD.isShowing());
		} finally {
			server.register("BidDetails", load);
		}
		// recreate builds a new Activity from the same Intent with the service restored; it must
		// load again rather than keep the failed state.
		details.recreate();
		waitUntil(() -> text(details.get(), R.id.biddetails_portfolioid).equals("N3PB0PTC0020"));
		assertEquals("1 18:00-20:00", times((ListView) details.get().findViewById(R.id.buybidbiddetails_list)));
	}

	@Test
	public void modifyKeepsTheBidsRegionalPeripheryAndPassesTheNocsOnceOnEachSubmit() throws Exception {
		// Seed and stored bid are changed in place: the portfolio allows Both, and the bid at
		// index 1 uses Regional Periphery.
		JSONObject portfolio = server.seed("bids").getJSONObject("portfolios").getJSONObject("N3PB0PTC0020");
		JSONObject bid = BidServices.current.bids.getJSONObject(1);
		portfolio.put("bidon", "Both");
		bid.put("bidon", "Regional Periphery");
		try {
			details(history().get(), "102").findViewById(R.id.biddetails_modifybid).performClick();
			final ModifyBid modify = next(ModifyBid.class);
			waitUntil(() -> modify.findViewById(R.id.BidSubmit).isEnabled());
			// The modify screen selects the bid's own bidon, not the portfolio's.
			assertEquals("Regional Periphery", ((Spinner) modify.findViewById(R.id.modifybid_firstbidon)).getSelectedItem());
			for (int press = 0; press < 2; press++) {
				modify.findViewById(R.id.BidSubmit).performClick();
				assertEquals(2, nextStarted().getParcelableArrayListExtra("noclists").size());
			}
		} finally {
			// Put back to EX-BUS, the value the other tests rely on.
			portfolio.put("bidon", "EX-BUS");
			bid.put("bidon", "EX-BUS");
		}
	}

	/** The row screen of the modify path of this bid, from its details. */
	static ModifyBidDetails modifyRows(String bidmasterid) throws Exception {
		BidDetails details = details(history().get(), bidmasterid);
		details.findViewById(R.id.biddetails_modifybid).performClick();
		final ModifyBid modify = next(ModifyBid.class);
		waitUntil(() -> modify.findViewById(R.id.BidSubmit).isEnabled());
		modify.findViewById(R.id.BidSubmit).performClick();
		ModifyBidDetails rows = next(ModifyBidDetails.class);
		// idle lets the row lists fill before they are used.
		shadowOf(Looper.getMainLooper()).idle();
		return rows;
	}

	@Test
	public void aModifiedBidIsStoredAndShownInTheHistory() throws Exception {
		ModifyBidDetails rows = modifyRows("102");
		((ListView) rows.findViewById(R.id.EnterPays_atomPaysList)).getChildAt(0).findViewById(R.id.bidrrrowlayout).performClick();
		Intent request = nextStarted();
		FillBidRowData fill = open(FillBidRowData.class, request);
		// The first buy row of bid 102 starts at 18:00 with amount 8.
		assertEquals("18:00 8", text(fill, R.id.fromtime) + " " + text(fill, R.id.actualBidAmt));
		((TextView) fill.findViewById(R.id.actualBidAmt)).setText("12");
		fill.findViewById(R.id.savedatarow).performClick();
		shadowOf(rows).receiveResult(request, shadowOf(fill).getResultCode(), shadowOf(fill).getResultIntent());
		rows.findViewById(R.id.BidSubmit).performClick();
		submit(next(BidConfirmation.class), "Sunrise@123");

		final BidHistory history = next(BidHistory.class);
		waitUntil(() -> history.bidList != null);
		// The reloaded history shows quantum 26.8 for buy and -10.8 for sell, and the status New.
		assertEquals("26.8, -10.8 New", row(history, "102").get("bidquantum") + " " + row(history, "102").get("download"));
		JSONObject bid = BidServices.current.bids.getJSONObject(1);
		// The server keeps the edited buy amount 12 and the untouched sell amount 6.
		assertEquals("12 6", bid.getJSONArray("biddetail").getJSONObject(0).getString("actualBidAmt") + " "
				+ bid.getJSONArray("sellbiddetail").getJSONObject(0).getString("actualBidAmt"));
	}

	@Test
	public void aRowEditorLeftWithoutSavingKeepsAnEmptyBidFromSubmit() throws Exception {
		ModifyBidDetails rows = modifyRows("102");
		((ListView) rows.findViewById(R.id.EnterPays_atomPaysList)).getChildAt(0).findViewById(R.id.atomPay_removePay).performClick();
		((ListView) rows.findViewById(R.id.EnterSell_atomPaysList)).getChildAt(0).findViewById(R.id.sellatomPay_removePay).performClick();
		// With both rows removed, Submit is disabled.
		assertFalse(rows.findViewById(R.id.BidSubmit).isEnabled());
		rows.findViewById(R.id.EnterPays_addAtomPayment).performClick();
		Intent request = nextStarted();
		FillBidRowData fill = open(FillBidRowData.class, request);
		// Cancel in the editor, and then a cancel with no Intent: neither may enable Submit.
		fill.findViewById(R.id.cancelbiddata).performClick();
		shadowOf(rows).receiveResult(request, shadowOf(fill).getResultCode(), shadowOf(fill).getResultIntent());
		assertFalse(rows.findViewById(R.id.BidSubmit).isEnabled());
		rows.findViewById(R.id.EnterPays_addAtomPayment).performClick();
		shadowOf(rows).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
		assertFalse(rows.findViewById(R.id.BidSubmit).isEnabled());
	}
}
