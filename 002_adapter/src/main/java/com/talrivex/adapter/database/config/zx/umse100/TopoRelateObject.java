package com.talrivex.adapter.database.config.zx.umse100;

/**
 * One topology row; every string field starts as "" and nodeId as 0, so toString never prints null
 * for a field that was never set.
 */
public class TopoRelateObject
{

	public String getNodeName()
	{
		return nodeName;
	}

	public String getMoiName()
	{
		return moiName;
	}

	public int getNodeId()
	{
		return nodeId;
	}

	public String getDispName()
	{
		return dispName;
	}

	/**
	 * @param aServerIp
	 *            the serverIp to set
	 */
	public void setServerIp(String aServerIp)
	{
		serverIp = aServerIp;
	}

	/**
	 * @param aNodeName
	 *            the nodeName to set
	 */
	public void setNodeName(String aNodeName)
	{
		nodeName = aNodeName;
	}

	/**
	 * @param aMoiName
	 *            the moiName to set
	 */
	public void setMoiName(String aMoiName)
	{
		moiName = aMoiName;
	}

	/**
	 * @param aNodeId
	 *            the nodeId to set
	 */
	public void setNodeId(int aNodeId)
	{
		nodeId = aNodeId;
	}

	/**
	 * @param aDispName
	 *            the dispName to set
	 */
	public void setDispName(String aDispName)
	{
		dispName = aDispName;
	}

	@Override
	public String toString()
	{
		return "[ServerIp:" + serverIp + ";NodeId:" + nodeId + ";NodeName:"
				+ nodeName + ";MoiName:" + moiName + ";DispName:" + dispName
				+ "]";
	}

	/**
	 * @return the serverIp
	 */
	public String getServerIp()
	{
		return serverIp;
	}

	private String serverIp = "";

	private String nodeName = "";

	private int nodeId = 0;

	private String moiName = "";

	private String dispName = "";
}
