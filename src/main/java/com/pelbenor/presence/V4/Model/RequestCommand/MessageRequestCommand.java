/*
 * Models a MESSAGE command that carries content between two usernames, along with an isFromAdmin
 * flag.
 */
package com.pelbenor.presence.V4.Model.RequestCommand;

import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.V4.Model.CommandType;

public class MessageRequestCommand extends Command
{
	private String srcUsername;
	private String destUsername;
	private String content;
	/**
	 * A primitive, so it defaults to false and never holds null.
	 */
	private boolean isFromAdmin;
	
	/**
	 * destinationUser and id go to Command; srcUsername and destUsername are kept
	 * separately here.
	 */
	public MessageRequestCommand(String destinationUser, String id, String srcUsername, String destUsername, String content, boolean isFromAdmin)
	{
		super(CommandType.MESSAGE, destinationUser, id);
		this.srcUsername = srcUsername;
		this.destUsername = destUsername;
		this.content = content;
		this.isFromAdmin = isFromAdmin;
	}
	
	/**
	 * Content is stored as given, with no length or null check.
	 */
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}

	public String getSrcUsername() {
		return srcUsername;
	}

	public void setSrcUsername(String srcUsername) {
		this.srcUsername = srcUsername;
	}

	public String getDestUsername() {
		return destUsername;
	}

	public void setDestUsername(String destUsername) {
		this.destUsername = destUsername;
	}

	/**
	 * Boxes the primitive, so the result is never null.
	 */
	public Boolean getIsFromAdmin() {
		return isFromAdmin;
	}

	/**
	 * The value is unboxed on assignment, so passing null throws NullPointerException.
	 */
	public void setIsFromAdmin(Boolean isFromAdmin) {
		this.isFromAdmin = isFromAdmin;
	}

	
}
