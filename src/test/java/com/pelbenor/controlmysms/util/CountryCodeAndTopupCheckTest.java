/*
 * Checks country-code detection from a full number and the top-up support check. Neither test uses
 * Robolectric. The top-up test starts the Stubs servers only for its own calls and stops them in
 * finally, so a failed assertion still frees their ports.
 */
package com.pelbenor.controlmysms.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stubs.Stubs;

/** CountryListData code from a full number and TopupNumberValidator against the top-up stand-in. */
public class CountryCodeAndTopupCheckTest {

	@Test
	public void countryCodeFromFullNumber() {
		CountryListData countries = new CountryListData();
		// "52" is chosen over "521", and "353" over "3" or "35"; a number that is just "44" still
		// gives "44".
		assertEquals("52", countries.getCountryCodeFromPhoneNumber("5215512345678"));
		assertEquals("353", countries.getCountryCodeFromPhoneNumber("353851234567"));
		assertEquals("1", countries.getCountryCodeFromPhoneNumber("18095551234"));
		assertEquals("44", countries.getCountryCodeFromPhoneNumber("44"));
		// A number starting with "00" yields null.
		assertNull(countries.getCountryCodeFromPhoneNumber("0044123"));
	}

	@Test
	public void topupSupportIsAskedOfTheApi() throws Exception {
		Stubs stubs = Stubs.start();
		try {
			// true for a Mexican number; the "86" number is one the top-up server reports an error
			// for, so false.
			assertTrue(new TopupNumberValidator("525512345678", null).call());
			assertFalse(new TopupNumberValidator("8612345678901", null).call());
		} finally {
			stubs.stop();
		}
	}
}
