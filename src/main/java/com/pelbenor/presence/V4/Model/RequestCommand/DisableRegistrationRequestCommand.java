package com.pelbenor.presence.V4.Model.RequestCommand;

import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.V4.Model.CommandType;

/**
 * Carries only destination and id; its type is always DISABLE_REGISTRATION.
 */
public class DisableRegistrationRequestCommand extends Command
{
	
	public DisableRegistrationRequestCommand(String destinationUser, String id)
	{
		super(CommandType.DISABLE_REGISTRATION, destinationUser, id);
	}

}
