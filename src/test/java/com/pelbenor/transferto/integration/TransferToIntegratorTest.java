/*
 * Runs TransferToIntegrator against a TopupApiStub that is started before and stopped after every
 * test, so each test sees an empty transaction record. The stub is given the same login and token
 * as the integrator, which the wrong-token test relies on to be refused. The tests cover ping,
 * number lookup, the country list, simulated and real top-ups with a transaction lookup,
 * per-request keys, and a refused token.
 */
package com.pelbenor.transferto.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelbenor.client.transferto.model.Currency;
import com.pelbenor.client.transferto.model.response.MsisdnInfoResponse;
import com.pelbenor.client.transferto.model.response.TopupExecutionResponse;
import com.pelbenor.client.transferto.model.response.TransactionInfoResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import stubs.TopupApiStub;

/** The top-up API client against the top-up stand-in. */
public class TransferToIntegratorTest {
	private static final String LOGIN = "example_api_user";
	private static final String SENDER = "5215500000001";
	/**
	 * SENDER is expected back as the msisdn of every kept transaction.
	 */
	private final TransferToIntegrator integrator = new TransferToIntegrator(LOGIN, "YOUR_TRANSFER_TO_TOKEN", Currency.USA_DOLLAR, SENDER);
	private TopupApiStub topup;

	@Before
	public void setUp() throws Exception {
		// Port 18480 is the one in the transferto.api.url property checked in PresenceUtilsTest.
		topup = TopupApiStub.start(18480, LOGIN, "YOUR_TRANSFER_TO_TOKEN", "stubs/data/topup-countries.csv");
	}

	@After
	public void tearDown() {
		topup.stop();
	}

	@Test
	public void pingNumberInfoAndCountries() {
		assertTrue(integrator.sendPing());
		MsisdnInfoResponse mexican = integrator.getMsisdnInfo("+525512345678");
		assertEquals("0", mexican.getErrorCode());
		assertEquals("+525512345678", mexican.getDestinationMsisdn());
		assertEquals("Mexico", mexican.getCountry());
		assertEquals("484", mexican.getCountryId());
		assertEquals("Telcel", mexican.getOperator());
		assertEquals("10,20,50,100,200", mexican.getProductList());
		// A number the stub does not know gives error code "101".
		assertEquals("101", integrator.getMsisdnInfo("8612345678901").getErrorCode());
		assertEquals("Mexico 484,United States 840,United Kingdom 826,Spain 724,India 356",
				integrator.getCountriesList().stream().map(c -> c.getName() + " " + c.getId()).collect(Collectors.joining(",")));
	}

	@Test
	public void simulatedTopUpIsNotKeptRealOneIsAndCanBeLookedUp() {
		// The final argument marks the top-up as simulated: it succeeds, has no transaction id and
		// is not recorded.
		TopupExecutionResponse simulated = integrator.executeTopUp("525512345678", "20", "1", true);
		assertEquals("0", simulated.getErrorCode());
		assertEquals("20", simulated.getProductRequested());
		assertNull(simulated.getTransactionId());
		assertTrue(topup.transactions().isEmpty());

		TopupExecutionResponse real = integrator.executeTopUp("447700900123", "10", "1", false);
		assertEquals("0", real.getErrorCode());
		Map<String, String> kept = topup.transactions().get(0);
		assertEquals(real.getTransactionId(), kept.get("transactionid"));
		assertEquals(SENDER, kept.get("msisdn"));
		TransactionInfoResponse info = integrator.getTransactionInfo(real.getTransactionId());
		assertEquals("0", info.getErrorCode());
		assertEquals(real.getTransactionId(), info.getTransactionId());
		assertEquals("447700900123", info.getDestinationMsisdn());
		assertEquals("United Kingdom", info.getCountry());
		assertEquals("Vodafone", info.getOperator());
		assertEquals("10", info.getProductRequested());
	}

	@Test
	public void everyRequestCarriesItsOwnKey() throws Exception {
		// The static Random behind the key factors is swapped for a seeded one and restored in
		// finally, so other tests keep the original.
		Field factors = TransferToIntegrator.class.getDeclaredField("randomInteger");
		factors.setAccessible(true);
		Object kept = factors.get(null);
		// the first two factors this seed draws from nextInt(100) are both 0
		factors.set(null, new Random(29898));
		try {
			assertTrue(integrator.sendPing());
			// The two-millisecond pause keeps the pings out of the same millisecond, so the check
			// is that the keys still differ when the drawn factors repeat.
			Thread.sleep(2);
			assertTrue(integrator.sendPing());
		} finally {
			factors.set(null, kept);
		}
		assertEquals(2, new HashSet<>(topup.keys()).size());
	}

	@Test
	public void aWrongTokenIsRefused() {
		// A wrong token makes the ping return false and the country list null rather than throw.
		TransferToIntegrator wrong = new TransferToIntegrator(LOGIN, "WRONG_TOKEN", Currency.USA_DOLLAR, null);
		assertFalse(wrong.sendPing());
		assertNull(wrong.getCountriesList());
	}
}
