/*
 * Holds one tCircuitRoute row: a circuit id, a series number, an NE id and name, and two related
 * objects, rel and link, each with a class id, object id and name. Callers prepare insertRouteSql
 * and pass it to insertCircuitRoute. Unset fields are written as 0 or as an empty string.
 */
package com.talrivex.adapter.database.config.common;

import java.sql.PreparedStatement;

public class CircuitRoute {

	public int getSeries() {
		return series;
	}

	public String getNeName() {
		return neName;
	}

	public int getLinkMocId() {
		return linkMocId;
	}

	public String getNeId() {
		return neId;
	}

	public int getRelMocId() {
		return relMocId;
	}

	public String getRelMoiId() {
		return relMoiId;
	}

	public String getLinkMoiName() {
		return linkMoiName;
	}

	public long getCirucitId() {
		return cirucitId;
	}

	public String getRelMoiName() {
		return relMoiName;
	}

	public void setLinkMoiId(String linkMoiId) {
		this.linkMoiId = linkMoiId;
	}

	public void setSeries(int series) {
		this.series = series;
	}

	public void setNeName(String neName) {
		this.neName = neName;
	}

	public void setLinkMocId(int linkMocId) {
		this.linkMocId = linkMocId;
	}

	public void setNeId(String neId) {
		this.neId = neId;
	}

	public void setRelMocId(int relMocId) {
		this.relMocId = relMocId;
	}

	public void setRelMoiId(String relMoiId) {
		this.relMoiId = relMoiId;
	}

	public void setLinkMoiName(String linkMoiName) {
		this.linkMoiName = linkMoiName;
	}

	public void setCirucitId(long cirucitId) {
		this.cirucitId = cirucitId;
	}

	public void setRelMoiName(String relMoiName) {
		this.relMoiName = relMoiName;
	}

	public String getLinkMoiId() {
		return linkMoiId;
	}

	/**
	 * Binds ten values in the column order of insertRouteSql, not field order: the link ids sit at
	 * 6 and 7 after the rel ids, and the three names come last at 8 to 10.
	 */
	public void insertCircuitRoute(PreparedStatement pstmt) {
		try {
			pstmt.setLong(1, cirucitId);
			pstmt.setInt(2, series);
			// neId is a String, bound with setString to nNeId.
			pstmt.setString(3, neId);
			pstmt.setInt(4, relMocId);
			pstmt.setString(5, relMoiId);
			pstmt.setInt(6, linkMocId);
			pstmt.setString(7, linkMoiId);
			pstmt.setString(8, neName);
			pstmt.setString(9, relMoiName);
			pstmt.setString(10, linkMoiName);
			// A failed route insert is printed, and the caller goes on with the next row.
			pstmt.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private long cirucitId = 0;
	private int series = 0;
	private String neId = "";
	private String neName = "";
	private int relMocId = 0;
	private String relMoiId = "";
	private String relMoiName = "";
	private int linkMocId = 0;
	private String linkMoiId = "";
	private String linkMoiName = "";
	
	/**
	 * Ten columns and ten placeholders, shared by all instances. One prepared statement can be
	 * reused, because each insertCircuitRoute call rebinds every parameter.
	 */
	public static String insertRouteSql = " insert into tCircuitRoute(Circuit_Id,nSeries,nNeId,RelMocId,RelMoiId," +
	"LinkMocId,LinkMoiId,cNeName,RelMoiName,LinkMoiName) values(?,?,?,?,?,?,?,?,?,?)";
}
