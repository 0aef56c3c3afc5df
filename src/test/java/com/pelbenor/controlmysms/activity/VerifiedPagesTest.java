/*
 * Drives MainActivityTabbed for a verified phone against the Stubs servers and checks what the
 * home, information and report pages show. setUp starts the servers, marks the phone as verified
 * and loads the user's record from stubs/data/backend.json. Expected figures are rebuilt from that
 * record through month and value, so the assertions follow whatever the data file holds. tearDown
 * stops the servers so each test starts from fresh ones.
 */
package com.pelbenor.controlmysms.activity;

import static com.pelbenor.controlmysms.TestPhone.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelbenor.controlmysms.R;
import com.pelbenor.controlmysms.TestPhone;
import com.pelbenor.controlmysms.adapter.ChooserDtoInflater;
import com.pelbenor.controlmysms.util.PelbenorUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.util.Calendar;

import stubs.Stubs;

/** Home, information, payment reports and message reports of a verified phone. */
@RunWith(RobolectricTestRunner.class)
public class VerifiedPagesTest {
	/**
	 * Holds the running servers; tearDown relies on it to stop them after every test.
	 */
	private Stubs stubs;
	private Application app;
	/**
	 * The user's record under TestPhone.CELL; its month-keyed tables supply the expected report
	 * and earnings numbers.
	 */
	private JsonObject user;

	@Before
	public void setUp() throws Exception {
		stubs = Stubs.start();
		app = RuntimeEnvironment.getApplication();
		TestPhone.asPhone(true);
		// The file is read as UTF-8 so any non-ASCII text in the data survives the parse.
		String data = new String(Files.readAllBytes(Paths.get("stubs/data/backend.json")), StandardCharsets.UTF_8);
		user = JsonParser.parseString(data).getAsJsonObject().getAsJsonObject("users").getAsJsonObject(TestPhone.CELL);
	}

	@After
	public void tearDown() {
		stubs.stop();
	}


	/**
	 * A non-null extra is put on the intent as a true boolean; setup() runs the activity through
	 * create, start and resume before returning it.
	 */
	private Activity launch(String extra) {
		Intent intent = new Intent(app, MainActivityTabbed.class);
		if (extra != null) {
			intent.putExtra(extra, true);
		}
		return Robolectric.buildActivity(MainActivityTabbed.class, intent).setup().get();
	}

	/**
	 * Builds the label for the month `back` months before now: the year, the separator, then the
	 * month number 1 to 12 without zero padding. Calendar.add rolls the year back when the
	 * subtraction crosses January.
	 */
	private String month(int back, String separator) {
		Calendar month = Calendar.getInstance();
		month.add(Calendar.MONTH, -back);
		return month.get(Calendar.YEAR) + separator + (month.get(Calendar.MONTH) + 1);
	}

	/**
	 * Looks the month up with the "-" form of its label; a month missing from the table counts as
	 * 0.
	 */
	private float value(String table, int back) {
		JsonObject values = user.getAsJsonObject(table);
		return values.has(month(back, "-")) ? values.get(month(back, "-")).getAsFloat() : 0;
	}

	@Test
	public void homeShowsStatusNameBalanceAndEarnings() throws Exception {
		assertTrue(TestPhone.connectPresence(stubs.presence));
		Activity activity = launch(null);
		TextView status = activity.findViewById(R.id.home_fragment_status);
		ImageView icon = activity.findViewById(R.id.home_fragment_status_image);
		TextView earnings = activity.findViewById(R.id.home_fragment_part2);
		TextView balance = activity.findViewById(R.id.home_fragment_part4);
		String connected = app.getString(R.string.presence_ok);
		// All three conditions are polled together because the status and both text parts fill in
		// asynchronously after the presence login.
		await(() -> connected.contentEquals(status.getText()) && earnings.getVisibility() == View.VISIBLE && balance.getVisibility() == View.VISIBLE);
		assertEquals(R.drawable.circle_green, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertEquals("Welcome, Maria Lopez.", ((TextView) activity.findViewById(R.id.home_fragment_part1)).getText().toString());
		assertEquals("Remaining balance: $23.45", balance.getText().toString());
		int messages = (int) value("messages", 0);
		// "#.00" always gives two decimals but no leading zero, so 0.5 prints as ".50", the same
		// way the screen is expected to render it.
		String earned = new DecimalFormat("#.00").format(new PelbenorUtil(app).getCurrentEarningsByMessagesReceived(messages));
		assertEquals("This month you have received " + messages + " messages and earned $" + earned + ".", earnings.getText().toString());

		// Stopping the presence server must flip the status away from connected and turn the icon
		// red.
		stubs.presence.stop();
		await(() -> !connected.contentEquals(status.getText()));
		assertEquals(R.drawable.circle_red, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void informationPageLoadsItsUrl() {
		Activity activity = launch(null);
		// The pager is a static field of the activity; idling the main looper afterwards lets the
		// third page's fragment be created and its WebView load.
		MainActivityTabbed.mViewPager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		WebView page = activity.findViewById(R.id.informationWebView);
		assertEquals(app.getString(R.string.information_url), shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void reportsListTwelveMonths() throws Exception {
		// The extra makes the activity fetch both report lists.
		Activity activity = launch("FromMessageIntent");
		ListView payments = activity.findViewById(R.id.paymentsReportsList);
		ListView messages = activity.findViewById(R.id.messageReportsList);
		await(() -> payments.getAdapter() != null && messages.getAdapter() != null);
		assertEquals(12, payments.getAdapter().getCount());
		assertEquals(12, messages.getAdapter().getCount());
		for (int i = 0; i < 12; i++) {
			ChooserDtoInflater payment = (ChooserDtoInflater) payments.getAdapter().getItem(i);
			ChooserDtoInflater count = (ChooserDtoInflater) messages.getAdapter().getItem(i);
			assertEquals(month(i, "/"), payment.getTextTopLeft());
			// The expected text joins "$" with a float, so a missing month reads "$0.0".
			assertEquals("$" + value("payments", i), payment.getTextTopRight());
			assertEquals(month(i, "/"), count.getTextTopLeft());
			// Message counts are shown as whole numbers, hence the cast before formatting.
			assertEquals(Integer.toString((int) value("messages", i)), count.getTextTopRight());
		}
	}

	@Test
	public void reportsShowAnErrorWhenTheBackEndIsDown() throws Exception {
		// With the backend stopped before launch, both report requests fail.
		stubs.backend.stop();
		Activity activity = launch("FromMessageIntent");
		View payments = activity.findViewById(R.id.paymentsReportsList);
		View messages = activity.findViewById(R.id.messageReportsList);
		// The lists still turn visible on failure, but the payments list gets no adapter.
		await(() -> payments.getVisibility() == View.VISIBLE && messages.getVisibility() == View.VISIBLE);
		assertNull(((ListView) payments).getAdapter());
		// One dialog is expected per failed report, each with the try-again-later text.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertEquals(app.getString(R.string.try_again_later), shadowOf((android.app.AlertDialog) dialog).getMessage().toString());
		}
	}
}
