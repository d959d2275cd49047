package com.talrivex.adapter.database.config.lucent.sdh;

import com.talrivex.adapter.database.config.common.CrossConnect;
import com.talrivex.adapter.database.config.common.Ctp;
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

/**
 * Holds one run's node list, both connections and the naming keys read from the parameter element;
 * collectCCData is the only public method of this class besides the constructors, and it needs the
 * four-argument constructor to have filled those fields.
 */
public class CollectXConnectionData {
	
	/**
	 * Leaves nodeList, both connections and every naming key null, so calling collectCCData on an
	 * instance built this way throws NullPointerException at the first nodeList.size().
	 */
	public CollectXConnectionData() {
		
	}
	
	/**
	 * nodelist holds Node objects; scont is only queried, and dcont supplies every statement used
	 * for writing. The parameter element gives the shelf, slot, port and ctp keys that start each
	 * part of a built name, plus the CTP class id and device type stamped on every CTP row.
	 */
	public CollectXConnectionData(List nodelist, Connection scont,
			Connection dcont, Element parameter) {
		this.nodeList = nodelist;
		this.scont = scont;
		this.dcont = dcont;
		this.CTPName = parameter.getChildTextTrim("ctp");
		this.NeName = parameter.getChildTextTrim("node");
		this.portName = parameter.getChildTextTrim("port");
		this.slotName = parameter.getChildTextTrim("slot");
		this.shelfName = parameter.getChildTextTrim("shelf");
		// In JDOM getChild returns null when the child is absent, so a parameter without a ctp
		// element throws NullPointerException here, and an absent or non-numeric mocid or devtype
		// makes Integer.parseInt throw NumberFormatException; either way no instance is created.
		this.ctpmocId = Integer.parseInt(parameter.getChild("ctp").getAttributeValue("mocid"));
		this.devType = Integer.parseInt(parameter.getChildTextTrim("devtype"));
		this.parameter = parameter;
	}
	
	/**
	 * Visits the nodes in list order and finishes each node's connections before moving to the
	 * next; nothing is returned, the results exist only as rows written through dcont.
	 */
	public void collectCCData() {
		Node node = null;
		for (int i = 0; i < this.nodeList.size(); i++) {
			node = (Node) this.nodeList.get(i);
			int nodeType = node.getNeTypeId();
			// Dispatch by getNeTypeId: 30 goes to collectADM16Data, 25 and 32 to collectAMoneData,
			// 1 and 2 to the two ISM variants, 4 to collectSLMData and 24 to collectADM4Data. Any
			// other id reaches default and the node is skipped without a message.
			switch(nodeType) {
				case 30:
					collectADM16Data(node);	
					break;
				
				case 25:
				case 32:
					// collectAMoneData and collectSLMData declare SQLException and are wrapped
					// here; the other collectors catch inside. In both cases an exception is
					// printed and the loop goes on with the next node.
					try {
						collectAMoneData(node);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1:
					collectISMRDIData(node);
					break;
				case 2:
					collectISMTData(node);
					break;
				case 4:
					try {
						collectSLMData(node);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 24:
					collectADM4Data(node);
					break;
				default:
					break;	
			}	
		}
	}
	
	/**
	 * Source correction 2 and sink correction 1; the source value is subtracted from the port
	 * pointer in findHiCTP, the sink value in the scn 44 case of findLoCTP. collectISMTData
	 * differs only in passing 3 as the source value.
	 */
	private void collectISMRDIData(Node ne) {
		try {
			this.collectISMTypeData(2, 1, ne);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * For every fabric_id = 2 row of ism_x_connection on this node, builds one CrossConnect,
	 * resolves its two ends, writes both end CTPs and the connection, and for protected rows also
	 * a protecting connection. SQLException from the outer query or from statement creation
	 * propagates to the per-node wrapper in collectISMRDIData or collectISMTData.
	 */
	private void collectISMTypeData(int srcCorrectValue, int sinkCorrectValue, Node node) throws SQLException {
		CrossConnect cc;
		Statement sstmt = scont.createStatement();
		Statement dstmt = dcont.createStatement();
		// Only fabric_id = 2 rows are collected as connections; findHiCTP follows fabric_id 1 rows
		// and findLoCTP fabric_id 4 rows of the same table to reach a port.
		String selectSql = "select x_connection_mark,from_terminate_scn,from_terminate_soi,from_terminate_dcn,from_terminate_doi,to_terminate_scn,to_terminate_soi,"
						 + "to_terminate_dcn,to_terminate_doi,prot_terminate_scn,prot_terminate_soi,prot_terminate_dcn,prot_terminate_doi from ism_x_connection "
						 + "where fabric_id = 2 and agent_id = " + node.getNodeId();
		// The outer rows stay on sstmt while each row gets its own lookup statement, because
		// running another query on a JDBC Statement closes the ResultSet it has open.
		ResultSet srs_while = sstmt.executeQuery(selectSql);
		while(srs_while.next()) {
			int fromscn = srs_while.getInt("from_terminate_scn");
			int fromsoi = srs_while.getInt("from_terminate_soi");
			int fromdcn = srs_while.getInt("from_terminate_dcn");
			int fromdoi = srs_while.getInt("from_terminate_doi");
			int toscn = srs_while.getInt("to_terminate_scn");
			int tosoi = srs_while.getInt("to_terminate_soi");
			int todcn = srs_while.getInt("to_terminate_dcn");
			int todoi = srs_while.getInt("to_terminate_doi");
			int protscn = srs_while.getInt("prot_terminate_scn");
			int protsoi = srs_while.getInt("prot_terminate_soi");
			int protdcn = srs_while.getInt("prot_terminate_dcn");
			int protdoi = srs_while.getInt("prot_terminate_doi");
			
			cc = new CrossConnect();
			String nodemoiId = node.getMoiId();
			cc.setNeId(nodemoiId);			
			int xConnectMark = srs_while.getInt("x_connection_mark");
			// Mark 1 gives a type-2 connection whose A end is a high-order CTP found from the to_*
			// values and whose Z end is a low-order CTP found from the from_* values; any other
			// mark gives a type-1 connection with both ends high-order, A from from_* and Z from
			// to_*.
			if(xConnectMark == 1) {
				cc.setTypeId(2);
				QueryParameter query = new QueryParameter();
				query.setAZSide(0);
				
				// srcCorrectValue is subtracted from the port pointer findHiCTP reads, before it
				// searches pi_list.
				query.setCorrectValue(srcCorrectValue);
				query.setDcn(todcn);
				query.setDoi(todoi);
				query.setScn(toscn);
				query.setSoi(tosoi);
				Statement sstmt_query = scont.createStatement();
				query.setStmt(sstmt_query);
				query.setXc(cc);	
				query.setNode(node);
				String actpID = this.findHiCTP(query);
				
				// Only the changed fields are reset; AZSide stays 0, which makes no difference
				// because findLoCTP writes the Z fields whatever the flag holds.
				query.setCorrectValue(sinkCorrectValue);
				query.setDcn(fromdcn);
				query.setDoi(fromdoi);
				query.setScn(fromscn);
				query.setSoi(fromsoi);
				query.setStmt(sstmt_query);
				query.setXc(cc);
				query.setNode(node);
				String zctpID = this.findLoCTP(query);
				// The id is Md5.getMD5 of 'Aname,Zname'. A failed lookup returns an empty name, so
				// the hash is then taken over text such as ',Zname'.
				String ccID = actpID + "," + zctpID;
				ccID =Md5.getMD5(ccID);
				cc.setId(ccID);
				// Called after both lookups because it copies the port and time-slice ids those
				// calls stored on cc.
				this.collectCtpfromXC(query, actpID, zctpID, 1, 1);	

				sstmt_query.close();
				// A non-zero prot_terminate_doi marks the row as protected; zero leaves protect
				// type 0 and no second connection.
				if(protdoi != 0) {
					cc.setProtectType(1);
					// The protecting connection shares the main one's Z end, resolved again from
					// the from_* values, and takes its A end from the prot_* values; it needs its
					// own lookup statement because sstmt_query was closed just before.
					CrossConnect protCC = new CrossConnect();
					protCC.setTypeId(2);
					QueryParameter queryproCC = new QueryParameter();
					queryproCC.setCorrectValue(sinkCorrectValue);
					queryproCC.setDcn(fromdcn);
					queryproCC.setDoi(fromdoi);
					queryproCC.setScn(fromscn);
					queryproCC.setSoi(fromsoi);
					Statement sstmt_query1 = scont.createStatement();
					queryproCC.setStmt(sstmt_query1);
					queryproCC.setXc(protCC);
					queryproCC.setNode(node);
					String pzctpID = this.findLoCTP(queryproCC);
					
					// AZSide was still -1 during the findLoCTP call; it is set to 0 only now so
					// that findHiCTP fills the A fields of protCC.
					queryproCC.setAZSide(0);
					queryproCC.setCorrectValue(srcCorrectValue);
					queryproCC.setDcn(protdcn);
					queryproCC.setDoi(protdoi);
					queryproCC.setScn(protscn);
					queryproCC.setSoi(protsoi);
					queryproCC.setStmt(sstmt_query1);
					queryproCC.setXc(protCC);
					queryproCC.setNode(node);
					String pactpID = this.findHiCTP(queryproCC);
					String pccID = pactpID + "," + pzctpID;
					pccID = Md5.getMD5(pccID);
					protCC.setId(pccID);				
					protCC.setProtectType(2);		
					// cc's id was set before this branch, so the protecting row carries the main
					// connection's id as its protect id.
					protCC.setProtectID(cc.getId());
					// The protecting row is written first; the main row is written once, after the
					// if/else, with protect type 1.
					protCC.dataIntoDatabase(dstmt);			
					this.collectCtpfromXC(queryproCC, pactpID, pzctpID, 1, 1);
					sstmt_query1.close();
				}
				else
					cc.setProtectType(0);
				
			}
			else {				
				// Both ends use srcCorrectValue. AZSide 0 and then 1 makes the two findHiCTP calls
				// fill the A fields from from_* and the Z fields from to_*; the same holder and
				// statement serve both calls.
				cc.setTypeId(1);
				cc.setProtectType(0);
				QueryParameter queryproCC = new QueryParameter();
				queryproCC.setAZSide(0);
				queryproCC.setCorrectValue(srcCorrectValue);
				queryproCC.setDcn(fromdcn);
				queryproCC.setDoi(fromdoi);
				queryproCC.setScn(fromscn);
				queryproCC.setSoi(fromsoi);
				Statement sstmt_query = scont.createStatement();
				queryproCC.setStmt(sstmt_query);
				queryproCC.setXc(cc);
				queryproCC.setNode(node);
				String actpID = this.findHiCTP(queryproCC);
				
				queryproCC.setAZSide(1);
				queryproCC.setCorrectValue(srcCorrectValue);
				queryproCC.setDcn(todcn);
				queryproCC.setDoi(todoi);
				queryproCC.setScn(toscn);
				queryproCC.setSoi(tosoi);
				queryproCC.setStmt(sstmt_query);
				String zctpID = this.findHiCTP(queryproCC);
				String ccID = actpID + "," + zctpID;
				ccID =Md5.getMD5(ccID);
				cc.setId(ccID);
				this.collectCtpfromXC(queryproCC, actpID, zctpID, 1, 1);
				sstmt_query.close();
			}
			// Written once per row, after either branch has set type and protect type.
			cc.dataIntoDatabase(dstmt);	
		}
		srs_while.close();
	}
	
	/**
	 * Inserts two tCtpInstant rows, one per end of the connection held in qprm. The row names come
	 * from the arguments, while id, parent port id and display name come from the A or Z fields of
	 * qprm.getXc() and the NE id from qprm.getNode(); the callers keep name and fields in step.
	 * aRateId and zRateId become each row's rate, and callers pass 1, 2 or 9.
	 */
	private void collectCtpfromXC(QueryParameter qprm, String actpName, String zctpName, int aRateId, int zRateId) {
		// Both Ctp objects start from the same parameter element; only the fields set below differ
		// between the A and Z rows.
		Ctp ctpA = new Ctp(parameter);
		Ctp ctpZ = new Ctp(parameter);
		ctpA.setMoiName(actpName);
		ctpA.setMoiId(qprm.getXc().getATimeSliceId());
		ctpA.setMocId(this.ctpmocId);
		ctpA.setFatherMoiId(qprm.getXc().getAPortId());
		ctpA.setMoiDispName(qprm.getXc().getACtpName());
		ctpA.setNeMd5Id(qprm.getNode().getMoiId());
		ctpA.setDevType(this.devType);
		ctpA.setRateId(aRateId);
		// Each insert has its own try, so an exception on the A row is printed and the Z row is
		// still attempted.
		try {
			// A new PreparedStatement per row; binding the 14 placeholders is left to
			// Ctp.insertTObjectInstant.
			PreparedStatement pstmt = dcont.prepareStatement("insert into tCtpInstant(nMoiId,nMocId,cMoiName,nFMoiId,nState,dModifyTime,Pos_X,Pos_Y,Type,Disp_Name,DevType,nRateId,nCityId,nNeId) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			ctpA.insertTObjectInstant(pstmt);
			pstmt.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		ctpZ.setMoiName(zctpName);
		ctpZ.setMoiId(qprm.getXc().getZTimeSliceId());
		ctpZ.setMocId(this.ctpmocId);
		ctpZ.setFatherMoiId(qprm.getXc().getZPortId());
		ctpZ.setMoiDispName(qprm.getXc().getZCtpName());
		ctpZ.setNeMd5Id(qprm.getNode().getMoiId());
		ctpZ.setDevType(this.devType);
		ctpZ.setRateId(zRateId);
		try {
			PreparedStatement pstmt = dcont.prepareStatement("insert into tCtpInstant(nMoiId,nMocId,cMoiName,nFMoiId,nState,dModifyTime,Pos_X,Pos_Y,Type,Disp_Name,DevType,nRateId,nCityId,nNeId) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			ctpZ.insertTObjectInstant(pstmt);
			pstmt.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Mutable holder passed from a collector to the lookup helpers. It carries the lookup inputs
	 * (ISM scn/soi/dcn/doi, AMone and ADM16 cn/rdn chains, SLM xcId and rdn values, ADM16 LP/TP
	 * values), the source Statement to query with, a destination Statement for two ADM16 paths,
	 * the CrossConnect to fill, the node and the side flag. Being a non-static inner class, each
	 * instance belongs to an enclosing CollectXConnectionData.
	 */
	private class QueryParameter {
		QueryParameter() {
			
		}
		
		public int getDcn() {
			return this.dcn;
		}
		
		public Statement getStmt() {
			return this.stmt;
		}
		
		public int getDoi() {
			return this.doi;
		}
		
		public int getSoi() {
			return this.soi;
		}
		
		public CrossConnect getXc() {
			return this.xc;
		}
		
		public int getScn() {
			return this.scn;
		}
		
		public void setDcn(int dcn) {
			this.dcn = dcn;
		}
		
		public void setStmt(Statement stmt) {
			this.stmt = stmt;
		}
		
		public void setDoi(int doi) {
			this.doi = doi;
		}
		
		public void setSoi(int soi) {
			this.soi = soi;
		}
		
		public void setXc(CrossConnect xc) {
			this.xc = xc;
		}
		
		public void setScn(int scn) {
			this.scn = scn;
		}
		
		public void setCorrectValue(int correctValue) {
			this.correctValue = correctValue;
		}
		
		public void setNode(Node node) {
			this.node = node;
		}
		
		public void setXcId(int xcId) {
			this.xcId = xcId;
		}
		
		public void setRdn3(int rdn3) {
			this.rdn3 = rdn3;
		}
		
		public void setRdn2(int rdn2) {
			this.rdn2 = rdn2;
		}
		
		public void setCn1(int cn1) {
			this.cn1 = cn1;
		}
		
		public void setRdn1(int rdn1) {
			this.rdn1 = rdn1;
		}
		
		public void setCn2(int cn2) {
			this.cn2 = cn2;
		}
		
		public void setCn3(int cn3) {
			this.cn3 = cn3;
		}
		
		/**
		 * Only the ADM16 E1 and SIA paths set this; they write their connections through it rather
		 * than creating a destination statement of their own.
		 */
		public void setDstmt(Statement dstmt) {
			this.dstmt = dstmt;
		}
		
		public void setTPcn1(int TPcn1) {
			this.TPcn1 = TPcn1;
		}
		
		public void setLPrdn1(int LPrdn1) {
			this.LPrdn1 = LPrdn1;
		}
		
		public void setLPcn1(int LPcn1) {
			this.LPcn1 = LPcn1;
		}
		
		public void setTPrdn1(int TPrdn1) {
			this.TPrdn1 = TPrdn1;
		}
		
		public void setLPrdn2(int LPrdn2) {
			this.LPrdn2 = LPrdn2;
		}	
		
		public void setLPcn2(int LPcn2) {
			this.LPcn2 = LPcn2;
		}
		
		public void setTPrdn2(int TPrdn2) {
			this.TPrdn2 = TPrdn2;
		}
		
		public void setTPcn2(int TPcn2) {
			this.TPcn2 = TPcn2;
		}
		
		/**
		 * 0 makes the next side-aware helper fill the A fields of xc, any other value the Z
		 * fields. findADM16_46AZTP also sets it to report the side it filled, and collectADM16Data
		 * reads that back to order the connection id.
		 */
		public void setAZSide(int AZSide) {
			this.AZSide = AZSide;
		}
		
		public int getCorrectValue() {
			return this.correctValue;
		}
		
		public Node getNode() {
			return this.node;
		}
		
		public int getXcId() {
			return this.xcId;
		}
		
		public int getRdn3() {
			return this.rdn3;
		}
		
		public int getRdn2() {
			return this.rdn2;
		}
		
		public int getCn1() {
			return this.cn1;
		}
		
		public int getRdn1() {
			return this.rdn1;	
		}
		
		public int getCn2() {
			return this.cn2;
		}
		
		public int getCn3() {
			return this.cn3;
		}
		
		public Statement getDstmt() {
			return this.dstmt;
		}
		
		public int getTPcn1() {
			return this.TPcn1;
		}
		
		public int getLPrdn1() {
			return this.LPrdn1;
		}
		
		public int getLPcn1() {
			return this.LPcn1;
		}
		
		public int getTPrdn1() {
			return this.TPrdn1;
		}
		
		public int getLPrdn2() {
			return this.LPrdn2;
		}	
		
		public int getLPcn2() {
			return this.LPcn2;
		}
		
		public int getTPrdn2() {
			return this.TPrdn2;
		}
		
		public int getTPcn2() {
			return this.TPcn2;
		}
		
		public int getAZSide() {
			return this.AZSide;
		}
		
		/**
		 * Every int starts at -1 and a holder is reused across several lookups in one row, so a
		 * field keeps the last value set until a caller overwrites it.
		 */
		private CrossConnect xc = null;
		private int scn = -1;
		private int soi = -1;
		private int dcn = -1;
		private int doi = -1;
		private Node node = null;
		/**
		 * Source-side Statement on which every helper runs its queries; the collector that created
		 * it closes it.
		 */
		private Statement stmt = null;
		private Statement dstmt = null;			
		/**
		 * Subtracted from a port pointer in findHiCTP, in the scn 44 case of findLoCTP and in
		 * getSLMPortInfo, before the pi_list search.
		 */
		private int correctValue = -1;
		private int AZSide = -1;
		private int xcId = -1;
		private int rdn3 = -1;
		private int rdn2 = -1;
	
		private int cn1 = -1; 
		private int rdn1 = -1;
		private int cn2 = -1;
		private int cn3 = -1;
		
		private int LPcn1 = -1; 
		private int LPrdn1 = -1;
		private int LPcn2 = -1;
		private int LPrdn2 = -1;
		
		private int TPcn1 = -1; 
		private int TPrdn1 = -1;
		private int TPcn2 = -1;
		private int TPrdn2 = -1;
	}
	
	/**
	 * Resolves an AMone endpoint to a high-order CTP name, storing display names and ids on the A
	 * or Z side of xc as AZSide says. It uses cn2/rdn2 to find the port and rdn1 as the VC12
	 * number, and returns the CTP name, or an empty string when any step throws.
	 */
	private String findAMoneHiCTP(QueryParameter queryprm) {
		String ctpId = "";
		
		int doi = queryprm.getDoi();
		
		// The endpoint's cn2/rdn2 pair must match to_ptr_cn1/to_ptr_rdn1 of a fabric_rdn = 1 row;
		// that row's from_ptr_rdn2 is the cmux_hotpp rdn, whose pil_ptr_rdn1 then selects the
		// cmux_slot row holding slot and shelf.
		String selectSql = "select from_ptr_rdn2 from cmux_cc where " + " agent_id = " + queryprm.getNode().getNodeId() 
						 + " and fabric_rdn = 1 and to_ptr_cn1 = " + queryprm.getCn2() + " and to_ptr_rdn1 = " + queryprm.getRdn2();
		try {
			ResultSet srs = queryprm.getStmt().executeQuery(selectSql);
			// With no matching row, next() returns false and the following getInt throws
			// SQLException; the catch at the end prints it, the method returns an empty string and
			// xc is left unchanged.
			srs.next();
			int portPointer = srs.getInt("from_ptr_rdn2");
			srs.close();
			selectSql = "select pil_ptr_rdn1 from cmux_hotpp where agent_id =" + queryprm.getNode().getNodeId() + " and rdn =" + portPointer;
			ResultSet srshotpp = queryprm.getStmt().executeQuery(selectSql);
			srshotpp.next();
			int pil_ptr_rdn1 = srshotpp.getInt("pil_ptr_rdn1");
			srshotpp.close();
			selectSql = "select rdn,shelf_rdn from cmux_slot where agent_id =" + queryprm.getNode().getNodeId() + " and sc_ptr_rdn1 =" + pil_ptr_rdn1;
			ResultSet srs_slot = queryprm.getStmt().executeQuery(selectSql);
			srs_slot.next();
			int shelf_rdn = srs_slot.getInt("shelf_rdn");
			int slot_rdn = srs_slot.getInt("rdn");
			srs_slot.close();
		
			// The port number is fixed at 1 on this path; only shelf and slot come from cmux_slot.
			String portMoiName = queryprm.getNode().getMoiName() + "/" + this.shelfName + "=" + shelf_rdn + "/" + this.slotName + "=" + slot_rdn
								+ "/" + this.portName + "=1";
			String portMoiId = Md5.getMD5(portMoiName);
		
			// Example: rdn1 213 gives (2-1)*21 + (1-1)*3 + 3 = 24, so the CTP name ends in
			// '=VC4-1:24' and the display name is the port display plus ',1.213'.
			int vc12Number = queryprm.getRdn1();
			int vc12code = this.changeVC12Number(vc12Number);
			String ctpMoiName = portMoiName + "/" + this.CTPName + "=VC4-1" + ":" + vc12code;
			String ctpMoiId = Md5.getMD5(ctpMoiName);
		
			CollectData cd = new CollectData();
			String SslotNmb = Integer.toString(slot_rdn);
			int nodeType = queryprm.getNode().getNeTypeId();
			// The port display prefix comes from CollectData.getPortDspName for this slot and node
			// type, and the port number, here 1, is appended to it.
			String portDspName = cd.getPortDspName(slot_rdn,nodeType);
			portDspName = portDspName + "1";
			String ctpDspName = portDspName + ",1" + "." + vc12Number; 
			if(queryprm.getAZSide() == 0) {
				queryprm.getXc().setACtpName(ctpDspName);
				queryprm.getXc().setAPortName(portDspName);
				queryprm.getXc().setAPortId(portMoiId);
				queryprm.getXc().setATimeSliceId(ctpMoiId);
			}
			else {
				queryprm.getXc().setZCtpName(ctpDspName);
				queryprm.getXc().setZPortName(portDspName);
				queryprm.getXc().setZPortId(portMoiId);
				queryprm.getXc().setZTimeSliceId(ctpMoiId);
			}
		
			ctpId = ctpMoiName;
		} catch(Exception e) {
			e.printStackTrace();
		}
		return ctpId;
	}
	
	/**
	 * Resolves an ISM endpoint given by scn/soi to a high-order CTP: a fabric_id = 1 connection
	 * row gives the VC4 number and a port pointer, the pointer minus correctValue selects a
	 * pi_list entry, and its equipment id selects shelf and slot in pi_id_list. The endpoint's doi
	 * is the VC12 number. Fills A or Z by AZSide and returns the CTP name, or an empty string when
	 * a step throws.
	 */
	private String findHiCTP(QueryParameter queryprm) {
		String ctpId = "";
		int doi = queryprm.getDoi();
		// The holder's dcn is not part of this query; scn and soi are matched against
		// from_terminate_dcn and from_terminate_doi.
		String selectSql = "select to_terminate_soi,to_terminate_doi from ism_x_connection where " + " agent_id = " + queryprm.getNode().getNodeId() 
			 + " and fabric_id = 1 and from_terminate_dcn = " + queryprm.getScn() + " and from_terminate_doi = " + queryprm.getSoi();
		try {
			ResultSet srs = queryprm.getStmt().executeQuery(selectSql);
			srs.next();
			int vc4Number = srs.getInt("to_terminate_doi");
			int portPointer = srs.getInt("to_terminate_soi");
			srs.close();
			// Example: to_terminate_soi 10 with correction 2 (collectISMRDIData) searches
			// pi_pointer_doi 8; with correction 3 (collectISMTData) it searches 7.
			portPointer -= queryprm.getCorrectValue();
			selectSql = "select port_number,pilist_equip_id from pi_list where agent_id =" + queryprm.getNode().getNodeId() + " and pi_pointer_doi =" + portPointer;
			ResultSet srs_pilist = queryprm.getStmt().executeQuery(selectSql);
			srs_pilist.next();
			int portNumber = srs_pilist.getInt("port_number");
			int pilist_equip_id = srs_pilist.getInt("pilist_equip_id");
			srs_pilist.close();
			selectSql = "select slot_rdn,shelf_rdn from pi_id_list where agent_id =" + queryprm.getNode().getNodeId() + " and equipment_id =" + pilist_equip_id;
			ResultSet srs_piidlist = queryprm.getStmt().executeQuery(selectSql);
			srs_piidlist.next();
			int shelf_rdn = srs_piidlist.getInt("shelf_rdn");
			int slot_rdn = srs_piidlist.getInt("slot_rdn");
			srs_piidlist.close();
		
			String portMoiName = queryprm.getNode().getMoiName() + "/" + this.shelfName + "=" + shelf_rdn + "/" + this.slotName + "=" + slot_rdn
								+ "/" + this.portName + "=" + portNumber;
			String portMoiId = Md5.getMD5(portMoiName);
		
			// Example: doi 312 gives (3-1)*21 + (1-1)*3 + 2 = 44; with VC4 number 1 the name ends
			// in '=VC4-1:44' and the display name is the port display plus ',1.312'.
			int vc12Number = queryprm.getDoi();
			int vc12code = this.changeVC12Number(vc12Number);
			String ctpMoiName = portMoiName + "/" + this.CTPName + "=VC4-" + vc4Number + ":" + vc12code;
			// Each resolved CTP name is also printed to standard output.
			System.out.println(ctpMoiName);
			String ctpMoiId = Md5.getMD5(ctpMoiName);
			
			CollectData cd = new CollectData();
			String SslotNmb = Integer.toString(slot_rdn);
			int nodeType = queryprm.getNode().getNeTypeId();
			String portDspName = cd.getPortDspName(slot_rdn,nodeType);
			portDspName = portDspName + portNumber;
			String ctpDspName = portDspName + "," + vc4Number + "." + vc12Number; 			
			
			// AZSide 0 writes the A fields of xc; any other value, including the -1 default,
			// writes the Z fields.
			if(queryprm.getAZSide() == 0) {
				queryprm.getXc().setACtpName(ctpDspName);
				queryprm.getXc().setAPortName(portDspName);
				queryprm.getXc().setAPortId(portMoiId);
				queryprm.getXc().setATimeSliceId(ctpMoiId);
			}
			else {
				queryprm.getXc().setZCtpName(ctpDspName);
				queryprm.getXc().setZPortName(portDspName);
				queryprm.getXc().setZPortId(portMoiId);
				queryprm.getXc().setZTimeSliceId(ctpMoiId);
			}
		
			ctpId = ctpMoiName;
		} catch(Exception e) {
			e.printStackTrace();
		}
		return ctpId;
	}
	
	// Converts a KLM-style VC12 number (e.g. 123) into its sequential index within a VC4
	private int changeVC12Number(int vc12number) {
		int vc12code = 0;
		int k = 0;
		int l = 0;
		int m = 0;
		k = vc12number / 100;
		vc12number = vc12number % 100;
		l = vc12number / 10;
		m = vc12number % 10;
		// Example: 123 gives k=1, l=2, m=3 and 0*21 + 1*3 + 3 = 6; 373 gives 42 + 18 + 3 = 63. The
		// digits are not range-checked, so 100 gives 0 - 3 + 0 = -3.
		vc12code = (k-1) * 21 + (l-1) * 3 + m;
		return vc12code;
	}
	
	/**
	 * Resolves an AMone low-order endpoint from rdn1 alone: cmux_pl_19 gives the port number and
	 * an rdn that selects the cmux_slot row. The CTP is VC12-1 on shelf 1, only the Z fields of xc
	 * are filled whatever AZSide holds, and the CTP name is returned, or an empty string when a
	 * step throws.
	 */
	private String findAMoneLoCTP(QueryParameter queryprm) { 
		String ctpId = "";
		
		int doi = queryprm.getDoi();
		
		String selectSql = "select port_no,rdn from cmux_pl_19 where " + " agent_id = " + queryprm.getNode().getNodeId() 
						 + " and pi_ptr_rdn1 = " + queryprm.getRdn1();
		try {
			ResultSet srs = queryprm.getStmt().executeQuery(selectSql);
			srs.next();
			int portNumber = srs.getInt("port_no");
			int rdn = srs.getInt("rdn");
			selectSql = "select rdn from cmux_slot where agent_id =" + queryprm.getNode().getNodeId() + " and sc_ptr_rdn1 =" + rdn;
			ResultSet srs_slot = queryprm.getStmt().executeQuery(selectSql);
			srs_slot.next();
			int slot_rdn = srs_slot.getInt("rdn");
			srs.close();
			
			String portMoiName = queryprm.getNode().getMoiName() + "/" + this.shelfName + "=" + 1 + "/" + this.slotName + "=" + slot_rdn
								+ "/" + this.portName + "=" + portNumber;
			String portMoiId = Md5.getMD5(portMoiName);
			
			String ctpMoiName = portMoiName + "/" + this.CTPName + "=VC12-1";			
			String ctpMoiId = Md5.getMD5(ctpMoiName);
			CollectData cd = new CollectData();
			String SslotNmb = Integer.toString(slot_rdn);
			int nodeType = queryprm.getNode().getNeTypeId();
			String portDspName = cd.getPortDspName(slot_rdn,nodeType);
			portDspName = portDspName  + portNumber;
			String ctpDspName = portDspName + ",1"; 			
			// Because the Z fields are written unconditionally, collectAMoneData can call this
			// with AZSide left at 0 or -1 and still get the Z end.
			queryprm.getXc().setZCtpName(ctpDspName);
			queryprm.getXc().setZPortName(portDspName);
			queryprm.getXc().setZPortId(portMoiId);
			queryprm.getXc().setZTimeSliceId(ctpMoiId);
			
			ctpId = ctpMoiName;
		} catch(Exception e) {
			e.printStackTrace();
		}
		return ctpId;
	}
	
	/**
	 * Resolves an ISM low-order endpoint: a fabric_id = 4, mark 1 row whose to-terminate soi/doi
	 * equal the endpoint's gives the far side's scn, port pointer and VC12 number. The scn picks
	 * one of two naming schemes; only the Z fields and the NE id of xc are written, and the CTP
	 * name is returned, or an empty string when a step throws.
	 */
	private String findLoCTP(QueryParameter queryprm) {
		String ctpId = "";
		
		int doi = queryprm.getDoi();
		
		String selectSql = "select from_terminate_scn,from_terminate_soi,from_terminate_doi from ism_x_connection where " + " x_connection_mark =1 and agent_id = " + queryprm.getNode().getNodeId() 
						 + " and fabric_id = 4 and to_terminate_soi = " + queryprm.getSoi() + " and to_terminate_doi = " + queryprm.getDoi();
		try {
			ResultSet srs = queryprm.getStmt().executeQuery(selectSql);
			srs.next();
			int portPointer = srs.getInt("from_terminate_soi");
			int scn = srs.getInt("from_terminate_scn");
			int vc12Nmb = srs.getInt("from_terminate_doi");
			srs.close();		
			String portMoiId ="",ctpMoiName = "", ctpMoiId = "", ctpDspName = "",portDspName = "";
			
			// scn 39: the pointer is reduced by a fixed 3, not by correctValue. Example:
			// from_terminate_soi 15 searches pi_pointer_doi 12, and from_terminate_doi 211 gives
			// the CTP 'VC4-1:22' with display suffix ',211'.
			if(scn == 39)
			{
				portPointer -= 3;
				selectSql = "select port_number,pilist_equip_id from pi_list where agent_id =" + queryprm.getNode().getNodeId() + " and pi_pointer_doi =" + portPointer;
				ResultSet srs_pilist = queryprm.getStmt().executeQuery(selectSql);
				srs_pilist.next();
				int portNumber = srs_pilist.getInt("port_number");
				int pilist_equip_id = srs_pilist.getInt("pilist_equip_id");
				srs_pilist.close();
				selectSql = "select slot_rdn,shelf_rdn from pi_id_list where agent_id =" + queryprm.getNode().getNodeId() + " and equipment_id =" + pilist_equip_id;
				ResultSet srs_piidlist = queryprm.getStmt().executeQuery(selectSql);
				srs_piidlist.next();
				int shelf_rdn = srs_piidlist.getInt("shelf_rdn");
				int slot_rdn = srs_piidlist.getInt("slot_rdn");
				srs_piidlist.close();
				
				String portMoiName = queryprm.getNode().getMoiName() + "/" + this.shelfName + "=" + shelf_rdn + "/" + this.slotName + "=" + slot_rdn
									+ "/" + this.portName + "=" + portNumber;
				 portMoiId = Md5.getMD5(portMoiName);
			
				int vc12Code = this.changeVC12Number(vc12Nmb);
				 ctpMoiName = portMoiName + "/" + this.CTPName + "=VC4-1" + ":" +vc12Code;
				System.out.println(ctpMoiName);
				 ctpMoiId = Md5.getMD5(ctpMoiName);
			
				CollectData cd = new CollectData();
				String SslotNmb = Integer.toString(slot_rdn);
				int nodeType = queryprm.getNode().getNeTypeId();
				portDspName = cd.getPortDspName(slot_rdn,nodeType);
				portDspName = portDspName + portNumber;
				 ctpDspName = portDspName + "," + vc12Nmb;
			}
			// scn 44: the pointer is reduced by correctValue, which both ISM callers set to 1, and
			// the CTP is VC12-1 with display suffix ',1'.
			if(scn == 44)
			{				
				portPointer -= queryprm.getCorrectValue();
				selectSql = "select port_number,pilist_equip_id from pi_list where agent_id =" + queryprm.getNode().getNodeId() + " and pi_pointer_doi =" + portPointer;
				ResultSet srs_pilist = queryprm.getStmt().executeQuery(selectSql);
				srs_pilist.next();
				int portNumber = srs_pilist.getInt("port_number");
				int pilist_equip_id = srs_pilist.getInt("pilist_equip_id");
				srs_pilist.close();
				selectSql = "select slot_rdn,shelf_rdn from pi_id_list where agent_id =" + queryprm.getNode().getNodeId() + " and equipment_id =" + pilist_equip_id;
				ResultSet srs_piidlist = queryprm.getStmt().executeQuery(selectSql);
				srs_piidlist.next();
				int shelf_rdn = srs_piidlist.getInt("shelf_rdn");
				int slot_rdn = srs_piidlist.getInt("slot_rdn");
				srs_piidlist.close();
				
				String portMoiName = queryprm.getNode().getMoiName() + "/" + this.shelfName + "=" + shelf_rdn + "/" + this.slotName + "=" + slot_rdn
									+ "/" + this.portName + "=" + portNumber;
				portMoiId = Md5.getMD5(portMoiName);
			
			
				ctpMoiName = portMoiName + "/" + this.CTPName + "=VC12-1";			
				System.out.println(ctpMoiName);
				ctpMoiId = Md5.getMD5(ctpMoiName);

				CollectData cd = new CollectData();
				String SslotNmb = Integer.toString(slot_rdn);
				int nodeType = queryprm.getNode().getNeTypeId();
				portDspName = cd.getPortDspName(slot_rdn,nodeType);
				portDspName = portDspName + portNumber;
				ctpDspName = portDspName + ",1"; 
			}
			// If scn is neither 39 nor 44, both branches are skipped and the Z fields and the
			// returned name are all empty strings.
			queryprm.getXc().setZCtpName(ctpDspName);
			queryprm.getXc().setZPortName(portDspName);
			queryprm.getXc().setZPortId(portMoiId);
			queryprm.getXc().setZTimeSliceId(ctpMoiId);
			// This also gives the protecting connection in collectISMTypeData its NE id, which
			// that method does not set itself.
			queryprm.getXc().setNeId(queryprm.getNode().getMoiId());
			ctpId = ctpMoiName;
		} catch(Exception e) {
			e.printStackTrace();
		}
		return ctpId;
	}
	
	/**
	 * Same as collectISMRDIData with source correction 3 and sink correction 1.
	 */
	private void collectISMTData(Node ne) {
		try {
			this.collectISMTypeData(3, 1, ne);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * For every slm_x_connection row of the node, resolves the A end through the row's
	 * from_tp_rdn3 and the Z end through the matching slm_ho_tp row, then writes the connection
	 * and its two CTPs with rate 2. Type-2 rows (to_tp_rdn2 = 1) are each written; type-1 rows are
	 * written once per rdn3/2 value.
	 */
	private void collectSLMData(Node ne) throws SQLException {
		CrossConnect cc;
		Statement sstmt = scont.createStatement();
		Statement dstmt = dcont.createStatement();
		// Rows with from_tp_rdn2 equal to 1 are excluded by the source query.
		String selectSql = "select from_tp_rdn3,x_connection_id from slm_x_connection where agent_id = " + ne.getNodeId() + " and from_tp_rdn2 <>1";
		ResultSet srs = sstmt.executeQuery(selectSql);
		int nodeId = ne.getNodeId();
		// Holds rdn3/2 of the type-1 Z ends already written for this node; it lives for one call,
		// so the check does not span nodes.
		List ctpNmbList = new LinkedList();
		while(srs.next()) {
			cc = new CrossConnect();
			int xcId = srs.getInt("x_connection_id");
			int rdn3 = srs.getInt("from_tp_rdn3");
			QueryParameter queryPrm = this.new QueryParameter();
			queryPrm.setXcId(xcId);
			queryPrm.setRdn3(rdn3);
			queryPrm.setNode(ne);
			// 2 is subtracted from upstream_rdn1 in getSLMPortInfo for both ends of every row.
			queryPrm.setCorrectValue(2);
			queryPrm.setAZSide(0);
			queryPrm.setXc(cc);
			Statement sstmt_query = scont.createStatement();
			queryPrm.setStmt(sstmt_query);
			String actpId = this.getSLMPortInfo(queryPrm);
			// The slm_ho_tp row with the same x_connection_id supplies the Z end's rdn3 and rdn2.
			// If there is no such row, getInt throws SQLException, which leaves this method and
			// ends the node's collection in collectCCData.
			selectSql = "select to_tp_rdn3,to_tp_rdn2 from slm_ho_tp where agent_id = " + ne.getNodeId() + " and x_connection_id =" + xcId;
			ResultSet srs1 = sstmt_query.executeQuery(selectSql);
			srs1.next();
			rdn3 = srs1.getInt("to_tp_rdn3");
			int rdn2 = srs1.getInt("to_tp_rdn2");
			String zctpId = "";
			// to_tp_rdn2 of 1 marks a type-2 connection; getSLMPortInfo also sets the type from
			// rdn2, and setTypeId here stores the same value.
			if(rdn2 == 1) {
				queryPrm.setRdn3(rdn3);
				queryPrm.setRdn2(rdn2);
				queryPrm.setAZSide(1);
				zctpId = this.getSLMPortInfo(queryPrm);
				cc.setTypeId(2);
			}
			else {
				// Integer division pairs rdn3 values: 4 and 5 both give 2, so of two rows with Z
				// rdn3 4 and 5 only the first is written; 6 gives 3 and is kept.
				int ctpNumb = rdn3 / 2;
				Integer ctpNumberObj = new Integer(ctpNumb);
				// The skip happens after getSLMPortInfo has filled the A side, so sstmt_query is
				// closed before a skipped row moves on.
				if(ctpNmbList.contains(ctpNumberObj)) {
					sstmt_query.close();
					continue;
				}
				else
					ctpNmbList.add(ctpNumberObj);
				
				queryPrm.setAZSide(1);
				queryPrm.setRdn3(rdn3);
				queryPrm.setRdn2(rdn2);
				zctpId = this.getSLMPortInfo(queryPrm);
				cc.setTypeId(1);

			}
			// Id is Md5.getMD5 of 'A,Z'; the connection row is written before its CTP rows.
			String ccId = actpId + "," + zctpId;
			ccId = Md5.getMD5(ccId);
			cc.setId(ccId);
			cc.setNeId(ne.getMoiId());
			cc.dataIntoDatabase(dstmt);	
			collectCtpfromXC(queryPrm, actpId, zctpId, 2, 2);
			sstmt_query.close();
		}
		srs.close();
		sstmt.close();
		dstmt.close();
	}
	
	/**
	 * Resolves an SLM endpoint: au4_uconn_tp matched by x-connection id and rdn3 gives
	 * upstream_rdn1, which minus correctValue selects the pi_list entry and then shelf and slot in
	 * pi_id_list. The A end is named VC4-n from rdn3, the Z end VC4-1; returns the CTP name, or an
	 * empty string when a step throws.
	 */
	private String getSLMPortInfo(QueryParameter queryprm) {
		String ctpId = "";
		
		int rdn3 = queryprm.getRdn3();
		
		String selectSql = "select upstream_rdn1 from au4_uconn_tp where " + " agent_id = " + queryprm.getNode().getNodeId() 
						 + " and cross_rdn2 = " + queryprm.getXcId() + " and ctp_rdn = " + rdn3;
		try {
			ResultSet srs = queryprm.getStmt().executeQuery(selectSql);
			srs.next();
			int portPointer = srs.getInt("upstream_rdn1");
			srs.close();
			// Example: upstream_rdn1 10 with correction 2 searches pi_pointer_doi 8.
			portPointer -= queryprm.getCorrectValue();
			selectSql = "select port_number,pilist_equip_id from pi_list where agent_id =" + queryprm.getNode().getNodeId() + " and pi_pointer_doi =" + portPointer;
			ResultSet srs_pilist = queryprm.getStmt().executeQuery(selectSql);
			srs_pilist.next();
			int portNumber = srs_pilist.getInt("port_number");
			int pilist_equip_id = srs_pilist.getInt("pilist_equip_id");
			srs_pilist.close();
			selectSql = "select slot_rdn,shelf_rdn from pi_id_list where agent_id =" + queryprm.getNode().getNodeId() + " and equipment_id =" + pilist_equip_id;
			ResultSet srs_piidlist = queryprm.getStmt().executeQuery(selectSql);
			srs_piidlist.next();
			int shelf_rdn = srs_piidlist.getInt("shelf_rdn");
			int slot_rdn = srs_piidlist.getInt("slot_rdn");
			srs_piidlist.close();
		
			String portMoiName = queryprm.getNode().getMoiName() + "/" + this.shelfName + "=" + shelf_rdn + "/" + this.slotName + "=" + slot_rdn
								+ "/" + this.portName + "=" + portNumber;
			String portMoiId = Md5.getMD5(portMoiName);
		
			String ctpMoiName ="";
			String ctpMoiId = "";
			CollectData cd = new CollectData();
			String SslotNmb = Integer.toString(slot_rdn);
			int nodeType = queryprm.getNode().getNeTypeId();
			String portDspName = cd.getPortDspName(slot_rdn,nodeType);
			portDspName = portDspName + portNumber;
			String ctpDspName = ""; 
			
			if(queryprm.getAZSide() == 0) {
				rdn3 = queryprm.getRdn3();
				int vc4Number = 0;
				// Example: rdn3 1 and 2 give VC4-1, while rdn3 5 and 6 give VC4-3, since (5+1)/2 =
				// 3 and (6+1)/2 = 3 with integer division.
				vc4Number = (rdn3 + 1) / 2;	
				ctpMoiName = portMoiName + "/" + this.CTPName + "=VC4-" + vc4Number;
				ctpMoiId = Md5.getMD5(ctpMoiName);
				ctpDspName = portDspName + "," + vc4Number;
				System.out.println(ctpMoiName);
				queryprm.getXc().setACtpName(ctpDspName);
				queryprm.getXc().setAPortName(portDspName);
				queryprm.getXc().setAPortId(portMoiId);
				queryprm.getXc().setATimeSliceId(ctpMoiId);
			}
			else {
				// The type is set here from rdn2 as well; 1 gives type 2, anything else type 1.
				if(queryprm.getRdn2() == 1)
					queryprm.getXc().setTypeId(2);
				else
					queryprm.getXc().setTypeId(1);
				// Every Z end here is VC4-1 with display suffix ',1', whatever rdn3 the Z row
				// holds.
				ctpMoiName = portMoiName + "/" + this.CTPName + "=VC4-1";
				System.out.println(ctpMoiName);
				ctpMoiId = Md5.getMD5(ctpMoiName);
				ctpDspName = portDspName + ",1";
				queryprm.getXc().setZCtpName(ctpDspName);
				queryprm.getXc().setZPortName(portDspName);
				queryprm.getXc().setZPortId(portMoiId);
				queryprm.getXc().setZTimeSliceId(ctpMoiId);
			}
		
			ctpId = ctpMoiName;
		} catch(Exception e) {
			e.printStackTrace();
		}
		return ctpId;
	}
	
	/**
	 * Three passes in this order; each catches its own exceptions, so a failure in one pass still
	 * lets the next one run.
	 */
	private void collectADM4Data(Node ne) {
		
		this.getADM4_2MXCInfo(ne);
		this.getADM4_34MXCInfo(ne);
		this.getADM4_155MXCInfo(ne);
	}
	
	/**
	 * Collects ADM4 connections whose Z end is a row of a155_2mb_pi_src, then type-1 connections
	 * between tu12 entries. Each Z end is VC12-1 on shelf 1, slot brd_number and port
	 * downstrm_ref; its A end is found through a155_vc12_src and a tu12/tug2/tug3 join.
	 */
	private void getADM4_2MXCInfo(Node ne) {
		try {
			Statement sstmt = scont.createStatement();
			Statement dstmt = dcont.createStatement();
			int agent_id = ne.getNodeId();
			String selectSql = "select rdn,downstrm_ref,brd_number from a155_2mb_pi_src where agent_id =" + agent_id;
			ResultSet srs = sstmt.executeQuery(selectSql);
			// One try encloses the whole pass, so an exception on any row ends this pass for the
			// node, including the tu12 part after the loop; rows handled before it are not
			// revisited.
			while(srs.next()) {
				CrossConnect cc = new CrossConnect();
				cc.setNeId(ne.getMoiId());
				cc.setTypeId(2);
				int bordNmb = srs.getInt("brd_number");
				int portNmb = srs.getInt("downstrm_ref");
				int rdn = srs.getInt("rdn");
			
				String portMoiName = ne.getMoiName() + "/" + this.shelfName + "=1" + "/" + this.slotName + "=" + bordNmb
								  + "/" + this.portName + "=" + portNmb;
				String portMoiId = Md5.getMD5(portMoiName);
			
				String ctpMoiName = portMoiName + "/" + this.CTPName + "=VC12-1";			
				String ctpMoiId = Md5.getMD5(ctpMoiName);
				CollectData cd = new CollectData();
				String SslotNmb = Integer.toString(bordNmb);
				int nodeType = ne.getNeTypeId();
				String portDspName = cd.getPortDspName(bordNmb,nodeType);
				portDspName = portDspName + portNmb;
				String ctpDspName = portDspName + ",1";
				System.out.println("ctp dsp name = " + ctpDspName);			
				cc.setZCtpName(ctpDspName);
				cc.setZPortName(portDspName);
				cc.setZPortId(portMoiId);
				cc.setZTimeSliceId(ctpMoiId);			
				Statement sstmt1 = scont.createStatement();
				// The vc12 source row with the same rdn gives the working source (upstrm1_rdn)
				// and, when upstrm2_class is not -1, the protecting source (upstrm2_rdn).
				selectSql = "select upstrm1_rdn,upstrm2_class,upstrm2_rdn from a155_vc12_src where agent_id =" + agent_id + " and rdn =" + rdn;
				ResultSet srsA = sstmt1.executeQuery(selectSql);
				srsA.next();
				int upstrm2_class = srsA.getInt("upstrm2_class");
				int upstrm1_rdn = srsA.getInt("upstrm1_rdn");
				int upstrm2_rdn = srsA.getInt("upstrm2_rdn");
				srsA.close();					
				// 65535 in upstrm1_rdn is treated as "no source", and that row is skipped before
				// any insert; sstmt1 is closed first.
				if(upstrm1_rdn == 65535) {
					sstmt1.close();
					continue;
				}
				else {
					// The join walks tu12 to tug2 to tug3 through upstrm_rdn within one agent; the
					// three upstrm_ref values are read as m, l and k, and the tug3 brd_number
					// becomes the A slot.
					selectSql = "select a.upstrm_ref,b.upstrm_ref,c.upstrm_ref ,c.brd_number from a155_tu12_src a, a155_tug2_src b,a155_tug3_src c where a.agent_id =" + agent_id + " and a.rdn =" + upstrm1_rdn
									+ " and a.upstrm_rdn=b.rdn  and a.agent_id =b.agent_id" + " and b.upstrm_rdn=c.rdn and b.agent_id = c.agent_id";					
					ResultSet srsA1 = sstmt1.executeQuery(selectSql);
					srsA1.next();
					int m = srsA1.getInt(1);
					int l = srsA1.getInt(2);
					int k = srsA1.getInt(3);
					int brdNmb = srsA1.getInt(4);
					srsA1.close();
					
					portMoiName = ne.getMoiName() + "/" + this.shelfName + "=1" + "/" + this.slotName + "=" + brdNmb
							  + "/" + this.portName + "=1";
					String portAMoiId = Md5.getMD5(portMoiName);
					
					// Same arithmetic as changeVC12Number on the digits k, l, m. Example: k=2,
					// l=3, m=1 gives 21 + 6 + 1 = 28, so the A CTP ends in '=VC4-1:28' and its
					// display suffix is ',1.231'.
					int vc12code = (k-1) * 21 + (l-1) * 3 + m;
					String ctpAMoiName = portMoiName + "/" + this.CTPName + "=VC4-1:" + vc12code;				
					String ctpAMoiId = Md5.getMD5(ctpAMoiName);
					SslotNmb = Integer.toString(brdNmb);
					portDspName = cd.getPortDspName(brdNmb,nodeType);
					portDspName = portDspName + portNmb;
					ctpDspName = portDspName + ",1." +k+l+m;
					System.out.println("ctp dsp name = " + ctpDspName);
					cc.setACtpName(ctpDspName);
					cc.setAPortName(portDspName);
					cc.setAPortId(portAMoiId);
					cc.setATimeSliceId(ctpAMoiId);
					String xcId = ctpAMoiName + "," + ctpMoiName;
					xcId = Md5.getMD5(xcId);
					cc.setId(xcId);
					QueryParameter q = new QueryParameter();
					q.setXc(cc);
					q.setNode(ne);
					// A fresh holder with only xc and node set is enough, since collectCtpfromXC
					// reads nothing else from it.
					collectCtpfromXC(q, ctpAMoiName, ctpMoiName, 1, 1);

					// upstrm2_class other than -1 marks protection: protCC takes its A end from
					// upstrm2_rdn through the same join and copies cc's Z fields, so both
					// connections end at the same Z CTP.
					if(upstrm2_class != -1) {
						cc.setProtectType(1);
						CrossConnect protCC = new CrossConnect();
						protCC.setProtectType(2);
						selectSql = "select a.upstrm_ref,b.upstrm_ref,c.upstrm_ref ,c.brd_number from a155_tu12_src a, a155_tug2_src b,a155_tug3_src c where a.agent_id =" + agent_id + " and a.rdn =" + upstrm2_rdn
										+ " and a.upstrm_rdn=b.rdn  and a.agent_id =b.agent_id" + " and b.upstrm_rdn=c.rdn and b.agent_id = c.agent_id";
						ResultSet srsprot = sstmt1.executeQuery(selectSql);
						srsprot.next();
						m = srsprot.getInt(1);
						l = srsprot.getInt(2);
						k = srsprot.getInt(3);
						brdNmb = srsprot.getInt(4);
						srsprot.close();
						String portAMoiName = ne.getMoiName() + "/" + this.shelfName + "=1" + "/" + this.slotName + "=" + brdNmb
								  			+ "/" + this.portName + "=1";
						portAMoiId = Md5.getMD5(portAMoiName);
					
						vc12code = (k-1) * 21 + (l-1) * 3 + m;
						ctpAMoiName = portAMoiName + "/" + this.CTPName + "=VC4-1:" + vc12code;					
						ctpAMoiId = Md5.getMD5(ctpAMoiName);
						SslotNmb = Integer.toString(brdNmb);
						portDspName = cd.getPortDspName(brdNmb,nodeType);
						portDspName = portDspName + portNmb;
						ctpDspName = portDspName + ",1." + k + l + m;
						protCC.setACtpName(ctpDspName);
						protCC.setAPortName(portDspName);
						protCC.setAPortId(portAMoiId);
						protCC.setATimeSliceId(ctpAMoiId);
						protCC.setZCtpName(cc.getZCtpName());
						protCC.setZPortName(cc.getZPortName());
						protCC.setZPortId(cc.getZPortId());
						protCC.setZTimeSliceId(cc.getZTimeSliceId());
						xcId = ctpAMoiName + "," + ctpMoiName;
						xcId = Md5.getMD5(xcId);
						protCC.setId(xcId);
						// cc's id is already set, so the protect id links the protecting row to
						// the main one.
						protCC.setProtectID(cc.getId());
						protCC.setNeId(ne.getMoiId());
						QueryParameter queryprot = new QueryParameter();
						// This passes protCC, so the CTP rows use the protecting connection's A ids.
						queryprot.setXc(protCC);
						queryprot.setNode(ne);
						collectCtpfromXC(queryprot, ctpAMoiName, ctpMoiName, 1, 1);
						protCC.dataIntoDatabase(dstmt);
					}
					// Protect type is set to 0 only when the protected path has not set it to 1.
					if(upstrm2_class == -1)
						cc.setProtectType(0);
					cc.dataIntoDatabase(dstmt);
					
					sstmt1.close();
				}				
			}
			
			// After the loop, tu12 rows with downstrm1_class 20 and brd_number 6 become type-1
			// connections between the tu12 at the row's rdn (A) and the one at its downstrm1_rdn
			// (Z); the count query skips that scan when the node has no tu12 rows.
			selectSql = "select count(*) from a155_tu12_src where agent_id =" + agent_id;
			Statement sstmt_zl = scont.createStatement();
			ResultSet srszl = sstmt_zl.executeQuery(selectSql);
			srszl.next();
			int count = srszl.getInt(1);
			sstmt_zl.close();
			if(count != 0) {
				selectSql = "select rdn, downstrm1_rdn from a155_tu12_src where agent_id =" + agent_id + " and downstrm1_class =20 and brd_number =6";
				Statement sstmt_zl2 = scont.createStatement();
				srszl = sstmt_zl2.executeQuery(selectSql);
				while(srszl.next()) {
					int ardn = srszl.getInt(1);
					int zrdn = srszl.getInt(2);
					CrossConnect stCC = new CrossConnect();
					selectSql = "select a.upstrm_ref,b.upstrm_ref,c.upstrm_ref ,c.brd_number from a155_tu12_src a, a155_tug2_src b,a155_tug3_src c where a.agent_id =" + agent_id + " and a.rdn =" + ardn
									+ " and a.upstrm_rdn=b.rdn  and a.agent_id =b.agent_id" + " and b.upstrm_rdn=c.rdn and b.agent_id = c.agent_id";
					Statement sstmt3 = scont.createStatement();
					ResultSet srsprot = sstmt3.executeQuery(selectSql);
					srsprot.next();
					int m = srsprot.getInt(1);
					int l = srsprot.getInt(2);
					int k = srsprot.getInt(3);
					int brdNmb = srsprot.getInt(4);
					sstmt3.close();
					String stportMoiName = ne.getMoiName() + "/" + this.shelfName + "=1" + "/" + this.slotName + "=" + brdNmb
										+ "/" + this.portName + "=1";
					String stportMoiId = Md5.getMD5(stportMoiName);
					
					// Both ends use port 1 and VC4-1 with the K-L-M code; their display names are
					// the slot's port prefix plus '1', then ',1.' followed by the three digits.
					int vc12code = (k-1) * 21 + (l-1) * 3 + m;
					String stctpMoiName = stportMoiName + "/" + this.CTPName + "=VC4-1:" + vc12code;
					String stctpMoiId = Md5.getMD5(stctpMoiName);
					CollectData cd = new CollectData();
					String SslotNmb = Integer.toString(brdNmb);
					int nodeType = ne.getNeTypeId();
					String portDspName = cd.getPortDspName(brdNmb,nodeType);
					portDspName = portDspName + "1";
					String ctpDspName = portDspName + ",1." + k + l + m; 			
					stCC.setACtpName(ctpDspName);
					stCC.setAPortName(portDspName);
					stCC.setAPortId(stportMoiId);
					stCC.setATimeSliceId(stctpMoiId);					
					selectSql = "select a.upstrm_ref,b.upstrm_ref,c.upstrm_ref ,c.brd_number from a155_tu12_src a, a155_tug2_src b,a155_tug3_src c where a.agent_id =" + agent_id + " and a.rdn =" + zrdn
									+ " and a.upstrm_rdn=b.rdn  and a.agent_id =b.agent_id" + " and b.upstrm_rdn=c.rdn and b.agent_id = c.agent_id";
					Statement sstmt4 = scont.createStatement();
					srsprot = sstmt4.executeQuery(selectSql);
					srsprot.next();
					m = srsprot.getInt(1);
					l = srsprot.getInt(2);
					k = srsprot.getInt(3);
					brdNmb = srsprot.getInt(4);
					sstmt4.close();
					srsprot.close();
					String stZportMoiName = ne.getMoiName() + "/" + this.shelfName + "=1" + "/" + this.slotName + "=" + brdNmb
										+ "/" + this.portName + "=1";
					String stZportMoiId = Md5.getMD5(stZportMoiName);
					vc12code = (k-1) * 21 + (l-1) * 3 + m;
					String stZctpMoiName = stZportMoiName + "/" + this.CTPName + "=VC4-1:" + vc12code;
					String stZctpMoiId = Md5.getMD5(stZctpMoiName);
					SslotNmb = Integer.toString(brdNmb);
					portDspName = cd.getPortDspName(brdNmb,nodeType);
					portDspName = portDspName + "1";
					ctpDspName = portDspName + ",1." + k + l + m; 
					stCC.setZCtpName(ctpDspName);
					stCC.setZPortName(portDspName);
					stCC.setZPortId(stZportMoiId);
					stCC.setZTimeSliceId(stZctpMoiId);
					// The id is built from the two CTP names in A,Z order, and the connection row
					// is written before its CTP rows.
					String xcId = stctpMoiName + "," + stZctpMoiName;
					xcId = Md5.getMD5(xcId);
					stCC.setId(xcId);
					stCC.setTypeId(1);
					stCC.setNeId(ne.getMoiId());
					stCC.dataIntoDatabase(dstmt);
					QueryParameter query = new QueryParameter();
					query.setXc(stCC);
					query.setNode(ne);
					collectCtpfromXC(query, stctpMoiName, stZctpMoiName, 1, 1);
				}
				sstmt_zl2.close();
			}
			srs.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same scheme as the 2M pass for a155_34mb_pi_src rows, at VC3 level: the Z end is VC3-1 on
	 * slot brd_number and port downstrm_ref, and the A end comes from a155_vc3_src and a single
	 * tug3 lookup. CTP rows are written with rate 9.
	 */
	private void getADM4_34MXCInfo(Node ne) {
		try {
			Statement sstmt = scont.createStatement();
			Statement dstmt = dcont.createStatement();
			int agent_id = ne.getNodeId();
			String selectSql = "select rdn,downstrm_ref,brd_number from a155_34mb_pi_src where agent_id =" + agent_id;
			ResultSet srs = sstmt.executeQuery(selectSql);
			while(srs.next()) {
				CrossConnect cc = new CrossConnect();
				cc.setNeId(ne.getMoiId());
				cc.setTypeId(2);
				int bordNmb = srs.getInt("brd_number");
				int portNmb = srs.getInt("downstrm_ref");
				int rdn = srs.getInt("rdn");
			
				String portMoiName = ne.getMoiName() + "/" + this.shelfName + "=1" + "/" + this.slotName + "=" + bordNmb
								  + "/" + this.portName + "=" + portNmb;
				String portMoiId = Md5.getMD5(portMoiName);
			
				String ctpMoiName = portMoiName + "/" + this.CTPName + "=VC3-1";	
				String ctpMoiId = Md5.getMD5(ctpMoiName);
				CollectData cd = new CollectData();
				String SslotNmb = Integer.toString(bordNmb);
				int nodeType = ne.getNeTypeId();
				String portDspName = cd.getPortDspName(bordNmb,nodeType);
				portDspName = portDspName + portNmb;
				String ctpDspName = portDspName + ",1";
								
				cc.setZCtpName(ctpDspName);
				cc.setZPortName(portDspName);
				cc.setZPortId(portMoiId);
				cc.setZTimeSliceId(ctpMoiId);						
				// upstrm1_rdn selects the working tug3 row; upstrm2_class other than -1 adds a
				// protecting connection from upstrm2_rdn.
				selectSql = "select upstrm1_rdn,upstrm2_class,upstrm2_rdn from a155_vc3_src where agent_id =" + agent_id + " and rdn =" + rdn;
				Statement sstmt1 = scont.createStatement();
				ResultSet srsA = sstmt1.executeQuery(selectSql);
				srsA.next();
				int upstrm2_class = srsA.getInt("upstrm2_class");
				int upstrm1_rdn = srsA.getInt("upstrm1_rdn");
				int upstrm2_rdn = srsA.getInt("upstrm2_rdn");
				srsA.close();				
							
				// srsA1 and sstmt1 are closed once the row has been handled.
				selectSql = "select upstrm_ref,brd_number from a155_tug3_src where agent_id =" + agent_id + " and rdn =" + upstrm1_rdn;					
				ResultSet srsA1 = sstmt1.executeQuery(selectSql);
				srsA1.next();
				// The tug3 upstrm_ref is the VC3 number. Example: 2 gives an A name ending in
				// '=VC4-1:VC3-2' and the display suffix ',1.200'.
				int VC3Nmb = srsA1.getInt(1);
				int brdNmb = srsA1.getInt(2);
				portMoiName = ne.getMoiName() + "/" + this.shelfName + "=1" + "/" + this.slotName + "=" + brdNmb
							  + "/" + this.portName + "=1";
				String portAMoiId = Md5.getMD5(portMoiName);
			
				String ctpAMoiName = portMoiName + "/" + this.CTPName + "=" + "VC4-1:" + "VC3-" + VC3Nmb;				
				String ctpAMoiId = Md5.getMD5(ctpAMoiName);
				SslotNmb = Integer.toString(brdNmb);
				portDspName = cd.getPortDspName(brdNmb,nodeType);
				portDspName = portDspName + portNmb;
				ctpDspName = portDspName + ",1." +VC3Nmb+"00";
				cc.setACtpName(ctpDspName);
				cc.setAPortName(portDspName);
				cc.setAPortId(portAMoiId);
				cc.setATimeSliceId(ctpAMoiId);
				String xcId = ctpAMoiName + "," + ctpMoiName;
				xcId = Md5.getMD5(xcId);
				cc.setId(xcId);
				QueryParameter q = new QueryParameter();
				q.setXc(cc);
				q.setNode(ne);
				collectCtpfromXC(q, ctpAMoiName, ctpMoiName, 9, 9);	
				// protCC copies cc's Z fields and gets its A end from the upstrm2_rdn tug3 row; it
				// is written before cc, which is written after the branch.
				if(upstrm2_class != -1) {
					cc.setProtectType(1);
					CrossConnect protCC = new CrossConnect();
					protCC.setProtectType(2);
					protCC.setNeId(ne.getMoiId());
					selectSql = "select upstrm_ref,brd_number from a155_tug3_src where agent_id =" + agent_id + " and rdn =" + upstrm2_rdn;					
					ResultSet srsprot = sstmt1.executeQuery(selectSql);
					srsprot.next();
					VC3Nmb = srsprot.getInt(1);
					brdNmb = srsprot.getInt(2);
					String portAMoiName = ne.getMoiName() + "/" + this.shelfName + "=1" + "/" + this.slotName + "=" + brdNmb
							  			+ "/" + this.portName + "=1";
					portAMoiId = Md5.getMD5(portAMoiName);
					
					ctpAMoiName = portAMoiName + "/" + this.CTPName + "=" + "VC4-1:" + "VC3-" + VC3Nmb;					
					ctpAMoiId = Md5.getMD5(ctpAMoiName);
					SslotNmb = Integer.toString(brdNmb);
					portDspName = cd.getPortDspName(brdNmb,nodeType);
					portDspName = portDspName + portNmb;
					ctpDspName = portDspName + ",1." + VC3Nmb + "00";
					protCC.setACtpName(ctpDspName);
					protCC.setAPortName(portDspName);
					protCC.setAPortId(portAMoiId);
					protCC.setATimeSliceId(ctpAMoiId);
					protCC.setZCtpName(cc.getZCtpName());
					protCC.setZPortName(cc.getZPortName());
					protCC.setZPortId(cc.getZPortId());
					protCC.setZTimeSliceId(cc.getZTimeSliceId());
					xcId = ctpAMoiName + "," + ctpMoiName;
					xcId = Md5.getMD5(xcId);
					protCC.setId(xcId);
					protCC.setProtectID(cc.getId());
					protCC.dataIntoDatabase(dstmt);
					QueryParameter queryprot = new QueryParameter();
					queryprot.setXc(protCC);
					queryprot.setNode(ne);
					collectCtpfromXC(queryprot, ctpAMoiName, ctpMoiName, 9, 9);	
				}
				srsA1.close();
				sstmt1.close();
				if(upstrm2_class == -1)
					cc.setProtectType(0);
				cc.dataIntoDatabase(dstmt);
			}
			srs.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Collects type-2 ADM4 connections from a155_tu12_src rows with brd_class 64: the row's own
	 * rdn is the Z end, downstrm1_rdn the A end, and downstrm2_rdn, when downstrm2_class is not
	 * -1, the A end of a protecting connection. Every end is resolved through the tu12/tug2/tug3
	 * join to port 1 and a VC4-1:code CTP.
	 */
	private void getADM4_155MXCInfo(Node ne) {
		try {
			Statement sstmt = scont.createStatement();
			Statement dstmt = dcont.createStatement();
			int agent_id = ne.getNodeId();
			String selectSql = "select rdn,downstrm1_rdn,downstrm2_class,downstrm2_rdn from a155_tu12_src where "
							+ "agent_id =" + agent_id + " and brd_class = 64";
			ResultSet srs = sstmt.executeQuery(selectSql);
			while(srs.next()) {
				int zrdn = srs.getInt(1);
				int downstrm1_rdn = srs.getInt(2);
				int downstrm2_class = srs.getInt(3);
				int downstrm2_rdn = srs.getInt(4);
					
				CrossConnect cc = new CrossConnect();
				cc.setNeId(ne.getMoiId());
				cc.setTypeId(2);		
			
				selectSql = "select a.upstrm_ref,b.upstrm_ref,c.upstrm_ref,c.brd_number  from a155_tu12_src a, a155_tug2_src b,a155_tug3_src c where a.agent_id ="
								+ agent_id + " and a.rdn =" + zrdn + " and a.upstrm_rdn=b.rdn  and a.agent_id =b.agent_id"
								+ " and b.upstrm_rdn=c.rdn and b.agent_id = c.agent_id";
				Statement sstmt1 = scont.createStatement();					
				ResultSet srsZ = sstmt1.executeQuery(selectSql);
				srsZ.next();
				int m = srsZ.getInt(1);
				int l = srsZ.getInt(2);
				int k = srsZ.getInt(3);
				int brdNmb = srsZ.getInt(4);

				String portZMoiName = ne.getMoiName() + "/" + this.shelfName + "=1" + "/" + this.slotName + "=" + brdNmb
								  + "/" + this.portName + "=1";
				String portZMoiId = Md5.getMD5(portZMoiName);
				
				// Example: k=1, l=2, m=3 gives 0 + 3 + 3 = 6, so the Z CTP ends in '=VC4-1:6' and
				// its display suffix is ',123'; unlike the 2M pass there is no '1.' before the
				// digits.
				int vc12code = (k-1) * 21 + (l-1) * 3 + m;
				String ctpZMoiName = portZMoiName + "/" + this.CTPName + "=VC4-1:" + vc12code;
				String ctpZMoiId = Md5.getMD5(ctpZMoiName);
				CollectData cd = new CollectData();
				String SslotNmb = Integer.toString(brdNmb);
				int nodeType = ne.getNeTypeId();
				String portDspName = cd.getPortDspName(brdNmb,nodeType);
				portDspName = portDspName + "1";
				String ctpDspName = portDspName + "," +k+l+m;
				cc.setZCtpName(ctpDspName);
				cc.setZPortName(portDspName);
				cc.setZPortId(portZMoiId);
				cc.setZTimeSliceId(ctpZMoiId);
				
				selectSql = "select a.upstrm_ref,b.upstrm_ref,c.upstrm_ref,c.brd_number  from a155_tu12_src a, a155_tug2_src b,a155_tug3_src c where a.agent_id ="
								+ agent_id + " and a.rdn =" + downstrm1_rdn + " and a.upstrm_rdn=b.rdn  and a.agent_id =b.agent_id"
								+ " and b.upstrm_rdn=c.rdn and b.agent_id = c.agent_id";
				ResultSet srsA = sstmt1.executeQuery(selectSql);
				srsA.next();
				
				int am = srsA.getInt(1);
				int al = srsA.getInt(2);
				int ak = srsA.getInt(3);
				int abrdNmb = srsA.getInt(4);

				String portAMoiName = ne.getMoiName() + "/" + this.shelfName + "=1" + "/" + this.slotName + "=" + abrdNmb
								  + "/" + this.portName + "=1";
				String portAMoiId = Md5.getMD5(portAMoiName);
				
				int avc12code = (ak-1) * 21 + (al-1) * 3 + am;
				String ctpAMoiName = portAMoiName + "/" + this.CTPName + "=VC4-1:" + avc12code;
				String ctpAMoiId = Md5.getMD5(ctpAMoiName);
				SslotNmb = Integer.toString(abrdNmb);
				String aportDspName = cd.getPortDspName(abrdNmb,nodeType);
				String aportName = aportDspName + "1";
				String actpName = aportName + "," + ak+al+am;
				cc.setACtpName(actpName);
				cc.setAPortName(aportName);
				cc.setAPortId(portAMoiId);
				cc.setATimeSliceId(ctpAMoiId);
				
				// A name first, then Z, joined by a comma and passed through Md5.getMD5.
				String xcId = ctpAMoiName + "," + ctpZMoiName;
				xcId = Md5.getMD5(xcId);
				cc.setId(xcId);
				QueryParameter q = new QueryParameter();
				q.setXc(cc);
				q.setNode(ne);
				collectCtpfromXC(q, ctpAMoiName, ctpZMoiName, 1, 1);
				// The protecting connection shares cc's Z fields and Z CTP name; only its A end,
				// id and protect fields differ.
				if(downstrm2_class != -1) {
					cc.setProtectType(1);
					CrossConnect protCC = new CrossConnect();
					protCC.setProtectType(2);
					protCC.setNeId(ne.getMoiId());
					selectSql = "select a.upstrm_ref,b.upstrm_ref,c.upstrm_ref ,c.brd_number from a155_tu12_src a, a155_tug2_src b,a155_tug3_src c where a.agent_id =" + agent_id + " and a.rdn =" + downstrm2_rdn
									+ " and a.upstrm_rdn=b.rdn  and a.agent_id =b.agent_id" + " and b.upstrm_rdn=c.rdn and b.agent_id = c.agent_id";
					ResultSet srsprot = sstmt1.executeQuery(selectSql);
					srsprot.next();
					
					am = srsprot.getInt(1);
					al = srsprot.getInt(2);
					ak = srsprot.getInt(3);
					abrdNmb = srsprot.getInt(4);
					srsprot.close();
					String ptCCportAMoiName = ne.getMoiName() + "/" + this.shelfName + "=1" + "/" + this.slotName + "=" + abrdNmb
								  + "/" + this.portName + "=1";
					String ptCCportAMoiId = Md5.getMD5(ptCCportAMoiName);
				
					vc12code = (ak-1) * 21 + (al-1) * 3 + am;
					String ptCCctpAMoiName = ptCCportAMoiName + "/" + this.CTPName + "=VC4-1:" + vc12code;					
					String ptCCctpAMoiId = Md5.getMD5(ptCCctpAMoiName);
					SslotNmb = Integer.toString(abrdNmb);
					portDspName = cd.getPortDspName(abrdNmb,nodeType);
					portDspName = portDspName + "1";
					ctpDspName = portDspName + "," + ak+al+am;
				
					protCC.setACtpName(ctpDspName);
					protCC.setAPortName(portDspName);
					protCC.setAPortId(ptCCportAMoiId);
					protCC.setATimeSliceId(ptCCctpAMoiId);
					protCC.setZCtpName(cc.getZCtpName());
					protCC.setZPortName(cc.getZPortName());
					protCC.setZPortId(cc.getZPortId());
					protCC.setZTimeSliceId(cc.getZTimeSliceId());
					xcId = ptCCctpAMoiName + "," + ctpZMoiName;
					xcId = Md5.getMD5(xcId);
					protCC.setId(xcId);
					protCC.setProtectID(cc.getId());
					protCC.dataIntoDatabase(dstmt);
					QueryParameter queryprot = new QueryParameter();
					queryprot.setXc(protCC);
					queryprot.setNode(ne);
					collectCtpfromXC(queryprot, ptCCctpAMoiName, ctpZMoiName, 1, 1);
				}	
				sstmt1.close();
				if(downstrm2_class == -1)
					cc.setProtectType(0);
				cc.dataIntoDatabase(dstmt);
			}
			srs.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * For each cmux_cc row with fabric_rdn 2 on the node, builds one connection. A to_ptr_cn2 of
	 * 44 gives a type-2 connection with a high-order A end and a low-order Z end, plus a
	 * protecting connection when prot_ptr_cn1 is not zero; any other value gives a type-1
	 * connection with both ends high-order. SQLException from the outer query propagates to
	 * collectCCData, which prints it and goes on with the next node.
	 */
	private void collectAMoneData(Node ne) throws SQLException {
		CrossConnect cc;
		Statement sstmt = scont.createStatement();
		Statement dstmt = dcont.createStatement();
		String selectSql = "select  from_ptr_cn1,from_ptr_rdn1,from_ptr_cn2,from_ptr_rdn2, to_ptr_cn1,to_ptr_rdn1,to_ptr_cn2,to_ptr_rdn2, prot_ptr_cn1,prot_ptr_rdn1,"
						 + "prot_ptr_cn2,prot_ptr_rdn2 from cmux_cc where fabric_rdn = 2 and agent_id = " + ne.getNodeId();
		ResultSet srs = sstmt.executeQuery(selectSql);
		while(srs.next()) {
			int fromcn1 = srs.getInt("from_ptr_cn1");
			int fromrdn1 = srs.getInt("from_ptr_rdn1");
			int fromcn2 = srs.getInt("from_ptr_cn2");
			int fromrdn2 = srs.getInt("from_ptr_rdn2");
			int tocn1 = srs.getInt("to_ptr_cn1");
			int tordn1 = srs.getInt("to_ptr_rdn1");
			int tocn2 = srs.getInt("to_ptr_cn2");
			int tordn2 = srs.getInt("to_ptr_rdn2");
			int protcn1 = srs.getInt("prot_ptr_cn1");
			int protrdn1 = srs.getInt("prot_ptr_rdn1");
			int protcn2 = srs.getInt("prot_ptr_cn2");
			int protrdn2 = srs.getInt("prot_ptr_rdn2");
				
			cc = new CrossConnect();			
			String nodemoiId = ne.getMoiId();
			cc.setNeId(nodemoiId);			
			if(tocn2 == 44) {
				cc.setTypeId(2);				
				QueryParameter query = new QueryParameter();
				Statement sstmt_quey = scont.createStatement();
				query.setAZSide(0);
				query.setCn1(fromcn1);
				query.setCn2(fromcn2);
				query.setRdn1(fromrdn1);
				query.setRdn2(fromrdn2);
				query.setStmt(sstmt_quey);
				query.setXc(cc);		
				query.setNode(ne);
				// A end from the from_* pointers; findAMoneHiCTP uses cn2/rdn2 to locate the port
				// and rdn1 as the VC12 number.
				String actpID = this.findAMoneHiCTP(query);
				
				query.setCn1(tocn1);
				query.setCn2(tocn2);
				query.setRdn1(tordn1);
				query.setRdn2(tordn2);
				query.setStmt(sstmt_quey);
				query.setNode(ne);
				// AZSide stays 0 here, but findAMoneLoCTP fills the Z fields regardless, using
				// only rdn1 of the to side.
				String zctpID = this.findAMoneLoCTP(query);
				String ccID = actpID + "," + zctpID;
				// Can run before cc's id is set because it reads only the end ids and names, not
				// the connection id.
				this.collectCtpfromXC(query, actpID, zctpID, 1, 1);	
				ccID =Md5.getMD5(ccID);
				cc.setId(ccID);
				// Reads prot_ptr_cn1 from the row again; it equals protcn1. A non-zero value marks
				// a protected connection.
				if(srs.getInt("prot_ptr_cn1") != 0)
				{
					cc.setProtectType(1);
					CrossConnect protCC = new CrossConnect();
					protCC.setTypeId(2);
					QueryParameter queryproCC = new QueryParameter();
					queryproCC.setCn1(tocn1);
					queryproCC.setCn2(tocn2);
					queryproCC.setRdn1(tordn1);
					queryproCC.setRdn2(tordn2);				
					queryproCC.setStmt(sstmt_quey);
					queryproCC.setXc(protCC);
					queryproCC.setNode(ne);
					// The protecting connection resolves the same Z end again with AZSide still
					// -1, then sets AZSide 0 so the prot_* pointers fill its A end.
					String pzctpID = this.findAMoneLoCTP(queryproCC);
					
					queryproCC.setAZSide(0);
					queryproCC.setCn1(protcn1);
					queryproCC.setCn2(protcn2);
					queryproCC.setRdn1(protrdn1);
					queryproCC.setRdn2(protrdn2);	
					queryproCC.setXc(protCC);
					String pactpID = this.findAMoneHiCTP(queryproCC);
					String pccID = pactpID + "," + pzctpID;
					pccID = Md5.getMD5(pccID);
					protCC.setId(pccID);				
					protCC.setProtectType(2);		
					// cc's id was set just before the branch, so the protecting row points at it.
					protCC.setProtectID(cc.getId());
					protCC.setNeId(ne.getMoiId());
					protCC.dataIntoDatabase(dstmt);
					this.collectCtpfromXC(queryproCC, pactpID, pzctpID, 1, 1);
					// sstmt_quey is closed here for protected rows and in the else branch for
					// unprotected rows of this type.
					sstmt_quey.close();
				}
				else {
					cc.setProtectType(0);
					sstmt_quey.close();
				}
				
			}
			else {				
				// Both ends via findAMoneHiCTP: AZSide 0 fills A from the from_* pointers, then
				// AZSide 1 fills Z from the to_* pointers.
				cc.setTypeId(1);
				cc.setProtectType(0);
				Statement sstmt_quey = scont.createStatement();
				QueryParameter queryproCC = new QueryParameter();
				queryproCC.setAZSide(0);
				queryproCC.setCn1(fromcn1);
				queryproCC.setCn2(fromcn2);
				queryproCC.setRdn1(fromrdn1);
				queryproCC.setRdn2(fromrdn2);
				queryproCC.setStmt(sstmt_quey);
				queryproCC.setXc(cc);
				queryproCC.setNode(ne);
				String actpID = this.findAMoneHiCTP(queryproCC);
				
				queryproCC.setAZSide(1);
				queryproCC.setCn1(tocn1);
				queryproCC.setCn2(tocn2);
				queryproCC.setRdn1(tordn1);
				queryproCC.setRdn2(tordn2);
				queryproCC.setStmt(sstmt_quey);
				String zctpID = this.findAMoneHiCTP(queryproCC);
				String ccID = actpID + "," + zctpID;
				ccID =Md5.getMD5(ccID);
				cc.setId(ccID);
				this.collectCtpfromXC(queryproCC, actpID, zctpID, 1, 1);
				sstmt_quey.close();				
			}
			// One main row per source row, written after the protecting row when there is one.
			cc.dataIntoDatabase(dstmt);
		}
		srs.close();		
	}
	 
	/**
	 * For each m16_xc row of the node, picks a path by the cn1 values of its from and to pointers.
	 * from_ptr_cn1 46 builds one type-2 connection, with protection when prot_ptr_cn1 is not zero;
	 * 34 to 34 goes to findADM16_SIAInfo; 39 to 39 is skipped; other pairs go to findADM16_E1Info
	 * unless the to side's slot is 2 or 14.
	 */
	private void collectADM16Data(Node ne) {		
		
	    int agent_id = ne.getNodeId();
		String selectSql = "select from_ptr_cn1,from_ptr_rdn1,from_ptr_cn2,from_ptr_rdn2,from_ptr_cn3,from_ptr_rdn3,"
						 + "to_ptr_cn1,to_ptr_rdn1,to_ptr_cn2,to_ptr_rdn2,to_ptr_cn3,to_ptr_rdn3,"
						 + "prot_ptr_cn1,prot_ptr_rdn1,prot_ptr_cn2,prot_ptr_rdn2,prot_ptr_cn3,prot_ptr_rdn3 "
						 + "from m16_xc where agent_id =" + agent_id;				
		try {
			Statement sstmt = scont.createStatement();
			Statement dstmt = dcont.createStatement();
			ResultSet srs = sstmt.executeQuery(selectSql);
			// All rows run inside one try, so an exception on any row is printed and ends this
			// node's collection; rows handled before it are not revisited.
			while(srs.next()) {
				int from_ptr_cn1 = srs.getInt("from_ptr_cn1");
				int from_ptr_rdn1 = srs.getInt("from_ptr_rdn1");
				int from_ptr_cn2 = srs.getInt("from_ptr_cn2");
				int from_ptr_rdn2 = srs.getInt("from_ptr_rdn2");
				int from_ptr_cn3 = srs.getInt("from_ptr_cn3");
				int from_ptr_rdn3 = srs.getInt("from_ptr_rdn3");
				
				int to_ptr_cn1 = srs.getInt("to_ptr_cn1");
				int to_ptr_rdn1 = srs.getInt("to_ptr_rdn1");
				int to_ptr_cn2 = srs.getInt("to_ptr_cn2");
				int to_ptr_rdn2 = srs.getInt("to_ptr_rdn2");
				int to_ptr_cn3 = srs.getInt("to_ptr_cn3");
				int to_ptr_rdn3 = srs.getInt("to_ptr_rdn3");
				
				int prot_ptr_cn1 = srs.getInt("prot_ptr_cn1");
				int prot_ptr_rdn1 = srs.getInt("prot_ptr_rdn1");
				int prot_ptr_cn2 = srs.getInt("prot_ptr_cn2");	
				int prot_ptr_rdn2 = srs.getInt("prot_ptr_rdn2");
				int prot_ptr_cn3 = srs.getInt("prot_ptr_cn3");
				int prot_ptr_rdn3 = srs.getInt("prot_ptr_rdn3");
				
				if(from_ptr_cn1 == 46) {
					CrossConnect cc = new CrossConnect();
					QueryParameter query = new QueryParameter();
					query.setXc(cc);
					query.setCn1(from_ptr_cn1);
					query.setCn2(from_ptr_cn2);
					query.setCn3(from_ptr_cn3);
					query.setRdn1(from_ptr_rdn1);
					query.setRdn2(from_ptr_rdn2);
					query.setRdn3(from_ptr_rdn3);
					Statement sstmt_query = scont.createStatement();
					query.setStmt(sstmt_query);
					query.setNode(ne);
					query.setAZSide(0);
					// findADM16_46AZTP uses cn2/rdn2 and cn3/rdn3 to find the connected row and
					// rdn1 as the VC12 number, writes whichever side of cc it decides on, and sets
					// AZSide to match.
					String CTPMoiId1 = this.findADM16_46AZTP(query);
					// null means no m16_xc row links to this endpoint in either direction, and the
					// whole source row is skipped.
					if(CTPMoiId1 == null ) continue;
					
					
					query.setCn1(to_ptr_cn1);
					query.setCn2(to_ptr_cn2);
					query.setCn3(to_ptr_cn3);
					query.setRdn1(to_ptr_rdn1);
					query.setRdn2(to_ptr_rdn2);
					query.setRdn3(to_ptr_rdn3);
					query.setStmt(sstmt_query);
					query.setAZSide(1);
					String CTPMoiId2 = this.findADM16_46AZTP(query);
					
					String xcId = "";
					// The side the second call reports decides the id order: 0 means the to
					// endpoint was written as A, so its name comes first; otherwise the from
					// endpoint's name does.
					if(query.getAZSide() == 0) {
						xcId = CTPMoiId2 + "," + CTPMoiId1;
						this.collectCtpfromXC(query, CTPMoiId2, CTPMoiId1, 1, 1);
					}
					else {
						xcId = CTPMoiId1 + "," + CTPMoiId2;
						this.collectCtpfromXC(query, CTPMoiId1, CTPMoiId2, 1, 1);
					}
					xcId = Md5.getMD5(xcId);
					cc.setId(xcId);
					cc.setTypeId(2);
					cc.setNeId(ne.getMoiId());
					// prot_ptr_cn1 of zero means unprotected; otherwise protCC is resolved from
					// the to_* endpoint and the prot_* endpoint.
					if(prot_ptr_cn1 == 0)
						cc.setProtectType(0);
					else
					{
						cc.setProtectType(1);
						CrossConnect protCC = new CrossConnect();
						query.setXc(protCC);
						query.setStmt(sstmt_query);		
						query.setCn1(to_ptr_cn1);
						query.setCn2(to_ptr_cn2);
						query.setCn3(to_ptr_cn3);
						query.setRdn1(to_ptr_rdn1);
						query.setRdn2(to_ptr_rdn2);
						query.setRdn3(to_ptr_rdn3);
						// The AZSide values set before each call are only starting values;
						// findADM16_46AZTP overwrites them with the side it filled.
						query.setAZSide(0);
						String protCTPMoiId1 = this.findADM16_46AZTP(query);
					
						query.setCn1(prot_ptr_cn1);
						query.setCn2(prot_ptr_cn2);
						query.setCn3(prot_ptr_cn3);
						query.setRdn1(prot_ptr_rdn1);
						query.setRdn2(prot_ptr_rdn2);
						query.setRdn3(prot_ptr_rdn3);
						query.setAZSide(1);
						String protCTPMoiId2 = this.findADM16_46AZTP(query);
						
					 
						String protxcId = "";
					
						// The protecting id always puts the to_* endpoint's name first, unlike the
						// main id, whose order follows the reported side.
						protxcId = protCTPMoiId1 + "," + protCTPMoiId2;
						protxcId = Md5.getMD5(protxcId);
						protCC.setId(protxcId);
						protCC.setTypeId(2);
						protCC.setProtectID(cc.getId());
						protCC.setProtectType(2);
						protCC.setNeId(ne.getMoiId());
						protCC.dataIntoDatabase(dstmt);
						this.collectCtpfromXC(query, protCTPMoiId1, protCTPMoiId2, 1, 1);
					}
					cc.dataIntoDatabase(dstmt);
					sstmt_query.close();
				}
				else {
					// With both pointers at class 34, the from side's slot, read through
					// m16_ho_tp_pl joined to m16_slot, decides which end is LP and which TP.
					if(from_ptr_cn1 == 34 && to_ptr_cn1 == 34) {
						QueryParameter query = new QueryParameter();
						query.setNode(ne);
						Statement sstmt_query = scont.createStatement();
						query.setStmt(sstmt_query);
						query.setDstmt(dstmt);
						selectSql = "select b.rdn from m16_ho_tp_pl a, m16_slot b  where a.agent_id = " + agent_id + " and b.agent_id = a.agent_id and a.pil_ptr_rdn1 = b.sc_ptr_rdn1"
									+ " and a.rdn =  " + from_ptr_rdn2;
						ResultSet srs1 = sstmt_query.executeQuery(selectSql);
						int LPslotNmb = 0;
						// With no slot row, LPslotNmb stays 0 and the else branch treats the to
						// side as LP.
						if(srs1.next()) 
							LPslotNmb = srs1.getInt(1);
						// Slot 4 or 16 on the from side makes it LP; any other slot swaps the
						// roles.
						if(LPslotNmb == 4 || LPslotNmb == 16) {
							query.setLPcn1(from_ptr_cn1);
							query.setLPrdn1(from_ptr_rdn1);
							query.setLPrdn2(from_ptr_rdn2);
							query.setTPcn1(to_ptr_cn1);
							query.setTPrdn1(to_ptr_rdn1);
							query.setTPrdn2(to_ptr_rdn2);
						
						}
						else {
							query.setLPcn1(to_ptr_cn1);
							query.setLPrdn1(to_ptr_rdn1);
							query.setLPrdn2(to_ptr_rdn2);
							query.setTPcn1(from_ptr_cn1);
							query.setTPrdn1(from_ptr_rdn1);
							query.setTPrdn2(from_ptr_rdn2);
						}
						this.findADM16_SIAInfo(query);
						sstmt_query.close();
						srs1.close();
					}
					else {
						// Rows with both pointers at class 39 produce nothing.
						if(from_ptr_cn1 == 39 && to_ptr_cn1 == 39)
							continue;
						else {
							// From 34 to 39: the to side's slot is read; slots 2 and 14 skip the
							// row, otherwise from is LP and to is TP for findADM16_E1Info.
							if(from_ptr_cn1 == 34 && to_ptr_cn1 == 39) {
								selectSql = "select b.rdn from m16_ho_tp_pl a, m16_slot b  where a.agent_id = " + agent_id + " and b.agent_id = a.agent_id and a.pil_ptr_rdn1 = b.sc_ptr_rdn1"
									+ " and a.rdn =  " + to_ptr_rdn2;
								Statement sstmt_query = scont.createStatement();
								ResultSet srs2 = sstmt_query.executeQuery(selectSql);
								int slotNmb = 0;
								if(srs2.next()) 
									slotNmb = srs2.getInt(1);
								if(slotNmb == 2 || slotNmb == 14)
									continue;
								else {
									QueryParameter query = new QueryParameter();
									query.setNode(ne);
									query.setStmt(sstmt_query);
									query.setDstmt(dstmt);
									query.setLPrdn1(from_ptr_rdn1);
									query.setLPrdn2(from_ptr_rdn2);
									query.setTPrdn1(to_ptr_rdn1);
									query.setTPrdn2(to_ptr_rdn2);
									
									this.findADM16_E1Info(query);
									sstmt_query.close();
									srs2.close();
									sstmt_query.close();
								}												
							}
							else {
								// Every remaining pairing: the to side's slot is checked the same
								// way, and the roles are reversed, with to as LP and from as TP.
								selectSql = "select b.rdn from m16_ho_tp_pl a, m16_slot b  where a.agent_id = " + agent_id + " and b.agent_id = a.agent_id and a.pil_ptr_rdn1 = b.sc_ptr_rdn1"
									+ " and a.rdn =  " + to_ptr_rdn2;
								Statement sstmt_query1 = scont.createStatement();
								ResultSet srs3 = sstmt_query1.executeQuery(selectSql);
								int slotNmb = 0;
								if(srs3.next()) 
									slotNmb = srs3.getInt(1);
								srs3.close();
								sstmt_query1.close();
								if(slotNmb == 2 || slotNmb == 14)
									continue;
								else {
									QueryParameter query = new QueryParameter();
									query.setNode(ne);
									Statement sstmt_query = scont.createStatement();
									query.setStmt(sstmt_query);
									query.setDstmt(dstmt);
									query.setLPrdn1(to_ptr_rdn1);
									query.setLPrdn2(to_ptr_rdn2);
									query.setTPrdn1(from_ptr_rdn1);
									query.setTPrdn2(from_ptr_rdn2);
									
									this.findADM16_E1Info(query);
									sstmt_query.close();
								}		
							}
						}
					}					
				}				
			}			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes all 63 VC12 connections of one VC4 between the LP and TP boards. Both slots come from
	 * m16_ho_tp_pl joined to m16_slot, the VC4 number is LPrdn1, and each K-L-M triple gives an LP
	 * CTP VC4-n:code on port 1 and a TP CTP VC12-1 on port code. Every connection is type 2 and
	 * unprotected, written through the holder's destination statement, and its CTP rows follow.
	 */
	private void findADM16_E1Info(QueryParameter queryprm) {
		int agent_id = queryprm.getNode().getNodeId();
		try {
			String selectSql = "select b.rdn from m16_ho_tp_pl a, m16_slot b  where a.agent_id = " + agent_id + " and b.agent_id = a.agent_id and a.pil_ptr_rdn1 = b.sc_ptr_rdn1"
								+ " and a.rdn =  " + queryprm.getLPrdn2();
			ResultSet srs = queryprm.getStmt().executeQuery(selectSql);
			// With no slot row, getInt throws SQLException; the catch prints it and no connection
			// is written for this source row.
			srs.next();
			int LPslotNmb = srs.getInt(1);
			selectSql = "select b.rdn from m16_ho_tp_pl a, m16_slot b  where a.agent_id = " + agent_id + " and b.agent_id = a.agent_id and a.pil_ptr_rdn1 = b.sc_ptr_rdn1"
								+ " and a.rdn =  " + queryprm.getTPrdn2();
			 srs = queryprm.getStmt().executeQuery(selectSql);
			srs.next();
			int TPslotNmb = srs.getInt(1);
			
			int vc4Nmb = queryprm.getLPrdn1();
			// one cross connection per VC12 (K-L-M) of the VC4
			for(int k=1; k<=3; k++)
			for(int l=1; l<=7; l++)
			for(int m=1; m<=3; m++) {
				// Example: k=1, l=1, m=1 gives 1 and k=3, l=7, m=3 gives 42 + 18 + 3 = 63, so the
				// loop covers codes 1 to 63 once each.
				int vc12Code = (k-1) * 21 + (l-1) * 3 + m;
				String nodeMoiName = queryprm.getNode().getMoiName();
				String LPPortMoiName = nodeMoiName + "/" + this.shelfName + "=" + 1 + "/" + this.slotName + "=" + LPslotNmb + "/" + this.portName + "=" + 1;
				String LPPortMoiId = Md5.getMD5(LPPortMoiName);
				String LPCTPMoiName = LPPortMoiName + "/" + this.CTPName + "=VC4-" + vc4Nmb + ":" + vc12Code;
				String LPCTPMoiId = Md5.getMD5(LPCTPMoiName);
				CollectData cd = new CollectData();
				String SslotNmb = Integer.toString(LPslotNmb);
				int nodeType = queryprm.getNode().getNeTypeId();
				String portDspName = cd.getPortDspName(LPslotNmb,nodeType);
				String LPPortDspName = portDspName + "1";
				String LPCTPDspName = LPPortDspName + "," + vc4Nmb + "." + k+l+m;
				
				// The TP port number equals the VC12 code. Example: k=2, l=1, m=1 gives code 22,
				// so the TP CTP sits on port=22 as VC12-1, and the LP display suffix is ',n.211'
				// for VC4 n.
				String TPPortMoiName = nodeMoiName + "/" + this.shelfName + "=" + 1 + "/" + this.slotName + "=" + TPslotNmb + "/" + this.portName + "=" + vc12Code;
				String TPPortMoiId = Md5.getMD5(TPPortMoiName);
				String TPCTPMoiName = TPPortMoiName + "/" + this.CTPName + "=VC12-1";
				System.out.println(TPCTPMoiName);
				String TPCTPMoiId = Md5.getMD5(TPCTPMoiName);
				SslotNmb = Integer.toString(TPslotNmb);
				portDspName = cd.getPortDspName(TPslotNmb,nodeType);
				String TPPortDspName = portDspName + vc12Code;
				String TPCTPDspName = TPPortDspName + ",1";
				
				String xcId = LPCTPMoiName + "," + TPCTPMoiName;
				xcId = Md5.getMD5(xcId);
				CrossConnect cc = new CrossConnect();
				cc.setNeId(queryprm.getNode().getMoiId());
				cc.setTypeId(2);
				cc.setId(xcId);
				cc.setProtectType(0);
				cc.setACtpName(LPCTPDspName);
				cc.setAPortId(LPPortMoiId);
				cc.setAPortName(LPPortDspName);
				cc.setATimeSliceId(LPCTPMoiId);
				cc.setZCtpName(TPCTPDspName);
				cc.setZPortId(TPPortMoiId);
				cc.setZPortName(TPPortDspName);
				cc.setZTimeSliceId(TPCTPMoiId);
				
				cc.dataIntoDatabase(queryprm.getDstmt());	
				// xc is replaced by the new connection before collectCtpfromXC, which reads the
				// end ids from it.
				queryprm.setXc(cc);
				this.collectCtpfromXC(queryprm, LPCTPMoiName, TPCTPMoiName, 1, 1);
			}					
			srs.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes one connection between the LP end (LPrdn1/LPrdn2) and the TP end (TPrdn1/TPrdn2). For
	 * each end the m16_ho_tp_pl row at rdn2 gives the slot and ttp_id_rdn1, and m16_pl_19 at
	 * ttp_id_rdn1 - 2 gives the port; both CTPs are VC4-n with n the end's rdn1, and the CTP rows
	 * use rate 2.
	 */
	private void findADM16_SIAInfo(QueryParameter queryprm) {
		int agent_id = queryprm.getNode().getNodeId();
		try {			
			String selectSql = "select b.rdn,a.ttp_id_rdn1 from m16_ho_tp_pl a, m16_slot b  where a.agent_id = " + agent_id + " and b.agent_id = a.agent_id and a.pil_ptr_rdn1 = b.sc_ptr_rdn1"
								+ " and a.rdn =  " + queryprm.getLPrdn2();
			ResultSet srs = queryprm.getStmt().executeQuery(selectSql);
			srs.next();
			int LPslotNmb = srs.getInt(1);
			int ttp_id_rdn1 = srs.getInt(2);
			// Example: ttp_id_rdn1 7 looks up pi_ptr_rdn1 5.
			selectSql = "select port_no from m16_pl_19  where agent_id = " + agent_id + " and pi_ptr_rdn1 =" + (ttp_id_rdn1-2);
			srs = queryprm.getStmt().executeQuery(selectSql);
			srs.next();
			int LPportNmb = srs.getInt(1);
			selectSql = "select b.rdn,a.ttp_id_rdn1 from m16_ho_tp_pl a, m16_slot b  where a.agent_id = " + agent_id + " and b.agent_id = a.agent_id and a.pil_ptr_rdn1 = b.sc_ptr_rdn1"
				+ " and a.rdn =  " + queryprm.getTPrdn2();
			 srs = queryprm.getStmt().executeQuery(selectSql);
			srs.next();
			int TPslotNmb = srs.getInt(1);
			ttp_id_rdn1 = srs.getInt(2);
			selectSql = "select port_no from m16_pl_19  where agent_id = " + agent_id + " and pi_ptr_rdn1 =" + (ttp_id_rdn1-2);
			srs = queryprm.getStmt().executeQuery(selectSql);
			srs.next();
			int TPportNmb = srs.getInt(1);
			
			String nodeMoiName = queryprm.getNode().getMoiName();
			String LPPortMoiName = nodeMoiName + "/" + this.shelfName  + "=" + 1 + "/" + this.slotName + "=" + LPslotNmb + "/" + this.portName + "=" + LPportNmb;
			String LPPortMoiId = Md5.getMD5(LPPortMoiName);
			String LPCTPMoiName = LPPortMoiName + "/" + this.CTPName + "=VC4-" + queryprm.getLPrdn1(); 
			String LPCTPMoiId = Md5.getMD5(LPCTPMoiName);
			
			CollectData cd = new CollectData();
			String SslotNmb = Integer.toString(LPslotNmb);
			int nodeType = queryprm.getNode().getNeTypeId();
			String portDspName = cd.getPortDspName(LPslotNmb,nodeType);
			String LPPortDspName = portDspName + LPportNmb;
			String LPCTPDspName = LPPortDspName + "," + queryprm.getLPrdn1();
			
			String TPPortMoiName = nodeMoiName + "/" + this.shelfName + "=" + 1 + "/" + this.slotName + "=" + TPslotNmb + "/" + this.portName + "=" + TPportNmb;
			String TPPortMoiId = Md5.getMD5(TPPortMoiName);
			String TPCTPMoiName = TPPortMoiName + "/" + this.CTPName + "=VC4-" + queryprm.getTPrdn1();
			System.out.println(TPCTPMoiName);
			String TPCTPMoiId = Md5.getMD5(TPCTPMoiName);
			SslotNmb = Integer.toString(TPslotNmb);
			portDspName = cd.getPortDspName(TPslotNmb,nodeType);
			String TPPortDspName = portDspName + TPportNmb;
			String TPCTPDspName = "";
			
			// This value is replaced in both branches below.
			TPCTPDspName = TPPortDspName + ",1";
			
			String xcId = LPCTPMoiName + "," + TPCTPMoiName;
			xcId = Md5.getMD5(xcId);
			CrossConnect cc = new CrossConnect();
			cc.setNeId(queryprm.getNode().getMoiId());
			// Both slots in 4 or 16 give a type-1 connection whose TP display carries the VC4
			// number; any other combination gives type 2 with display suffix ',1'. The TP CTP name
			// is VC4-TPrdn1 in both cases.
			if((LPslotNmb == 4 || LPslotNmb == 16) && (TPslotNmb == 4 || TPslotNmb == 16)) {
				cc.setTypeId(1);
				TPCTPDspName = TPPortDspName + "," + queryprm.getTPrdn1();
			}
			else {
				cc.setTypeId(2);
				TPCTPDspName = TPPortDspName + ",1";
			}
			cc.setId(xcId);
			cc.setProtectType(0);
			cc.setACtpName(LPCTPDspName);
			cc.setAPortId(LPPortMoiId);
			cc.setAPortName(LPPortDspName);
			cc.setATimeSliceId(LPCTPMoiId);
			cc.setZCtpName(TPCTPDspName);
			cc.setZPortId(TPPortMoiId);
			cc.setZPortName(TPPortDspName);
			cc.setZTimeSliceId(TPCTPMoiId);
			
			cc.dataIntoDatabase(queryprm.getDstmt());
			queryprm.setXc(cc);
			this.collectCtpfromXC(queryprm, LPCTPMoiName, TPCTPMoiName, 2, 2);
		
			srs.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Finds the m16_xc row joined to this endpoint's cn2/rdn2/cn3/rdn3, first as its from side and
	 * then as its to side, and names the endpoint from the other side's cn1, rdn1 and rdn2.
	 * Returns null when neither lookup matches, otherwise the CTP name, or an empty string if a
	 * step throws before a name is built; it also writes the A or Z fields of xc and sets AZSide
	 * to the side used.
	 */
	private String findADM16_46AZTP(QueryParameter queryprm) {
		String ctpMoiName = "";
		int agent_id = queryprm.getNode().getNodeId();
		// The endpoint's rdn1 is the VC12 number. Example: 211 gives code 22.
		int vc12Nmb = queryprm.getRdn1();
		int vc12Code = this.changeVC12Number(vc12Nmb);
		String nodeMoiName = queryprm.getNode().getMoiName();
		// The matched row's to_ptr values are read into the locals cn1, rdn1, cn2 and rdn2, which
		// are separate from the holder's fields of the same names.
		String selectSql = "select to_ptr_cn1, to_ptr_rdn1 , to_ptr_cn2 , to_ptr_rdn2 from m16_xc where agent_id =" + agent_id 
			 + " and from_ptr_cn1 =" + queryprm.getCn2() + " and from_ptr_rdn1 = " + queryprm.getRdn2() + " and from_ptr_cn2 =" + queryprm.getCn3()
			 + " and from_ptr_rdn2 =" + queryprm.getRdn3();
		try {
			int cn1 = 0;
			int rdn1 = 0;
			int cn2 = 0;
			int rdn2 = 0;
			ResultSet srs = queryprm.getStmt().executeQuery(selectSql);
			if(srs.next()) {
				cn1 = srs.getInt(1);
				rdn1 = srs.getInt(2);
				cn2 = srs.getInt(3);
				rdn2 = srs.getInt(4);
			}
			else {
				// Falls back to matching the to side and reading the from_ptr values; no match
				// returns null.
				selectSql = "select from_ptr_cn1, from_ptr_rdn1 , from_ptr_cn2 , from_ptr_rdn2 from m16_xc where agent_id =" + agent_id 
						 + " and to_ptr_cn1 =" + queryprm.getCn2() + " and to_ptr_rdn1 = " + queryprm.getRdn2() + " and to_ptr_cn2 =" + queryprm.getCn3()
						 + " and to_ptr_rdn2 =" + queryprm.getRdn3();
				ResultSet srs1 = queryprm.getStmt().executeQuery(selectSql);
				if(srs1.next()) {
					cn1 = srs1.getInt(1);
					rdn1 = srs1.getInt(2);
					cn2 = srs1.getInt(3);
					rdn2 = srs1.getInt(4);
				}
				else return null;
				srs1.close();
			}
			
			// The matched rdn2 picks slot and ttp_id_rdn1; with no row both stay 0.
			selectSql = "select b.rdn,a.ttp_id_rdn1 from m16_ho_tp_pl a, m16_slot b  where a.agent_id = " + agent_id + " and b.agent_id = a.agent_id and a.pil_ptr_rdn1 = b.sc_ptr_rdn1"
							+ " and a.rdn =  " + rdn2;
			srs = queryprm.getStmt().executeQuery(selectSql);
			int slotNmb = 0;
			int ttp_id_rdn1 = 0;
			if(srs.next()) {
				slotNmb = srs.getInt(1);
				ttp_id_rdn1 = srs.getInt(2);
			}
			// cn1 39: the endpoint is the Z end, with port number equal to the VC12 code and CTP
			// VC12-1. Example: code 22 gives port=22.
			if(cn1 == 39) {
				queryprm.setAZSide(1);
				CollectData cd = new CollectData();
				String SslotNmb = Integer.toString(slotNmb);
				int nodeType = queryprm.getNode().getNeTypeId();
				String portDspName = cd.getPortDspName(slotNmb,nodeType);
				portDspName = portDspName + vc12Code;
				String CTPDspName = portDspName + ",1";
				String portMoiName = nodeMoiName + "/" + this.shelfName + "=1" + "/" + this.slotName + "=" + slotNmb+ "/" + this.portName 
								   + "=" + vc12Code;
				String portMoiId = Md5.getMD5(portMoiName);		
				ctpMoiName = portMoiName + "/" + this.CTPName + "=VC12-1";
				System.out.println(ctpMoiName);
				String CTPMoiId = Md5.getMD5(ctpMoiName);
				queryprm.getXc().setZCtpName(CTPDspName);
				queryprm.getXc().setZPortId(portMoiId);
				queryprm.getXc().setZPortName(portDspName);
				queryprm.getXc().setZTimeSliceId(CTPMoiId);
			} 	
			else {
				// Otherwise the port comes from m16_pl_19 at ttp_id_rdn1 - 2, 0 if no row, and the
				// CTP is VC4-rdn1:code. Example: rdn1 3 and VC12 number 211 give '=VC4-3:22' and
				// display suffix ',3.211'.
				selectSql = "select port_no from m16_pl_19  where agent_id = " + agent_id + " and pi_ptr_rdn1 =" + (ttp_id_rdn1-2);
				srs = queryprm.getStmt().executeQuery(selectSql);
				int portNmb =0;
				if(srs.next())
					portNmb = srs.getInt(1);
				
				CollectData cd = new CollectData();
				String SslotNmb = Integer.toString(slotNmb);
				int nodeType = queryprm.getNode().getNeTypeId();
				String portDspName = cd.getPortDspName(slotNmb,nodeType);
				portDspName = portDspName + portNmb;
				String CTPDspName = portDspName + "," + rdn1 + "." + vc12Nmb;

				String portMoiName = nodeMoiName + "/" + this.shelfName + "=" + "1" + "/" + this.slotName + "=" + slotNmb
							  	   + "/" + this.portName + "=" + portNmb;
				String portMoiId = Md5.getMD5(portMoiName);
				ctpMoiName = portMoiName + "/" + this.CTPName + "=VC4-" + rdn1 + ":" + vc12Code;
				System.out.println(ctpMoiName);
				String CTPMoiId = Md5.getMD5(ctpMoiName);
				// Slots 4 and 16 put this end on the A side; any other slot, including 0 from a
				// missing slot row, puts it on the Z side.
				if(slotNmb == 4 || slotNmb == 16) {
					queryprm.setAZSide(0);
					queryprm.getXc().setACtpName(CTPDspName);
					queryprm.getXc().setAPortId(portMoiId);
					queryprm.getXc().setAPortName(portDspName);
					queryprm.getXc().setATimeSliceId(CTPMoiId);
				}
				else {
					queryprm.setAZSide(1);
					queryprm.getXc().setZCtpName(CTPDspName);
					queryprm.getXc().setZPortId(portMoiId);
					queryprm.getXc().setZPortName(portDspName);
					queryprm.getXc().setZTimeSliceId(CTPMoiId);
				}
			}
			srs.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return ctpMoiName;
	}

    /**
     * Elements are cast to Node in collectCCData.
     */
    private List nodeList = null;
    /**
     * scont is only queried; every write goes through statements made from dcont.
     */
    private java.sql.Connection scont = null;
    private java.sql.Connection dcont = null;
    private String transSysName = null;
    /**
     * Keys from the parameter element placed before each '=' of the built names, giving parts such
     * as <shelf key>=1/<slot key>=5/<port key>=2.
     */
    private String CTPName = null;
    private String NeName = null;
    private String shelfName = null;
    private String portName = null;
    private String slotName = null;
    /**
     * CTP class id and device type copied into every tCtpInstant row.
     */
    private int ctpmocId = 0;
    private int devType = 0;
    private Element parameter = null;
}
