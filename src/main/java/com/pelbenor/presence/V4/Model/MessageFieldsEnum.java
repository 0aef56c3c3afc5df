/*
 * Two message parts, destination and content, each with a readable label from getValue.
 */
package com.pelbenor.presence.V4.Model;

public enum MessageFieldsEnum {
	
	DESTINATION("Message destination"),
	MESSAGE_CONTENT("Message content");
	
	String value;
	
	private MessageFieldsEnum(String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return value;
	}
	
}
