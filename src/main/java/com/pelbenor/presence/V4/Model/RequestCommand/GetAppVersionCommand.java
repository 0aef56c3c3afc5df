package com.pelbenor.presence.V4.Model.RequestCommand;

import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.V4.Model.CommandType;

/**
 * Carries only destination and id; its type is always GET_APP_VERSION.
 */
public class GetAppVersionCommand extends Command
{
	
	public GetAppVersionCommand(String destinationUser, String id)
	{
		super(CommandType.GET_APP_VERSION, destinationUser, id);
	}

}
