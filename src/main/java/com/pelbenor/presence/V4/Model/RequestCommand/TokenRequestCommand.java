/*
 * A token request: a Command tagged TOKEN_REQUEST whose reply login() waits for by request id.
 */
package com.pelbenor.presence.V4.Model.RequestCommand;

import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.V4.Model.CommandType;

public class TokenRequestCommand extends Command {
	public TokenRequestCommand(String destinationUser, String id) {
		super(CommandType.TOKEN_REQUEST, destinationUser, id);
	}
}
