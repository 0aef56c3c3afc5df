package com.pelbenor.controlmysms.model;

public class PresenceStatus {

	private String reason;
	private boolean status;

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

}
