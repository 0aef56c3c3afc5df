/*
 * Checks which fragments MainActivityTabbed puts in its pager for each phone state and that
 * launching it starts PresenceService. setUp grants permissions, sets a subscriber id and marks
 * the SIM as set, but leaves the number unverified and stores no SIM id. Each pages call builds a
 * new activity and lists its adapter's fragment class names. The single test changes preferences
 * step by step, so every case starts from the state the one before it left.
 */
package com.pelbenor.controlmysms.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.telephony.TelephonyManager;

import com.pelbenor.controlmysms.service.PresenceService;
import com.pelbenor.controlmysms.util.SmsCheckerPreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The launcher activity starts the presence service and fills its pager by the phone's state. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTabbedTest {
	private Application app;
	private SmsCheckerPreferenceManager preferences;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("334020000000001");
		preferences = new SmsCheckerPreferenceManager(app);
		// No sim_imei is stored here, so the first case counts as unverified rather than as a
		// changed SIM.
		preferences.setPreferenceBooleanValue("sim_imei_set", true);
	}

	private List<String> pages() {
		// Builds a new activity each time; mViewPager is static and refers to the one just built.
		Robolectric.buildActivity(MainActivityTabbed.class).setup();
		FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) MainActivityTabbed.mViewPager.getAdapter();
		List<String> pages = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			pages.add(adapter.getItem(i).getClass().getSimpleName());
		}
		return pages;
	}

	@Test
	public void pagesFollowTheConnectionVerificationAndSim() {
		// Unverified: tutorial, registration, account.
		assertEquals(Arrays.asList("JoinActivities", "MainActivity", "AccountInfoFragment"), pages());
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(PresenceService.class.getName(), started.getComponent().getClassName());

		preferences.setPreferenceBooleanValue("is_verified_number", true);
		preferences.setPreferenceStringValue("sim_imei", "334020000000001");
		assertEquals(Arrays.asList("HomeFragment", "AccountInfoFragment", "InformationFragment", "PaymentReportsFragment",
				"MessageReportsFragment"), pages());

		// A stored SIM id different from the subscriber id puts SimChangedFragment and the
		// registration page in front of the verified pages.
		preferences.setPreferenceStringValue("sim_imei", "334020000000999");
		assertEquals(Arrays.asList("SimChangedFragment", "MainActivity", "HomeFragment", "AccountInfoFragment", "InformationFragment",
				"PaymentReportsFragment", "MessageReportsFragment"), pages());

		// With no active network, only the no-connection page is shown, whatever the verification
		// and SIM state.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(Arrays.asList("NoConnectionFragment"), pages());
	}
}
