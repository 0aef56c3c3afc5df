/*
 * Tests the payment-method page (pager position 1 on a verified phone) against the backend stub.
 * openPage builds the activity and moves to the page, and save picks a method, types a PayPal
 * address, presses accept and returns the message of the dialog that follows. updateSent reads the
 * stub's request log to tell whether an update reached the backend. The tests cover loading and
 * saving, refusals with the stored preference left unchanged, and a save whose AsyncTask finishes
 * after the activity is destroyed.
 */
package com.pelbenor.controlmysms.activity;

import static com.pelbenor.controlmysms.TestPhone.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.pelbenor.controlmysms.R;
import com.pelbenor.controlmysms.TestPhone;
import com.pelbenor.controlmysms.model.ControlMySMSPaymentMethod;
import com.pelbenor.controlmysms.util.PelbenorUtil;
import com.pelbenor.controlmysms.util.SmsCheckerPreferenceManager;
import com.pelbenor.controlmysms.webservice.Model.PaymentInfoRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import stubs.Stubs;

/** The payment-method page loads, presets and saves the method; top-ups need a served number. */
@RunWith(RobolectricTestRunner.class)
public class AccountInfoFragmentTest {
	private Stubs stubs;
	private Application app;
	private SmsCheckerPreferenceManager preferences;
	private ActivityController<MainActivityTabbed> controller;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		stubs = Stubs.start();
		app = RuntimeEnvironment.getApplication();
		preferences = TestPhone.asPhone(true);
	}

	@After
	public void tearDown() {
		stubs.stop();
	}


	/**
	 * On a verified phone, position 1 of the pager is AccountInfoFragment. The static mViewPager
	 * belongs to the activity built last.
	 */
	private Spinner openPage() {
		controller = Robolectric.buildActivity(MainActivityTabbed.class).setup();
		activity = controller.get();
		MainActivityTabbed.mViewPager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		return activity.findViewById(R.id.accountInfoFragmentSpinnerSelectPaymentMethod);
	}

	private String save(int method, String payPal) throws InterruptedException {
		((Spinner) activity.findViewById(R.id.accountInfoFragmentSpinnerSelectPaymentMethod)).setSelection(method);
		((EditText) activity.findViewById(R.id.accountInfoFragmentPaypalEmailEditText)).setText(payPal);
		// The dialog shown before the click is kept so the wait can detect a new dialog by
		// identity, even if its message matches an earlier one.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		activity.findViewById(R.id.accountInfoFragmentPaypalAccountAcceptButton).performClick();
		// The result dialog appears only after the background request returns, so the main looper
		// is run until it does.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private boolean updateSent() {
		// Scans every request the backend has received so far, so a false result must be checked
		// before any successful save in the same test.
		return stubs.backend.requests().toString().contains("updatePayPalAccountNew");
	}

	@Test
	public void paymentMethodIsPresetAndSaved() throws Exception {
		Spinner spinner = openPage();
		// Position 1 is set only once the payment info has loaded from the backend; the PayPal
		// address is then filled from it.
		await(() -> spinner.getSelectedItemPosition() == 1);
		assertEquals("maria.lopez@example.com", ((EditText) activity.findViewById(R.id.accountInfoFragmentPaypalEmailEditText)).getText().toString());

		// An address without a dotted domain is refused before any request, so no update reaches
		// the backend.
		assertEquals(app.getString(R.string.account_info_fragment_paypal_account_error), save(1, "maria@example"));
		assertFalse(updateSent());

		String saved = app.getString(R.string.account_info_fragment_paypal_account_success);
		assertEquals(saved, save(1, "maria.new@example.com"));
		// Read back through PelbenorUtil from the backend, which shows the update was stored there
		// and not only on the page.
		assertEquals("maria.new@example.com", new PelbenorUtil(app).getPaymentInfo().getPayPalAccount());

		// Top-ups need no PayPal address, so an empty field is accepted. The method is stored both
		// on the backend and as preference value 2.
		assertEquals(saved, save(2, ""));
		PaymentInfoRequest stored = new PelbenorUtil(app).getPaymentInfo();
		assertEquals(ControlMySMSPaymentMethod.TRANSFER_TO_TOPUPS, stored.getPaymentMethod());
		assertEquals(2, preferences.getPreferenceIntValue("payment_method"));
	}

	@Test
	public void topUpsAreRefusedForAnUnservedCountryOrAFailedUpdate() throws Exception {
		// Country code 49 on an otherwise verified phone; opening the page shows a dialog, which
		// is awaited so save's before-snapshot is that dialog.
		preferences.setPreferenceIntValue("contry_code", 49);
		openPage();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		assertEquals(app.getString(R.string.account_info_fragment_topups_not_supported), save(2, ""));
		// -1 means the preference was never written: a refused top-up stores nothing locally.
		assertEquals(-1, preferences.getPreferenceIntValue("payment_method"));
		assertFalse(updateSent());

		preferences.setPreferenceIntValue("contry_code", 52);
		// With the backend stopped the update fails, and the preference still stays unset, so it
		// is written only after the backend accepts.
		stubs.backend.stop();
		assertEquals(app.getString(R.string.try_again_later), save(2, ""));
		assertEquals(-1, preferences.getPreferenceIntValue("payment_method"));
	}

	@Test
	public void topUpsAreStillSavedAfterThePageIsLeft() throws Exception {
		List<Throwable> crashes = new CopyOnWriteArrayList<>();
		// Collects uncaught exceptions from any thread, so a crash in a task callback after the
		// activity is gone fails the final assert.
		Thread.setDefaultUncaughtExceptionHandler((thread, crash) -> crashes.add(crash));
		openPage();
		// Blocks the save's AsyncTask so the page can be closed and the activity destroyed while
		// the request is still pending.
		CountDownLatch held = TestPhone.holdTasks();
		((Spinner) activity.findViewById(R.id.accountInfoFragmentSpinnerSelectPaymentMethod)).setSelection(2);
		activity.findViewById(R.id.accountInfoFragmentPaypalAccountAcceptButton).performClick();
		activity.findViewById(R.id.accountInfoFragmentCloseButton).performClick();
		controller.pause().stop().destroy();
		// Releasing the gate and draining the tasks runs the save and its result on the main
		// looper after destroy.
		held.countDown();
		TestPhone.finishTasks();
		assertEquals(2, preferences.getPreferenceIntValue("payment_method"));
		assertTrue(crashes.toString(), crashes.isEmpty());
	}
}
