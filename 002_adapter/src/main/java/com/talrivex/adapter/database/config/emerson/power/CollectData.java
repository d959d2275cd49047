/*
 * Copies stations from the source CfgStation table and their equipment from CfgEquipment into the
 * destination object-instance table, and links each station to grouping 1603 through tMoi2Goi. The
 * constructor's insert statement and parameter element are shared by every collect method. The
 * expected order is deleteLastCollectData, then CollectStation, whose returned list is passed to
 * CollectEquipment.
 */
package com.talrivex.adapter.database.config.emerson.power;

import com.talrivex.adapter.database.config.common.Equipment;
import com.talrivex.adapter.database.config.common.MoiToGoi;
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
	 * Leaves pstmt and parameter null, so the collect methods would run with null fields.
	 */
	public CollectData() {
	}
	public CollectData(PreparedStatement pstmt,Element parameter) {
		this.pstmt = pstmt;
		this.parameter = parameter;
	}

	/**
	 * 在采集新数据之前，先将原来的数据删除
	 * @param dcon Connection
	 * @throws SQLException 
	 */
	public void deleteLastCollectData(Connection dcon) throws SQLException {
		
		// The ids are read in full first because the same Statement runs the deletes, and
		// executing it again closes its open ResultSet.
		List tmpList = new LinkedList();
		Statement stmt = dcon.createStatement();
		 
		String selectSql = " select nMoiId from tMoi2Goi where nGoiId = 1603";
		System.out.println(selectSql);
		ResultSet rs = stmt.executeQuery(selectSql);
		while(rs.next()){
			tmpList.add(rs.getString("nMoiId"));
		}
		
		for(int i=0;i<tmpList.size();i++){
			String neMoiId = (String)tmpList.get(i);
		// Removes every tObjectInstant row whose nNeId equals an id linked to grouping 1603.
		String tMoiDeleteSql = "delete from tObjectInstant where nNeId='"+neMoiId+"'";
		System.out.println(tMoiDeleteSql);
		stmt.executeUpdate(tMoiDeleteSql);	
		}			
		
		// The links go last because the select above reads them to find what to delete.
		String tMoi2GoiDeleteSql = "delete from tMoi2Goi where nGoiId = 1603";
		System.out.println(tMoi2GoiDeleteSql);
		stmt.executeUpdate(tMoi2GoiDeleteSql);
		
	}
	/**
	 * 采集Station的方法
	 * @param scon Connection
	 * @param dcon Connection
	 */
	public List CollectStation(Connection scon,Connection dcon) {
		List stationList = new LinkedList();
		try {
			 
			Statement stmt = scon.createStatement();
		 
				// The link insert is prepared on the destination connection, while the station
				// select runs on the source one.
				PreparedStatement mtgpstmt = dcon.prepareStatement(MoiToGoi.insertSql2); 
				
 
					String  selectSql = "select StationName,StationID from CfgStation";
					ResultSet rs = stmt.executeQuery(selectSql);
					while(rs.next()){
						Station station = new Station(parameter);
						String stationname = rs.getString(1).trim();
						// getBytes("ISO-8859-1") maps each char from 0 to 255 back to one byte,
						// and those bytes are decoded again as GB2312 to give the display name.
						stationname = new String(stationname.getBytes("ISO-8859-1"),"GB2312");
						station.setMoiDispName(stationname);
						station.setStationId(rs.getInt(2));
					 
					 
						// A station named X gets the moi name systemName/mocName=X.
						station.setMoiName(station.getSystemName()+"/"+station.getMocName()+"="+stationname);
						station.setNeMd5Id(station.getMoiId());
						station.insertTObjectInstant(pstmt);
						stationList.add(station);
						
						MoiToGoi mtg = new MoiToGoi();
						// This is the same grouping id that deleteLastCollectData clears, so a
						// rerun replaces these links.
						mtg.setGoiId(1603);
						mtg.setMoiId(station.getMoiId());
						mtg.insertTGroupingInstant(mtgpstmt);
		 
					}
			 
 
		} catch (Exception e) {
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
			// One Statement serves every station. Each result set is read to the end before the
			// next query replaces it.
			Statement stmt = scon.createStatement(); 
			for(int i=0;i<stationList.size();i++){
				Station station = (Station)stationList.get(i);
				 
				String selectSql = "select EquipmentName from  CfgEquipment  where StationID="+station.getStationId();
				ResultSet rs = stmt.executeQuery(selectSql);
				while(rs.next()){
					Equipment equipment = new Equipment(parameter);
					String equipmentname =rs.getString(1).trim();
					equipmentname = new String(equipmentname.getBytes("ISO-8859-1"),"GB2312");
					equipment.setMoiDispName(equipmentname);
					// The equipment's moi name nests under the station's, as
					// stationMoiName/mocName=equipmentName.
					equipment.setFatherMoiId(station.getMoiId());
				 
					equipment.setMoiName(station.getMoiName()+"/"+equipment.getMocName()+"="+equipmentname);
					// Equipment takes the station's moi id as its ne id, not an id of its own.
					equipment.setNeMd5Id(station.getMoiId());
					equipment.insertTObjectInstant(pstmt);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
 	
 	
	/**
	 * Passed to every Station and Equipment built here.
	 */
	private Element parameter = null;
	/**
	 * The insert statement that both the station and the equipment rows go through.
	 */
	private PreparedStatement pstmt;	//PreparedStatement对象
 	
}
