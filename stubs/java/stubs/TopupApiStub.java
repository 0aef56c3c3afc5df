/*
 * Local stand-in for the top-up (TransferTo) XML API that the app's TransferToIntegrator posts to. It checks
 * each request's md5 (md5 hex of login + token + key), answers ping, msisdn_info, pricelist (countries),
 * simulation, topup and trans_info from the country table in its data file (code,country,countryid,operator,
 * products with products separated by '|'), and keeps the top-ups it executes and the request keys it was sent.
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class TopupApiStub {
	private final HttpServer server;
	private final String login;
	private final String token;
	private final List<String[]> countries = new ArrayList<>();
	private final Map<String, Map<String, String>> transactions = new LinkedHashMap<>();
	private final List<String> keys = new ArrayList<>();
	private long nextTransactionId = 1000001;

	private TopupApiStub(int port, String login, String token, String dataFile) throws IOException {
		this.login = login;
		this.token = token;
		List<String> lines = Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8);
		for (String line : lines.subList(1, lines.size())) {
			if (!line.trim().isEmpty()) {
				countries.add(line.trim().split(","));
			}
		}
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::handle);
	}

	public static TopupApiStub start(int port, String login, String token, String dataFile) throws IOException {
		TopupApiStub stub = new TopupApiStub(port, login, token, dataFile);
		stub.server.start();
		return stub;
	}

	public void stop() {
		server.stop(0);
	}

	/** The executed top-ups in order, each as the elements trans_info answers with. */
	public synchronized List<Map<String, String>> transactions() {
		List<Map<String, String>> copy = new ArrayList<>();
		for (Map<String, String> transaction : transactions.values()) {
			copy.add(new LinkedHashMap<>(transaction));
		}
		return copy;
	}

	/** The key of every request received, in order. */
	public synchronized List<String> keys() {
		return new ArrayList<>(keys);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> answer;
		try (InputStream in = exchange.getRequestBody()) {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			Map<String, String> request = new HashMap<>();
			for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					request.put(node.getNodeName(), node.getTextContent().trim());
				}
			}
			answer = answer(request);
		} catch (Exception e) {
			answer = error("999", "Malformed request");
		}
		byte[] body = toXml(answer);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private synchronized Map<String, String> answer(Map<String, String> request) throws Exception {
		String key = request.get("key");
		keys.add(key);
		if (!login.equals(request.get("login")) || key == null || !md5Hex(login + token + key).equals(request.get("md5"))) {
			return error("918", "Authentication failed");
		}
		Map<String, String> answer = new LinkedHashMap<>();
		String action = String.valueOf(request.get("action"));
		if (action.equals("ping")) {
			answer.put("info_txt", "pong");
		} else if (action.equals("msisdn_info")) {
			String[] country = countryOf(request.get("destination_msisdn"));
			if (country == null) {
				return error("101", "Destination MSISDN out of range");
			}
			answer.put("destination_msisdn", request.get("destination_msisdn"));
			putCountry(answer, country);
			answer.put("product_list", country[4].replace('|', ','));
		} else if (action.equals("pricelist") && "countries".equals(request.get("info_type"))) {
			List<String> names = new ArrayList<>();
			List<String> ids = new ArrayList<>();
			for (String[] country : countries) {
				if (!ids.contains(country[2])) {
					names.add(country[1]);
					ids.add(country[2]);
				}
			}
			answer.put("country", String.join(",", names));
			answer.put("countryid", String.join(",", ids));
		} else if (action.equals("simulation") || action.equals("topup")) {
			String[] country = countryOf(request.get("destination_msisdn"));
			if (country == null) {
				return error("101", "Destination MSISDN out of range");
			}
			if (!Arrays.asList(country[4].split("\\|")).contains(request.get("product"))) {
				return error("301", "Denomination not available");
			}
			if (action.equals("topup")) {
				answer.put("transactionid", String.valueOf(nextTransactionId++));
			}
			if (request.get("msisdn") != null) {
				answer.put("msisdn", request.get("msisdn"));
			}
			answer.put("destination_msisdn", request.get("destination_msisdn"));
			putCountry(answer, country);
			answer.put("originating_currency", request.get("currency"));
			answer.put("product_requested", request.get("product"));
			if (action.equals("topup")) {
				transactions.put(answer.get("transactionid"), new LinkedHashMap<>(answer));
			}
		} else if (action.equals("trans_info")) {
			Map<String, String> transaction = transactions.get(request.get("transactionid"));
			if (transaction == null) {
				return error("911", "Transaction not found");
			}
			answer.putAll(transaction);
		} else {
			return error("998", "Unknown action");
		}
		answer.put("error_code", "0");
		answer.put("error_txt", "Transaction successful");
		return answer;
	}

	/** The table row whose code is the longest prefix of the number's digits (leading '+' or '00' dropped). */
	private String[] countryOf(String msisdn) {
		String digits = msisdn == null ? "" : msisdn.startsWith("+") ? msisdn.substring(1) : msisdn.startsWith("00") ? msisdn.substring(2) : msisdn;
		String[] found = null;
		if (digits.matches("\\d+")) {
			for (String[] country : countries) {
				if (digits.startsWith(country[0]) && digits.length() > country[0].length() && (found == null || country[0].length() > found[0].length())) {
					found = country;
				}
			}
		}
		return found;
	}

	private static void putCountry(Map<String, String> answer, String[] country) {
		answer.put("country", country[1]);
		answer.put("countryid", country[2]);
		answer.put("operator", country[3]);
	}

	private static Map<String, String> error(String code, String text) {
		Map<String, String> answer = new LinkedHashMap<>();
		answer.put("error_code", code);
		answer.put("error_txt", text);
		return answer;
	}

	private static String md5Hex(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, digest));
	}

	private static byte[] toXml(Map<String, String> answer) throws IOException {
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = document.createElement("TransferTo");
			document.appendChild(root);
			for (Map.Entry<String, String> entry : answer.entrySet()) {
				Element element = document.createElement(entry.getKey());
				element.setTextContent(entry.getValue());
				root.appendChild(element);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.transform(new DOMSource(document), new StreamResult(out));
			return out.toByteArray();
		} catch (Exception e) {
			throw new IOException(e);
		}
	}
}
