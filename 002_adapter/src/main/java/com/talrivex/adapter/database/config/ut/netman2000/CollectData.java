/*
 * Copies map groups, network elements and links from one source network-management database into
 * the destination object tables. deleteLastCollectData first clears the configured group range and
 * this device type's link objects. collectNeGrp then creates one group per distinct map name, and
 * collectNode takes the returned list to insert each map's elements and their group memberships.
 * The tObjectInstant statement given to the constructor is shared by node and link inserts, and
 * the parameter element supplies the ids, device type and source charset that every method reads.
 */
package com.talrivex.adapter.database.config.ut.netman2000;

import com.talrivex.adapter.database.config.common.MoiToGoi;
import com.talrivex.adapter.database.config.common.NeGroup;
import com.talrivex.adapter.database.config.common.Node;
import com.talrivex.adapter.database.config.common.TopoLink;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedList;
import java.util.List;

import org.jdom.Element;

/**
 * 拓扑图收集
 * 
 */
public class CollectData {

	public CollectData(){

	}

	public CollectData(PreparedStatement pstmt,Element parameter){
		this.pstmt = pstmt;
		this.parameter = parameter;
		origcharacterset = parameter.getChildTextTrim("origcharacterset");		
	}
	
	
	/**
	 * 删除上一次采集的数据
	 * @param dcon
	 * @throws SQLException 
	 */
	public void deleteLastCollectData(Connection dcon) throws SQLException {
		long grpStartId = Long.parseLong(parameter.getChildTextTrim("startgrpid"));
		long grpNum = Long.parseLong(parameter.getChildTextTrim("grpnum"));
		// The range is inclusive at both ends: startgrpid 100 with grpnum 10 covers group ids 100
		// through 110, eleven ids.
		long grpEndId = grpStartId+grpNum;
		int devType = Integer.parseInt(parameter.getChildTextTrim("devtype"));
		int linkMocId = Integer.parseInt(parameter.getChild("link").getAttributeValue("mocid"));
		// Member ids are buffered first because the deletes reuse this Statement, and executing it
		// again would close the open ResultSet.
		List tmpList = new LinkedList();
		Statement stmt = dcon.createStatement();
		String selectSql = " select nMoiId from tMoi2Goi where nGoiId >="+grpStartId+" and nGoiId <= "+grpEndId;
		System.out.println(selectSql);
		ResultSet rs = stmt.executeQuery(selectSql);
		while(rs.next()){
			tmpList.add(rs.getString("nMoiId"));
		}
		// Member objects are removed before the membership rows, since those rows are what
		// identified the members.
		for(int i=0;i<tmpList.size();i++){
			String neMoiId = (String)tmpList.get(i);
			String tMoiDeleteSql = "delete from tObjectInstant where nNeId='"+neMoiId+"'";
			System.out.println(tMoiDeleteSql);
			stmt.executeUpdate(tMoiDeleteSql);
		}
		String tMoi2GoiDeleteSql = "delete from tMoi2Goi where nGoiId >="+grpStartId+" and nGoiId <= "+grpEndId;
		System.out.println(tMoi2GoiDeleteSql);
		stmt.executeUpdate(tMoi2GoiDeleteSql);

		String tGoiDeleteSql = "delete from tGroupingInstant where nGoiId >="+grpStartId+" and nGoiId <= "+grpEndId;
		System.out.println(tGoiDeleteSql);
		stmt.executeUpdate(tGoiDeleteSql);
		// This runs before the next delete because its subquery finds the links through the
		// tObjectInstant rows that the next delete removes.
		String tMoiLinkDeleteSql = "delete from tMoiLink  where nMoiId in (select nMoiId from tObjectInstant where DevType="+devType+" and nMocId="+linkMocId+")";
		System.out.println(tMoiLinkDeleteSql);
		stmt.executeUpdate(tMoiLinkDeleteSql);
		// This removes only the link objects of the device type, so nodes outside the group
		// range stay.
		String tObjectInstantLinkDeleteSql = " delete from tObjectInstant  where DevType="+devType+" and nMocId="+linkMocId;
		System.out.println(tObjectInstantLinkDeleteSql);
		stmt.executeUpdate(tObjectInstantLinkDeleteSql);
	}
	
    /**
     * 采集网元分组信息
     * 
     */

    public List collectNeGrp(Connection scon, Connection dcon) {
        // All exceptions are caught and only printed, so a failure returns the groups inserted so
        // far.
        List neGrpList = new LinkedList();
        try {
            Statement sstmt = scon.createStatement();
            PreparedStatement grppstmt = dcon.prepareStatement(NeGroup.insertSql);
            NeGroup negrp = new NeGroup(parameter);
            // A throwaway NeGroup reads the configured start id; the first map gets exactly that
            // id and later maps the following ones, e.g. 100, 101, 102.
            int count = negrp.getStartGrpId();
            String selectSql = "select distinct mapname from v_neinfo";
            ResultSet rs = sstmt.executeQuery(selectSql);
            while (rs.next()) {
                negrp = new NeGroup(parameter);
                negrp.setFGoiId(negrp.getFatherGrpId());
                negrp.setGoiId(count);
	            // Re-encodes the driver's string in the configured source charset and decodes
	            // those bytes as GB2312; with ISO-8859-1, for example, each char becomes one byte,
	            // so double-byte GB2312 names are rebuilt.
	            negrp.setGoiName(new String(rs.getString("mapname").getBytes(origcharacterset),"GB2312"));
	            negrp.setNeGrpName(rs.getString("mapname"));
                negrp.setOriginalId(0);
                negrp.insertTGroupingInstant(grppstmt);
                neGrpList.add(negrp);
                count++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return neGrpList;
    }

    /**
     * 采集节点信息
     * 
     * @param scon
     * @param neGrpList
     * @param dcon
     */

    public List collectNode(Connection scon,List neGrpList, Connection dcon) throws SQLException, UnsupportedEncodingException {
		// Throws on the first SQL or charset error, and rows inserted before it stay in place.
		List nodeList = new LinkedList();
		PreparedStatement stmt = scon.prepareStatement("select node_addr,node_type,nename from v_neinfo  where mapname=?");
		PreparedStatement mtgpstmt = dcon.prepareStatement(MoiToGoi.insertSql2);
		for(int i=0;i<neGrpList.size();i++){
			NeGroup neGrp = (NeGroup)neGrpList.get(i);
			String selectSql = "select node_addr,node_type,nename from v_neinfo  where mapname='"+neGrp.getGoiName()+"'";
			System.out.println(selectSql);
			// The lookup binds the raw source map name kept by collectNeGrp.
			stmt.setString(1, neGrp.getNeGrpName());
			ResultSet rs = stmt.executeQuery();
			while(rs.next()){
				Node node = new Node(parameter);
				MoiToGoi mtg = new MoiToGoi();
				String neName = new String(rs.getString("nename").trim().getBytes(origcharacterset),"GB2312");
				node.setMoiDispName(neName);		
				// Slashes in the name become dashes, so "A/B" yields system/moc=A-B and the only
				// slash left is the one after the system name.
				node.setMoiName(node.getSystemName()+"/"+node.getMocName()+"="+neName.replaceAll("/","-"));
				node.setMoiType(new String(rs.getString("node_type").getBytes(origcharacterset),"GB2312"));
				node.setNeMd5Id(node.getMoiId());
				node.insertTObjectInstant(pstmt);
				nodeList.add(node);
				// The MoiToGoi insert ties each node to the group whose map listed it.
				mtg.setGoiId(neGrp.getGoiId());
				mtg.setMoiId(node.getMoiId());
				mtg.insertTGroupingInstant(mtgpstmt);
			}
		}
		return nodeList;
    }
    
    /**
     * 采集拓扑链路
     * 
     */

	public void collectTopoLink(Connection scon, Connection dcon) throws SQLException, UnsupportedEncodingException{
		// Two statements are needed because running the name lookups on stmt1 would close rs1
		// mid-loop; stmt2's result set is replaced on each lookup.
		Statement stmt1 = scon.createStatement();		
		Statement stmt2 = scon.createStatement();
		PreparedStatement topoPstmt = dcon.prepareStatement(TopoLink.insertSql);
		String selectSql = "select st_ne,end_ne from catt_link";
		System.out.println(selectSql);
		ResultSet rs1 = stmt1.executeQuery(selectSql);
		while(rs1.next()){
			String selectNeNameSql = "select m.nename from r_nodeid t, v_neinfo m where t.ne_id="+rs1.getLong("st_ne")+" and m.node_addr=t.ne_addr";
			System.out.println(selectNeNameSql);
			ResultSet rs2 = stmt2.executeQuery(selectNeNameSql);
			rs2.next();
			String aNeName = rs2.getString(1).trim();
			selectNeNameSql = "select m.nename from r_nodeid t, v_neinfo m where t.ne_id="+rs1.getLong("end_ne")+" and m.node_addr=t.ne_addr";
			System.out.println(selectNeNameSql);
			rs2 = stmt2.executeQuery(selectNeNameSql);
			rs2.next();
			String zNeName = rs2.getString(1).trim();			
			TopoLink topolink = new TopoLink(parameter);
			// Ends NE1 and NE2 give the link name system/moc=NE1-NE2, and each end is named
			// system/neMoc=NE1 or system/neMoc=NE2.
			topolink.setMoiName(topolink.getSystemName()+"/"+topolink.getMocName()+"="+aNeName+"-"+zNeName);
			topolink.setAMoiName(topolink.getSystemName()+"/"+topolink.getNeMocName()+"="+aNeName);
			topolink.setZMoiName(topolink.getSystemName()+"/"+topolink.getNeMocName()+"="+zNeName);
			topolink.insertTObjectInstant(pstmt);
			topolink.insertTMoiLink(topoPstmt);
		}
	}
	
	
	/**
	 * Stays null after the no-argument constructor, yet every collection method reads it.
	 */
	private Element parameter = null;			//有关参数
	private PreparedStatement pstmt;			//将要插入到目标库中tObjectInstant表的pstmt
	private String origcharacterset = "";		//源数据字符集
}
