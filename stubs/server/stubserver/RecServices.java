/*
 * Part of the stand-in for the app's web-service server: renewable energy certificate (REC)
 * bids, placed and changed up to the monthly trading session (the last Wednesday of the month),
 * and the REC invoices.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecServices {

	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

	private final StubServer server;
	private final JSONObject seed;
	/** Every bid placed, seeded ones first. */
	final JSONArray bids;

	private RecServices(StubServer server) {
		this.server = server;
		this.seed = server.seed("rec");
		this.bids = seed.optJSONArray("bids");
	}

	static RecServices register(StubServer s) {
		final RecServices rec = new RecServices(s);
		s.register("GetAgreementAndCertificateTypeService", new Service() {
			public Object answer(Object request) throws Exception {
				JSONObject types = rec.agreement(StubServer.object(request).optString("portfolio_id"));
				return new JSONObject().put("tradingdate", tradingDate().format(DAY))
						.put("agreetypes", types.optJSONArray("agreetypes")).put("certitypes", types.optJSONArray("certitypes"));
			}
		});
		s.register("AddRecBidService", new Service() {
			public Object answer(Object request) throws Exception {
				return rec.save(StubServer.object(request), null);
			}
		});
		s.register("ModifyRecBidService", new Service() {
			public Object answer(Object request) throws Exception {
				JSONObject query = StubServer.object(request);
				JSONObject bid = rec.bid(query.optString("recbidmasterid"));
				return bid == null || !modifiable(bid) ? new JSONObject().put("result", "This bid can no longer be modified")
						: rec.save(query, bid);
			}
		});
		s.register("GetRecBidListService", new Service() {
			public Object answer(Object request) {
				List<String> portfolios = Arrays.asList(StubServer.object(request).optString("portfolioList").split(","));
				JSONArray list = new JSONArray();
				for (int i = 0; i < rec.bids.length(); i++) {
					if (portfolios.contains(rec.bids.optJSONObject(i).optString("portfolioid"))) {
						list.put(rec.bids.optJSONObject(i));
					}
				}
				return list;
			}
		});
		s.register("GetRecBidDetailsService", new Service() {
			public Object answer(Object request) throws Exception {
				JSONObject bid = rec.bid(StubServer.object(request).optString("recbidmasterid"));
				return bid == null ? new JSONObject() : new JSONObject(bid.toString()).put("modify", String.valueOf(modifiable(bid)));
			}
		});
		s.register("RecInvoiceListsService", new Service() {
			public Object answer(Object request) throws Exception {
				return TradingServices.days(StubServer.object(request), "recinvoicelist", rec.seed.getJSONArray("invoices"),
						"transactionlist", rec.seed.getJSONArray("payments"),
						"recapproveinvoicelist", rec.seed.getJSONArray("approvedInvoices"));
			}
		});
		s.register("RecInvoiceDetailsService", new Service() {
			public Object answer(Object request) {
				return TradingServices.find(rec.seed.optJSONArray("invoices"), "invoiceid",
						StubServer.object(request).optString("recinvoiceid"));
			}
		});
		s.register("RecApprovedInvoiceDetailsService", new Service() {
			public Object answer(Object request) {
				return TradingServices.find(rec.seed.optJSONArray("approvedInvoices"), "recinvoiceMasterId",
						StubServer.object(request).optString("recapprovedinvoiceid"));
			}
		});
		return rec;
	}

	/** The next trading session: the last Wednesday of this month, or of next month once it is past. */
	static LocalDate tradingDate() {
		LocalDate today = LocalDate.now();
		LocalDate session = today.with(TemporalAdjusters.lastInMonth(DayOfWeek.WEDNESDAY));
		return session.isBefore(today) ? today.plusMonths(1).with(TemporalAdjusters.lastInMonth(DayOfWeek.WEDNESDAY)) : session;
	}

	/** A bid can change until its trading session. */
	static boolean modifiable(JSONObject bid) {
		return !LocalDate.parse(bid.optString("tradingdate"), DAY).isBefore(LocalDate.now());
	}

	/** The portfolio's REC agreement: the bid types and certificate types it allows (none without one). */
	JSONObject agreement(String portfolioid) throws Exception {
		JSONObject types = seed.optJSONObject("agreements").optJSONObject(portfolioid);
		return types != null ? types : new JSONObject().put("agreetypes", new JSONArray()).put("certitypes", new JSONArray());
	}

	synchronized JSONObject bid(String recbidmasterid) {
		return TradingServices.find(bids, "recbidmasterid", recbidmasterid).optJSONObject(0);
	}

	/**
	 * Checks the user's password and the bid against the portfolio's agreement, then stores it
	 * (a new bid when bid is null) for the next trading session.
	 */
	synchronized JSONObject save(JSONObject request, JSONObject bid) throws Exception {
		JSONObject user = server.core.user(request.optString("userid"));
		String portfolio = request.optString("portfolio_id");
		JSONObject types = agreement(portfolio);
		String result;
		if (user == null || !user.getString("password").equals(request.optString("password"))) {
			result = "Invalid password";
		} else if (!owns(user.getString("compmasterid"), portfolio, request.optString("exchange"))
				|| !contains(types.getJSONArray("agreetypes"), request.optString("type"))
				|| !contains(types.getJSONArray("certitypes"), request.optString("certificate_type"))
				|| (bid != null && !bid.getString("portfolioid").equals(portfolio))) {
			result = "No REC agreement for this bid";
		} else if (!request.optString("tradingdate").equals(tradingDate().format(DAY))) {
			result = "Bids are open for " + tradingDate().format(DAY) + " only";
		} else if (!request.optString("certificate_qty").matches("[1-9][0-9]*")) {
			result = "Certificate quantity must be a whole number";
		} else if (!request.optString("per_certificate_price").matches("[0-9]+(\\.[0-9]{1,2})?")
				|| Double.parseDouble(request.optString("per_certificate_price")) <= 0) {
			result = "Invalid price per certificate";
		} else {
			String now = new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date());
			if (bid == null) {
				bid = new JSONObject().put("recbidmasterid", "RB" + (9001 + bids.length())).put("createdOn", now);
				bids.put(bid);
			}
			for (String key : new String[] {"exchange", "tradingdate", "type", "certificate_type", "certificate_qty",
					"per_certificate_price", "userid"}) {
				bid.put(key, request.optString(key));
			}
			bid.put("portfolioid", portfolio).put("updatedOn", now);
			result = "Success";
		}
		return new JSONObject().put("result", result);
	}

	private static boolean contains(JSONArray values, String value) {
		for (int i = 0; i < values.length(); i++) {
			if (values.optString(i).equals(value)) {
				return true;
			}
		}
		return false;
	}

	private boolean owns(String compmasterid, String portfolio, String exchange) {
		return TradingServices.find(server.core.portfolios(compmasterid, exchange), "portfolioId", portfolio).length() > 0;
	}
}
