/*
 * Moves a source database's map tree, elements and links into the destination object tables, and
 * can also load link pairs from a text file into the source topolink table. deleteLastCollectData
 * clears the configured group range and link objects. collectNeGrp inserts top-level maps and
 * their child maps as groups but returns only the children, which collectNode uses to insert
 * elements and memberships. collectTopoLink turns topolink rows into link objects through the
 * constructor's shared tObjectInstant statement.
 */
package com.talrivex.adapter.database.config.ut.netman4000;

import com.talrivex.adapter.database.config.common.MoiToGoi;
import com.talrivex.adapter.database.config.common.NeGroup;
import com.talrivex.adapter.database.config.common.Node;
import com.talrivex.adapter.database.config.common.TopoLink;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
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
		// The range is inclusive: startgrpid 200 with grpnum 5 covers ids 200 through 205.
		long grpEndId = grpStartId+grpNum;
		int devType = Integer.parseInt(parameter.getChildTextTrim("devtype"));
		int linkMocId = Integer.parseInt(parameter.getChild("link").getAttributeValue("mocid"));
		// Ids are buffered because the deletes reuse this Statement, and re-executing it would
		// close the open ResultSet.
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

		String tGoiDeleteSql = "delete from tGroupingInstant where nGoiId >="+grpStartId+" and nGoiId <= "+grpEndId;
		System.out.println(tGoiDeleteSql);
		stmt.executeUpdate(tGoiDeleteSql);
		// This must run before the next delete, whose rows the subquery relies on to find the
		// links.
		String tMoiLinkDeleteSql = "delete from tMoiLink  where nMoiId in (select nMoiId from tObjectInstant where DevType="+devType+" and nMocId="+linkMocId+")";
		System.out.println(tMoiLinkDeleteSql);
		stmt.executeUpdate(tMoiLinkDeleteSql);
		String tObjectInstantLinkDeleteSql = " delete from tObjectInstant  where DevType="+devType+" and nMocId="+linkMocId;
		System.out.println(tObjectInstantLinkDeleteSql);
		stmt.executeUpdate(tObjectInstantLinkDeleteSql);
	}
	
    /**
     * 采集网元分组信息
     * 
     */

    public List collectNeGrp(Connection scon, Connection dcon) {
        List neGrpList = new LinkedList();
        // tmpList holds the top-level maps and is used only to look up their children; the
        // returned neGrpList holds just the children.
        List tmpList = new LinkedList();
        try {
            Statement sstmt = scon.createStatement();
            PreparedStatement grppstmt = dcon.prepareStatement(NeGroup.insertSql);
            NeGroup negrp = new NeGroup(parameter);
            // count is bumped before each use, so with start id 100 two top-level maps get 101 and
            // 102, and their children continue from 103.
            int count = negrp.getStartGrpId();
            String selectSql = "select name,label from mapdb t where t.parent='Root_Topo_View.netmap'";
            ResultSet rs = sstmt.executeQuery(selectSql);
            while (rs.next()) {
                negrp = new NeGroup(parameter);
                negrp.setFGoiId(negrp.getFatherGrpId());
                count++;
                negrp.setGoiId(count);
	            // The label is re-encoded in the source charset and decoded as GB2312 for display,
	            // while the raw name is kept as the key for child and node lookups.
	            negrp.setGoiName(new String(rs.getString("label").getBytes(origcharacterset),"GB2312"));
	            negrp.setNeGrpName(rs.getString("name"));
                negrp.setOriginalId(0);
                negrp.insertTGroupingInstant(grppstmt);
                tmpList.add(negrp);
            }
            // Only one level below the top maps is read, so deeper maps are never visited.
            PreparedStatement childPstmt = scon.prepareStatement("select name,label from mapdb t where t.parent=?");
            for(int i=0;i<tmpList.size();i++){
            	NeGroup pnegrp = (NeGroup)tmpList.get(i);
            	childPstmt.setString(1, pnegrp.getNeGrpName());
                rs = childPstmt.executeQuery();
                while (rs.next()) {
                    negrp = new NeGroup(parameter);
                    // Each child points at its parent's new group id, not at the configured father
                    // group.
                    negrp.setFGoiId(pnegrp.getGoiId());
                    count++;
                    negrp.setGoiId(count);
                    negrp.setNeGrpName(rs.getString("name"));
    	            negrp.setGoiName(new String(rs.getString("label").getBytes(origcharacterset),"GB2312"));
                    negrp.setOriginalId(0);
                    negrp.insertTGroupingInstant(grppstmt);
                    neGrpList.add(negrp);
                }
            }
        } catch (Exception e) {
            // Any failure returns the children collected so far, and rows already inserted stay.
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
		// Throws on the first SQL or charset error, and earlier inserts stay in place.
		List nodeList = new LinkedList();
		PreparedStatement stmt = scon.prepareStatement("select a.objname,b.displayname,b.type " +
				" from mapsymbol a,managedobject b " +
				" where a.objname=b.name " +
				" and mapname=?");
		PreparedStatement mtgpstmt = dcon.prepareStatement(MoiToGoi.insertSql2);
		for(int i=0;i<neGrpList.size();i++){
			NeGroup neGrp = (NeGroup)neGrpList.get(i);
			String selectSql = "select a.objname,b.displayname,b.type " +
					" from mapsymbol a,managedobject b " +
					" where a.objname=b.name " +
					" and mapname='"+neGrp.getNeGrpName()+"'";
			System.out.println(selectSql);
			stmt.setString(1, neGrp.getNeGrpName());
			ResultSet rs = stmt.executeQuery();
			while(rs.next()){
				Node node = new Node(parameter);
				MoiToGoi mtg = new MoiToGoi();
				String nodename = new String(rs.getString("displayname").getBytes(origcharacterset),"GB2312");
				node.setMoiDispName(nodename);		
				// The converted display name is used as is, e.g. system/moc=NE1, so a slash inside
				// the name is kept.
				node.setMoiName(node.getSystemName()+"/"+node.getMocName()+"="+nodename);
				node.setMoiType(new String(rs.getString("type").getBytes(origcharacterset),"GB2312"));
				node.setNeMd5Id(node.getMoiId());
				node.insertTObjectInstant(pstmt);
				nodeList.add(node);
				// Each node is linked to the child group whose map holds its symbol.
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
		Statement stmt1 = scon.createStatement();		
		Statement stmt2 = scon.createStatement();
		PreparedStatement topoPstmt = dcon.prepareStatement(TopoLink.insertSql);
		String selectSql = "select nodea_name,nodez_name from topolink";
		System.out.println(selectSql);
		ResultSet rs1 = stmt1.executeQuery(selectSql);
		while(rs1.next()){
			// Names are trimmed before conversion, so padding in the source columns does not reach
			// the object names.
			String aNeName = new String(rs1.getString("nodea_name").trim().getBytes(origcharacterset),"GB2312");
			String zNeName = new String(rs1.getString("nodez_name").trim().getBytes(origcharacterset),"GB2312");
			TopoLink topolink = new TopoLink(parameter);
			// Ends NE1 and NE2 give the link system/moc=NE1-NE2 with display name NE1-NE2, and its
			// endpoints system/neMoc=NE1 and system/neMoc=NE2.
			topolink.setMoiName(topolink.getSystemName()+"/"+topolink.getMocName()+"="+aNeName+"-"+zNeName);
			topolink.setAMoiName(topolink.getSystemName()+"/"+topolink.getNeMocName()+"="+aNeName);
			topolink.setZMoiName(topolink.getSystemName()+"/"+topolink.getNeMocName()+"="+zNeName);
			topolink.setMoiDispName(aNeName+"-"+zNeName);
			topolink.insertTObjectInstant(pstmt);
			topolink.insertTMoiLink(topoPstmt);
		}
	}

	/**
	 * Fills the source topolink table, which collectTopoLink reads, with one row per line of the
	 * text file named by the path and file parameters.
	 */
	public void inputDataToSourceDb(Connection scon){
		try{
			String insertSql = "insert into topolink(link_id,nodea_name,nodez_name) values(?,?,?)";
			PreparedStatement pstmt = scon.prepareStatement(insertSql);
			String path = parameter.getChildTextTrim("path");
			String file = parameter.getChildTextTrim("file");
			File f = new File(path,file);
			FileReader fr = new FileReader(f);
			BufferedReader br = new BufferedReader(fr);
			String line;
			int count = 1;
			while((line=br.readLine())!=null){
				line = line.trim();
				// Splits at the first dash: "NE1-NE2" gives NE1 and NE2, "A-B-C" gives A and B-C,
				// and lines with no dash or a leading dash are skipped.
				int pos = line.indexOf('-');
				if(pos>0){
					String aname = line.substring(0,pos);
					String zname = line.substring(pos+1);
					// link_id starts at 1 and is bumped before the insert, so a line whose insert
					// fails still uses up its id.
					pstmt.setInt(1,count++);
					pstmt.setString(2,aname);
					pstmt.setString(3,zname);
					// A failed row is only printed, and the loop moves on to the next line.
					try{
						pstmt.execute();
					}catch(Exception ee){
						ee.printStackTrace();
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private Element parameter = null;			//有关参数
	private PreparedStatement pstmt;			//将要插入到目标库中tObjectInstant表的pstmt
	private String origcharacterset = "";		//源数据字符集
}
