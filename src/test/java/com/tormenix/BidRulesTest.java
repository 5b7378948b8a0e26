/*
 * Calls the bid-row validation and link classes directly on hand-built rows, with no screens.
 * Every test shares two NOCs, a buy NOC over the whole day and a sell NOC from 6:00 to 18:00, and
 * two held bids that overlap from 10:00 to 11:00. The validators return a message that is empty
 * when the row passes, and write derived values such as the maximum and the bid amount back into
 * the row objects, so a test reads those after a call. Link tests number rows with setRowno and
 * check which earlier rows each row is offered.
 */
package com.tormenix;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.bean.BidCommon;
import com.bean.BidValidationModal;
import com.bean.LinkedBidValidationMaodal;
import com.pelvofen.BidDetailsModal;
import com.pelvofen.NocDetailsModal;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.mellara.listviewdemo.AtomPayListAdapter;
import pl.mellara.listviewdemo.AtomPayment;
import pl.mellara.listviewdemo.SellPayListAdapter;

/** The bid-row rules the row editor and the prefilled rows rest on (no screens). */
@RunWith(RobolectricTestRunner.class)
public class BidRulesTest {

	/**
	 * JUnit builds a new instance per test, so each test gets its own validator and lists.
	 */
	private final BidValidationModal rules = new BidValidationModal();
	private final ArrayList<NocDetailsModal> nocs = new ArrayList<NocDetailsModal>(Arrays.asList(
			new NocDetailsModal("0:00", "24:00", "100", "Buy"), new NocDetailsModal("6:00", "18:00", "40", "Sell")));
	private final ArrayList<BidDetailsModal> held = new ArrayList<BidDetailsModal>(Arrays.asList(
			new BidDetailsModal("9:00", "13:00", "10", "4000"), new BidDetailsModal("10:00", "11:00", "20", "4000")));

	static AtomPayment row(String from, String to, String amount, String rate) {
		// Every row gets the same fixed values in the places the times, amount and rate do not
		// fill.
		return new AtomPayment(from, to, amount, amount, "70.0", rate, "", "", "", "---", "0");
	}

	static ArrayList<AtomPayment> rows(AtomPayment... rows) {
		return new ArrayList<AtomPayment>(Arrays.asList(rows));
	}

	String quantity(String bid, String bidon, String exchange, ArrayList<AtomPayment> rows) {
		// Validates the last row, index size - 1, against the rows before it.
		return rules.validateBidValue(rows.size() - 1, bid, "Buy", bidon, "create", "", "", 2, "1,3", 5, nocs, held, rows, exchange);
	}

	@Test
	public void maximumAndQuantityFollowTheNocsHeldBidsAndLosses() {
		ArrayList<AtomPayment> buy = rows(row("10:00", "12:00", "10", "4"));
		// For Single the maximum stays 70.0; the same row checked as Block gets 80.0.
		assertEquals("", rules.validateToBuyMin(0, "Single", "Buy", "EX-BUS", "", "", 2, "1,3", 5, nocs, held, buy));
		assertEquals("70.0", buy.get(0).getMaxAmt());
		rules.validateToBuyMin(0, "Block", "Buy", "EX-BUS", "", "", 2, "1,3", 5, nocs, held, buy);
		assertEquals("80.0", buy.get(0).getMaxAmt());
		ArrayList<AtomPayment> sell = rows(row("17:00", "19:00", "10", "4"));
		// 17:00 to 19:00 ends after the sell NOC's 18:00.
		assertEquals("Sell To time is not in your active noc range", rules.validateToSellMin(0, "Single", "Sell",
				"EX-BUS", "", "", 2, "1", 4, nocs, new ArrayList<BidDetailsModal>(), buy, sell));

		// an amount within the maximum passes whatever the other loss
		assertEquals("", quantity("Single", "EX-BUS", "IEX", rows(row("10:00", "12:00", "50", "4"))));
		assertEquals("Bid value should not be 0", quantity("Single", "EX-BUS", "IEX", rows(row("10:00", "12:00", "0", "4"))));
		assertEquals("Bid value should be less than 70.0", quantity("Single", "EX-BUS", "IEX", rows(row("10:00", "12:00", "75", "4"))));
		assertEquals("Bid value should be less than or equal to 50", quantity("Block", "EX-BUS", "IEX", rows(row("10:00", "12:00", "48", "4"))));
		ArrayList<AtomPayment> same = rows(row("10:00", "12:00", "10", "4"), row("11:00", "12:00", "10", "4"));
		// The first row is validated alone first, so it carries its derived values when the pair
		// is checked.
		quantity("Single", "EX-BUS", "IEX", rows(same.get(0)));
		// Two overlapping rows with the same amount 10 are refused.
		assertEquals("Quantum can not be equal for same time period ", quantity("Single", "EX-BUS", "IEX", same));
		// other exchanges keep two decimals, whole numbers included
		ArrayList<AtomPayment> pxil = rows(row("10:00", "12:00", "50", "4"));
		assertEquals("", quantity("Single", "Regional Periphery", "PXIL", pxil));
		// Regional Periphery keeps 50 as 50.0, while EX-BUS on PXIL turns it into 55.92.
		assertEquals("50.0", pxil.get(0).getBidAmt());
		quantity("Single", "EX-BUS", "PXIL", pxil);
		assertEquals("55.92", pxil.get(0).getBidAmt());
	}

	@Test
	public void ratesRiseWithQuantityAndSellRatesTopTheBuyRates() {
		// Row 2 is checked against the first two: amounts 10 at rate 5 and 20 at rate 3.
		ArrayList<AtomPayment> buy = rows(row("10:00", "12:00", "10", "5"), row("10:00", "12:00", "20", "3"), row("10:00", "12:00", "25", "25"));
		// Rate 25 exceeds the limit of 20 passed as the last argument.
		assertEquals("Buy Bid Rate should be in range 0 to 20Rs.", rate(buy));
		buy.get(2).setRate("3");
		// Amount 25 exceeds every earlier amount, so its rate must stay below 3, the rate of
		// amount 20.
		assertEquals("Rate should be less than 3.0", rate(buy));
		buy.get(2).setBidAmt("15");
		buy.get(2).setRate("6");
		// Amount 15 lies between 10 and 20, so its rate must lie between their rates 3 and 5.
		assertEquals("Rate should be less than 5.0 and greater than 3.0", rate(buy));
		buy.get(2).setRate("4");
		assertEquals("", rate(buy));

		ArrayList<AtomPayment> sell = rows(row("10:00", "12:00", "10", "15"));
		// Sell rate 15 exceeds the limit 10 passed as the last argument.
		assertEquals("Sell Bid Rate should be in range 0 to 10Rs.", rules.validateSellBidRate(0, "Single", "Sell",
				"EX-BUS", "create", "", "", 2, "1", 4, nocs, held, buy, sell, "10"));
		sell.get(0).setRate("4.5");
		// Sell rate 4.5 does not top every buy rate of the same period, so it is refused.
		assertEquals("rate should be greater for same time period ", rules.validateSellBidRate(0, "Single", "Sell",
				"EX-BUS", "create", "", "", 2, "1", 4, nocs, held, buy, sell, "10"));
	}

	String rate(ArrayList<AtomPayment> buy) {
		// Validates row 2 of the buy list; the last argument, 20, is the rate ceiling the message
		// names.
		return rules.validateBuyBidRate(2, "Single", "Buy", "EX-BUS", "create", "", "", 2, "1,3", 5, nocs, held, buy, "20");
	}

	@Test
	public void linksOfferEarlierRowsThatDoNotOverlapAndTotalsCountQuarterHours() {
		ArrayList<AtomPayment> buy = rows(row("10:00", "11:00", "5", "4"), row("11:00", "12:00", "5", "4"),
				row("10:30", "11:30", "5", "4"), row("9:00", "10:00", "5", "4"), row("13:00", "14:00", "5", "4"));
		for (int i = 0; i < buy.size(); i++) {
			buy.get(i).setRowno("B" + (i + 1));
		}
		LinkedBidValidationMaodal links = new LinkedBidValidationMaodal();
		// Row 2 (10:30 to 11:30) overlaps both earlier rows, so it is offered none; row 3 (9:00 to
		// 10:00) overlaps none and is offered all three.
		assertEquals(Arrays.asList(), links.linkedBidLink(2, buy));
		assertEquals(Arrays.asList("B1", "B2", "B3"), links.linkedBidLink(3, buy));
		// Each offered list starts with ---.
		assertEquals("{2=[---, B1], 3=[---, B1], 4=[---, B1, B4]}", links.validateBuyLinkAll(1, buy).toString());
		// 10:15 to 12:45 is ten quarter-hours, 2.5 hours, and 2.5 times amount 5 gives 12.5.
		assertEquals(Arrays.asList(12.5), new BidCommon().totalPower(rows(row("10:15", "12:45", "5", "4"))));
	}

	@Test
	public void askRowsAreTotalledAfterTheBidRows() {
		// The negative row comes second, totalled as 5.0: one hour at -5 with the sign dropped.
		assertEquals(Arrays.asList(12.5, 5.0), new BidCommon().totalPower(rows(row("10:15", "12:45", "5", "4"),
				row("10:00", "11:00", "-5", "4"))));
	}

	static ArrayList<AtomPayment> numbered(String side) {
		ArrayList<AtomPayment> rows = rows(row("10:00", "11:00", "5", "4"), row("11:00", "12:00", "5", "4"),
				row("10:30", "11:30", "5", "4"));
		for (int i = 0; i < rows.size(); i++) {
			rows.get(i).setRowno(side + (i + 1));
		}
		return rows;
	}

	@Test
	public void editedRowsAndSellRowsAreOfferedTheirOwnEarlierRows() {
		LinkedBidValidationMaodal links = new LinkedBidValidationMaodal();
		// In edit mode each side is offered only rows with its own prefix, B or S.
		assertEquals("{0=[---], 1=[---, B1], 2=[---]}", links.validateBuyLinkEdit(0, numbered("B")).toString());
		assertEquals("{0=[---], 1=[---, S1], 2=[---]}", links.validateSellLinkEdit(0, numbered("S")).toString());
		ArrayList<AtomPayment> sell = numbered("S");
		assertEquals("{1=[---], 2=[---, S2]}", links.validateSellLinkAll(0, sell).toString());
		// a deleted sell row reads as no row
		links.deleteSellLinkRow(0, sell);
		assertEquals("{1=[---], 2=[---, S2]}", links.validateSellLinkAll(0, sell).toString());
	}

	@Test
	public void rowsWithoutNumbersAreNumberedInListOrder() {
		// A real Activity is needed as the adapters' Context for inflating rows.
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		ListView list = new ListView(screen);
		ArrayList<AtomPayment> buy = rows(row("10:00", "11:00", "5", "4"), row("11:00", "12:00", "5", "4"));
		ArrayList<AtomPayment> sell = rows(row("10:00", "11:00", "5", "4"), row("11:00", "12:00", "5", "4"));
		AtomPayListAdapter buyRows = new AtomPayListAdapter(screen, R.layout.atom_pay_list_item, buy);
		SellPayListAdapter sellRows = new SellPayListAdapter(screen, R.layout.atom_sell_list_item, sell);
		// getView with no recycled view numbers each row from its position, B for buy and S for
		// sell.
		for (int i = 0; i < 2; i++) {
			buyRows.getView(i, null, list);
			sellRows.getView(i, null, list);
		}
		assertEquals("B1 B2 S1 S2", String.join(" ", buy.get(0).getRowno(), buy.get(1).getRowno(),
				sell.get(0).getRowno(), sell.get(1).getRowno()));
	}
}
