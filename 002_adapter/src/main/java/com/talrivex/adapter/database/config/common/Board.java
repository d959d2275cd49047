/*
 * Extends ManagerObjectInstant, with mocId and mocName read from the board child of the config
 * element. It adds three int attributes that start at 0 and appear in toString.
 */
package com.talrivex.adapter.database.config.common;

import org.jdom.Element;

/**
 * 板卡对象
 */
public class Board extends ManagerObjectInstant {
	public Board() {
	}
	
	public Board(Element xmlProfile){
		super(xmlProfile);
		// A missing board child makes getChild return null and this line throw. A non-numeric or
		// absent mocid throws NumberFormatException, so construction fails.
		this.mocId = Integer.valueOf(xmlProfile.getChild("board").getAttributeValue("mocid"));
		this.mocName = xmlProfile.getChildTextTrim("board");
	}
	
	public void setAttrNeTypeId(int attrNeTypeId) {
		this.attrNeTypeId = attrNeTypeId;
	}

	public int getAttrNeTypeId() {
		return attrNeTypeId;
	}
	
	public void setAttrNeId(int attrNeId) {
		this.attrNeId = attrNeId;
	}

	public int getAttrNeId() {
		return attrNeId;
	}

	public void setBoardTypeId(int boardTypeId) {
		this.boardTypeId = boardTypeId;
	}

	public int getBoardTypeId() {
		return boardTypeId;
	}
	
	/**
	 * Yields, for example, Board[boardTypeId:0;attrNeId:0;attrNeTypeId:0 followed by the parent's
	 * toString text, then a closing bracket and a newline.
	 */
	@Override
	public String toString(){
		StringBuffer buff = new StringBuffer();
		buff.append("Board[");
		buff.append("boardTypeId:");
		buff.append(boardTypeId);
		buff.append(";attrNeId:");
		buff.append(attrNeId);
		buff.append(";attrNeTypeId:");
		buff.append(attrNeTypeId);
		buff.append(super.toString());
		buff.append("]\n");
		return buff.toString();
	}

	private int boardTypeId = 0;
	private int attrNeTypeId = 0;
	private int attrNeId = 0;
}
