/*
 * One card type read by CollectData.initCardTypeList from a line of the card type file: its name,
 * which slots are matched on, and the number, type and rate id of the ports collectPort creates
 * for each such slot.
 */
package com.talrivex.adapter.database.config.siements.enms;

public class CardType {
	
	public void setCardTypeName(String cardTypeName)	{
		this.cardTypeName = cardTypeName;
	}
	public String getCardTypeName()	{
		return this.cardTypeName;
	}
	public void setContainPortNum(int containPortNum)	{
		this.containPortNum = containPortNum;
	}
	public int getContainPortNum()	{
		return this.containPortNum;
	}
	public void setContainPortType(String containPortType)	{
		this.containPortType = containPortType;
	}
	public String getContainPortType()	{
		return this.containPortType;
	}
	public void setContainPortRateId(int containPortRateId)	{
		this.containPortRateId = containPortRateId;
	}
	public int getContainPortRateId()	{
		return this.containPortRateId;
	}
	private String cardTypeName = "";
	private int containPortNum = 0;
	private String containPortType = "";
	/**
	 * Rate id as given by getRateId; 0 means the rate label was not recognised.
	 */
	private int containPortRateId = 0;
	
	public CardType(){
		
	}
}
