/*
 * Copies a station hierarchy from the source configuration tables into the destination. Groups go
 * to tGroupingInstant, stations and equipment go to tObjectInstant, and station-to-group links go
 * to tMoi2Goi. Group ids are handed out in sequence after NeGroup's start id, and
 * deleteLastCollectData clears the range that startgrpid and grpnum define. The calls must run in
 * order: delete, CollectNeGrp (which also fills stationGrpList with top-level groups),
 * CollectStation with the list that CollectNeGrp returns, then CollectEquipment with the stations.
 * Every name is re-encoded to bytes with origcharacterset and decoded as GB2312.
 */
package com.talrivex.adapter.database.config.emerson.powerwg;

import com.talrivex.adapter.database.config.common.Equipment;
import com.talrivex.adapter.database.config.common.MoiToGoi;
import com.talrivex.adapter.database.config.common.NeGroup;
import com.talrivex.adapter.database.config.common.Station;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedList;
import java.util.List;

import org.jdom.Element;

public class CollectData {
	/**
	 * 构造方法
	 */
	public CollectData() {
		// The parameter constructor calls this(), so stationGrpList is never null when collecting
		// starts.
		stationGrpList = new LinkedList(); 
	}
	
	/** 带参数的构造方法
	 * @param pstmt PreparedStatement 数据库连接对象
	 * @param parameter 参数节点
	 */
	public CollectData(PreparedStatement pstmt,Element parameter) {
		this();
		this.pstmt = pstmt;
		this.parameter = parameter;
		// Must name a charset, because it is passed to String.getBytes for every source name.
		origcharacterset = parameter.getChildTextTrim("origcharacterset");
	}

	/**
	 * 在采集新数据之前，先将原来的数据删除
	 * @param dcon Connection
	 * @throws SQLException 
	 */
	public void deleteLastCollectData(Connection dcon) throws SQLException {
		// Long.parseLong throws NumberFormatException if the child is absent or not numeric,
		// before anything is deleted.
		long grpStartId = Long.parseLong(parameter.getChildTextTrim("startgrpid"));
		long grpNum = Long.parseLong(parameter.getChildTextTrim("grpnum"));
		// The range is inclusive at both ends, so startgrpid 100 and grpnum 5 clear ids 100
		// through 105.
		long grpEndId = grpStartId + grpNum;
		
		// The ids are gathered first because stmt is reused for the deletes, and executing it
		// would close the open ResultSet.
		List tmpList = new LinkedList();
		Statement stmt = dcon.createStatement();
		 
		String selectSql = " select nMoiId from tMoi2Goi where nGoiId >="+grpStartId+" and nGoiId <= "+grpEndId;
		System.out.println(selectSql);
		ResultSet rs = stmt.executeQuery(selectSql);
		while(rs.next()){
			tmpList.add(rs.getString("nMoiId"));
		}
		
		for(int i=0;i<tmpList.size();i++){
			String neMoiId = (String)tmpList.get(i);
		String tMoiDeleteSql = "delete from tObjectInstant where nNeId='"+neMoiId+"'";
		System.out.println(tMoiDeleteSql);
		stmt.executeUpdate(tMoiDeleteSql);	
		}			
		
		String tMoi2GoiDeleteSql = "delete from tMoi2Goi where nGoiId >="+grpStartId+" and nGoiId <= "+grpEndId;
		System.out.println(tMoi2GoiDeleteSql);
		stmt.executeUpdate(tMoi2GoiDeleteSql);
		
		// Group rows go last, after the tMoi2Goi links that point at them.
		String tGoiDeleteSql = "delete from tGroupingInstant where nGoiId >="+grpStartId+" and nGoiId <= "+grpEndId;
		System.out.println(tGoiDeleteSql);
		stmt.executeUpdate(tGoiDeleteSql);
 
		
	}
	/**
	 * 采集Station组的信息
	 * @param scon Connection 源数据库连接
	 * @param dcon Connection 目标数据库连接
	 */
	public List CollectNeGrp(Connection scon,Connection dcon) {
		List neGrpList = new LinkedList();
		try {
			 
			Statement stmt = scon.createStatement();
		 
				// Every group row, top-level or sub-group, is inserted through this one statement
				// on the destination connection.
				PreparedStatement gpstmt = dcon.prepareStatement(NeGroup.insertSql);
				
				// This instance only supplies the start id. The loop builds a fresh NeGroup for
				// each row.
				NeGroup negrp = new NeGroup(parameter);
					
					// Top-level groups are the CfgStation rows with no father, no group and
					// StationClass 2.
					String  selectSql = "select StationID,StationName from CfgStation  where StationFather=0 and GroupID=0 and StationClass=2";
					ResultSet rs = stmt.executeQuery(selectSql);
					// The counter is incremented before each use, so a start id of 100 gives the
					// top-level groups 101, 102 and so on, and the sub-groups carry on from there.
					int grpstartid  = negrp.getStartGrpId();
					while(rs.next()){ 
						negrp = new NeGroup(parameter);
						// Each top-level group hangs under whatever NeGroup.getFatherGrpId returns
						// for the configured parameters.
						negrp.setFGoiId(negrp.getFatherGrpId());
						 
						// Keeps the source StationID so that sub-groups and stations can be
						// matched to this group later.
						negrp.setNeGrpId(rs.getInt("StationID"));
						grpstartid++;
						negrp.setGoiId(grpstartid);
						 
						String neGroupName = new String(rs.getString("StationName").trim().getBytes(origcharacterset),"GB2312");

						negrp.setGoiName(neGroupName);
						negrp.insertTGroupingInstant(gpstmt);
						// Top-level groups are kept in the field, not returned. CollectStation
						// uses them for stations attached directly to a top-level group.
						stationGrpList.add(negrp);
	 
					}
					 
					// The second pass reads CfgStationGroup rows whose StationFather is a
					// top-level group's source id, and gives each one the parent's assigned goi id
					// as its father. It goes only one level deep.
					for(int i=0;i<stationGrpList.size();i++){
						NeGroup fatherNeGroup = (NeGroup)stationGrpList.get(i);
	 
					    selectSql = "select StationID,StationName from CfgStationGroup where StationFather="+fatherNeGroup.getNeGrpId();
					    System.out.println(selectSql);
					    rs = stmt.executeQuery(selectSql);
					    
					    while(rs.next()){
					    	negrp = new NeGroup(parameter); 
					    	negrp.setFGoiId(fatherNeGroup.getGoiId());
							grpstartid++;
							negrp.setGoiId(grpstartid);
					    	negrp.setNeGrpId(rs.getInt("StationID"));
							String neGroupName = new String(rs.getString("StationName").trim().getBytes(origcharacterset),"GB2312");

							negrp.setGoiName(neGroupName);
							negrp.insertTGroupingInstant(gpstmt);
					    	
					    	// Only sub-groups are returned, so CollectStation's first pass looks
					    	// for stations under sub-groups only.
					    	neGrpList.add(negrp);
					    }
					}
					 
			 
			 
		} catch (Exception e) {
			// A failure stops both passes. Groups already inserted stay, and the partial list is
			// returned.
			e.printStackTrace();
		}
		return neGrpList;
	}
	/**
	 * 采集Station的信息
	 * @param scon Connection 源数据库连接
	 * @param dcon Connection 目标数据库连接
	 */
	public List CollectStation(List neGrpList,Connection scon,Connection dcon) {
		List stationList = new LinkedList();
		try {
			 
			Statement stmt = scon.createStatement();
			// A second Statement is needed because the father-name lookup runs while stmt's result
			// set is still being read.
			Statement stmt2 = scon.createStatement();
 
				PreparedStatement mpstmt = dcon.prepareStatement(MoiToGoi.insertSql2); 
				
					for(int  i=0;i<neGrpList.size();i++){
						NeGroup negrp = (NeGroup)neGrpList.get(i);
						// Finds the stations whose GroupID equals this sub-group's source id.
						String  selectSql = "select StationName,StationID,StationFather from CfgStation  where GroupID="+negrp.getNeGrpId();
						System.out.println(selectSql);
						ResultSet rs = stmt.executeQuery(selectSql);
						while(rs.next()){
							Station station = new Station(parameter);
							String stationname = rs.getString("StationName").trim();
							stationname = new String(stationname.getBytes(origcharacterset),"GB2312");
							station.setMoiDispName(stationname);
							
							int stationId = rs.getInt("StationID");
							// If no row matches, the father name stays empty. If several match,
							// the last one wins.
							String querySql = "select StationName from CfgStation where StationID="+rs.getInt("StationFather");
							String StationFatherName = "";
							ResultSet rs2 = stmt2.executeQuery(querySql);
							while(rs2.next()){
								StationFatherName = rs2.getString("StationName");
								StationFatherName = new String(StationFatherName.getBytes(origcharacterset),"GB2312");
							}
							
						 
							station.setStationId(stationId);
						 
							// A father F and a station S give systemName/mocName=F-S.
							station.setMoiName(station.getSystemName()+"/"+station.getMocName()+"="+StationFatherName+"-"+stationname);
							station.setNeMd5Id(station.getMoiId());
							station.insertTObjectInstant(pstmt);
							stationList.add(station);
							MoiToGoi mtg = new MoiToGoi();
							// The link points at the sub-group's assigned goi id, not at its
							// source id.
							mtg.setGoiId(negrp.getGoiId());
							mtg.setMoiId(station.getMoiId());							 
							mtg.insertTGroupingInstant(mpstmt);
			 
						}
					}
					
					// The second pass takes stations with no group but with a father, and attaches
					// each one to the top-level group whose source id equals StationFather.
					String  selectSql = "select StationName,StationID,StationFather from CfgStation  where GroupID=0 and StationFather!=0";
					ResultSet rs = stmt.executeQuery(selectSql);
					System.out.println(selectSql);
					while(rs.next()){
						Station station = new Station(parameter);
						String stationname = rs.getString("StationName").trim();
						stationname = new String(stationname.getBytes(origcharacterset),"GB2312");
						station.setMoiDispName(stationname);
						
						String querySql = "select StationName from CfgStation where StationID="+rs.getInt("StationFather");
						String StationFatherName = "";
						ResultSet rs2 = stmt2.executeQuery(querySql);
						while(rs2.next()){
							StationFatherName = rs2.getString("StationName");
							StationFatherName = new String(StationFatherName.getBytes(origcharacterset),"GB2312");
						}
						
						int stationId = rs.getInt("StationID");	
						station.setStationId(stationId);
						station.setMoiName(station.getSystemName()+"/"+station.getMocName()+"="+StationFatherName+"-"+stationname);
						// It stays -1 when no top-level group matches, and such a station is
						// skipped.
						int negrpid = -1;
						int staionfather = rs.getInt("StationFather");
						// A linear search over the top-level groups; the first match wins.
						for(int i=0;i<stationGrpList.size();i++){
							NeGroup negrp = (NeGroup)stationGrpList.get(i);
							if(negrp.getNeGrpId()==staionfather){
								negrpid = negrp.getGoiId();
								break;
							}
						}
						if(negrpid == -1){
							continue;
						}
						// Only reached once a group has been found, so a skipped station writes no
						// object row and no link.
						station.setNeMd5Id(station.getMoiId());
						station.insertTObjectInstant(pstmt);
						stationList.add(station);
						
						MoiToGoi mtg = new MoiToGoi();
						mtg.setGoiId(negrpid);
						mtg.setMoiId(station.getMoiId());							 
						mtg.insertTGroupingInstant(mpstmt);
		 
					}	 
 
		} catch (Exception e) {
			// A failure ends both passes. Inserted rows stay, and the stations gathered so far are
			// returned.
			e.printStackTrace();
		}
		return stationList;
	}
	/**
	 * 采集Equipment的方法
	 * @param scon Connection 源数据库连接
	 * @param stationList List 存放站点的list
	 */
	public void CollectEquipment(Connection scon,List stationList){
		try {
			// One Statement serves every station. Each result set is read fully before the next
			// query.
			Statement stmt = scon.createStatement();
			for(int i=0;i<stationList.size();i++){
				Station station = (Station)stationList.get(i);
				System.out.println(station.getMoiName());
				String selectSql = "select EquipmentName from  CfgEquipment  where StationID="+station.getStationId();
				ResultSet rs = stmt.executeQuery(selectSql);
				while(rs.next()){
					Equipment equipment = new Equipment(parameter);
					String equipmentname = rs.getString("EquipmentName").trim();
					equipmentname = new String(equipmentname.getBytes(origcharacterset),"GB2312");
					equipment.setMoiDispName(equipmentname);
					equipment.setFatherMoiId(station.getMoiId());
					// The equipment's moi name nests under its station's, as
					// stationMoiName/mocName=equipmentName.
					equipment.setMoiName(station.getMoiName()+"/"+equipment.getMocName()+"="+equipmentname);
					// Equipment takes the station's moi id as its ne id.
					equipment.setNeMd5Id(station.getMoiId());
					equipment.insertTObjectInstant(pstmt);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
 	
 	/**
 	 * Passed to every NeGroup, Station and Equipment built here.
 	 */
 	private Element parameter = null;
	/**
	 * The insert statement shared by the station and equipment object rows.
	 */
	private PreparedStatement pstmt;	//PreparedStatement对象
	/**
	 * Top-level groups filled by CollectNeGrp and searched by CollectStation's second pass.
	 */
	private List stationGrpList = null;
	/**
	 * Set by the parameter constructor from the origcharacterset child.
	 */
	private String origcharacterset = ""; 
 	
}
