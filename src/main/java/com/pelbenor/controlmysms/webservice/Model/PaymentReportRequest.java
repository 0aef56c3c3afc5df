/*
 * Holds the inputs for a payment report as mutable fields: a cell number, a challenge request and
 * response pair, and twelve year and month integers numbered 1 to 12. It has the same fields as
 * MessageReportRequest, but the two classes share no type, so a value of one cannot be passed
 * where the other is expected. The getters return exactly what the constructor or setters stored.
 * Years and months get no range check, and strings get no null check.
 */
package com.pelbenor.controlmysms.webservice.Model;

public class PaymentReportRequest
{
	/**
	 * All three Strings default to null when the no-arg constructor is used.
	 */
	private String cellNumber;
	private String challengeResponse;
	private String challengeRequest;
	/**
	 * Each yearN is paired with monthN only by its suffix, and nothing keeps a pair consistent.
	 * Setting year4 without month4 leaves month4 at its previous value, which is 0 on a fresh
	 * instance.
	 */
	private int year1;
	private int month1;
	private int year2;
	private int month2;
	private int year3;
	private int month3;
	private int year4;
	private int month4;
	private int year5;
	private int month5;
	private int year6;
	private int month6;
	private int year7;
	private int month7;
	private int year8;
	private int month8;
	private int year9;
	private int month9;
	private int year10;
	private int month10;
	private int year11;
	private int month11;
	private int year12;
	private int month12;

	/**
	 * Leaves every field at its Java default, so an instance built this way and never set reports
	 * year1 = 0 and month1 = 0.
	 */
	public PaymentReportRequest()
	{
	}

	/**
	 * Arguments bind by position in field order. For example, passing 2015, 1, 2014, 12 after the
	 * three Strings stores year1 = 2015, month1 = 1, year2 = 2014 and month2 = 12. With
	 * twenty-four int parameters in a row, one misplaced argument shifts every later pair without
	 * a compile error.
	 */
	public PaymentReportRequest(String cellNumber, String challengeResponse, String challengeRequest, int year1, int month1, int year2, int month2, int year3, int month3, int year4, int month4, int year5, int month5, int year6, int month6, int year7, int month7, int year8, int month8, int year9, int month9, int year10,
			int month10, int year11, int month11, int year12, int month12)
	{
		// Only Object's constructor runs here, so these assignments are all the initialisation
		// there is.
		super();
		this.cellNumber = cellNumber;
		this.challengeResponse = challengeResponse;
		this.challengeRequest = challengeRequest;
		this.year1 = year1;
		this.month1 = month1;
		this.year2 = year2;
		this.month2 = month2;
		this.year3 = year3;
		this.month3 = month3;
		this.year4 = year4;
		this.month4 = month4;
		this.year5 = year5;
		this.month5 = month5;
		this.year6 = year6;
		this.month6 = month6;
		this.year7 = year7;
		this.month7 = month7;
		this.year8 = year8;
		this.month8 = month8;
		this.year9 = year9;
		this.month9 = month9;
		this.year10 = year10;
		this.month10 = month10;
		this.year11 = year11;
		this.month11 = month11;
		this.year12 = year12;
		this.month12 = month12;
	}

	public String getCellNumber()
	{
		return cellNumber;
	}

	public void setCellNumber(String cellNumber)
	{
		this.cellNumber = cellNumber;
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

	public int getYear1()
	{
		return year1;
	}

	public void setYear1(int year1)
	{
		this.year1 = year1;
	}

	public int getMonth1()
	{
		return month1;
	}

	public void setMonth1(int month1)
	{
		this.month1 = month1;
	}

	public int getYear2()
	{
		return year2;
	}

	public void setYear2(int year2)
	{
		this.year2 = year2;
	}

	public int getMonth2()
	{
		return month2;
	}

	public void setMonth2(int month2)
	{
		this.month2 = month2;
	}

	public int getYear3()
	{
		return year3;
	}

	public void setYear3(int year3)
	{
		this.year3 = year3;
	}

	public int getMonth3()
	{
		return month3;
	}

	public void setMonth3(int month3)
	{
		this.month3 = month3;
	}

	public int getYear4()
	{
		return year4;
	}

	public void setYear4(int year4)
	{
		this.year4 = year4;
	}

	public int getMonth4()
	{
		return month4;
	}

	public void setMonth4(int month4)
	{
		this.month4 = month4;
	}

	public int getYear5()
	{
		return year5;
	}

	public void setYear5(int year5)
	{
		this.year5 = year5;
	}

	public int getMonth5()
	{
		return month5;
	}

	public void setMonth5(int month5)
	{
		this.month5 = month5;
	}

	public int getYear6()
	{
		return year6;
	}

	public void setYear6(int year6)
	{
		this.year6 = year6;
	}

	public int getMonth6()
	{
		return month6;
	}

	public void setMonth6(int month6)
	{
		this.month6 = month6;
	}

	public int getYear7()
	{
		return year7;
	}

	public void setYear7(int year7)
	{
		this.year7 = year7;
	}

	public int getMonth7()
	{
		return month7;
	}

	public void setMonth7(int month7)
	{
		this.month7 = month7;
	}

	public int getYear8()
	{
		return year8;
	}

	public void setYear8(int year8)
	{
		this.year8 = year8;
	}

	public int getMonth8()
	{
		return month8;
	}

	public void setMonth8(int month8)
	{
		this.month8 = month8;
	}

	public int getYear9()
	{
		return year9;
	}

	public void setYear9(int year9)
	{
		this.year9 = year9;
	}

	public int getMonth9()
	{
		return month9;
	}

	public void setMonth9(int month9)
	{
		this.month9 = month9;
	}

	public int getYear10()
	{
		return year10;
	}

	public void setYear10(int year10)
	{
		this.year10 = year10;
	}

	public int getMonth10()
	{
		return month10;
	}

	public void setMonth10(int month10)
	{
		this.month10 = month10;
	}

	public int getYear11()
	{
		return year11;
	}

	public void setYear11(int year11)
	{
		this.year11 = year11;
	}

	public int getMonth11()
	{
		return month11;
	}

	public void setMonth11(int month11)
	{
		this.month11 = month11;
	}

	public int getYear12()
	{
		return year12;
	}

	public void setYear12(int year12)
	{
		this.year12 = year12;
	}

	public int getMonth12()
	{
		return month12;
	}

	/**
	 * Like every setter here, it accepts any int, including negative or out-of-range month values.
	 */
	public void setMonth12(int month12)
	{
		this.month12 = month12;
	}
}
