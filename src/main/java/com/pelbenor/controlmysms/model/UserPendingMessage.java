/*
 * Plain data holder for one pending message sent to a user. It keeps the message and reply text,
 * whether it was responded to, and three timestamps for when it was created, delivered and
 * answered. Its numeric id is what ListUserPendingMessages turns into decimal strings to detect
 * new or removed messages between two fetched lists.
 */
package com.pelbenor.controlmysms.model;

import java.util.Date;

public class UserPendingMessage {

	private long idUserPendingMessage;
	private long user;
	
	private String pendingMessage;
	
	private String userResponse;
	
	private boolean responded;
	
	private Date pendingMessageDate;
	private Date deliveringDate;
	private Date userResponseDate;

	public long getIdUserPendingMessage() {
		return idUserPendingMessage;
	}

	public void setIdUserPendingMessage(long idUserPendingMessage) {
		this.idUserPendingMessage = idUserPendingMessage;
	}

	public long getUser() {
		return user;
	}

	public void setUser(long user) {
		this.user = user;
	}

	public String getPendingMessage() {
		return pendingMessage;
	}

	public void setPendingMessage(String pendingMessage) {
		this.pendingMessage = pendingMessage;
	}

	public String getUserResponse() {
		return userResponse;
	}

	public void setUserResponse(String userResponse) {
		this.userResponse = userResponse;
	}

	public boolean isResponded() {
		return responded;
	}

	public void setResponded(boolean responded) {
		this.responded = responded;
	}

	public Date getPendingMessageDate() {
		return pendingMessageDate;
	}

	public void setPendingMessageDate(Date pendingMessageDate) {
		this.pendingMessageDate = pendingMessageDate;
	}

	public Date getDeliveringDate() {
		return deliveringDate;
	}

	public void setDeliveringDate(Date deliveringDate) {
		this.deliveringDate = deliveringDate;
	}

	public Date getUserResponseDate() {
		return userResponseDate;
	}

	public void setUserResponseDate(Date userResponseDate) {
		this.userResponseDate = userResponseDate;
	}

	/**
	 * Returns only the message text, which is null if it was never set, so any widget that shows
	 * this object through toString displays just that text.
	 */
	@Override
	public String toString() {
		return this.getPendingMessage();
	}
	
	
}
