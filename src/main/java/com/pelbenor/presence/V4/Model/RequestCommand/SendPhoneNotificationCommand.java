package com.pelbenor.presence.V4.Model.RequestCommand;

import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.V4.Model.CommandType;

public class SendPhoneNotificationCommand extends Command {
	private String body;
	private String header;

	public SendPhoneNotificationCommand(String destinationUser, String id, String body, String header) {
		super(CommandType.SEND_PHONE_NOTIFICATION, destinationUser, id);
		this.body = body;
		this.header = header;
	}

	public String getBody() {
		return body;
	}

	public String getHeader() {
		return header;
	}
}
