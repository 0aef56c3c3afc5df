/*
 * Local stand-in for the presence server that PresenceService talks to (TLS, one JSON command per line,
 * UTF-8). It hands out a fresh token per TOKEN_REQUEST, checks LOGIN against
 * md5(username + ":" + token + ":" + username + passwordSuffix), PINGs every logged-in phone
 * periodically, records every command a logged-in phone sends and pushes commands to a phone on request.
 */
package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class PresenceServerStub {
	private static final String SERVER = "Server";
	private static final long PING_PERIOD_MS = 30000;

	private final ServerSocket serverSocket;
	private final String passwordSuffix;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, Connection> loggedIn = new ConcurrentHashMap<>();
	private final List<Connection> connections = new ArrayList<>();
	private final List<JsonObject> received = new ArrayList<>();
	private final ScheduledExecutorService pinger = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread thread = new Thread(r, "presence-stub-ping");
		thread.setDaemon(true);
		return thread;
	});

	private PresenceServerStub(int port, String passwordSuffix) throws Exception {
		this.serverSocket = StubTls.serverContext().getServerSocketFactory().createServerSocket(port);
		this.passwordSuffix = passwordSuffix;
		Thread acceptor = new Thread(this::acceptLoop, "presence-stub-accept");
		acceptor.setDaemon(true);
		acceptor.start();
		pinger.scheduleAtFixedRate(this::pingAll, PING_PERIOD_MS, PING_PERIOD_MS, TimeUnit.MILLISECONDS);
	}

	public static PresenceServerStub start(int port, String passwordSuffix) throws Exception {
		return new PresenceServerStub(port, passwordSuffix);
	}

	public List<JsonObject> received() {
		synchronized (received) {
			return new ArrayList<>(received);
		}
	}

	public JsonObject awaitCommand(String commandType, long timeoutMs) throws InterruptedException {
		long deadline = System.currentTimeMillis() + timeoutMs;
		synchronized (received) {
			while (true) {
				for (JsonObject command : received) {
					if (command.has("commandType") && commandType.equals(command.get("commandType").getAsString())) {
						return command;
					}
				}
				long left = deadline - System.currentTimeMillis();
				if (left <= 0) {
					return null;
				}
				received.wait(left);
			}
		}
	}

	public boolean push(String username, JsonObject command) {
		Connection connection = loggedIn.get(username);
		if (connection == null) {
			return false;
		}
		JsonObject copy = command.deepCopy();
		if (!copy.has("id")) {
			copy.addProperty("id", randomHex(32));
		}
		copy.addProperty("sourceUser", SERVER);
		copy.addProperty("destinationUser", username);
		return connection.send(copy);
	}

	public boolean isLoggedIn(String username) {
		return loggedIn.containsKey(username);
	}

	public void stop() {
		pinger.shutdownNow();
		try {
			serverSocket.close();
		} catch (IOException e) {
		}
		List<Connection> open;
		synchronized (connections) {
			open = new ArrayList<>(connections);
		}
		for (Connection connection : open) {
			connection.close();
		}
	}

	private void acceptLoop() {
		while (!serverSocket.isClosed()) {
			try {
				Connection connection = new Connection(serverSocket.accept());
				synchronized (connections) {
					connections.add(connection);
				}
				Thread thread = new Thread(connection::serve, "presence-stub-connection");
				thread.setDaemon(true);
				thread.start();
			} catch (IOException e) {
				// closed by stop(), or a failed accept: the loop condition decides
			}
		}
	}

	private void pingAll() {
		for (Map.Entry<String, Connection> entry : loggedIn.entrySet()) {
			JsonObject ping = new JsonObject();
			ping.addProperty("commandType", "PING");
			ping.addProperty("sourceUser", SERVER);
			ping.addProperty("destinationUser", entry.getKey());
			ping.addProperty("id", randomHex(32));
			entry.getValue().send(ping);
		}
	}

	private void handle(Connection connection, JsonObject command) {
		String commandType = command.has("commandType") ? command.get("commandType").getAsString() : "";
		String id = command.has("id") ? command.get("id").getAsString() : null;
		if (commandType.equals("TOKEN_REQUEST")) {
			connection.token = randomHex(32);
			JsonObject response = reply("TOKEN_RESPONSE", command, id);
			response.addProperty("success", true);
			response.addProperty("token", connection.token);
			connection.send(response);
		} else if (commandType.equals("LOGIN")) {
			String username = command.has("username") ? command.get("username").getAsString() : null;
			String password = command.has("password") ? command.get("password").getAsString() : null;
			boolean success = connection.token != null && username != null
					&& md5Hex(username + ":" + connection.token + ":" + username + passwordSuffix).equals(password);
			connection.token = null;
			if (success) {
				connection.username = username;
				loggedIn.put(username, connection);
			}
			JsonObject response = reply("LOGIN_RESPONSE", command, id);
			response.addProperty("success", success);
			connection.send(response);
		} else if (connection.username != null) {
			synchronized (received) {
				received.add(command);
				received.notifyAll();
			}
		}
	}

	private static JsonObject reply(String commandType, JsonObject request, String id) {
		JsonObject response = new JsonObject();
		response.addProperty("commandType", commandType);
		response.addProperty("sourceUser", SERVER);
		if (request.has("sourceUser")) {
			response.add("destinationUser", request.get("sourceUser"));
		}
		response.addProperty("id", id);
		return response;
	}

	private String randomHex(int length) {
		byte[] bytes = new byte[length / 2];
		random.nextBytes(bytes);
		return hex(bytes);
	}

	private static String md5Hex(String text) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	private final class Connection {
		private final Socket socket;
		private final Writer writer;
		private volatile String token;
		private volatile String username;

		Connection(Socket socket) throws IOException {
			this.socket = socket;
			this.writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
		}

		void serve() {
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
				String line;
				while ((line = reader.readLine()) != null) {
					if (!line.trim().isEmpty()) {
						handle(this, JsonParser.parseString(line).getAsJsonObject());
					}
				}
			} catch (Exception e) {
				// connection dropped or a line that is not a JSON object: the connection ends
			} finally {
				close();
			}
		}

		synchronized boolean send(JsonObject command) {
			try {
				writer.write(command.toString());
				writer.write("\n");
				writer.flush();
				return true;
			} catch (IOException e) {
				return false;
			}
		}

		void close() {
			if (username != null) {
				loggedIn.remove(username, this);
			}
			synchronized (connections) {
				connections.remove(this);
			}
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}
}
