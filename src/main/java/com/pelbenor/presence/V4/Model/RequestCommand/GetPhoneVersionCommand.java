package com.pelbenor.presence.V4.Model.RequestCommand;

import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.V4.Model.CommandType;

/**
 * Carries only destination and id; its type is always GET_PHONE_VERSION.
 */
public class GetPhoneVersionCommand extends Command
{
	
	public GetPhoneVersionCommand(String destinationUser, String id)
	{
		super(CommandType.GET_PHONE_VERSION, destinationUser, id);
	}

}
