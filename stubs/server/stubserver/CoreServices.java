/*
 * Part of the stand-in for the app's web-service server: device status, sign-up with OTP, login
 * and the company's portfolios.
 */
package stubserver;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoreServices {

	/** The keys the app encrypts each service's fields with. */
	static final String LOGIN_KEY = "REPLACE_WITH_KEY";
	static final String REGISTRATION_KEY = "YOUR_16_CHAR_KEY";
	static final String CONFIRMATION_KEY = "YOUR_16_BYTE_KEY";
	/** Failed logins in a row after which a user is blocked. */
	static final int MAX_FAILURES = 3;

	private final StubServer server;
	private final JSONObject core;
	private final SecureRandom random = new SecureRandom();
	/** Sign-ups waiting for their OTP, by creation date. */
	private final Map<String, JSONObject> pending = new HashMap<String, JSONObject>();
	private final Map<String, Integer> failures = new HashMap<String, Integer>();
	/** Push tokens reported by installed devices, and the users logged in on each. */
	public final Set<String> installedDevices = new HashSet<String>();
	public final Map<String, String> loggedInDevices = new HashMap<String, String>();
	private int registrations;

	private CoreServices(StubServer server) {
		this.server = server;
		this.core = server.seed("core");
	}

	static CoreServices register(StubServer server) {
		final CoreServices core = new CoreServices(server);
		server.register("UserLoginStatus", new Service() {
			public Object answer(Object request) {
				return core.loginStatus(StubServer.object(request));
			}
		});
		server.register("UserRegistration", new Service() {
			public Object answer(Object request) throws Exception {
				return core.registration(StubServer.object(request));
			}
		});
		server.register("RegistrationConfirmation", new Service() {
			public Object answer(Object request) throws Exception {
				return core.confirmation(StubServer.object(request));
			}
		});
		server.register("Login", new Service() {
			public Object answer(Object request) throws Exception {
				return core.login(StubServer.object(request));
			}
		});
		server.register("PortfolioList", new Service() {
			public Object answer(Object request) {
				JSONObject query = StubServer.object(request);
				return core.portfolios(query.optString("userid"), query.optString("exchange", null));
			}
		});
		return core;
	}

	/** The seeded user with this id, or null. */
	JSONObject user(String userid) {
		JSONArray users = core.optJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			if (users.optJSONObject(i).optString("userid").equals(userid)) {
				return users.optJSONObject(i);
			}
		}
		return null;
	}

	/** The company's portfolios on the exchange (all of them when exchange is null). */
	JSONArray portfolios(String compmasterid, String exchange) {
		JSONArray list = new JSONArray();
		JSONObject company = core.optJSONObject("companies").optJSONObject(compmasterid);
		JSONArray all = company == null ? new JSONArray() : company.optJSONArray("portfolios");
		for (int i = 0; i < all.length(); i++) {
			JSONObject portfolio = all.optJSONObject(i);
			if (exchange == null || exchange.equalsIgnoreCase(portfolio.optString("exchange"))) {
				list.put(portfolio);
			}
		}
		return list;
	}

	private JSONObject result(String value) {
		JSONObject reply = new JSONObject();
		try {
			reply.put("result", value);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return reply;
	}

	JSONObject loginStatus(JSONObject request) {
		String device = request.optString("deviceid");
		String type = request.optString("type");
		if (device.isEmpty()) {
			return result("FAIL");
		}
		if ("install".equals(type)) {
			installedDevices.add(device);
			return result("OK");
		}
		if ("login".equals(type) && user(request.optString("userid")) != null) {
			loggedInDevices.put(device, request.optString("userid"));
			return result("OK");
		}
		return result("FAIL");
	}

	synchronized JSONObject registration(JSONObject request) throws Exception {
		JSONObject signUp = new JSONObject();
		for (String field : new String[] {"firstname", "lastname", "companyname", "mobile", "email", "deviceid"}) {
			String value = StubServer.decrypt(request.getString(field), REGISTRATION_KEY);
			if (value.trim().isEmpty()) {
				return result("FAIL").put("id", "").put("creationdate", "");
			}
			signUp.put(field, value);
		}
		String creationdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date())
				+ "-" + (++registrations);
		String otp = String.format("%06d", random.nextInt(1000000));
		signUp.put("otp", otp).put("creationdate", creationdate).put("id", "REG" + (1000 + registrations));
		pending.put(creationdate, signUp);
		server.deliver("SMS to " + signUp.getString("mobile") + ": Your OTP is " + otp);
		return result("OK").put("id", signUp.getString("id")).put("creationdate", creationdate);
	}

	synchronized JSONObject confirmation(JSONObject request) throws Exception {
		JSONObject signUp = pending.get(request.optString("creationdate"));
		String otp = StubServer.decrypt(request.getString("OTP"), CONFIRMATION_KEY);
		String device = StubServer.decrypt(request.getString("deviceid"), CONFIRMATION_KEY);
		if (signUp == null || !signUp.getString("otp").equals(otp) || !signUp.getString("deviceid").equals(device)) {
			return new JSONObject().put("id", "error");
		}
		pending.remove(request.optString("creationdate"));
		JSONObject profile = new JSONObject();
		for (String field : new String[] {"id", "creationdate", "companyname", "deviceid", "email", "firstname", "lastname", "mobile"}) {
			profile.put(field, signUp.getString(field));
		}
		return profile;
	}

	synchronized JSONObject login(JSONObject request) throws Exception {
		if (!request.has("userid") || !request.has("password")) {
			return result("false");
		}
		String userid = StubServer.decrypt(request.getString("userid"), LOGIN_KEY);
		String password = StubServer.decrypt(request.getString("password"), LOGIN_KEY);
		JSONObject user = user(userid);
		if (user == null) {
			return result("false");
		}
		int failed = failures.containsKey(userid) ? failures.get(userid) : 0;
		if (failed >= MAX_FAILURES) {
			return result("error2");
		}
		if (!user.getString("password").equals(password)) {
			failures.put(userid, ++failed);
			return result(failed >= MAX_FAILURES ? "error2" : failed == MAX_FAILURES - 1 ? "error3" : "false");
		}
		failures.remove(userid);
		String company = user.getString("compmasterid");
		return result("true").put("companyMasterid", company).put("portfolioList", portfolios(company, null));
	}
}
