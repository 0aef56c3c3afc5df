package com.pelbenor.presence.V4.Model.RequestCommand;

import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.V4.Model.CommandType;

/**
 * Carries only source and destination; its type is always FORCE_REGISTRATION.
 */
public class ForceRegistrationRequestCommand extends Command
{
	
	public ForceRegistrationRequestCommand(String source, String destination)
	{
		super(CommandType.FORCE_REGISTRATION, source, destination);
	}

}
