/*
 * Walks the REC screens: choosing an exchange and a portfolio, creating, confirming and modifying
 * a bid, the bid history with its date filter, and REC trading with its invoices. The helpers from
 * TradingTest open menu entries and click list rows. password answers the alert that the bid
 * confirmation opens, and row finds a history row by quantity. Tests that replace a stub service
 * always put the original back in finally.
 */
package com.tormenix;

import static com.tormenix.TradingTest.click;
import static com.tormenix.TradingTest.entry;
import static com.tormenix.TradingTest.hundredFiveDays;
import static com.tormenix.TradingTest.pagesOn;
import static com.tormenix.TradingTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.tormenix.webservices.RecTradingActivity;

import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Service;

public class RecTest extends AppTestCase {

	@Before
	public void login() {
		loggedIn("sunrise", "Sunrise@123", "CM1001");
		// Constant holds the filter dates statically, so without this reset one test's filter
		// could narrow another test's lists.
		Constant.fromDate = null;
		Constant.toDate = null;
	}

	/** Answers the password prompt the latest bid confirmation opened. */
	private static void password(String password) {
		// The prompt's custom view is cast straight to the EditText that takes the password.
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(prompt).getView()).setText(password);
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** The row of the history list showing this quantity, or -1. */
	private static int row(ListView bids, String quantity) {
		for (int i = 0; i < bids.getCount(); i++) {
			// Returns the first matching row; -1 lets callers check for absence as well as
			// presence.
			if (rowText(bids, i, R.id.bidquantum).equals(quantity)) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void recBidIsPlacedConfirmedWithThePasswordThenModified() throws Exception {
		open(SelectExchange.class, entry("REC Create Bid")).findViewById(R.id.checkiex).performClick();
		RecPortfolioProfile portfolios = open(RecPortfolioProfile.class, nextStarted());
		ListView list = portfolios.findViewById(R.id.list);
		waitUntil(() -> list.getCount() == 2);
		click(list, 0);
		RecCreateBid form = open(RecCreateBid.class, nextStarted());
		waitUntil(() -> ((android.widget.Spinner) form.findViewById(R.id.createbidfirstbidon)).getCount() == 2);
		Button next = form.findViewById(R.id.BidSubmit);
		next.performClick();
		// Next checks quantity before price and shows one toast per missing field.
		assertEquals("Please enter certificate quantity", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.createbidfirstbalance)).setText("150");
		next.performClick();
		assertEquals("Please enter Per certificate price", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.createbidbalance)).setText("1200");
		next.performClick();

		ConfirmRecBid confirm = open(ConfirmRecBid.class, nextStarted());
		// The per-certificate price appears on the confirmation with the Rs. prefix.
		assertEquals("Rs. 1200", text(confirm, R.id.createbidbalance));
		confirm.findViewById(R.id.BidSubmit).performClick();
		password("wrong");
		// A wrong password leaves the confirmation open, so the button can be pressed again.
		waitUntil(() -> "Invalid password".equals(ShadowToast.getTextOfLatestToast()));
		confirm.findViewById(R.id.BidSubmit).performClick();
		password("Sunrise@123");
		RecBidHistory history = open(RecBidHistory.class, nextStarted());
		ListView bids = history.findViewById(R.id.list);
		waitUntil(() -> row(bids, "150") >= 0);

		click(bids, row(bids, "150"));
		RecBidDetail detail = open(RecBidDetail.class, nextStarted());
		View modify = detail.findViewById(R.id.biddetails_modifybid);
		waitUntil(() -> modify.getVisibility() == View.VISIBLE);
		modify.performClick();
		RecBidDetailModify change = open(RecBidDetailModify.class, nextStarted());
		waitUntil(() -> ((android.widget.Spinner) change.findViewById(R.id.createbidfirstbidon)).getCount() == 2);
		((EditText) change.findViewById(R.id.createbidfirstbalance)).setText("175");
		change.findViewById(R.id.BidSubmit).performClick();
		confirm = open(ConfirmRecBid.class, nextStarted());
		confirm.findViewById(R.id.BidSubmit).performClick();
		password("Sunrise@123");
		RecBidHistory updated = open(RecBidHistory.class, nextStarted());
		ListView after = updated.findViewById(R.id.list);
		waitUntil(() -> row(after, "175") >= 0);
		// After the change is confirmed, the history shows 175 and no row with 150, so the bid was
		// modified rather than a second one added.
		assertEquals(-1, row(after, "150"));
	}

	@Test
	public void aRecBidTheServerFailsToStoreIsReportedAsNotSubmitted() throws Exception {
		open(SelectExchange.class, entry("REC Create Bid")).findViewById(R.id.checkiex).performClick();
		ListView portfolios = open(RecPortfolioProfile.class, nextStarted()).findViewById(R.id.list);
		waitUntil(() -> portfolios.getCount() == 2);
		click(portfolios, 0);
		RecCreateBid form = open(RecCreateBid.class, nextStarted());
		waitUntil(() -> ((android.widget.Spinner) form.findViewById(R.id.createbidfirstbidon)).getCount() == 2);
		((EditText) form.findViewById(R.id.createbidfirstbalance)).setText("150");
		((EditText) form.findViewById(R.id.createbidbalance)).setText("1200");
		form.findViewById(R.id.BidSubmit).performClick();
		ConfirmRecBid confirm = open(ConfirmRecBid.class, nextStarted());
		// The save service is replaced only once the confirmation is open, so the earlier steps
		// still use the normal service.
		Service save = server.service("AddRecBidService");
		server.register("AddRecBidService", request -> {
			// Any failure of the save call must end in the not-submitted toast.
			throw new IllegalStateException("database offline");
		});
		try {
			confirm.findViewById(R.id.BidSubmit).performClick();
			password("Sunrise@123");
			waitUntil(() -> "Bid not submitted, please try again".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			server.register("AddRecBidService", save);
		}
	}

	@Test
	public void portfolioWithoutRecAgreementCannotBid() throws Exception {
		// This portfolio has no REC agreement, so the form must show its message and keep submit
		// disabled.
		RecCreateBid form = open(RecCreateBid.class, new Intent()
				.putExtra("portfolioid", "N3PB0PTC0021").putExtra("exchange", "IEX"));
		waitUntil(() -> form.findViewById(R.id.createbidfirstshowmsg).getVisibility() == View.VISIBLE);
		assertFalse(form.findViewById(R.id.BidSubmit).isEnabled());
	}

	@Test
	public void recBidHistoryListsTheExchangesBidsWithinTheFilterDates() throws Exception {
		open(SelectExchangeRecBid.class, entry("REC Bid History")).findViewById(R.id.checkiex).performClick();
		Intent intent = nextStarted();
		RecBidHistory history = open(RecBidHistory.class, intent);
		ListView bids = history.findViewById(R.id.list);
		// The list loads on create and again on resume: both loads close their dialogs.
		waitUntil(() -> row(bids, "500") >= 0 && row(bids, "300") >= 0
				&& ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		// The bid of 200 is not listed for this exchange.
		assertEquals(-1, row(bids, "200"));

		history.findViewById(R.id.imageFilter).performClick();
		RecBidManagFilter filter = open(RecBidManagFilter.class, nextStarted());
		for (int field : new int[] {R.id.textFromDate, R.id.textToDate}) {
			filter.findViewById(field).performClick();
			DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
			// From and To are set to the same day; month 10 is the eleventh month because the
			// picker counts from 0.
			picker.updateDate(2026, 10, 25);
			picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		filter.findViewById(R.id.linearApply).performClick();
		// Applying the filter finishes the filter screen.
		assertTrue(filter.isFinishing());
		// Applying again without picking keeps the range shown.
		open(RecBidManagFilter.class, new Intent()).findViewById(R.id.linearApply).performClick();
		// Reopening the history with the first Intent reloads it under the stored range, and only
		// the bid of 300 falls inside it.
		ListView filtered = ((ListView) open(RecBidHistory.class, intent).findViewById(R.id.list));
		waitUntil(() -> filtered.getCount() == 1 && row(filtered, "300") == 0);

		click(filtered, 0);
		RecBidDetail detail = open(RecBidDetail.class, nextStarted());
		waitUntil(() -> text(detail, R.id.createdonvalue).equals("23-11-2026 10:05"));
		// This bid's detail hides the modify button, unlike the freshly placed bid in the first
		// test.
		assertEquals(View.GONE, detail.findViewById(R.id.biddetails_modifybid).getVisibility());
	}

	/** Menu, REC Trading, this exchange: the Intent a tap on this row of its portfolio list starts. */
	private static Intent recTrading(int exchange, int portfolios, int row) throws Exception {
		// exchange is the id of the checkbox to tap, and portfolios is the row count to wait for
		// before tapping.
		open(SelectExchange.class, entry("REC Trading")).findViewById(exchange).performClick();
		ListView list = open(RecPortfolioProfile.class, nextStarted()).findViewById(R.id.list);
		waitUntil(() -> list.getCount() == portfolios);
		click(list, row);
		return nextStarted();
	}

	@Test
	public void recTradingListPagesOnAtTheEndAndStartsOverOnReturn() throws Exception {
		// The Runnable that hundredFiveDays returns is run in finally, whether or not the paging
		// check passes.
		Runnable payments = hundredFiveDays(server.seed("rec").getJSONArray("payments"), "{\"amountpaid\": \"1000.00\"}");
		try {
			pagesOn(Robolectric.buildActivity(RecTradingActivity.class, recTrading(R.id.checkiex, 2, 1)).setup());
		} finally {
			payments.run();
		}
	}

	@Test
	public void recTradingDayOpensTheApprovedInvoiceTapped() throws Exception {
		RecTradingActivity trading = open(RecTradingActivity.class, recTrading(R.id.checkpixl, 1, 0));
		ListView days = trading.findViewById(R.id.listTradingProfile);
		// Waiting for child views as well means the list has been laid out, which is needed to
		// read on-screen locations.
		waitUntil(() -> days.getCount() == 2 && days.getChildCount() > 0);
		ViewGroup approved = days.getChildAt(0).findViewById(R.id.linearApprovedInvoiceList);
		assertEquals(2, approved.getChildCount());
		int[] at = new int[2];
		// Real touch events two pixels inside the date text test the row's touch handling rather
		// than a direct performClick.
		approved.getChildAt(0).findViewById(R.id.textDateBetween).getLocationInWindow(at);
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			// A down and an up at the same point make a tap.
			trading.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 2, at[1] + 2, 0));
		}
		assertEquals("RA502", nextStarted().getStringExtra("invoiceid"));
	}

	@Test
	public void recBidHistoryKeepsItsLoadingDialogUntilTheBidsArrive() throws Exception {
		Service list = server.service("GetRecBidListService");
		CountDownLatch reply = new CountDownLatch(1);
		server.register("GetRecBidListService", request -> {
			// The service blocks until the latch opens, so the history screen can be caught while
			// it is still loading.
			reply.await();
			return list.answer(request);
		});
		RecBidHistory history;
		try {
			open(SelectExchangeRecBid.class, entry("REC Bid History")).findViewById(R.id.checkiex).performClick();
			history = open(RecBidHistory.class, nextStarted());
			// Once portfolioList is set, the screen is waiting on the blocked bid list, and its
			// loading dialog must still be showing.
			waitUntil(() -> history.portfolioList != null);
			assertTrue(history.mProgressHUD.isShowing());
		} finally {
			// Opened in finally so the service thread is released even if the assertion fails.
			reply.countDown();
			server.register("GetRecBidListService", list);
		}
		waitUntil(() -> history.bidList != null && !history.mProgressHUD.isShowing());
	}

	@Test
	public void recTradingListsThePickedExchangesInvoicesAndTheirDetails() throws Exception {
		RecTradingActivity trading = open(RecTradingActivity.class, recTrading(R.id.checkpixl, 1, 0));
		ListView days = trading.findViewById(R.id.listTradingProfile);
		waitUntil(() -> days.getCount() == 2);

		trading.findViewById(R.id.imageFilter).performClick();
		// The filter opened from REC trading is given bidtype Rec.
		assertEquals("Rec", nextStarted().getStringExtra("bidtype"));

		View approvedDay = days.getAdapter().getView(0, null, days);
		Button invoice = approvedDay.findViewById(R.id.buttonInvoicePayment);
		assertEquals("Invoice", invoice.getText().toString());
		invoice.performClick();
		RecInvoiceDetailsActivity approved = open(RecInvoiceDetailsActivity.class, nextStarted());
		// Waits on the net balance because the invoice details load after the screen opens.
		waitUntil(() -> text(approved, R.id.textNetBalance).equals("Rs. 0"));
		assertEquals("Rs. 261,960", text(approved, R.id.textTotal));
		// This invoice has no solar section.
		assertEquals(View.GONE, approved.findViewById(R.id.solarLayout).getVisibility());
		assertEquals("Rs. 360", text(approved, R.id.textigstvalue));

		// Tapping the second day's invoice row opens the trade details instead of an invoice.
		days.getAdapter().getView(1, null, days).findViewById(R.id.linearInvoice).performClick();
		RecTeadeDetailsActivty details = open(RecTeadeDetailsActivty.class, nextStarted());
		View bidDetails = details.findViewById(R.id.buttonBidDetails);
		waitUntil(() -> bidDetails.getVisibility() == View.VISIBLE);
		assertEquals("Rs. 222,360", text(details, R.id.textTotal));
		assertEquals("Total PXIL", text(details, R.id.textView11));
		bidDetails.performClick();
		assertEquals("RB9003", nextStarted().getStringExtra("recbidmasterid"));
		details.findViewById(R.id.buttonSchedule).performClick();
		Intent schedule = nextStarted();
		assertEquals(EnergyScheduleActivity.class.getName(), schedule.getComponent().getClassName());
		// The schedule button passes the trade's delivery date on to EnergyScheduleActivity.
		assertEquals("25-11-2026", schedule.getStringExtra("deliverydate"));
	}
}
