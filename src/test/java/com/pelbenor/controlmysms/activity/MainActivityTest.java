/*
 * Runs registration on the MainActivity page (pager position 1 for an unverified phone) against
 * the backend and top-up stubs. setUp fills the form with Mexico, a payment method, the test
 * number, name, email and PayPal address, and ticks the terms. register presses the button and
 * accepts the two confirmation dialogs that follow. The tests follow a registration through to the
 * verification SMS, a failing top-up check that must send nothing, and an empty name refused
 * locally.
 */
package com.pelbenor.controlmysms.activity;

import static com.pelbenor.controlmysms.TestPhone.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelbenor.controlmysms.R;
import com.pelbenor.controlmysms.TestPhone;
import com.pelbenor.controlmysms.TestSms;
import com.pelbenor.controlmysms.util.SmsCheckerPreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.CountDownLatch;

import stubs.Stubs;
import stubs.TopupApiStub;

/** Registration on the MainActivity page, ended by the verification SMS. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private Stubs stubs;
	private SmsCheckerPreferenceManager preferences;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		stubs = Stubs.start();
		preferences = TestPhone.asPhone(false);
		activity = Robolectric.buildActivity(MainActivityTabbed.class).setup().get();
		// For an unverified phone, position 1 is the registration page.
		MainActivityTabbed.mViewPager.setCurrentItem(1);
		TextView country = activity.findViewById(R.id.selectedCountryTextView);
		// The page presets its country; waiting for Mexico keeps the chooser steps below from
		// racing that preset.
		await(() -> country.getText().toString().equals("Mexico"));
		activity.findViewById(R.id.selectCountryButton).performClick();
		text(R.id.mainActivityChooseCountryEditText, "mexi");
		// "mexi" filters the list down to Mexico, so the first item is the pick.
		shadowOf((ListView) activity.findViewById(R.id.mainActivityChooseCountryListView)).performItemClick(0);
		((Spinner) activity.findViewById(R.id.mainActivitySpinnerSelectPaymentMethod)).setSelection(1);
		// Runs the spinner's selection callback, which sets up the form for the chosen payment
		// method before the fields are filled.
		shadowOf(Looper.getMainLooper()).idle();
		text(R.id.cellPhoneNumberEditText, TestPhone.NUMBER);
		text(R.id.mainFragmentNameEditText, "Ana Ruiz");
		text(R.id.mainFragmentEmailEditText, "ana@example.com");
		text(R.id.mainFragmentPaypalAccountEditText, "ana.pay@example.com");
		activity.findViewById(R.id.termsAndConditionsCheckBox).performClick();
	}

	@After
	public void tearDown() {
		stubs.stop();
	}

	private void text(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}


	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String title() {
		return shadowOf(dialog()).getTitle().toString();
	}

	/**
	 * Each idle runs the work the positive button posts, so the next dialog is up before its title
	 * is checked.
	 */
	private void register() {
		activity.findViewById(R.id.registerNumberButton).performClick();
		assertEquals(activity.getString(R.string.information), title());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.main_activity_ask_wifi_never_sleeps_title), title());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void registrationEndsVerifiedByTheArrivingSms() throws Exception {
		register();
		// The code is stored only after the backend answers the verification request, so it is
		// polled for.
		await(() -> !preferences.getPreferenceStringValue("random_code").isEmpty());
		String code = preferences.getPreferenceStringValue("random_code");
		// The stored code must match the random key the backend issued for the full number
		// 525512345678.
		assertEquals(stubs.backend.lastRandomKey(TestPhone.CELL), code);
		JsonObject request = JsonParser.parseString(stubs.backend.verificationRequests().get(0)).getAsJsonObject();
		assertEquals("Mexico", request.get("countryName").getAsString());
		assertEquals(52, request.get("countryCode").getAsInt());
		assertEquals(TestPhone.NUMBER, request.get("phoneNumber").getAsString());
		assertEquals("Ana Ruiz", request.get("customerName").getAsString());
		assertEquals("ana@example.com", request.get("customerEmail").getAsString());
		assertEquals("ana.pay@example.com", preferences.getPreferenceStringValue("paypal_account"));

		// The SMS body carries the code; on receiving it the app marks the number verified and
		// shows the success dialog.
		TestSms.deliver("ControlMySMS code " + code);
		String success = activity.getString(R.string.success_authentication_alert_dialog_title);
		await(() -> title().equals(success));
		assertEquals(success, title());
		assertTrue(preferences.getPreferenceBooleanValue("is_verified_number"));
		// The neutral button ends this activity and starts a fresh MainActivityTabbed, which then
		// picks the verified page set.
		dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertEquals(MainActivityTabbed.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void topUpsAreCheckedOffTheMainThreadAndAFailedCheckSendsNothing() throws Exception {
		((Spinner) activity.findViewById(R.id.mainActivitySpinnerSelectPaymentMethod)).setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		View progress = activity.findViewById(R.id.registrationProgressBarFrame);
		stubs.topup.stop();
		// Holds the check's AsyncTask. register still returns with the progress frame hidden,
		// which shows the check was not run on the main thread.
		CountDownLatch held = TestPhone.holdTasks();
		register();
		assertEquals(View.GONE, progress.getVisibility());
		held.countDown();
		TestPhone.finishTasks();
		// After the held task runs, the failure shows try_again_later, the progress frame stays
		// hidden and no verification request was sent.
		assertEquals(activity.getString(R.string.try_again_later), shadowOf(dialog()).getMessage().toString());
		assertEquals(View.GONE, progress.getVisibility());
		assertTrue(stubs.backend.verificationRequests().isEmpty());

		// A fresh top-up stub replaces the stopped one so the same registration can pass the
		// check.
		TopupApiStub topup = TopupApiStub.start(18480, "example_api_user", "YOUR_TRANSFER_TO_TOKEN", "stubs/data/topup-countries.csv");
		try {
			register();
			TestPhone.finishTasks();
			// A passed check shows the progress frame while the verification request is under way,
			// and stores payment method 2.
			assertEquals(View.VISIBLE, progress.getVisibility());
			assertEquals(2, preferences.getPreferenceIntValue("payment_method"));
			await(() -> stubs.backend.verificationRequests().size() == 1);
			// Marking the number verified and draining the queued tasks lets the remaining
			// registration tasks finish before finally stops the stub.
			preferences.setPreferenceBooleanValue("is_verified_number", true);
			TestPhone.finishTasks();
		} finally {
			topup.stop();
		}
	}

	@Test
	public void anEmptyNameIsRefusedAndNothingIsSent() {
		// An empty name is refused locally with error 7: no progress frame and no request to the
		// backend.
		text(R.id.mainFragmentNameEditText, "");
		register();
		assertEquals(activity.getString(R.string.register_number_error_7), shadowOf(dialog()).getMessage().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.registrationProgressBarFrame).getVisibility());
		assertTrue(stubs.backend.verificationRequests().isEmpty());
	}
}
