/*
 * Wraps a single msidn string, which is set in the constructor and can be replaced later.
 */
package com.pelbenor.controlmysms.model;

public class HomeInfoRequest {

	private String msidn; 

	public HomeInfoRequest(String msidn) {
		this.msidn = msidn;
	}

	public String getMsidn() {
		return msidn;
	}

	public void setMsidn(String msidn) {
		this.msidn = msidn;
	}

}
