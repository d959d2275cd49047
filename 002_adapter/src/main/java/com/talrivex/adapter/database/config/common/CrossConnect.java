/*
 * Holds one cross-connection record and writes it as one row of tSdhXc. The record has a network
 * element id and an A end and a Z end, each given by port id, port name, time slice and CTP name,
 * plus a type, a protection type and a protection id. Callers fill the fields through setters and
 * then call dataIntoDatabase with any Statement whose connection reaches that table.
 */
package com.talrivex.adapter.database.config.common;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

public class CrossConnect {
		private String id = "";
		private int typeId = 0;
		private String neId = null;
		private String aPortId = null;
		private String zPortId = null;
		private String aPortName = null;
		private String zPortName = null;
		private String aTimeSliceId = null;
		private String zTimeSliceId = null;
		private String aCtpName = null;
		private String zCtpName = null;
		/**
		 * typeId and protectType are bound with setInt, so an unset one is written as 0.
		 */
		private int protectType = 0;
		private String protectID = "";
		public void setId(String id) {
			this.id = id;
		}
		public String getId() {
			return id;
		}
		public void setTypeId(int typeId) {
			this.typeId = typeId;
		}
		public int getTypeId() {
			return typeId;
		}
		public void setNeId(String neId) {
			this.neId = neId;
		}
		public String getNeId() {
			return neId;
		}
		public void setAPortId(String aPortId) {
			this.aPortId = aPortId;
		}
		public String getAPortId() {
			return aPortId;
		}
		public void setZPortId(String zPortId) {
			this.zPortId = zPortId;
		}
		public String getZPortId() {
			return zPortId;
		}
		public void setAPortName(String aPortName) {
			this.aPortName = aPortName;
		}
		public String getAPortName() {
			return aPortName;
		}
		public void setZPortName(String zPortName) {
			this.zPortName = zPortName;
		}
		public String getZPortName() {
			return zPortName;
		}
		
		public void setATimeSliceId(String aTimeSliceId) {
			this.aTimeSliceId = aTimeSliceId;
		}
		public String getATimeSliceId() {
			return aTimeSliceId;
		}
		public void setZTimeSliceId(String zTimeSliceId) {
			this.zTimeSliceId = zTimeSliceId;
		}
		public String getZTimeSliceId() {
			return zTimeSliceId;
		}
		
		public void setACtpName(String aCtpName) {
			this.aCtpName = aCtpName;
		}
		public String getACtpName() {
			return aCtpName;
		}
		public void setZCtpName(String zCtpName) {
			this.zCtpName = zCtpName;
		}
		public String getZCtpName() {
			return zCtpName;
		}	
		
		public void  setProtectID(String protectID) {
		    this.protectID = protectID;
		}
		public void  setProtectType(int protectType) {
		    this.protectType = protectType;
		}	
		public String  getProtectID( ) {
		    return protectID;
		}
		public int  getProtectType() {
		    return protectType;
		}
		/**
		 * Inserts one row per call, so calling it twice with the same object tries to insert the
		 * row twice. An SQLException from preparing, binding or executing is printed and not
		 * rethrown, so the caller gets no signal that the insert failed.
		 */
		public void dataIntoDatabase(Statement stmt) {
			String insertStr = "insert into tSdhXc(nXcId,nXcTypeId,nTranNeId,nATranPortId,nATimeSliceId,nZTranPortId,nZTimeSliceId,cATranPortName,cZTranPortName,cACtpName,cZCtpName,nXcProtectType,nXcProtectId)"
					+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?)";
			try {
				// This prints the placeholder text to standard output, not the bound values.
				System.out.println(insertStr);
				// values are bound as parameters; null text fields are stored as "null" like before
				PreparedStatement pstmt = stmt.getConnection().prepareStatement(insertStr);
				// The finally closes the prepared statement even when a setter or executeUpdate
				// throws; that exception then reaches the outer catch.
				try {
					pstmt.setString(1, String.valueOf(id));
					pstmt.setInt(2, typeId);
					pstmt.setString(3, String.valueOf(neId));
					// Positions 4 to 7 follow the column list (A port, A time slice, Z port, Z
					// time slice), not the order the fields are declared in.
					pstmt.setString(4, String.valueOf(aPortId));
					pstmt.setString(5, String.valueOf(aTimeSliceId));
					pstmt.setString(6, String.valueOf(zPortId));
					pstmt.setString(7, String.valueOf(zTimeSliceId));
					pstmt.setString(8, String.valueOf(aPortName));
					pstmt.setString(9, String.valueOf(zPortName));
					pstmt.setString(10, String.valueOf(aCtpName));
					pstmt.setString(11, String.valueOf(zCtpName));
					pstmt.setInt(12, protectType);
					pstmt.setString(13, String.valueOf(protectID));
					pstmt.executeUpdate();
				} finally {
					pstmt.close();
				}
			} catch (SQLException sqle) {
				sqle.printStackTrace();
			}
		}
}
