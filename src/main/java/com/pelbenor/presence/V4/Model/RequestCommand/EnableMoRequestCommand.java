package com.pelbenor.presence.V4.Model.RequestCommand;

import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.V4.Model.CommandType;

/**
 * Carries only destination and id; its type is always ENABLE_MO_OPTION.
 */
public class EnableMoRequestCommand extends Command
{
	
	public EnableMoRequestCommand(String destinationUser, String id)
	{
		super(CommandType.ENABLE_MO_OPTION, destinationUser, id);
	}

}
