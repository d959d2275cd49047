/*
 * Copies circuit and port data from a source database into destination tables. initHandle builds a
 * source and a destination DatabaseConnect from the sourcedb and destdb children of the
 * configuration element, so it must run before any other method because both fields start as null.
 * Each collect method clears its target rows, reads a query row by row, looks up tCircuit rows by
 * State_Name equal to the source circuit code, and inserts rebuilt rows. startHandle runs only
 * collectMoi2Circuit; the other collect methods are not reached from it. main reads an XML file
 * and calls initHandle, startHandle and stopHandle in that order.
 */
package com.talrivex.adapter.database.util.hunan;

import com.talrivex.adapter.database.alarm.DatabaseConnect;
import com.talrivex.adapter.database.config.common.GroupingInstant;
import com.talrivex.utility.Md5;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class Resource
{
	/**
	 * 初始化函数,在调用本适配器方法start之前调用.
	 *
	 * @param parameter
	 *            适配器的初始化参数,包含目标库(destdb)与源库(sourcedb)的配置.
	 */
	public void initHandle(Element parameter)
	{
		// If either constructor throws, the exception is only printed; a field left null makes
		// later calls fail with a NullPointerException, which startHandle in turn prints.
		try
		{
			System.out.print(parameter);
			this.parameter=parameter;
			dbConnect = new DatabaseConnect(parameter.getChild("destdb"));
			srcDbConnect = new DatabaseConnect(parameter.getChild("sourcedb"));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 适配器入口启动函数.
	 *
	 */
	public void startHandle()
	{
		try
		{
			this.collectMoi2Circuit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	//封装tMoi2Circuit信息
	public void collectMoi2Circuit()throws SQLException
	{
		// The joins give one row per port on a circuit: the circuit code, port number, network
		// element name, card slot, management system name and port name in the element manager.
		String querySql="select b.code,c.no,d.name,e.slot,d.nmsname,c.nameinems from ia_port_circuit a ,ia_circuit b,ia_port c,ia_ne d," +
		               "ia_circuitpack e where a.portid = c.portid and b.circuitid = a.circuitid   and c.neid = d.neid and e.circuitpackid = c.circuitpackid ";
		new Md5();
		// Reading uses its own source statement, and writes use separate destination statements,
		// because re-executing a JDBC Statement closes its open ResultSet and would end the outer
		// loop.
		Statement stmt=srcDbConnect.createStatement();
		Statement dstmt=dbConnect.createStatement();
		Statement mstmt=dbConnect.createStatement();
		ResultSet rs=stmt.executeQuery(querySql);
		String deleteSql="delete from tMoi2Circuit";
		// The whole table is emptied first so that a rerun rebuilds it rather than adding
		// duplicates.
		dstmt.executeUpdate(deleteSql);
		PreparedStatement circuitStmt=dstmt.getConnection().prepareStatement("select Circuit_Id from tCircuit where State_Name=?");
		PreparedStatement insertStmt=mstmt.getConnection().prepareStatement("insert into tMoi2Circuit values(?,?,?)");
		String ne,code,nmsname,slot,portinems;
		long circuit_id;
		String moi,moiId;
		while(rs.next())
		{
			ne=rs.getString("name");
			code=rs.getString("code");
			nmsname=rs.getString("nmsname");
			slot=rs.getString("slot");
			rs.getString("no");
			portinems=rs.getString("nameinems");
			// A circuit code with no tCircuit match still produces rows, stored with circuit id 0;
			// if several rows match, only the first is used.
			circuit_id=0L;
			circuitStmt.setString(1,code);
			ResultSet drs=circuitStmt.executeQuery();
			if(drs.next())
			{
				circuit_id=drs.getLong(1);
			}
			//若是ECI连接
			if(nmsname.trim().equals("ECI传输网管"))
			{
				// Shelf is always 1; for element NE1, slot 3 and port P2 the path is
				// /TransSystem=ECI SDH/Ne=NE1/Shelf=1/Slot=3/Port=P2, and its MD5 becomes the key.
				moi="/TransSystem=ECI SDH/Ne="+ne.trim()+"/Shelf=1/Slot="+slot.trim()+"/Port="+portinems.trim();
				moiId=Md5.getMD5(moi);
				insertStmt.setString(1,moiId);
				insertStmt.setLong(2,circuit_id);
				insertStmt.setString(3,moi);
				insertStmt.executeUpdate();
			}
			//若是华为连接
			if(nmsname.trim().equals("T2000传输网管"))
			{
				moi="/TransSystem=HUAWEI SDH/SdhNe="+ne.trim()+"/SdhShelf=1/SdhSlot="+slot.trim()+"/SdhPort="+portinems.trim();
				moiId=Md5.getMD5(moi);
				insertStmt.setString(1,moiId);
				insertStmt.setLong(2,circuit_id);
				insertStmt.setString(3,moi);
				insertStmt.executeUpdate();
			}
		}
	}
	
	//每条电路创建A、Z两端的安装地址
	public void collectInstallAddress()throws SQLException
	{
		// Runs independently of collectMoi2Circuit and reads only the circuit code and its two end
		// addresses.
		String selectSql="select code,aendaddress,zendaddress from ia_circuit ";
		Statement stmt=srcDbConnect.createStatement();
		Statement dstmt=dbConnect.createStatement();
		Statement mstmt=dbConnect.createStatement();
		ResultSet rs=stmt.executeQuery(selectSql);
		// Each circuit takes two consecutive address ids, A then Z: the first gets 100 and 101,
		// the second 102 and 103.
		int count=100;
		int a,z;
		String aendaddress,zendaddress,code;
		// Only ids from 100 up are removed, so lower addresses survive and renumbering restarts at
		// 100 without clashing.
		String deleteSql="delete from tInstallAddress where nAddressId>=100";
		dstmt.executeUpdate(deleteSql);
		PreparedStatement updateStmt=dstmt.getConnection().prepareStatement("update tCircuit set nAddressIdA=?,nAddressIdZ=? where State_Name=?");
		PreparedStatement userStmt=mstmt.getConnection().prepareStatement("select b.User_Id from tCircuit a,tUser2Cir b "+
		                " where a.Circuit_Id=b.Circuit_Id and  a.State_Name=?");
		PreparedStatement insertStmt=mstmt.getConnection().prepareStatement(" insert into tInstallAddress values(?,?,?,null,null)");
		while(rs.next()){
			code=rs.getString("code");
			a=count++;
			z=count++;
			aendaddress=rs.getString("aendaddress");
			zendaddress=rs.getString("zendaddress");
			updateStmt.setInt(1,a);
			updateStmt.setInt(2,z);
			updateStmt.setString(3,code);
			updateStmt.executeUpdate();
			userStmt.setString(1,code);
			ResultSet drs=userStmt.executeQuery();
			// With no linked user the id stays 0; with several, the last one returned wins.
			int user_id=0;
			while(drs.next()){
				user_id=drs.getInt(1);
			}
			System.out.println(" insert into tInstallAddress values("+a+","+user_id+",'"+aendaddress+"',null,null)");
			// Two address rows are written per circuit, A and Z, both owned by the same user.
			insertStmt.setInt(1,a);
			insertStmt.setInt(2,user_id);
			insertStmt.setString(3,aendaddress);
			insertStmt.executeUpdate();
			insertStmt.setInt(1,z);
			insertStmt.setInt(2,user_id);
			insertStmt.setString(3,zendaddress);
			insertStmt.executeUpdate();
		}		
	}
	
	//一条电路, 有多个串
	public void collectCircuitRoute()throws SQLException
	{
		// Same join as collectMoi2Circuit, so each port of a circuit adds one route entry.
		String selectSql="select b.code,c.no,d.name,e.slot,d.nmsname,c.nameinems from ia_port_circuit a ,ia_circuit b,ia_port c,ia_ne d," +
        "ia_circuitpack e where a.portid = c.portid and b.circuitid = a.circuitid   and c.neid = d.neid and e.circuitpackid = c.circuitpackid ";
		Statement stmt=srcDbConnect.createStatement();
		Statement dstmt=dbConnect.createStatement();
		Statement mstmt=dbConnect.createStatement();
		String ne,code,nmsname,slot,portinems;
		long circuit_id;int maxSeries;
		ResultSet rs=stmt.executeQuery(selectSql);
		String neMoi,neMoiId,portMoi;
		new Md5();
		String deleteSql="delete from tCircuitRoute";
		dstmt.executeUpdate(deleteSql);
		PreparedStatement circuitStmt=dstmt.getConnection().prepareStatement("select Circuit_Id from tCircuit where State_Name=?");
		PreparedStatement insertStmt=mstmt.getConnection().prepareStatement("insert into tCircuitRoute(Circuit_Id,nSeries,nNeId,cNeName,RelMocId,RelMoiId,RelMoiName)" +
				" values(?,?,?,?,602,?,?)");
		while(rs.next()){
			ne=rs.getString("name");
			code=rs.getString("code");
			nmsname=rs.getString("nmsname");
			slot=rs.getString("slot");
			rs.getString("no");
			portinems=rs.getString("nameinems");
			circuit_id=0L;
			// max(nSeries) always returns one row; with no earlier entries it is NULL, getInt
			// gives 0, and the series becomes 1, so successive ports of one circuit get 1, 2, 3.
			maxSeries=1;
			circuitStmt.setString(1,code);
			ResultSet drs=circuitStmt.executeQuery();
			while(drs.next()){
				circuit_id=drs.getLong(1);
			}
			String querySql="select max(nSeries) from tCircuitRoute where Circuit_Id="+circuit_id;
			drs=dstmt.executeQuery(querySql);
			while(drs.next()){
				maxSeries=drs.getInt(1)+1;
			}	
			// Both the element id and the related object id are the MD5 of the element path, and
			// the related object class is fixed at 602 in the insert.
			if(nmsname.trim().equals("ECI传输网管"))
			{
				neMoi="/TransSystem=ECI SDH/Ne="+ne.trim();
				neMoiId=Md5.getMD5(neMoi);
				portMoi="/TransSystem=ECI SDH/Ne="+ne.trim()+"/Shelf=1/Slot="+slot.trim()+"/Port="+portinems.trim();
				Md5.getMD5(portMoi);
				insertStmt.setLong(1,circuit_id);
				insertStmt.setInt(2,maxSeries);
				insertStmt.setString(3,neMoiId);
				insertStmt.setString(4,neMoi);
				insertStmt.setString(5,neMoiId);
				insertStmt.setString(6,neMoi);
				insertStmt.executeUpdate();
			}
			if(nmsname.trim().equals("T2000传输网管"))
			{
				neMoi="/TransSystem=HUAWEI SDH/SdhNe="+ne.trim();
				neMoiId=Md5.getMD5(neMoi);
				portMoi="/TransSystem=HUAWEI SDH/SdhNe="+ne.trim()+"/SdhShelf=1/SdhSlot="+slot.trim()+"/SdhPort="+portinems.trim();
				Md5.getMD5(portMoi);
				insertStmt.setLong(1,circuit_id);
				insertStmt.setInt(2,maxSeries);
				insertStmt.setString(3,neMoiId);
				insertStmt.setString(4,neMoi);
				insertStmt.setString(5,neMoiId);
				insertStmt.setString(6,neMoi);
				insertStmt.executeUpdate();
			}
		}
	}
	
	//封装分组分项
	public void collectGroupInstant()throws SQLException
	{
		Statement stmt=dbConnect.createStatement();
		Statement dstmt=dbConnect.createStatement();
		Statement qstmt=dbConnect.createStatement();
		String selectSql="select User_Id,User_Name from tUser";
		GroupingInstant goi=new GroupingInstant();
		GroupingInstant cgoi=new GroupingInstant();
		// Only generated nodes above 300000 are deleted, and numbering restarts at 300001.
		String deleteSql="delete from tGroupingInstant where nGoiId>300000";
		stmt.executeUpdate(deleteSql);
		int goiId=300000;
		ResultSet rs=stmt.executeQuery(selectSql);
		while(rs.next())
		{
			// Each user gets consecutive ids: the user node, then its transmission child, then one
			// per circuit; the first user takes 300001, 300002 and, with two circuits, 300003 and
			// 300004, and the next user starts at 300005.
			goiId=goiId+1;
			goi.setGoiId(goiId);
			goi.setGoiName(rs.getString("User_Name"));
			// The parent is reset to 3 each pass because the previous pass changed it to a user
			// node id.
			goi.setFGoiId(3);
			goi.setMocId(106);
			goi.setOriginalId(rs.getInt("User_Id"));
			System.out.println(goi.getInsertSql());
			// A failed insert is printed and skipped, and the id counter still advances, so ids
			// stay unique.
			try
			{
				dstmt.executeUpdate(goi.getInsertSql());
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			// The next node written from goi becomes a child of the user node just inserted.
			goi.setFGoiId(goiId);
			//所有用户加一个"传输"分项
			goiId=goiId+1;
			goi.setGoiId(goiId);
			goi.setGoiName("传输");
			goi.setMocId(108);
			goi.setOriginalId(3);
			System.out.println(goi.getInsertSql());
			try
			{
				dstmt.executeUpdate(goi.getInsertSql());
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			String querySql="select a.Circuit_Id,a.Circuit_Name from tCircuit a,tUser2Cir b where a.Circuit_Id=b.Circuit_Id and b.User_Id="+rs.getInt("User_Id");
			// A separate statement keeps the outer user result set open while circuits are
			// queried.
			ResultSet qrs=qstmt.executeQuery(querySql);
			while(qrs.next())
			{
				goiId=goiId+1;
				cgoi.setGoiId(goiId);
				cgoi.setGoiName(qrs.getString("Circuit_Name"));
				// After goi was reused for the transmission node, its id is that node, so circuits
				// hang under it.
				cgoi.setFGoiId(goi.getGoiId());
				cgoi.setMocId(107);
				cgoi.setOriginalId(qrs.getInt("Circuit_Id"));
				System.out.println(cgoi.getInsertSql());
				try
				{
					dstmt.executeUpdate(cgoi.getInsertSql());
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	public static void main(String[] args)
	{
		// The configuration is read from xmlfile/config/dbconfig.xml under the working directory
		// and decoded as gb2312.
		Properties props = System.getProperties();
		String filePath = props.getProperty("user.dir");
		filePath += "/xmlfile/config";
		String configFileName="dbconfig.xml";
		File file = new File(filePath, configFileName);
		Reader reader = null;
		try
		{
			reader = new InputStreamReader(new FileInputStream(file),"gb2312");

			SAXBuilder builder = new SAXBuilder();
			Document doc = builder.build(reader);
			Element rootelement = doc.getRootElement();
			
			Resource adapter = new Resource();
			adapter.initHandle(rootelement);
			adapter.startHandle();
			adapter.stopHandle();
			reader.close();
		}
		catch(IOException e)
		{
			System.err.println("AdatpterTest read file error:" + e);
		}
		catch (JDOMException e)
		{
			System.err.println("AdatpterTest JDOM error:" + e);
		}
	}

	/**
	 * 适配器关闭接口处理函数.
	 *
	 */
	public void stopHandle()
	{
		// Only the destination connection is closed here.
		dbConnect.close();
	}
	/**
	 * Destination connection, used for all writes and for lookups in destination tables.
	 */
	private DatabaseConnect dbConnect = null;
	/**
	 * Source connection, used only for the ia_ tables.
	 */
	private DatabaseConnect srcDbConnect = null;
	private Element parameter;
}
