/*
 * Copies network inventory from a source database (scon) into target object, grouping, link and
 * circuit tables (dcon). The hierarchy is built as a chain. collectNeGrp returns the groups it
 * inserts. collectNode reads nodes per group, collectShelf shelves per node, collectSlot cards per
 * shelf, and collectPort devices per slot. Each level receives the list the previous call
 * returned. Every object gets a slash-separated moi name of the form "system/moc=value". Child
 * names are appended to the parent's name, and children inherit the parent's NE id. collectCircuit
 * and collectCircuitRoute both derive circuit ids as circuitstartid plus the source call_id, so
 * their rows line up. deleteLastCollectData clears rows from an earlier run in the configured
 * group id range.
 */
package com.talrivex.adapter.database.config.alcatel.bn;

import com.talrivex.adapter.database.config.common.ChannelNo;
import com.talrivex.adapter.database.config.common.Circuit;
import com.talrivex.adapter.database.config.common.CircuitRoute;
import com.talrivex.adapter.database.config.common.MoiToCircuit;
import com.talrivex.adapter.database.config.common.MoiToGoi;
import com.talrivex.adapter.database.config.common.NeGroup;
import com.talrivex.adapter.database.config.common.Node;
import com.talrivex.adapter.database.config.common.Port;
import com.talrivex.adapter.database.config.common.Shelf;
import com.talrivex.adapter.database.config.common.Slot;
import com.talrivex.adapter.database.config.common.TopoLink;
import com.talrivex.utility.Md5;

import java.io.UnsupportedEncodingException;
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
	 * Leaves parameter, pstmt and slotMapList unset, so the collect methods need an instance built
	 * with the two-argument constructor.
	 */
	public CollectData() {
		
	}
	/**
	 * pstmt is the caller's object-instance insert statement, shared by the node, shelf, slot,
	 * port, link and channel writers below. parameter must contain a "mapping" child, because the
	 * slot-name table is built here before any collect call.
	 */
	public CollectData(PreparedStatement pstmt,Element parameter) {
		this.pstmt=pstmt;
		this.parameter = parameter;
		// Names the character set the source short names were stored in; convertShortName
		// re-decodes their bytes as GB2312.
		origcharacterset = parameter.getChildTextTrim("origcharacterset");
		initSlotMapList(parameter.getChild("mapping"));
	}
	public void deleteLastCollectData(Connection dcon) throws SQLException
	{
		// The group range is inclusive at both ends: startgrpid 1000 with grpnum 50 covers ids
		// 1000 through 1050, i.e. 51 ids.
		long grpStartId = Long.parseLong(parameter.getChildTextTrim("startgrpid"));
        long grpNum = Long.parseLong(parameter.getChildTextTrim("grpnum"));
        long grpEndId = grpStartId  + grpNum;
        int devType = Integer.parseInt(parameter.getChildTextTrim("devtype"));
        // Link objects are selected by device type plus this moc id rather than by group, because
        // links do not belong to a group.
        int linkMocId = Integer.parseInt(parameter.getChild("link").getAttributeValue("mocid"));
           //读取管理第与节点关系表的所有数据
        List tmpList = new LinkedList();
        Statement stmt = dcon.createStatement();
        String selectSql = " select nMoiId from tMoi2Goi where nGoiId >=" + grpStartId +
                " and nGoiId <= " + grpEndId;
        System.out.println(selectSql);
        // Node ids are read before the group mapping rows are deleted, because the mapping is the
        // only way this method finds which NE rows belong to the range.
        ResultSet rs = stmt.executeQuery(selectSql);
        while(rs.next()){
        	// Kept as a string because it is put back into the delete quoted.
        	tmpList.add(rs.getString("nMoiId"));
            }
        
        for (int i=0;i<tmpList.size();i++){
        	String neMoiId = (String)tmpList.get(i);
        	// Removes every object row carrying this NE id, which covers the node and the shelves,
        	// slots, ports and channels that inherited its NE id.
        	String tMoiDeleteSql = "delete from tObjectInstant where nNeId='" + neMoiId + "'";
            System.out.println(tMoiDeleteSql);
            stmt.executeUpdate(tMoiDeleteSql);
        	            
        }
        //删除管理第与节点关系表的数据
        String tMoi2GoiDeleteSql = "delete from tMoi2Goi where nGoiId >=" + grpStartId +
							        " and nGoiId <= " + grpEndId;
        // Mapping rows go before the group rows they refer to.
        System.out.println(tMoi2GoiDeleteSql);
        stmt.executeUpdate(tMoi2GoiDeleteSql);
        //删除管理第数据
        String tGoiDeleteSql = "delete from tGroupingInstant where nGoiId >=" + grpStartId +
        				    " and nGoiId <= " + grpEndId;
        System.out.println(tGoiDeleteSql);
        stmt.executeUpdate(tGoiDeleteSql);
        
        // Link-table rows are deleted first because their subquery finds them through the
        // tObjectInstant link rows removed in the next statement.
        String tMoiLinkDeleteSql = "delete from tMoiLink  where nMoiId in (select nMoiId from tObjectInstant where DevType=" +
        						devType + " and nMocId=" + linkMocId + ")";
        System.out.println(tMoiLinkDeleteSql);
        stmt.executeUpdate(tMoiLinkDeleteSql);
        String tObjectInstantLinkDeleteSql = " delete from tObjectInstant  where DevType=" + devType +
        						" and nMocId=" + linkMocId;
        System.out.println(tObjectInstantLinkDeleteSql);
        stmt.executeUpdate(tObjectInstantLinkDeleteSql);
       
	}
	/**
	 * Each source group whose name does not contain "Entire Network" becomes one target group with
	 * id startgrpid + grp_id. For example, a start of 1000 and grp_id 7 give 1007. The father id
	 * defaults to getFatherGrpId. If grp_grp lists a parent other than 1, the father becomes
	 * startgrpid + parent; with several parent rows the last one read wins. The returned list
	 * keeps source row order and carries each group's source grp_id for collectNode.
	 */
	public List collectNeGrp(Connection scon, Connection dcon) throws SQLException, UnsupportedEncodingException
	{
		List neGrpList = new LinkedList();
		
		PreparedStatement negrppstmt = dcon.prepareStatement(NeGroup.insertSql);
		Statement stmt1 = scon.createStatement();
		Statement stmt2 = scon.createStatement();
		
		NeGroup negrp = new NeGroup(parameter);
		// This first NeGroup is built only to read the start id used as the offset for every group
		// and parent id.
		int count=negrp.getStartGrpId();
		System.out.println(count);
		
		String selectSql = "select grp_id,name,short_name from grp where name not like '%Entire Network%'";
		System.out.println(selectSql);
		ResultSet rs1 = stmt1.executeQuery(selectSql);
		while(rs1.next()){
			negrp = new NeGroup(parameter);
			String goiName = rs1.getString("name").trim();
			// A blank name falls back to the short name.
			if (goiName.equals("")) goiName=rs1.getString("short_name").trim();			
			negrp.setGoiName(goiName);
			int grp_id=rs1.getInt("grp_id");
			negrp.setNeGrpId(grp_id);			
			negrp.setFGoiId(negrp.getFatherGrpId());
			negrp.setGoiId(count+grp_id);

			String querySql = "select parent_grp_id from grp_grp where child_grp_id="+grp_id;
			System.out.println(querySql);
			// A second statement is needed because rs1 is still being iterated on stmt1, and
			// re-executing stmt1 would close it.
			ResultSet rs2 = stmt2.executeQuery(querySql);
			
			while(rs2.next()){
				int pgrp=rs2.getInt("parent_grp_id");
				if(pgrp!=1)
					negrp.setFGoiId(count+rs2.getInt("parent_grp_id"));
			}

			// The insert happens after the parent loop, so the row carries the final father id.
			negrp.insertTGroupingInstant(negrppstmt);
			neGrpList.add(negrp);
		}

		return neGrpList;
	}
	
	/**
	 * For each group, nodes are joined to their type names (main_type 1, sub_type = node type).
	 * Each node yields one object-instance row through pstmt and one group-membership row. A node
	 * listed under several groups is inserted and returned once per group. The returned nodes
	 * drive collectShelf.
	 */
	public List collectNode(List neGrpList, Connection scon, Connection dcon) throws SQLException, UnsupportedEncodingException
	{
		List nodeList = new LinkedList();
		Statement stmt = scon.createStatement();
		
		PreparedStatement mgpstmt = dcon.prepareStatement(MoiToGoi.insertSql2);
		
		for (int i = 0; i < neGrpList.size(); i++)
		{
			NeGroup neGrp = (NeGroup)neGrpList.get(i);
			
			String selectSql = "select a.node_id,a.type,c.sub_type_name,a.short_name from node a,grp_node b,tconfigtype_inms c where a.node_id=b.node_id " +
					" and b.grp_id=" + neGrp.getNeGrpId() + " and c.main_type=1" + " and c.sub_type= a.type" ;
			System.out.println(selectSql);
			ResultSet rs = stmt.executeQuery(selectSql);		
			while(rs.next()){
				Node node = new Node(parameter);	
				MoiToGoi moi2Goi = new MoiToGoi();
				
				int nodeId=rs.getInt("node_id");
				node.setNodeId(nodeId);
				node.setNeTypeId(rs.getInt("type"));				
				node.setMoiType(rs.getString("sub_type_name").trim());				
				// Throws UnsupportedEncodingException if origcharacterset is not a supported
				// charset name.
				String shortName = new String(rs.getString("short_name").getBytes(origcharacterset),"GB2312").trim();
				// Display name is "nodeId-shortName". For example, node 42 with short name "HZ/01"
				// shows as "42-HZ/01" and is named "...=42-HZ-01".
				String nodeName = nodeId+"-"+shortName.trim();
				node.setMoiDispName(nodeName);
				// '/' separates levels in moi names, so it is replaced only in the name used for
				// paths, not in the display name.
				nodeName = nodeName.replaceAll("/", "-");
				node.setMoiName(node.getSystemName()+"/"+node.getMocName()+"="+nodeName);
				// The node's own moi id serves as its NE id; shelves, slots and ports copy it from
				// here.
				node.setNeMd5Id(node.getMoiId());				
				node.insertTObjectInstant(pstmt);

				moi2Goi.setGoiId(neGrp.getGoiId());
				moi2Goi.setMoiId(node.getMoiId());
				moi2Goi.setDispName(nodeName);
				
				moi2Goi.insertTGroupingInstant(mgpstmt);
				nodeList.add(node);
			}		
		}//end for
		
		return nodeList;
	}
	
	/**
	 * Shelves of each node are matched to type names with main_type 3 on curr_shf_type. The shelf
	 * moi type is the node type name, a dash, and the shelf type name. The shelf's name segment
	 * comes from getShelfShowName, not the raw shelf number. The node's id and type are copied
	 * onto each shelf so collectSlot can query and name cards without the node.
	 */
	public List collectShelf(List nodeList,Connection scon) throws SQLException, UnsupportedEncodingException
	{
		List shelfList = new LinkedList();
		Statement stmt = scon.createStatement();
		
		for (int i = 0; i < nodeList.size(); i++)
		{
			Node node = (Node)nodeList.get(i);
			
			String selectSql = "select a.shf_no,a.name,b.sub_type_name from shelf a,tconfigtype_inms b where a.node_id="+node.getNodeId()+" and "+
			 "b.main_type=3 and b.sub_type=a.curr_shf_type";
			System.out.println(selectSql);
			ResultSet rs = stmt.executeQuery(selectSql);
		
			while(rs.next()){
				Shelf shelf = new Shelf(parameter);
								
				shelf.setMoiType(node.getMoiType()+"-"+rs.getString("sub_type_name").trim());	
				shelf.setNeMd5Id(node.getNeMd5Id());
				shelf.setAttrNeId(node.getNodeId());
				shelf.setAttrNeTypeId(node.getNeTypeId());
				shelf.setFatherMoiId(node.getMoiId());
			
				int shf_no=rs.getInt("shf_no");
				shelf.setShelfId(shf_no);
				// The node type selects the naming scheme; for example, type 5 shelf 2 becomes
				// "B", and type 35 shelf 3 becomes "P3".
				String shelfname = getShelfShowName(node.getNeTypeId(),shf_no);
				shelf.setMoiName(node.getMoiName()+"/"+shelf.getMocName()+"="+shelfname);	
				shelf.setMoiDispName(shelfname);
				
				shelf.insertTObjectInstant(pstmt);
								
				shelfList.add(shelf);
			
			}					
		}
		return shelfList;		
	}
	
	/**
	 * Cards of each shelf are matched to type names with main_type 5. Each card becomes a slot
	 * object under the shelf. The display name comes from the configured mapping. The path segment
	 * is shortened from that name or falls back to the slot number.
	 */
	public List collectSlot(List shelfList, Connection scon) throws SQLException
	{
		List slotList = new LinkedList();
		Statement stmt = scon.createStatement();
		for (int i = 0; i < shelfList.size(); i++)
		{
			Shelf shelf = (Shelf)shelfList.get(i);
			
			String selectSql = "select a.slot_no,b.sub_type_name,a.curr_card_type from card a,tconfigtype_inms b where a.curr_card_type=b.sub_type and b.main_type = 5 "+
									"and a.node_id=" + shelf.getAttrNeId() + " and " +
									" a.shf_no=" + shelf.getShelfId() ;
			
			System.out.println(selectSql);
			ResultSet rs = stmt.executeQuery(selectSql);
			
			while(rs.next()){
				Slot slot = new Slot(parameter);
				int slotId=rs.getInt("slot_no");
				slot.setSlotId(slotId);
				slot.setAttrNeId(shelf.getAttrNeId());
				slot.setAttrShelfId(shelf.getShelfId());
				slot.setFatherMoiId(shelf.getMoiId());										
				slot.setNeMd5Id(shelf.getNeMd5Id());									
				slot.setMoiType(rs.getString("sub_type_name").trim());
				slot.setSlotType(rs.getInt("curr_card_type"));
				// Returns "" when the mapping has no entry for this NE type, shelf and slot.
				String dspName=getSlotShowName(shelf.getAttrNeTypeId(),shelf.getShelfId(),slotId);
				String moiName = dspName;
				// With no mapping the slot number is used. Otherwise the part after the first '-'
				// is kept and every 'A' and 'B' is removed: "SLOT-3A" becomes "3", and a name
				// without '-' is kept whole before the removals.
				if (moiName.equals("") || moiName == null)
					moiName = slotId+"";
				else{
					moiName = moiName.substring(moiName.indexOf('-')+1);
					moiName = moiName.replaceAll("A","");
					moiName = moiName.replaceAll("B","");
				}

				slot.setMoiDispName(dspName);
				slot.setMoiName(shelf.getMoiName()+"/"+slot.getMocName()+"="+moiName);

				slot.insertTObjectInstant(pstmt);
				slotList.add(slot);			
			}
		}
		return slotList;		
	}
	
	/**
	 * Devices of each slot with main_type 7 become ports, except device type 70. Nothing is
	 * returned, so ports are the last level of the hierarchy chain.
	 */
	public void collectPort(List slotList,Connection scon) throws SQLException
	{
		Statement stmt = scon.createStatement();
		for (int i = 0; i < slotList.size(); i++)
		{
			Slot slot = (Slot)slotList.get(i);
			String selectSql = "select a.dev_no,a.type,b.sub_type_name from device a,tconfigtype_inms b where "+
									" a.type = b.sub_type and " + 
									" b.main_type = 7 and a.node_id=" + slot.getAttrNeId() + " and " +
									" a.shf_no=" + slot.getAttrShelfId() + " and a.slot_no="+slot.getSlotId()+
									" and a.type!=70";
			
			System.out.println(selectSql);
			ResultSet rs = stmt.executeQuery(selectSql);
			
			while(rs.next()){
				Port port = new Port(parameter);
				port.setFatherMoiId(slot.getMoiId());
					
				port.setMoiType(rs.getString("sub_type_name").trim());
				port.setNeMd5Id(slot.getNeMd5Id());
				
				int dev_no = rs.getInt("dev_no");
				int porttype = rs.getInt("type");
				// Type 12 keeps only even device numbers and halves them (6 gives 3; 5 is
				// skipped). Type 54 maps n to n/2+1 (4 and 5 both give 3). Other types keep the
				// raw number.
				if(porttype == 12){
					if(dev_no%2==0)
						dev_no = dev_no/2;
					else
						continue;
				}else if(porttype==54)
					dev_no = dev_no/2+1;
				port.setMoiDispName(dev_no+"");
								
				port.setMoiName(slot.getMoiName()+"/"+port.getMocName()+"="+dev_no);				
				port.insertTObjectInstant(pstmt);
			}			
		}			
	}
	
	/**
	 * Each distinct pair of cable end nodes becomes one link object named "A-Z". Each end name is
	 * "nodeId-shortName" and is looked up separately on a second statement. A link-table row then
	 * records both end node names. Any exception is printed and ends the method, so the caller
	 * continues while the remaining links are not written.
	 */
	public void collectTopolink(Connection scon,Connection dcon)
	{
		try{
			Statement stmt1 = scon.createStatement();
			Statement stmt2 = scon.createStatement();
			new Md5();
			
			PreparedStatement topoPstmt = dcon.prepareStatement(TopoLink.insertSql);
			String naName="";
			String nzName="";
			
			// DISTINCT is on the ordered pair, so cables listed as A-B and as B-A produce two
			// links.
			String selectSql = "select distinct ep1_node_id,ep2_node_id from cable";
			ResultSet rs1 = stmt1.executeQuery(selectSql);
			while(rs1.next()){
				int naId=rs1.getInt(1);
				int nzId=rs1.getInt(2);
				TopoLink topoLink = new TopoLink(parameter);
				String querySql = "select short_name from node where node_id = "+naId;
				ResultSet rs2 = stmt2.executeQuery(querySql);
				// If several node rows match, the last one read supplies the name.
				while(rs2.next()){
					naName = naId+"-"+convertShortName(rs2.getString("short_name"));
				}
				querySql = "select short_name from node where node_id = "+nzId;
				rs2 = stmt2.executeQuery(querySql);
				while(rs2.next()){
					nzName = nzId+"-"+convertShortName(rs2.getString("short_name"));
				}
				// The link's own moi id is used as its NE id, as collectNode does for nodes.
				topoLink.setMoiName(topoLink.getSystemName()+"/"+topoLink.getMocName()+"="+naName+"-"+nzName);
				topoLink.setMoiDispName(naName+"-"+nzName);
				topoLink.setNeMd5Id(topoLink.getMoiId());
				topoLink.insertTObjectInstant(pstmt);
				
				// End names replace '/' with '-', the same replacement collectNode applies to node
				// path names.
				topoLink.setAMoiName(topoLink.getSystemName()+"/"+topoLink.getNeMocName()+"="+naName.replaceAll("/", "-"));
				topoLink.setZMoiName(topoLink.getSystemName()+"/"+topoLink.getNeMocName()+"="+nzName.replaceAll("/", "-"));
				topoLink.insertTMoiLink(topoPstmt);
								
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Maps an NE type and shelf number to the shelf's path segment, defaulting to "1". Types 5, 13
	 * and 14 give "A" or "B" for shelves 1 and 2 and "1" otherwise. Type 15 always gives "A". Type
	 * 35 gives "P1" to "P3" below 4, "SSX" for 1025, "SSY" for 1049, and the number itself
	 * otherwise.
	 */
	private String getShelfShowName(int ne_type, int shelfno)
	{
		String result = "1";
		switch (ne_type)
		{
			case 5:	if (shelfno==1) result="A";
					else if (shelfno==2) result="B";
					break;
			case 8: result="1";
					break;
			case 13:
			case 14: if (shelfno==1) result="A";
					 else if (shelfno==2) result="B";
					 break;
					 
			case 15: result="A";
					break;
					 
			case 12:
			case 18:
			case 33:
			case 31: result="1";
					break;
					 
			// The shelfno < 4 test comes first, so shelves 1 to 3 of type 35 never reach the later
			// tests.
			case 35: if (shelfno<4) result="P"+shelfno;
					 else if (shelfno==1025) result="SSX";
					 else if (shelfno==1049) result="SSY";
					 else result = shelfno+"";
			break;
			default: break;
		}
		
		return result;
	}
	
	/**
	 * Linear scan over the mapping list; the first entry matching all three keys wins, and ""
	 * means no entry.
	 */
	private String getSlotShowName(int netypeid,int shfno,int slotno)
	{
		String result = "";
		for (int i = 0; i < slotMapList.size(); i++)
		{
			Mapping map = (Mapping)slotMapList.get(i);
			if (map.getNeTypeId()==netypeid && map.getShelfNo()==shfno && map.getSlotNo()==slotno)
			{
				result = map.getSlotName();
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Expects mapping > netype elements carrying typeid and shfno attributes. Every child of a
	 * netype is one slot. The slot number is the part of the child's element name after its first
	 * '-', and the child's text is the display name. For example, <slot-4>2-4A</slot-4> gives slot
	 * 4 named "2-4A". A non-numeric suffix or a missing attribute throws NumberFormatException
	 * from the constructor.
	 */
	private void initSlotMapList(Element ele)
	{
		slotMapList = new LinkedList();
		List neTypeList = ele.getChildren("netype");
		for (int i = 0; i < neTypeList.size(); i++)
		{
			Element neele = (Element)neTypeList.get(i);
			int netypeid = Integer.parseInt(neele.getAttributeValue("typeid"));
			int shfno = Integer.parseInt(neele.getAttributeValue("shfno"));
			List slotTypeList = neele.getChildren();
			for (int j = 0; j < slotTypeList.size(); j++)
			{
				Element slotele = (Element)slotTypeList.get(j);
				Mapping map = new Mapping();
				System.out.println(slotele);
				String slotname = slotele.getName();
				// A name without '-' gives indexOf -1, so the whole name is parsed as the number.
				int slotno = Integer.parseInt(slotname.substring(slotname.indexOf('-')+1));
				map.setNeTypeId(netypeid);
				map.setShelfNo(shfno);
				map.setSlotName(slotele.getText());
				map.setSlotNo(slotno);
				slotMapList.add(map);			
			}
		}
	}
	
	//电路
	public void collectCircuit(Connection scon, Connection dcon) throws SQLException
	{
		// Calls whose names do not contain "TEST" or "test", of types 2, 6 or 9, and not in status
		// 7 become circuits. For each endpoint the node, shelf, slot, port and channel are
		// resolved into an equipment address and moi names. The circuit row is written, and each
		// endpoint with a positive adjusted port gets port and channel membership rows plus a
		// channel object.
		PreparedStatement cpstmt = dcon.prepareStatement(Circuit.insertCircuitSql);
		PreparedStatement mpstmt = dcon.prepareStatement(MoiToCircuit.insertMtcSql);
		
		// Three statements are needed: stmt holds the outer call rows while nstmt and stmtb run
		// per-call lookups. Each lookup result is read fully before its statement is reused.
		Statement stmt = scon.createStatement();
		Statement stmtb = scon.createStatement();
		Statement nstmt = scon.createStatement();
				
		//读取电路数据
		String selectSql = "select call_id,name,ep1_node_id,ep1_shf_no,ep1_slot_no,ep1_dev_no,ep1_circ_no,ep2_node_id,ep2_shf_no,"+ 
				 "ep2_slot_no,ep2_dev_no,ep2_circ_no,type from stats_call "+ 
				 " where name not like '%TEST%' and type in(2,6,9) and "+
				 " name not like '%test%' and status !=7";
		ResultSet rs = stmt.executeQuery(selectSql);
		String querySql="";
		// These objects are used for their moc names; cn is also reused as the channel row written
		// for each endpoint.
		Node node = new Node(parameter);
		Shelf shelf = new Shelf(parameter);
		Slot slot = new Slot(parameter);
		Port port = new Port(parameter);
		ChannelNo cn = new ChannelNo(parameter);
		
		long count = Long.parseLong(parameter.getChildTextTrim("circuitstartid"));
		while (rs.next())
		{
			Circuit circuit = new Circuit();
			MoiToCircuit mtc = new MoiToCircuit();
					
			int nodeIdA=rs.getInt("ep1_node_id");
			querySql = "select type,short_name from node where node_id="+nodeIdA;				
			ResultSet nrs =nstmt.executeQuery(querySql);
			// Assumes the node row exists; with no row, the following getInt throws SQLException
			// and the method stops.
			nrs.next();
			int typeA = nrs.getInt("type");
			String nodeNameA = nodeIdA+"-"+convertShortName(nrs.getString("short_name"));
			
			//A端信息
			String shelfA=getShelfShowName(typeA,rs.getInt("ep1_shf_no"));
			String slotA=getSlotShowName(typeA,rs.getInt("ep1_shf_no"),rs.getInt("ep1_slot_no"));
			if (slotA.equals("") || slotA == null)
				slotA = rs.getInt("ep1_slot_no")+"";
			else{
				slotA = slotA.substring(slotA.indexOf('-')+1);
				slotA = slotA.replaceAll("A","");
				slotA = slotA.replaceAll("B","");
			}
			int portA=rs.getInt("ep1_dev_no");
			String slotASql="select curr_card_type from card where node_id="+nodeIdA+" and shf_no="+rs.getInt("ep1_shf_no")+
					" and slot_no="+rs.getInt("ep1_slot_no");
			ResultSet rsb=stmtb.executeQuery(slotASql);
			// portAddrA is the port number used in moi names. Card type 240 subtracts 4 and 398
			// subtracts 16, so device 20 on a 398 card gives port 4. A result of 0 or less
			// suppresses this endpoint's membership and channel rows.
			int portAddrA = portA;
			while(rsb.next()){
				if(rsb.getInt("curr_card_type")==240)
					portAddrA = portA -4;
				if(rsb.getInt("curr_card_type")==398)
					portAddrA = portA -16;
			}
			String portASql="select type from device where node_id="+nodeIdA+" and shf_no="+rs.getInt("ep1_shf_no")+
			" and slot_no="+rs.getInt("ep1_slot_no")+ " and dev_no="+portA;
			// The device lookup uses the raw device number. Type 12 rounds half up (5 and 6 both
			// give 3), and type 54 gives n/2+1. The result only feeds the equipment address, not
			// the moi names.
			rsb = stmtb.executeQuery(portASql);
			while(rsb.next()){
				int porttype = rsb.getInt("type");
				if(porttype == 12){
					portA = portA/2 + portA%2;	
				}else if (porttype==54)
					portA = portA/2+1;
			}
			String cnA= rs.getString("ep1_circ_no").trim();
			// For example, "42-HZ01/A/3/5/S2", with the channel prefixed by "S".
			String equipAddrA = nodeNameA +"/"+shelfA+"/"+slotA+"/"+portA+"/S" +cnA;
			String MoiNodeA   = node.getSystemName()+"/"+node.getMocName()+"="+nodeNameA.replaceAll("/", "-");
			// The moi path uses portAddrA, while the equipment address above uses portA, so the
			// two can carry different port numbers.
			String MoiPortA   = MoiNodeA +"/"+shelf.getMocName()+"="+shelfA+"/"+slot.getMocName()+"="+slotA+"/"+port.getMocName()+"="+portAddrA;	
			String MoiCnA     = MoiPortA +"/" + cn.getMocName()+"=S"+cnA;
			
			//Z端信息
			int nodeIdB=rs.getInt("ep2_node_id");
			querySql = "select type,short_name from node where node_id="+nodeIdB;
			nrs = nstmt.executeQuery(querySql);
			nrs.next();
			int typeB = nrs.getInt("type");
			String nodeNameB = nodeIdB+"-"+convertShortName(nrs.getString("short_name"));
			String shelfB=getShelfShowName(typeB, rs.getInt("ep2_shf_no"));
			String slotB=getSlotShowName(typeB,rs.getInt("ep2_shf_no"),rs.getInt("ep2_slot_no"));
			if (slotB.equals("") || slotB == null)
				slotB = rs.getInt("ep2_slot_no")+"";
			else{
				slotB = slotB.substring(slotB.indexOf('-')+1);
				slotB = slotB.replaceAll("A","");
				slotB = slotB.replaceAll("B","");
			}
			int portB=rs.getInt("ep2_dev_no");
			String slotBSql="select curr_card_type from card where node_id="+nodeIdB+" and shf_no="+rs.getInt("ep2_shf_no")+
					" and slot_no="+rs.getInt("ep2_slot_no");
			rsb=stmtb.executeQuery(slotBSql);
			// Same card-type offsets as the A end.
			int portAddrB = portB;
			while(rsb.next()){
				if(rsb.getInt("curr_card_type")==240)
					portAddrB = portB -4;
				if(rsb.getInt("curr_card_type")==398)
					portAddrB = portB -16;			
			}
			String portBSql = "select type from device where node_id="+nodeIdB+" and shf_no="+rs.getInt("ep2_shf_no")+
			" and slot_no="+rs.getInt("ep2_slot_no")+ " and dev_no="+portB;
			rsb = stmtb.executeQuery(portBSql);
			while(rsb.next()){
				int porttype = rsb.getInt("type");
				if(porttype == 12){
					portB = portB/2+portB%2;
				}else if(porttype==54)
					portB = portB/2+1;
			}
			String cnB= rs.getString("ep2_circ_no").trim();
			String equipAddrB = nodeNameB +"/"+shelfB+"/"+slotB+"/"+portB+"/S" +cnB;
			String MoiNodeB   = node.getSystemName()+"/"+node.getMocName()+"="+nodeNameB.replaceAll("/", "-");
			String MoiPortB   = MoiNodeB +"/"+shelf.getMocName()+"="+shelfB+"/"+slot.getMocName()+"="+slotB+"/"+port.getMocName()+"="+portAddrB;	
			String MoiCnB     = MoiPortB +"/" + cn.getMocName()+"=S"+cnB;
			
			System.out.println("equipAddrA:"+equipAddrA);
			System.out.println("MoiA:"+MoiCnA);
			System.out.println("equipAddrB:"+ equipAddrB);
			System.out.println("MoiB:"+MoiCnB);
			
			//数据插入
			long call_id=rs.getLong("call_id"); 					
			// Same offset rule as collectCircuitRoute, so route rows reference the same circuit
			// id.
			long circuitId=count+call_id;
		    System.out.println(circuitId);
		    circuit.setCircuitId(circuitId);
		    circuit.setOrderNo("mw_alcate");
		    circuit.setCircuitName(rs.getString("name").trim());
		    circuit.setStateName(rs.getString("name").trim());
		    // call_speed is divided by 1000 and mapped through getCircuitRateId; for example,
		    // 2048000 gives 2048, which maps to id 1. Without a call_att row the rate is left
		    // unset.
		    String rateSql ="select call_speed from call_att where call_id  = "+call_id;
			rsb = stmtb.executeQuery(rateSql);
			while( rsb.next()){
				int rate = (int)(rsb.getLong("call_speed")/1000);
		    	circuit.setRateId(getCircuitRateId(rate));
			}		    
		    // Given the query's type filter, type 2 gives "DDN", 6 gives "FR" and 9 gives "ATM".
		    int type=rs.getInt("type");
		    if(type>0&& type < 5)
		    	circuit.setServiceType("DDN");
		    else if(type==5||type==6)
		    	circuit.setServiceType("FR");
		    else
		    	circuit.setServiceType("ATM");
		    
		    circuit.setStationA(nodeNameA);
		    circuit.setEquipAddrA(equipAddrA);
		    circuit.setEquipAddrB(equipAddrB);
		    circuit.setStationB(nodeNameB);
		    circuit.setSpecId(4);
		    
			circuit.insertCircuit(cpstmt);
			// Each end writes two membership rows, port then channel, reusing mtc with its fields
			// overwritten before each insert.
			if(portAddrA>0){
				mtc.setCircuitId(circuitId);
				Md5 md5 = new Md5();
				mtc.setNmoiid(md5.getMD5(MoiPortA));
				mtc.setMoiName(MoiPortA);
				mtc.insertMoiToCiruit(mpstmt);
				mtc.setCircuitId(circuitId);
				md5 = new Md5();
				mtc.setNmoiid(md5.getMD5(MoiCnA));
				mtc.setMoiName(MoiCnA);
				mtc.insertMoiToCiruit(mpstmt);
			}
			if(portAddrB>0){
				mtc.setCircuitId(circuitId);
				Md5 md5 = new Md5();
				mtc.setNmoiid(md5.getMD5(MoiPortB));
				mtc.setMoiName(MoiPortB);
				mtc.insertMoiToCiruit(mpstmt);
				
				mtc.setCircuitId(circuitId);
				md5 = new Md5();
				mtc.setNmoiid(md5.getMD5(MoiCnB));
				mtc.setMoiName(MoiCnB);
				mtc.insertMoiToCiruit(mpstmt);
			}
			// The channel object's parent is the port's id and its NE id is the node's, both from
			// Md5.getMD5 on the corresponding moi names.
			if (portAddrA>0){
				cn.setMoiName(MoiCnA);
				cn.setFatherMoiId(new Md5().getMD5(MoiPortA));
				cn.setNeMd5Id(new Md5().getMD5(MoiNodeA));
				cn.setMoiDispName("S"+cnA);	
				cn.insertTObjectInstant(pstmt);
			}
			if (portAddrB>0){
				cn.setMoiName(MoiCnB);
				cn.setFatherMoiId(new Md5().getMD5(MoiPortB));
				cn.setNeMd5Id(new Md5().getMD5(MoiNodeB));
				cn.setMoiDispName("S"+cnB);
				cn.insertTObjectInstant(pstmt);
			}
		}
		
	}
	
	//路由信息
	public void collectCircuitRoute(Connection scon, Connection dcon) throws SQLException
	{
		// Builds the ordered hop list of each routed call into tCircuitRoute, numbered by a serial
		// that starts at 0. An optional start point comes first, then every hop from the call's
		// path rows in seq_no order, then an optional end point. Hop ports and channels also get
		// membership rows and channel objects through routeAnalyse. Circuits that already have
		// route rows are skipped, so repeated runs only add routes for new circuits.
		long count = Long.parseLong(parameter.getChildTextTrim("circuitstartid"));
		PreparedStatement mpstmt = dcon.prepareStatement(MoiToCircuit.insertMtcSql);
		PreparedStatement rpstmt = dcon.prepareStatement(CircuitRoute.insertRouteSql);
		
		Statement sstmt = scon.createStatement();
		Statement dstmt = dcon.createStatement();
		
		
		// Call ids are collected first and rs is closed, so stmt can be reused for each call's
		// path query.
		String selectSql = "select distinct a.call_id from path a,stats_call b "+
							" where a.call_id=b.call_id and b.name not like '%TEST%' and " +
							" b.type in(2,6,9) and b.name not like '%test%' and b.status !=7";
		String querySql ="";
		Statement stmt = scon.createStatement();
		Statement stmt1 = scon.createStatement();
		
		System.out.println(selectSql);
		ResultSet rs = stmt.executeQuery(selectSql);
		List callIdList = new LinkedList();
		Node node = new Node(parameter);
		Shelf shelf = new Shelf(parameter);
		Slot slot = new Slot(parameter);
		Port port = new Port(parameter);
		ChannelNo chn = new ChannelNo(parameter);
		MoiToCircuit mtc = new MoiToCircuit();
		CircuitRoute cr = new CircuitRoute();
		
		while(rs.next()){
			callIdList.add(new Long(rs.getLong("call_id")));
		}
		rs.close();
		System.out.println("Circuit_Length:"+ callIdList.size());
		for(int i=0; i<callIdList.size(); i++){
			long call_id =((Long)callIdList.get(i)).longValue();
			// serial is passed by value; the loop increments it only when a helper returns true,
			// which keeps hop numbers contiguous.
			int serial = 0;
			long circuit_id= call_id + count ;
			selectSql = "select count(*) from tCircuitRoute where Circuit_Id="+circuit_id;
			System.out.println(selectSql);
			rs = dstmt.executeQuery(selectSql);
			// Any existing route row for this circuit skips the whole call.
			if(rs.next() && rs.getInt(1)>0) continue;
			rs.close();
			//路由源端口
			if(collectRouteStartPoint(sstmt,rpstmt,serial, call_id,node,shelf, slot, port, cr,count))
				serial++;
			// Builds columns for hop groups 1 to 7, each with two node, adapter and channel
			// triples plus a sub-call id and a direction flag. The trailing comma is cut before
			// FROM is appended.
			selectSql = "select seq_no,sup_seq_no," ;
			for(int m=1; m<8;m++){
				for(int n=1; n<3; n++){
					selectSql = selectSql + "c"+m+"_n"+n+",c"+m+"_a"+n+",c"+m+"_c"+n+"," +						
						"c"+m+"_srl,c"+m+"_bf,";
				}
			}
			selectSql = selectSql.substring(0,selectSql.lastIndexOf(','))+ " from path where call_id="+call_id+
									" order by seq_no,sup_seq_no";
			System.out.println(selectSql);
			rs = stmt.executeQuery(selectSql);
			while(rs.next()){
				for( int m=1; m<8; m++){
					// A positive c{m}_srl means this hop is carried by another call, whose own
					// path rows are expanded in place of the hop's triples.
					long subcall_id = rs.getLong("c"+m+"_srl");
					int bf = rs.getInt("c"+m+"_bf");
					
					if( subcall_id>0){
						
							querySql = "select seq_no,sup_seq_no," ;
							for(int k=1; k<8;k++){
								for(int l=1; l<3; l++){
									querySql = querySql + "c"+k+"_n"+l+",c"+k+"_a"+l+",c"+k+"_c"+l+"," ;
								}
							}
							querySql = querySql.substring(0,querySql.lastIndexOf(','))+ " from path where call_id="+subcall_id+
													" order by seq_no,sup_seq_no";
							System.out.println(querySql+"bf:"+bf);
							ResultSet rs1 = stmt1.executeQuery(querySql);
							while(rs1.next()){
								// Direction flag 1 walks the sub-call's triples forward (c1_n1 to
								// c7_n2), and 2 walks them backward. Any other value adds no hops
								// for that sub-call.
								if(bf == 1){
									
									for(int k=1; k<8;k++){
										for(int l=1; l<3; l++){
											if(routeAnalyse(rs1.getInt("c"+k+"_n"+l),rs1.getLong("c"+k+"_a"+l),rs1.getInt("c"+k+"_c"+l),count+call_id, mpstmt, rpstmt, sstmt, serial, dstmt, node, shelf, slot, port, chn, mtc, cr))
												serial++;
										}
									}
									
								}else if(bf==2){
									for(int k=7; k>0;k--){
										for(int l=2; l>0; l--){
											if(routeAnalyse(rs1.getInt("c"+k+"_n"+l),rs1.getLong("c"+k+"_a"+l),rs1.getInt("c"+k+"_c"+l),count+call_id, mpstmt, rpstmt, sstmt,serial, dstmt, node, shelf, slot, port, chn, mtc, cr))
												serial++;
										}
									}
								}
							}
							rs1.close();
						
					}else{
						// A direct hop contributes its two node, adapter and channel triples; node
						// id 0 marks an empty triple and is skipped by routeAnalyse.
						for(int n=1;n<3;n++){
							if(routeAnalyse(rs.getInt("c"+m+"_n"+n),rs.getLong("c"+m+"_a"+n),rs.getInt("c"+m+"_c"+n),count+call_id, mpstmt, rpstmt, sstmt,serial, dstmt, node, shelf, slot, port, chn, mtc, cr))
								serial++;
						}						
					}					
				}
			}
			//路由宿端口
			collectRouteEndPoint(sstmt,rpstmt,serial, call_id,node,shelf, slot, port, cr,count);
			
			rs.close();
					
		}
	}
	
	/**
	 * Looks for cables whose first end matches the call's A endpoint and whose far node has type
	 * 15. The last such row supplies the far end's node, shelf, slot and device. Unlike
	 * routeAnalyse, the path uses the raw shelf, slot and device numbers. Returns true only when a
	 * route row was written at the given serial.
	 */
	private boolean collectRouteStartPoint(Statement sstmt,PreparedStatement rpstmt,int serial, long call_id,Node node,
			Shelf shelf, Slot slot, Port port, CircuitRoute cr,long count ) throws SQLException
	{
		boolean rt = false;
		//获取Z端获取路由信息（nodeid,shelf,slot,port）
		String querySql = "select c.type,b.ep2_node_id,b.ep2_shf_no,b.ep2_slot_no, b.ep2_dev_no from" +
				" stats_call a,cable b,node c where " +				
				" a.ep1_node_id = b.ep1_node_id and a.ep1_shf_no = b.ep1_shf_no "+
				" and  a.ep1_slot_no =b.ep1_slot_no and a.ep1_dev_no = b.ep1_dev_no "+
				" and b.ep2_node_id = c.node_id "+
				" and a.call_id="+call_id;
		ResultSet rs = sstmt.executeQuery(querySql);
		int node_id = 0;
		int shf_no =0;
		int slot_no =0;
		int dev_no =0 ;
		while(rs.next()){
			if(rs.getInt("type")==15){
				rt = true;
				node_id =rs.getInt("ep2_node_id");
				shf_no = rs.getInt("ep2_shf_no");
				slot_no = rs.getInt("ep2_slot_no");
				dev_no = rs.getInt("ep2_dev_no");
			}
		}
		rs.close();
		if(rt) {
			querySql = "select type,short_name from node where node_id="+node_id;
			rs = sstmt.executeQuery(querySql);
			String node_name = node_id+"-";
			while(rs.next()){
				node_name = node_name + convertShortName(rs.getString("short_name"));
				node_name = node_name.replaceAll("/","-");
			}
			rs.close();
			// The route NE name is the text after the last '=', i.e. the "nodeId-shortName"
			// segment.
			String MoiNode   = node.getSystemName()+"/"+node.getMocName()+"="+node_name;
			String MoiShelf   = MoiNode +"/"+shelf.getMocName()+"="+shf_no;
			String MoiSlot   = MoiShelf +"/"+slot.getMocName()+"="+slot_no;
			String MoiPort   = MoiSlot +"/"+port.getMocName()+"="+dev_no;
			cr.setCirucitId(count+call_id);
			cr.setNeId(new Md5().getMD5(MoiNode));
			cr.setNeName(MoiNode.substring(MoiNode.lastIndexOf('=')+1));
			cr.setRelMocId(port.getMocId());
			String MoiId = new Md5().getMD5(MoiPort);
			cr.setRelMoiId(MoiId);
			cr.setRelMoiName(MoiPort);
			cr.setSeries(serial);
			cr.insertCircuitRoute(rpstmt);
		}
		return rt;
		
	}
	
	/**
	 * Same lookup as collectRouteStartPoint but matching the call's Z endpoint. It is called after
	 * all hops, with the final serial. Nothing is returned because no numbering follows it.
	 */
	private void collectRouteEndPoint(Statement sstmt,PreparedStatement rpstmt,int serial, long call_id,Node node,
			Shelf shelf, Slot slot, Port port, CircuitRoute cr,long count ) throws SQLException
	{
		boolean rt = false;
		//获取Z端获取路由信息（nodeid,shelf,slot,port）
		String querySql = "select c.type,b.ep2_node_id,b.ep2_shf_no,b.ep2_slot_no, b.ep2_dev_no from" +
				" stats_call a,cable b,node c where " +				
				" a.ep2_node_id = b.ep1_node_id and a.ep2_shf_no = b.ep1_shf_no "+
				" and  a.ep2_slot_no =b.ep1_slot_no and a.ep2_dev_no = b.ep1_dev_no "+
				" and b.ep2_node_id = c.node_id "+
				" and a.call_id="+call_id;
		ResultSet rs = sstmt.executeQuery(querySql);
		int node_id = 0;
		int shf_no =0;
		int slot_no =0;
		int dev_no =0 ;
		while(rs.next()){
			if(rs.getInt("type")==15){
				rt = true;
				node_id =rs.getInt("ep2_node_id");
				shf_no = rs.getInt("ep2_shf_no");
				slot_no = rs.getInt("ep2_slot_no");
				dev_no = rs.getInt("ep2_dev_no");
			}
		}
		rs.close();
		if(rt) {
			querySql = "select type,short_name from node where node_id="+node_id;
			rs = sstmt.executeQuery(querySql);
			String node_name = node_id+"-";
			while(rs.next()){
				node_name = node_name + convertShortName(rs.getString("short_name"));
				node_name = node_name.replaceAll("/","-");
			}
			rs.close();
			String MoiNode   = node.getSystemName()+"/"+node.getMocName()+"="+node_name;
			String MoiShelf   = MoiNode +"/"+shelf.getMocName()+"="+shf_no;
			String MoiSlot   = MoiShelf +"/"+slot.getMocName()+"="+slot_no;
			String MoiPort   = MoiSlot +"/"+port.getMocName()+"="+dev_no;
			cr.setCirucitId(count+call_id);
			cr.setNeId(new Md5().getMD5(MoiNode));
			cr.setNeName(MoiNode.substring(MoiNode.lastIndexOf('=')+1));
			cr.setRelMocId(port.getMocId());
			String MoiId = new Md5().getMD5(MoiPort);
			cr.setRelMoiId(MoiId);
			cr.setRelMoiName(MoiPort);
			cr.setSeries(serial);
			cr.insertCircuitRoute(rpstmt);
		}
		
	}
	
	
	/**
	 * Turns one path triple into a route hop. It resolves the node name and type, decodes the
	 * adapter number into shelf, slot and port, and applies the card and device port adjustments.
	 * When the port is positive it writes a channel object, two membership rows and one route row.
	 * Returns false for node 0 or when this port is already routed for the circuit. Otherwise it
	 * returns true even when a non-positive port leaves nothing written, so the caller still
	 * advances serial.
	 */
	private boolean routeAnalyse(int node_id,long adp_no, int cn,long circuit_id, PreparedStatement mpstmt,PreparedStatement rpstmt,
			Statement sstmt,int serial, Statement dstmt,Node node,Shelf shelf, Slot slot, Port port, ChannelNo chn, MoiToCircuit mtc, 
			CircuitRoute cr) throws SQLException
	{
		if (node_id==0) return false;		
		String selectSql = "select type,short_name from node where node_id="+node_id;
		ResultSet rs = sstmt.executeQuery(selectSql);		
		// Name is "nodeId-" plus the converted short name, with '/' replaced; with no node row it
		// stays "nodeId-" and the type stays 0.
		String node_name = node_id+"-";
		int node_type=0;
		while(rs.next()){
			node_name = node_name + convertShortName(rs.getString("short_name"));
			node_name = node_name.replaceAll("/","-");
			node_type = rs.getInt("type");
		}
		rs.close();
		//MOI			
		String MoiNode    = node.getSystemName()+"/"+node.getMocName()+"="+node_name;
		
		// adp_no packs shelf (high 16 bits), slot (next 8 bits) and port (low 8 bits)
		int shelfno = (int)(adp_no/65536) + 1;
		int tmp = (int)(adp_no%65536);
		int slotno= tmp/256 + 1;
		int portno = tmp%256;
		
		// Shelf and slot segments follow the same display rules as collectShelf and collectSlot,
		// so hop paths match the inventory objects' names.
		String MoiShelf   = MoiNode +"/"+shelf.getMocName()+"="+getShelfShowName(node_type,shelfno).trim();
		String slotName = getSlotShowName(node_type,shelfno,slotno).trim();
		if(slotName.equals("") || slotName ==null)
			slotName = slotno+"";
		else{
			slotName = slotName.substring(slotName.indexOf('-')+1);
			slotName = slotName.replaceAll("A","");
			slotName = slotName.replaceAll("B","");
		}
		String MoiSlot    = MoiShelf+"/"+slot.getMocName()+"="+slotName;			
		// Same card-type offsets as collectCircuit (240 subtracts 4, 398 subtracts 16).
		String selectSql1="select curr_card_type from card where node_id="+node_id+" and shf_no="+shelfno+
				" and slot_no="+slotno;
		rs=sstmt.executeQuery(selectSql1);
		while(rs.next()){
			if(rs.getInt("curr_card_type")==240)
				portno = portno -4;
			if(rs.getInt("curr_card_type")==398)
				portno = portno -16;			
		}
		rs.close();
		// The device is looked up with the already offset port number, then renumbered by type 12
		// or 54.
		selectSql1="select type from device where node_id="+node_id+" and shf_no="+shelfno+" and slot_no="+slotno+
		" and dev_no="+portno;
		rs=sstmt.executeQuery(selectSql1);
		while(rs.next()){
			int porttype = rs.getInt("type");
			if(porttype == 12){
				portno = portno/2 + portno%2;	
			}else if (porttype==54)
				portno = portno/2+1;
		}
		
		String MoiPort = MoiSlot +"/"+port.getMocName()+"="+portno;
		
		String MoiCn =  MoiPort +"/"+chn.getMocName()+"=S"+cn; 
		System.out.println(MoiCn);
		System.out.println(circuit_id +":"+serial);
		// Ports at 0 or below produce no rows.
		if(portno>0){
			chn.setMoiName(MoiCn);
			chn.setFatherMoiId(new Md5().getMD5(MoiPort));
			chn.setNeMd5Id(new Md5().getMD5(MoiNode));
			chn.setMoiDispName("S"+cn);
			chn.insertTObjectInstant(pstmt);
			mtc.setCircuitId(circuit_id);
			mtc.setNmoiid(new Md5().getMD5(MoiCn));
			mtc.setMoiName(MoiCn);
			mtc.insertMoiToCiruit(mpstmt);
			mtc.setCircuitId(circuit_id);
			mtc.setNmoiid(new Md5().getMD5(MoiPort));
			mtc.setMoiName(MoiPort);
			mtc.insertMoiToCiruit(mpstmt);
			cr.setCirucitId(circuit_id);
			cr.setNeId(new Md5().getMD5(MoiNode));
			cr.setNeName(MoiNode.substring(MoiNode.lastIndexOf('=')+1));
			cr.setRelMocId(port.getMocId());
			String MoiId = new Md5().getMD5(MoiPort);
			cr.setRelMoiId(MoiId);
			cr.setRelMoiName(MoiPort);
			cr.setSeries(serial);
			// The duplicate check runs after the channel and membership rows are written, so only
			// the route row is suppressed for a port already on this circuit.
			selectSql = "select * from tCircuitRoute where RelMoiId='"+MoiId+"' and Circuit_Id="+circuit_id;
			rs = dstmt.executeQuery(selectSql);
			if(rs.next()) return false;
			rs.close();
			cr.insertCircuitRoute(rpstmt);	
		}
		
		return true;
		
	}
	
	/**
	 * Re-encodes the string with the configured source charset and decodes the bytes as GB2312. An
	 * unsupported charset is rethrown as SQLException, so callers only declare SQLException.
	 */
	private String convertShortName(String shortName) throws SQLException
	{
		try {
			return new String(shortName.getBytes(origcharacterset),"GB2312").trim();
		} catch (UnsupportedEncodingException e) {
			throw new SQLException(e.getMessage());
		}
	}
	
	/**
	 * Maps a rate in thousands of call_speed units (call_speed / 1000) to a target rate id. Only
	 * the listed values have ids; for example, 64 gives 6 and 2048 gives 1. Any other rate, such
	 * as 100, gives 0.
	 */
	private int getCircuitRateId(int rate)
	{
		int rateId = 0;
		switch(rate)
		{
		case 1:
			rateId = 37;
			break;
		case 8:
			rateId = 43;
			break;
		case 9:
			rateId = 16;
			break;
		case 16:
			rateId = 44;
			break;
		case 19:
			rateId = 14;
			break;
		case 24:
			rateId = 45;
			break;
		case 32:
			rateId = 15;
			break;
		case 38:
			rateId = 46;
			break;
		case 48:
			rateId = 32;
			break;
		case 56:
			rateId = 31;
			break;
		case 64:
			rateId = 6;
			break;
		case 73:
			rateId = 47;
			break;
		case 96:
			rateId = 48;
			break;
		case 128:
			rateId = 17;
			break;
		case 146:
			rateId = 49;
			break;
		case 192:
			rateId = 34;
			break;
		case 256:
			rateId = 20;
			break;
		case 288:
			rateId = 50;
			break;
		case 292:
			rateId = 51;
			break;
		case 320:
			rateId = 52;
			break;
		case 384:
			rateId = 33;
			break;
		case 437:
			rateId = 53;
			break;
		case 512:
			rateId = 19;
			break;
		case 583:
			rateId = 54;
			break;
		case 768:
			rateId = 21;
			break;
		case 875:
			rateId = 55;
			break;
		case 960:
			rateId = 56;
			break;
		case 1000:
			rateId = 57;
			break;
		case 1126:
			rateId = 41;
			break;
		case 1142:
			rateId = 58;
			break;
		case 1154:
			rateId = 59;
			break;
		case 1167:
			rateId = 60;
			break;
		case 1204:
			rateId = 42;
			break;
		case 1536:
			rateId = 36;
			break;
		case 1600:
			rateId = 35;
			break;
		case 1750:
			rateId = 61;
			break;
		case 1920:
			rateId = 34;
			break;
		case 1984:
			rateId = 30;
			break;
		case 2048:
			rateId = 1;
			break;
		case 2128:
			rateId = 62;
			break;
		case 2188:
			rateId = 63;
			break;
		case 2261:
			rateId = 64;
			break;
		case 20160:
			rateId = 65;
			break;
		default:
			break;
		}
		return rateId;
	}
	
	
	/**
	 * Charset named by the origcharacterset parameter; read by the name conversions.
	 */
	private String origcharacterset = "";
	/**
	 * Configuration element; the collect methods read ids and offsets from its children, and the
	 * model objects are built from it.
	 */
	private Element parameter = null;
	/**
	 * Supplied by the caller; this class only adds inserts to it.
	 */
	private PreparedStatement pstmt;
	/**
	 * Mapping entries built by initSlotMapList and scanned by getSlotShowName.
	 */
	private List slotMapList = null;
}
