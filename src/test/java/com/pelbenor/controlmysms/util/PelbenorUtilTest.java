/*
 * Unit checks for the PelbenorUtil helpers under Robolectric, since the instance needs an
 * Application and the country-code test reads the emulated TelephonyManager. The other tests cover
 * number clean-up, email checking, hashing, rounding, time-zone conversion and hex encoding.
 */
package com.pelbenor.controlmysms.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import com.pelbenor.controlmysms.TestPhone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

/** The PelbenorUtil helpers. */
@RunWith(RobolectricTestRunner.class)
public class PelbenorUtilTest {
	private final PelbenorUtil util = new PelbenorUtil(RuntimeEnvironment.getApplication());

	@Test
	public void leadingZeroesGoExceptForTheListedCountries() {
		// With "52" every leading zero goes; "000" keeps a single "0", and a null country code
		// still strips.
		assertEquals("5512345678", util.removeLeadingZeroes("005512345678", "52"));
		assertEquals("0", util.removeLeadingZeroes("000", "52"));
		assertEquals("12", util.removeLeadingZeroes("012", null));
		// For these country codes the leading zero is kept.
		for (String kept : new String[] {"241", "92", "81", "66", "225"}) {
			assertEquals("0312345", util.removeLeadingZeroes("0312345", kept));
		}
	}

	@Test
	public void emailAddressesAreChecked() {
		assertTrue(util.isValidEmailAddress("first.last-1_x@mail.example.com"));
		// Refused: null, empty, a space, a "+", no "@", no dot in the domain, a trailing dot,
		// nothing after "@", a leading dot, nothing before "@", two "@".
		for (String refused : new String[] {null, "", "a b@mail.com", "a+b@mail.com", "amail.com", "a@mailcom", "a@mail.com.",
				"a.b@", ".a@mail.com", "@mail.com", "a@b@mail.com"}) {
			assertFalse(refused, util.isValidEmailAddress(refused));
		}
	}

	@Test
	public void hashRoundDateAndHex() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", util.getMd5Hash("abc"));
		// The non-ASCII case pins the byte encoding used before hashing.
		assertEquals("94e9342ecbb1458b6043ecd3bfcbc192", util.getMd5Hash("ñ"));
		// Halves round away from zero: 2.125 to two places is 2.13 and -2.125 is -2.13.
		assertEquals(2.13, PelbenorUtil.round(2.125, 2), 0);
		assertEquals(-2.13, PelbenorUtil.round(-2.125, 2), 0);
		try {
			PelbenorUtil.round(1, -1);
			throw new AssertionError("negative places accepted");
		} catch (IllegalArgumentException expected) {
		}
		long date = 1700000000000L;
		// GMT+05:30 is 330 minutes ahead, so GMT time is the local value minus 330 × 60000 ms;
		// GMT-03:00 adds 3 × 3600000 ms.
		assertEquals(date - 330 * 60000L, PelbenorUtil.getDateInGmt(date, TimeZone.getTimeZone("GMT+05:30")));
		assertEquals(date + 3 * 3600000L, PelbenorUtil.getDateInGmt(date, TimeZone.getTimeZone("GMT-03:00")));
		// Each byte becomes two uppercase hex digits and negative bytes are read unsigned: 0→"00",
		// 0x1f→"1F", -1→"FF".
		assertEquals("001FAB7FFF", PelbenorUtil.bytesToHex(new byte[] {0, 0x1f, (byte) 0xab, 0x7f, -1}));
		assertEquals("", PelbenorUtil.bytesToHex(null));
	}

	@Test
	public void countryCodeComesFromTheSimCountry() {
		TestPhone.asPhone(false);
		// The SIM country set by TestPhone.asPhone gives "52"; an ISO code not in the table gives
		// an empty string.
		assertEquals("52", util.getCountryCode());
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimCountryIso("zz");
		assertEquals("", util.getCountryCode());
	}
}
