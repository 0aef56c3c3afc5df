/*
 * Exercises PresenceService over a live presence connection to the Stubs server. setUp logs the
 * phone in and waits for its first UPDATE_STATUS. The tests then either push commands and match
 * each reply by its id through answer, or change the emulated network and watch the status and
 * ongoing notification change. tearDown stops the servers and waits until the service's static
 * status reports it is not logged in, so that state does not carry into the next test.
 */
package com.pelbenor.controlmysms.service;

import static com.pelbenor.controlmysms.TestPhone.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.gson.JsonObject;
import com.pelbenor.controlmysms.R;
import com.pelbenor.controlmysms.TestPhone;
import com.pelbenor.controlmysms.util.SmsCheckerPreferenceManager;
import com.pelbenor.presence.V4.Model.MobileStatus;
import com.pelbenor.presence.client.PresenceClientConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.ServerSocket;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import stubs.Stubs;

/** PresenceService logs in, answers PING, sends status changes with the ongoing notification, answers the server's commands, lets its connection go when destroyed. */
@RunWith(RobolectricTestRunner.class)
public class PresenceServiceTest {
	private Stubs stubs;
	private Application app;
	/**
	 * Preferences returned by TestPhone.asPhone; the command tests read the flags the service
	 * writes into them.
	 */
	private SmsCheckerPreferenceManager preferences;

	@Before
	public void setUp() throws Exception {
		stubs = Stubs.start();
		app = RuntimeEnvironment.getApplication();
		preferences = TestPhone.asPhone(true);
		assertTrue(TestPhone.connectPresence(stubs.presence));
		// The first UPDATE_STATUS marks a finished login; the tests read it as entry 0.
		await(() -> !received("UPDATE_STATUS").isEmpty());
	}

	@After
	public void tearDown() throws InterruptedException {
		stubs.stop();
		await(() -> app.getString(R.string.presence_not_logged_error).equals(PresenceService.getCurrentPresenceStatus().getReason()));
	}


	/**
	 * Filters everything the presence server has recorded from the phone down to one command type,
	 * in arrival order.
	 */
	private List<JsonObject> received(String commandType) {
		return stubs.presence.received().stream().filter(c -> c.get("commandType").getAsString().equals(commandType)).collect(Collectors.toList());
	}

	/**
	 * `fields` is read in name/value pairs, so an odd count throws ArrayIndexOutOfBoundsException.
	 * A fresh UUID id lets the same command be sent twice and each reply be told apart. PING is
	 * answered by PONG, every other type by its name plus "_RESPONSE". A reply without a "success"
	 * field passes.
	 */
	private JsonObject answer(String commandType, String... fields) throws InterruptedException {
		JsonObject command = new JsonObject();
		command.addProperty("commandType", commandType);
		String id = UUID.randomUUID().toString();
		command.addProperty("id", id);
		for (int i = 0; i < fields.length; i += 2) {
			command.addProperty(fields[i], fields[i + 1]);
		}
		assertTrue(stubs.presence.push(TestPhone.CELL, command));
		String answerType = commandType.equals("PING") ? "PONG" : commandType + "_RESPONSE";
		await(() -> received(answerType).stream().anyMatch(c -> id.equals(c.get("id").getAsString())));
		JsonObject answer = received(answerType).stream().filter(c -> id.equals(c.get("id").getAsString())).findFirst().get();
		assertEquals("Server", answer.get("destinationUser").getAsString());
		assertTrue(!answer.has("success") || answer.get("success").getAsBoolean());
		return answer;
	}

	private Notification notification(int id) {
		return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
	}

	/**
	 * Requires both the text and the small icon to match, so a status change that updated only one
	 * of them still fails.
	 */
	private boolean ongoingSays(String text, int icon) {
		Notification ongoing = notification(PresenceService.NOTIFICATION_ID);
		return ongoing != null && text.equals(ongoing.extras.getString(Notification.EXTRA_TEXT)) && ongoing.icon == icon;
	}

	@Test
	public void logsInAnswersPingAndSendsStatusChanges() throws Exception {
		JsonObject online = received("UPDATE_STATUS").get(0);
		assertEquals("ONLINE", online.get("mobileStatus").getAsString());
		assertEquals(app.getString(R.string.presence_ok), online.get("description").getAsString());
		assertEquals(TestPhone.CELL, online.get("sourceUser").getAsString());
		assertEquals("Server", online.get("destinationUser").getAsString());
		await(() -> ongoingSays(app.getString(R.string.presence_ok), R.drawable.sms_checker_icon_online));
		assertEquals("ONLINE", answer("PING").get("mobileStatus").getAsString());

		ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// An empty network operator plus no active network is what the service reads as the mobile
		// network being unavailable.
		shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperator("");
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// Creating another PresenceService runs its status check under the changed network, which
		// sends the second UPDATE_STATUS.
		ServiceController<PresenceService> service = Robolectric.buildService(PresenceService.class).create();
		await(() -> received("UPDATE_STATUS").size() == 2);
		JsonObject down = received("UPDATE_STATUS").get(1);
		String noMobile = app.getString(R.string.presence_mobile_network_not_available);
		assertEquals("NOT_WORKING", down.get("mobileStatus").getAsString());
		assertEquals(noMobile, down.get("description").getAsString());
		await(() -> ongoingSays(noMobile, R.drawable.sms_checker_icon_offline));
		assertFalse(PresenceService.getCurrentPresenceStatus().isStatus());

		// The original operator and network are put back before destroy, and the test then waits
		// for the server to see the phone log out.
		shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperator("33402");
		shadowOf(connectivity).setActiveNetworkInfo(network);
		service.destroy();
		await(() -> !stubs.presence.isLoggedIn(TestPhone.CELL));
	}

	@Test
	public void aFailedConnectLeavesNoThreadsBehind() throws Exception {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		int closedPort;
		// Binding port 0 and closing the socket yields a port that nothing listens on, so the
		// connect must fail.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		assertFalse(new PresenceClientConnection("localhost", closedPort, null, app, TestPhone.CELL, "password", MobileStatus.ONLINE).start());
		// The thread names present before the connect are kept so that only event loop threads
		// created by this attempt must be gone.
		await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("nioEventLoopGroup") && !before.contains(t)));
	}

	@Test
	public void answersTheServerCommands() throws Exception {
		assertEquals(TestPhone.IMSI, answer("GET_IMSI").get("imsi").getAsString());
		// The first FORCE_REGISTRATION reports false and clears is_verified_number on a phone set
		// up as verified; the second reports true.
		assertFalse(answer("FORCE_REGISTRATION").get("verifiedNumber").getAsBoolean());
		assertFalse(preferences.getPreferenceBooleanValue("is_verified_number"));
		assertTrue(answer("FORCE_REGISTRATION").get("verifiedNumber").getAsBoolean());
		assertEquals(Locale.getDefault().getLanguage(), answer("GET_PHONE_LANGUAGE").get("language").getAsString());

		answer("SEND_PHONE_NOTIFICATION", "header", "Good news", "body", "Your payment was sent");
		Notification message = notification(PresenceService.MESSAGE_NOTIFICATION_ID);
		assertEquals("Good news", message.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Your payment was sent", message.extras.getString(Notification.EXTRA_TEXT));

		assertTrue(answer("ENABLE_MO_OPTION").get("enableMoOption").getAsBoolean());
		assertTrue(preferences.getPreferenceBooleanValue("enable_mo_option"));
		assertTrue(answer("FORCE_MO_OPTION").get("moEnabled").getAsBoolean());
		assertTrue(preferences.getPreferenceBooleanValue("mo_enabled"));
		JsonObject phone = answer("GET_PHONE_VERSION");
		assertEquals(Build.VERSION.SDK_INT, phone.get("versionCode").getAsInt());
		assertEquals(Build.VERSION.RELEASE, phone.get("version").getAsString());
		JsonObject version = answer("GET_APP_VERSION");
		// These are the app's own version values in the test build, not the platform's.
		assertEquals(1, version.get("versionCode").getAsInt());
		assertEquals("1.0", version.get("version").getAsString());

		// Eight characters of a UUID give a key unique to this run.
		String key = UUID.randomUUID().toString().substring(0, 8);
		assertTrue(answer("REGISTER_KEY", "key", key).get("keyRegistered").getAsBoolean());
		// The key is registered twice; the three calls below show that each registration is
		// matched by exactly one arriving message, after which the key gives null.
		answer("REGISTER_KEY", "key", key);
		String text = "Test message " + key;
		assertEquals(key, PresenceService.verifyArrivingMessage(text));
		assertEquals(key, PresenceService.verifyArrivingMessage(text));
		assertNull(PresenceService.verifyArrivingMessage(text));
	}
}
