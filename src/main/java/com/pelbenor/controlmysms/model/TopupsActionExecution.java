package com.pelbenor.controlmysms.model;

public class TopupsActionExecution {

	private Boolean success;
	private String message;

	public TopupsActionExecution(Boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	public Boolean getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

}
