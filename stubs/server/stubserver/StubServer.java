/*
 * Stand-in for the app's web-service server (the real one can't be had here). Answers the app's
 * POST /webresources/<Service> calls with JSON over https on port 443, takes crash reports over
 * http on port 80, and answers the developers' check program at http port 8089 under
 * /webservices/<Service>/, all on the address in -Dstub.ip (127.0.0.1 unless set). Its state lives
 * in memory, seeded from the JSON files in stubs/data (-Dstub.data); the seeded bids, trades and
 * next delivery dates move with the clock (see WRITTEN). A request without a valid
 * Authorization header (on port 8089: without one at all) is refused with 401. What an outside system would deliver (the OTP an
 * SMS would carry) is printed and kept in the outbox.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.common.URLSetting;

public class StubServer {

	private static StubServer running;
	/**
	 * The day the seed files were written. Their dates of the days around it (the bids and the
	 * bidding dates, the trades, each portfolio's next delivery date) stand for the same days
	 * around today, and are moved there when the stand-in starts; REC sessions and older dates stay.
	 */
	static final LocalDate WRITTEN = LocalDate.of(2026, 12, 14);

	private final Map<String, Service> services = new HashMap<String, Service>();
	private final Map<String, JSONObject> seeds = new HashMap<String, JSONObject>();
	/** Messages an outside system would have delivered (SMS), newest last. */
	public final List<String> outbox = Collections.synchronizedList(new ArrayList<String>());
	/** Crash reports received at the crash endpoint. */
	public final List<JSONObject> crashReports = Collections.synchronizedList(new ArrayList<JSONObject>());
	private final List<HttpServer> servers = new ArrayList<HttpServer>();
	private PrivateKey authKey;
	public CoreServices core;
	/** The day the stand-in started, to which the seeded dates were moved. */
	public final LocalDate today = LocalDate.now();

	/** Starts the server once for this JVM and returns it. */
	public static synchronized StubServer start() throws Exception {
		if (running == null) {
			StubServer server = new StubServer();
			server.open();
			running = server;
		}
		return running;
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("Stand-in server listening on " + ip() + " (https 443, http 80 and 8089)");
	}

	private static String ip() {
		return System.getProperty("stub.ip", "127.0.0.1");
	}

	private void open() throws Exception {
		File data = new File(System.getProperty("stub.data", "stubs/data"));
		for (File file : data.listFiles()) {
			String name = file.getName();
			if (name.endsWith(".json")) {
				seeds.put(name.substring(0, name.length() - 5), new JSONObject(read(file)));
			}
		}
		shift(seeds.get("bids"), null);
		shift(seeds.get("trading"), null);
		shift(seeds.get("core"), "deliverydate");
		authKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
				Base64.getMimeDecoder().decode(read(new File(data, "server-private.key")))));
		core = CoreServices.register(this);
		PortfolioServices.register(this);
		MarketServices.register(this);
		TradingServices.register(this);
		RecServices.register(this);
		BidServices.register(this);

		HttpsServer https = HttpsServer.create(new InetSocketAddress(ip(), 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		https.createContext("/webresources/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange, "/webresources/", true);
			}
		});
		HttpServer checks = HttpServer.create(new InetSocketAddress(ip(), 8089), 0);
		checks.createContext("/webservices/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange, "/webservices/", false);
			}
		});
		HttpServer http = HttpServer.create(new InetSocketAddress(ip(), 80), 0);
		http.createContext("/api/1.0/messages/send.json", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				try {
					crashReports.add(new JSONObject(body));
					reply(exchange, 200, "{\"status\":\"sent\"}");
				} catch (Exception e) {
					reply(exchange, 400, "{\"status\":\"invalid\"}");
				}
			}
		});
		for (HttpServer server : new HttpServer[] {https, http, checks}) {
			server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
			server.start();
			servers.add(server);
		}
	}

	private static SSLContext sslContext() throws Exception {
		char[] password = "changeit".toCharArray();
		KeyStore store = KeyStore.getInstance("PKCS12");
		FileInputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-server.p12"));
		store.load(in, password);
		in.close();
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}

	/** Moves the dates in this part of a seed: all of them, or with a key only those under it. */
	private Object shift(Object value, String key) throws Exception {
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			for (Iterator<String> names = object.keys(); names.hasNext();) {
				String name = names.next();
				object.put(name, shift(object.get(name), name.equals(key) ? null : key));
			}
		} else if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			for (int i = 0; i < array.length(); i++) {
				array.put(i, shift(array.get(i), key));
			}
		} else if (value instanceof String && key == null) {
			return shifted((String) value);
		}
		return value;
	}

	/** A seeded date (dd-MM-yyyy or yyyy-MM-dd) as many days from today as it was from WRITTEN; other text as it is. */
	public String shifted(String seeded) {
		if (!seeded.matches("\\d\\d-\\d\\d-\\d{4}|\\d{4}-\\d\\d-\\d\\d")) {
			return seeded;
		}
		DateTimeFormatter format = DateTimeFormatter.ofPattern(seeded.charAt(2) == '-' ? "dd-MM-yyyy" : "yyyy-MM-dd");
		return LocalDate.parse(seeded, format).plusDays(ChronoUnit.DAYS.between(WRITTEN, today)).format(format);
	}

	/** Adds a web service under its name, as in /webresources/<name>. */
	public void register(String name, Service service) {
		services.put(name, service);
	}

	/** The web service registered under this name. */
	public Service service(String name) {
		return services.get(name);
	}

	/** The seed file stubs/data/<name>.json. */
	public JSONObject seed(String name) {
		return seeds.get(name);
	}

	/** Prints and keeps what an outside system would deliver. */
	public void deliver(String message) {
		System.out.println("[stand-in delivers] " + message);
		outbox.add(message);
	}

	private void serve(HttpExchange exchange, String prefix, boolean verify) throws IOException {
		String name = exchange.getRequestURI().getPath().substring(prefix.length());
		while (name.endsWith("/")) {
			name = name.substring(0, name.length() - 1);
		}
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String header = exchange.getRequestHeaders().getFirst("Authorization");
		if (verify ? !authorized(header) : header == null) {
			reply(exchange, 401, "{\"error\":\"unauthorized\"}");
			return;
		}
		Service service = services.get(name);
		if (service == null || !"POST".equals(exchange.getRequestMethod())) {
			reply(exchange, 404, "{\"error\":\"no such service\"}");
			return;
		}
		try {
			Object request = body.trim().isEmpty() ? new JSONObject() : new JSONTokener(body).nextValue();
			reply(exchange, 200, String.valueOf(service.answer(request)));
		} catch (Exception e) {
			e.printStackTrace();
			reply(exchange, 500, "{\"error\":\"" + e + "\"}");
		}
	}

	/**
	 * The header is the client credentials, each AES-encrypted with URLSetting.key, joined as
	 * "user:password", in Base64, then RSA-encrypted with the server's public key.
	 */
	boolean authorized(String header) {
		if (header == null || header.isEmpty()) {
			return false;
		}
		try {
			Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsa.init(Cipher.DECRYPT_MODE, authKey);
			String pair = new String(Base64.getMimeDecoder().decode(
					rsa.doFinal(Base64.getMimeDecoder().decode(header))), StandardCharsets.UTF_8);
			String[] parts = pair.split(":");
			return parts.length == 2 && URLSetting.username.equals(decrypt(parts[0], URLSetting.key))
					&& URLSetting.password.equals(decrypt(parts[1], URLSetting.key));
		} catch (Exception e) {
			return false;
		}
	}

	/** Reverses the app's field encryption: AES-128 with the 16-character key, Base64. */
	public static String decrypt(String text, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
		return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/** The request as an object (the services that take one). */
	static JSONObject object(Object request) {
		return request instanceof JSONObject ? (JSONObject) request : new JSONObject();
	}

	static JSONArray array(Object request) {
		return request instanceof JSONArray ? (JSONArray) request : new JSONArray();
	}
}
