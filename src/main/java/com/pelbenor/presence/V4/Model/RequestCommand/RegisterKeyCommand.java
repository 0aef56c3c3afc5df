package com.pelbenor.presence.V4.Model.RequestCommand;

import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.V4.Model.CommandType;

public class RegisterKeyCommand extends Command {
	private String key;

	public RegisterKeyCommand(String destinationUser, String id, String key) {
		super(CommandType.REGISTER_KEY, destinationUser, id);
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
