/*
 * Rebuilds, in the destination database, switch groups and their member offices read from the
 * source office table. deleteLastCollectData removes object instances, group links and groups
 * whose group ids fall in the configured range. CollectSwtich then inserts one group per switch
 * family, a node for each matching office, and a link row tying each node to its group. Both
 * methods read settings from the parameter element given to the constructor, node rows go through
 * the caller's prepared statement, and DBAdapter calls the delete before the collect.
 */
package com.talrivex.adapter.database.config.catt.exchange;

import com.talrivex.adapter.database.config.common.MoiToGoi;
import com.talrivex.adapter.database.config.common.NeGroup;
import com.talrivex.adapter.database.config.common.Node;
import com.talrivex.utility.Md5;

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
	 * Leaves parameter and pstmt null, so both methods throw NullPointerException on such an
	 * instance; only the two-argument constructor readies it for use.
	 */
	public CollectData() {

	}

	public CollectData(PreparedStatement pstmt, Element parameter) {
		this.pstmt = pstmt;
		this.parameter = parameter;
		// JDOM returns null when the origcharacterset element is missing.
		origcharacterset = parameter.getChildTextTrim("origcharacterset");

	}
	public void deleteLastCollectData(Connection dcon)throws SQLException
	{
		// Both values come from the parameter element; a missing or non-numeric value throws
		// NumberFormatException before any delete runs.
		long grpStartId = Long.parseLong(parameter.getChildTextTrim("startgrpid"));
		long grpNum = Long.parseLong(parameter.getChildTextTrim("grpnum"));
		// The range is inclusive at both ends: startgrpid 100 with grpnum 10 covers group ids 100
		// through 110, which is eleven ids.
		long grpEndId=grpStartId+grpNum;
		List tmpList = new LinkedList();		
		String selectSql="";
		String tMoiDeleteSql = "";
		String tMoi2GoiDeleteSql = "";
		String tGoiDeleteSql = "";
		
	
		Statement stmt = dcon.createStatement();
		
		selectSql = " select nMoiId from tMoi2Goi where nGoiId >=" + grpStartId + " and nGoiId <= " +grpEndId;
		System.out.println(selectSql);
		ResultSet rs = stmt.executeQuery(selectSql);		
		
		// The ids are copied into a list before any update, because running executeUpdate on the
		// same Statement closes this ResultSet.
		while (rs.next()) {
			tmpList.add(rs.getString("nMoiId"));
		}
		
		// These ids were read before the tMoi2Goi delete below, which removes the only rows this
		// method finds them through.
		for (int i = 0; i < tmpList.size(); i++) {
			String neMoiId = (String) tmpList.get(i);
			
			tMoiDeleteSql = "delete from tObjectInstant where nNeId='" + neMoiId
					+ "'";
			System.out.println(tMoiDeleteSql);
			stmt.executeUpdate(tMoiDeleteSql);
		}
		
		tMoi2GoiDeleteSql = "delete from tMoi2Goi where nGoiId >=" + grpStartId + " and nGoiId <= " +grpEndId;
		
		System.out.println(tMoi2GoiDeleteSql);
		stmt.executeUpdate(tMoi2GoiDeleteSql);
		
		tGoiDeleteSql = "delete from tGroupingInstant where nGoiId >=" + grpStartId + " and nGoiId <= " +grpEndId;
		
		System.out.println(tGoiDeleteSql);
		stmt.executeUpdate(tGoiDeleteSql);
	}

	public List CollectSwtich(Connection scon, Connection dcon) {

		List switchList = new LinkedList();

		String selectSql = "";
		String offi_code = "";
		String cname = "";

		try {
			Statement stmt = scon.createStatement();
			
			PreparedStatement gpstmt = dcon.prepareStatement(NeGroup.insertSql);
			PreparedStatement mpstmt = dcon.prepareStatement(MoiToGoi.insertSql2);
			
			NeGroup negrp = new NeGroup(parameter);
				
			// Each block increments count before using it, so group ids start one past
			// getStartGrpId. With a start id of 100, S1240, CC08, EWSD, F150 and DMS100 get 101
			// through 105, which the delete range covers only when grpnum is at least 5.
			int count=negrp.getStartGrpId();
			
			
			//设置基础组信息
			//S1240组
			count++;
			negrp.setGoiId(count);
			negrp.setGoiName("S1240");
			// In every family block the group's originalId equals the devType given to its nodes:
			// 1, 3, 4, 5 and 8.
			negrp.setOriginalId(1);
			negrp.setFGoiId(negrp.getFatherGrpId());
			negrp.insertTGroupingInstant(gpstmt);				
			
			selectSql = "select offi_code,cname from office where mach_id in(2,16,17) and offi_code != '000'";
			System.out.println(selectSql);			
			// One Statement serves all five family queries. This works because each result set is
			// read to its end before the next executeQuery replaces it.
			ResultSet rs = stmt.executeQuery(selectSql);
			while(rs.next()){
				Node node = new Node(parameter);
				offi_code = rs.getString("offi_code").trim();
				cname = rs.getString("cname");
				// The name is encoded in origcharacterset and the bytes are decoded as GB2312. A
				// null cname or an unknown charset name throws, and the single catch then skips
				// all remaining offices and families.
				cname = new String(cname.getBytes(origcharacterset), "GB2312");
				
				// For system name SYS, MOC name M and office code 021 this gives SYS=S1240/M=021.
				// The father id is the MD5 of SYS=S1240, which is the same for every office in the
				// family.
				node.setMoiName(node.getSystemName()+"=S1240"+"/"+node.getMocName()+"="+offi_code);
				Md5 md=new Md5();
				node.setFatherMoiId(md.getMD5(node.getSystemName()+"=S1240"));
				node.setMoiDispName(offi_code + "-" + cname);
				node.setMoiType("S1240");
				node.setDevType(1);
				// getMoiId is read only after setMoiName, and the same value is used for the link
				// row below.
				node.setNeMd5Id(node.getMoiId());
											
				node.insertTObjectInstant(pstmt);
				
				// Each office gets one link row pointing at the group id held in count, so count
				// must stay fixed inside the loop.
				MoiToGoi mtg = new MoiToGoi();
				mtg.setGoiId(count);
				mtg.setMoiId(node.getMoiId());
				mtg.insertTGroupingInstant(mpstmt);
			}
			
			//CC08组
			count++;
			negrp.setGoiId(count);
			negrp.setGoiName("CC08");
			negrp.setOriginalId(3);
			negrp.setFGoiId(negrp.getFatherGrpId());
			negrp.insertTGroupingInstant(gpstmt);
			
			selectSql = "select offi_code,cname from office where mach_id in(24,6,21)";
			System.out.println(selectSql);			
			rs = stmt.executeQuery(selectSql);
			while(rs.next()){
				Node node = new Node(parameter);
				offi_code = rs.getString("offi_code").trim();
				cname = rs.getString("cname");
				System.out.println(origcharacterset);
				cname = new String(cname.getBytes(origcharacterset), "GB2312");
				
				node.setMoiName(node.getSystemName()+"=CC08"+"/"+node.getMocName()+"="+offi_code);
				Md5 md=new Md5();
				node.setFatherMoiId(md.getMD5(node.getSystemName()+"=CC08"));
				node.setMoiDispName(offi_code + "-" + cname);
				node.setMoiType("CC08");
				node.setDevType(3);
				node.setNeMd5Id(node.getMoiId());
											
				node.insertTObjectInstant(pstmt);
				
				MoiToGoi mtg = new MoiToGoi();
				mtg.setGoiId(count);
				mtg.setMoiId(node.getMoiId());
				mtg.insertTGroupingInstant(mpstmt);
			}
			
			//EWSD组
			count++;
			negrp.setGoiId(count);
			negrp.setGoiName("EWSD");
			negrp.setOriginalId(4);
			negrp.setFGoiId(negrp.getFatherGrpId());
			negrp.insertTGroupingInstant(gpstmt);
			
			// mach_id 21 is also in the CC08 query, so an office with that id is inserted under
			// both CC08 and EWSD, once per family name.
			selectSql = "select offi_code,cname from office where mach_id in(3,23,21) and offi_code != 'VDMS'";
			System.out.println(selectSql);			
			rs = stmt.executeQuery(selectSql);
			while(rs.next()){
				Node node = new Node(parameter);
				offi_code = rs.getString("offi_code").trim();
				cname = rs.getString("cname");
				System.out.println(origcharacterset);
				cname = new String(cname.getBytes(origcharacterset), "GB2312");
				
				node.setMoiName(node.getSystemName()+"=EWSD"+"/"+node.getMocName()+"="+offi_code);
				Md5 md=new Md5();
				node.setFatherMoiId(md.getMD5(node.getSystemName()+"=EWSD"));
				node.setMoiDispName(offi_code + "-" + cname);
				node.setMoiType("EWSD");
				node.setDevType(4);
				node.setNeMd5Id(node.getMoiId());
											
				node.insertTObjectInstant(pstmt);
				
				MoiToGoi mtg = new MoiToGoi();
				mtg.setGoiId(count);
				mtg.setMoiId(node.getMoiId());
				mtg.insertTGroupingInstant(mpstmt);
			}
			
			//F150组
			count++;
			negrp.setGoiId(count);
			negrp.setGoiName("F150");
			negrp.setOriginalId(5);
			negrp.setFGoiId(negrp.getFatherGrpId());
			negrp.insertTGroupingInstant(gpstmt);
			
			selectSql = "select offi_code,cname from office where mach_id in(18,22,20)";
			System.out.println(selectSql);			
			rs = stmt.executeQuery(selectSql);
			while(rs.next()){
				Node node = new Node(parameter);
				offi_code = rs.getString("offi_code").trim();
				cname = rs.getString("cname");
				System.out.println(origcharacterset);
				cname = new String(cname.getBytes(origcharacterset), "GB2312");
				
				node.setMoiName(node.getSystemName()+"=F150"+"/"+node.getMocName()+"="+offi_code);
				Md5 md=new Md5();
				node.setFatherMoiId(md.getMD5(node.getSystemName()+"=F150"));
				node.setMoiDispName(offi_code + "-" + cname);
				node.setMoiType("F150");
				node.setDevType(5);
				node.setNeMd5Id(node.getMoiId());
											
				node.insertTObjectInstant(pstmt);
				
				MoiToGoi mtg = new MoiToGoi();
				mtg.setGoiId(count);
				mtg.setMoiId(node.getMoiId());
				mtg.insertTGroupingInstant(mpstmt);
			}
			
			//DMS100组
			count++;
			negrp.setGoiId(count);
			negrp.setGoiName("DMS100");
			negrp.setOriginalId(8);
			negrp.setFGoiId(negrp.getFatherGrpId());
			negrp.insertTGroupingInstant(gpstmt);
			
			// DMS100 matches a single mach_id. Adding a family means another block with its own
			// count increment, name, originalId, devType and query.
			selectSql = "select offi_code,cname from office where mach_id in(7)";
			System.out.println(selectSql);			
			rs = stmt.executeQuery(selectSql);
			while(rs.next()){
				Node node = new Node(parameter);
				offi_code = rs.getString("offi_code").trim();
				cname = rs.getString("cname");
				cname = new String(cname.getBytes(origcharacterset), "GB2312");
				
				node.setMoiName(node.getSystemName()+"=DMS100"+"/"+node.getMocName()+"="+offi_code);
				Md5 md=new Md5();
				node.setFatherMoiId(md.getMD5(node.getSystemName()+"=DMS100"));
				node.setMoiDispName(offi_code + "-" + cname);
				node.setMoiType("DMS100");
				node.setDevType(8);
				node.setNeMd5Id(node.getMoiId());
											
				node.insertTObjectInstant(pstmt);
				
				MoiToGoi mtg = new MoiToGoi();
				mtg.setGoiId(count);
				mtg.setMoiId(node.getMoiId());
				mtg.insertTGroupingInstant(mpstmt);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return switchList;
	}

	private Element parameter = null;
	/**
	 * Passed to Node.insertTObjectInstant for every node; the caller prepares and owns it.
	 */
	private PreparedStatement pstmt;
	private String origcharacterset = "";
}
