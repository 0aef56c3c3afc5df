package com.pelbenor.presence.V4.Model.RequestCommand;

import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.V4.Model.CommandType;

public class AddUserRequestCommand extends Command {
	public AddUserRequestCommand(String destinationUser, String id) {
		super(CommandType.ADD_USER_REQUEST, destinationUser, id);
	}
}
