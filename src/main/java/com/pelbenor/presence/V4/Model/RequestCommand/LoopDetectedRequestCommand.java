/*
 * Carries the data of one SMS as a LOOP_DETECTED command: number and originNumber, the message
 * text with messageHeader, messageKey and messageBody, the smsCenter, a timezone, a
 * dateInMillisGmt value and the raw PDU strings. The constructor fixes the command type and fills
 * every field. Setters let any field be replaced later, and toString joins the fields with the
 * inherited Command values into one text.
 */
package com.pelbenor.presence.V4.Model.RequestCommand;

import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.V4.Model.CommandType;

import java.util.List;

public class LoopDetectedRequestCommand extends Command
{
	private String number;
	private String originNumber;
	private String message;
	private String messageHeader;
	private String messageKey;
	private String messageBody;
	private String smsCenter;
	private String timezone;
	/**
	 * Kept as text, and nothing here parses it or checks that it is a number of milliseconds.
	 */
	private String dateInMillisGmt;
	/**
	 * Holds the caller's list reference itself, with no copy made, so later changes to that list
	 * show up here.
	 */
	private List<String> rawPduList;
	
	/**
	 * The nine String arguments after id are positional. Swapping two of them, such as number and
	 * originNumber, still compiles and goes unnoticed.
	 */
	public LoopDetectedRequestCommand(String destinationUser, String id, String number, String originNumber,
			String message, String messageHeader, String messageKey, String messageBody, String smsCenter,
			String timezone, String dateInMillisGmt, List<String> rawPduList) {
		// The type is always LOOP_DETECTED, and destinationUser and id go to Command.
		super(CommandType.LOOP_DETECTED, destinationUser, id);
		this.number = number;
		this.originNumber = originNumber;
		this.message = message;
		this.messageHeader = messageHeader;
		this.messageKey = messageKey;
		this.messageBody = messageBody;
		this.smsCenter = smsCenter;
		this.timezone = timezone;
		this.dateInMillisGmt = dateInMillisGmt;
		this.rawPduList = rawPduList;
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

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessageHeader() {
		return messageHeader;
	}

	public void setMessageHeader(String messageHeader) {
		this.messageHeader = messageHeader;
	}

	public String getMessageKey() {
		return messageKey;
	}

	public void setMessageKey(String messageKey) {
		this.messageKey = messageKey;
	}

	public String getMessageBody() {
		return messageBody;
	}

	public void setMessageBody(String messageBody) {
		this.messageBody = messageBody;
	}

	public String getSmsCenter() {
		return smsCenter;
	}

	public void setSmsCenter(String smsCenter) {
		this.smsCenter = smsCenter;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public String getDateInMillisGmt() {
		return dateInMillisGmt;
	}

	public void setDateInMillisGmt(String dateInMillisGmt) {
		this.dateInMillisGmt = dateInMillisGmt;
	}

	public List<String> getRawPduList() {
		return rawPduList;
	}

	public void setRawPduList(List<String> rawPduList) {
		this.rawPduList = rawPduList;
	}

	/**
	 * Concatenates every field, then the inherited getters, the class, hashCode() and
	 * super.toString(). A null field prints as null instead of causing a failure.
	 */
	@Override
	public String toString()
	{
		return "MessageConfirmationRequestCommand [number=" + this.number + ", originNumber=" + this.originNumber + ", message=" + this.message
				+ ", messageHeader=" + this.messageHeader + ", messageKey=" + this.messageKey + ", messageBody=" + this.messageBody + ", smsCenter="
				+ this.smsCenter + ", timezone=" + this.timezone + ", dateInMillisGmt=" + this.dateInMillisGmt + ", rawPduList=" + rawPduList
				+ ", getCommandType()=" + this.getCommandType() + ", getSourceUser()=" + this.getSourceUser() + ", getDestinationUser()="
				+ this.getDestinationUser() + ", getId()=" + this.getId() + ", getClass()=" + this.getClass() + ", hashCode()=" + this.hashCode()
				+ ", toString()=" + super.toString() + "]";
	}
	
	
	
}
