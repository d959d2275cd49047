/*
 * Copies an SDH equipment inventory from a source database into object tables of a destination
 * database, one containment level at a time. The collect methods form a chain: collectNeGrp
 * returns groups, collectNode takes them and returns nodes, and each later step takes the previous
 * step's list: shelves, slots, ports, then CTP rows. Object rows for nodes, shelves, slots and
 * ports all go through the caller's shared insert statement `pstmt`. Slot and port display names
 * come from `mapList`, which the constructor builds from the `mapping` child of the configuration
 * element. deleteLastCollectData removes everything stored under a range of group ids in the
 * destination.
 */
package com.talrivex.adapter.database.config.lucent.sdh;

import com.talrivex.adapter.database.config.common.Ctp;
import com.talrivex.adapter.database.config.common.MoiToGoi;
import com.talrivex.adapter.database.config.common.NeGroup;
import com.talrivex.adapter.database.config.common.Node;
import com.talrivex.adapter.database.config.common.Port;
import com.talrivex.adapter.database.config.common.Shelf;
import com.talrivex.adapter.database.config.common.Slot;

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
	 * Configuration element. It is read for startgrpid, grpnum, version and mapping, and is handed
	 * to every NeGroup, Node, Shelf, Slot, Port and Ctp built here.
	 */
	private Element parameter = null;

	/**
	 * Insert statement supplied by the caller and shared by collectNode, collectShelf, collectSlot
	 * and collectPort. It is never closed here, so the caller owns it.
	 */
	private PreparedStatement pstmt;

	/**
	 * Mapping entries built by initMapping. The no-argument constructor leaves this and
	 * `parameter` null, so the lookup and collect methods need the two-argument constructor, or an
	 * explicit initMapping call plus a parameter.
	 */
	private LinkedList mapList = null;
	public CollectData() {

	}

	/**
	 * The mapping is parsed at once, so `parameter` must have a `mapping` child; JDOM's getChild
	 * returns null otherwise and initMapping would then fail on it.
	 */
	public CollectData(PreparedStatement pstmt, Element parameter) {
		this.pstmt = pstmt;
		this.parameter = parameter;
		this.initMapping(parameter.getChild("mapping"));
	}
	/*
	 * 根据要删除的版本集合号删除版本下的所有数据(网元组、网元、子架、槽道、端口)
	 */
	public void deleteLastCollectData(Connection dcon) throws SQLException {
		// 初始化起始集合号
		long grpStartId = Long.parseLong(parameter
				.getChildTextTrim("startgrpid"));
		// 初始化集合数量
		long grpNum = Long.parseLong(parameter.getChildTextTrim("grpnum"));
		//初始化版本集合号
		long grpEndId = grpStartId + grpNum;
		// Member ids are copied out first because the tMoi2Goi rows that list them are deleted at
		// the end. The range is inclusive at both ends: startgrpid 100 and grpnum 5 cover group
		// ids 100 to 105, six ids.
		List tmpList = new LinkedList();
		Statement stmt = dcon.createStatement();
		String selectSql = " select nMoiId from tMoi2Goi where nGoiId >="+ grpStartId + " and nGoiId <= " + grpEndId;
		System.out.println(selectSql);
		// The whole result set is read into tmpList before `stmt` runs any delete, because under
		// JDBC executing another statement on the same Statement closes its open ResultSet.
		ResultSet rs = stmt.executeQuery(selectSql);
		String neMoiId,tMoiDeleteSql;
		while(rs.next()){
			tmpList.add(rs.getString("nMoiId"));
		}
		// One prepared delete is reused for every member id, clearing its CTP rows alongside the
		// object rows removed below.
		PreparedStatement ctpDeletePstmt = dcon.prepareStatement("delete from tCtpInstant where nNeId=?");
		//查询要删除集合ID下的对象并删除
		for(int i=0;i<tmpList.size();i++){
			neMoiId = (String)tmpList.get(i);
			//删除对象表数据 
			tMoiDeleteSql = "delete from tObjectInstant where nNeId='" + neMoiId +"'";
			System.out.println(tMoiDeleteSql);
			// Each member id is passed as text on both deletes. An empty range leaves the loop
			// idle, and only the two range deletes below run.
			stmt.executeUpdate(tMoiDeleteSql);
			ctpDeletePstmt.setString(1, neMoiId);
			ctpDeletePstmt.executeUpdate();
		}
		ctpDeletePstmt.close();
		//删除对象集合关系表数据
		String tMoi2GoiDeleteSql = "delete from tMoi2Goi where nGoiId >="+ grpStartId + " and nGoiId <= " + grpEndId;
		System.out.println(tMoi2GoiDeleteSql);
		// Membership rows go only after the per-object deletes, since they were the source of
		// those ids.
		stmt.executeUpdate(tMoi2GoiDeleteSql);
		//删除集合表数据
		String tGoiDeleteSql = "delete from tGroupingInstant where nGoiId >="+ grpStartId + " and nGoiId <= " + grpEndId;
		System.out.println(tGoiDeleteSql);
		// Group rows are removed last, covering the same inclusive id range.
		stmt.executeUpdate(tGoiDeleteSql);
	}
	/**
	 * 采集网元组对象
	 * 
	 * @param scon
	 * @param dcon
	 * @throws SQLException
	 */
	public List collectNeGrp(Connection scon, Connection dcon) throws SQLException, UnsupportedEncodingException {
		// Holds only the groups read from node_group; the version group inserted first is not
		// added, so later steps never see it.
		List neGrpList = new LinkedList();//存放网元组对象
		PreparedStatement negrppstmt = dcon.prepareStatement(NeGroup.insertSql);//网元组插入数据库语句
		Statement stmt = scon.createStatement();
		// A second statement lets the parent lookup run while `rs` on `stmt` is still being read.
		Statement stmtq = scon.createStatement();
		NeGroup version = new NeGroup(parameter); //版本对象
		// The version group gets id getStartGrpId()+1, and `count` keeps that value as the base
		// for every source group id below.
		int count = version.getStartGrpId() + 1; //版本的集合号
		version.setGoiId(count);
		version.setFGoiId(version.getFatherGrpId());
		version.setMocId(102);
		version.setGoiName(parameter.getChildTextTrim("version")); //设置版本名称
		// The version group row is inserted before any source group, and it becomes their default
		// parent.
		version.insertTGroupingInstant(negrppstmt);
		//查询相应的组对象
		String selectSql = "select group_id,group_name from node_group";
		String querySql = "";
		System.out.println(selectSql);
		ResultSet rs = stmt.executeQuery(selectSql);// 执行SQL
		while (rs.next()) {
			NeGroup negrp = new NeGroup(parameter);
			negrp.setGoiName(rs.getString("group_name").trim());// 设置网元组名
			int grp_id = rs.getInt("group_id");
			negrp.setNeGrpId(grp_id);
			// The parent defaults to the version group. With count 101, group_id 7 gets goi id
			// 101+2+7 = 110, and a parent_group_id of 3 turns the parent into 106.
			negrp.setFGoiId(version.getGoiId());
			//查询其父组ID
			querySql = "select parent_group_id from group_grouping  where group_id=" + grp_id;
			// If group_grouping has several rows for one group, the loop below keeps the last
			// parent. If it has none, the version group stays the parent.
			ResultSet rsq = stmtq.executeQuery(querySql);
			while (rsq.next()) {
				//存在父组ID,则可以设置父组ID
				negrp.setFGoiId(count + 2 + rsq.getInt("parent_group_id"));
			}
			//设置组ID
			negrp.setGoiId(count + 2 + grp_id); 
			// 网元组入库
			negrp.insertTGroupingInstant(negrppstmt); 
			// The group is stored with both its source id (used by collectNode's query) and its
			// destination goi id.
			neGrpList.add(negrp);
		}
		return neGrpList;
	}

	/**
	 * 采集网元对象
	 * 
	 * @param neGrpList
	 * @param scon
	 * @param dcon
	 * @throws SQLException
	 */
	public List collectNode(List neGrpList, Connection scon, Connection dcon) throws SQLException,UnsupportedEncodingException{
		// Nodes are returned in group order. A node listed in several groups is read and inserted
		// once for each of them.
		List nodeList = new LinkedList(); // 存放网元对象
		Statement stmt = scon.createStatement();
		// Group-membership rows for nodes are written through this statement, which is separate
		// from the shared object statement.
		PreparedStatement mtgpstmt = dcon.prepareStatement(MoiToGoi.insertSql2);
		for (int i = 0; i < neGrpList.size(); i++) {
			NeGroup ng = (NeGroup) neGrpList.get(i);
			//由网元组id查询网元名及网元type
			String selectSql = "select agent_id,node_type,node_name from node"
				+ " where node_name in(select node_name from node_grouping"
				+ " where group_id =" + ng.getNeGrpId() + ")";
			System.out.println(selectSql);
			// Each group's query reuses `stmt`, which closes the previous group's result set. The
			// inner loop has finished reading it by then.
			ResultSet rs = stmt.executeQuery(selectSql);// 执行SQL
			while (rs.next()) {
				MoiToGoi mtg = new MoiToGoi();
				Node node = new Node(parameter);
				node.setNodeId(rs.getInt("agent_id"));// 网元ID
				int nodeTypeId = rs.getInt("node_type");
				// Unknown node_type values get an empty type name from getNodeTypeName, but still
				// keep the numeric type id.
				node.setMoiType(getNodeTypeName(nodeTypeId));//网元type
				node.setNeTypeId(nodeTypeId);//网元typeId
				String nodeName = rs.getString("node_name").trim();
				node.setMoiDispName(nodeName);
				// The display name keeps the source text, while the object name replaces every "/"
				// so it cannot clash with the level separator used below. For example, "A/B"
				// becomes "A-B".
				nodeName = nodeName.replaceAll("/","-");
				//设置网元名称
				node.setMoiName(node.getSystemName() + "/" + node.getMocName() + "=" + nodeName);
				// The node's own moi id is recorded as the MD5 id after the name is set. Shelves,
				// slots, ports and CTPs copy this value down, so each object keeps a link to its
				// node.
				node.setNeMd5Id(node.getMoiId());//网元md5Id
				node.insertTObjectInstant(pstmt); // 网元入库
				// 网元对应的组关系
				mtg.setGoiId(ng.getGoiId());
				mtg.setMoiId(node.getMoiId());
				// Links the node to the destination goi id of the group being scanned, not to the
				// group's source id.
				mtg.insertTGroupingInstant(mtgpstmt);
				nodeList.add(node);
			}
		}
		return nodeList;
	}

	/**
	 * 采集子架对象
	 * 
	 * @param nodeList
	 * @throws SQLException
	 */
	public List collectShelf(List nodeList) throws SQLException, UnsupportedEncodingException{
		// Each node gets exactly one shelf, numbered 1. Nothing is read from the source here;
		// every field is copied from the node.
		List shelfList = new LinkedList(); // 存放子架对象
		for (int i = 0; i < nodeList.size(); i++) {
			Node node = (Node) nodeList.get(i);
			Shelf shelf = new Shelf(parameter);
			shelf.setNeMd5Id(node.getNeMd5Id());
			shelf.setAttrNeId(node.getNodeId());
			shelf.setAttrNeTypeId(node.getNeTypeId());
			shelf.setFatherMoiId(node.getMoiId());
			shelf.setMoiType(node.getMoiType());
			// The shelf name extends the node name: node name + "/" + shelf class name + "=1".
			shelf.setMoiName(node.getMoiName() + "/" + shelf.getMocName() + "=1");
			shelf.insertTObjectInstant(pstmt);// 子架入库
			shelfList.add(shelf);
		}
		return shelfList;
	}

	/**
	 * 采集槽道对象
	 * 
	 * @param shelfList
	 * @param con
	 * @throws SQLException
	 */
	public List collectSlot(List shelfList, Connection con) throws SQLException {
		List slotList = new LinkedList(); // 存放槽道对象
		// Two statements are needed because the node type 24 branch runs a second query for each
		// hardware row while `rs1` is still open.
		Statement stmt1 = con.createStatement();
		Statement stmt2 = con.createStatement();
		int nodeType = -1, slotId = -1;
		String selectSql = "", querySql = "";

		// The branch depends on the node type id carried down from the node. Types other than 1,
		// 2, 4, 5, 24, 25, 30 and 32 add no slots for their shelf.
		for (int i = 0; i < shelfList.size(); i++) {
			Shelf shelf = (Shelf) shelfList.get(i);
			nodeType = shelf.getAttrNeTypeId();
			System.out.println(nodeType);
			// 获取槽道信息
			if (nodeType == 1 || nodeType == 2 || nodeType == 4	|| nodeType == 5) {
				// Types 1 and 2 read ism_slot, and types 4 and 5 read slm_slot. Only rows with
				// slot_state 1 become slots.
				if (nodeType == 1 || nodeType == 2) {
					selectSql = "select equipment_id from ism_slot where agent_id = ";
				} else {
					selectSql = "select equipment_id from slm_slot where agent_id = ";
				}
				selectSql = selectSql + shelf.getAttrNeId()
						+ " and slot_state=1";
				System.out.println(selectSql);
				ResultSet rs1 = stmt1.executeQuery(selectSql);// 执行根据网元ID查找槽道ID SQL
				while (rs1.next()) {
					Slot slot = new Slot(parameter);
					slot.setAttrNeId(shelf.getAttrNeId());
					slot.setFatherMoiId(shelf.getMoiId());
					slotId = rs1.getInt("equipment_id");

					// The display name comes from the mapping for this node type and equipment id.
					// It is empty when no entry matches.
					String slotDspName = getSlotDspName(nodeType,slotId);
					slot.setMoiDispName(slotDspName);

					slot.setAttrNeTypeId(shelf.getAttrNeTypeId());
					// In this branch the equipment id serves unchanged as both the name suffix and
					// the slot id.
					slot.setMoiName(shelf.getMoiName() + "/"	+ slot.getMocName() + "=" + slotId);//槽道的名称 = 子架名 + 槽道对象名 + 槽道ID
					slot.setSlotId(slotId); //槽道Id
					slot.setNeMd5Id(shelf.getNeMd5Id());
					slot.insertTObjectInstant(pstmt);// 槽道入库
					slotList.add(slot);
				}

			} else if (nodeType == 24) {
				int instance_class = -1;
				int instance_rdn = -1;
				int board_number = -1;

				selectSql = "select instance_class type,instance_rdn rdn from "
						+ " a155_hardware where agent_id=" + shelf.getAttrNeId();
				System.out.println(selectSql);
				// 查询Type ,RDN
				ResultSet rs1 = stmt1.executeQuery(selectSql);// 执行SQL
				// Each hardware row gives a board class and rdn. getSlotInfo picks the board table
				// from the class; [1] is the table name, and it is empty for classes it does not
				// list.
				while (rs1.next()) {
					instance_class = rs1.getInt("type");
					instance_rdn = rs1.getInt("rdn");
					querySql = "select board_number slotId from "
							+ getSlotInfo(instance_class)[1] + " where agent_id= "
							+ shelf.getAttrNeId() + " and  obj_class= "
							+ instance_class + " and rdn=" + instance_rdn;
					System.out.println(querySql);
					// 查询槽道ID
					ResultSet rs2 = stmt2.executeQuery(querySql);// 执行SQL
					while (rs2.next()) {
						Slot slot = new Slot(parameter);
						slot.setAttrNeId(shelf.getAttrNeId());
						slot.setFatherMoiId(shelf.getMoiId());
						slot.setAttrNeTypeId(shelf.getAttrNeTypeId());
						// The board number is stored raw as the slot id and as the display lookup
						// key, but the name suffix comes from getSlotName. Board 12 gives a name
						// ending "=61", while the slot id stays 12.
						board_number = rs2.getInt("slotId");
						// 槽道名由板号转换得到
						slot.setMoiName(shelf.getMoiName() + "/"
								+ slot.getMocName() + "="
								+ getSlotName(board_number));

						String slotDspName = getSlotDspName(nodeType,board_number);
						slot.setMoiDispName(slotDspName);

						slot.setSlotId(board_number);
						slot.setMoiType(shelf.getMoiType());
						// The board class is kept as the slot type, because collectPort chooses
						// its port table from it for type 24 and 10 nodes.
						slot.setSlotType(instance_class);
						slot.setNeMd5Id(shelf.getNeMd5Id());
						slot.insertTObjectInstant(pstmt);// 槽道入库
						slotList.add(slot);
					}
				}
			} else if (nodeType == 25 || nodeType == 32) {
				// For types 25 and 32 the name uses rdn, but the slot id is sc_ptr_rdn1.
				// collectPort and the rate lookups key on that slot id.
				selectSql = "select rdn,sc_ptr_rdn1 slotId from cmux_slot "
						+ " where agent_id=" + shelf.getAttrNeId() + " and state=1";
				System.out.println(selectSql);
				ResultSet rs1 = stmt1.executeQuery(selectSql);// 执行根据网元ID查找槽道ID SQL
				while (rs1.next()) {
					Slot slot = new Slot(parameter);
					slot.setAttrNeId(shelf.getAttrNeId());
					slot.setFatherMoiId(shelf.getMoiId());
					slot.setAttrNeTypeId(shelf.getAttrNeTypeId());
					slot.setMoiType(shelf.getMoiType());
					String rdn = rs1.getString("rdn");
					slot.setMoiName(shelf.getMoiName() + "/" + slot.getMocName() + "=" + rdn);
					slot.setSlotId(rs1.getInt("slotId"));
					// Slots whose sc_ptr_rdn1 is 2 get no mapped display name. Otherwise the
					// display name is looked up by rdn parsed as an int, which throws
					// NumberFormatException if rdn is not numeric.
					if (rs1.getInt("slotId") != 2) {
						String slotDspName = getSlotDspName(nodeType,Integer.parseInt(rdn));
						slot.setMoiDispName(slotDspName);
					}
					slot.setNeMd5Id(shelf.getNeMd5Id());
					slot.insertTObjectInstant(pstmt);
					slotList.add(slot);
				}
			} else if (nodeType == 30) {
				selectSql = "select rdn,si_aic from m16_slot where agent_id="
						+ shelf.getAttrNeId() + " and state = 1";
				System.out.println(selectSql);
				ResultSet rs1 = stmt1.executeQuery(selectSql);// 执行根据网元ID查找槽道ID SQL
				while (rs1.next()) {
					Slot slot = new Slot(parameter);
					slot.setAttrNeId(shelf.getAttrNeId());
					slot.setFatherMoiId(shelf.getMoiId());
					slot.setAttrNeTypeId(shelf.getAttrNeTypeId());
					// For type 30 the rdn is used for the display lookup, the name suffix and the
					// slot id alike.
					slotId = rs1.getInt("rdn");

					String slotDspName = getSlotDspName(nodeType, slotId);
					slot.setMoiDispName(slotDspName);

					slot.setMoiName(shelf.getMoiName() + "/"
							+ slot.getMocName() + "=" + slotId);
					slot.setSlotId(slotId);
					slot.setMoiType(shelf.getMoiType());
					slot.setNeMd5Id(shelf.getNeMd5Id());
					slot.insertTObjectInstant(pstmt);// 槽道入库
					slotList.add(slot);
				}
			}
		}
		return slotList;
	}

	/**
	 * 采集端口对象
	 * 
	 * @param slotList
	 * @param scon
	 * @throws SQLException
	 */
	public List collectPort(List slotList, Connection scon) throws SQLException {
		// `rate_stmt` serves the rate lookups in getRateId, so they do not close the port rows
		// being read from `stmt`.
		Statement stmt = scon.createStatement();
		Statement rate_stmt = scon.createStatement();
		List portList = new LinkedList();// 存放端口对象
		int nodeId = -1, slotId = -1;
		String selectSql = "";

		// 执行采集端口SQL
		for (int i = 0; i < slotList.size(); i++) {
			Slot slot = (Slot) slotList.get(i);
			nodeId = slot.getAttrNeId();
			slotId = slot.getSlotId();
			// Resetting the query each time means a slot whose type or board class matches no case
			// below is skipped, rather than rerunning the previous slot's query.
			selectSql = "";
			switch (slot.getAttrNeTypeId()) {
				case 1:
				case 2:
				case 4:
				case 5:
					selectSql = "select port_number "
							+ "from pi_list a, pi_id_list b "
							+ " where a.agent_id= b.agent_id and a.pilist_equip_id = b.equipment_id "
							+ " and a.agent_id =" + nodeId + " and b.slot_rdn="
							+ slotId;
					break;
				// Types 24 and 10 choose the table by the slot's board class. Classes 28 and 95
				// read 2 Mb and 34 Mb sink tables, and class 27 reads the source table.
				case 24:
				case 10:
					int slotType = slot.getSlotType();
					switch (slotType) {
						case 28:
							selectSql = "select downstrm_ref from a155_2mb_pi_sink where agent_id="
									+ nodeId + " and brd_class="	+ slotType + " and brd_number=" + slotId;
							break;
						case 95:
							selectSql = "select downstrm_ref from a155_34mb_pi_sink where agent_id="
									+ nodeId + " and brd_class="	+ slotType + " and brd_number=" + slotId;
							break;
						case 45:
						case 64:
							// This query ignores the node and slot. It returns one row holding 1
							// whenever the table has any row, so each class 45 or 64 board gets a
							// single port numbered 1.
							selectSql = "select distinct 1 from a155_2mb_pi_sink";
							break;
						case 27:

							selectSql = "select  downstrm_ref from a155_spi_src  where agent_id="
									+ nodeId + " and brd_class=" + slotType+ " and brd_number=" + slotId;
							break;
					}
					break;
				case 30:

					// Joins the slot row to its port list through sc_ptr_rdn1, with the slot id as
					// the slot's rdn.
					selectSql = "select port_no from m16_pl_19 b, m16_slot a "
							+ " where a.agent_id= b.agent_id and a.agent_id =" + slot.getAttrNeId()
							+ " and b.rdn = a.sc_ptr_rdn1 and a.rdn=" + slot.getSlotId();
					break;
				case 25:
				case 32:
					selectSql = "select  port_no from cmux_pl_19 where agent_id="
							+ slot.getAttrNeId() + " and rdn=" + slot.getSlotId();
					break;
			}
			if (!selectSql.equals("")) {
				System.out.println(selectSql);
				ResultSet rs = stmt.executeQuery(selectSql);// 执行SQL
				while (rs.next()) {
					Port port = new Port(parameter);
					// The first column is read as the port number whatever its name: port_number,
					// downstrm_ref, port_no or the constant 1.
					int portnum = rs.getInt(1);
					// 设置端口dspName
					String dspName = getPortDspName(slot.getAttrNeTypeId(), slot.getSlotId());
					port.setMoiDispName(dspName + portnum);
					port.setFatherMoiId(slot.getMoiId());
					// 设置端口名称
					port.setMoiName(slot.getMoiName() + "/" + port.getMocName()	+ "=" + portnum);
					port.setNeMd5Id(slot.getNeMd5Id());
					port.setAttrNeTypeId(slot.getAttrNeTypeId());
					port.setAttrSlotTypeId(slot.getSlotType());
					port.setAttrSlotId(slot.getSlotId());
					// The rate is looked up for types 1, 2, 4, 5, 25, 30 and 32. Types 24 and 10
					// fall to getRateId's default of 0.
					int rateId = getRateId(slot.getAttrNeTypeId(), portnum,
							nodeId, slotId, rate_stmt);
					port.setRateId(rateId);
					port.insertTObjectInstant(pstmt);
					portList.add(port);
				}
			}
		}
		return portList;
	}

	/**
	 * 根据端口速率在ctp表中insert数据
	 * 
	 * @param portList
	 * @param dcon
	 */
	public void collectCtp(List portList, Connection dcon) {
		try {
			// The statement is prepared once for every port, and it goes to the destination
			// connection passed in.
			PreparedStatement ctppstmt = dcon
					.prepareStatement("insert into tCtpInstant(nMoiId,nMocId,cMoiName,nFMoiId," +
							"nState,dModifyTime,Pos_X,Pos_Y,Type,Disp_Name,DevType,nRateId," +
							"nCityId,nNeId)" +
							" values(?,?,?,?,?,?,?,?," +
							"?,?,?,?,?,?)");
			for (int i = 0; i < portList.size(); i++) {
				Port port = (Port) portList.get(i);
				int rateId = port.getRateId();

				int nodeType = port.getAttrNeTypeId();
				// Types 1 and 2 get CTPs only on slots 12 and 13. Rate 2 gives one VC4-1, rate 3
				// gives VC4-1 to VC4-4, and any other rate gives none.
				if (nodeType == 1 || nodeType == 2) {
					if (port.getAttrSlotId() == 12 || port.getAttrSlotId() == 13) {
						switch (rateId) {
						case 2:
							Ctp ctp = new Ctp(parameter);// 建立ctp对象
							String ctpmoiName = port.getMoiName() + "/"
									+ ctp.getMocName() + "=" + "VC4-1";
							ctp.setMoiName(ctpmoiName);
							ctp.setMoiDispName(port.getMoiDispName() + "," + "1");
							ctp.setFatherMoiId(port.getMoiId());
							ctp.setRateId(2);
							ctp.setNeMd5Id(port.getNeMd5Id());
							// A failed insert is printed and skipped, so the remaining CTPs and
							// ports are still processed.
							try {
								ctp.insertTObjectInstant(ctppstmt);
							} catch (Exception e) {
								e.printStackTrace();
							}

							break;

						case 3:
							for (int j = 1; j <= 4; j++) {
								ctp = new Ctp(parameter);// 建立ctp对象
								ctpmoiName = port.getMoiName() + "/"+ ctp.getMocName() + "=" + "VC4-" + j;
								ctp.setMoiName(ctpmoiName);
								ctp.setMoiDispName(port.getMoiDispName() + ","+ j);
								ctp.setFatherMoiId(port.getMoiId());
								// Every CTP is stored with rate 2, whatever the port's own rate.
								ctp.setRateId(2);
								ctp.setNeMd5Id(port.getNeMd5Id());
								try {
									ctp.insertTObjectInstant(ctppstmt);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							break;
						}

					} else {
						// A port on another slot gets no CTP rows; the next port is taken.
						continue;
					}

				}

				// Type 4 ports on slots 1, 4, 6 and 9 always get 16 CTPs, VC4-1 to VC4-16, without
				// checking the port rate.
				if (nodeType == 4) {
					if (port.getAttrSlotId() == 1 || port.getAttrSlotId() == 4 || port.getAttrSlotId() == 6 || port.getAttrSlotId() == 9) {
						for (int j = 1; j <= 16; j++) {
							Ctp ctp = new Ctp(parameter);// 建立ctp对象
							String ctpmoiName = port.getMoiName() + "/"	+ ctp.getMocName() + "=" + "VC4-" + j;
							ctp.setMoiName(ctpmoiName);
							ctp.setMoiDispName(port.getMoiDispName() + "," + j);
							ctp.setFatherMoiId(port.getMoiId());
							ctp.setRateId(2);
							ctp.setNeMd5Id(port.getNeMd5Id());
							try {
								ctp.insertTObjectInstant(ctppstmt);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					} else {
						// Node types are exclusive, so `continue` here only skips the later type
						// checks, which could not match anyway.
						continue;
					}

				}
				// Type 24 ports on slots 6 and 16 get one VC4-1 without a rate check. That matters
				// because getRateId gives 0 for this type.
				if (nodeType == 24) {
					if (port.getAttrSlotId() == 6 || port.getAttrSlotId() == 16) {
						Ctp ctp = new Ctp(parameter);// 建立ctp对象
						String ctpmoiName = port.getMoiName() + "/" + ctp.getMocName() + "=" + "VC4-1";
						ctp.setMoiName(ctpmoiName);
						ctp.setMoiDispName(port.getMoiDispName() + "," + "1");
						ctp.setFatherMoiId(port.getMoiId());
						ctp.setRateId(2);
						ctp.setNeMd5Id(port.getNeMd5Id());
						try {
							ctp.insertTObjectInstant(ctppstmt);
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						continue;
					}

				}
				// Types 25 and 32 use slots 3 and 4 with the same rate rule as types 1 and 2.
				if (nodeType == 25 || nodeType == 32) {
					if (port.getAttrSlotId() == 3 || port.getAttrSlotId() == 4) {
						switch (rateId) {
						case 2:
							Ctp ctp = new Ctp(parameter);// 建立ctp对象
							String ctpmoiName = port.getMoiName() + "/"
									+ ctp.getMocName() + "=" + "VC4-1";
							ctp.setMoiName(ctpmoiName);
							ctp.setMoiDispName(port.getMoiDispName() + "," + "1");
							ctp.setFatherMoiId(port.getMoiId());
							ctp.setRateId(2);
							ctp.setNeMd5Id(port.getNeMd5Id());
							try {
								ctp.insertTObjectInstant(ctppstmt);
							} catch (Exception e) {
								e.printStackTrace();
							}

							break;

						case 3:
							for (int j = 1; j <= 4; j++) {
								ctp = new Ctp(parameter);// 建立ctp对象
								ctpmoiName = port.getMoiName() + "/"
										+ ctp.getMocName() + "=" + "VC4-" + j;
								ctp.setMoiName(ctpmoiName);
								ctp.setMoiDispName(port.getMoiDispName() + "," + j);
								ctp.setFatherMoiId(port.getMoiId());
								ctp.setRateId(2);
								ctp.setNeMd5Id(port.getNeMd5Id());
								try {
									ctp.insertTObjectInstant(ctppstmt);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							break;
						}
					} else {
						continue;
					}

				}

				// Type 30 on slots 4 and 16 also accepts rate 4, which yields 16 CTPs. Type 5, and
				// types not tested here, yield no CTPs.
				if (nodeType == 30) {
					if (port.getAttrSlotId() == 4 || port.getAttrSlotId() == 16) {
						switch (rateId) {
						case 2:
							Ctp ctp = new Ctp(parameter);// 建立ctp对象
							String ctpmoiName = port.getMoiName() + "/"
									+ ctp.getMocName() + "=" + "VC4-1";
							ctp.setMoiName(ctpmoiName);
							ctp.setMoiDispName(port.getMoiDispName() + "," + "1");
							ctp.setFatherMoiId(port.getMoiId());
							ctp.setRateId(2);
							ctp.setNeMd5Id(port.getNeMd5Id());
							try {
								ctp.insertTObjectInstant(ctppstmt);
							} catch (Exception e) {
								e.printStackTrace();
							}

							break;

						case 3:
							for (int j = 1; j <= 4; j++) {
								ctp = new Ctp(parameter);// 建立ctp对象
								ctpmoiName = port.getMoiName() + "/"
										+ ctp.getMocName() + "=" + "VC4-" + j;
								ctp.setMoiName(ctpmoiName);
								ctp.setMoiDispName(port.getMoiDispName() + "," + j);
								ctp.setFatherMoiId(port.getMoiId());
								ctp.setRateId(2);
								ctp.setNeMd5Id(port.getNeMd5Id());
								try {
									ctp.insertTObjectInstant(ctppstmt);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							break;
						case 4:
							for (int j = 1; j <= 16; j++) {
								ctp = new Ctp(parameter);// 建立ctp对象
								ctpmoiName = port.getMoiName() + "/"
										+ ctp.getMocName() + "=" + "VC4-" + j;
								ctp.setMoiName(ctpmoiName);
								ctp.setMoiDispName(port.getMoiDispName() + "," + j);
								ctp.setFatherMoiId(port.getMoiId());
								ctp.setRateId(2);
								ctp.setNeMd5Id(port.getNeMd5Id());
								try {
									ctp.insertTObjectInstant(ctppstmt);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							break;
						}
					} else {
						continue;
					}

				}

			}
		} catch (Exception e) {
			// Any error outside the per-insert catches, such as failing to prepare the statement,
			// ends the method. It is printed, not thrown.
			e.printStackTrace();
		}
	}

	/**
	 * 根据板的instance_class（槽道的type）属性获取槽道的类型
	 * 
	 * @param instance_class
	 * @return String[]槽道类型信息
	 */
	private String[] getSlotInfo(int instance_class) {
		// Returns {board name, table name} for a board class. Only index 1 is read in this class,
		// and classes not listed give two empty strings.
		String boardName = "";
		String tableName = "";
		String[] result = new String[2];
		System.out.println("nodetype=24 and instance_class" + instance_class);
		switch (instance_class) {
			case 26:
				boardName = "SUPV";
				tableName = "a155_super_brd";
				break;
			case 27:
				boardName = "LPU-155";
				tableName = "a155_stm1_aggr_brd";
				break;
			case 28:
				boardName = "TPU-2/16";
				tableName = "a155_2mb_brd";
				break;
			case 29:
				boardName = "TRF";
				tableName = "a155_transfer_brd";
				break;
			case 45:
				boardName = "SVC";
				tableName = "a155_svc_brd";
				break;
			case 64:
				boardName = "TPU-155";
				tableName = "a155_stm1_trib_brd";
				break;
			case 95:
				boardName = "TPU-34/15";
				tableName = "a155_34mb_brd";
				break;
		}
		result[0] = boardName;
		result[1] = tableName;
		return result;
	}

	/**
	 * 根据板的board_number（槽道属性）的值获取槽道名
	 * 
	 * @param board_number
	 * @return
	 */
	private String getSlotName(int board_number) {
		// Maps a board number to the slot label used in names. Unlisted numbers, for example 4 or
		// 7, give an empty label, so the name ends in "=".
		String result = "";
		switch (board_number) {
			case 3:
				result = "11";
				break;
			case 5:
				result = "12";
				break;
			case 6:
				result = "20";
				break;
			case 8:
				result = "21";
				break;
			case 9:
				result = "22";
				break;
			case 10:
				result = "31";
				break;
			case 11:
				result = "32";
				break;
			case 12:
				result = "61";
				break;
			case 13:
				result = "62";
				break;
			case 14:
				result = "51";
				break;
			case 15:
				result = "52";
				break;
			case 16:
				result = "60";
				break;
		}
		return result;
	}

	/**
	 * 根据端口信息获取端口速率ID
	 * 
	 * @param _nodeType
	 * @param _portNmb
	 * @param _nodeId
	 * @param _slotId
	 * @param _stmt
	 * @return
	 */
	public int getRateId(int _nodeType, int _portNmb, int _nodeId,
			int _slotId, Statement _stmt) {
		// Dispatches on node type. Types without a case, such as 10 and 24, return 0.
		int rateId = 0;
		switch (_nodeType) {
			case 1:
			case 2:
			case 4:
			case 5:
				rateId = getISMSLMRateId(_portNmb, _nodeId, _slotId, _stmt);
				break;
			case 25:
			case 32:
				rateId = getAMoneRateId(_portNmb, _nodeId, _slotId, _stmt);
				break;
			case 30:
				rateId = getADM16RateId(_portNmb, _nodeId, _slotId, _stmt);
				break;
		}
		return rateId;
	}

	/**
	 * 获得ISMSLM的端口速率
	 * 
	 * @param portNmb 端口号
	 * @param nodeId
	 * @param slotId
	 * @param stmt
	 * @return RateId
	 */
	private int getISMSLMRateId(int portNmb, int nodeId, int slotId,
			Statement stmt) {
		// Two lookups: the port's pi_list row gives a class (pidcn) and an instance id (pidoi),
		// and the class picks the table holding the level. For example, pidcn 30 with stm_level 2
		// gives rate 3.
		int rateid = 0;
		try {
			ResultSet srs;
			String selectSql = "";
			selectSql = "select a.pi_pointer_dcn, a.pi_pointer_doi "
					+ "from pi_list a, pi_id_list b "
					+ "where a.agent_id =" + nodeId
					+ " and a.agent_id = b.agent_id"
					+ " and a.pilist_equip_id = b.equipment_id"
					+ " and a.port_number = " + portNmb
					+ " and b.slot_rdn =" + slotId;
			System.out.println(selectSql);
			srs = stmt.executeQuery(selectSql);
			// The result of next() is not checked. On an empty result getInt throws, and the catch
			// below returns the rate set so far, which is 0 here.
			srs.next();
			int pidcn = srs.getInt(1);
			int pidoi = srs.getInt(2);
			// Classes 29, 30 and 84 map STM level 1, 2, 3 to rates 2, 3, 4. Any other level leaves
			// 0.
			if (pidcn == 29) {
				selectSql = "select  stm_level from opt_spi_ttp "
						+ " where agent_id =" + nodeId
						+ " and ttp_id =" + pidoi;
				System.out.println(selectSql);
				srs = stmt.executeQuery(selectSql);
				srs.next();
				int stmlevel = srs.getInt(1);
				if (stmlevel == 1) {
					rateid = 2;
				}
				if (stmlevel == 2) {
					rateid = 3;
				}
				if (stmlevel == 3) {
					rateid = 4;
				}
			}
			if (pidcn == 30) {
				selectSql = "select  stm_level from elec_spi_ttp "
						+ " where agent_id =" + nodeId
						+ " and ttp_id =" + pidoi;
				System.out.println(selectSql);
				srs = stmt.executeQuery(selectSql);
				srs.next();
				int stmlevel = srs.getInt(1);
				if (stmlevel == 1) {
					rateid = 2;
				}
				if (stmlevel == 2) {
					rateid = 3;
				}
				if (stmlevel == 3) {
					rateid = 4;
				}
			}

			// Class 40 reads a PDH level instead, mapping 1 to rate 1 and 2 to rate 9.
			if (pidcn == 40) {
				selectSql = "select  pdh_level from elec_ppi_ttp "
						+ " where agent_id =" + nodeId
						+ " and ttp_id =" + pidoi;
				srs = stmt.executeQuery(selectSql);
				srs.next();
				int stmlevel = srs.getInt(1);
				if (stmlevel == 1) {
					rateid = 1;
				}
				if (stmlevel == 2) {
					rateid = 9;
				}
			}
			if (pidcn == 84) {
				selectSql = "select  stm_level from slm_spi_ttp "
						+ " where agent_id =" + nodeId
						+ " and ttp_id =" + pidoi;
				srs = stmt.executeQuery(selectSql);
				srs.next();
				int stmlevel = srs.getInt(1);
				if (stmlevel == 1) {
					rateid = 2;
				}
				if (stmlevel == 2) {
					rateid = 3;
				}
				if (stmlevel == 3) {
					rateid = 4;
				}
			}
			srs.close();
		} catch (Exception e) {
			// Errors only print. The caller always receives a number, 0 unless a rate was assigned
			// before the failure.
			e.printStackTrace();
		}
		return rateid;
	}

	/**
	 * 获得AMone的端口速率
	 * 
	 * @param portNmb 端口号
	 * @param nodeId
	 * @param slotId
	 * @param stmt
	 * @return RateId
	 */
	private int getAMoneRateId(int portNmb, int nodeId, int slotId,
			Statement stmt) {
		// Same two-step scheme for types 25 and 32. The port row comes from joining cmux_slot to
		// cmux_pl_19 through sc_ptr_rdn1, with the slot id as the slot rdn.
		int rateid = 0;
		try {
			ResultSet srs;
			String selectSql = "select b.pi_ptr_cn1,b.pi_ptr_rdn1 from cmux_pl_19 b, cmux_slot a "
					+ "where a.agent_id =" + nodeId
					+ " and a.agent_id = b.agent_id"
					+ " and  b.rdn = a.sc_ptr_rdn1" + " and b.port_no = "
					+ portNmb + " and a.rdn =" + slotId;
			srs = stmt.executeQuery(selectSql);
			srs.next();
			int pidcn = srs.getInt(1);
			int pidoi = srs.getInt(2);
			if (pidcn == 29) {
				selectSql = "select  stm_level from cmux_ospittp "
						+ " where agent_id =" + nodeId
						+ " and rdn =" + pidoi;
				srs.next();
				srs = stmt.executeQuery(selectSql);
				srs.next();
				int stmlevel = srs.getInt(1);
				if (stmlevel == 1) {
					rateid = 2;
				}
				if (stmlevel == 2) {
					rateid = 3;
				}
				if (stmlevel == 3) {
					rateid = 4;
				}
			}
			// Class 40 maps straight to rate 1 with no second query. Class 1201 reads a PDH level:
			// 1 gives 1 and 2 gives 9.
			if (pidcn == 40) {
				rateid = 1;
			}

			if (pidcn == 1201) {
				selectSql = "select  pdh_level from cmux_eppittp "
						+ " where agent_id =" + nodeId + " and rdn =" + pidoi;
				srs = stmt.executeQuery(selectSql);
				srs.next();
				int stmlevel = srs.getInt(1);
				if (stmlevel == 1) {
					rateid = 1;

				}
				if (stmlevel == 2) {
					rateid = 9;
				}
			}

			srs.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rateid;
	}

	/**
	 * 获得ADM16的端口速率
	 * 
	 * @param portNmb 端口号
	 * @param nodeId
	 * @param slotId
	 * @param stmt
	 * @return RateId
	 */
	private int getADM16RateId(int portNmb, int nodeId, int slotId,
			Statement stmt) {
		int rateid = 0;
		try {
			// Slots 2 and 14 are not looked up and return 0.
			if (slotId != 2 && slotId != 14) {
				ResultSet srs;
				String selectSql = "select  pi_ptr_cn1,pi_ptr_rdn1 from m16_pl_19 b, m16_slot a "
						+ "where a.agent_id ="
						+ nodeId
						+ " and b.rdn = a.sc_ptr_rdn1"
						+ " and a.agent_id = b.agent_id"
						+ " and port_no = "
						+ portNmb
						+ " and a.rdn =" + slotId;
				srs = stmt.executeQuery(selectSql);
				srs.next();
				int pidcn = srs.getInt(1);
				int pirdn = srs.getInt(2);
				// Class 29 reads m16_ospi and class 30 reads m16_espi, with STM levels 1 to 3
				// mapped to rates 2 to 4. Class 40 gives 1.
				if (pidcn == 29) {
					selectSql = "select  stm_level from m16_ospi "
							+ " where agent_id =" + nodeId + " and rdn =" + pirdn;
					srs = stmt.executeQuery(selectSql);
					srs.next();
					int stmlevel = srs.getInt(1);
					if (stmlevel == 1) {
						rateid = 2;
					}
					if (stmlevel == 2) {
						rateid = 3;
					}
					if (stmlevel == 3) {
						rateid = 4;
					}
				}
				if (pidcn == 30) {
					selectSql = "select  stm_level from m16_espi "
							+ " where agent_id =" + nodeId
							+ " and rdn =" + pirdn;
					srs = stmt.executeQuery(selectSql);
					srs.next();
					int stmlevel = srs.getInt(1);
					if (stmlevel == 1) {
						rateid = 2;
					}
					if (stmlevel == 2) {
						rateid = 3;
					}
					if (stmlevel == 3) {
						rateid = 4;
					}
				}

				if (pidcn == 40) {
					rateid = 1;
				}
				srs.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rateid;
	}
	/**
	 * 获取网元类型名
	 * 
	 * @param nodeTypeId
	 * @return
	 */
	public String getNodeTypeName(int nodeTypeId) {
		// Unlisted type ids return an empty name.
		String nodeTypeName = "";
		switch (nodeTypeId) {
			case 1:
				nodeTypeName = "ISM RDI";
				break;
			case 2:
				nodeTypeName = "ISM T";
				break;
			case 4:
				nodeTypeName = "SLM ADM";
				break;
			case 5:
				nodeTypeName = "SLM T";
				break;
			case 24:
				nodeTypeName = "ADM4/1";
				break;
			case 25:
				nodeTypeName = "AM1";
				break;
			case 30:
				nodeTypeName = "ADM16/1";
				break;
			case 32:
				nodeTypeName = "AM1 PLUS";
				break;
		}
		return nodeTypeName;
	}
	/**
	 * 获取槽道显示名
	 * 
	 * @param nodeTypeId
	 * @param slotId
	 * @return
	 */
	public String getSlotDspName(int nodeTypeId, int slotId) {
		// A linear scan of mapList; the first entry matching both node type and slot id wins. It
		// returns "" when nothing matches.
		String slotDspName = "";
		for (int i = 0; i < mapList.size(); i++) {
			Mapping map = (Mapping) mapList.get(i);
			if (map.getNeTypeId() == nodeTypeId && map.getSlotId() == slotId) {
				slotDspName = map.getSlotDspName();
				break;
			}
		}
		return slotDspName;
	}
	/**
	 * 获取端口dspName
	 * 
	 * @param nodeTypeId
	 * @param slotId
	 * @return
	 */
	public String getPortDspName(int nodeTypeId, int slotId) {
		// Same scan as getSlotDspName, but it returns the entry's port prefix. That is whatever
		// portdspname held, possibly null if the attribute was absent.
		String portDspName = "";
		for (int i = 0; i < mapList.size(); i++) {
			Mapping map = (Mapping) mapList.get(i);
			if (map.getNeTypeId() == nodeTypeId && map.getSlotId() == slotId) {
				portDspName = map.getPortDspName();
				break;
			}
		}
		return portDspName;
	}
	/**
	 * Rebuilds mapList from scratch. Each child of the mapping element is one node type with
	 * typeid and typename attributes, and each of its children is one slot entry.
	 */
	public void initMapping(Element mapele) {
		mapList = new LinkedList();
		List nodeList = mapele.getChildren();
		for (int i = 0; i < nodeList.size(); i++) {
			Element nodeele = (Element) nodeList.get(i);
			List slotList = nodeele.getChildren();
			for (int j = 0; j < slotList.size(); j++) {
				Element slotele = (Element) slotList.get(j);
				Mapping map = new Mapping();
				// A missing or non-numeric typeid makes parseInt throw, which aborts the whole
				// mapping.
				map.setNeTypeId(Integer.parseInt(nodeele.getAttributeValue("typeid")));
				map.setNeTypeName(nodeele.getAttributeValue("typename"));
				// 槽道号取自元素名最后一个'-'之后的部分
				String slotid = slotele.getName();
				// An element named "slot-12" yields slot id 12. A name with no '-' gives index
				// -1+1 = 0, so the whole name must then be numeric.
				slotid = slotid.substring(slotid.lastIndexOf('-') + 1);
				map.setSlotId(Integer.parseInt(slotid));
				// The element's trimmed text becomes the slot display name.
				map.setSlotDspName(slotele.getTextTrim());
				map.setPortDspName(slotele.getAttributeValue("portdspname"));
				System.out.println(map);
				mapList.add(map);
			}
		}
	}

}
