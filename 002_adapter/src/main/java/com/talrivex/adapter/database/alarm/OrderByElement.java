/*
 * Pairs a qualified field name with an order keyword for an ORDER BY expression; Table accepts
 * only an empty keyword or "desc".
 */
package com.talrivex.adapter.database.alarm;

public class OrderByElement {
	public OrderByElement() {
	}

	public OrderByElement(String orderByElementName, String orderByType) {
		this.orderByElementName = orderByElementName;
		this.orderByType = orderByType;
	}

	public void setOrderByFieldName(String orderByElementName){
		this.orderByElementName = orderByElementName;
	}
	
	public String getOrderByFieldName(){
		return orderByElementName;
	}

	public void setOrderByType(String orderByType){
		this.orderByType = orderByType;
	}
	
	public String getOrderByType(){
		return orderByType;
	}
	
	/**
	 * For example "alarm.time desc"; an empty type gives the name followed by a trailing space.
	 */
	public String getExpression(){
		return orderByElementName+" "+orderByType;
	}
	
	private String orderByElementName = null;
	private String orderByType = "";
}
