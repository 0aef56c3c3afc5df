/*
 * Delivers SMS through TestSms to the manifest receiver and checks what reaches the presence
 * server. The first test verifies the phone number from an SMS holding the stored random code. The
 * second registers a key by pushing REGISTER_KEY, then expects exactly one MESSAGE_CONFIRMATION
 * even though the same text is delivered twice. push and count work on the commands the Stubs
 * presence server records.
 */
package com.pelbenor.controlmysms.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import com.google.gson.JsonObject;
import com.pelbenor.controlmysms.R;
import com.pelbenor.controlmysms.TestPhone;
import com.pelbenor.controlmysms.TestSms;
import com.pelbenor.controlmysms.util.PelbenorUtil;
import com.pelbenor.controlmysms.util.SmsCheckerPreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.TimeZone;
import java.util.UUID;

import stubs.Stubs;

/** SMS reaching the manifest receiver verify the number and confirm registered keys. */
@RunWith(RobolectricTestRunner.class)
public class SmsReceiverTest {
	private Stubs stubs;

	@Before
	public void setUp() throws Exception {
		stubs = Stubs.start();
	}

	@After
	public void tearDown() {
		stubs.stop();
	}

	/**
	 * The key is added even when null, giving a JSON null field; the call then waits up to 20
	 * seconds for the matching response and returns it.
	 */
	private JsonObject push(String commandType, String key) throws InterruptedException {
		JsonObject command = new JsonObject();
		command.addProperty("commandType", commandType);
		command.addProperty("key", key);
		assertTrue(stubs.presence.push(TestPhone.CELL, command));
		return stubs.presence.awaitCommand(commandType + "_RESPONSE", 20000);
	}

	private long count(String commandType) {
		return stubs.presence.received().stream().filter(c -> c.get("commandType").getAsString().equals(commandType)).count();
	}

	@Test
	public void smsHoldingTheRandomCodeVerifiesTheNumber() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Passing false leaves the phone unverified, so only an SMS with the right code can verify
		// it.
		SmsCheckerPreferenceManager preferences = TestPhone.asPhone(false);
		// The preference key is spelled "contry_code"; it must match the name the app reads.
		preferences.setPreferenceIntValue("contry_code", 52);
		preferences.setPreferenceStringValue("phone_number", TestPhone.NUMBER);
		preferences.setPreferenceStringValue("random_code", "QW7ER8TY");
		assertTrue(TestPhone.connectPresence(stubs.presence));
		ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));

		// This code differs from the stored one in a single character, so the number stays
		// unverified and no notification 0 is posted.
		TestSms.deliver("Your code is QW7ER9TY");
		assertFalse(preferences.getPreferenceBooleanValue("is_verified_number"));
		assertNull(notifications.getNotification(0));

		String text = "Your ControlMySMS code is QW7ER8TY";
		TestSms.deliver(text);
		assertTrue(preferences.getPreferenceBooleanValue("is_verified_number"));
		assertEquals(app.getString(R.string.register_number_success_title),
				notifications.getNotification(0).extras.getString(Notification.EXTRA_TITLE));
		JsonObject verification = stubs.presence.awaitCommand("MESSAGE_VERIFICATION", 20000);
		assertEquals(TestPhone.CELL, verification.get("number").getAsString());
		// The message text and origin are checked as substrings of the whole command, so their
		// exact field names are not fixed here.
		assertTrue(verification.toString().contains(text));
		assertTrue(verification.toString().contains(TestSms.ORIGIN));
		assertEquals(1, count("MESSAGE_VERIFICATION"));
	}

	@Test
	public void smsHoldingARegisteredKeyIsConfirmedOnce() throws Exception {
		TestPhone.asPhone(true);
		assertTrue(TestPhone.connectPresence(stubs.presence));
		String key = UUID.randomUUID().toString().substring(0, 8);
		assertNotNull(push("REGISTER_KEY", key));

		String text = "Test " + key;
		byte[] pdu = TestSms.deliver(text);
		JsonObject confirmation = stubs.presence.awaitCommand("MESSAGE_CONFIRMATION", 20000);
		assertEquals(key, confirmation.get("messageKey").getAsString());
		assertEquals("Server", confirmation.get("destinationUser").getAsString());
		assertEquals(TestPhone.CELL, confirmation.get("number").getAsString());
		assertEquals(TestSms.ORIGIN, confirmation.get("originNumber").getAsString());
		assertEquals(text, confirmation.get("message").getAsString());
		assertEquals(text, confirmation.get("messageBody").getAsString());
		assertEquals(TestSms.CENTRE, confirmation.get("smsCenter").getAsString());
		assertEquals(TimeZone.getDefault().getID(), confirmation.get("timezone").getAsString());
		// The expected time is TestSms.SENT converted to GMT with the default time zone, the same
		// conversion the confirmation uses.
		assertEquals(String.valueOf(PelbenorUtil.getDateInGmt(TestSms.SENT, TimeZone.getDefault())), confirmation.get("dateInMillisGmt").getAsString());
		// The raw PDU is sent as uppercase hex, one entry per PDU; a single-part SMS gives one
		// entry.
		assertEquals(PelbenorUtil.bytesToHex(pdu), confirmation.getAsJsonArray("rawPduList").get(0).getAsString());

		TestSms.deliver(text);
		// Waiting for the answer to a later command gives any second confirmation time to reach
		// the server before the count is taken.
		assertNotNull(push("GET_APP_VERSION", null));
		assertEquals(1, count("MESSAGE_CONFIRMATION"));
	}
}
