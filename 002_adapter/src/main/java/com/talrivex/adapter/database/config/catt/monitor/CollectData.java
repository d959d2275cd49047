/*
 * Replaces the monitoring data kept under group 3201. It first deletes the old members, links and
 * group rows, then writes the group, the monitored hosts, the processes under them, and the
 * topology links. All input comes from the parameter element. Object rows go through
 * insertTObjectInstant on the shared pstmt, and other tables through statements prepared per call.
 * DBAdapter.startHandle runs these steps in that order on one connection.
 */
package com.talrivex.adapter.database.config.catt.monitor;

import com.talrivex.adapter.database.config.common.MoiToGoi;
import com.talrivex.adapter.database.config.common.NeGroup;
import com.talrivex.adapter.database.config.common.Node;
import com.talrivex.adapter.database.config.common.TopoLink;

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
	 * Leaves parameter and pstmt null, so the delete and collect steps, which read parameter's
	 * children or write through pstmt, need the two-argument constructor.
	 */
	public CollectData() {
	}

	public CollectData(PreparedStatement pstmt,Element parameter) {
		this.pstmt=pstmt;
		this.parameter = parameter;
	}

	/**
	 * Member ids are read from tMoi2Goi first because that table's group 3201 rows are deleted
	 * near the end; in the other order the member objects would stay behind. An empty group gives
	 * an empty list, and only the link and group deletes run.
	 */
	public void deleteLastCollectData(Connection dcon) throws SQLException{
		List tmpList = new LinkedList();
		// Parsed before any delete, so a missing link element or a non-numeric mocid throws before
		// the database changes.
		int linkMocId = Integer.parseInt(parameter.getChild("link").getAttributeValue("mocid"));
		Statement stmt = dcon.createStatement();
		String selectSql = " select nMoiId from tMoi2Goi where nGoiId =3201";
		System.out.println(selectSql);
		ResultSet rs = stmt.executeQuery(selectSql);
		while(rs.next()){
			tmpList.add(rs.getString("nMoiId"));
		}
		PreparedStatement deletePstmt = dcon.prepareStatement("delete from tObjectInstant where nNeId=?");
		for(int i=0;i<tmpList.size();i++){
			String neMoiId = (String) tmpList.get(i);
			// This string is only printed; the delete itself uses the bound parameter of
			// deletePstmt.
			String tMoiDeleteSql = "delete from tObjectInstant where nNeId='"+neMoiId+"'";
			System.out.println(tMoiDeleteSql);
			deletePstmt.setString(1, neMoiId);
			deletePstmt.executeUpdate();
		}
		String tMoiLinkDeleteSql = "delete from tMoiLink where nLinkMocId="+linkMocId;
		System.out.println(tMoiLinkDeleteSql);
		stmt.executeUpdate(tMoiLinkDeleteSql);
		tMoiLinkDeleteSql = "delete from tObjectInstant where nMocId="+linkMocId;
		System.out.println(tMoiLinkDeleteSql);
		stmt.executeUpdate(tMoiLinkDeleteSql);
		
		String tMoi2GoiDeleteSql = "delete from tMoi2Goi where nGoiId = 3201";
		System.out.println(tMoi2GoiDeleteSql);
		stmt.executeUpdate(tMoi2GoiDeleteSql);
		String tGoiDeleteSql = "delete from tGroupingInstant where nGoiId = 3201";
		System.out.println(tGoiDeleteSql);
		stmt.executeUpdate(tGoiDeleteSql);
	}

	/**
	 * Writes the fixed group row. Any exception is printed and not thrown, so startHandle still
	 * goes on to the node step.
	 */
	public void collectNeGrp(Connection dcon){
		try{
			PreparedStatement grppstmt = dcon.prepareStatement(NeGroup.insertSql);
			NeGroup negrp = new NeGroup(parameter);
			negrp.setGoiId(3201);
			negrp.setFGoiId(15);
			negrp.setGoiName("自身网络监控");
			negrp.setMocId(2001);
			negrp.setOriginalId(0);
			negrp.insertTGroupingInstant(grppstmt);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void collectNode(Connection dcon) throws SQLException{
		
		// A single MoiToGoi is reused; each pass overwrites its group, id and name before
		// inserting.
		MoiToGoi mtg = new MoiToGoi();
		PreparedStatement mtgpstmt = dcon.prepareStatement(MoiToGoi.insertSql2);
		List tmpList = parameter.getChild("monitorhost").getChildren();
		for (int i = 0; i < tmpList.size(); i++) {
			Element ele = (Element) tmpList.get(i);
			Node node = new Node(parameter);
			node.setMoiDispName(ele.getChildTextTrim("dspname"));
			node.setMoiType(ele.getChildTextTrim("type"));
			node.setMoiName(node.getSystemName()+ "/" + node.getMocName() + "=" + ele.getChildTextTrim("addr"));
			node.setNeMd5Id(node.getMoiId());
			node.insertTObjectInstant(pstmt);
			mtg.setGoiId(3201);
			mtg.setMoiId(node.getMoiId());
			mtg.setDispName(ele.getChildTextTrim("dspname"));
			mtg.insertTGroupingInstant(mtgpstmt);
		}
	}
	
	public void collectProcess(Connection dcon) throws SQLException {
		List tmpList = parameter.getChild("monitorprocess").getChildren();
		for (int i = 0; i < tmpList.size(); i++) {
			Element ele = (Element) tmpList.get(i);
			Node node = new Node(parameter);
			node.setMoiName(node.getSystemName()+ "/" + node.getMocName()+ "=" + ele.getAttributeValue("addr"));
			List nmsList = ele.getChildren();
			for (int j = 0; j < nmsList.size(); j++) {
				Element processele = (Element) nmsList.get(j);
				com.talrivex.adapter.database.config.common.Process process = new com.talrivex.adapter.database.config.common.Process(parameter);
				String processname = processele.getTextTrim();
				process.setMoiDispName(processname);
				process.setMoiName(node.getMoiName() + "/"+ process.getMocName() + "=" + processname);
				process.setFatherMoiId(node.getMoiId());
				process.setNeMd5Id(node.getMoiId());
				process.insertTObjectInstant(pstmt);
			}
		}
	}
	
	/**
	 * Both ends are named with getNeMocName, while the link uses its own class name. For example,
	 * apoint A and zpoint B give display name A-B and object name S/L=A-B. Each link is written
	 * once as an object row and once as a tMoiLink row.
	 */
	public void collectTopoLink(Connection dcon) throws SQLException{
		PreparedStatement topopstmt = dcon.prepareStatement(TopoLink.insertSql);
		List tmpList = parameter.getChild("topolink").getChildren();
		for(int i=0; i<tmpList.size(); i++) {
			Element ele = (Element)tmpList.get(i);
			TopoLink topolink = new TopoLink(parameter);
			String apoint = ele.getChildTextTrim("apoint");
			String zpoint = ele.getChildTextTrim("zpoint");
			String amoi = topolink.getSystemName()+"/"+topolink.getNeMocName()+"="+apoint;
			System.out.println(amoi);
			topolink.setAMoiName(amoi);
			String zmoi = topolink.getSystemName()+"/"+topolink.getNeMocName()+"="+zpoint;
			topolink.setZMoiName(zmoi);
			topolink.setMoiDispName(apoint+"-"+zpoint);
			topolink.setMoiName(topolink.getSystemName()+"/"+topolink.getMocName()+"="+apoint+"-"+zpoint);
			topolink.setNeMd5Id(topolink.getMoiId());
			topolink.insertTObjectInstant(pstmt);
			topolink.insertTMoiLink(topopstmt);
		}
	}
	
	private Element parameter = null;
	private PreparedStatement pstmt;
}
