/*
 * Maps each payment method to a fixed integer code and can resolve a code back to its constant.
 */
package com.pelbenor.controlmysms.model;

public enum ControlMySMSPaymentMethod {

	PAYPAL(1),
	TRANSFER_TO_TOPUPS(2);

	private int value=-1;

	ControlMySMSPaymentMethod(int value){

		this.value=value;

	}

	public int getValue() {
		return value;
	}

	/**
	 * Scans every constant in turn: 2 returns TRANSFER_TO_TOPUPS, and an unknown code such as 3
	 * returns null, so callers must handle null.
	 */
	public static ControlMySMSPaymentMethod getEnumByValue(int value) {
		for(ControlMySMSPaymentMethod enumType:values()){
			if(enumType.getValue()==value)
				return enumType;
		}
		return null;
	}






}
