package com.pelbenor.controlmysms.model;

/**
 * Read with Gson from the country-by-address answer.
 */
public class CountryCodeAndNumber {

	private String country;
	private int countryCode;

	public String getCountry() {
		return country;
	}

	public int getCountryCode() {
		return countryCode;
	}

}
