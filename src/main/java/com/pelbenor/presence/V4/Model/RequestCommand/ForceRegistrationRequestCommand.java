package com.pelbenor.presence.V4.Model.RequestCommand;

import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.V4.Model.CommandType;

/**
 * Carries only destination and id; its type is always FORCE_REGISTRATION.
 */
public class ForceRegistrationRequestCommand extends Command
{
	
	public ForceRegistrationRequestCommand(String destinationUser, String id)
	{
		super(CommandType.FORCE_REGISTRATION, destinationUser, id);
	}

}
