package com.pelbenor.presence.V4.Model.RequestCommand;

import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.V4.Model.CommandType;

/**
 * Carries only source and destination; its type is always GET_APP_VERSION.
 */
public class GetAppVersionCommand extends Command
{
	
	public GetAppVersionCommand(String source, String destination)
	{
		super(CommandType.GET_APP_VERSION, source, destination);
	}

}
