package com.pelbenor.presence.V4.Model.RequestCommand;

import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.V4.Model.CommandType;

/**
 * Carries only destination and id; its type is always GET_IMSI.
 */
public class ImsiRequestCommand extends Command
{
	
	public ImsiRequestCommand(String destinationUser, String id)
	{
		super(CommandType.GET_IMSI, destinationUser, id);
	}

}
