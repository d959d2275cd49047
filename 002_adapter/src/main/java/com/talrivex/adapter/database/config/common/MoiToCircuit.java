/*
 * Holds one link between a managed object and a circuit: object id, circuit id, object name,
 * series number, object type and time slot. The link is written by binding a statement the caller
 * prepared from insertMtcSql.
 */
package com.talrivex.adapter.database.config.common;

import java.sql.PreparedStatement;

public class MoiToCircuit 
{
	public MoiToCircuit()
	{
	
	}
	
	public long getCircuitId(){
		return circuitId;
	}
	
	public void setNmoiid(String nmoiid){
		this.nmoiid = nmoiid;
	}
	public void setCircuitId(long circuitId){
		this.circuitId = circuitId;
	}
	public void setMoiName(String cMoiName){
		this.cMoiName = cMoiName;
	}
	public String getMoiName()
	{
		return cMoiName;
	}
	public String getNmoiid(){
		return nmoiid;
	}
	public int getSeries(){
		return nSeries;
	}
	public void setSeries(int nSeries){
		this.nSeries = nSeries;
	}
	public int getMoiType(){
		return nMoiType;
	}
	public void setMoiType(int nMoiType){
		this.nMoiType = nMoiType;
	}
	public String getTimeSlot(){
		return cTimeSlot;
	}
	public void setTimeSlot(String cTimeSlot){
		this.cTimeSlot = cTimeSlot;
	}
	/**
	 * Errors are printed to standard error, and no row is written.
	 */
	public void insertMoiToCiruit(PreparedStatement pstmt){
		try
		{
			// The six bindings follow insertMtcSql's column order; the caller prepares the
			// statement, closes it and reuses it across objects.
			pstmt.setString(1,nmoiid);
			pstmt.setLong(2,circuitId);
			pstmt.setString(3,cMoiName);
			pstmt.setInt(4,nSeries);
			pstmt.setInt(5,nMoiType);
			pstmt.setString(6,cTimeSlot);
			pstmt.execute();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private String nmoiid = "";
	private long circuitId = 0;
	private String cMoiName = "";
	/**
	 * nSeries starts at 1, while the other numeric fields start at 0 and the text fields start
	 * empty.
	 */
	private int nSeries = 1;
	private int nMoiType = 0;
	private String cTimeSlot = "";
	public static String insertMtcSql = "insert into tMoi2Circuit(nMoiId,Circuit_Id,cMoiName,nSeries,nMoiType,cTimeslot) values(?,?,?,?,?,?)";
}
