package com.pelbenor.presence.V4.Model.RequestCommand;

import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.V4.Model.CommandType;

/**
 * Carries only source and destination; its type is always GET_PHONE_LANGUAGE.
 */
public class GetPhoneLanguageCommand extends Command
{
	
	public GetPhoneLanguageCommand(String source, String destination)
	{
		super(CommandType.GET_PHONE_LANGUAGE, source, destination);
	}

}
