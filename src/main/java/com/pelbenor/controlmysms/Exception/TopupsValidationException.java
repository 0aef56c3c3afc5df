/*
 * Checked exception whose message is always the same fixed top-up validation text.
 */
package com.pelbenor.controlmysms.Exception;

public class TopupsValidationException extends Exception {

	public TopupsValidationException() {
		super("Error validating top-ups support");
	}
}
