package com.pelbenor.presence.V4.Model.RequestCommand;

import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.V4.Model.CommandType;

/**
 * Carries only destination and id; its type is always FORCE_MO_OPTION.
 */
public class ForceMoRequestCommand extends Command
{
	
	public ForceMoRequestCommand(String destinationUser, String id)
	{
		super(CommandType.FORCE_MO_OPTION, destinationUser, id);
	}

}
