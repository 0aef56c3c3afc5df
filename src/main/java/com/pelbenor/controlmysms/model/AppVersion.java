package com.pelbenor.controlmysms.model;

public class AppVersion {

	private String version;
	private int versionCode;

	public AppVersion(String version, int versionCode) {
		this.version = version;
		this.versionCode = versionCode;
	}

	public String getVersion() {
		return version;
	}

	public int getVersionCode() {
		return versionCode;
	}

}
