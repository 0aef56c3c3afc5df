/*
 * Checked exception that passes its description to the base message and also keeps it for
 * getDescription.
 */
package com.pelbenor.controlmysms.Exception;

public class InvalidInformationOperationException extends Exception{

	private static final long serialVersionUID = 7198456791204091251L;
	private String description;
	
	public InvalidInformationOperationException(String description) {
		super(description);
		this.description = description;
	}
	
	public String getDescription() {
		return description;
	}

}
