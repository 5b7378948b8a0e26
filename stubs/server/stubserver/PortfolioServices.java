/*
 * Part of the stand-in for the app's web-service server: the company profile, portfolio details,
 * bid and received quantities, invoices and news.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class PortfolioServices {

	private final StubServer server;
	private final JSONObject seed;
	private final SimpleDateFormat day = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

	private PortfolioServices(StubServer server) {
		this.server = server;
		this.seed = server.seed("portfolio");
	}

	static void register(StubServer server) {
		final PortfolioServices p = new PortfolioServices(server);
		server.register("UserProfile", new Service() {
			public Object answer(Object request) throws Exception {
				return p.profile(StubServer.object(request).optString("userid"));
			}
		});
		server.register("PortfolioDetails", new Service() {
			public Object answer(Object request) throws Exception {
				return p.details(StubServer.object(request).optString("portfolioid"));
			}
		});
		server.register("BidedAndReceivedQty", new Service() {
			public Object answer(Object request) throws Exception {
				return p.quantities(StubServer.object(request).optString("portfolioid"));
			}
		});
		server.register("InvoiceList", new Service() {
			public Object answer(Object request) throws Exception {
				JSONObject q = StubServer.object(request);
				return p.invoices(q.optString("portfolioid"), q.optString("fromdate"), q.optString("todate"));
			}
		});
		server.register("NewsList", new Service() {
			public Object answer(Object request) throws Exception {
				JSONObject q = StubServer.object(request);
				return p.news(Integer.parseInt(q.optString("count", "0")), Integer.parseInt(q.optString("limit", "20")));
			}
		});
	}

	/** The company (from the core seed) and the portfolio entry of this portfolio id, or null. */
	private JSONObject[] find(String portfolioid) throws Exception {
		JSONObject companies = server.seed("core").getJSONObject("companies");
		for (Iterator<String> ids = companies.keys(); ids.hasNext();) {
			JSONObject company = companies.getJSONObject(ids.next());
			JSONArray portfolios = company.getJSONArray("portfolios");
			for (int i = 0; i < portfolios.length(); i++) {
				if (portfolios.getJSONObject(i).getString("portfolioId").equals(portfolioid)) {
					return new JSONObject[] {company, portfolios.getJSONObject(i)};
				}
			}
		}
		return null;
	}

	JSONObject profile(String compmasterid) throws Exception {
		JSONObject company = server.seed("core").getJSONObject("companies").optJSONObject(compmasterid);
		if (company == null) {
			return new JSONObject().put("error", "unknown company");
		}
		JSONObject reply = new JSONObject();
		for (String key : new String[] {"address", "companyname", "zipcode", "companyHO", "joiningdate", "mobileList", "emailList", "phoneList"}) {
			reply.put(key, company.get(key));
		}
		return reply;
	}

	JSONObject details(String portfolioid) throws Exception {
		JSONObject[] found = find(portfolioid);
		if (found == null) {
			return new JSONObject().put("error", "unknown portfolio");
		}
		JSONObject d = new JSONObject(seed.getJSONObject("details").getJSONObject("defaults").toString());
		JSONObject own = seed.getJSONObject("details").optJSONObject(portfolioid);
		for (Iterator<String> keys = own == null ? new JSONObject().keys() : own.keys(); keys.hasNext();) {
			String key = keys.next();
			d.put(key, own.get(key));
		}
		JSONObject portfolio = found[1];
		JSONObject reply = new JSONObject();
		for (String key : new String[] {"code", "date", "personName", "discom", "discomlossapplicable", "discomline",
				"stateline", "statelossapplicable", "linkedbid", "pointofconn", "nocsldc", "noctype", "plantstatus",
				"lineList", "buypocloss", "sellpocloss", "buyotherloss", "sellotherloss", "stateloss"}) {
			reply.put(key, d.get(key));
		}
		reply.put("tradingexchange", portfolio.getString("exchange")).put("portfolioId", portfolioid)
				.put("portfolioName", portfolio.getString("portfolioName")).put("state", portfolio.getString("state"))
				.put("address", portfolio.getString("address")).put("companyname", found[0].getString("companyname"))
				.put("portfolioMasterId", portfolio.getString("portfolioMasterId"))
				.put("portfolioMobileList", new JSONArray().put(found[0].getJSONArray("mobileList")))
				.put("portfolioemailList", new JSONArray().put(found[0].getJSONArray("emailList")))
				.put("portfolioProfileList", JSONObject.NULL).put("agreementlist", d.get("agreements"));
		JSONArray nocs = new JSONArray();
		for (int i = 0; i < d.getJSONArray("nocs").length(); i++) {
			JSONObject noc = new JSONObject(d.getJSONArray("nocs").getJSONObject(i).toString());
			nocs.put(noc.put("portfolioId", portfolioid).put("nocId", String.valueOf(i + 1)).put("status", "Approved"));
		}
		reply.put("nocDetailList", nocs);
		reply.put("nocno", nocs.length() > 0 ? nocs.getJSONObject(0).getString("nocNo") : JSONObject.NULL);
		reply.put("nocdate", nocs.length() > 0 ? nocs.getJSONObject(0).getString("validityFrom") : JSONObject.NULL);
		return reply;
	}

	/** One entry per seeded day, the first for today's delivery date, the next for tomorrow's. */
	JSONArray quantities(String portfolioid) throws Exception {
		JSONArray seeded = seed.getJSONObject("bids").optJSONArray(portfolioid);
		JSONArray reply = new JSONArray();
		Calendar date = Calendar.getInstance();
		for (int i = 0; seeded != null && i < seeded.length(); i++) {
			reply.put(new JSONObject(seeded.getJSONObject(i).toString()).put("deliverydate", day.format(date.getTime())));
			date.add(Calendar.DATE, 1);
		}
		return reply;
	}

	/** The portfolio's invoices delivered within the range; an empty date leaves that end open. */
	JSONArray invoices(String portfolioid, String from, String to) throws Exception {
		JSONArray seeded = seed.getJSONObject("invoices").optJSONArray(portfolioid);
		JSONObject rates = seed.getJSONObject("invoiceRates");
		Date start = from.isEmpty() ? null : day.parse(from);
		Date end = to.isEmpty() ? null : day.parse(to);
		JSONArray reply = new JSONArray();
		for (int i = 0; seeded != null && i < seeded.length(); i++) {
			JSONArray row = seeded.getJSONArray(i);
			Date delivered = day.parse(row.getString(0));
			if ((start != null && delivered.before(start)) || (end != null && delivered.after(end))) {
				continue;
			}
			double kwh = row.getDouble(1) * 1000000;
			double energy = kwh * row.getDouble(2);
			double charge = kwh * rates.getDouble("ptccharge");
			double tax = charge * rates.getDouble("servicetax");
			reply.put(new JSONObject().put("deliverydate", row.getString(0)).put("qtyInMu", row.getString(1))
					.put("totaliex", money(energy)).put("ptccharge", money(charge)).put("servicetax", money(tax))
					.put("grandtotal", money(energy + charge + tax)));
		}
		return reply;
	}

	private static String money(double value) {
		return String.format(Locale.US, "%.2f", value);
	}

	/** News, newest first: limit items from offset count. */
	JSONArray news(int count, int limit) throws Exception {
		JSONArray seeded = seed.getJSONArray("news");
		JSONArray reply = new JSONArray();
		Calendar date = Calendar.getInstance();
		for (int i = count; i < Math.min(seeded.length(), count + limit); i++) {
			date.setTime(new Date());
			date.add(Calendar.DATE, -i);
			reply.put(new JSONObject().put("title", seeded.getJSONArray(i).getString(0))
					.put("subject", seeded.getJSONArray(i).getString(1)).put("creationdate", day.format(date.getTime()))
					.put("sourcepath", "https://exchange.example/news/" + (i + 1)));
		}
		return reply;
	}
}
