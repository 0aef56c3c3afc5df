package com.pelbenor.controlmysms.model;

/**
 * Read with Gson from the home info answer; a missing field stays null / 0.
 */
public class HomeInfo {

	private String name;
	private double remainingBalance;

	public String getName() {
		return name;
	}

	public double getRemainingBalance() {
		return remainingBalance;
	}

}
