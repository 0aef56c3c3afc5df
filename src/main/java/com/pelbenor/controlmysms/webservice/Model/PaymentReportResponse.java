/*
 * Holds the output of a payment report as mutable fields: a cell number, a challenge request
 * string, twelve year and month integers, and twelve float results numbered 1 to 12. Compared with
 * PaymentReportRequest, it has no challengeResponse field and adds the results. Neither class
 * offers a conversion, so filling one from the other means reading and setting each shared field
 * in turn. Values go in through the 38-argument constructor or the setters and come out unchanged
 * through the getters. No method computes, totals or validates anything.
 */
package com.pelbenor.controlmysms.webservice.Model;

public class PaymentReportResponse
{
	/**
	 * cellNumber and challengeRequest are the only reference fields, and both start as null on the
	 * no-arg path.
	 */
	private String cellNumber;
	private String challengeRequest;
	/**
	 * Periods are individual fields, year1/month1 through year12/month12, and no ordering between
	 * them is enforced.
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
	 * Each resultN is linked to yearN and monthN only by its suffix. A float holds about seven
	 * significant decimal digits, so 16777217 stored here reads back as 16777216, and a value such
	 * as 0.1 is held only approximately.
	 */
	private float result1;
	private float result2;
	private float result3;
	private float result4;
	private float result5;
	private float result6;
	private float result7;
	private float result8;
	private float result9;
	private float result10;
	private float result11;
	private float result12;

	/**
	 * Leaves every result at 0.0f, so an unset result cannot be told apart from a real zero.
	 */
	public PaymentReportResponse()
	{
	}

	/**
	 * Arguments follow field order: the cell number, the challenge request, the twelve year/month
	 * pairs with year before month, then result1 to result12. Passing an int where a float result
	 * goes compiles through widening, so misplaced arguments are not caught.
	 */
	public PaymentReportResponse(String cellNumber, String challengeRequest, int year1, int month1, int year2, int month2, int year3, int month3, int year4, int month4, int year5, int month5, int year6, int month6, int year7, int month7, int year8, int month8, int year9, int month9, int year10, int month10,
			int year11, int month11, int year12, int month12, float result1, float result2, float result3, float result4, float result5, float result6, float result7, float result8, float result9, float result10, float result11, float result12)
	{
		// super() only runs Object's constructor, so the assignments below are all the setup there
		// is.
		super();
		this.cellNumber = cellNumber;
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
		this.result1 = result1;
		this.result2 = result2;
		this.result3 = result3;
		this.result4 = result4;
		this.result5 = result5;
		this.result6 = result6;
		this.result7 = result7;
		this.result8 = result8;
		this.result9 = result9;
		this.result10 = result10;
		this.result11 = result11;
		this.result12 = result12;
	}

	public String getCellNumber()
	{
		return cellNumber;
	}

	public void setCellNumber(String cellNumber)
	{
		this.cellNumber = cellNumber;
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

	public void setMonth12(int month12)
	{
		this.month12 = month12;
	}

	/**
	 * The result accessors pass floats straight through, so NaN or infinity set here reads back as
	 * given.
	 */
	public float getResult1()
	{
		return result1;
	}

	public void setResult1(float result1)
	{
		this.result1 = result1;
	}

	public float getResult2()
	{
		return result2;
	}

	public void setResult2(float result2)
	{
		this.result2 = result2;
	}

	public float getResult3()
	{
		return result3;
	}

	public void setResult3(float result3)
	{
		this.result3 = result3;
	}

	public float getResult4()
	{
		return result4;
	}

	public void setResult4(float result4)
	{
		this.result4 = result4;
	}

	public float getResult5()
	{
		return result5;
	}

	public void setResult5(float result5)
	{
		this.result5 = result5;
	}

	public float getResult6()
	{
		return result6;
	}

	public void setResult6(float result6)
	{
		this.result6 = result6;
	}

	public float getResult7()
	{
		return result7;
	}

	public void setResult7(float result7)
	{
		this.result7 = result7;
	}

	public float getResult8()
	{
		return result8;
	}

	public void setResult8(float result8)
	{
		this.result8 = result8;
	}

	public float getResult9()
	{
		return result9;
	}

	public void setResult9(float result9)
	{
		this.result9 = result9;
	}

	public float getResult10()
	{
		return result10;
	}

	public void setResult10(float result10)
	{
		this.result10 = result10;
	}

	public float getResult11()
	{
		return result11;
	}

	public void setResult11(float result11)
	{
		this.result11 = result11;
	}

	public float getResult12()
	{
		return result12;
	}

	/**
	 * Like the other setters, it overwrites the field without any check, so the last write wins.
	 */
	public void setResult12(float result12)
	{
		this.result12 = result12;
	}
}
