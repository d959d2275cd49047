/*
 * Holds one tCircuit record as plain fields with getters and setters, and writes it as one row.
 * Callers fill the fields, prepare a statement from insertCircuitSql, then call insertCircuit. The
 * placeholder order in the SQL and the bind order in insertCircuit must match column for column,
 * because nothing checks names. Text fields default to the empty string and numbers to 0, so a
 * field that is never set is written as that value, not as SQL NULL.
 */
package com.talrivex.adapter.database.config.common;

import java.sql.PreparedStatement;

public class Circuit {
	public String getServiceType() {
		return serviceType;
	}

	public String getServiceNumber() {
		return serviceNumber;
	}

	public String getOpenTime() {
		return openTime;
	}

	public String getStateName() {
		return stateName;
	}

	public String getStationA() {
		return stationA;
	}

	public String getDtB() {
		return dtB;
	}

	public String getEquipAddrA() {
		return equipAddrA;
	}

	public String getEquipAddrB() {
		return equipAddrB;
	}

	public String getCircuitName() {
		return circuitName;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public long getCircuitId() {
		return circuitId;
	}

	public int getStatus() {
		return status;
	}

	public String getServiceLevel() {
		return serviceLevel;
	}

	public String getCircuitType() {
		return circuitType;
	}

	public int getSpecId() {
		return specId;
	}

	public int getCircuitLevel() {
		return circuitLevel;
	}

	public String getCloseTime() {
		return closeTime;
	}

	public String getSubNetWork() {
		return subNetWork;
	}

	public int getRateId() {
		return rateId;
	}

	public String getCircuitRoute() {
		return circuitRoute;
	}

	public String getDtA() {
		return dtA;
	}

	public long getMonthAlmDealTime() {
		return MonthAlmDealTime;
	}

	public String getRMS_Cir_Id() {
		return RMS_Cir_Id;
	}

	public String getcRouteForm() {
		return cRouteForm;
	}

	public int getnUserServiceLevel() {
		return nUserServiceLevel;
	}

	public int getnQualityLevel() {
		return nQualityLevel;
	}

	public int getnCircuitOrientation() {
		return nCircuitOrientation;
	}

	public int getnCircuitTransMedia() {
		return nCircuitTransMedia;
	}

	public int getnProtectMode() {
		return nProtectMode;
	}

	public long getnSource() {
		return nSource;
	}

	public void setStationB(String stationB) {
		this.stationB = stationB;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public void setServiceNumber(String serviceNumber) {
		this.serviceNumber = serviceNumber;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public void setStationA(String stationA) {
		this.stationA = stationA;
	}

	public void setDtB(String dtB) {
		this.dtB = dtB;
	}

	public void setEquipAddrA(String equipAddrA) {
		this.equipAddrA = equipAddrA;
	}

	public void setEquipAddrB(String equipAddrB) {
		this.equipAddrB = equipAddrB;
	}

	public void setCircuitName(String circuitName) {
		this.circuitName = circuitName;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setCircuitId(long circuitId) {
		this.circuitId = circuitId;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setServiceLevel(String serviceLevel) {
		this.serviceLevel = serviceLevel;
	}

	public void setCircuitType(String circuitType) {
		this.circuitType = circuitType;
	}

	public void setSpecId(int specId) {
		this.specId = specId;
	}

	public void setCircuitLevel(int circuitLevel) {
		this.circuitLevel = circuitLevel;
	}

	public void setCloseTime(String closeTime) {
		this.closeTime = closeTime;
	}

	public void setSubNetWork(String subNetWork) {
		this.subNetWork = subNetWork;
	}

	public void setRateId(int rateId) {
		this.rateId = rateId;
	}

	public void setCircuitRoute(String circuitRoute) {
		this.circuitRoute = circuitRoute;
	}

	public void setDtA(String dtA) {
		this.dtA = dtA;
	}

	public void setMonthAlmDealTime(long MonthAlmDealTime) {
		this.MonthAlmDealTime = MonthAlmDealTime;
	} 

	public void setRMS_Cir_Id(String RMS_Cir_Id) {
		this.RMS_Cir_Id = RMS_Cir_Id;
	}

	public void setcRouteForm(String cRouteForm) {
		this.cRouteForm = cRouteForm;
	}

	public void setnUserServiceLevel(int nUserServiceLevel) {
		this.nUserServiceLevel = nUserServiceLevel;
	}

	public void setnQualityLevel(int nQualityLevel) {
		this.nQualityLevel = nQualityLevel;

	}

	public void setnCircuitOrientation(int nCircuitOrientation) {
		this.nCircuitOrientation = nCircuitOrientation;
	}

	public void setnCircuitTransMedia(int nCircuitTransMedia) {
		this.nCircuitTransMedia = nCircuitTransMedia;
	}

	public void setnProtectMode(int nProtectMode) {
		this.nProtectMode = nProtectMode;
	}

	public void setnSource(long nSource) {
		this.nSource = nSource;
	}

	public String getStationB() {
		return stationB;
	}

	/**
	 * Binds all 31 fields by position and executes once. Any exception, from a bind or from the
	 * insert, is printed and not rethrown, so the caller continues as if the row was written.
	 */
	public void insertCircuit(PreparedStatement pstmt){	
		try{
			// Each index is the column's position in insertCircuitSql: 1 is Circuit_Id, 6 is
			// nRateId, 23 is MonthAlmDealTime, 31 is nSource.
			pstmt.setLong(1, circuitId);
			pstmt.setString(2, stateName);
			pstmt.setString(3, circuitName);
			pstmt.setString(4, serviceNumber);
			pstmt.setString(5, orderNo);
			pstmt.setInt(6, rateId);
			pstmt.setInt(7, status);
			pstmt.setString(8, circuitRoute);
			pstmt.setInt(9, circuitLevel);
			pstmt.setString(10, serviceType);
			pstmt.setString(11, subNetWork);
			pstmt.setString(12, circuitType);
			pstmt.setString(13, stationA);
			pstmt.setString(14, dtA);
			pstmt.setString(15, equipAddrA);
			// The B side is bound as Equip_Addr_B, DT_B, Station_B, which follows the SQL column
			// list, not the field declaration order stationB, dtB, equipAddrB.
			pstmt.setString(16, equipAddrB);
			pstmt.setString(17, dtB);
			pstmt.setString(18, stationB);
			pstmt.setString(19, openTime);
			pstmt.setString(20, closeTime);
			pstmt.setInt(21, specId);
			pstmt.setString(22, serviceLevel);
			// MonthAlmDealTime, like circuitId and nSource, is a long and needs setLong; setInt
			// would not accept it.
			pstmt.setLong(23, MonthAlmDealTime);
			pstmt.setString(24, RMS_Cir_Id);
			pstmt.setString(25, cRouteForm);
			pstmt.setInt(26, nUserServiceLevel);
			pstmt.setInt(27, nQualityLevel);
			pstmt.setInt(28, nCircuitOrientation);
			pstmt.setInt(29, nCircuitTransMedia);
			pstmt.setInt(30, nProtectMode);
			pstmt.setLong(31, nSource);
			pstmt.execute();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Defaults below are what insertCircuit writes for any field left unset.
	 */
	private long circuitId = 0;
	private String stateName = "";
	private String circuitName = "";
	private String serviceNumber = "";
	private String orderNo = "";
	private int rateId = 0;
	private int status = 0;
	private String circuitRoute = "";
	private int circuitLevel = 0;
	private String serviceType = "";
	private String subNetWork = "";
	private String circuitType = "";
	private String stationA = "";
	private String dtA = "";
	private String equipAddrA = "";
	private String stationB = "";
	private String dtB = "";
	private String equipAddrB = "";
	/**
	 * Both times are kept as text and bound with setString, so their format is whatever the caller
	 * supplies and the database accepts.
	 */
	private String openTime = "";
	private String closeTime = "";
	private int specId = 0;
	private String serviceLevel = "";    
	private long MonthAlmDealTime = 0;
	private String RMS_Cir_Id = "";
	private String cRouteForm = "";
	private int nUserServiceLevel = 0;
	private int nQualityLevel = 0;
	private int nCircuitOrientation = 0;
	private int nCircuitTransMedia = 0;
	private int nProtectMode = 0;
	private long nSource = 0;
	
	/**
	 * Shared by all instances, so one prepared statement can serve many insertCircuit calls,
	 * because each call rebinds every one of the 31 parameters.
	 */
	public static String insertCircuitSql = "insert into tCircuit(" +
	"Circuit_Id,State_Name,Circuit_Name,Service_Number,Order_No,nRateId,Status,Circuit_Route,Circuit_Level," +
	"Service_Type,Subnetwork,Circuit_Type,Station_A,DT_A,Equip_Addr_A,Equip_Addr_B,DT_B,Station_B,OpenTime,CloseTime," +
	"Spec_Id,Service_Level, MonthAlmDealTime, RMS_Cir_Id," +
	"cRouteForm,nUserServiceLevel,nQualityLevel,nCircuitOrientation,nCircuitTransMedia,nProtectMode,nSource)" + 
	" values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
}
