package com.pelbenor.presence.V4.Model.RequestCommand;

import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.V4.Model.CommandType;

/**
 * Carries only source and destination; its type is always DISABLE_REGISTRATION.
 */
public class DisableRegistrationRequestCommand extends Command
{
	
	public DisableRegistrationRequestCommand(String source, String destination)
	{
		super(CommandType.DISABLE_REGISTRATION, source, destination);
	}

}
