/*
 * Validates rows of a bid entry table and writes computed limits back onto those rows. Each row is
 * an AtomPayment with "HH:MM" from and to times, an entered amount, a rate and an error field. For
 * a chosen row, validateToBuyMin or validateToSellMin checks it against NOC windows and existing
 * bids and stores MaxAmt. validateBidValue or validateSellBidValue then checks the entered amount
 * against that MaxAmt and stores BidAmt, and the rate validators parse those BidAmt values to
 * order rates by quantity. Time comparisons go through three helpers that read times as HH.MM
 * numbers, and the class has no fields, so all shared state lives in the passed lists.
 */
package com.bean;

import com.pelvofen.BidDetailsModal;
import com.pelvofen.NocDetailsModal;

import java.util.ArrayList;

import pl.mellara.listviewdemo.AtomPayment;

public class BidValidationModal {

	public BidValidationModal() {
	}

	/**
	 * Always returns an empty string, which callers read as no error, and never reads Index. The
	 * six one-argument validators after it behave the same way.
	 */
	public String validateFromSellHr(int Index) {
		String error = "";
		return error;
	}

	public String validateFromSellMin(int Index) {
		String error = "";
		return error;
	}

	public String validateToSellHr(int Index) {
		String error = "";
		return error;
	}

	/**
	 * This one-argument overload shares only its name with the thirteen-argument validateToSellMin
	 * further down.
	 */
	public String validateToSellMin(int Index) {
		String error = "";
		return error;
	}

	public String validateFromBuyHr(int Index) {

		String error = "";
		return error;
	}

	public String validateFromBuyMin(int Index) {
		String error = "";
		return error;

	}

	public String validateToBuyHr(int Index) {
		String error = "";
		return error;
	}

	/**
	 * Checks buy row Index of payListModal and sets its MaxAmt. The row must sit in a Buy NOC
	 * window. Overlapping entries of bidList are then folded into one clash amount, and earlier
	 * same-period Block rows add to it. MaxAmt becomes the NOC quantity less that amount. Returns
	 * the NOC error, a period-overlap message or an empty string. The fromTime, toTime and bidType
	 * arguments are not read, because the row's own times drive every test.
	 */
	public String validateToBuyMin(int Index, String bidMethod, String bidType,
			String bidon, String fromTime, String toTime,
			float pocLossVal, String stateDiscomLoss, float otherLoss,
			ArrayList<NocDetailsModal> nocModal,
			ArrayList<BidDetailsModal> bidList,
			ArrayList<AtomPayment> payListModal) {
		
		// stateDiscomLoss must be comma-separated numbers, at most five of them. A sixth value does not
		// fit in lossvalues, and a non-number makes parseFloat throw NumberFormatException.
		float lossvalues[] = new float[5];
		// Holds earlier rows of payListModal whose period exactly equals this row's, as from, to
		// and entered amount. The fourth column is never written.
		String[][] buyList = new String[96][4];

		// One row per bidList entry that overlaps this row, as from, to and quantity, with i
		// counting the filled rows. Only 96 rows fit, so a 97th overlapping bid throws
		// ArrayIndexOutOfBoundsException.
		String[][] buyListWithoutClash = new String[96][4];
		int buyWithClash = 0;
		// buylistclock[a] becomes the combined amount of collected bid a once its overlapping
		// neighbours are folded in.
		float buylistclock[] = new float[96];
		String everyLoss[] = stateDiscomLoss.split(",");

		// c ends equal to the number of parsed loss entries, and it bounds the loss product
		// computed further down.
		int c = 0;
		for (int i = 0; i < everyLoss.length; i++) {
			lossvalues[i] = Float.parseFloat(everyLoss[i]);
			c++;
		}

		String errormsg = "";
		String totime = payListModal.get(Index).getTotime();
		String fromtime = payListModal.get(Index).getFromtime();
		String fromtimeWithMinute = payListModal.get(Index).getFromtime();
		boolean inNocRange= false;
		// The row passes when its to time is after its from time and both checked times lie inside
		// one NOC window of type "Buy". fromtimeWithMinute is read from getFromtime, so the two
		// checked times are the row's to and from times. The bounds are inclusive.
		for (int i = 0; i < nocModal.size(); i++) {
			if (compareTime(totime, fromtime)
					&& compareGreaterEqualTime(totime,
							nocModal.get(i).getFromtime())
					&& compareGreaterEqualTime(nocModal.get(i).getTotime(),
							totime)
					&& compareGreaterEqualTime(fromtimeWithMinute,
							nocModal.get(i).getFromtime())
					&& compareGreaterEqualTime(nocModal.get(i).getTotime(),
							fromtimeWithMinute)) {

				// A window of another type can match the times without counting. The loop runs
				// over every window, so any Buy window among several sets the flag.
				if (nocModal.get(i).getType().equals("Buy")) {
					inNocRange = true;

				}

			}
		}
		if (inNocRange == false) {
			
			// On failure both the entered amount and MaxAmt of the row become "0". The same
			// message is stored on the row and returned, and nothing else is computed.
			payListModal.get(Index).setActualBidAmt("0");
			payListModal.get(Index).setMaxAmt("0");
			errormsg = "Buy To time is not in your active noc range";
			payListModal.get(Index).setError(errormsg);
			return errormsg;
		}
		
		// collect existing bids that overlap the selected period
		int i = 0;
		for (int j = 0; j < bidList.size(); j++) {
			// The four tests match a bid that contains the row, one the row contains, one that
			// starts inside and runs past the row's end, and one that starts before and ends
			// inside. The else-if chain stores each bid at most once. A bid that only touches the
			// row, such as 10:00–11:00 against a row 11:00–12:00, fails all four tests and is
			// skipped.
			if (compareGreaterEqualTime(fromtime, (bidList.get(j).getFromtime()))
					&& compareGreaterEqualTime((bidList.get(j).getTotime()),totime)) {

				buyListWithoutClash[i][0] = bidList.get(j).getFromtime();
				buyListWithoutClash[i][1] = bidList.get(j).getTotime();
				buyListWithoutClash[i][2] = bidList.get(j).getQuantity();
				i = i + 1;
				// buyWithClash turns 1 on the first stored bid, so it is nonzero exactly when i is
				// at least 1.
				buyWithClash = 1;
			} else if (compareGreaterEqualTime((bidList.get(j).getFromtime()), fromtime)
					&& compareGreaterEqualTime(totime,
							(bidList.get(j).getTotime()))) {

				buyListWithoutClash[i][0] = bidList.get(j).getFromtime();
				buyListWithoutClash[i][1] = bidList.get(j).getTotime();
				buyListWithoutClash[i][2] = bidList.get(j).getQuantity();
				i = i + 1;
				buyWithClash = 1;
			} else if (compareGreaterEqualTime((bidList.get(j).getFromtime()), fromtime)
					&& compareTime(totime, (bidList.get(j).getFromtime()))
					&& compareGreaterEqualTime(
							(bidList.get(j).getTotime()), totime)) {

				buyListWithoutClash[i][0] = bidList.get(j).getFromtime();
				buyListWithoutClash[i][1] = bidList.get(j).getTotime();
				buyListWithoutClash[i][2] = bidList.get(j).getQuantity();
				i = i + 1;
				buyWithClash = 1;
			} else if (compareGreaterEqualTime(fromtime, (bidList.get(j).getFromtime()))
					&& compareTime((bidList.get(j).getTotime()), fromtime)
					&& compareGreaterEqualTime(totime,
							(bidList.get(j).getTotime()))) {

				buyListWithoutClash[i][0] = bidList.get(j).getFromtime();
				buyListWithoutClash[i][1] = bidList.get(j).getTotime();
				buyListWithoutClash[i][2] = bidList.get(j).getQuantity();
				i = i + 1;
				buyWithClash = 1;
			}
		}
		// Stays 0 when no bid in bidList overlaps the row.
		float sumWithoutClashbid = 0;
		if (buyWithClash > 0) {
			// For each collected bid a, every other collected bid b that overlaps it by the same
			// four tests is folded into temp. Example: A 00:00–01:00 of 10 and B 00:30–01:30 of 20
			// overlap. Non-Block gives A 10+20=30 and B 20+10=30, while Block keeps the larger
			// quantity, 20 for both.
			for (int a = 0; a < i; a++) {
				float temp =Float.parseFloat(buyListWithoutClash[a][2]);

				for (int b = 0; b < i; b++) {
					if (a != b) {
						if (compareGreaterEqualTime((buyListWithoutClash[a][0]),
								(buyListWithoutClash[b][0]))
								&& compareGreaterEqualTime(
										(buyListWithoutClash[b][1]),
										(buyListWithoutClash[a][1]))) {
							// Block keeps the largest quantity among a and its overlaps. Every
							// other bidMethod adds them up.
							if (bidMethod.equals("Block")) {
								if (temp < Float
										.parseFloat(buyListWithoutClash[b][2])) {
									temp =Float.parseFloat(buyListWithoutClash[b][2]);
								}
							} else {
								temp =temp + Float.parseFloat(buyListWithoutClash[b][2]);
							}
						} else if (compareGreaterEqualTime(
								(buyListWithoutClash[b][0]),
								(buyListWithoutClash[a][0]))
								&& compareGreaterEqualTime(
										(buyListWithoutClash[a][1]),
										(buyListWithoutClash[b][1]))) {
							if (bidMethod.equals("Block")) {
								if (temp < Float
										.parseFloat(buyListWithoutClash[b][2])) {
									temp =Float.parseFloat(buyListWithoutClash[b][2]);
								}
							} else {
								temp =temp + Float.parseFloat(buyListWithoutClash[b][2]);
							}
						} else if (compareGreaterEqualTime(
								(buyListWithoutClash[b][0]),
								(buyListWithoutClash[a][0]))
								&& compareTime(
										(buyListWithoutClash[a][1]),
										(buyListWithoutClash[b][0]))
								&& compareGreaterEqualTime(
										(buyListWithoutClash[b][1]),
										(buyListWithoutClash[a][1]))) {
							if (bidMethod.equals("Block")) {
								if (temp < Float
										.parseFloat(buyListWithoutClash[b][2])) {
									temp =Float.parseFloat(buyListWithoutClash[b][2]);
								}
							} else {
								temp =temp + Float.parseFloat(buyListWithoutClash[b][2]);
							}
						} else if (compareGreaterEqualTime(
								(buyListWithoutClash[a][0]),
								(buyListWithoutClash[b][0]))
								&& compareTime(
										(buyListWithoutClash[b][1]),
										(buyListWithoutClash[a][0]))
								&& compareGreaterEqualTime(
										(buyListWithoutClash[a][1]),
										(buyListWithoutClash[b][1]))) {
							if (bidMethod.equals("Block")) {
								if (temp < Float
										.parseFloat(buyListWithoutClash[b][2])) {
									temp =Float.parseFloat(buyListWithoutClash[b][2]);
								}
							} else {
								temp =temp + Float.parseFloat(buyListWithoutClash[b][2]);
							}
						}
					}
				}
				buylistclock[a] = temp;
			}

			// The clash amount is the largest per-bid total, 30 or 20 in the example above.
			// Seeding from buylistclock[0] relies on this block running only when i is at least 1.
			sumWithoutClashbid = buylistclock[0];
			for (int a = 0; a < i; a++) {
				if (sumWithoutClashbid < buylistclock[a]) {
					sumWithoutClashbid = buylistclock[a];
				}
			}
		}

		int q = 0;
		// Only rows before Index are compared, so each row is judged against the rows entered
		// ahead of it.
		for (int j = 0; j < Index; j++) {
			String fromtime1 = payListModal.get(j).getFromtime();
			String totime1 = payListModal.get(j).getTotime();
			// An earlier row with exactly this period is collected, not flagged. Because equal
			// times also satisfy the overlap tests, only partial overlaps reach the error branch.
			// When several rows do, the last one's times end up in the message. The message does
			// not stop the method, which still stores MaxAmt before returning it.
			if (compareEqualTime(fromtime, fromtime1)
					&& compareEqualTime(totime1, totime)) {
				buyList[q][0] = fromtime1;
				buyList[q][1] = totime1;
				buyList[q][2] = payListModal.get(j).getActualBidAmt();
				q = q + 1;
			} else if ((compareTime(fromtime, fromtime1) && compareTime(
					totime1, fromtime))
					|| (compareTime(totime, fromtime1) && compareTime(
							totime1, totime))
					|| (compareGreaterEqualTime(fromtime, fromtime1) && compareGreaterEqualTime(
							totime1, totime))
					|| (compareGreaterEqualTime(fromtime1, fromtime) && compareGreaterEqualTime(
							totime, totime1))
					|| (compareGreaterEqualTime(fromtime1, fromtime) && compareTime(
							totime, fromtime1))
					&& compareGreaterEqualTime(totime1, totime)
					|| compareGreaterEqualTime(fromtime, fromtime1)
					&& compareTime(totime1, fromtime)
					&& compareGreaterEqualTime(totime, totime1)) {
				errormsg = "You can not select period within period "
						+ fromtime1 + " to " + totime1;
			}
		}

		float sum = 0;
		// Only Block adds earlier same-period amounts. For other methods q has no effect on
		// MaxAmt.
		if (q > 0) {
			if (bidMethod.equals("Block")) {
				float buysum[] = new float[96];
				int n = 0;
				for (int a = 0; a < q; a++) {
					float temp = Float.parseFloat(buyList[a][2]);

					for (int b = 0; b < q; b++) {
						if (a != b) {
							// Every collected row shares this row's period, so the first test
							// matches each pair and temp ends as the total of all q amounts. With
							// earlier amounts 5 and 7, both temps are 12 and sum is 12.
							if (compareGreaterEqualTime((buyList[a][0]),
									(buyList[b][0]))
									&& compareGreaterEqualTime(
											(buyList[b][1]),
											(buyList[a][1]))) {
								temp = temp
										+ Float.parseFloat(buyList[b][2]);
							} else if (compareGreaterEqualTime(
									(buyList[b][0]), (buyList[a][0]))
									&& compareGreaterEqualTime(
											(buyList[a][1]),
											(buyList[b][1]))) {
								temp = temp
										+ Float.parseFloat(buyList[b][2]);
							} else if (compareGreaterEqualTime(
									(buyList[b][0]), (buyList[a][0]))
									&& compareTime(
											(buyList[a][1]),
											(buyList[b][0]))
									&& compareGreaterEqualTime(
											(buyList[b][1]),
											(buyList[a][1]))) {
								temp = temp
										+ Float.parseFloat(buyList[b][2]);
							} else if (compareGreaterEqualTime(
									(buyList[a][0]), (buyList[b][0]))
									&& compareTime(
											(buyList[b][1]),
											(buyList[a][0]))
									&& compareGreaterEqualTime(
											(buyList[a][1]),
											(buyList[b][1]))) {
								temp = temp
										+ Float.parseFloat(buyList[b][2]);
							}
						}
					}
					buysum[n] = temp;
					n = n + 1;
				}

				sum = buysum[0];
				for (int a = 0; a < n; a++) {

					if (sum < buysum[a]) {

						sum = buysum[a];
					}
				}
				// The clash amount and the earlier Block total together are what gets subtracted
				// from the NOC quantity below.
				sumWithoutClashbid = sumWithoutClashbid + sum;
			}
		}

		// Each loss percentage becomes the fraction kept, so 2 becomes 0.98. The stateDiscomLoss entries
		// multiply together, so "1,3" gives 0.99 * 0.97 = 0.9603.
		float pocvar = (100 - pocLossVal) / 100;
		float othervar = (100 - otherLoss) / 100;
		float systemvar = 1;
		for (int a = 0; a < c; a++) {
			systemvar = systemvar * ((100 - lossvalues[a]) / 100);
		}
		
		// These prints go to standard output and change no value.
		System.out.println("poclossval " + pocvar);
		System.out.println("otherlossval " + othervar);
		System.out.println("statelossvalue " + systemvar);
		float maxval = 1;
		float minG = 0;
		try {
			 // bidValue takes the quantity of the last Buy window that contains the row, and the
			 // NOC check above has already found such a window.
			 minG = bidValue(Index, nocModal, bidList, payListModal);
			// Grosses the NOC quantity up by all losses. With pocLossVal 2, stateDiscomLoss "1,3" and
			// otherLoss 5 the product is 0.98 * 0.9603 * 0.95 ≈ 0.894, so a quantity of 100
			// gives about 111.85. If bidValue throws, maxval keeps its initial 1.
			maxval = minG / (pocvar * systemvar * othervar);
		}

		catch (Exception e) {
			// Any exception from bidValue, such as an unparseable NOC quantity, is printed and
			// swallowed. The Regional Periphery branch then works from maxval 1, while the other
			// branch calls bidValue again outside the try.
			System.out.println("ex " + e);
		}

		// Only bidon "Regional Periphery" uses the grossed-up value. Every other bidon uses
		// the raw NOC quantity minus the clash sum.
		if (bidon.equalsIgnoreCase("Regional Periphery")) {

			maxval = maxval - sumWithoutClashbid;
			// Example: a grossed-up 111.8519 less a clash of 30 stores "81.852".
			payListModal.get(Index).setMaxAmt(roundThreePlacesNumber(maxval));
		}

		else {

			for (int a = 0; a < c; a++) {
				float loss = lossvalues[a];

			}
			// Here bidValue runs a second time and its raw quantity is used, so 100 less a clash
			// of 30 stores "70.0".
			payListModal
			.get(Index)
			.setMaxAmt(
					roundThreePlacesNumber(bidValue(Index, nocModal, bidList, payListModal)
							- sumWithoutClashbid));

		}
		// An empty result means the row passed. A period message comes back only after MaxAmt is
		// already stored.
		return errormsg;
	}

	/**
	 * Sell counterpart of validateToBuyMin, working on sellPayListModal. It needs a "Sell" NOC
	 * window. For Block it keeps the smallest quantity among overlapping bids, and it takes the
	 * minimum across bids. Earlier same-period Block amounts are subtracted. The NOC quantity is
	 * netted down by the losses instead of grossed up.
	 */
	public String validateToSellMin(int Index, String bidMethod,
			String bidType, String bidon, String fromTime,
			String toTime, float pocLossVal, String stateDiscomLoss,
			float otherLoss, ArrayList<NocDetailsModal> nocModal,
			ArrayList<BidDetailsModal> bidList,
			ArrayList<AtomPayment> payListModal,
			ArrayList<AtomPayment> sellPayListModal) {
		
		float lossvalues[] = new float[5];
		int c = 0;
		String[][] buyList = new String[96][4];

		String[][] buyListWithoutClash = new String[96][4];
		int buyWithClash = 0;
		String everyLoss[] = stateDiscomLoss.split(",");

		for (int i = 0; i < everyLoss.length; i++) {
			lossvalues[i] = Float.parseFloat(everyLoss[i]);
			c++;
		}

		String errormsg = "";
		String totime = sellPayListModal.get(Index).getTotime();
		String fromtime = sellPayListModal.get(Index).getFromtime();
		String fromtimeWithMinute = sellPayListModal.get(Index).getFromtime();
		boolean inNocRange = false;
		// Same containment test as the buy side, but only a Sell window sets the flag.
		for (int i = 0; i < nocModal.size(); i++) {
			if (compareTime(totime, fromtime)
					&& compareGreaterEqualTime(totime,
							nocModal.get(i).getFromtime())
					&& compareGreaterEqualTime(nocModal.get(i).getTotime(),
							totime)
					&& compareGreaterEqualTime(fromtimeWithMinute,
							nocModal.get(i).getFromtime())
					&& compareGreaterEqualTime(nocModal.get(i).getTotime(),
							fromtimeWithMinute)) {

				if (nocModal.get(i).getType().equals("Sell")) {
					inNocRange = true;

				}

			}
		}
		if (inNocRange == false) {
			// The failure path mirrors the buy side but writes to sellPayListModal.
			sellPayListModal.get(Index).setActualBidAmt("0");
			sellPayListModal.get(Index).setMaxAmt("0");
			errormsg = "Sell To time is not in your active noc range";
			sellPayListModal.get(Index).setError(errormsg);
			return errormsg;
		}
		
		// collect existing bids that overlap the selected period
		int i = 0;
		// Same four overlap tests as the buy side, run against the same bidList.
		for (int j = 0; j < bidList.size(); j++) {
			if (compareGreaterEqualTime(fromtime, (bidList.get(j).getFromtime()))
					&& compareGreaterEqualTime((bidList.get(j).getTotime()),totime)) {
								
				buyListWithoutClash[i][0] = bidList.get(j).getFromtime();
				buyListWithoutClash[i][1] = bidList.get(j).getTotime();
				buyListWithoutClash[i][2] = bidList.get(j).getQuantity();
				i = i + 1;
				buyWithClash = 1;
			} else if (compareGreaterEqualTime((bidList.get(j).getFromtime()), fromtime)
					&& compareGreaterEqualTime(totime,
							(bidList.get(j).getTotime()))) {
	
				buyListWithoutClash[i][0] = bidList.get(j).getFromtime();
				buyListWithoutClash[i][1] = bidList.get(j).getTotime();
				buyListWithoutClash[i][2] = bidList.get(j).getQuantity();
				i = i + 1;
				buyWithClash = 1;
			} else if (compareGreaterEqualTime((bidList.get(j).getFromtime()),fromtime)
					&& compareTime(totime, (bidList.get(j).getFromtime()))
					&& compareGreaterEqualTime((bidList.get(j).getTotime()),totime)) {
	
				buyListWithoutClash[i][0] = bidList.get(j).getFromtime();
				buyListWithoutClash[i][1] = bidList.get(j).getTotime();
				buyListWithoutClash[i][2] = bidList.get(j).getQuantity();
				i = i + 1;
				buyWithClash = 1;
			} else if (compareGreaterEqualTime(fromtime, (bidList.get(j).getFromtime()))
					&& compareTime((bidList.get(j).getTotime()), fromtime)
					&& compareGreaterEqualTime(totime,(bidList.get(j).getTotime()))) {
	
				buyListWithoutClash[i][0] = bidList.get(j).getFromtime();
				buyListWithoutClash[i][1] = bidList.get(j).getTotime();
				buyListWithoutClash[i][2] = bidList.get(j).getQuantity();
				i = i + 1;
				buyWithClash = 1;
			}
		}
		float sumWithoutClashbid = 0;
		if (buyWithClash > 0) {
			float buylistclock[] = new float[96];
			for (int a = 0; a < i; a++) {
				float temp = Float.parseFloat(buyListWithoutClash[a][2]);

				for (int b = 0; b < i; b++) {
					if (a != b) {
						if (compareGreaterEqualTime((buyListWithoutClash[a][0]),
								(buyListWithoutClash[b][0]))
								&& compareGreaterEqualTime(
										(buyListWithoutClash[b][1]),
										(buyListWithoutClash[a][1]))) {
							// For Block the smallest quantity among a and its overlaps is kept. In
							// the buy example that gives 10 for both A and B.
							if (bidMethod.equals("Block")) {
								if (temp > Float
										.parseFloat(buyListWithoutClash[b][2])) {
									temp = Float
											.parseFloat(buyListWithoutClash[b][2]);
								}
							} else {
								temp = temp
										+ Float.parseFloat(buyListWithoutClash[b][2]);
							}
						} else if (compareGreaterEqualTime(
								(buyListWithoutClash[b][0]),
								(buyListWithoutClash[a][0]))
								&& compareGreaterEqualTime(
										(buyListWithoutClash[a][1]),
										(buyListWithoutClash[b][1]))) {
							if (bidMethod.equals("Block")) {
								if (temp > Float
										.parseFloat(buyListWithoutClash[b][2])) {
									temp = Float
											.parseFloat(buyListWithoutClash[b][2]);
								}
							} else {
								temp = temp
										+ Float.parseFloat(buyListWithoutClash[b][2]);
							}
						} else if (compareGreaterEqualTime(
								(buyListWithoutClash[b][0]),
								(buyListWithoutClash[a][0]))
								&& compareTime(
										(buyListWithoutClash[a][1]),
										(buyListWithoutClash[b][0]))
								&& compareGreaterEqualTime(
										(buyListWithoutClash[b][1]),
										(buyListWithoutClash[a][1]))) {
							if (bidMethod.equals("Block")) {
								if (temp > Float
										.parseFloat(buyListWithoutClash[b][2])) {
									temp = Float
											.parseFloat(buyListWithoutClash[b][2]);
								}
							} else {
								temp = temp
										+ Float.parseFloat(buyListWithoutClash[b][2]);
							}
						} else if (compareGreaterEqualTime(
								(buyListWithoutClash[a][0]),
								(buyListWithoutClash[b][0]))
								&& compareTime(
										(buyListWithoutClash[b][1]),
										(buyListWithoutClash[a][0]))
								&& compareGreaterEqualTime(
										(buyListWithoutClash[a][1]),
										(buyListWithoutClash[b][1]))) {
							if (bidMethod.equals("Block")) {
								if (temp > Float
										.parseFloat(buyListWithoutClash[b][2])) {
									temp = Float
											.parseFloat(buyListWithoutClash[b][2]);
								}
							} else {
								temp = temp
										+ Float.parseFloat(buyListWithoutClash[b][2]);
							}
						}
					}
				}
				buylistclock[a] = temp;
			}

			// Takes the minimum of the per-bid totals. The non-Block example gives 30, and Block
			// gives 10.
			sumWithoutClashbid = buylistclock[0];
			for (int a = 0; a < i; a++) {
				if (sumWithoutClashbid > buylistclock[a]) {
					sumWithoutClashbid = buylistclock[a];
				}
			}
		}

		int q = 0;
		for (int j = 0; j < Index; j++) {
			if (Index != j) {
				String fromtime1 = sellPayListModal.get(j).getFromtime();
				String totime1 = sellPayListModal.get(j).getTotime();
				// An exact same-period row is collected. A partial overlap sets the message, which
				// is returned at the end without stopping the method.
				if (compareEqualTime(fromtime, fromtime1)
						&& compareEqualTime(totime1, totime)) {
					buyList[q][0] = fromtime1;
					buyList[q][1] = totime1;
					buyList[q][2] = sellPayListModal.get(j).getActualBidAmt();
					q = q + 1;
				} else if ((compareTime(fromtime, fromtime1) && compareTime(
						totime1, fromtime))
						|| (compareTime(totime, fromtime1) && compareTime(
								totime1, totime))
						|| (compareGreaterEqualTime(fromtime, fromtime1) && compareGreaterEqualTime(
								totime1, totime))
						|| (compareGreaterEqualTime(fromtime1, fromtime) && compareGreaterEqualTime(
								totime, totime1))
						|| (compareGreaterEqualTime(fromtime1, fromtime) && compareTime(
								totime, fromtime1))
						&& compareGreaterEqualTime(totime1, totime)
						|| compareGreaterEqualTime(fromtime, fromtime1)
						&& compareTime(totime1, fromtime)
						&& compareGreaterEqualTime(totime, totime1)) {
					errormsg = "You can not select period within period "
							+ fromtime1 + " to " + totime1;
				}
			}

		}

		float sum = 0;
		if (q > 0) {
			if (bidMethod.equals("Block")) {
				float buysum[] = new float[96];
				int n = 0;
				for (int a = 0; a < q; a++) {
					float temp = Float.parseFloat(buyList[a][2]);

					for (int b = 0; b < q; b++) {
						if (a != b) {
							if (compareGreaterEqualTime((buyList[a][0]),
									(buyList[b][0]))
									&& compareGreaterEqualTime(
											(buyList[b][1]),
											(buyList[a][1]))) {
								temp = temp
										+ Float.parseFloat(buyList[b][2]);
							} else if (compareGreaterEqualTime(
									(buyList[b][0]), (buyList[a][0]))
									&& compareGreaterEqualTime(
											(buyList[a][1]),
											(buyList[b][1]))) {
								temp = temp
										+ Float.parseFloat(buyList[b][2]);
							} else if (compareGreaterEqualTime(
									(buyList[b][0]), (buyList[a][0]))
									&& compareTime(
											(buyList[a][1]),
											(buyList[b][0]))
									&& compareGreaterEqualTime(
											(buyList[b][1]),
											(buyList[a][1]))) {
								temp = temp
										+ Float.parseFloat(buyList[b][2]);
							} else if (compareGreaterEqualTime(
									(buyList[a][0]), (buyList[b][0]))
									&& compareTime(
											(buyList[b][1]),
											(buyList[a][0]))
									&& compareGreaterEqualTime(
											(buyList[a][1]),
											(buyList[b][1]))) {
								temp = temp
										+ Float.parseFloat(buyList[b][2]);
							}
						}
					}
					buysum[n] = temp;
					n = n + 1;
				}

				sum = buysum[0];
				for (int a = 0; a < n; a++) {

					if (sum < buysum[a]) {

						sum = buysum[a];
					}
				}
				// Earlier same-period Block amounts are subtracted here and then added to the NOC
				// value below, so they lower MaxAmt. With no clashes and earlier amounts 5 and 7,
				// this leaves -12.
				sumWithoutClashbid = sumWithoutClashbid - sum;
			}
		}
		float pocvar = (100 - pocLossVal) / 100;
		float othervar = (100 - otherLoss) / 100;
		float systemvar = 1;
		for (int a = 0; a < c; a++) {
			systemvar = systemvar * ((100 - lossvalues[a]) / 100);
		}
		float maxval = 0;
		// Nets the NOC quantity down by the losses. 100 with losses 2, "1,3" and 5 gives 100 *
		// 0.8940393 ≈ 89.404.
		maxval = (((sellBidValue(Index, nocModal, bidList, sellPayListModal)) * (pocvar
				* systemvar * othervar)));
		if (bidon.equalsIgnoreCase("Regional Periphery")) {
			// With a clash of 10 this becomes about 99.404, stored as "99.404".
			maxval = maxval + sumWithoutClashbid;
			sellPayListModal.get(Index).setMaxAmt(roundThreePlacesNumber(maxval));
		}

		else {

			for (int a = 0; a < c; a++) {
				float loss = lossvalues[a];

			}
			// Other bidon values use the raw sell NOC quantity plus sumWithoutClashbid, so 100
			// with -12 stores "88.0".
			sellPayListModal
			.get(Index)
			.setMaxAmt(
					roundThreePlacesNumber(sellBidValue(Index, nocModal, bidList,
							sellPayListModal) + sumWithoutClashbid));

		}
		return errormsg;
	}

	/**
	 * Validates the entered buy amount of row Index against the losses, earlier rows and MaxAmt,
	 * and stores BidAmt for validateBuyBidRate to parse. MaxAmt must already hold a number, as
	 * validateToBuyMin leaves it, or parseFloat throws. Returns a message or an empty string.
	 * nocModal, bidList, fromTime, toTime and bidType are not read.
	 */
	public String validateBidValue(int Index, String bidMethod,
			String bidType, String bidon, String datatype,
			String fromTime, String toTime, float pocLossVal, String stateDiscomLoss,
			float otherLoss, ArrayList<NocDetailsModal> nocModal,
			ArrayList<BidDetailsModal> bidList,
			ArrayList<AtomPayment> payListModal, String exchange) {
		
		float lossvalues[] = new float[5];
		String[][] buyList = new String[96][4];

		String[][] buyListWithoutClash = new String[96][4];
		
		String everyLoss[] = stateDiscomLoss.split(",");
		int c = 0;
		for (int i = 0; i < everyLoss.length; i++) {
			lossvalues[i] = Float.parseFloat(everyLoss[i]);
			c++;
		}
		String fromtime = payListModal.get(Index).getFromtime();
		String totime = payListModal.get(Index).getTotime();
		// Later rows that overlap this one get "Please fill quantum again", because
		// validateToBuyMin builds each row's MaxAmt from the rows before it. These errors are only
		// set, never returned.
		for (int i = Index + 1; i < payListModal.size(); i++) {
			String fromtime1 = payListModal.get(i).getFromtime();
			String totime1 = payListModal.get(i).getTotime();
			if (compareGreaterEqualTime(fromtime, (fromtime1))
					&& compareGreaterEqualTime((totime1), totime)) {
				payListModal.get(i).setError("Please fill quantum again");

			} else if (compareGreaterEqualTime((fromtime1), fromtime)
					&& compareGreaterEqualTime(totime, (totime1))) {
				payListModal.get(i).setError("Please fill quantum again");
			} else if (compareGreaterEqualTime((fromtime1), fromtime)
					&& compareTime(totime, (fromtime1))
					&& compareGreaterEqualTime((totime1), totime)) {
				payListModal.get(i).setError("Please fill quantum again");
			} else if (compareGreaterEqualTime(fromtime, (fromtime1))
					&& compareTime((totime1), fromtime)
					&& compareGreaterEqualTime(totime, (totime1))) {
				payListModal.get(i).setError("Please fill quantum again");
			}

		}
		float pocvar = (100 - (pocLossVal)) / 100;
		float othervar = (100 - (otherLoss)) / 100;
		float systemvar = 1;
		for (int a = 0; a < c; a++) {
			float loss = lossvalues[a];
			systemvar = systemvar * ((100 - (loss)) / 100);
		}
		// The entered amount must parse as a float, or NumberFormatException is thrown here.
		float maxValue = Float.parseFloat(payListModal.get(Index).getActualBidAmt());
		// Grosses the entered amount up by the losses, so 100 with the product 0.8940393 gives
		// about 111.85.
		float reverseval = (maxValue / (pocvar * systemvar * othervar));
		
		// Multiplying back gives the entered amount again up to float rounding, about 100 in that
		// example.
		float WithoutLossMax = pocvar * systemvar * othervar * reverseval;
		fromtime = payListModal.get(Index).getFromtime();
		totime = payListModal.get(Index).getTotime();
		float actualRate = 0;
		// Only an exact-case "EX-BUS" compares the grossed-up amount. Any other bidon compares the
		// entered amount.
		if (bidon.equals("EX-BUS")) {
			actualRate = roundNumber(reverseval,exchange);
		} else {
			actualRate = Float.parseFloat(payListModal.get(Index)
					.getActualBidAmt());

		}

		boolean equalQuantumFound = false;
		// Scans earlier rows only, using the four overlap tests. Each overlapping row's stored
		// BidAmt is compared with actualRate by exact float equality.
		for (int i = 0; i < Index; i++) {
			String fromtime1 = payListModal.get(i).getFromtime();
			String totime1 = payListModal.get(i).getTotime();

			if (compareGreaterEqualTime(fromtime, (fromtime1))
					&& compareGreaterEqualTime((totime1), totime)) {
				float bidAmt = Float.parseFloat(payListModal.get(i).getBidAmt());
				
				if (bidAmt == actualRate) {
					
					equalQuantumFound = true;

				}
				
			} else if (compareGreaterEqualTime((fromtime1), fromtime)
					&& compareGreaterEqualTime(totime, (totime1))) {
				float bidAmt = Float.parseFloat(payListModal.get(i).getBidAmt());
				if (bidAmt == actualRate) {
					equalQuantumFound = true;

				}
				
			} else if (compareGreaterEqualTime((fromtime1), fromtime)
					&& compareTime(totime, (fromtime1))
					&& compareGreaterEqualTime((totime1), totime)) {
				float bidAmt = Float.parseFloat(payListModal.get(i).getBidAmt());
				if (bidAmt == actualRate) {
					equalQuantumFound = true;
				}
				
			} else if (compareGreaterEqualTime(fromtime, (fromtime1))
					&& compareTime((totime1), fromtime)
					&& compareGreaterEqualTime(totime, (totime1))) {
				float bidAmt = Float.parseFloat(payListModal.get(i).getBidAmt());
				if (bidAmt == actualRate) {
					equalQuantumFound = true;

				}
				
			}
		}
		String errormsg = "";
		// An equal quantum blocks only the Single method, and this return leaves the row's error
		// field unchanged.
		if (bidMethod.equals("Single")) {

			if (equalQuantumFound == true) {

				errormsg = "Quantum can not be equal for same time period ";
				return errormsg;
			}
		}
		float roundedBid = 0;
		float minval1 = 0;
		// This branch tests bidon, as validateToBuyMin does. Here BidAmt
		// holds the rounded entered amount and no minimum applies.
		if (bidon.equalsIgnoreCase("Regional Periphery")) {
			roundedBid = Float.parseFloat(payListModal.get(Index).getActualBidAmt());
			payListModal.get(Index).setBidAmt(String.valueOf(roundNumber(roundedBid,exchange)));
			minval1 = 0;

		} else {
			// Other bidon values store the truncated grossed-up amount in BidAmt. For 100 that is
			// 111.85 on a non-IEX exchange and 111.8 on IEX. The minimum is the truncated round
			// trip.
			roundedBid = roundNumber(reverseval,exchange);
			payListModal.get(Index).setBidAmt(String.valueOf(roundedBid));
			
			minval1 = roundNumber(WithoutLossMax,exchange);
		

		}

		// A zero amount is rejected only when datatype is "create". In any other mode zero
		// returns "" and skips the remaining checks.
		if (Float.parseFloat(payListModal.get(Index).getActualBidAmt()) == 0) {
			if (datatype.equals("create")) {
				errormsg = "Bid value should not be 0";
				payListModal.get(Index).setError("Bid value should not be 0");
				return errormsg;
			}
		} else {
			// Checks run in this order and the first failure returns: below the minimum, above
			// MaxAmt, then the Block cap of 50.
			if (minval1 > Float.parseFloat(payListModal.get(Index)
					.getActualBidAmt())) {
				// The message quotes roundedBid, the value just stored in BidAmt.
				errormsg = "Bid value should be less than " + roundedBid;

				payListModal.get(Index).setError(errormsg);
				return errormsg;
			} else if (Float.parseFloat(payListModal.get(Index).getActualBidAmt()) > Float
					.parseFloat(payListModal.get(Index).getMaxAmt())) {
				errormsg = "Bid value should be less than "
						+ payListModal.get(Index).getMaxAmt();

				payListModal.get(Index).setError(errormsg);
				return errormsg;
			} 
			else {
				if (bidMethod.equals("Block")) {
					// For Regional Periphery, roundedBid is the entered amount, so 50 passes and
					// 50.5 fails. For other bidon values it is the grossed-up amount, so an
					// entered 50 with the product 0.8940393 becomes 55.92 and fails.
					if (roundedBid > 50) {
						errormsg ="Bid value should be less than or equal to 50";
						payListModal
						.get(Index)
						.setError(
								"Bid value should be less than or equal to 50");
						return errormsg;
					}
				} else {
					if (bidon.equalsIgnoreCase("Regional Periphery")) {
						if (Float.parseFloat(payListModal.get(Index)
								.getActualBidAmt()) > Float
								.parseFloat(payListModal.get(Index).getMaxAmt())) {
							errormsg ="Bid value should be less than "
							+ payListModal.get(Index).getMaxAmt();
							payListModal.get(Index).setError(
									"Please fill quantum again");
							return errormsg;

						}
					}
				}
			}
		}
		return "";
	}

	/**
	 * Sell counterpart of validateBidValue. It validates the entered amount of row Index in the
	 * list passed as payListModal, nets it down by the losses and stores BidAmt. That row's MaxAmt
	 * must already hold a number. Unlike the buy side, the equal-quantum check looks at rows on
	 * both sides of Index.
	 */
	public String validateSellBidValue(int Index, String bidMethod,
			String bidType, String bidon, String datatype,
			String fromTime, String toTime, float pocLossVal, String stateDiscomLoss,
			float otherLoss, ArrayList<NocDetailsModal> nocModal,
			ArrayList<BidDetailsModal> bidList,
			ArrayList<AtomPayment> payListModal, String exchange) {
		
		
		float lossvalues[] = new float[5];
		String[][] buyList = new String[96][4];

		String[][] buyListWithoutClash = new String[96][4];
		String everyLoss[] = stateDiscomLoss.split(",");
		int c = 0;
		for (int i = 0; i < everyLoss.length; i++) {
			lossvalues[i] = Float.parseFloat(everyLoss[i]);
			c++;
		}
		String fromtime = payListModal.get(Index).getFromtime();
		String totime = payListModal.get(Index).getTotime();
		// Later overlapping rows are flagged as on the buy side, and here the message ends with a
		// period.
		for (int i = Index + 1; i < payListModal.size(); i++) {
			String fromtime1 = payListModal.get(i).getFromtime();
			String totime1 = payListModal.get(i).getTotime();

			if (compareGreaterEqualTime(fromtime, (fromtime1))
					&& compareGreaterEqualTime((totime1), totime)) {
				payListModal.get(i).setError("Please fill quantum again.");

			} else if (compareGreaterEqualTime((fromtime1), fromtime)
					&& compareGreaterEqualTime(totime, (totime1))) {
				payListModal.get(i).setError("Please fill quantum again.");
			} else if (compareGreaterEqualTime((fromtime1), fromtime)
					&& compareTime(totime, (fromtime1))
					&& compareGreaterEqualTime((totime1), totime)) {
				payListModal.get(i).setError("Please fill quantum again.");
			} else if (compareGreaterEqualTime(fromtime, (fromtime1))
					&& compareTime((totime1), fromtime)
					&& compareGreaterEqualTime(totime, (totime1))) {
				payListModal.get(i).setError("Please fill quantum again.");
			}

		}
		
		float pocvar = (100 - (pocLossVal)) / 100;
		
		float othervar = (100 - (otherLoss)) / 100;
		
		float systemvar = 1;
		for (int a = 0; a < c; a++) {
			float loss = lossvalues[a];
			systemvar = systemvar * ((100 - (loss)) / 100);
		}
		float maxValue = Float.parseFloat(payListModal.get(Index)
				.getActualBidAmt());
		
		// Nets the entered amount down, so 100 gives about 89.404. reverseval divides it back to
		// about 100.
		float minG = maxValue * (pocvar * systemvar * othervar);
		
		float reverseval = minG / (pocvar * systemvar * othervar);
		
		fromtime = payListModal.get(Index).getFromtime();
		totime = payListModal.get(Index).getTotime();
		float actualRate = 0;
		// Unlike the buy side, this test ignores case.
		if (bidon.equalsIgnoreCase("EX-BUS")) {
			actualRate = roundNumber(minG,exchange);
			
		} else {
			actualRate = Float.parseFloat(payListModal.get(Index)
					.getActualBidAmt());
		}

		boolean equalQuantumFound = false;

		// Checks every other row, earlier and later, and compares their entered ActualBidAmt
		// rather than BidAmt.
		for (int i = 0; i < payListModal.size(); i++) {
			if (i != Index) {
				String fromtime1 = payListModal.get(i).getFromtime();
				String totime1 = payListModal.get(i).getTotime();

				if (compareGreaterEqualTime(fromtime, (fromtime1))
						&& compareGreaterEqualTime((totime1), totime)) {
					float bidAmt = Float.parseFloat(payListModal.get(i)
							.getActualBidAmt());
					if (bidAmt == actualRate) {
						
						equalQuantumFound = true;
						

					}
				} else if (compareGreaterEqualTime((fromtime1), fromtime)
						&& compareGreaterEqualTime(totime, (totime1))) {
					float bidAmt = Float.parseFloat(payListModal.get(i)
							.getActualBidAmt());
					if (bidAmt == actualRate) {
						equalQuantumFound = true;

					}
				} else if (compareGreaterEqualTime((fromtime1), fromtime)
						&& compareTime(totime, (fromtime1))
						&& compareGreaterEqualTime((totime1), totime)) {
					float bidAmt = Float.parseFloat(payListModal.get(i)
							.getActualBidAmt());
					if (bidAmt == actualRate) {
						equalQuantumFound = true;
					}
				} else if (compareGreaterEqualTime(fromtime, (fromtime1))
						&& compareTime((totime1), fromtime)
						&& compareGreaterEqualTime(totime, (totime1))) {
					float bidAmt = Float.parseFloat(payListModal.get(i)
							.getActualBidAmt());
					if (bidAmt == actualRate) {
						equalQuantumFound = true;

					}
				}
			}
		}
		String errormsg = "";
		if (bidMethod.equals("Single")) {

			if (equalQuantumFound == true) {
				payListModal.get(Index).setError(
						"Quantum can not be equal for same time period ");
				errormsg = "Quantum can not be equal for same time period ";
				return errormsg;
			}
		}
		float minval1 = 0;
		float ReverseVal = 0;
		// For Regional Periphery, BidAmt copies the entered string unchanged and both bounds are
		// 0. From here on only the zero check and the MaxAmt check can fail.
		if (bidon.equalsIgnoreCase("Regional Periphery")) {
			minval1 = 0;
			payListModal.get(Index).setBidAmt(payListModal.get(Index).getActualBidAmt());
			ReverseVal = 0;
		} else {
			// Other bidon values store the truncated net amount, so an entered 100 is stored as
			// "89.4" on either exchange.
			minval1 = roundNumber(minG,exchange);
		
			System.out.println("reverseval " + reverseval);
			payListModal.get(Index).setBidAmt(String.valueOf(minval1));
			// ReverseVal is the truncated round trip, about the entered amount. The check below
			// rejects only when it exceeds that amount.
			ReverseVal = roundNumber(reverseval,exchange);
			System.out.println("reverseval " + ReverseVal);

		}
		if (Float.parseFloat(payListModal.get(Index).getActualBidAmt()) == 0) {
			if (datatype.equals("create")) {
				errormsg = "Bid value should not be 0";
				payListModal.get(Index).setError("Bid value should not be 0");
				return errormsg;
			}
		} else {
			if (ReverseVal > Float.parseFloat(payListModal.get(Index)
					.getActualBidAmt())) {

				errormsg = "Bid value should be less than " + minval1;
				payListModal.get(Index).setError(errormsg);
				return errormsg;
			} else if (Float.parseFloat(payListModal.get(Index)
					.getActualBidAmt()) > Float.parseFloat(payListModal.get(
					Index).getMaxAmt())) {
				errormsg = "Bid value should be less than "
						+ payListModal.get(Index).getMaxAmt();
				payListModal.get(Index).setError(errormsg);
				return errormsg;
			} else {
				if (bidMethod.equals("Block")) {
					// The cap applies to the net amount, so an entered 55 nets to about 49.17 and
					// passes.
					if (minval1 > 50) {
						errormsg = "Bid value should be less than or equal to 50";
						payListModal
						.get(Index)
						.setError(
								"Bid value should be less than or equal to 50");
						return errormsg;
					}
				} else {
					if (bidon.equalsIgnoreCase("Regional Periphery")) {
						if (Float.parseFloat(payListModal.get(Index)
								.getActualBidAmt()) > Float
								.parseFloat(payListModal.get(Index).getMaxAmt())) {
							errormsg = "Bid value should be less than "
									+ payListModal.get(Index).getMaxAmt();
							payListModal.get(Index).setError(errormsg);
							return errormsg;

						}
					}
				}
			}
		}
		return "";
	}

	/**
	 * Checks the rate of buy row Index in two stages. First it checks the range against maxRate.
	 * Then, for Single, it checks that the rate fits the falling rate-by-quantity order of earlier
	 * overlapping rows. It parses BidAmt of this row and the earlier ones, so validateBidValue
	 * must have stored them. Returns a message or an empty string. Order failures also reset the
	 * row's rate to "0".
	 */
	public String validateBuyBidRate(int Index, String bidMethod,
			String bidType, String bidon, String datatype,
			String fromTime, String toTime, float pocLossVal, String stateDiscomLoss,
			float otherLoss, ArrayList<NocDetailsModal> nocModal,
			ArrayList<BidDetailsModal> bidList,
			ArrayList<AtomPayment> payListModal, String maxRate) {
		
		String errormsg = "";
		// A blank rate is replaced by "0" and skips the range test, so it goes on to the order
		// checks with a rate of 0.
		if (payListModal.get(Index).getRate().equals("")) {
			payListModal.get(Index).setRate("0");

		} else if ((datatype.equals("create")
				&& Float.parseFloat(payListModal.get(Index).getRate()) > 0 && Float
				.parseFloat(payListModal.get(Index).getRate()) <= Integer
				.parseInt(maxRate))
				|| (datatype.equals("modify")
						&& Float.parseFloat(payListModal.get(Index).getRate()) >= 0 && Float
						.parseFloat(payListModal.get(Index).getRate()) <= Integer
						.parseInt(maxRate))) {
			
			
		} else {

			errormsg = "Buy Bid Rate should be in range 0 to " + maxRate
					+ "Rs.";
			payListModal.get(Index).setError(errormsg);
			return errormsg;
		}
		
		String fromtime = payListModal.get(Index).getFromtime();
		String totime = payListModal.get(Index).getTotime();
		float actualBid = Float.parseFloat(payListModal.get(Index).getBidAmt());
		
		float actualRate = Float.parseFloat(payListModal.get(Index).getRate());
		// Holds up to 100 earlier overlapping rows as quantity and rate pairs, with i counting
		// them.
		float bidRateMatch[][] = new float[100][2];
		int i = 0;
		boolean rateValidate = false;
		for (int j = 0; j < Index; j++) {
			String fromtime1 = payListModal.get(j).getFromtime();
			String totime1 = payListModal.get(j).getTotime();

			if (compareGreaterEqualTime(fromtime, (fromtime1))
					&& compareGreaterEqualTime((totime1), totime)) {
				
				bidRateMatch[i][0] = Float.parseFloat(payListModal.get(j).getBidAmt());
				bidRateMatch[i][1] = Float.parseFloat(payListModal.get(j).getRate());

				rateValidate =true;
				i = i + 1;
				
			} else if (compareGreaterEqualTime((fromtime1), fromtime)
					&& compareGreaterEqualTime(totime, (totime1))) {
				
				bidRateMatch[i][0] = Float.parseFloat(payListModal.get(j).getBidAmt());
				bidRateMatch[i][1] = Float.parseFloat(payListModal.get(j).getRate());

				rateValidate =true;
				i = i + 1;
				
			} else if (compareGreaterEqualTime((fromtime1), fromtime)
					&& compareTime(totime, (fromtime1))
					&& compareGreaterEqualTime((totime1), totime)) {
				
				bidRateMatch[i][0] = Float.parseFloat(payListModal.get(j).getBidAmt());
				bidRateMatch[i][1] = Float.parseFloat(payListModal.get(j).getRate());

				rateValidate =true;
				i = i + 1;
				
			} else if (compareGreaterEqualTime(fromtime, (fromtime1))
					&& compareTime((totime1), fromtime)
					&& compareGreaterEqualTime(totime, (totime1))) {

				
				bidRateMatch[i][0] = Float.parseFloat(payListModal.get(j).getBidAmt());
				bidRateMatch[i][1] = Float.parseFloat(payListModal.get(j).getRate());

				rateValidate =true;
				i = i + 1;
				
			}
		}
			
		// sort the overlapping bids by quantity
		for (int g = 0; g < i; g++) {

			// Swaps row references, which leaves the quantities in ascending order.
			for (int g1 = g + 1; g1 < i; g1++) {
				if (bidRateMatch[g][0] > bidRateMatch[g1][0]) {
					float temp[] = bidRateMatch[g];
					bidRateMatch[g] = bidRateMatch[g1];
					bidRateMatch[g1] = temp;
				}
			}
		

		}
	
		// Single needs the rate to fall as the quantity rises. With earlier (10, 5.0) and (20,
		// 4.0), a quantity of 15 needs a rate from 4.0 to 5.0. Below 10 it needs more than 5.0,
		// and above 20 less than 4.0.
		if (bidMethod.equals("Single") && rateValidate == true) {
			if (actualBid < bidRateMatch[0][0]) {
				if (actualRate <= bidRateMatch[0][1]) {
					errormsg = "Rate should be greater than "
							+ bidRateMatch[0][1];
					// A rejected rate is reset to "0" on the row, and the message is stored
					// alongside it.
					payListModal.get(Index).setRate("0");

					payListModal.get(Index).setError(errormsg);
				}
				return errormsg;
			} else if (actualBid > bidRateMatch[i - 1][0]) {
				if (actualRate >= bidRateMatch[i - 1][1]) {
					errormsg = "Rate should be less than "
							+ bidRateMatch[i - 1][1];
					payListModal.get(Index).setRate("0");

					payListModal.get(Index).setError(errormsg);
				}
				return errormsg;
			} else {
				// A quantity equal to an earlier one satisfies none of the strict comparisons and
				// passes without any rate check.
				for (int g1 = 1; g1 < i; g1++) {
					int e = g1 - 1;
					if (actualBid > bidRateMatch[e][0]
							&& actualBid < bidRateMatch[g1][0]) {
						
						if (!(actualRate <= bidRateMatch[e][1])
								|| !(actualRate >= bidRateMatch[g1][1])) {
							// Example: a quantity of 15 at rate 6 yields "Rate should be less than
							// 5.0 and greater than 4.0".
							errormsg = "Rate should be less than "
									+ bidRateMatch[e][1]
									+ " and greater than "
									+ bidRateMatch[g1][1];
							payListModal.get(Index).setRate("0");

							payListModal.get(Index).setError(errormsg);
						}

						return errormsg;
					}
				}
			}
		}

		return errormsg;
	}

	/**
	 * Checks the rate of sell row Index in sellPayListModal in three stages: the range first, then
	 * the overlapping buy rows in payListModal, then the rising rate-by-quantity order of the
	 * other sell rows. Every failure except the range failure stores its message on the row. The
	 * rate itself is never reset.
	 */
	public String validateSellBidRate(int Index, String bidMethod, String bidType, String bidon, String datatype,
			String fromTime, String toTime, float pocLossVal, String stateDiscomLoss, float otherLoss,
			ArrayList<NocDetailsModal> nocModal, ArrayList<BidDetailsModal> bidList,
			ArrayList<AtomPayment> payListModal, ArrayList<AtomPayment> sellPayListModal, String maxRate) {

		String errormsg = "";
		if (sellPayListModal.get(Index).getRate().equals("")) {
			sellPayListModal.get(Index).setRate("0");

		} else if ((datatype.equals("create") && Float.parseFloat(sellPayListModal.get(Index).getRate()) > 0
				&& Float.parseFloat(sellPayListModal.get(Index).getRate()) <= Integer.parseInt(maxRate))
				|| (datatype.equals("modify") && Float.parseFloat(sellPayListModal.get(Index).getRate()) >= 0
						&& Float.parseFloat(sellPayListModal.get(Index).getRate()) <= Integer.parseInt(maxRate))) {
			;
		} else {

			errormsg = "Sell Bid Rate should be in range 0 to " + maxRate + "Rs.";

			return errormsg;
		}

		String fromtime = sellPayListModal.get(Index).getFromtime();
		String totime = sellPayListModal.get(Index).getTotime();
		float actualBid = Float.parseFloat(sellPayListModal.get(Index).getBidAmt());
		float actualRate = Float.parseFloat(sellPayListModal.get(Index).getRate());
		float bidRateMatch[][] = new float[100][2];
		int i = 0;
		boolean rateValidate = false;
		// Any overlapping row in payListModal whose rate is at least the sell rate rejects a Single
		// sell bid. A parse error there is printed and leaves rateValidate as it stood.
		try {
			if (payListModal.size() > 0) {
				for (int j = 0; j < payListModal.size(); j++) {
						String fromtime1 = payListModal.get(j).getFromtime();
						String totime1 = payListModal.get(j).getTotime();
						if (compareGreaterEqualTime(fromtime, (fromtime1)) && compareGreaterEqualTime((totime1), totime)) {
							if (Float.parseFloat(payListModal.get(j).getRate()) >= actualRate) {
								
								rateValidate = true;
							}
						} else if (compareGreaterEqualTime((fromtime1), fromtime)
								&& compareGreaterEqualTime(totime, (totime1))) {
							if (Float.parseFloat(payListModal.get(j).getRate()) >= actualRate) {
							
								rateValidate = true;
							}
						} else if (compareGreaterEqualTime((fromtime1), fromtime) && compareTime(totime, (fromtime1))
								&& compareGreaterEqualTime((totime1), totime)) {
							if (Float.parseFloat(payListModal.get(j).getRate()) >= actualRate) {
								
								rateValidate = true;
							}
						} else if (compareGreaterEqualTime(fromtime, (fromtime1)) && compareTime((totime1), fromtime)
								&& compareGreaterEqualTime(totime, (totime1))) {
							if (Float.parseFloat(payListModal.get(j).getRate()) >= actualRate) {
								
								rateValidate = true;
							}
						}

				}
			} else {
				rateValidate = false;
			}
		} catch (Exception e) {
			System.out.println("ex " + e);

		}
		// Prints 1 when an overlapping buy row's rate is at least the sell rate, otherwise 0. This
		// is output only.
		System.out.println("checkclash " + (rateValidate ? 1 : 0));
		// For Single, the check ends here on such a buy row. Example: an overlapping buy at 4.0
		// blocks a sell at 4.0 but not one at 4.5.
		if (bidMethod.equals("Single") && rateValidate == true) {
			sellPayListModal.get(Index).setError("rate should be greater for same time period ");
			return "rate should be greater for same time period ";
		}

		// Unlike the buy side, rows after Index are compared as well.
		for (int j = 0; j < sellPayListModal.size(); j++) {
			if (j != Index) {
				String fromtime1 = sellPayListModal.get(j).getFromtime();
				String totime1 = sellPayListModal.get(j).getTotime();
				if (compareGreaterEqualTime(fromtime, (fromtime1)) && compareGreaterEqualTime((totime1), totime)) {

					bidRateMatch[i][0] = Float.parseFloat(sellPayListModal.get(j).getBidAmt());
					bidRateMatch[i][1] = Float.parseFloat(sellPayListModal.get(j).getRate());

					rateValidate = true;
					i = i + 1;
				} else if (compareGreaterEqualTime((fromtime1), fromtime)
						&& compareGreaterEqualTime(totime, (totime1))) {
					
					bidRateMatch[i][0] = Float.parseFloat(sellPayListModal.get(j).getBidAmt());
					bidRateMatch[i][1] = Float.parseFloat(sellPayListModal.get(j).getRate());

					rateValidate = true;
					i = i + 1;
				} else if (compareGreaterEqualTime((fromtime1), fromtime) && compareTime(totime, (fromtime1))
						&& compareGreaterEqualTime((totime1), totime)) {
					
					bidRateMatch[i][0] = Float.parseFloat(sellPayListModal.get(j).getBidAmt());
					bidRateMatch[i][1] = Float.parseFloat(sellPayListModal.get(j).getRate());

					rateValidate = true;
					i = i + 1;
				} else if (compareGreaterEqualTime(fromtime, (fromtime1)) && compareTime((totime1), fromtime)
						&& compareGreaterEqualTime(totime, (totime1))) {
					
					bidRateMatch[i][0] = Float.parseFloat(sellPayListModal.get(j).getBidAmt());
					bidRateMatch[i][1] = Float.parseFloat(sellPayListModal.get(j).getRate());

					rateValidate = true;
					i = i + 1;
				}
			}
		}

		// sort the overlapping bids by quantity
		for (int g = 0; g < i; g++) {

			for (int g1 = g + 1; g1 < i; g1++) {
				if (bidRateMatch[g][0] > bidRateMatch[g1][0]) {
					float temp[] = bidRateMatch[g];
					bidRateMatch[g] = bidRateMatch[g1];
					bidRateMatch[g1] = temp;
				}
			}

			
		}
		// Sell needs the rate to rise with quantity. With others at (10, 4.0) and (20, 5.0), a
		// quantity of 15 needs a rate from 4.0 to 5.0. Below 10 it needs less than 4.0, and above
		// 20 more than 5.0.
		if (bidMethod.equals("Single") && rateValidate == true) {
			if (actualBid < bidRateMatch[0][0]) {
				if (actualRate >= bidRateMatch[0][1]) {

					errormsg = "Rate should be less than " + bidRateMatch[0][1];
					sellPayListModal.get(Index).setError(errormsg);
				}
				return errormsg;
			} else if (actualBid > bidRateMatch[i - 1][0]) {
				if (actualRate <= bidRateMatch[i - 1][1]) {

					errormsg = "Rate should be greater than " + bidRateMatch[i - 1][1];
					sellPayListModal.get(Index).setError(errormsg);
				}
				return errormsg;
			} else {
				for (int g1 = 1; g1 < i; g1++) {
					int e = g1 - 1;
					if (actualBid > bidRateMatch[e][0] && actualBid < bidRateMatch[g1][0]) {
						
						if (!(actualRate >= bidRateMatch[e][1]) || !(actualRate <= bidRateMatch[g1][1])) {
							errormsg = "Rate should be greater than " + bidRateMatch[e][1] + " and less than "
									+ bidRateMatch[g1][1];
							sellPayListModal.get(Index).setError(errormsg);
						}

						return errormsg;
					}
				}
			}
		}

		return errormsg;
	}
	
	
	// times are "HH:MM" strings, compared as HH.MM numbers
	boolean compareTime(String t1, String t2) {
		float start1 = 0;
		// Joins the two parts as HH.MM, so "09:45" reads as 9.45 and "10:05" as 10.05. The order
		// matches the clock only with two-digit minutes. A string without ':' throws
		// ArrayIndexOutOfBoundsException.
		String tme1[] = t1.split(":");
		String tim = tme1[0] + "." + tme1[1];
		start1 = Float.parseFloat(tim);

		float start2 = 0;
		String tme2[] = t2.split(":");
		String tim2 = tme2[0] + "." + tme2[1];
		start2 = Float.parseFloat(tim2);
		// Strictly later only, so equal times return false.
		if (start1 > start2) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Same HH.MM reading. Returns true when both read as the same number, so "09:30" equals
	 * "9:30".
	 */
	boolean compareEqualTime(String t1, String t2) {
		float start1 = 0;
		String tme1[] = t1.split(":");
		String tim = tme1[0] + "." + tme1[1];
		start1 = Float.parseFloat(tim);

		float start2 = 0;
		String tme2[] = t2.split(":");
		String tim2 = tme2[0] + "." + tme2[1];
		start2 = Float.parseFloat(tim2);
		if (start1 == start2) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Same HH.MM reading. Returns true when t1 is at or after t2, which makes the window and
	 * overlap checks inclusive.
	 */
	boolean compareGreaterEqualTime(String t1, String t2) {
		float start1 = 0;
		String tme1[] = t1.split(":");
		String tim = tme1[0] + "." + tme1[1];
		start1 = Float.parseFloat(tim);

		float start2 = 0;
		String tme2[] = t2.split(":");
		String tim2 = tme2[0] + "." + tme2[1];
		start2 = Float.parseFloat(tim2);
		if (start1 >= start2) {
			return true;
		} else {
			return false;
		}

	}

	String roundThreePlacesNumber(float num) {
		
		// Rounds half up to three decimals through a double. 111.8519 becomes 111852 / 1000,
		// printed as "111.852", and 70 prints as "70.0".
		double roundNewVal = (double) Math.round((double) num * 1000) / 1000;
		return String.valueOf(roundNewVal);



	}

	/**
	 * Returns the parsed quantity of the last Buy window in nocModal that contains the row's from
	 * and to times, inclusive, or 0 when none does. bidList is not read.
	 */
	float bidValue(int Index, ArrayList<NocDetailsModal> nocModal,
			ArrayList<BidDetailsModal> bidList,
			ArrayList<AtomPayment> payListModal) {
		
		float bidVal = 0;
		String fromtime = payListModal.get(Index).getFromtime();
		String totime = payListModal.get(Index).getTotime();
		for (int i = 0; i < nocModal.size(); i++) {
			if (compareGreaterEqualTime(fromtime,nocModal.get(i).getFromtime())
					&& compareGreaterEqualTime(nocModal
							.get(i).getTotime(),totime)) {
				if (nocModal.get(i).getType().equals("Buy")) {
					bidVal = Float.parseFloat(nocModal.get(i).getQuantity());

				}
			}
		}
		return bidVal;
	}
	
	/**
	 * Sell counterpart of bidValue. It matches only Sell windows and reads the row from whichever
	 * list is passed.
	 */
	float sellBidValue(int Index,
			ArrayList<NocDetailsModal> nocModal,
			ArrayList<BidDetailsModal> bidList,
			ArrayList<AtomPayment> payListModal) {
		float bidVal = 0;
		String fromtime = payListModal.get(Index).getFromtime();
		String totime = payListModal.get(Index).getTotime();
		for (int i = 0; i < nocModal.size(); i++) {
			if (compareGreaterEqualTime(fromtime,nocModal.get(i).getFromtime())
					&& compareGreaterEqualTime(nocModal.get(i).getTotime(),totime)) {
			
				if (nocModal.get(i).getType().equals("Sell")) {
					bidVal = Float.parseFloat(nocModal.get(i).getQuantity());

				}
			}
		}
		
		return bidVal;
	}

	// keeps one decimal digit for IEX, otherwise two
	float roundNumber(float totalNumber, String exchange) {
		
		// String.valueOf(float) writes a '.' for every finite value, so the truncation branch
		// below runs for each of them.
		String number = String.valueOf(totalNumber);

		if (number.indexOf(".") >= 0) {
			String s1 = number.substring(0, number.indexOf("."));
			String s2 = number.substring(number.indexOf(".") + 1, number.length());

			// Truncates rather than rounds. For IEX, 44.78 becomes 44.7; otherwise 44.789 becomes
			// 44.78 and 50.0 stays 50.0.
			number = s1 + "." + s2.substring(0, 0)
			+ (exchange.equalsIgnoreCase("IEX") ? s2.substring(0, 1): s2.substring(0, Math.min(2, s2.length())));
		}
		return Float.parseFloat(number);
	}

}
