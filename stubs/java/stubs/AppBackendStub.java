/*
 * Local stand-in for the app's back end (the HTTPS web services of com.pelbenor.controlmysms): the
 * challenge-protected reports and payment-info actions (POST /verification, "ACTION|||||json"), the
 * number verification request (POST /askVerification), home info (POST /homeInfo), country by caller
 * address (GET /countryByAddress) and the information page (GET /information). It answers from what it
 * is sent and from a JSON data file (stubs/data/backend.json), and keeps records tests can read.
 */
package stubs;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.pelbenor.controlmysms.model.ControlMySMSPaymentMethod;
import com.pelbenor.controlmysms.model.CountryCodeAndNumber;
import com.pelbenor.controlmysms.model.HomeInfoRequest;
import com.pelbenor.controlmysms.webservice.Model.MessageReportResponse;
import com.pelbenor.controlmysms.webservice.Model.PaymentInfoRequest;
import com.pelbenor.controlmysms.webservice.Model.PaymentReportResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public final class AppBackendStub {
	private static final String SEPARATOR = "|||||";
	private static final List<String> ACTIONS = Arrays.asList("getMessageReport", "getPaymentReport", "getPayPalAccountNew", "updatePayPalAccountNew");
	private static final String JSON = "application/json; charset=utf-8";
	private static final String HTML = "text/html; charset=utf-8";
	private static final String ALPHABET = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
	private static final Gson GSON = new Gson();

	private final HttpsServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final SecureRandom random = new SecureRandom();
	private final String sharedKey;
	private final JsonObject users;
	private final JsonObject addresses;
	private final JsonObject information;
	private final Set<String> challenges = ConcurrentHashMap.newKeySet();
	private final Map<String, JsonObject> registrations = new ConcurrentHashMap<>();
	private final Map<String, String> randomKeys = new ConcurrentHashMap<>();
	private final Map<String, PaymentInfoRequest> storedPayments = new ConcurrentHashMap<>();
	private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
	private final List<String> verificationRequests = Collections.synchronizedList(new ArrayList<>());

	private interface Action {
		String answer(HttpExchange exchange, String body) throws Exception;
	}

	private AppBackendStub(int port, String sharedKey, String dataFile) throws Exception {
		this.sharedKey = sharedKey;
		JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
		users = data.getAsJsonObject("users");
		addresses = data.getAsJsonObject("addresses");
		information = data.getAsJsonObject("information");
		server = HttpsServer.create(new InetSocketAddress(port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(StubTls.serverContext()));
		route("/verification", "POST", JSON, this::verification);
		route("/askVerification", "POST", JSON, this::askVerification);
		route("/homeInfo", "POST", JSON, this::homeInfo);
		route("/countryByAddress", "GET", JSON, this::countryByAddress);
		route("/information", "GET", HTML, this::information);
		server.setExecutor(executor);
		server.start();
	}

	public static AppBackendStub start(int port, String sharedKey, String dataFile) throws Exception {
		return new AppBackendStub(port, sharedKey, dataFile);
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** Every request received, as "METHOD path body" (body left out when empty). */
	public List<String> requests() {
		synchronized (requests) {
			return new ArrayList<>(requests);
		}
	}

	/** The NumberVerificationRequest JSON bodies received at /askVerification, as sent. */
	public List<String> verificationRequests() {
		synchronized (verificationRequests) {
			return new ArrayList<>(verificationRequests);
		}
	}

	/** The last random key issued for a cell number (country code + number, no '+'), or null. */
	public String lastRandomKey(String cellNumber) {
		return randomKeys.get(cellNumber);
	}

	private void route(String path, String method, String contentType, Action action) {
		server.createContext(path, exchange -> {
			try {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + (body.isEmpty() ? "" : " " + body));
				int status;
				String answer = null;
				if (!exchange.getRequestURI().getPath().equals(path)) {
					status = 404;
				} else if (!exchange.getRequestMethod().equals(method)) {
					status = 405;
				} else {
					try {
						answer = action.answer(exchange, body);
						status = answer == null ? 404 : 200;
					} catch (IllegalArgumentException | IllegalStateException | JsonParseException e) {
						status = 400;
					}
				}
				byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", contentType);
				exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
				if (bytes.length > 0) {
					exchange.getResponseBody().write(bytes);
				}
			} catch (Exception e) {
				exchange.sendResponseHeaders(500, -1);
			} finally {
				exchange.close();
			}
		});
	}

	private String verification(HttpExchange exchange, String body) {
		int split = body.indexOf(SEPARATOR);
		String action = split < 0 ? "" : body.substring(0, split);
		if (!ACTIONS.contains(action)) {
			throw new IllegalArgumentException("unknown action " + action);
		}
		JsonObject request = JsonParser.parseString(body.substring(split + SEPARATOR.length())).getAsJsonObject();
		if (!challengeAnswered(request)) {
			String challenge = randomString(32);
			challenges.add(challenge);
			JsonObject answer = new JsonObject();
			answer.addProperty("challengeRequest", challenge);
			return answer.toString();
		}
		String cellNumber = string(request, "cellNumber");
		switch (action) {
		case "getMessageReport":
			return report(request, cellNumber, "messages", MessageReportResponse.class);
		case "getPaymentReport":
			return report(request, cellNumber, "payments", PaymentReportResponse.class);
		case "getPayPalAccountNew":
			return paymentInfo(cellNumber);
		default:
			return updatePaymentInfo(cellNumber, GSON.fromJson(request, PaymentInfoRequest.class));
		}
	}

	/** A challenge this stub issued (each used once), answered with md5hex(sharedKey + challenge). */
	private boolean challengeAnswered(JsonObject request) {
		String challenge = string(request, "challengeRequest");
		String response = string(request, "challengeResponse");
		return challenge != null && response != null && response.equals(md5Hex(sharedKey + challenge)) && challenges.remove(challenge);
	}

	private String report(JsonObject request, String cellNumber, String table, Class<?> type) {
		JsonObject user = user(cellNumber);
		JsonObject values = user != null && user.has(table) ? user.getAsJsonObject(table) : new JsonObject();
		JsonObject answer = new JsonObject();
		answer.addProperty("cellNumber", cellNumber);
		for (int i = 1; i <= 12; i++) {
			int year = request.has("year" + i) ? request.get("year" + i).getAsInt() : 0;
			int month = request.has("month" + i) ? request.get("month" + i).getAsInt() : 0;
			JsonElement value = values.get(year + "-" + month);
			answer.addProperty("year" + i, year);
			answer.addProperty("month" + i, month);
			answer.add("result" + i, value != null ? value : new JsonPrimitive(0));
		}
		return GSON.toJson(GSON.fromJson(answer, type));
	}

	private String paymentInfo(String cellNumber) {
		JsonObject user = user(cellNumber);
		PaymentInfoRequest stored = cellNumber == null ? null : storedPayments.get(cellNumber);
		PaymentInfoRequest answer = new PaymentInfoRequest();
		answer.setCellNumber(cellNumber);
		if (stored != null) {
			answer.setPaymentMethod(stored.getPaymentMethod());
			answer.setPayPalAccount(stored.getPayPalAccount());
		} else if (user != null) {
			String method = string(user, "paymentMethod");
			answer.setPaymentMethod(method == null ? null : ControlMySMSPaymentMethod.valueOf(method));
			answer.setPayPalAccount(string(user, "payPalAccount"));
		}
		if (user != null && user.has("payPalAccountNotValid")) {
			answer.setPaymentMethodNotValid(user.get("payPalAccountNotValid").getAsBoolean());
		}
		return GSON.toJson(answer);
	}

	private String updatePaymentInfo(String cellNumber, PaymentInfoRequest request) {
		PaymentInfoRequest answer = new PaymentInfoRequest();
		answer.setCellNumber(cellNumber);
		if (cellNumber != null && request.getPaymentMethod() != null) {
			PaymentInfoRequest stored = new PaymentInfoRequest();
			stored.setPaymentMethod(request.getPaymentMethod());
			stored.setPayPalAccount(request.getPayPalAccount());
			storedPayments.put(cellNumber, stored);
			answer.setTransactionSucceded(true);
		}
		return GSON.toJson(answer);
	}

	private String askVerification(HttpExchange exchange, String body) {
		JsonObject request = JsonParser.parseString(body).getAsJsonObject();
		String phoneNumber = string(request, "phoneNumber");
		if (phoneNumber == null || phoneNumber.isEmpty() || !request.has("countryCode")) {
			throw new IllegalArgumentException("no number");
		}
		String cellNumber = request.get("countryCode").getAsInt() + phoneNumber;
		String randomKey = randomString(8);
		verificationRequests.add(body);
		request.addProperty("randomKey", randomKey);
		registrations.put(cellNumber, request);
		randomKeys.put(cellNumber, randomKey);
		return request.toString();
	}

	private String homeInfo(HttpExchange exchange, String body) {
		HomeInfoRequest request = GSON.fromJson(body, HomeInfoRequest.class);
		if (request == null || request.getMsidn() == null) {
			throw new IllegalArgumentException("no msidn");
		}
		JsonObject user = user(request.getMsidn());
		JsonObject registration = registrations.get(request.getMsidn());
		String name = registration == null ? null : string(registration, "customerName");
		if ((name == null || name.isEmpty()) && user != null) {
			name = string(user, "name");
		}
		JsonObject answer = new JsonObject();
		if (name != null) {
			answer.addProperty("name", name);
		}
		answer.addProperty("remainingBalance", user != null && user.has("remainingBalance") ? user.get("remainingBalance").getAsDouble() : 0);
		return answer.toString();
	}

	private String countryByAddress(HttpExchange exchange, String body) {
		String address = exchange.getRemoteAddress().getAddress().getHostAddress();
		int zone = address.indexOf('%');
		JsonElement entry = addresses.get(zone < 0 ? address : address.substring(0, zone));
		return entry == null ? null : GSON.toJson(GSON.fromJson(entry, CountryCodeAndNumber.class));
	}

	private String information(HttpExchange exchange, String body) {
		String title = escape(string(information, "title"));
		StringBuilder page = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>")
				.append(title).append("</title></head>\n<body>\n<h1>").append(title).append("</h1>\n");
		for (JsonElement paragraph : information.getAsJsonArray("paragraphs")) {
			page.append("<p>").append(escape(paragraph.getAsString())).append("</p>\n");
		}
		return page.append("</body></html>\n").toString();
	}

	private JsonObject user(String cellNumber) {
		return cellNumber != null && users.has(cellNumber) ? users.getAsJsonObject(cellNumber) : null;
	}

	private static String string(JsonObject object, String name) {
		JsonElement value = object.get(name);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	private String randomString(int length) {
		StringBuilder text = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			text.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
		}
		return text.toString();
	}

	private static String md5Hex(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
