/*
 * Helpers that put the Robolectric device into a known phone state and wait for asynchronous work.
 * asPhone sets permissions, SIM data and the preferences that MainActivityTabbed reads to choose
 * its pages. connectPresence, await, holdTasks and finishTasks are polling and gating tools.
 * holdTasks and finishTasks both rely on AsyncTask.SERIAL_EXECUTOR running one runnable at a time
 * in order, so they only work as a pair in that order: hold, act, release the latch, then finish.
 */
package com.pelbenor.controlmysms;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.pelbenor.controlmysms.service.PresenceService;
import com.pelbenor.controlmysms.util.SmsCheckerPreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.PresenceServerStub;

/** Test helper: the device as a phone would have it, and the presence service connected to its stand-in. */
public final class TestPhone {
	public static final String NUMBER = "5512345678";
	/**
	 * Country code 52 followed by the national number, i.e. "525512345678"; the presence stub
	 * tracks logins under this value.
	 */
	public static final String CELL = "52" + NUMBER;
	public static final String IMSI = "334020000000001";

	/** Grants the app's permissions, puts in a Mexican SIM with an operator; a verified phone also has its number stored. */
	public static SmsCheckerPreferenceManager asPhone(boolean verified) {
		Application app = RuntimeEnvironment.getApplication();
		// Without these grants the app's telephony and SMS calls would fail permission checks in
		// the test.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS);
		ShadowTelephonyManager telephony = shadowOf(app.getSystemService(TelephonyManager.class));
		telephony.setSubscriberId(IMSI);
		telephony.setSimCountryIso("mx");
		telephony.setLine1Number("+" + CELL);
		telephony.setNetworkOperator("33402");
		SmsCheckerPreferenceManager preferences = new SmsCheckerPreferenceManager(app);
		// Storing the same IMSI that the telephony shadow reports makes the app see an unchanged
		// SIM. Any other sim_imei value makes MainActivityTabbed open with SimChangedFragment.
		preferences.setPreferenceBooleanValue("sim_imei_set", true);
		preferences.setPreferenceStringValue("sim_imei", IMSI);
		// Only a verified phone has country code, number and the verified flag. Unverified, the
		// pager shows the tutorial and registration pages.
		if (verified) {
			preferences.setPreferenceIntValue("contry_code", 52);
			preferences.setPreferenceStringValue("phone_number", NUMBER);
			preferences.setPreferenceBooleanValue("is_verified_number", true);
		}
		// Returned so that tests can change single preferences afterwards, such as the country
		// code or the SIM id.
		return preferences;
	}

	/** Creates PresenceService as Android does and waits (up to 20 s) until it has logged in to the stand-in. */
	public static boolean connectPresence(PresenceServerStub presence) throws InterruptedException {
		// Only create is run, no start command; the service connects from there.
		Robolectric.buildService(PresenceService.class).create();
		// Polls up to 200 times 100 ms. The result is returned rather than asserted, so the caller
		// decides what a failed login means.
		for (int i = 0; i < 200 && !presence.isLoggedIn(CELL); i++) {
			Thread.sleep(100);
		}
		return presence.isLoggedIn(CELL);
	}

	/** Runs the main looper until the condition holds (up to 20 s) and asserts that it does. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		// The main looper is idled before each check, so work posted by background threads can
		// change the condition. After 400 passes of 50 ms the final assert fails the test.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Holds the app's AsyncTasks (they run one at a time) until the returned latch is counted down, 20 s at most. */
	public static CountDownLatch holdTasks() {
		CountDownLatch gate = new CountDownLatch(1);
		// Because the serial executor runs one task at a time, this blocking runnable keeps every
		// AsyncTask queued after it from starting. The 20 s timeout releases it even if the latch
		// is never counted down, and an interrupt just ends the wait.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				gate.await(20, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
		});
		return gate;
	}

	/** Waits until the AsyncTasks queued so far have run, then runs what they posted to the main looper. */
	public static void finishTasks() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// Queued behind every task already in the serial executor, so the countdown runs only once
		// all of them have finished. The assert fails if a held latch is still closed after 20 s.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(20, TimeUnit.SECONDS));
		// Runs the results that the finished tasks posted back, e.g. onPostExecute updating views
		// or showing dialogs.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
