/*
 * Covers the logged-in screens reached from the menu: profile, news paging, invoices, and the
 * portfolio snapshot with its details. row finds a snapshot row by portfolio id, openSnapshot logs
 * in and opens the snapshot, and pickDate sets a date through the shown DatePickerDialog. The last
 * test holds the server's replies back with a latch. It then counts the queued async-http finish
 * messages by reflection to show that the replies still reach the list after a garbage collection.
 */
package com.tormenix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Service;

public class PortfolioTest extends AppTestCase {

	/** The snapshot row of this portfolio. */
	static View row(ListView list, String portfolioId) {
		for (int i = 0; i < list.getCount(); i++) {
			// Builds each row through the adapter so that rows off screen are found too; the first
			// match wins.
			View row = list.getAdapter().getView(i, null, list);
			if (portfolioId.equals(text(row, R.id.textPortfolioId))) {
				return row;
			}
		}
		// Throwing instead of returning null makes a missing row fail at the point of lookup.
		throw new AssertionError("no row " + portfolioId);
	}

	/** Logs in as sunrise and opens Portfolio Snapshot from the menu; returns its list. */
	static ListView openSnapshot() throws Exception {
		loggedIn("sunrise", "Sunrise@123", "CM1001");
		tap(menu(false), "Portfolio Snapshot");
		// The snapshot is opened from the Intent that the menu tap started.
		return open(PortfolioSnapshotFragment.class, nextStarted()).findViewById(R.id.listPortfolioSnapshot);
	}

	/** Opens the date dialog with this button and sets the date (month 0-based). */
	static void pickDate(View button, int year, int month, int day) {
		button.performClick();
		// The first idle lets the click show the dialog, and the second runs what the positive
		// button posted.
		shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void profileShowsTheStoredCompany() throws Exception {
		loggedIn("sunrise", "Sunrise@123", "CM1001");
		MainMenuActivity menu = menu(false);
		tap(menu, "Profile");
		final Profile profile = open(Profile.class, nextStarted());
		waitUntil(() -> "Sunrise Steels Ltd".equals(text(profile.getWindow().getDecorView(), R.id.textCompName)));
		assertEquals("power@sunrisesteels.in", text(profile.getWindow().getDecorView(), R.id.textEmailAdd));
		assertEquals("9876543210", text(profile.getWindow().getDecorView(), R.id.textMobile));
	}

	@Test
	public void newsLoadsTheNextPageWhenScrolledToTheEnd() throws Exception {
		loggedIn("sunrise", "Sunrise@123", "CM1001");
		tap(menu(false), "News");
		final ListView list = (ListView) open(News.class, nextStarted()).findViewById(R.id.list);
		waitUntil(() -> list.getCount() == 20);
		list.setSelection(19);
		waitUntil(() -> list.getLastVisiblePosition() == 19);
		// AbsListView keeps its scroll listener in a private field, so it is read by reflection
		// and told that scrolling stopped while the last row is visible.
		Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
		listener.setAccessible(true);
		((AbsListView.OnScrollListener) listener.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Twenty items from the first page plus two from the next.
		waitUntil(() -> list.getCount() == 22);
		assertEquals("Annual review", ((java.util.Map<?, ?>) list.getItemAtPosition(21)).get("title"));
	}

	/** Logs in as a login with two portfolios leaves it stored. */
	private static void loggedInWithPortfolios() {
		loggedIn("sunrise", "Sunrise@123", "CM1001");
		// commit writes at once rather than later, so the screen opened next already sees both
		// portfolios.
		context().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
				.putString("portfolioList", "[{\"portfolioId\":\"N3PB0PTC0020\"},{\"portfolioId\":\"PX0PTC0107\"}]").commit();
	}

	@Test
	public void invoicesListThePortfolioWithinTheDates() throws Exception {
		loggedInWithPortfolios();
		MainMenuActivity menu = menu(false);
		tap(menu, "Invoices");
		// Invoices is looked up through getFragmentManager, not the support manager used for the
		// market screens.
		final View screen = menu.getFragmentManager().findFragmentById(R.id.menu_container).getView();
		assertEquals("Invoices", text(screen, R.id.textTitle));
		assertEquals(View.GONE, screen.findViewById(R.id.buttonCreateBid).getVisibility());
		// Months are 0-based, so the 1 here shows as 02 in the day-month-year field checked below.
		pickDate(screen.findViewById(R.id.fromdate), 2015, 1, 5);
		pickDate(screen.findViewById(R.id.todate), 2015, 2, 2);
		assertEquals("05-02-2015", text(screen, R.id.fromdate));
		screen.findViewById(R.id.btnSubmit).performClick();
		final ListView list = (ListView) screen.findViewById(R.id.list);
		// The adapter is set only once results arrive, so null is checked first.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("09-02-2015", text(row, R.id.deliverydate));
		assertEquals("300280.00", text(row, R.id.grandtotal));
	}

	@Test
	public void invoicesStayOpenWhenTheScreenTurnsBeforeAnySearch() throws Exception {
		loggedInWithPortfolios();
		ActivityController<MainMenuActivity> menu = Robolectric.buildActivity(MainMenuActivity.class, new Intent().putExtra("isSkip", false)).setup();
		tap(menu.get(), "Invoices");
		// recreate rebuilds the activity as a configuration change would, and the Invoices screen
		// must come back even though no search was run.
		menu.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Invoices", text(menu.get().getFragmentManager().findFragmentById(R.id.menu_container).getView(), R.id.textTitle));
	}

	@Test
	public void pastAgreementWithoutASellPriceShowsItsBuyPrice() throws Exception {
		loggedIn("sunrise", "Sunrise@123", "CM1001");
		// Opened directly on the agreement tab, without going through the snapshot.
		PortfolioDetails details = open(PortfolioDetails.class, new Intent().putExtra("portfolioid", "N3PB0PTC0020").putExtra("tabtype", "agreement"));
		ExpandableListView past = details.findViewById(R.id.listPastAgreement);
		waitUntil(() -> past.getExpandableListAdapter() != null && past.getExpandableListAdapter().getGroupCount() == 2);
		View buyOnly = past.getExpandableListAdapter().getChildView(1, 0, true, null, past);
		// The second past agreement has no sell price, so its buy margin is shown and the sell
		// margin shows zero.
		assertEquals("Rs. 0.02", text(buyOnly, R.id.textMargin));
		assertEquals("Rs. 0.0", text(buyOnly, R.id.textMarginSell));
	}

	@Test
	public void snapshotListsBothExchangesAndOpensTheDetailsTabs() throws Exception {
		final ListView list = openSnapshot();
		// The two exchanges' lists arrive in either order.
		waitUntil(() -> list.getCount() == 3 && text(row(list, "N3PB0PTC0020"), R.id.textMwh).equals("34.5 MWh"));
		View first = row(list, "N3PB0PTC0020");
		assertEquals("Single: 25 MWh", text(first, R.id.txtSingle));
		assertEquals("Rs. 1,250,000.5", text(first, R.id.textBalance));
		for (android.app.Dialog hud : ShadowDialog.getShownDialogs()) {
			// Every progress dialog shown while loading must have been dismissed.
			assertEquals(false, hud.isShowing());
		}
		row(list, "PX0PTC0107").findViewById(R.id.buttonCreateBid).performClick();
		Intent createBid = nextStarted();
		assertEquals(PortfolioProfile.class.getName(), createBid.getComponent().getClassName());
		// The Create Bid button of the second portfolio passes that portfolio's exchange on.
		assertEquals("PXIL", createBid.getStringExtra("exchange"));

		first.findViewById(R.id.buttonNOC).performClick();
		final PortfolioDetails details = open(PortfolioDetails.class, nextStarted());
		final View screen = details.getWindow().getDecorView();
		waitUntil(() -> "Sunrise Steels Ltd".equals(text(screen, R.id.textCompName)));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.relativeNOC).getVisibility());
		assertEquals("CG/NOC/2015/118", text(screen, R.id.textNOCNo));
		assertEquals(2, ((ListView) screen.findViewById(R.id.listTrade)).getCount());
		screen.findViewById(R.id.txtAgreement).performClick();
		// Switching to the agreement tab hides the NOC section.
		assertEquals(View.GONE, screen.findViewById(R.id.relativeNOC).getVisibility());
		assertEquals("Buy and Sell", text(screen, R.id.textTradingActivity));
		android.widget.ExpandableListView past = (android.widget.ExpandableListView) screen.findViewById(R.id.listPastAgreement);
		View expired = past.getExpandableListAdapter().getChildView(0, 0, true, null, past);
		// The first past agreement is expired, so one of the two labels shows and the other is
		// hidden.
		assertEquals(View.VISIBLE, expired.findViewById(R.id.textView12).getVisibility());
		assertEquals(View.GONE, expired.findViewById(R.id.textView13).getVisibility());
	}

	@Test
	public void snapshotRepliesSurviveAGarbageCollectionBeforeTheMainThreadRunsThem() throws Exception {
		// The server holds both PortfolioList replies until the screen is open and its looper stopped.
		Service portfolios = server.service("PortfolioList");
		// The latch keeps the service thread waiting until the snapshot screen is open.
		CountDownLatch opened = new CountDownLatch(1);
		server.register("PortfolioList", request -> {
			opened.await(20, TimeUnit.SECONDS);
			return portfolios.answer(request);
		});
		try {
			final ListView list = openSnapshot();
			opened.countDown();
			// Both replies must be sitting in the main queue before the collection, so that it
			// runs while they wait there.
			MessageQueue queue = Looper.getMainLooper().getQueue();
			long end = System.currentTimeMillis() + 20000;
			while (queuedFinishes(queue) < 2) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("replies not queued");
				}
				Thread.sleep(20);
			}
			// The list still reaching three rows after the collection shows that the queued
			// replies kept everything they need to reach the screen.
			System.gc();
			waitUntil(() -> list.getCount() == 3);
		} finally {
			server.register("PortfolioList", portfolios);
		}
	}

	/** How many of android-async-http's finish messages wait in this queue. */
	static int queuedFinishes(MessageQueue queue) throws Exception {
		// Reads MessageQueue's private list head and each Message's next link by reflection, since
		// neither is public.
		Field head = MessageQueue.class.getDeclaredField("mMessages");
		Field next = Message.class.getDeclaredField("next");
		head.setAccessible(true);
		next.setAccessible(true);
		int count = 0;
		synchronized (queue) {
			// Walks the list while holding the queue's lock so that it does not change during the
			// walk.
			for (Message m = (Message) head.get(queue); m != null; m = (Message) next.get(m)) {
				// The null check skips messages without a target, such as sync barriers.
				if (m.what == 3 && m.getTarget() != null && m.getTarget().getClass().getName().endsWith("$ResponderHandler")) {
					count++;
				}
			}
		}
		return count;
	}
}
