package com.talrivex.adapter.database.config.zx.e300;

/**
 * One port of a board type, as read from the board-extension file.
 */
public class ObjectInstant
{
	/**
	 * Both fields start as empty strings, so the getters return "" until a setter is called.
	 */
	private String portName = "";
	private String portType = "";

	public String getPortName()
	{
		return portName;
	}

	public void setPortName(String portName)
	{
		this.portName = portName;
	}

	public String getPortType()
	{
		return portType;
	}

	public void setPortType(String portType)
	{
		this.portType = portType;
	}
}
