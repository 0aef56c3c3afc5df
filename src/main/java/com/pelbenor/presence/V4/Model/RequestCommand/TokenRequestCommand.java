package com.pelbenor.presence.V4.Model.RequestCommand;

import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.V4.Model.CommandType;

public class TokenRequestCommand extends Command {
	public TokenRequestCommand(String sourceUser, String id) {
		super(CommandType.TOKEN_REQUEST, sourceUser, id);
	}
}
