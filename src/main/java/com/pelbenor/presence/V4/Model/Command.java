package com.pelbenor.presence.V4.Model;

/**
 * Base of every command. Gson writes and reads it as one JSON object, so the field names are the
 * names on the wire.
 */
public class Command
{
	private CommandType commandType;
	private String sourceUser;
	private String destinationUser;
	private String id;

	public Command(CommandType commandType, String destinationUser, String id)
	{
		this.commandType = commandType;
		this.destinationUser = destinationUser;
		this.id = id;
	}

	public CommandType getCommandType()
	{
		return commandType;
	}

	public String getSourceUser()
	{
		return sourceUser;
	}

	public void setSourceUser(String sourceUser)
	{
		this.sourceUser = sourceUser;
	}

	public String getDestinationUser()
	{
		return destinationUser;
	}

	public void setDestinationUser(String destinationUser)
	{
		this.destinationUser = destinationUser;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}
}
