package com.pelbenor.presence.V4.Model.RequestCommand;

import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.V4.Model.CommandType;
import com.pelbenor.presence.V4.Model.MobileStatus;

public class UpdateStatusRequestCommand extends Command {
	private MobileStatus mobileStatus;
	private String description;
	private String date;

	public UpdateStatusRequestCommand(String destinationUser, String id, MobileStatus mobileStatus, String description, String date) {
		super(CommandType.UPDATE_STATUS, destinationUser, id);
		this.mobileStatus = mobileStatus;
		this.description = description;
		this.date = date;
	}

	public MobileStatus getMobileStatus() {
		return mobileStatus;
	}

	public String getDescription() {
		return description;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
