/*
 * Checks PelbenorUtil directly against the backend stub on a verified phone. One test changes its
 * static challenge key by reflection and expects empty results; one reaches the same server under
 * two host names; one checks earnings values at the tier edges. The key is restored in finally,
 * because a static field outlives the test and would break every later test in the same JVM.
 */
package com.pelbenor.controlmysms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelbenor.controlmysms.R;
import com.pelbenor.controlmysms.TestPhone;
import com.pelbenor.controlmysms.util.PelbenorUtil;
import com.pelbenor.controlmysms.webservice.Model.MessageReportResponse;
import com.pelbenor.controlmysms.webservice.Model.PaymentInfoRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import stubs.Stubs;

/** The rules the payment, home and report pages rest on: the back end's challenge and certificate name, and the earnings tiers. */
@RunWith(RobolectricTestRunner.class)
public class PelbenorUtilRulesTest {
	private Stubs stubs;
	private PelbenorUtil util;

	@Before
	public void setUp() throws Exception {
		stubs = Stubs.start();
		TestPhone.asPhone(true);
		util = new PelbenorUtil(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		stubs.stop();
	}

	@Test
	public void aWrongChallengeResponseGetsNoData() throws Exception {
		// The private static key is read and replaced through reflection, so the saved value can
		// be put back afterwards.
		Field key = PelbenorUtil.class.getDeclaredField("AUTHENTICATING_KEY");
		key.setAccessible(true);
		Object sharedKey = key.get(null);
		key.set(null, "WRONG_KEY");
		try {
			PaymentInfoRequest payment = util.getPaymentInfo();
			MessageReportResponse messages = util.getMessageReports();
			// With a wrong challenge response the backend returns no data: null payment fields and
			// zero report values, and no exception is thrown.
			assertNull(payment.getPaymentMethod());
			assertNull(payment.getPayPalAccount());
			assertEquals(0, messages.getYear1());
			assertEquals(0, messages.getResult1());
		} finally {
			key.set(null, sharedKey);
		}
	}

	@Test
	public void theBackEndIsTrustedOnlyUnderItsCertificatesName() {
		String url = RuntimeEnvironment.getApplication().getString(R.string.information_url);
		assertTrue(util.connect(url).contains("<h1>"));
		assertEquals("ERROR I/O EXCEPTION", util.connect(url.replace("localhost", "127.0.0.2")));
	}

	@Test
	public void earningsFollowTheThreeTiers() {
		// Values on each side of the 50 and 100 edges: 50 messages give 6.0 and the 51st adds
		// 0.06; 100 give 9.0 and the 101st adds 0.02. A delta of 0 demands exact doubles.
		assertEquals(6.0, util.getCurrentEarningsByMessagesReceived(50), 0);
		assertEquals(6.06, util.getCurrentEarningsByMessagesReceived(51), 0);
		assertEquals(9.0, util.getCurrentEarningsByMessagesReceived(100), 0);
		assertEquals(9.02, util.getCurrentEarningsByMessagesReceived(101), 0);
	}
}
