/*
 * Drives bid creation end to end against the StubServer. createBid walks from the menu through
 * exchange, trading profile and portfolio to CreateBid, and newBuyAndSellBidRows goes on to an
 * empty row editor. Row editing opens FillBidRowData from the Intent the row list starts and hands
 * its result back with receiveResult, because Robolectric does not deliver activity results by
 * itself. Submission goes through BidConfirmation's password dialog via submit, and a test that
 * swaps a server service puts it back in finally, since the server is shared by the whole class.
 */
package com.tormenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.edmodo.rangebar.RangeBar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import pl.mellara.listviewdemo.AddNewPerson;
import pl.mellara.listviewdemo.AtomPayment;
import stubserver.BidServices;
import stubserver.Service;

public class BidCreateTest extends AppTestCase {

	/**
	 * Waits until the adapter holds more than row items, because the list fills from a server
	 * reply; the click then passes a null view and an id equal to the position.
	 */
	static void tapRow(final ListView list, int row) throws Exception {
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
		list.performItemClick(null, row, row);
	}

	/** From the menu's Create Bid to the CreateBid screen of the first IEX portfolio, ready for Next. */
	static CreateBid createBid() throws Exception {
		// Must come before menu(false), so the screens it starts find a stored login.
		loggedIn("sunrise", "Sunrise@123", "CM1001");
		tap(menu(false), "Create Bid");
		// checkiex picks the IEX exchange, which the first test later finds again in the history
		// Intent; checkDam then picks the trading profile.
		next(SelectTAMDAMExchange.class).findViewById(R.id.checkiex).performClick();
		next(com.tormenix.webservices.SelectTradingProfile.class).findViewById(R.id.checkDam).performClick();
		// Row 0 is the first portfolio the server lists, which the first test expects to be
		// N3PB0PTC0020.
		tapRow((ListView) next(PortfolioProfile.class).findViewById(R.id.list), 0);
		final CreateBid create = next(CreateBid.class);
		// Ready only once yesterday's bid details have arrived and Next is enabled; the button
		// alone does not show that the details loaded.
		waitUntil(() -> create.yesterdayBidDetailList != null && create.findViewById(R.id.BidSubmit).isEnabled());
		return create;
	}

	/** The empty row editor of a new bid of type Both (buy and sell rows), from CreateBid's Next. */
	static AddNewPerson newBuyAndSellBidRows() throws Exception {
		CreateBid create = createBid();
		((Spinner) create.findViewById(R.id.createbidfirstbidtype)).setSelection(2);
		// Position 2 of the bid-type spinner, chosen just above, is the Both type, which gives the
		// row editor a buy list and a sell list.
		create.findViewById(R.id.BidSubmit).performClick();
		// Called directly with a null View, as its button would call it, to start a new bid with
		// no rows.
		next(CreateBidOption.class).newBidCreation(null);
		return next(AddNewPerson.class);
	}

	static void submit(Activity confirmation, String password) throws Exception {
		// Next on the confirmation opens the password dialog, taken below as the latest
		// AlertDialog.
		confirmation.findViewById(R.id.BidSubmit).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(password);
		// The password goes into the dialog's EditText view; the positive button then sends it.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void aBidCopiedFromYesterdayIsConfirmedWithThePasswordAndStored() throws Exception {
		CreateBid create = createBid();
		assertEquals("N3PB0PTC0020", text(create, R.id.createbidfirstportfolioid));
		create.findViewById(R.id.BidSubmit).performClick();
		// callYesterdayBidDetails fills the rows from yesterday's bid instead of starting empty.
		next(CreateBidOption.class).callYesterdayBidDetails(null);
		AddNewPerson rows = next(AddNewPerson.class);
		ListView buy = rows.findViewById(R.id.EnterPays_atomPaysList);
		// The first buy row keeps yesterday's 9:00 to 12:00 span.
		assertEquals("9:00-12:00", ((AtomPayment) buy.getAdapter().getItem(0)).getFromtime() + "-"
				+ ((AtomPayment) buy.getAdapter().getItem(0)).getTotime());
		rows.findViewById(R.id.BidSubmit).performClick();

		BidConfirmation confirmation = next(BidConfirmation.class);
		assertEquals(1, ((ListView) confirmation.findViewById(R.id.buybidconfirmationlist)).getAdapter().getCount());
		// Shown as "1 %" on screen, while the stored bid keeps the bare 1 in stalelossval1.
		assertEquals("1 %", text(confirmation, R.id.confirmbidstateloss));
		// Counted before submitting, so a wrong password can be shown to store nothing and the new
		// bid found at this index.
		int stored = BidServices.current.bids.length();
		submit(confirmation, "wrong");
		// The toast is the one sign of the refused password that the test can wait on.
		waitUntil(() -> "Invalid password".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(stored, BidServices.current.bids.length());
		submit(confirmation, "Sunrise@123");
		// A correct password stores the bid and starts BidHistory for the same exchange.
		Intent history = nextStarted();
		assertEquals(BidHistory.class.getName(), history.getComponent().getClassName());
		assertEquals("IEX", history.getStringExtra("exchange"));
		// The new bid is appended, so its index equals the count taken before submitting.
		JSONObject bid = BidServices.current.bids.getJSONObject(stored);
		// The expected date goes through server.shifted rather than being written literally, so it
		// matches the date the server works with.
		assertEquals("N3PB0PTC0020 " + server.shifted("15-12-2026") + " 1", bid.getString("portfolioid") + " "
				+ bid.getString("deliverydate") + " " + bid.getString("stalelossval1"));
		JSONObject row = bid.getJSONArray("biddetail").getJSONObject(0);
		// The stored row keeps yesterday's times, amount 10 and rate 4.5.
		assertEquals("9:00 12:00 10 4.5", row.getString("fromtime") + " " + row.getString("totime") + " "
				+ row.getString("actualBidAmt") + " " + row.getString("rate"));
	}

	@Test
	public void nextPressedAgainPassesEachNocOnce() throws Exception {
		CreateBid create = createBid();
		// Pressing Next twice must not pile up NOCs: each start has to carry exactly the two, not
		// four on the second press.
		for (int press = 0; press < 2; press++) {
			create.findViewById(R.id.BidSubmit).performClick();
			// nextStarted consumes the Intent, so each press is checked against its own start.
			assertEquals(2, nextStarted().getParcelableArrayListExtra("noclists").size());
		}
	}

	@Test
	public void aBidTheServerFailsToStoreIsReportedAsNotSubmitted() throws Exception {
		createBid().findViewById(R.id.BidSubmit).performClick();
		next(CreateBidOption.class).callYesterdayBidDetails(null);
		next(AddNewPerson.class).findViewById(R.id.BidSubmit).performClick();
		BidConfirmation confirmation = next(BidConfirmation.class);
		// The real service is kept so finally can put it back; the server outlives this test.
		Service save = server.service("AddNewBidService");
		// Every AddNewBidService call now throws while the bid is submitted.
		server.register("AddNewBidService", request -> {
			throw new IllegalStateException("database offline");
		});
		try {
			submit(confirmation, "Sunrise@123");
			waitUntil(() -> "Bid not submitted, please try again".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			server.register("AddNewBidService", save);
		}
		// After the failure the confirmation stays open, so the bid can be sent again.
		assertFalse(confirmation.isFinishing());
	}

	@Test
	public void aRowIsCheckedSavedAndEditedWithItsMinutes() throws Exception {
		AddNewPerson rows = newBuyAndSellBidRows();
		rows.findViewById(R.id.EnterPays_addAtomPayment).performClick();
		Intent request = nextStarted();
		FillBidRowData fill = open(FillBidRowData.class, request);
		// A new row starts over the whole day, 0:00 to 24:00.
		assertEquals("0:00 24:00", text(fill, R.id.fromtime) + " " + text(fill, R.id.totime));
		((RangeBar) fill.findViewById(R.id.rangebar1)).setThumbIndices(10, 12);
		// With thumbs at 10 and 12, fromtime1 steps the from time, giving the 10:15 to 12:00 span
		// checked next.
		fill.findViewById(R.id.fromtime1).performClick();
		assertEquals("10:15 12:00", text(fill, R.id.fromtime) + " " + text(fill, R.id.totime));
		((TextView) fill.findViewById(R.id.actualBidAmt)).setText("55");
		// 55 is above the row's maximum; only the prefix is checked, since the maximum follows
		// from the NOCs and held bids.
		assertTrue(text(fill, R.id.showvalidationmsg).startsWith("Bid value should be less than "));
		((TextView) fill.findViewById(R.id.actualBidAmt)).setText("10");
		((TextView) fill.findViewById(R.id.bidrate)).setText("25");
		// Rate 25 exceeds the buy limit of 20, and saving stays disabled while any message shows.
		assertEquals("Buy Bid Rate should be in range 0 to 20Rs.", text(fill, R.id.showvalidationmsg));
		assertFalse(fill.findViewById(R.id.savedatarow).isEnabled());
		((TextView) fill.findViewById(R.id.bidrate)).setText("4");
		// An empty message means the row is valid.
		assertEquals("", text(fill, R.id.showvalidationmsg));
		fill.findViewById(R.id.savedatarow).performClick();
		// The editor's result code and Intent are passed to the row list as the system would pass
		// them.
		shadowOf(rows).receiveResult(request, shadowOf(fill).getResultCode(), shadowOf(fill).getResultIntent());
		// idle runs the updates the result posted before Submit is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(rows.findViewById(R.id.BidSubmit).isEnabled());

		ListView list = rows.findViewById(R.id.EnterPays_atomPaysList);
		// Tapping a row's layout opens the editor filled with that row.
		list.getChildAt(0).findViewById(R.id.bidrrrowlayout).performClick();
		request = nextStarted();
		FillBidRowData edit = open(FillBidRowData.class, request);
		// The edited row keeps the quarter-hour from time and the amount 10 saved above.
		assertEquals("10:15 12:00 10", text(edit, R.id.fromtime) + " " + text(edit, R.id.totime) + " " + text(edit, R.id.actualBidAmt));
		edit.findViewById(R.id.savedatarow).performClick();
		shadowOf(rows).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

		// a sell row saved after a buy row was edited
		rows.findViewById(R.id.EnterSell_addAtomPayment).performClick();
		request = nextStarted();
		FillBidRowData sell = open(FillBidRowData.class, request);
		// A new sell row opens already flagged, as its first span lies outside the sell NOC range.
		assertEquals("Sell To time is not in your active noc range", text(sell, R.id.showvalidationmsg));
		((RangeBar) sell.findViewById(R.id.rangebar1)).setThumbIndices(6, 18);
		// totime0 adjusts the to time after the thumbs are set.
		sell.findViewById(R.id.totime0).performClick();
		((TextView) sell.findViewById(R.id.actualBidAmt)).setText("5");
		((TextView) sell.findViewById(R.id.bidrate)).setText("6");
		sell.findViewById(R.id.savedatarow).performClick();
		shadowOf(rows).receiveResult(request, shadowOf(sell).getResultCode(), shadowOf(sell).getResultIntent());
		// Exactly one sell row is added, whatever the buy rows hold.
		assertEquals(1, ((ListView) rows.findViewById(R.id.EnterSell_atomPaysList)).getAdapter().getCount());
	}

	@Test
	public void aRowEditorLeftWithBackOrWithoutAnAnswerAddsNoRow() throws Exception {
		AddNewPerson rows = newBuyAndSellBidRows();
		rows.findViewById(R.id.EnterPays_addAtomPayment).performClick();
		// A cancel carrying no Intent must add nothing.
		shadowOf(rows).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
		rows.findViewById(R.id.EnterPays_addAtomPayment).performClick();
		Intent request = nextStarted();
		FillBidRowData fill = open(FillBidRowData.class, request);
		// Back asks for confirmation rather than leaving at once.
		fill.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		// Confirming finishes the editor; whatever result it leaves is fed back below and must add
		// no row.
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(fill.isFinishing());
		shadowOf(rows).receiveResult(request, shadowOf(fill).getResultCode(), shadowOf(fill).getResultIntent());
		assertEquals(0, ((ListView) rows.findViewById(R.id.EnterPays_atomPaysList)).getAdapter().getCount());
		// With no rows, Submit stays disabled.
		assertFalse(rows.findViewById(R.id.BidSubmit).isEnabled());
	}

	@Test
	public void aRowSavedWithoutARateIsStoredAsZeroSoALaterOverlappingRowStillEdits() throws Exception {
		AddNewPerson rows = newBuyAndSellBidRows();
		ListView list = rows.findViewById(R.id.EnterPays_atomPaysList);
		// Two rows over the same 10:15 to 12:00 span with different amounts, neither given a rate.
		for (String amount : new String[] {"10", "5"}) {
			rows.findViewById(R.id.EnterPays_addAtomPayment).performClick();
			Intent request = nextStarted();
			FillBidRowData fill = open(FillBidRowData.class, request);
			((RangeBar) fill.findViewById(R.id.rangebar1)).setThumbIndices(10, 12);
			fill.findViewById(R.id.fromtime1).performClick();
			((TextView) fill.findViewById(R.id.actualBidAmt)).setText(amount);
			fill.findViewById(R.id.savedatarow).performClick();
			shadowOf(rows).receiveResult(request, shadowOf(fill).getResultCode(), shadowOf(fill).getResultIntent());
		}
		shadowOf(Looper.getMainLooper()).idle();
		// An unset rate is stored as "0", not as an empty string.
		assertEquals("0", ((AtomPayment) list.getAdapter().getItem(0)).getRate());

		// Editing the second, overlapping row: its rate 4 is checked against the first row's
		// stored 0 and must pass.
		list.getChildAt(1).findViewById(R.id.bidrrrowlayout).performClick();
		Intent request = nextStarted();
		FillBidRowData edit = open(FillBidRowData.class, request);
		((TextView) edit.findViewById(R.id.bidrate)).setText("4");
		assertEquals("", text(edit, R.id.showvalidationmsg));
		edit.findViewById(R.id.savedatarow).performClick();
		shadowOf(rows).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		// The edit replaces the row in place at position 1.
		assertEquals("4", ((AtomPayment) list.getAdapter().getItem(1)).getRate());
	}
}
