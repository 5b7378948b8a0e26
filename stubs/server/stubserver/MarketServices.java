/*
 * Part of the stand-in for the app's web-service server: power-exchange market figures (All India,
 * by region and by state) and the landed cost calculator. The seed gives each exchange's base price
 * (Rs/KWh) and volume (MWh an hour) per region, with factors per hour of day and day of week; the
 * price or volume of an exchange, region, date and hour is base x hour factor x weekday factor.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarketServices {

	static final String[] EXCHANGES = {"IEX", "PXIL"};
	private final JSONObject seed;
	private final SimpleDateFormat day = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
	private final SimpleDateFormat isoDay = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

	private MarketServices(StubServer server) {
		this.seed = server.seed("market");
	}

	static void register(StubServer server) {
		final MarketServices m = new MarketServices(server);
		server.register("StateListService", new Service() {
			public Object answer(Object request) throws Exception {
				return m.seed.getJSONArray("states");
			}
		});
		server.register("ExchangeMcpvReport", new Service() {
			public Object answer(Object request) throws Exception {
				JSONObject q = StubServer.object(request);
				return m.summary(q.getString("from"), q.getString("to"), null, !"Daily".equalsIgnoreCase(q.optString("filtertype", "Daily")));
			}
		});
		server.register("ExchangeAcpAllDataReport", new Service() {
			public Object answer(Object request) throws Exception {
				JSONObject q = StubServer.object(request);
				return m.summary(q.getString("from"), q.getString("to"), q.getString("region"), false);
			}
		});
		server.register("ExchangeAcpReport", new Service() {
			public Object answer(Object request) throws Exception {
				JSONObject q = StubServer.object(request);
				return m.regional(q.getString("tradedate"), q.getString("timeslot"), "price".equals(q.optString("type")));
			}
		});
		server.register("ExchangeAvgAcpReport", new Service() {
			public Object answer(Object request) throws Exception {
				JSONObject q = StubServer.object(request);
				return m.trend(q.getString("fromdate"), q.getString("todate"), q.getString("region"),
						"Hourly".equalsIgnoreCase(q.optString("selectiontype")), "Price".equalsIgnoreCase(q.optString("type")));
			}
		});
		server.register("LandedCostCalculatorService", new Service() {
			public Object answer(Object request) throws Exception {
				return m.landedCost(StubServer.object(request));
			}
		});
	}

	/** Price (Rs/KWh) or volume (MWh) of the exchange in the region for the hour starting at hour. */
	double value(boolean price, String exchange, String region, Calendar date, int hour) throws Exception {
		double base = seed.getJSONObject(price ? "price" : "volume").getJSONObject(exchange).getDouble(region);
		return base * seed.getJSONArray("hourFactor").getDouble(hour)
				* seed.getJSONArray("weekdayFactor").getDouble(date.get(Calendar.DAY_OF_WEEK) - 1);
	}

	/** The All-India price of an hour: the regions' prices weighted by their volumes. */
	double allIndiaPrice(String exchange, Calendar date, int hour) throws Exception {
		double paid = 0, volume = 0;
		JSONArray regions = seed.getJSONArray("regions");
		for (int r = 0; r < regions.length(); r++) {
			double v = value(false, exchange, regions.getString(r), date, hour);
			paid += v * value(true, exchange, regions.getString(r), date, hour);
			volume += v;
		}
		return paid / volume;
	}

	private Calendar calendar(SimpleDateFormat format, String text) throws Exception {
		Calendar c = Calendar.getInstance();
		c.setTime(format.parse(text));
		return c;
	}

	/**
	 * Min, max and average hourly price and cleared volume (MUs) of each exchange over the dates,
	 * for all India (region null) or for one region, which also gets peak and off-peak averages.
	 * By days (a weekly, monthly or yearly filter) the prices are each day's average instead.
	 * A from date after the to date gives empty values.
	 */
	JSONObject summary(String from, String to, String region, boolean byDays) throws Exception {
		JSONObject reply = new JSONObject().put("result", "OK");
		JSONArray regions = seed.getJSONArray("regions");
		for (String exchange : EXCHANGES) {
			double min = Double.MAX_VALUE, max = 0, sum = 0, volume = 0, peakSum = 0;
			int hours = 0, peakHours = 0;
			Calendar end = calendar(day, to);
			for (Calendar d = calendar(day, from); !d.after(end); d.add(Calendar.DATE, 1)) {
				double daySum = 0;
				for (int h = 0; h < 24; h++) {
					double p = region == null ? allIndiaPrice(exchange, d, h) : value(true, exchange, region, d, h);
					for (int r = 0; r < regions.length(); r++) {
						if (region == null || region.equals(regions.getString(r))) {
							volume += value(false, exchange, regions.getString(r), d, h);
						}
					}
					daySum += p;
					if (byDays && h < 23) {
						continue;
					}
					p = byDays ? daySum / 24 : p;
					min = Math.min(min, p);
					max = Math.max(max, p);
					sum += p;
					hours++;
					if (peak(h)) {
						peakSum += p;
						peakHours++;
					}
				}
			}
			JSONObject figures = new JSONObject().put("minvalue", fmt(hours, min)).put("maxvalue", fmt(hours, max))
					.put("avgvalue", fmt(hours, sum / hours)).put("clearedvolume", fmt(hours, volume / 1000));
			if (region != null) {
				String prefix = exchange.equals("PXIL") ? "pxil" : "";
				figures.put(prefix + "peakhrprice", fmt(peakHours, peakSum / peakHours))
						.put(prefix + "offpeakhrprice", fmt(hours - peakHours, (sum - peakSum) / (hours - peakHours)));
			}
			reply.put(exchange, figures);
		}
		return reply;
	}

	private boolean peak(int hour) throws Exception {
		JSONArray peak = seed.getJSONArray("peakHours");
		for (int i = 0; i < peak.length(); i++) {
			if (peak.getInt(i) == hour) {
				return true;
			}
		}
		return false;
	}

	private static String fmt(int count, double value) {
		return count == 0 ? "" : String.format(Locale.US, "%.2f", value);
	}

	/**
	 * Per region: each exchange's average price (or total volume) over the slot "HH:MM - HH:MM" of
	 * the trade date, and its difference from the same slot the day before.
	 */
	JSONObject regional(String tradedate, String timeslot, boolean price) throws Exception {
		String[] slot = timeslot.split("-");
		int first = Integer.parseInt(slot[0].trim().split(":")[0]);
		int last = Integer.parseInt(slot[1].trim().split(":")[0]);
		Calendar today = calendar(day, tradedate);
		Calendar yesterday = calendar(day, tradedate);
		yesterday.add(Calendar.DATE, -1);
		JSONObject reply = new JSONObject();
		JSONArray regions = seed.getJSONArray("regions");
		for (String exchange : EXCHANGES) {
			JSONArray rows = new JSONArray();
			for (int r = 0; r < regions.length(); r++) {
				double now = 0, before = 0;
				for (int h = first; h < last; h++) {
					now += value(price, exchange, regions.getString(r), today, h);
					before += value(price, exchange, regions.getString(r), yesterday, h);
				}
				int n = price ? Math.max(1, last - first) : 1;
				rows.put(new JSONObject().put("region", regions.getString(r))
						.put("price", fmt(1, now / n)).put("diffprice", fmt(1, (now - before) / n)));
			}
			reply.put(exchange.toLowerCase(Locale.US), rows);
		}
		return reply;
	}

	/** The region's daily average price (or daily volume), or per hour of day over the dates. */
	JSONArray trend(String from, String to, String region, boolean hourly, boolean price) throws Exception {
		JSONObject reply = new JSONObject().put("fromdate", from).put("todate", to);
		Calendar end = calendar(day, to);
		for (String exchange : EXCHANGES) {
			JSONArray points = new JSONArray();
			double[] byHour = new double[24];
			int days = 0;
			for (Calendar d = calendar(day, from); !d.after(end); d.add(Calendar.DATE, 1)) {
				double total = 0;
				for (int h = 0; h < 24; h++) {
					double v = value(price, exchange, region, d, h);
					byHour[h] += v;
					total += v;
				}
				days++;
				if (!hourly) {
					points.put(new JSONObject().put("tradedate", isoDay.format(d.getTime()))
							.put(price ? "price" : "qty", fmt(1, price ? total / 24 : total)));
				}
			}
			for (int h = 0; hourly && days > 0 && h < 24; h++) {
				points.put(new JSONObject().put("timeperiod", h + ":00").put(price ? "price" : "qty", fmt(1, byHour[h] / days)));
			}
			reply.put(exchange.toLowerCase(Locale.US) + (price ? "priceList" : "volumeList"), points);
		}
		return new JSONArray().put(reply);
	}

	/**
	 * Losses (%) and charges (Rs/KWh) of the state at the voltage level; the landed cost (Rs/KWh)
	 * is (exchange price + charges) grossed up for the losses, plus the scheduling fee spread over
	 * the quantity (MW for the hour).
	 */
	JSONObject landedCost(JSONObject q) throws Exception {
		JSONObject landed = seed.getJSONObject("landed");
		JSONObject state = landed.getJSONObject("states").optJSONObject(q.optString("state"));
		int level = -1;
		for (int i = 0; i < landed.getJSONArray("voltages").length(); i++) {
			if (landed.getJSONArray("voltages").getString(i).equals(q.optString("voltagelevel"))) {
				level = i;
			}
		}
		double price, quantity;
		try {
			price = Double.parseDouble(q.optString("exchangeprice"));
			quantity = Double.parseDouble(q.optString("quantity"));
		} catch (NumberFormatException e) {
			return new JSONObject().put("error", "quantity and exchangeprice must be numbers");
		}
		if (state == null || level < 0 || quantity <= 0) {
			return new JSONObject().put("error", "unknown state or voltage level, or no quantity");
		}
		String region = null;
		JSONArray states = seed.getJSONArray("states");
		for (int i = 0; i < states.length(); i++) {
			if (states.getJSONObject(i).getString("statecode").equals(q.optString("state"))) {
				region = states.getJSONObject(i).getString("region");
			}
		}
		double[] losses = {state.getJSONArray("stateloss").getDouble(level), landed.getJSONObject("pocloss").getDouble(region),
				state.getJSONArray("distributionloss").getDouble(level), state.getDouble("otherloss")};
		double[] charges = {state.getDouble("statecharge"), landed.getJSONObject("poccharge").getDouble(region),
				state.getDouble("distributioncharge"), state.getDouble("crosssubsidysurcharge"), state.getDouble("additionalsurcharge")};
		double kept = 1, cost = price;
		for (double loss : losses) {
			kept *= 1 - loss / 100;
		}
		for (double charge : charges) {
			cost += charge;
		}
		cost = cost / kept + landed.getDouble("schedulingFee") / (quantity * 1000);
		JSONObject reply = new JSONObject().put("lastupdated", landed.getString("lastupdated"));
		String[] lossKeys = {"stateloss", "pocloss", "distributionloss", "otherloss"};
		String[] chargeKeys = {"statecharge", "poccharge", "distributioncharge", "crosssubsidysurcharge", "additionalsurcharge"};
		for (int i = 0; i < losses.length; i++) {
			reply.put(lossKeys[i], fmt(1, losses[i]));
		}
		for (int i = 0; i < charges.length; i++) {
			reply.put(chargeKeys[i], fmt(1, charges[i]));
		}
		return reply.put("landedcost", fmt(1, cost));
	}
}
