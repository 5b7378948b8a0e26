/*
 * Works out which earlier rows in a list of AtomPayment entries a given row may link to, treating
 * each entry as a time range from getFromtime to getTotime. The link and validate methods walk the
 * list by index and compare a reference row's range against earlier rows with seven overlap tests,
 * a to g, built from the three time comparators. Rows that fail all seven tests become link
 * candidates labelled "B" or "S" plus a number, and overlapping rows are gathered separately. The
 * map-returning variants then drop any candidate whose number matches a number taken from an
 * overlapping row, put "---" first, and key each option list by row index. Row numbers are one
 * prefix letter plus digits, and "---" marks a row with no number; the delete methods write that
 * value into the list they are given.
 */
package com.bean;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import pl.mellara.listviewdemo.AtomPayment;

/**
 * The class has no fields, so its methods share no state between calls; all state lives in the
 * list passed in and in the rows it holds.
 */
public class LinkedBidValidationMaodal {

	// "HH:mm" values are compared as the number HH.mm
	boolean compareGreaterEqualTime(String s1, String s2) {

		// Splitting on ":" and rejoining with "." turns "9:30" into 9.3 and "10:05" into 10.05, so
		// the order matches clock order only when minutes have two digits. A string without ":"
		// makes split[1] throw ArrayIndexOutOfBoundsException, and a non-numeric part makes
		// parseFloat throw NumberFormatException.
		String[] split = s1.split(":");
		String split0 = split[0];
		String split1 = split[1];
		String joined = split0 + "." + split1;

		String[] split2 = s2.split(":");
		String split3 = split2[0];
		String split4 = split2[1];
		String joined1 = split3 + "." + split4;
		float h = Float.parseFloat(joined);
		float j = Float.parseFloat(joined1);

		return h >= j;

	}

	/**
	 * Strict form of compareGreaterEqualTime with the same HH.mm parsing: it is true only when s1
	 * is later than s2, so "10:00" against "10:00" gives false.
	 */
	boolean compareTime(String s1, String s2) {
		String[] split = s1.split(":");
		String split0 = split[0];
		String split1 = split[1];
		String joined = split0 + "." + split1;

		String[] split2 = s2.split(":");
		String split3 = split2[0];
		String split4 = split2[1];
		String joined1 = split3 + "." + split4;
		float h = Float.parseFloat(joined);
		float j = Float.parseFloat(joined1);

		return h > j;
	}

	/**
	 * Exact float equality holds here because both sides are parsed the same way, so "09:30" and
	 * "9:30" both become 9.3 and compare equal.
	 */
	boolean compareEqualTime(String s1, String s2) {
		String[] split = s1.split(":");
		String split0 = split[0];
		String split1 = split[1];
		String joined = split0 + "." + split1;

		String[] split2 = s2.split(":");
		String split3 = split2[0];
		String split4 = split2[1];
		String joined1 = split3 + "." + split4;
		float h = Float.parseFloat(joined);
		float j = Float.parseFloat(joined1);

		return h == j;
	}

	/**
	 * Returns "B" labels, in list order, for the rows before pos whose ranges do not overlap row
	 * pos, taking each number from that row's getRowno. An empty list gives an empty result, and a
	 * pos outside the list throws IndexOutOfBoundsException from get.
	 */
	public List<String> linkedBidLink(int pos, List<AtomPayment> atomPayments) {
		List<Integer> CrossCheckArray = new ArrayList<Integer>();
		List<String> crossCrossCheckArray = new ArrayList<String>();
		List<String> linkedArray = new ArrayList<String>();
		if (atomPayments.size() > 0) {
			int i = pos;
			String starttime = atomPayments.get(i).getFromtime();
			String endtime = atomPayments.get(i).getTotime();
			int select = 0;
			int Cross = 0;
			// Only rows before pos are examined, so pos 0 yields an empty result.
			for (int selectedLoop = 0; selectedLoop < i; selectedLoop++) {
				String selected_starttime = atomPayments.get(selectedLoop)
						.getFromtime();
				String selected_endtime = atomPayments.get(selectedLoop)
						.getTotime();
				// a..g: the ways the two time ranges can overlap
				boolean a = compareEqualTime(starttime, selected_starttime)
						&& compareEqualTime(selected_endtime, endtime);
				// b catches a reference row that starts inside the earlier range: 9:30-10:30
				// against 9:00-10:00 gives 9.3 > 9.0 and 10.0 > 9.3, so the row counts as
				// overlapping.
				boolean b = compareTime(starttime, selected_starttime)
						&& compareTime(selected_endtime, starttime);
				boolean c = compareTime(endtime, selected_starttime)
						&& compareTime(selected_endtime, endtime);
				boolean d = compareGreaterEqualTime(starttime,
						selected_starttime)
						&& compareGreaterEqualTime(selected_endtime, endtime);
				boolean e = compareGreaterEqualTime(selected_starttime,
						starttime)
						&& compareGreaterEqualTime(endtime, selected_endtime);
				boolean f = compareGreaterEqualTime(selected_starttime,
						starttime)
						&& compareTime(endtime, selected_starttime)
						&& compareGreaterEqualTime(selected_endtime, endtime);
				boolean g = compareGreaterEqualTime(starttime,
						selected_starttime)
						&& compareTime(selected_endtime, starttime)
						&& compareGreaterEqualTime(endtime, selected_endtime);
				String s = atomPayments.get(selectedLoop).getRowno();
				int selectedRowNo = 0;
				// A "---" number, as written by the delete methods, leaves selectedRowNo at 0, so
				// such a row is labelled "B0". Any other value must be one character followed by
				// digits, e.g. "B12" gives 12, or parseInt throws.
				if (!s.equals("---")) {
					selectedRowNo = Integer.parseInt(s.substring(1,
							s.length()));
				}
				// A row is a candidate only when all seven tests are false. Example: reference
				// 9:00-10:00 against an earlier 10:00-11:00. b needs 9.0 > 10.0, c needs 10.0 >
				// 10.0, d and g need 9.0 >= 10.0, e fails on 10.0 >= 11.0 and f fails on 10.0 >
				// 10.0. Ranges that only touch therefore do not overlap, and the row is added.
				if ((a == false) && (b == false) && (c == false)
						&& (d == false) && (e == false) && (f == false)
						&& (g == false)) {
					// select always equals the list's current size here, so add(select, ...)
					// appends and keeps the labels in list order.
					linkedArray.add(select, "B" + selectedRowNo);
					select++;
				} else {
					// Overlapping rows are recorded by list index, not by row number, for the pass
					// below.
					CrossCheckArray.add(Cross, selectedLoop);
					Cross++;
				}
			}
			int newCrossCheckArray = 0;
			// Turns each overlapping row's number into a zero-based value, so "B4" becomes "3";
			// rows numbered "---" are skipped.
			for (int newCrossCheckArrayLoop = 0; newCrossCheckArrayLoop < CrossCheckArray
					.size(); newCrossCheckArrayLoop++) {
				int intValue = Integer
						.valueOf(CrossCheckArray.get(newCrossCheckArrayLoop));
				String s = String.valueOf(atomPayments.get(intValue).getRowno());
				if (!s.equals("---")) {
					crossCrossCheckArray.add(newCrossCheckArray, String
							.valueOf(Integer.parseInt(s.substring(1,
									s.length())) - 1));
					newCrossCheckArray++;
				}
			}
			// Logs the result size at error level through android.util.Log.
			Log.e("array size", "" + linkedArray.size());
		}
		return linkedArray;
	}

	/**
	 * Sell-side form of linkedBidLink: the same overlap tests against the rows before pos, with
	 * candidates labelled "S" plus the row number, and "S0" for rows numbered "---".
	 */
	public List<String> linkedSellBidLink(int pos, List<AtomPayment> atomPayments) {
		List<Integer> CrossCheckArray = new ArrayList<Integer>();
		List<String> crossCrossCheckArray = new ArrayList<String>();
		List<String> linkedArray = new ArrayList<String>();
		if (atomPayments.size() > 0) {
			int i = pos;
			String starttime = atomPayments.get(i).getFromtime();
			String endtime = atomPayments.get(i).getTotime();
			int select = 0;
			int Cross = 0;
			for (int selectedLoop = 0; selectedLoop < i; selectedLoop++) {
				String selected_starttime = atomPayments.get(selectedLoop)
						.getFromtime();
				String selected_endtime = atomPayments.get(selectedLoop)
						.getTotime();
				boolean a = compareEqualTime(starttime, selected_starttime)
						&& compareEqualTime(selected_endtime, endtime);
				boolean b = compareTime(starttime, selected_starttime)
						&& compareTime(selected_endtime, starttime);
				boolean c = compareTime(endtime, selected_starttime)
						&& compareTime(selected_endtime, endtime);
				boolean d = compareGreaterEqualTime(starttime,
						selected_starttime)
						&& compareGreaterEqualTime(selected_endtime, endtime);
				boolean e = compareGreaterEqualTime(selected_starttime,
						starttime)
						&& compareGreaterEqualTime(endtime, selected_endtime);
				boolean f = compareGreaterEqualTime(selected_starttime,
						starttime)
						&& compareTime(endtime, selected_starttime)
						&& compareGreaterEqualTime(selected_endtime, endtime);
				boolean g = compareGreaterEqualTime(starttime,
						selected_starttime)
						&& compareTime(selected_endtime, starttime)
						&& compareGreaterEqualTime(endtime, selected_endtime);
				String s = atomPayments.get(selectedLoop).getRowno();
				int selectedRowNo = 0;
				if (!s.equals("---")) {
					selectedRowNo = Integer.parseInt(s.substring(1,
							s.length()));
				}
				if ((a == false) && (b == false) && (c == false)
						&& (d == false) && (e == false) && (f == false)
						&& (g == false)) {
					linkedArray.add(select, "S" + selectedRowNo);
					select++;
				} else {
					CrossCheckArray.add(Cross, selectedLoop);
					Cross++;
				}
			}
			int newCrossCheckArray = 0;
			for (int newCrossCheckArrayLoop = 0; newCrossCheckArrayLoop < CrossCheckArray
					.size(); newCrossCheckArrayLoop++) {
				int intValue = Integer
						.valueOf(CrossCheckArray.get(newCrossCheckArrayLoop));
				String s = String.valueOf(atomPayments.get(intValue));
				if (s.equals("---")) {
					crossCrossCheckArray.add(newCrossCheckArray, String
							.valueOf(Integer.parseInt(s.substring(1,
									s.length())) - 1));
					newCrossCheckArray++;
				}
			}
		}
		return linkedArray;
	}

	/**
	 * Every row from position to the end whose getRowno equals the one at position, ignoring case,
	 * gets "---", including the row at position itself; earlier rows keep their numbers. Example:
	 * numbers B1, B2, B2, B3 with position 1 become B1, ---, ---, B3.
	 */
	public void deleteBuyLinkRow(int position, List<AtomPayment> list) {
		int deleteSelectRecordLoop = 0;
		// The number is read once before the loop, so overwriting the row at position does not
		// change what the later rows are matched against.
		String selectRow = list.get(position).getRowno();
		for (deleteSelectRecordLoop = position; deleteSelectRecordLoop < list
				.size(); deleteSelectRecordLoop++) {
			String deleteSelectRow = list
					.get(deleteSelectRecordLoop).getRowno();
			if (selectRow.equalsIgnoreCase(deleteSelectRow)) {
				list.get(deleteSelectRecordLoop).setRowno("---");
			}
		}
	}

	/**
	 * Sell-side counterpart of deleteBuyLinkRow.
	 */
	public void deleteSellLinkRow(int position, ArrayList<AtomPayment> list) {
		// Takes the same steps as deleteBuyLinkRow but accepts only an ArrayList; a position
		// outside the list throws IndexOutOfBoundsException from get.
		int deleteSelectRecordLoop = 0;
		String selectRow = list.get(position).getRowno();
		for (deleteSelectRecordLoop = position; deleteSelectRecordLoop < list
				.size(); deleteSelectRecordLoop++) {
			String deleteSelectRow = list
					.get(deleteSelectRecordLoop).getRowno();
			if (selectRow.equalsIgnoreCase(deleteSelectRow)) {
				list.get(deleteSelectRecordLoop).setRowno("---");
			}
		}
	}

	/**
	 * Runs validateBuyLinkAll for pos and does not keep the map it returns.
	 */
	public void validateBuyLink1(int pos, ArrayList<AtomPayment> atomPayments) {
		validateBuyLinkAll(pos, atomPayments);
	}

	/**
	 * For each row after pos, compares that row's own range against every row before it and labels
	 * candidates by list position rather than by getRowno. The lists are local to each pass, and
	 * the method returns nothing.
	 */
	public void validateBuyLink(int pos, List<AtomPayment> atomPayments) {
		if (atomPayments.size() > 0) {
			int totalSize = atomPayments.size();
			for (int i = pos + 1; i < totalSize; i++) {
				List<String> linkedArray = new ArrayList<String>();
				List<Integer> CrossCheckArray = new ArrayList<Integer>();
				List<String> crossCrossCheckArray = new ArrayList<String>();
				int select = 0;
				int Cross = 0;
				String starttime = atomPayments.get(i).getFromtime();
				String endtime = atomPayments.get(i).getTotime();
				for (int selectedLoop = 0; selectedLoop < i; selectedLoop++) {
					String selected_starttime = atomPayments.get(selectedLoop)
							.getFromtime();
					String selected_endtime = atomPayments.get(selectedLoop)
							.getTotime();
					boolean a = compareEqualTime(starttime, selected_starttime)
							&& compareEqualTime(selected_endtime, endtime);
					boolean b = compareTime(starttime, selected_starttime)
							&& compareTime(selected_endtime, starttime);
					boolean c = compareTime(endtime, selected_starttime)
							&& compareTime(selected_endtime, endtime);
					boolean d = compareGreaterEqualTime(starttime,
							selected_starttime)
							&& compareGreaterEqualTime(selected_endtime,
									endtime);
					boolean e = compareGreaterEqualTime(selected_starttime,
							starttime)
							&& compareGreaterEqualTime(endtime, selected_endtime);
					boolean f = compareGreaterEqualTime(selected_starttime,
							starttime)
							&& compareTime(endtime, selected_starttime)
							&& compareGreaterEqualTime(selected_endtime,
									endtime);
					boolean g = compareGreaterEqualTime(starttime,
							selected_starttime)
							&& compareTime(selected_endtime, starttime)
							&& compareGreaterEqualTime(endtime,
									selected_endtime);
					if ((a == false) && (b == false) && (c == false)
							&& (d == false) && (e == false) && (f == false)
							&& (g == false)) {
						// selectedLoop + 1 turns the zero-based index into a one-based label, so
						// index 0 becomes "B1" and index 2 becomes "B3".
						linkedArray.add(select, "B" + (selectedLoop + 1));
						select++;
					} else {
						CrossCheckArray.add(Cross, selectedLoop);
						Cross++;
					}
				}
				int newCrossCheckArray = 0;
				for (int newCrossCheckArrayLoop = 0; newCrossCheckArrayLoop < CrossCheckArray
						.size(); newCrossCheckArrayLoop++) {
					int intValue = Integer
							.valueOf(CrossCheckArray.get(newCrossCheckArrayLoop));
					String s = String.valueOf(atomPayments.get(intValue));
					if (s.equalsIgnoreCase("---")) {
						crossCrossCheckArray.add(newCrossCheckArray, String
								.valueOf(Integer.parseInt(s.substring(1,
										s.length())) - 1));
						newCrossCheckArray++;
					}
				}
			}
		}
	}

	/**
	 * Builds, for each row index i after pos, the link options for row pos measured against rows 0
	 * to i-1. Each list holds "---" first, then the "B" labels of non-overlapping rows whose
	 * number is not the number of any overlapping row. When pos is the last index or beyond, the
	 * loop does not run and the map is empty.
	 */
	public HashMap<Integer, ArrayList> validateBuyLinkAll(int pos,
			List<AtomPayment> atomPayments) {
		HashMap<Integer, ArrayList> hashMap = new HashMap<Integer, ArrayList>();
		if (atomPayments.size() > 0) {
			int totalSize = atomPayments.size();
			for (int i = pos + 1; i < totalSize; i++) {
				ArrayList<String> resultArray = new ArrayList<String>();
				ArrayList<Integer> CrossArray = new ArrayList<Integer>();
				ArrayList<Integer> crossCrossCheckArraySub = new ArrayList<Integer>();
				int select = 0;
				int Cross = 0;
				// The reference range is always row pos, not row i, so the keys differ only in how
				// many earlier rows are examined. Since i > pos, row pos itself is always examined
				// and matches itself through test a, which puts its own number into the clash set
				// unless it is "---".
				String starttime = atomPayments.get(pos).getFromtime();
				String endtime = atomPayments.get(pos).getTotime();
				for (int selectedLoop = 0; selectedLoop < i; selectedLoop++) {
					String selected_starttime = atomPayments.get(selectedLoop)
							.getFromtime();
					String selected_endtime = atomPayments.get(selectedLoop)
							.getTotime();
					boolean a = compareEqualTime(starttime, selected_starttime)
							&& compareEqualTime(selected_endtime, endtime);
					boolean b = compareTime(starttime, selected_starttime)
							&& compareTime(selected_endtime, starttime);
					boolean c = compareTime(endtime, selected_starttime)
							&& compareTime(selected_endtime, endtime);
					boolean d = compareGreaterEqualTime(starttime,
							selected_starttime)
							&& compareGreaterEqualTime(selected_endtime,
									endtime);
					boolean e = compareGreaterEqualTime(selected_starttime,
							starttime)
							&& compareGreaterEqualTime(endtime, selected_endtime);
					boolean f = compareGreaterEqualTime(selected_starttime,
							starttime)
							&& compareTime(endtime, selected_starttime)
							&& compareGreaterEqualTime(selected_endtime,
									endtime);
					boolean g = compareGreaterEqualTime(starttime,
							selected_starttime)
							&& compareTime(selected_endtime, starttime)
							&& compareGreaterEqualTime(endtime,
									selected_endtime);

					// Candidate numbers come from getRowno, so "B0" appears for every
					// non-overlapping row numbered "---".
					String s = atomPayments.get(selectedLoop).getRowno();
					int selectedRowNo = 0;
					if (!s.equals("---")) {
						selectedRowNo = Integer.parseInt(s.substring(1,
								s.length()));
					}
					if ((a == false) && (b == false) && (c == false)
							&& (d == false) && (e == false) && (f == false)
							&& (g == false)) {
						resultArray.add(select, "B" + selectedRowNo);
						select++;
					} else {
						CrossArray.add(Cross, selectedLoop);
						Cross++;
					}
				}
				int newCrossCheckArray = 0;
				for (int newCrossCheckArrayLoop = 0; newCrossCheckArrayLoop < CrossArray
						.size(); newCrossCheckArrayLoop++) {
					int intValue = Integer
							.valueOf(CrossArray.get(newCrossCheckArrayLoop));
					// Clash values are row numbers minus one: an overlapping row "B5" contributes
					// 4, and rows numbered "---" contribute nothing.
					String s = String.valueOf(atomPayments.get(intValue)
							.getRowno());
					if (!s.equalsIgnoreCase("---")) {
						crossCrossCheckArraySub
								.add(newCrossCheckArray, Integer.parseInt(s
										.substring(1, s.length())) - 1);
						newCrossCheckArray++;
					}
				}
				// This raw ArrayList holds Strings. The "---" at index 0 is the no-link choice and
				// stays even when every candidate is dropped.
				ArrayList linkOptions = new ArrayList();
				linkOptions.add("---");
				for (int j = 0; j < resultArray.size(); j++) {
					boolean clashes = false;
					String value1 = resultArray.get(j).substring(1,
							resultArray.get(j).length());
					for (int k = 0; k < crossCrossCheckArraySub.size(); k++) {
						int value2 = Integer.parseInt(value1) - 1;
						// get(k) returns an Integer and value2 is an int, so == unboxes and
						// compares values. A candidate "B5" gives value2 4 and is dropped if any
						// overlapping row is numbered 5.
						if (crossCrossCheckArraySub.get(k) == value2) {
							clashes = true;
						}
					}
					if (clashes == false) {
						linkOptions.add(resultArray.get(j));
					}
				}
				hashMap.put(i, linkOptions);
			}
			Log.e("newList", "" + hashMap);
		}
		return hashMap;
	}

	/**
	 * Edit-mode form of validateBuyLinkAll. Keys run from pos itself, so key pos covers only the
	 * rows before pos. The clash set comes from each overlapping row's getLinkrow instead of its
	 * number, and an empty link counts as "---".
	 */
	public HashMap<Integer, ArrayList> validateBuyLinkEditAll(int pos,
			List<AtomPayment> atomPayments) {
		HashMap<Integer, ArrayList> hashMap = new HashMap<Integer, ArrayList>();
		if (atomPayments.size() > 0) {
			int totalSize = atomPayments.size();
			for (int i = pos; i < totalSize; i++) {
				ArrayList<String> resultArray = new ArrayList<String>();
				ArrayList<Integer> CrossArray = new ArrayList<Integer>();
				ArrayList<Integer> crossCrossCheckArraySub = new ArrayList<Integer>();
				int select = 0;
				int Cross = 0;
				// For key pos, row pos is not compared with itself; for each later key it is, and
				// it matches itself through test a, so its own link, if set, joins the clash set.
				String starttime = atomPayments.get(pos).getFromtime();
				String endtime = atomPayments.get(pos).getTotime();
				for (int selectedLoop = 0; selectedLoop < i; selectedLoop++) {
					String selected_starttime = atomPayments.get(selectedLoop)
							.getFromtime();
					String selected_endtime = atomPayments.get(selectedLoop)
							.getTotime();
					boolean a = compareEqualTime(starttime, selected_starttime)
							&& compareEqualTime(selected_endtime, endtime);
					boolean b = compareTime(starttime, selected_starttime)
							&& compareTime(selected_endtime, starttime);
					boolean c = compareTime(endtime, selected_starttime)
							&& compareTime(selected_endtime, endtime);
					boolean d = compareGreaterEqualTime(starttime,
							selected_starttime)
							&& compareGreaterEqualTime(selected_endtime,
									endtime);
					boolean e = compareGreaterEqualTime(selected_starttime,
							starttime)
							&& compareGreaterEqualTime(endtime, selected_endtime);
					boolean f = compareGreaterEqualTime(selected_starttime,
							starttime)
							&& compareTime(endtime, selected_starttime)
							&& compareGreaterEqualTime(selected_endtime,
									endtime);
					boolean g = compareGreaterEqualTime(starttime,
							selected_starttime)
							&& compareTime(selected_endtime, starttime)
							&& compareGreaterEqualTime(endtime,
									selected_endtime);

					// Candidate labels still come from getRowno, with "B0" for rows numbered
					// "---"; only the clash set switches to getLinkrow.
					String s = atomPayments.get(selectedLoop).getRowno();
					int selectedRowNo = 0;
					if (!s.equals("---")) {
						selectedRowNo = Integer.parseInt(s.substring(1,
								s.length()));
					}
					if ((a == false) && (b == false) && (c == false)
							&& (d == false) && (e == false) && (f == false)
							&& (g == false)) {
						resultArray.add(select, "B" + selectedRowNo);
						select++;
					} else {
						CrossArray.add(Cross, selectedLoop);
						Cross++;
					}
				}
				int newCrossCheckArray = 0;
				for (int newCrossCheckArrayLoop = 0; newCrossCheckArrayLoop < CrossArray
						.size(); newCrossCheckArrayLoop++) {
					// A link is read as a letter plus digits, e.g. "B3" gives clash value 2. A
					// null link throws NullPointerException at s.equals below.
					String s = atomPayments.get(
							CrossArray.get(newCrossCheckArrayLoop))
							.getLinkrow();
					Log.e("linkrow", s);
					// Treats an empty link as "---", so a row that was never linked is skipped
					// rather than sent into substring and parseInt.
					if (s.equals("")) {
						s = "---";
					}
					if (!s.equalsIgnoreCase("---")) {
						crossCrossCheckArraySub.add(newCrossCheckArray,
								Integer.parseInt(s.substring(1, s.length())) - 1);
						newCrossCheckArray++;
					}
				}
				ArrayList linkOptions = new ArrayList();
				linkOptions.add("---");
				Log.e("crossEdit", "" + resultArray);
				for (int j = 0; j < resultArray.size(); j++) {
					boolean clashes = false;
					String value1 = resultArray.get(j).substring(1,
							resultArray.get(j).length());
					for (int k = 0; k < crossCrossCheckArraySub.size(); k++) {
						int value2 = Integer.parseInt(value1) - 1;
						// Same unboxed value comparison as in validateBuyLinkAll: a candidate is
						// dropped when an overlapping row links to its number.
						if (crossCrossCheckArraySub.get(k) == value2) {
							clashes = true;
						}
					}
					if (clashes == false) {
						linkOptions.add(resultArray.get(j));
					}
				}
				Log.e("selectitem", "" + linkOptions);
				hashMap.put(i, linkOptions);
			}
		}
		return hashMap;
	}

	/**
	 * Sell-side twin of validateBuyLinkEditAll: the keys, reference row and getLinkrow clash rule
	 * are the same, and candidates are labelled "S".
	 */
	public HashMap<Integer, ArrayList> validateSellLinkEditAll(int pos,
			List<AtomPayment> atomPayments) {
		HashMap<Integer, ArrayList> hashMap = new HashMap<Integer, ArrayList>();
		if (atomPayments.size() > 0) {
			int totalSize = atomPayments.size();
			for (int i = pos; i < totalSize; i++) {
				ArrayList<String> resultArray = new ArrayList<String>();
				ArrayList<Integer> CrossArray = new ArrayList<Integer>();
				ArrayList<Integer> crossCrossCheckArraySub = new ArrayList<Integer>();
				int select = 0;
				int Cross = 0;
				String starttime = atomPayments.get(pos).getFromtime();
				String endtime = atomPayments.get(pos).getTotime();
				for (int selectedLoop = 0; selectedLoop < i; selectedLoop++) {
					String selected_starttime = atomPayments.get(selectedLoop)
							.getFromtime();
					String selected_endtime = atomPayments.get(selectedLoop)
							.getTotime();
					boolean a = compareEqualTime(starttime, selected_starttime)
							&& compareEqualTime(selected_endtime, endtime);
					boolean b = compareTime(starttime, selected_starttime)
							&& compareTime(selected_endtime, starttime);
					boolean c = compareTime(endtime, selected_starttime)
							&& compareTime(selected_endtime, endtime);
					boolean d = compareGreaterEqualTime(starttime,
							selected_starttime)
							&& compareGreaterEqualTime(selected_endtime,
									endtime);
					boolean e = compareGreaterEqualTime(selected_starttime,
							starttime)
							&& compareGreaterEqualTime(endtime, selected_endtime);
					boolean f = compareGreaterEqualTime(selected_starttime,
							starttime)
							&& compareTime(endtime, selected_starttime)
							&& compareGreaterEqualTime(selected_endtime,
									endtime);
					boolean g = compareGreaterEqualTime(starttime,
							selected_starttime)
							&& compareTime(selected_endtime, starttime)
							&& compareGreaterEqualTime(endtime,
									selected_endtime);

					String s = atomPayments.get(selectedLoop).getRowno();
					int selectedRowNo = 0;
					if (!s.equals("---")) {
						selectedRowNo = Integer.parseInt(s.substring(1,
								s.length()));
					}
					if ((a == false) && (b == false) && (c == false)
							&& (d == false) && (e == false) && (f == false)
							&& (g == false)) {
						resultArray.add(select, "S" + selectedRowNo);
						select++;
					} else {
						CrossArray.add(Cross, selectedLoop);
						Cross++;
					}
				}
				int newCrossCheckArray = 0;
				for (int newCrossCheckArrayLoop = 0; newCrossCheckArrayLoop < CrossArray
						.size(); newCrossCheckArrayLoop++) {
					String s = atomPayments.get(
							CrossArray.get(newCrossCheckArrayLoop))
							.getLinkrow();
					Log.e("linkrow", s);
					if (s.equals("")) {
						s = "---";
					}
					if (!s.equalsIgnoreCase("---")) {
						crossCrossCheckArraySub.add(newCrossCheckArray,
								Integer.parseInt(s.substring(1, s.length())) - 1);
						newCrossCheckArray++;
					}
				}
				ArrayList linkOptions = new ArrayList();
				linkOptions.add("---");
				Log.e("crossEdit", "" + resultArray);
				for (int j = 0; j < resultArray.size(); j++) {
					boolean clashes = false;
					String value1 = resultArray.get(j).substring(1,
							resultArray.get(j).length());
					for (int k = 0; k < crossCrossCheckArraySub.size(); k++) {
						int value2 = Integer.parseInt(value1) - 1;
						if (crossCrossCheckArraySub.get(k) == value2) {
							clashes = true;
						}
					}
					if (clashes == false) {
						linkOptions.add(resultArray.get(j));
					}
				}
				Log.e("selectitem", "" + linkOptions);
				hashMap.put(i, linkOptions);
			}
		}
		return hashMap;
	}

	/**
	 * Runs validateSellLinkAll for pos and does not keep the map it returns.
	 */
	public void validateSellLink1(int pos, ArrayList<AtomPayment> atomPayments) {
		validateSellLinkAll(pos, atomPayments);
	}

	/**
	 * Same body as validateSellLink1.
	 */
	public void validateSellLink2(int pos, ArrayList<AtomPayment> atomPayments) {
		validateSellLinkAll(pos, atomPayments);
	}

	/**
	 * Sell-side twin of validateBuyLinkAll: the same reference row pos, the same keys from pos+1
	 * to the end and the same getRowno clash rule, with "S" labels.
	 */
	public HashMap<Integer, ArrayList> validateSellLinkAll(int pos,
			List<AtomPayment> atomPayments) {
		HashMap<Integer, ArrayList> hashMap = new HashMap<Integer, ArrayList>();
		if (atomPayments.size() > 0) {
			int totalSize = atomPayments.size();
			for (int i = pos + 1; i < totalSize; i++) {
				ArrayList<String> resultArray = new ArrayList<String>();
				ArrayList<Integer> CrossArray = new ArrayList<Integer>();
				ArrayList<Integer> crossCrossCheckArraySub = new ArrayList<Integer>();
				int select = 0;
				int Cross = 0;
				String starttime = atomPayments.get(pos).getFromtime();
				String endtime = atomPayments.get(pos).getTotime();
				for (int selectedLoop = 0; selectedLoop < i; selectedLoop++) {
					String selected_starttime = atomPayments.get(selectedLoop)
							.getFromtime();
					String selected_endtime = atomPayments.get(selectedLoop)
							.getTotime();
					boolean a = compareEqualTime(starttime, selected_starttime)
							&& compareEqualTime(selected_endtime, endtime);
					boolean b = compareTime(starttime, selected_starttime)
							&& compareTime(selected_endtime, starttime);
					boolean c = compareTime(endtime, selected_starttime)
							&& compareTime(selected_endtime, endtime);
					boolean d = compareGreaterEqualTime(starttime,
							selected_starttime)
							&& compareGreaterEqualTime(selected_endtime,
									endtime);
					boolean e = compareGreaterEqualTime(selected_starttime,
							starttime)
							&& compareGreaterEqualTime(endtime, selected_endtime);
					boolean f = compareGreaterEqualTime(selected_starttime,
							starttime)
							&& compareTime(endtime, selected_starttime)
							&& compareGreaterEqualTime(selected_endtime,
									endtime);
					boolean g = compareGreaterEqualTime(starttime,
							selected_starttime)
							&& compareTime(selected_endtime, starttime)
							&& compareGreaterEqualTime(endtime,
									selected_endtime);

					String s = atomPayments.get(selectedLoop).getRowno();
					int selectedRowNo = 0;
					if (!s.equals("---")) {
						selectedRowNo = Integer.parseInt(s.substring(1,
								s.length()));
					}
					if ((a == false) && (b == false) && (c == false)
							&& (d == false) && (e == false) && (f == false)
							&& (g == false)) {
						resultArray.add(select, "S" + selectedRowNo);
						select++;
					} else {
						CrossArray.add(Cross, selectedLoop);
						Cross++;
					}
				}
				Log.e("crosscheckbuyarray", "" + resultArray);
				Log.e("cre", "" + crossCrossCheckArraySub);

				int newCrossCheckArray = 0;
				for (int newCrossCheckArrayLoop = 0; newCrossCheckArrayLoop < CrossArray
						.size(); newCrossCheckArrayLoop++) {
					int intValue = Integer
							.valueOf(CrossArray.get(newCrossCheckArrayLoop));
					String s = String.valueOf(atomPayments.get(intValue)
							.getRowno());
					// Rows numbered "---" add no clash value, so they can never remove a
					// candidate.
					if (!s.equalsIgnoreCase("---")) {
						crossCrossCheckArraySub
								.add(newCrossCheckArray, Integer.parseInt(s
										.substring(1, s.length())) - 1);
						newCrossCheckArray++;
					}
				}
				ArrayList linkOptions = new ArrayList();
				linkOptions.add("---");

				for (int j = 0; j < resultArray.size(); j++) {
					boolean clashes = false;
					String value1 = resultArray.get(j).substring(1,
							resultArray.get(j).length());
					for (int k = 0; k < crossCrossCheckArraySub.size(); k++) {
						int value2 = Integer.parseInt(value1) - 1;
						if (crossCrossCheckArraySub.get(k) == value2) {
							clashes = true;
						}
					}
					if (clashes == false) {
						linkOptions.add(resultArray.get(j));
					}
				}
				hashMap.put(i, linkOptions);
			}

			Log.e("newsellList", "" + hashMap);
		}
		return hashMap;
	}

	/**
	 * For each row index i, calls validateBuyLinkEditAll(i, ...) and stores a copy of its list
	 * under key i, which gives row i's options against the rows before it. The result has one key
	 * per row, from 0 to size-1, and an empty input gives an empty map.
	 */
	public HashMap<Integer, ArrayList> validateBuyLinkEdit(int pos,
			ArrayList<AtomPayment> atomPayments) {
		ArrayList selectedLinkBidArray = new ArrayList();
		HashMap<Integer, ArrayList> tempAtomIndex = new HashMap<Integer, ArrayList>();
		HashMap<Integer, ArrayList> atomIndex = new HashMap<Integer, ArrayList>();
		int totalSize = atomPayments.size();
		for (int i = 0; i < totalSize; i++) {
			tempAtomIndex = validateBuyLinkEditAll(i, atomPayments);
			ArrayList crossArray = new ArrayList();
			for (Iterator<Integer> iterator = tempAtomIndex.keySet().iterator(); iterator
					.hasNext();) {
				Integer value = iterator.next();
				// The map from validateBuyLinkEditAll(i) always contains key i, because that
				// method's loop starts at i. Each pass here therefore copies the same list, and
				// the copy left after the loop is the one stored.
				crossArray = tempAtomIndex.get(i);
				// Key i of the map is row i's own list: the earlier rows that do not overlap it.
				selectedLinkBidArray = new ArrayList();
				for (int j = 0; j < crossArray.size(); j++) {
					selectedLinkBidArray.add(crossArray.get(j));
				}
			}
			atomIndex.put(i, selectedLinkBidArray);
		}
		return atomIndex;
	}

	/**
	 * Sell-side twin of validateBuyLinkEdit, built on validateSellLinkEditAll, so each key i holds
	 * row i's "S" options.
	 */
	public HashMap<Integer, ArrayList> validateSellLinkEdit(int pos,
			ArrayList<AtomPayment> atomPayments) {
		ArrayList selectedLinkBid = new ArrayList();
		HashMap<Integer, ArrayList> tempAtomIndex = new HashMap<Integer, ArrayList>();
		HashMap<Integer, ArrayList> atomIndex = new HashMap<Integer, ArrayList>();
		int totalSize = atomPayments.size();
		for (int i = 0; i < totalSize; i++) {
			tempAtomIndex = validateSellLinkEditAll(i, atomPayments);
			ArrayList crossArray = new ArrayList();
			for (Iterator<Integer> iterator = tempAtomIndex.keySet().iterator(); iterator
					.hasNext();) {
				Integer value = iterator.next();
				crossArray = tempAtomIndex.get(i);
				selectedLinkBid = new ArrayList();
				for (int j = 0; j < crossArray.size(); j++) {
					selectedLinkBid.add(crossArray.get(j));
				}
			}
			atomIndex.put(i, selectedLinkBid);
		}
		return atomIndex;
	}

	public void fillBuyLink(List<AtomPayment> atomPayments) {
		if (atomPayments.size() != 0) {
			for (int i = 1; i < atomPayments.size(); i++) {
			}
		}
	}

	public void fillSellLink(List<AtomPayment> atomPayments) {
		if (atomPayments.size() != 0) {
			for (int i = 1; i < atomPayments.size(); i++) {

			}
		}
	}

	public void validateBuyLink2(int pos, ArrayList<AtomPayment> atomPayments) {
	}

}
