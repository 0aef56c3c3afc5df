/*
 * Holds the values of a MESSAGE_VERIFICATION command: number, originNumber, timeZone, message,
 * hearAboutUs, dateInMillisGmt and imsi, all as Strings. The constructor sets the type through
 * Command and fills each field, and setters can replace any of them afterwards.
 */
package com.pelbenor.presence.V4.Model.RequestCommand;

import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.V4.Model.CommandType;

/**
 * Model for a message verification request
 *
 */
public class MessageVerificationRequestCommand extends Command
{
	private String 		number;
	private String 		originNumber;
	private String 		timeZone;
	private String 		message;
	private String 		hearAboutUs;
	/**
	 * Text only, with no parsing or range check here.
	 */
	private String 		dateInMillisGmt;
	private String 		imsi;
	
	/**
	 * Seven String values follow destinationUser and id in declaration order. Because they all
	 * share one type, a swapped pair still compiles.
	 */
	public MessageVerificationRequestCommand(String destinationUser, String id, String number,
			String originNumber, String timeZone, String message, String hearAboutUs, String dateInMillisGmt,
			String imsi) {
		// Unlike the confirmation and loop models, this one has no raw PDU list and no separate
		// header, key and body.
		super(CommandType.MESSAGE_VERIFICATION, destinationUser, id);
		this.number = number;
		this.originNumber = originNumber;
		this.timeZone = timeZone;
		this.message = message;
		this.hearAboutUs = hearAboutUs;
		this.dateInMillisGmt = dateInMillisGmt;
		this.imsi = imsi;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getOriginNumber() {
		return originNumber;
	}

	public void setOriginNumber(String originNumber) {
		this.originNumber = originNumber;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getHearAboutUs() {
		return hearAboutUs;
	}

	public void setHearAboutUs(String hearAboutUs) {
		this.hearAboutUs = hearAboutUs;
	}

	public String getDateInMillisGmt() {
		return dateInMillisGmt;
	}

	public void setDateInMillisGmt(String dateInMillisGmt) {
		this.dateInMillisGmt = dateInMillisGmt;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}
	
}
