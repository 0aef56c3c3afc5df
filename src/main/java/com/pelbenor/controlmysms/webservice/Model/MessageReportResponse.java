package com.pelbenor.controlmysms.webservice.Model;

/**
 * Carries a cell number, a challenge request, twelve year/month pairs and twelve int results, the
 * message count of each month. Unlike the request types, it has no challenge response field.
 */
public class MessageReportResponse
{
	private String cellNumber;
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

	public int getResult1()
	{
		return result1;
	}

	public void setResult1(int result1)
	{
		this.result1 = result1;
	}

	public int getResult2()
	{
		return result2;
	}

	public void setResult2(int result2)
	{
		this.result2 = result2;
	}

	public int getResult3()
	{
		return result3;
	}

	public void setResult3(int result3)
	{
		this.result3 = result3;
	}

	public int getResult4()
	{
		return result4;
	}

	public void setResult4(int result4)
	{
		this.result4 = result4;
	}

	public int getResult5()
	{
		return result5;
	}

	public void setResult5(int result5)
	{
		this.result5 = result5;
	}

	public int getResult6()
	{
		return result6;
	}

	public void setResult6(int result6)
	{
		this.result6 = result6;
	}

	public int getResult7()
	{
		return result7;
	}

	public void setResult7(int result7)
	{
		this.result7 = result7;
	}

	public int getResult8()
	{
		return result8;
	}

	public void setResult8(int result8)
	{
		this.result8 = result8;
	}

	public int getResult9()
	{
		return result9;
	}

	public void setResult9(int result9)
	{
		this.result9 = result9;
	}

	public int getResult10()
	{
		return result10;
	}

	public void setResult10(int result10)
	{
		this.result10 = result10;
	}

	public int getResult11()
	{
		return result11;
	}

	public void setResult11(int result11)
	{
		this.result11 = result11;
	}

	public int getResult12()
	{
		return result12;
	}

	public void setResult12(int result12)
	{
		this.result12 = result12;
	}
}
