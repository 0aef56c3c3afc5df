package com.pelbenor.controlmysms.model;

/**
 * Sent as JSON to ask for a verification; the answer is the same object with randomKey filled in.
 */
public class NumberVerificationRequest {

	private String countryName;
	private String phoneNumber;
	private int countryCode;
	private String hearAboutUs;
	private String customerName;
	private String customerEmail;
	private String randomKey;
	private String timezone;

	public NumberVerificationRequest(String countryName, String phoneNumber, int countryCode, String hearAboutUs,
			String customerName, String customerEmail, String randomKey, String timezone) {
		this.countryName = countryName;
		this.phoneNumber = phoneNumber;
		this.countryCode = countryCode;
		this.hearAboutUs = hearAboutUs;
		this.customerName = customerName;
		this.customerEmail = customerEmail;
		this.randomKey = randomKey;
		this.timezone = timezone;
	}

	public int getCountryCode() {
		return countryCode;
	}

	public String getRandomKey() {
		return randomKey;
	}

}
