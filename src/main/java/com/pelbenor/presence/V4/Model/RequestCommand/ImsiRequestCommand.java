package com.pelbenor.presence.V4.Model.RequestCommand;

import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.V4.Model.CommandType;

/**
 * Carries only source and destination; its type is always GET_IMSI.
 */
public class ImsiRequestCommand extends Command
{
	
	public ImsiRequestCommand(String source, String destination)
	{
		super(CommandType.GET_IMSI, source, destination);
	}

}
