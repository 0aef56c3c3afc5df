package com.pelbenor.presence.V4.Model.RequestCommand;

import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.V4.Model.CommandType;

/**
 * Carries only source and destination; its type is always ENABLE_MO_OPTION.
 */
public class EnableMoRequestCommand extends Command
{
	
	public EnableMoRequestCommand(String source, String destination)
	{
		super(CommandType.ENABLE_MO_OPTION, source, destination);
	}

}
