package com.pelbenor.controlmysms.model;

/**
 * The phone's Android release and API level; getVersionCode returns the API level.
 */
public class PhoneVersion {

	private String version;
	private int apiLevel;

	public PhoneVersion(String version, int apiLevel) {
		this.version = version;
		this.apiLevel = apiLevel;
	}

	public String getVersion() {
		return version;
	}

	public int getVersionCode() {
		return apiLevel;
	}

}
