/*
 * Carries one payment-information exchange as mutable fields: a payment method, a cell number, an
 * account string, a challenge request and response pair, a success flag and a three-state validity
 * flag. Only isPaymentMethodNotValid does more than read or write a field.
 */
package com.pelbenor.controlmysms.webservice.Model;

import com.pelbenor.controlmysms.model.ControlMySMSPaymentMethod;

public class PaymentInfoRequest
{
	private ControlMySMSPaymentMethod paymentMethod;
	/**
	 * Boxed so it can be null. The full constructor never sets it, so it stays null until
	 * setPaymentMethodNotValid runs.
	 */
	private Boolean paymentMethodNotValid;
	private String cellNumber;
	private String payPalAccount;
	private String challengeResponse;
	private String challengeRequest;
	private boolean transactionSucceded;

	public PaymentInfoRequest()
	{
	}

	/**
	 * The last parameter, succeded, fills transactionSucceded, and paymentMethodNotValid is left
	 * null.
	 */
	public PaymentInfoRequest(ControlMySMSPaymentMethod paymentMethod, String cellNumber, String payPalAccount, String challengeResponse, String challengeRequest, boolean succeded)
	{
		super();
		this.paymentMethod = paymentMethod;
		this.cellNumber = cellNumber;
		this.payPalAccount = payPalAccount;
		this.challengeResponse = challengeResponse;
		this.challengeRequest = challengeRequest;
		this.transactionSucceded = succeded;
	}

	public String getCellNumber()
	{
		return cellNumber;
	}

	public void setCellNumber(String cellNumber)
	{
		this.cellNumber = cellNumber;
	}

	public String getPayPalAccount()
	{
		return payPalAccount;
	}

	public void setPayPalAccount(String payPalAccount)
	{
		this.payPalAccount = payPalAccount;
	}

	public String getChallengeResponse()
	{
		return challengeResponse;
	}

	public void setChallengeResponse(String challengeResponse)
	{
		this.challengeResponse = challengeResponse;
	}

	public String getChallengeRequest()
	{
		return challengeRequest;
	}

	public void setChallengeRequest(String challengeRequest)
	{
		this.challengeRequest = challengeRequest;
	}

	public boolean isTransactionSucceded()
	{
		return transactionSucceded;
	}

	public void setTransactionSucceded(boolean succeded)
	{
		this.transactionSucceded = succeded;
	}

	public ControlMySMSPaymentMethod getPaymentMethod()
	{
		return paymentMethod;
	}

	public void setPaymentMethod(ControlMySMSPaymentMethod paymentMethod)
	{
		this.paymentMethod = paymentMethod;
	}

	/**
	 * Returns true only for Boolean.TRUE and false for both null and Boolean.FALSE. Because the
	 * getter returns a primitive boolean, it cannot give back the null that the setter accepts.
	 */
	public boolean isPaymentMethodNotValid()
	{
		// an unset flag counts as valid
		return paymentMethodNotValid != null && paymentMethodNotValid;
	}

	public void setPaymentMethodNotValid(Boolean paymentMethodNotValid)
	{
		this.paymentMethodNotValid = paymentMethodNotValid;
	}
}
