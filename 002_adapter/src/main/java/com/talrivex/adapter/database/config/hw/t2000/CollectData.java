/*
 * Copies network inventory from a source database into target object tables: elements, shelves,
 * slots, ports, topology links, element groups and cross-connects. The collect methods form a
 * chain: collectNode returns nodes, collectShelf turns them into shelves, collectSlot turns those
 * into slots, and collectPort or collectPortV2 adds ports. Each child's MoiName extends its
 * parent's, and the element's MoiId is passed down as NeMd5Id. Object rows for elements, shelves,
 * slots, ports and links all go through the one insert statement given to the constructor, so that
 * statement and the configuration element are shared state. deleteLastCollectData removes rows for
 * the configured group id range and link class.
 */
package com.talrivex.adapter.database.config.hw.t2000;

import com.talrivex.adapter.database.config.common.CrossConnect;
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
       * The collect and delete methods read parameter, pstmt and origcharacterset, which this
       * constructor leaves null; they need the two-argument constructor.
       */
      public CollectData() {
    
       }
	  /**
	   * pstmt is the prepared statement passed to every insertTObjectInstant call in this class;
	   * parameter is the configuration element each domain object is also built from.
	   */
	  public CollectData(PreparedStatement pstmt , Element parameter) {

		  this.pstmt = pstmt ;
		  this.parameter = parameter ;
		  // Source strings are turned back into bytes with this charset and those bytes decoded as
		  // GB2312; an unknown charset name makes getBytes throw UnsupportedEncodingException.
		  this.origcharacterset = parameter.getChildTextTrim("origcharacterset") ;
		  
	  }

	  /*
	   删除上次采集的数据
	   */
	public void deleteLastCollectData(Connection dcon) throws
        SQLException {
      // The settings must be present and numeric: a missing child gives null text, so parseLong or
      // parseInt throws NumberFormatException, and a missing link element throws
      // NullPointerException.
      long grpStartId = Long.parseLong(parameter.getChildTextTrim("startgrpid")) ;
      long grpNum = Long.parseLong(parameter.getChildTextTrim("grpnum")) ;
      // The range is inclusive at both ends, so it spans grpnum + 1 ids: startgrpid 100 and grpnum
      // 5 clear group ids 100 to 105.
      long grpEndId = grpStartId + grpNum ;
      int devType = Integer.parseInt(parameter.getChildTextTrim("devtype")) ;
      int linkMocId = Integer.parseInt(parameter.getChild("link").getAttributeValue("mocid")) ;
      List tmpList = new LinkedList() ;
      Statement stmt = dcon.createStatement() ;
    
      // Member ids are read before tMoi2Goi is cleared, because that table is where this method
      // finds them.
      String selectSql = " select nMoiId from tMoi2Goi where nGoiId >="+grpStartId+" and nGoiId <= "+grpEndId;
      System.out.println(selectSql) ;
      ResultSet rs = stmt.executeQuery(selectSql) ;
      while (rs.next()) {
          tmpList.add(rs.getString("nMoiId")) ;
      }

      // Each member id read above is matched against the nNeId column, with one delete per id.
      String tMoiDeleteSql = "delete from tObjectInstant where nNeId=?" ;
      PreparedStatement tMoiDeletePstmt = dcon.prepareStatement(tMoiDeleteSql) ;
      for(int i=0 ; i<tmpList.size() ; i++) {
    	  String neMoiId = (String)tmpList.get(i) ;
    	  tMoiDeletePstmt.setString(1, neMoiId) ;
    	  System.out.println(tMoiDeleteSql + " [" + neMoiId + "]");
    	  tMoiDeletePstmt.executeUpdate() ;
      }
      tMoiDeletePstmt.close() ;
      
      String tMoi2GoiDeleteSql = "delete from tMoi2Goi where nGoiId >="+grpStartId+" and nGoiId <= "+grpEndId;
      System.out.println(tMoi2GoiDeleteSql);
      stmt.executeUpdate(tMoi2GoiDeleteSql);
      
      String tGoiDeleteSql = "delete from tGroupingInstant where nGoiId >="+grpStartId+" and nGoiId <= "+grpEndId;
      System.out.println(tGoiDeleteSql);
      stmt.executeUpdate(tGoiDeleteSql);
      
      // Link rows in tMoiLink are removed before the link objects in tObjectInstant, because this
      // subquery finds them through those objects; in the other order it would match nothing.
      String tMoiLinkDeleteSql = "delete from tMoiLink  where nMoiId in (select nMoiId from tObjectInstant where DevType="+devType+" and nMocId="+linkMocId+")" ;
      System.out.println(tMoiLinkDeleteSql) ;
      stmt.executeUpdate(tMoiLinkDeleteSql);
      
      String tObjectInstantLinkDeleteSql = " delete from tObjectInstant  where DevType="+devType+" and nMocId="+linkMocId;
      System.out.println(tObjectInstantLinkDeleteSql) ;
      stmt.executeUpdate(tObjectInstantLinkDeleteSql) ;

    }

    
	  
	/**
	 * For each row of tbl_Link, looks up the names of its left and right nodes and builds the link
	 * and end-point MoiNames. It writes the link through pstmt and its end points through
	 * topopstmt.
	 */
	public void collectTopoLink(Connection scon , Connection dcon) throws SQLException , UnsupportedEncodingException {
		Statement stmt1 = scon.createStatement() ;
		Statement stmt2 = scon.createStatement() ;
	
		PreparedStatement topopstmt = dcon.prepareStatement(TopoLink.insertSql) ;
		// Reused for both ends of every link; setString replaces the previous node id before each
		// query.
		String nesql = "select LabelName from inmsdb..tbl_Node where NodeID=?" ;
		PreparedStatement nepstmt = scon.prepareStatement(nesql) ;
		
	      String selectSql = "select LabelName,LeftPointID,RightPointID from inmsdb..tbl_Link";
	      System.out.println(selectSql) ;
	      ResultSet rs1 = stmt1.executeQuery(selectSql) ;
	      
	      while (rs1.next()) {
			  // Each link is handled in its own try, so a failed lookup or insert is printed and
			  // the loop goes on to the next link.
			  try { 
				  TopoLink topoLink = new TopoLink(parameter) ;
				  // 查询对应NE的名称
				  String aNodeId = rs1.getString(2) ;
				  nepstmt.setString(1, aNodeId) ;
				  System.out.println(nesql + " [" + aNodeId + "]") ;
				  ResultSet rs2 = nepstmt.executeQuery() ;
				  rs2.next() ;
				  String aNeName = new String(rs2.getString(1).trim().getBytes(this.origcharacterset) ,"GB2312") ;
				  // Slashes become dashes because '/' separates levels in a MoiName: nodes A/1 and
				  // B give the link value A-1-B.
				  aNeName = aNeName.replaceAll("/" ,"-") ;
				  String zNodeId = rs1.getString(3) ;
				  nepstmt.setString(1, zNodeId) ;
				  System.out.println(nesql + " [" + zNodeId + "]") ;
				  rs2 = nepstmt.executeQuery() ;
				  rs2.next() ;
				  String zNeName = new String(rs2.getString(1).trim().getBytes(this.origcharacterset) ,"GB2312") ;
				  System.out.println("zNeName:"+zNeName);
				  zNeName = zNeName.replaceAll("/" ,"-") ;
				  /*
				   给Link对象的MoiName赋值
				   */
				  topoLink.setMoiName(topoLink.getSystemName()+"/"+topoLink.getMocName()+"="+aNeName+"-"+zNeName) ;

				  /*
				   给Link对应两个NE赋值
				   */
				  topoLink.setAMoiName(topoLink.getSystemName()+"/"+topoLink.getNeMocName()+"="+aNeName) ;
				  topoLink.setZMoiName(topoLink.getSystemName()+"/"+topoLink.getNeMocName()+"="+zNeName) ;
				  
				  // 将信息插入到TobjectInstant和TmoiLink里面
				  topoLink.insertTObjectInstant(pstmt) ;
				  topoLink.insertTMoiLink(topopstmt) ;

				  
				} catch (Exception e) {
					e.printStackTrace() ;
				}

	      }

	}
	
	public void collectNeGroup(Connection scon , Connection dcon) {
	      
		// Any exception is caught at the end and printed, so a failure ends the remaining submaps
		// without reaching the caller.
		try {
			NeGroup negrp = new NeGroup(parameter) ;

			dcon.prepareStatement(NeGroup.insertSql) ;
			dcon.prepareStatement(MoiToGoi.insertSql2) ; 
			
			Statement stmt1 = scon.createStatement() ;
			Statement stmt2 = scon.createStatement() ;
			  
			// count is incremented before each use, so group ids start one above startgrpid: 100
			// gives the first submap 101, the next 102.
			int count = negrp.getStartGrpId() ;
			  
		      PreparedStatement nodepstmt = scon.prepareStatement("select LabelName from inmsdb..tbl_Node where ParentSubmapID=?") ;
		      String selectSql = "select SubmapID,LabelName from inmsdb..tbl_Submap";
		      System.out.println(selectSql) ;
		      ResultSet rs1 = stmt1.executeQuery(selectSql) ;
		     
		      /*
		       通过SubmapID 取出对应子图下的NE
		       */
		      while(rs1.next()) {
		    	  // A new NeGroup per submap; its father id comes from the configuration through
		    	  // getFatherGrpId.
		    	  negrp = new NeGroup(parameter) ;
		    	  count++ ;
		    	  negrp.setGoiId(count) ;		    	  
		    	  // 取出NE对应Group的名称
		    	  String negrpname = new String(rs1.getString("LabelName").trim().getBytes(this.origcharacterset) ,"GB2312") ;
		    	  negrp.setGoiName(negrpname);

		    	  negrp.setFGoiId(negrp.getFatherGrpId()) ;
		    	  
		    	  // Nodes are matched to the submap through ParentSubmapID; for each one, the
		    	  // tMoi2Goi insert SQL linking it to the group is printed with System.out.print.
		    	  nodepstmt.setString(1, rs1.getString("SubmapID")) ;
		    	  ResultSet rs2 = nodepstmt.executeQuery() ;
		    			  
		    	  while(rs2.next()) {
		    		  
		    		  Node node = new Node(parameter) ;
		    		  String labelName = new String(rs2.getString("LabelName").getBytes(this.origcharacterset), "GB2312") ;
		    		  node.setMoiName(node.getSystemName()+"/"+node.getMocName()+"="+labelName) ;
		    		  System.out.println(node.getMoiName()) ;
		    	      // 输出group对应的Moi插入TMoi2Goi的SQL
		    	      MoiToGoi mtg = new MoiToGoi() ;
		    	      mtg.setGoiId(negrp.getGoiId()) ;
		    	      mtg.setMoiId(node.getMoiId()) ;
		    	      System.out.print(mtg.getInsertSql()) ;  		    		  
		    	  }
		      }
		} catch(Exception e) {
			e.printStackTrace() ;
		}
	}

	
	/**
	 * Builds one Node per element row joined to its equipment type, writes each through pstmt, and
	 * returns them in query order for collectShelf.
	 */
	public List collectNode(Connection scon) throws SQLException , UnsupportedEncodingException {
		List nodeList = new LinkedList() ;
		Statement stmt = scon.createStatement() ;

	      String selectSql = "select a.cID,a.cName,b.Name from tTENE a,EquipmentDescription b where a.cType=b.Type";
	      System.out.println(selectSql) ;
	      ResultSet rs = stmt.executeQuery(selectSql) ;
	      
	      while (rs.next()) {
				  Node node = new Node(parameter) ;
				  node.setNodeId(rs.getInt("cID")) ; 
				  node.setMoiType(new String(rs.getString("Name").getBytes(this.origcharacterset),"GB2312")) ;
				  
				  String nodeName = new String(rs.getString("cName").getBytes(this.origcharacterset) ,"GB2312") ;
				  // The display name keeps any '/' while the MoiName uses dashes, so the two can
				  // differ.
				  node.setMoiDispName(nodeName) ;	
				  nodeName = nodeName.replaceAll("/" ,"-") ;
				  node.setMoiName(node.getSystemName()+"/"+node.getMocName()+"="+nodeName) ;
				  // The element's own MoiId is kept as NeMd5Id and copied down to its shelf, slots
				  // and ports.
				  node.setNeMd5Id(node.getMoiId()) ;
				  
				  // 将信息插入到TobjectInstant里面
				  node.insertTObjectInstant(pstmt) ;
				  nodeList.add(node);
	      }
	      return nodeList ;
	}

	/**
	 * One shelf per node, always numbered 1: a node MoiName X gives X/<shelf class>=1.
	 */
	public List collectShelf(List nodeList) throws SQLException ,UnsupportedEncodingException {
		List shelfList = new LinkedList() ;
	
		for(int i=0 ; i< nodeList.size() ; i++) {
			Node node = (Node) nodeList.get(i) ;
			Shelf shelf = new Shelf(parameter) ;
			shelf.setMoiName(node.getMoiName()+"/"+shelf.getMocName()+"="+1);
			shelf.setFatherMoiId(node.getMoiId()) ;
			// The shelf id is the element's cID, which collectSlot uses as the PID filter on the
			// card tables.
			shelf.setShelfId(node.getNodeId()) ;
			shelf.setNeMd5Id(node.getNeMd5Id()) ;
			shelf.setMoiType(node.getMoiType()) ;
			shelf.insertTObjectInstant(pstmt) ;
			shelfList.add(shelf) ;
		}
		return shelfList;
	}

	public List collectSlot(List shelfList , Connection scon) throws SQLException , UnsupportedEncodingException {
		List tableList = new LinkedList() ;
		List slotList = new LinkedList() ;
		
		Statement stmt = scon.createStatement() ;
		// Card table names are the distinct MOClassName values prefixed with t; a class name ABC
		// maps to table tABC.
		String selectSql = "select distinct(MOClassName) from " +
		 "CircuitPackDescription";
		System.out.println(selectSql) ;
		ResultSet rs = stmt.executeQuery(selectSql) ;
		while(rs.next()) {
			tableList.add("t"+rs.getString(1).trim()) ;
		}
		
		for(int i=0 ; i<shelfList.size() ;i++) {
			Shelf shelf = (Shelf) shelfList.get(i) ;
			for(int j=0; j<tableList.size() ; j++) {
				// Every card table is queried for every shelf, so the number of queries is shelves
				// times tables.
				selectSql = "select a.cID,a.cSlotID,a.cTypeID,b.TypeName from CircuitPackDescription b,"+(String)tableList.get(j) +" a where a.cTypeID=b.Type and a.PID=" + shelf.getShelfId() ;
				System.out.println(selectSql) ;
				rs = stmt.executeQuery(selectSql) ;
				while(rs.next()) {
					Slot slot = new Slot(parameter) ;
					// cID becomes the slot id that collectPort uses as its PID filter, while
					// cSlotID is the position shown in the MoiName.
					slot.setSlotId(rs.getInt("cID")) ;					
					slot.setMoiName(shelf.getMoiName()+"/"+slot.getMocName()+"="+rs.getInt("cSlotID")) ;
					slot.setFatherMoiId(shelf.getMoiId()) ;
					String TypeName = new String(rs.getString("TypeName").getBytes(this.origcharacterset),"GB2312");
					slot.setMoiType(TypeName) ;
					slot.setMoiDispName(TypeName) ;
					slot.setSlotType(rs.getInt("cTypeID")) ;
					slot.setNeMd5Id(shelf.getNeMd5Id()) ;
					slot.insertTObjectInstant(pstmt) ;
					slotList.add(slot) ;
				}
			}
		}
		return slotList ;
	}

	
	/**
	 * For each slot, reads ports from tableNames1 under tTEEtherPort and again under tTEPort, then
	 * from tableNames2 directly under the slot, writing each through pstmt.
	 */
	public void collectPort(List slotList , Connection scon) throws SQLException , UnsupportedEncodingException {
		Statement stmt = scon.createStatement() ;
		// VC3 and VC12 queries need their own statements, because running another query on stmt
		// closes the result set still being read.
		Statement stmtvc3 = scon.createStatement() ;
		Statement stmtvc12 = scon.createStatement() ;
		String selectSql = "" ;
		String [] tableNames1 = {"tTEMSTTPSink" , "tTERSTTPSink" , "tTESPITTPSink" , "tTEVC4TTPSink" , "tTEEtherMacTTPSink"} ;
		String [] tableNames2 = {"tTEPPITTPSink" , "tTEOtherFunctionBlock" , "tTEPanelTTP" , "tTEEtherMpTTPSink"} ;

		for(int i=0 ; i<slotList.size() ; i++) {
			Slot slot = (Slot) slotList.get(i) ;
			for(int k=0 ; k<tableNames1.length ; k++) {
				selectSql = "select b.cID,b.cPathID,c.Name from tTEEtherPort a,FBDescription c ," + tableNames1[k] + " b " +
				"where b.PID=a.cID and c.Type=b.cType and a.PID=" + slot.getSlotId() ;

				ResultSet rs = stmt.executeQuery(selectSql) ;
				System.out.println(selectSql) ;

				while(rs.next()) {
					// The port number is the block name plus the path id: name X with cPathID 3
					// gives X-3.
					String portnumber = rs.getString("Name").trim()+"-"+rs.getInt("cPathID") ;
					Port port = new Port(parameter) ;
					port.setMoiName(slot.getMoiName()+"/"+port.getMocName()+"="+portnumber) ;
					port.setMoiDispName(portnumber) ;
					port.setFatherMoiId(slot.getMoiId()) ;
					port.setNeMd5Id(slot.getNeMd5Id()) ;
					
					port.insertTObjectInstant(pstmt) ;
					
					// VC4下还要取出所属的VC3和VC12
					if(tableNames1[k].equals("tTEVC4TTPSink")) {
						String vc3selectSql = "select b.cID,b.cPathID,a.Name from FBDescription a,tTEVC3TTPSink b where a.Type=b.cType and b.PID="+rs.getInt("cID") ;
						System.out.println(vc3selectSql  ) ;
						ResultSet rsvc3 = stmtvc3.executeQuery(vc3selectSql) ;
						while(rsvc3.next()) {
							portnumber = rsvc3.getString("Name").trim()+"-"+rsvc3.getInt("cPathID") ; 
							port = new Port(parameter) ;
							port.setMoiName(slot.getMoiName()+"/"+port.getMocName()+"="+portnumber) ;
							port.setMoiDispName(portnumber) ;
							port.setFatherMoiId(slot.getMoiId()) ;
							port.setNeMd5Id(slot.getNeMd5Id()) ;
							port.insertTObjectInstant(pstmt) ;
							
							String vc12selectSql = "select b.cVC12NoQx,a.Name from FBDescription a,tTEVC12TTPSink b where a.Type= b.cType and b.PID="+rsvc3.getInt("cID") ;
							System.out.println( vc12selectSql ) ;
							ResultSet rsvc12 = stmtvc12.executeQuery(vc12selectSql) ;
							while(rsvc12.next()) {
								portnumber = rsvc12.getString("Name").trim()+"-"+rsvc12.getInt("cVC12NoQx") ; 
								port = new Port(parameter) ;
								port.setMoiName(slot.getMoiName()+"/"+port.getMocName()+"="+portnumber) ;
								port.setMoiDispName(portnumber) ;
								port.setFatherMoiId(slot.getMoiId()) ;
								port.setNeMd5Id(slot.getNeMd5Id()) ;
								port.insertTObjectInstant(pstmt) ;								
							}
						}
					}
				}
				
				// This second pass reads the same tables through tTEPort; it selects no cID and
				// does not expand VC4 children.
				selectSql = "select b.cPathID,c.Name from tTEPort a," +"FBDescription c ,"+tableNames1[k] +" b " +
				"where b.PID=a.cID and c.Type=b.cType and a.PID=" + slot.getSlotId() ;
				rs = stmt.executeQuery(selectSql) ;
				System.out.println(selectSql) ;
				while(rs.next()) {
					String portnumber = rs.getString("Name").trim()+"-"+rs.getInt("cPathID") ;
					Port port = new Port(parameter) ;
					port.setMoiName(slot.getMoiName()+"/"+port.getMocName()+"="+portnumber) ;
					port.setMoiDispName(portnumber) ;
					port.setFatherMoiId(slot.getMoiId()) ;
					port.setNeMd5Id(slot.getNeMd5Id()) ;
					
					port.insertTObjectInstant(pstmt) ;
					
				}
			}
			

			for(int k=0 ; k<tableNames2.length ; k++) {
				
				selectSql = "select b.cPathID,c.Name from FBDescription c ,"+tableNames2[k] +
				" b where c.Type=b.cType and b.PID=" + slot.getSlotId() ;
				ResultSet rs = stmt.executeQuery(selectSql) ;
				System.out.println(selectSql) ;               
                
				while (rs.next()) {
					int tmp = rs.getInt("cPathID") ;
					String portnumber = rs.getString("Name").trim() ;
					// The path id is appended only when positive: path 0 gives plain X, path 2
					// gives X-2.
					if(tmp > 0) {
						portnumber += ("-"+tmp) ;
					}
					Port port = new Port(parameter) ;
					port.setMoiName(slot.getMoiName()+"/"+port.getMocName()+"="+portnumber) ;
					port.setMoiDispName(portnumber) ;
					port.setFatherMoiId(slot.getMoiId()) ;
					port.setNeMd5Id(slot.getNeMd5Id()) ;
					
					port.insertTObjectInstant(pstmt) ;
				}
			}
			
		}
	}

	/**
	 * Reduced form of collectPort with fewer tables, ports read only through tTEPort and no
	 * VC3/VC12 expansion; columns are read by index, 1 being cPathID and 2 Name.
	 */
	public void collectPortV2(List slotList , Connection scon) throws SQLException , UnsupportedEncodingException {
		Statement stmt = scon.createStatement() ;
		
		String selectSql = "" ;
		// 头单元表
		String [] tableNames1 = {"tTEMSTTPSink" , "tTERSTTPSink" , "tTESPITTPSink" , "tTEVC4TTPSink"} ;
		String [] tableNames2 = {"tTEPPITTPSink" , "tTEOtherFunctionBlock"} ;

		for(int i=0 ; i<slotList.size() ; i++) {
			Slot slot = (Slot) slotList.get(i) ;
			for(int k=0 ; k<tableNames1.length ; k++) {
				
				selectSql = "select b.cPathID,c.Name from tTEPort a," +"FBDescription c ,"+tableNames1[k] +" b " +
				"where b.PID=a.cID and c.Type=b.cType and a.PID=" + slot.getSlotId() ;
				ResultSet rs = stmt.executeQuery(selectSql) ;
				System.out.println(selectSql) ;
				while(rs.next()) {
					String portnumber = rs.getString(2).trim()+"-"+rs.getInt(1) ;
					Port port = new Port(parameter) ;
					port.setMoiName(slot.getMoiName()+"/"+port.getMocName()+"="+portnumber) ;
					port.setMoiDispName(portnumber) ;
					port.setFatherMoiId(slot.getMoiId()) ;
					port.setNeMd5Id(slot.getNeMd5Id()) ;
					
					port.insertTObjectInstant(pstmt) ;
					
				}
			}
			

			for(int k=0 ; k<tableNames2.length ; k++) {
				
				selectSql = "select b.cPathID,c.Name from FBDescription c ,"+tableNames2[k] +
				" b where c.Type=b.cType and b.PID=" + slot.getSlotId() ;
				ResultSet rs = stmt.executeQuery(selectSql) ;
				System.out.println(selectSql) ;
                
				while (rs.next()) {
					int tmp = rs.getInt(1) ;
					String portnumber  = rs.getString(2).trim() ;
					if(tmp > 0) {
						portnumber += ("-"+tmp) ;
					}
					Port port = new Port(parameter) ;
					port.setMoiName(slot.getMoiName()+"/"+port.getMocName()+"="+portnumber) ;
					port.setMoiDispName(portnumber) ;
					port.setFatherMoiId(slot.getMoiId()) ;
					port.setNeMd5Id(slot.getNeMd5Id()) ;
					
					port.insertTObjectInstant(pstmt) ;
				}
			}
			
		}
	}
	
	/**
	 * Reads every single cross-connect with its element name and derives end-point names, hashed
	 * port ids and time slots. Each one is written through CrossConnect.dataIntoDatabase on the
	 * target connection.
	 */
	public void collectCrossConnect(Connection scon, Connection dcon) throws SQLException  {	    
		Statement sstmt = scon.createStatement();
		Statement dstmt = dcon.createStatement();

		String selectSql = "select a.cSDHXCID,b.cName,a.cSnkPortID,"
				+ "a.cSnkSlotID,a.cSnkTTpType,a.cSnkTug,a.cSnkVC4,"
				+ "a.cSrcPortID,a.cSrcSlotID,a.cSrcTTpType,a.cSrcTug,a.cSrcVC4"
				+ " from tTESDHSingleXC a, tTENE b, tTESDHXCContainer c"
				+ " where a.PID = c.cID and c.PID = b.cID";

		ResultSet srs = sstmt.executeQuery(selectSql);

		// 初始化
		Md5 md5 = new Md5();
		// These instances are used only for their class and system names when building port names
		// and ids.
		Node node = new Node(parameter);
		Shelf shelf = new Shelf(parameter);
		Slot slot = new Slot(parameter);
		Port port = new Port(parameter);

		int count = 0;
		while (srs.next()) {
			CrossConnect cc = new CrossConnect();
			// Ids are assigned from 0 in read order, so they are unique only within one call.
			cc.setId(count++ + "");

			// 名称
			String neName = srs.getString("cName").trim();
			// 转换编码
			try {
				// If conversion throws, the trimmed source name is kept and the cross-connect is
				// still written.
				neName = new String(neName.getBytes(this.origcharacterset),
						"GB2312");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Port IDs use the same NE name form as the node MoiName in collectNode.
			String portNeName = neName.replaceAll("/" ,"-");
			cc.setNeId(neName);
			int srcTtpType = srs.getInt("cSrcTTpType");
			int snkTtpType = srs.getInt("cSnkTTpType");
			
			//1：扩展XC；2:主子XC
			if (srcTtpType==0 && snkTtpType==0)
				cc.setTypeId(1);
			else
				cc.setTypeId(2);

			// 端口名称
			String aPortName = "/" + shelf.getMocName() + "=1/"
					+ slot.getMocName() + "=" + srs.getString("cSrcSlotID").trim();
			String zPortName = "/" + shelf.getMocName() + "=1/"
					+ slot.getMocName() + "=" + srs.getString("cSnkSlotID").trim();
			// TTP type 0 marks an SPI port and any other value a PPI port: slot 5, port 2 and type
			// 0 give /<shelf class>=1/<slot class>=5/<port class>=SPI-2.
			if (srcTtpType == 0) {
				aPortName += "/" + port.getMocName() + "=SPI-"
						+ srs.getString("cSrcPortID").trim();
			} else {
				aPortName += "/" + port.getMocName() + "=PPI-"
						+ srs.getString("cSrcPortID").trim();
			}
			if (snkTtpType == 0) {
				zPortName += "/" + port.getMocName() + "=SPI-"
						+ srs.getString("cSnkPortID").trim();
			} else {
				zPortName += "/" + port.getMocName() + "=PPI-"
						+ srs.getString("cSnkPortID").trim();
			}
			cc.setAPortName(aPortName);
			cc.setZPortName(zPortName);

			// 端口ID
			String aPortId = node.getSystemName() + "/"
					+ node.getMocName() + "=" + portNeName + aPortName;
			// The id is the MD5 of the full port name: system, element class and NE name followed
			// by the port path, so equal names give equal ids.
			cc.setAPortId(md5.getMD5(aPortId));
			String zPortId = node.getSystemName() + "/"
					+ node.getMocName() + "=" + portNeName + zPortName;
			cc.setZPortId(md5.getMD5(zPortId));

			int srcTug = srs.getInt("cSrcTug");
			int snkTug = srs.getInt("cSnkTug");
			int srcVc4 = srs.getInt("cSrcVC4");
			int snkVc4 = srs.getInt("cSnkVC4");

			// A TUG of 0 uses the whole VC4 as the time slot; otherwise the TUG position is
			// appended, so VC4 3 with TUG 75 gives VC4=3:1-1-1.
			if (srcTug == 0){
				cc.setATimeSliceId("VC4="+srcVc4);
			}else{
				String srcTimeSlot = "VC4="+srcVc4+":"+getTugStandardFormat(srcTug);
				cc.setATimeSliceId(srcTimeSlot);
			}
			if (snkTug == 0){
				cc.setZTimeSliceId("VC4="+snkVc4);
			}else{
				String snkTimeSlot = "VC4="+snkVc4+":"+getTugStandardFormat(snkTug);
				cc.setZTimeSliceId(snkTimeSlot);
			}
			
			cc.dataIntoDatabase(dstmt);
		}
	}

	
	/**
	 * Splits a packed TUG number into levels of 64 and 8, then halves the remainder (odd values
	 * round down), listing the lowest level first. For 130: m = 2, remainder 2, n = 0, remainder
	 * 2, l = 1, giving 1-0-2.
	 */
	private String getTugStandardFormat(int tug) {
		String result = "";
		int m = tug/64;
		tug = tug%(64);
		int n = tug/8;
		tug = tug%(8);
		int l = tug/2;
		result = ""+l+"-"+n+"-"+m;
		return result;
	}

	/**
	 * Read by every domain object constructor and for the range and class settings in
	 * deleteLastCollectData.
	 */
	private Element parameter = null ;
	private PreparedStatement pstmt = null ;
	private String origcharacterset = null ;
	private String convertcharacterset = null ;
}
