package com.pelbenor.controlmysms.webservice.Model;

/**
 * Carries a challenge request, twelve year/month pairs and twelve int results, the
 * message count of each month. Unlike the request types, it has no challenge response field.
 */
public class MessageReportResponse
{
	private String challengeRequest;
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
	private int result1;
	private int result2;
	private int result3;
	private int result4;
	private int result5;
	private int result6;
	private int result7;
	private int result8;
	private int result9;
	private int result10;
	private int result11;
	private int result12;

	public MessageReportResponse()
	{
	}

	public String getChallengeRequest()
	{
		return challengeRequest;
	}

	public int getYear1()
	{
		return year1;
	}

	public int getMonth1()
	{
		return month1;
	}

	public int getYear2()
	{
		return year2;
	}

	public int getMonth2()
	{
		return month2;
	}

	public int getYear3()
	{
		return year3;
	}

	public int getMonth3()
	{
		return month3;
	}

	public int getYear4()
	{
		return year4;
	}

	public int getMonth4()
	{
		return month4;
	}

	public int getYear5()
	{
		return year5;
	}

	public int getMonth5()
	{
		return month5;
	}

	public int getYear6()
	{
		return year6;
	}

	public int getMonth6()
	{
		return month6;
	}

	public int getYear7()
	{
		return year7;
	}

	public int getMonth7()
	{
		return month7;
	}

	public int getYear8()
	{
		return year8;
	}

	public int getMonth8()
	{
		return month8;
	}

	public int getYear9()
	{
		return year9;
	}

	public int getMonth9()
	{
		return month9;
	}

	public int getYear10()
	{
		return year10;
	}

	public int getMonth10()
	{
		return month10;
	}

	public int getYear11()
	{
		return year11;
	}

	public int getMonth11()
	{
		return month11;
	}

	public int getYear12()
	{
		return year12;
	}

	public int getMonth12()
	{
		return month12;
	}

	public int getResult1()
	{
		return result1;
	}

	public int getResult2()
	{
		return result2;
	}

	public int getResult3()
	{
		return result3;
	}

	public int getResult4()
	{
		return result4;
	}

	public int getResult5()
	{
		return result5;
	}

	public int getResult6()
	{
		return result6;
	}

	public int getResult7()
	{
		return result7;
	}

	public int getResult8()
	{
		return result8;
	}

	public int getResult9()
	{
		return result9;
	}

	public int getResult10()
	{
		return result10;
	}

	public int getResult11()
	{
		return result11;
	}

	public int getResult12()
	{
		return result12;
	}
}
