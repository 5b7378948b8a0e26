/*
 * Part of the stand-in for the app's web-service server: day-ahead (DAM) and term-ahead (TAM)
 * trading lists, their invoices and approved invoices, and the energy schedules of a trading day.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TradingServices {

	static void register(StubServer s) {
		final JSONObject seed = s.seed("trading");
		s.register("TradingActivity", new Service() {
			public Object answer(Object request) throws Exception {
				return days(StubServer.object(request), "invoicelist", seed.getJSONArray("damInvoices"),
						"transactionlist", seed.getJSONArray("payments"),
						"approveinvoicelist", seed.getJSONArray("approvedInvoices"));
			}
		});
		s.register("TamInvoiceListsService", new Service() {
			public Object answer(Object request) throws Exception {
				return days(StubServer.object(request), "invoicelist", seed.getJSONArray("tamInvoices"),
						"approveinvoicelist", seed.getJSONArray("tamApprovedInvoices"));
			}
		});
		s.register("InvoiceDetailsService", new Service() {
			public Object answer(Object request) {
				return find(seed.optJSONArray("damInvoices"), "invoiceid", StubServer.object(request).optString("invoiceid"));
			}
		});
		s.register("ApprovedInvoiceDetailsService", new Service() {
			public Object answer(Object request) {
				return find(seed.optJSONArray("approvedInvoices"), "invoiceMasterId", StubServer.object(request).optString("invoiceid"));
			}
		});
		s.register("TamInvoiceDetailsService", new Service() {
			public Object answer(Object request) {
				return find(seed.optJSONArray("tamInvoices"), "taminvoiceid", StubServer.object(request).optString("taminvoiceid"));
			}
		});
		s.register("TamApprovedInvoiceDetailsService", new Service() {
			public Object answer(Object request) {
				return find(seed.optJSONArray("tamApprovedInvoices"), "invoiceMasterId",
						StubServer.object(request).optString("tamapprovedinvoiceid"));
			}
		});
		s.register("EnergyScheduleList", new Service() {
			public Object answer(Object request) throws Exception {
				return schedules(seed.getJSONArray("schedules"), StubServer.object(request));
			}
		});
	}

	/** The array holding the record whose key has this value, or an empty array. */
	static JSONArray find(JSONArray records, String key, String value) {
		JSONArray found = new JSONArray();
		for (int i = 0; i < records.length(); i++) {
			if (records.optJSONObject(i).optString(key).equals(value)) {
				found.put(records.optJSONObject(i));
			}
		}
		return found;
	}

	/**
	 * The request's portfolio and exchange, grouped by delivery date (yyyy-MM-dd, newest first)
	 * within fromdeliverydate..todeliverydate (dd-MM-yyyy, each may be ""): one page of "limit"
	 * days, page "count" (from 1). Each day holds every named list, taken from the records paired
	 * with it (name, records, name, records...).
	 */
	static JSONArray days(JSONObject request, Object... lists) throws Exception {
		String from = iso(request.optString("fromdeliverydate"));
		String to = iso(request.optString("todeliverydate"));
		String exchange = request.optString("exchange", null);
		TreeMap<String, JSONObject> days = new TreeMap<String, JSONObject>();
		for (int l = 0; l < lists.length; l += 2) {
			JSONArray records = (JSONArray) lists[l + 1];
			for (int i = 0; i < records.length(); i++) {
				JSONObject record = records.getJSONObject(i);
				String date = record.getString("deliverydate");
				if (!record.getString("portfolioid").equals(request.optString("portfolioid"))
						|| (exchange != null && !exchange.equalsIgnoreCase(record.getString("exchange")))
						|| (!from.isEmpty() && date.compareTo(from) < 0) || (!to.isEmpty() && date.compareTo(to) > 0)) {
					continue;
				}
				if (!days.containsKey(date)) {
					JSONObject day = new JSONObject().put("deliverydate", date);
					for (int n = 0; n < lists.length; n += 2) {
						day.put((String) lists[n], new JSONArray());
					}
					days.put(date, day);
				}
				days.get(date).getJSONArray((String) lists[l]).put(record);
			}
		}
		int limit = Integer.parseInt(request.optString("limit", "50"));
		int skip = (Integer.parseInt(request.optString("count", "1")) - 1) * limit;
		JSONArray page = new JSONArray();
		for (Map.Entry<String, JSONObject> day : days.descendingMap().entrySet()) {
			if (skip-- <= 0 && page.length() < limit) {
				page.put(day.getValue());
			}
		}
		return page;
	}

	/** dd-MM-yyyy as yyyy-MM-dd ("" stays ""). */
	static String iso(String date) throws Exception {
		return date.isEmpty() ? "" : new SimpleDateFormat("yyyy-MM-dd").format(parse(date, "dd-MM-yyyy"));
	}

	private static Date parse(String date, String pattern) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		return format.parse(date);
	}

	/**
	 * The day's four schedules, in the order injection and withdrawal at the regional periphery,
	 * then injection and withdrawal at the ex-bus: MWh per 15-minute slot (96 slots) from the
	 * cleared blocks [first slot, last slot, MW]. A sale is injected at the seller's bus and
	 * reaches the periphery less the transmission loss; a purchase is drawn at the periphery and
	 * reaches the buyer's bus less the loss. A day without trades has totals of 0.0.
	 */
	static JSONArray schedules(JSONArray schedules, JSONObject request) throws Exception {
		JSONObject day = new JSONObject().put("buy", new JSONArray()).put("sell", new JSONArray()).put("losspercent", "0");
		String date = iso(request.optString("deliverydate"));
		for (int i = 0; i < schedules.length(); i++) {
			JSONObject s = schedules.getJSONObject(i);
			if (s.getString("portfolioid").equals(request.optString("portfolioid")) && s.getString("deliverydate").equals(date)) {
				day = s;
			}
		}
		double kept = 1 - Double.parseDouble(day.getString("losspercent")) / 100;
		double[] sell = slots(day.getJSONArray("sell"));
		double[] buy = slots(day.getJSONArray("buy"));
		return new JSONArray().put(schedule(sell, kept)).put(schedule(buy, 1))
				.put(schedule(sell, 1)).put(schedule(buy, kept));
	}

	private static double[] slots(JSONArray blocks) {
		double[] mwh = new double[96];
		for (int b = 0; b < blocks.length(); b++) {
			JSONArray block = blocks.optJSONArray(b);
			for (int slot = block.optInt(0); slot <= block.optInt(1); slot++) {
				mwh[slot - 1] += block.optDouble(2) / 4;
			}
		}
		return mwh;
	}

	private static JSONObject schedule(double[] mwh, double factor) throws Exception {
		JSONObject schedule = new JSONObject();
		double total = 0;
		for (int slot = 0; slot < 96; slot++) {
			schedule.put("timeperiod" + (slot + 1), String.format(Locale.US, "%.3f", mwh[slot] * factor));
			total += mwh[slot] * factor;
		}
		return schedule.put("total", String.valueOf(Math.round(total * 1000) / 1000.0));
	}
}
