/*
 * A ping request: a Command tagged PING that carries only the destination user and the request id.
 */
package com.pelbenor.presence.V4.Model.RequestCommand;

import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.V4.Model.CommandType;

public class PingRequestCommand extends Command {
	public PingRequestCommand(String destinationUser, String id) {
		super(CommandType.PING, destinationUser, id);
	}
}
