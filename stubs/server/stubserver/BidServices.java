/*
 * Part of the stand-in for the app's web-service server: the bidding dates, each portfolio's
 * NOCs, losses and limits, yesterday's bids, new and modified bids, the bid history and one bid's
 * details. Bids are kept in the form BidConfirmation sends them (rates in Rs/kWh, sell rows
 * positive) and read back in the form the app reads (hours and minutes apart, sell rows negative,
 * rates in Rs/MWh).
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class BidServices {

	/** The running stand-in's bid services, for tests to look at the stored bids. */
	public static BidServices current;

	/** The app's loss names and the names BidConfirmation sends them under. */
	private static final String[][] LOSSES = {{"buystateloss", "stalelossval1"}, {"sellstateloss", "stalelossval2"},
			{"buypocloss", "poclossval1"}, {"sellpocloss", "poclossval2"}, {"buyotherloss", "otherlossval1"},
			{"sellotherloss", "otherlossval2"}, {"buydiscomloss", "discomlossval1"}, {"selldiscomloss", "discomlossval2"},
			{"statelossapplicable", "statelossapplicable"}, {"discomlossapplicable", "discomlossapplicable"}};

	private final StubServer server;
	private final JSONObject window;
	private final JSONObject portfolios;
	/** Every bid, seeded or sent by the app, with its bidmasterid, status and creationdate. */
	public final JSONArray bids;
	/** The bidding window opens when the stand-in starts and lasts the seeded minutes. */
	private final long opened = System.currentTimeMillis();
	/** The highest numeric bidmasterid; a new bid gets the next (a seeded id such as BM7001 counts as none). */
	private int lastId;

	private BidServices(StubServer server) throws Exception {
		this.server = server;
		JSONObject seed = server.seed("bids");
		window = seed.getJSONObject("window");
		portfolios = seed.getJSONObject("portfolios");
		bids = seed.getJSONArray("bids");
		for (int i = 0; i < bids.length(); i++) {
			lastId = Math.max(lastId, bids.getJSONObject(i).optInt("bidmasterid"));
		}
	}

	static BidServices register(StubServer s) throws Exception {
		final BidServices b = new BidServices(s);
		s.register("BidDateService", r -> b.dates(StubServer.object(r)));
		s.register("NocAndLossList", r -> b.limits(StubServer.object(r)));
		s.register("ModifyBidNocAndLossList", r -> b.limits(StubServer.object(r)));
		s.register("YesterdayBidDetailsList", r -> b.yesterday(StubServer.object(r)));
		s.register("AddNewBidService", r -> b.save(StubServer.object(r), false));
		s.register("ModifyBidService", r -> b.save(StubServer.object(r), true));
		s.register("BidHistoryList", r -> b.history(StubServer.object(r)));
		s.register("BidDetails", r -> b.details(StubServer.object(r)));
		current = b;
		return b;
	}

	long remaining() throws Exception {
		return Math.max(0, opened + window.getLong("minutes") * 60000 - System.currentTimeMillis());
	}

	boolean open(String date) throws Exception {
		return remaining() > 0 && window.getJSONArray("dates").toString().contains("\"" + date + "\"");
	}

	/** The delivery dates open for bidding, for a portfolio that bids. */
	JSONArray dates(JSONObject request) throws Exception {
		boolean bids = portfolios.has(request.optString("portfolioid")) && remaining() > 0;
		return bids ? window.getJSONArray("dates") : new JSONArray();
	}

	/** The portfolio's limits and losses, its bids and NOCs for the date, the balance and the time left. */
	JSONObject limits(JSONObject request) throws Exception {
		String id = request.optString("portfolioid");
		String date = request.optString("biddate");
		JSONObject rules = portfolios.getJSONObject(id);
		JSONObject answer = new JSONObject();
		for (java.util.Iterator<String> keys = rules.keys(); keys.hasNext();) {
			String key = keys.next();
			if (!key.equals("nocs")) {
				answer.put(key, rules.getString(key));
			}
		}
		JSONArray bidlist = new JSONArray();
		for (int i = 0; i < bids.length(); i++) {
			JSONObject bid = bids.getJSONObject(i);
			if (bid.getString("portfolioid").equals(id) && bid.getString("deliverydate").equals(date)) {
				for (JSONObject row : readBack(bid)) {
					bidlist.put(new JSONArray().put(row.get("fromHr")).put(row.get("fromMin")).put(row.get("toHr"))
							.put(row.get("toMin")).put(row.get("valueAtRp")).put(row.get("rate")).put(bid.get("bidmasterid")));
				}
			}
		}
		JSONArray noclist = new JSONArray();
		JSONArray nocs = rules.getJSONArray("nocs");
		for (int i = 0; i < nocs.length(); i++) {
			JSONObject noc = nocs.getJSONObject(i);
			noclist.put(new JSONArray().put(String.valueOf(i + 1)).put(id).put("NOC-" + id + "-" + (i + 1)).put(date)
					.put(date).put(noc.get("type")).put("Active").put("").put(noc.get("from")).put(noc.get("to"))
					.put(noc.get("quantity")));
		}
		return answer.put("showmsg", open(date) ? "" : "Bidding for " + date + " is closed")
				.put("bidpermission", String.valueOf(open(date))).put("balance", balance(id))
				.put("remainingtime", String.valueOf(remaining())).put("bidlist", bidlist.toString())
				.put("noclist", noclist.toString());
	}

	/** The portfolio's Single and Block bids of the day before the first open date, with their totals. */
	JSONObject yesterday(JSONObject request) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
		Calendar day = Calendar.getInstance();
		day.setTime(format.parse(window.getJSONArray("dates").getString(0)));
		day.add(Calendar.DATE, -1);
		String date = format.format(day.getTime());
		JSONArray single = new JSONArray(), block = new JSONArray();
		double[] singleTotal = new double[2], blockTotal = new double[2];
		for (int i = 0; i < bids.length(); i++) {
			JSONObject bid = bids.getJSONObject(i);
			if (bid.getString("portfolioid").equals(request.optString("portfolioid"))
					&& bid.getString("deliverydate").equals(date)) {
				boolean isBlock = bid.getString("bid").equals("Block");
				for (JSONObject row : readBack(bid)) {
					(isBlock ? block : single).put(row);
				}
				double[] total = isBlock ? blockTotal : singleTotal;
				total[0] += energy(bid, "biddetail");
				total[1] += energy(bid, "sellbiddetail");
			}
		}
		return new JSONObject().put("bidlist", single.toString()).put("blockBidList", block.toString())
				.put("quantum", round(singleTotal[0]) + ",-" + round(singleTotal[1]))
				.put("blockquantum", round(blockTotal[0]) + ",-" + round(blockTotal[1]));
	}

	/** Stores a new bid, or changes a bid still "New", when the password is the user's and the date is open. */
	synchronized String save(JSONObject request, boolean modify) throws Exception {
		JSONObject bid = new JSONObject(request.getString("biddetails"));
		JSONObject user = server.core.user(bid.optString("userid"));
		if (user == null || !user.getString("password").equals(bid.optString("password"))) {
			return "Invalid password";
		}
		if (!server.core.portfolios(user.getString("compmasterid"), null).toString()
				.contains("\"portfolioId\":\"" + bid.optString("portfolioid") + "\"")) {
			return "No such portfolio";
		}
		if (!open(bid.optString("deliverydate"))) {
			return "Bidding for " + bid.optString("deliverydate") + " is closed";
		}
		bid.remove("password");
		if (!modify) {
			bids.put(bid.put("bidmasterid", String.valueOf(++lastId)).put("status", "New")
					.put("creationdate", new SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date())));
			return "success";
		}
		for (int i = 0; i < bids.length(); i++) {
			JSONObject old = bids.getJSONObject(i);
			if (old.getString("bidmasterid").equals(bid.optString("bidmasterid")) && old.getString("status").equals("New")) {
				bids.put(i, bid.put("status", "New").put("creationdate", old.get("creationdate")));
				return "success";
			}
		}
		return "This bid can no longer be modified";
	}

	/** The bids of the portfolios in the request's list ("P1","P2"). */
	JSONArray history(JSONObject request) throws Exception {
		String list = request.optString("portfolioList");
		JSONArray answer = new JSONArray();
		for (int i = 0; i < bids.length(); i++) {
			JSONObject bid = bids.getJSONObject(i);
			if (list.contains("\"" + bid.getString("portfolioid") + "\"")) {
				JSONObject row = new JSONObject();
				for (String key : new String[] {"deliverydate", "portfolioid", "bid", "bidmasterid", "bidtype"}) {
					row.put(key, bid.get(key));
				}
				answer.put(row.put("download", bid.get("status")).put("quantum", quantum(bid)));
			}
		}
		return answer;
	}

	/** One bid with its losses, totals and rows. */
	JSONObject details(JSONObject request) throws Exception {
		for (int i = 0; i < bids.length(); i++) {
			JSONObject bid = bids.getJSONObject(i);
			if (bid.getString("bidmasterid").equals(request.optString("bidmasterid"))) {
				JSONObject rules = portfolios.getJSONObject(bid.getString("portfolioid"));
				JSONObject answer = new JSONObject();
				for (String key : new String[] {"deliverydate", "bidon", "bid", "bidtype", "portfolioid", "creationdate"}) {
					answer.put(key, bid.get(key));
				}
				for (String[] loss : LOSSES) {
					answer.put(loss[0], bid.has(loss[1]) ? bid.get(loss[1]) : rules.get(loss[0]));
				}
				JSONArray rows = new JSONArray();
				for (JSONObject row : readBack(bid)) {
					rows.put(row);
				}
				return answer.put("bidid", bid.get("bidmasterid")).put("tradingfolder", "").put("obligationfile", "")
						.put("energyfile", "").put("quantum", quantum(bid)).put("linkedbid", bid.optBoolean("linkedbid"))
						.put("bidlist", rows.toString());
			}
		}
		return new JSONObject();
	}

	/** The bid's rows as the app reads them back: buy rows, then sell rows with negative quantities. */
	static java.util.List<JSONObject> readBack(JSONObject bid) throws Exception {
		java.util.List<JSONObject> rows = new java.util.ArrayList<JSONObject>();
		for (String side : new String[] {"biddetail", "sellbiddetail"}) {
			JSONArray list = bid.optJSONArray(side);
			String sign = side.equals("sellbiddetail") ? "-" : "";
			for (int i = 0; list != null && i < list.length(); i++) {
				JSONObject row = list.getJSONObject(i);
				String[] from = row.getString("fromtime").split(":"), to = row.getString("totime").split(":");
				String rate = row.optString("rate");
				String link = row.optString("linkrow");
				rows.add(new JSONObject().put("fromHr", from[0]).put("fromMin", from[1]).put("toHr", to[0])
						.put("toMin", to[1]).put("valueAtRp", sign + row.getString("actualBidAmt"))
						.put("value", sign + row.getString("bidAmt"))
						.put("rate", String.valueOf(Math.round(rate.isEmpty() ? 0 : Float.parseFloat(rate) * 1000)))
						.put("linkrow", link.isEmpty() || link.equals("null") ? "---" : link).put("rowno", row.optString("rowno")));
			}
		}
		return rows;
	}

	/** MWh of one side: each row's hours times its exchange quantity. */
	static double energy(JSONObject bid, String side) throws Exception {
		double total = 0;
		JSONArray list = bid.optJSONArray(side);
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject row = list.getJSONObject(i);
			total += (hours(row.getString("totime")) - hours(row.getString("fromtime"))) * row.getDouble("bidAmt");
		}
		return total;
	}

	static double hours(String time) throws Exception {
		String[] parts = time.split(":");
		return Integer.parseInt(parts[0]) + Integer.parseInt(parts[1]) / 60.0;
	}

	static String round(double value) {
		return String.valueOf(Math.round(value * 100) / 100.0);
	}

	/** "buy" for a buy bid, "-sell" for a sell bid, "buy,-sell" for both. */
	static String quantum(JSONObject bid) throws Exception {
		String buy = round(energy(bid, "biddetail")), sell = "-" + round(energy(bid, "sellbiddetail"));
		String type = bid.getString("bidtype");
		return type.equals("Buy") ? buy : type.equals("Sell") ? sell : buy + "," + sell;
	}

	/** The portfolio's balance from the company data. */
	String balance(String portfolioid) throws Exception {
		JSONObject companies = server.seed("core").getJSONObject("companies");
		for (java.util.Iterator<String> ids = companies.keys(); ids.hasNext();) {
			JSONArray list = server.core.portfolios(ids.next(), null);
			for (int i = 0; i < list.length(); i++) {
				if (list.getJSONObject(i).getString("portfolioId").equals(portfolioid)) {
					return list.getJSONObject(i).getString("balance");
				}
			}
		}
		return "";
	}
}
