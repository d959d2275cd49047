/*
 * Pulls inventory and topology from a network management server over a telnet text protocol and
 * stores it in the database as groups, objects and links. The two-argument constructor connects,
 * sends a login packet and opens a log file. Each later request writes a start/packet=.../end
 * block to the shared stream and reads reply lines, collecting each reply up to a line equal to
 * "end". Each reply is copied to the log, login replies are skipped, and reading stops at an end
 * marker specific to the event. collectNode and collectShelfSlot store nodes, shelves and slots,
 * while the topo methods build TopoRelateObject lists keyed by server IP and node number that
 * later calls enrich and write; all requests share one session, so calls must run one after
 * another.
 */
package com.talrivex.adapter.database.config.zx.umse100;

import com.talrivex.adapter.database.config.common.GetSequenceId;
import com.talrivex.adapter.database.config.common.MoiToGoi;
import com.talrivex.adapter.database.config.common.NeGroup;
import com.talrivex.adapter.database.config.common.Node;
import com.talrivex.adapter.database.config.common.Shelf;
import com.talrivex.adapter.database.config.common.Slot;
import com.talrivex.adapter.database.config.common.TopoLink;
import com.talrivex.utility.Md5;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.net.telnet.TelnetClient;
import org.jdom.Element;

/**
 * 中兴umse100综合网管网管数据获取
 */
public class CollectData {

	/**
	 * Leaves parameter, pstmt and the telnet and log streams null, so an object built this way can
	 * only use methods that bring their own Statement and touch none of those fields, such as
	 * deleteLastCollectData, getGrpList and queryNeGroup.
	 */
	public CollectData() {
	}

	/**
	 * 删除此数据源上一次更新的数据
	 */
	public void deleteLastCollectData(Connection dcon) throws SQLException {

		List neList = new LinkedList();// tGroupingInstant中nFGoiId=2404及其下级记录的ID列表
		List moiIdList = new LinkedList(); // tMoi2Goi中neList对应的所有MoiId列表
		// One Statement serves every query and update; each executeQuery closes the previous
		// ResultSet, which does no harm here because every result is read to the end first.
		Statement stmt = dcon.createStatement();

		// 先取地市一级的分组，再取其下所有级别的分组
		if (!getGrpList(stmt, neList) && neList.size() != 0) {
			getGrpList(stmt, neList);
		}

		// Joins the ids into an IN-list, so [10, 11, 20] gives "10,11,20"; when no group exists
		// the string stays empty and nothing is deleted.
		String neIds = "";
		for (int i = 0; i < neList.size(); i++) {
			if (i < neList.size() - 1) {
				neIds += neList.get(i) + ",";
			} else {
				neIds += neList.get(i);
			}
		}

		if (!neIds.equals("")) {

			// 查询所有与要删除的节点相关的moiId
			String querySql = " select nMoiId from tMoi2Goi where nGoiId  in ("
					+ neIds + ")";
			System.out.println(querySql);
			// MoiIds are read before the tMoi2Goi rows are deleted below, since those rows are the
			// only record of which nodes belonged to these groups.
			ResultSet rs = stmt.executeQuery(querySql);
			while (rs.next()) {
				moiIdList.add(rs.getString("nMoiId"));
			}

			// 删除此数据源的连接关系
			String deleteSql = "delete from tMoiLink where "
					+ " nMoiId in(select nMoiId from tObjectInstant where DevType=2404 and nMocId=1412)";
			System.out.println(deleteSql);
			stmt.executeUpdate(deleteSql);

			// 删除tObjectInstant中隶属于这些网元的节点
			for (int i = 0; i < moiIdList.size(); i++) {
				String neMoiId = (String) moiIdList.get(i);
				deleteSql = "delete from tObjectInstant where nNeId='" + neMoiId
						+ "'";
				System.out.println(deleteSql);
				stmt.executeUpdate(deleteSql);
			}

			// 删除MoiToGoi
			deleteSql = "delete from tMoi2Goi where nGoiId in (" + neIds + ")";
			System.out.println(deleteSql);
			stmt.executeUpdate(deleteSql);

			// 删除tGroupingInstant中要更新的分组记录
			deleteSql = "delete from tGroupingInstant where nGoiId in ("
					+ neIds + ")";
			System.out.println(deleteSql);
			stmt.executeUpdate(deleteSql);

		}
	}

	/**
	 * 列表为空时取地市一级的GOI，否则把列表中各GOI的下级GOI加入列表，有新增时返回true
	 */
	public boolean getGrpList(Statement stmt, List grpList) throws SQLException {

		// rt only becomes true in the descent branch; filling an empty list returns false even
		// when rows were added.
		boolean rt = false;

		if (grpList.size() == 0) {
			String querySql = "select nGoiId from tGroupingInstant where nFGoiId=2404";
			ResultSet rs = stmt.executeQuery(querySql);

			while (rs.next()) {
				grpList.add(rs.getString("nGoiId"));

			}

		} else {
			for (int i = 0; i < grpList.size(); i++) {

				String querySql = "select nGoiId from tGroupingInstant where nFGoiId="
						+ grpList.get(i);

				ResultSet rs = stmt.executeQuery(querySql);
				while (rs.next()) {
					// The contains check keeps duplicates out, which also stops the growing loop
					// from scanning the same id twice.
					if (!grpList.contains(rs.getString("nGoiId"))) {
						grpList.add(rs.getString("nGoiId"));
						rt = true;
					}
				}
			}
		}
		return rt;
	}

	/**
	 * parameter must be set before initTelnet reads connection settings from it. The login packet
	 * is sent without waiting for the answer; the later read loops skip that answer because it
	 * contains packet=login.
	 */
	public CollectData(PreparedStatement pstmt, Element parameter) {
		this.pstmt = pstmt;
		this.parameter = parameter;
		this.initTelnet();
		this.initBufferWriter();
	}

	/**
	 * 根据网元名称列表建立网元分组，并新增网元数据
	 * 
	 */
	public List collectNode(List neList, Connection dcon) throws SQLException,
			UnsupportedEncodingException {

		List nodeList = new LinkedList();
		Statement stmt = dcon.createStatement();

		// 新增至tGroupingInstant的Prepared
		PreparedStatement gpstmt = dcon
				.prepareStatement(NeGroup.insertSql);

		// 新增至tMoiToGoi的Prepared
		PreparedStatement mpstmt = dcon
				.prepareStatement(MoiToGoi.insertSql2);

		// 类初始化，准备序列
		GetSequenceId.con = dcon;

		NeGroup negrp = new NeGroup();

		for (int i = 0; i < neList.size(); i++) {
			String ne = (String) neList.get(i);
			System.out.println(ne);
			int goiId = 0; // 地市以下goiid
			// Each name's group chain starts under group 2404, and each level that is found or
			// created becomes the parent of the next.
			int fatherId = 2404;// 地市一级goiid

			StringTokenizer st = new StringTokenizer(ne, "-");
			int number = st.countTokens();

			int count = 0;
			// Names with more than four dash-separated parts use their first four parts as group
			// levels, and other names use their first three. "A-B-C-D-E" gives levels A, B, C, D
			// with the node filed under D, while "A-B-C-D" gives A, B, C. Names with fewer parts
			// stop when the tokens run out.
			while (st.hasMoreTokens() && count++ < (number > 4 ? 4 : 3)) {

				negrp = new NeGroup(parameter);

				String goiName = st.nextToken();

				// 查询数据库中是否有对应的GoiName；
				goiId = queryNeGroup(stmt, goiName, fatherId);

				// 0 is the not-found answer of queryNeGroup, so a missing level is created with a
				// new id from tSeqGroupingInstant; if getting the id fails, the exception is
				// printed and goiId stays 0.
				if (goiId == 0) {
					// 无则新增此Goi记录
					negrp.setFGoiId(fatherId);
					negrp.setGoiName(goiName);
					try {
						goiId = GetSequenceId
								.getSequenceId("tSeqGroupingInstant", dcon);
					} catch (Exception e) {
						e.printStackTrace();
					}
					negrp.setGoiId(goiId);

					// 加入preparedstatement中
					negrp.insertTGroupingInstant(gpstmt);

				}
				fatherId = goiId;

			}

			// 对MoiToGoi表的新增，将网元和网元组一一对应
			MoiToGoi mtg = new MoiToGoi();

			// After the loop goiId holds the deepest level's id, so each node is mapped to that
			// one group; a name with no tokens leaves 0.
			mtg.setGoiId(goiId);

			// getNodeByName also inserts the node's object row through pstmt.
			Node node = getNodeByName(ne);

			mtg.setMoiId(node.getMoiId());

			mtg.insertTGroupingInstant(mpstmt);

			nodeList.add(node);
		}

		return nodeList;
	}

	/**
	 * 根据网元名称生成网元节点并入库
	 */
	public Node getNodeByName(String ne) {
		// 取得基本的NODE信息
		Node node = new Node(parameter);

		// 埋入新增节点部分信息
		node.setMoiName(node.getSystemName() + "/" + node.getMocName() + "="
				+ ne);

		// The NE Md5 id is set to the node's own MoiId, and shelves and slots below copy it from
		// their parent.
		node.setNeMd5Id(node.getMoiId());

		// 根据网元名称确定网元类型，例如OLTA,SDH，OLTB,环境动力监控设备
		if (ne.indexOf("4K网元") >= 0) {
			node.setMoiType("OLTA");
		} else if (ne.indexOf("SDH网元处理模块") >= 0) {
			node.setMoiType("SDH");

		} else if (ne.indexOf("OLTB网元处理模块") >= 0) {
			node.setMoiType("OLTB");
		} else if (ne.indexOf("环境动力监控设备") >= 0) {
			node.setMoiType("环境动力监控设备");
		} else {
			node.setMoiType("未知网元类型");
		}

		StringTokenizer st = new StringTokenizer(ne, "-");
		LinkedList list = new LinkedList();

		while (st.hasMoreTokens()) {
			list.add(st.nextToken());
		}

		// 有些网元的名称里面包含了"-"，因此显示名称取被"-"分隔的第五段及之后的部分
		if (list.size() == 6) {
			node.setMoiDispName(list.get(4) + "-" + list.get(5));
		} else if (list.size() == 7) {
			node.setMoiDispName(list.get(4) + "-" + list.get(5) + "-"
					+ list.get(6));
		} else {
			node.setMoiDispName((String) list.getLast());
		}

		node.insertTObjectInstant(pstmt);

		return node;
	}

	/**
	 * getNeGroupRelatedId,查询需要加入的新节点在数据库中隶属于的groupingInstant是否存在
	 */
	public int queryNeGroup(Statement stmt, String goiName, int fatherId) {
		// Returns 0 when no row matches or the query fails; if several rows match, the last one
		// read wins.
		int rt = 0;
		try {
			System.out.println(goiName);
			// Single quotes are doubled so the literal stays intact. The name is then turned into
			// GB2312 bytes read back as ISO-8859-1, so each GB2312 byte reaches the statement as
			// one character.
			String querySql = "select nGoiId from tGroupingInstant "
					+ "where cGoiName='"
					+ new String(goiName.replace("'", "''").getBytes("GB2312"), "ISO-8859-1")
					+ "' and nFGoiId=" + fatherId;
			System.out.println(querySql);
			ResultSet rs = stmt.executeQuery(querySql);

			while (rs.next()) {

				rt = rs.getInt("nGoiId");
				System.out.println(rt);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rt;
	}

	/**
	 * 根据网元名称,获取shelf名称，对象实例名称等信息
	 * 
	 */
	public void collectShelfSlot(List neList) throws SQLException,
			UnsupportedEncodingException {

		for (int i = 0; i < neList.size(); i++) {

			try {

				Node node = (Node) neList.get(i);

				// Recovers the NE name from "system/moc=ne". pos points at the MOC name, and
				// adding its length plus one skips the "=", so "S/Ne=X-Y" with MOC "Ne" gives pos
				// 2 and the substring from 5, "X-Y".
				int pos = node.getMoiName().indexOf(node.getMocName() + "=");

				String ne = node.getMoiName().substring(
						pos + 1 + (node.getMocName().length()));

				System.out.println(ne);

				// 对环境动力监控设备和未知类型网元不做处理
				if (node.getMoiType().equals("环境动力监控设备")
						|| node.getMoiType().equals("未知网元类型")) {

				} else {

					// 发送配置命令包
					in.print("start\r\n");
					in.print("packet=config\r\n");
					in.print("usrnm=admin\r\n");
					in.print("unitno=" + ne + "\r\n");
					in.print("end\r\n");
					in.flush();

					String report = "";
					String line = "";

					// A null line means the stream closed, which ends this node. A parsing
					// exception leaves this loop, and the catch below moves on to the next node.
					while ((line = telnetbr.readLine()) != null) {

						report = report + "\n" + line;

						if (line.toLowerCase().equals("end")) {
							report = report + "\n";
							bw.write(report);
							bw.flush();

							// 收到命令执行完毕或未找到网元号的报文时结束本网元的处理
							if (report.toLowerCase().indexOf("return=命令执行完毕") != -1
									|| report
											.toLowerCase()
											.indexOf(
													"未找到中兴网元的网元号")!=-1) {
								break;
							}
							// 对于类似用户名登陆包密码错误包不作考虑

							if (report.toLowerCase().indexOf("packet=login") == -1) {
								dealConfigReport(report, ne, node);
							}
							report = "";
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 处理配置网元shelf,slot信息后返回的报文
	 */
	private void dealConfigReport(String report, String ne, Node node)
			throws IOException {

		// Each value lies between its key and the next key, so the reply must hold rack=, shelf=,
		// card= and cardwidth= in that order, and type= before state=. A missing key makes indexOf
		// return -1, and substring then throws to the caller.
		String rackname = "";
		String shelfname = "";
		String slotname = "";
		String slottype = "";

		int pos1 = report.toLowerCase().indexOf("rack=");
		int pos2 = report.toLowerCase().indexOf("shelf=");

		// rackname is cut from the lowercased copy, so it is stored in lower case. Shelf, card and
		// type are cut from the original text and keep the reply's case.
		rackname = report.toLowerCase().substring(pos1 + "rack=".length(),
				pos2).trim();



		pos1 = report.toLowerCase().indexOf("shelf=");
		pos2 = report.toLowerCase().indexOf("card=");

		shelfname = report.substring(pos1 + "shelf=".length(), pos2)
				.trim();

		// 执行shelf数据的解析和入库
		Shelf shelf = new Shelf(parameter);

		shelf.setNeMd5Id(node.getNeMd5Id());
		shelf.setMoiType(node.getMoiType()); // 与所隶属的网元类型相同
		// SDH shelves are named by the shelf number alone and others by rack-shelf. With rack=1
		// and shelf=2, an OLT shelf ends in "=1-2" and an SDH shelf in "=2"; the display name is
		// the shelf number either way.
		if (node.getMoiType().equals("SDH")) { // shelf名称取shelfno部分
			shelf.setMoiDispName(shelfname);

			shelf.setMoiName(node.getMoiName() + "/" + shelf.getMocName() + "="
					+ shelfname);
		} else { // shelf名称取rackno和shelfno部分
			shelf.setMoiDispName(shelfname);
			shelf.setMoiName(node.getMoiName() + "/" + shelf.getMocName() + "="
					+ rackname + "-" + shelfname);
		}

		shelf.setFatherMoiId(node.getMoiId());
		shelf.insertTObjectInstant(pstmt);

		// 解析本次返回报文中槽位的地址以及类型，然后进行数据入库
		pos1 = report.toLowerCase().indexOf("card=");
		pos2 = report.toLowerCase().indexOf("cardwidth=");

		slotname = report.substring(pos1 + "card=".length(), pos2)
				.trim();

		// The slot type is the text between type= and state=, and it also serves as the slot's
		// display name.
		pos1 = report.toLowerCase().indexOf("type=");
		pos2 = report.toLowerCase().indexOf("state=");
		slottype = report.substring(pos1 + "type=".length(), pos2).trim();

		// 执行slot数据的解析和入库
		Slot slot = new Slot(parameter);

		slot.setNeMd5Id(shelf.getNeMd5Id());
		slot.setFatherMoiId(shelf.getMoiId());
		slot.setMoiType(slottype);

		slot.setMoiName(shelf.getMoiName() + "/" + slot.getMocName() + "="
				+ slotname);
		slot.setMoiDispName(slottype);

		slot.insertTObjectInstant(pstmt);

	}

	/**
	 * 发送获取所有服务器IP地址的命令 返回所有一级服务器的IP地址列表和服务器Name列表
	 * 
	 */
	public LinkedList getServer(List serverNameList) {
		// The two lists grow together, so index i of the returned IP list and of serverNameList
		// describe the same server, provided serverNameList is passed in empty.
		LinkedList serverList = new LinkedList();

		try {
			// 发送从网管服务器获取所有一级服务器IP地址的命令包
			in.print("start\r\n");
			in.print("packet=topo\r\n");
			in.print("event=GetServer\r\n");
			in.print("ServerIp=" + "\r\n");
			in.print("end\r\n");
			in.flush();

			String report = "";
			String line = "";

			while ((line = telnetbr.readLine()) != null) {
				report = report + "\n" + line;

				if (line.toLowerCase().equals("end")) {
					report = report + "\n";
					bw.write(report);
					bw.flush();

					// 解析获取到的所有的一级服务器列表
					if (report.toUpperCase().indexOf(
							("GetServerEnd").toUpperCase()) == -1) {

						if (report.toLowerCase().indexOf("packet=login") == -1) {

							// Only entries containing "一级" are kept; upper-casing does not change
							// Chinese text, so this is a plain substring test.
							if (report.toUpperCase().indexOf("一级") != -1) {
								// Fields are expected in the order ServerIp=, ServerName=,
								// ParentServerIp=. The first "SERVERIP" found is the ServerIp
								// field only if it comes before ParentServerIp. If ParentServerIp
								// is missing, pos3 is -1, substring throws, and the catch ends the
								// method, which returns the servers read so far.
								int pos1 = report.toUpperCase().indexOf(
										"ServerIp".toUpperCase());
								int pos2 = report.toUpperCase().indexOf(
										"ServerName".toUpperCase());
								int pos3 = report.toUpperCase().indexOf(
										"ParentServerIp".toUpperCase());

								if (pos1 != -1 && pos2 != -1) {
									// 从一级服务器节点中获取一级服务器的IP地址
									serverList.add(report.substring(
											pos1 + "ServerIp=".length(), pos2)
											.trim());

									// 从一级服务器节点中获取一级服务器的名称
									serverNameList.add(report.substring(pos2
											+ "ServerName=".length(), pos3)
											.trim());
								}
							}

						}

					} else {
						report = "";
						break;
					}
					report = "";

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return serverList;
	}

	/**
	 * 根据服务器IP地址查询对应服务器上的所有网元与单板
	 */
	public List getNodeNeShelf(List serverList) {
		// Sends one request per server and returns shelf entries carrying the server IP, node
		// number, shelf object name and display name. The node name is left empty.
		List neShelfList = new LinkedList();

		for (int i = 0; i < serverList.size(); i++) {
			try {
				// 发送从网管服务器获取每个服务器IP地址下所有网元以及单板信息的命令包
				in.print("start\r\n");
				in.print("packet=topo\r\n");
				in.print("event=GetNodeNeShelf\r\n");
				in.print("ServerIp=" + serverList.get(i) + "\r\n");
				in.print("end\r\n");
				in.flush();

				String report = "";
				String line = "";

				while ((line = telnetbr.readLine()) != null) {
					report = report + "\n" + line;

					if (line.toLowerCase().equals("end")) {
						report = report + "\n";
						bw.write(report);
						bw.flush();

						// 解析获取到的网元以及机框信息
						if (report.toUpperCase().indexOf(
								("GetNodeNeShelfEnd").toUpperCase()) == -1) {

							if (report.toLowerCase().indexOf("packet=login") == -1) {
								// Only OLTB and 4K entries are kept; replies for other NE types
								// are read and dropped.
								if (report.toUpperCase().indexOf(
										"OLTB网元处理模块") != -1
										|| report.toUpperCase().indexOf(
												"4K网元处理模块") != -1) {
									int pos1 = report.toUpperCase().indexOf(
											"NodeNo".toUpperCase());
									int pos2 = report.toUpperCase().indexOf(
											"NodeRackNo".toUpperCase());
									int pos3 = report.toUpperCase().indexOf(
											"UnitNo".toUpperCase());
									// lastIndexOf skips the "RACKNO" inside "NODERACKNO" and takes
									// the standalone RackNo field, which must come after it.
									// ShelfNo is likewise taken at its last occurrence, and the
									// first "END" closes its value.
									int pos4 = report.toUpperCase()
											.lastIndexOf("RackNo".toUpperCase());
									int pos5 = report.toUpperCase()
											.lastIndexOf("ShelfNo".toUpperCase());
									int pos6 = report.toUpperCase().indexOf(
											"End".toUpperCase());

									if (pos1 != -1 && pos2 != -1 && pos3 != -1
											&& pos4 != -1 && pos5 != -1
											&& pos6 != -1) {
										TopoRelateObject topo = new TopoRelateObject();

										String nodeNo = report.substring(
												pos1 + "NodeNo=".length(), pos2)
												.trim();
										String nodeName = report.substring(
												pos3 + "UnitNo=".length(), pos4)
												.trim();
										String rackNo = report.substring(
												pos4 + "RackNo=".length(), pos5)
												.trim();
										String shelfNo = report.substring(
												pos5 + "ShelfNo=".length(), pos6)
												.trim();

										topo.setNodeId(Integer.parseInt(nodeNo));
										topo.setServerIp((String)serverList.get(i));

										topo.setNodeName("");
										// updateTObjectInstant finds the row by Md5.getMD5 of this
										// name, so the fixed prefix, UnitNo and "rack-shelf"
										// suffix must reproduce the name of an existing DevType
										// 2404 row, or no row is updated.
										topo.setMoiName("/AnSystem=ZTE AN"
												+ "/AnNe=" + nodeName
												+ "/AnShelf=" + rackNo + "-"
												+ shelfNo);
										// The display name starts as the shelf number;
										// setNodeNeShelfName later prefixes the node name, so "2"
										// becomes "N1-2".
										topo.setDispName(shelfNo);

										neShelfList.add(topo);
									}
								}

							}

						} else {
							report = "";
							break;
						}
						report = "";

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return neShelfList;
	}

	/**
	 * 根据服务器IP地址查询对应服务器上所有的SDH网元
	 */
	public List getSdhNode(List serverList, List serverNameList, Connection con) {

		// For each server, asks for its nodes and pairs each one with stored node objects (nMocId
		// 1403). A stored object must have a display name equal to the node name and an object
		// name that contains the server name at the same index of serverNameList.
		List sdhNeList = new LinkedList();
		try {
			Statement stmt = con.createStatement();
			ResultSet rs = null;
			for (int i = 0; i < serverList.size(); i++) {
				
				try {

					// 发送获取所有一级服务器下所有网元的命令包
					in.print("start\r\n");
					in.print("packet=topo\r\n");
					in.print("event=GetServerNode\r\n");
					in.print("ServerIp=" + serverList.get(i) + "\r\n");
					in.print("end\r\n");
					in.flush();

					String report = "";
					String line = "";

					while ((line = telnetbr.readLine()) != null) {
						report = report + "\n" + line;

						if (line.toLowerCase().equals("end")) {
							report = report + "\n";
							bw.write(report);
							bw.flush();

							// 解析获取到的所有的所有服务器下各网元列表
							if (report.toUpperCase().indexOf(
									("GetServerNodeEnd").toUpperCase()) == -1) {

								if (report.toLowerCase()
										.indexOf("packet=login") == -1) {

									int pos1 = report.toUpperCase().indexOf(
											"NodeNo".toUpperCase());
									int pos2 = report.toUpperCase().indexOf(
											"NodeName".toUpperCase());
									int pos3 = report.toUpperCase().indexOf(
											"NodeType".toUpperCase());
									if (pos1 != -1 && pos2 != -1 && pos3 != -1) {

										String nodeNo = report.substring(
												pos1 + "NodeNo=".length(), pos2)
												.trim();
										String nodeName = report.substring(
												pos2 + "NodeName=".length(),
												pos3).trim();

										// Removes every "SDH-" occurrence, so "SDH-N1" is looked
										// up as "N1".
										nodeName = nodeName.replaceAll("SDH-",
												"");
										System.out.println(serverNameList.get(i));
										String querySql = "select cMoiName from tObjectInstant where DevType=2404 "
												+ " and nMocId=1403 and Disp_Name = '"
												+ nodeName.replace("'", "''") + "' and cMoiName like '%"
												+ String.valueOf(serverNameList.get(i)).replace("'", "''") + "%'";
										System.out.println(querySql);
										// The whole statement is re-encoded as in queryNeGroup,
										// and cMoiName is decoded the opposite way when read back.
										querySql = new String(querySql.getBytes("GB2312"),
												"ISO-8859-1");
										rs = stmt.executeQuery(querySql);

										// Each matching row adds an entry, so one node number can
										// appear several times with different object names; a node
										// with no match is dropped.
										while (rs.next()) {
											TopoRelateObject topo = new TopoRelateObject();
											topo.setNodeName(nodeName);
											topo.setServerIp((String)serverList.get(i));
											topo
													.setNodeId(Integer
															.parseInt(nodeNo));
											topo.setMoiName(new String(rs.getString("cMoiName").getBytes("ISO-8859-1"),
											"GB2312"));

											sdhNeList.add(topo);
									
										}

									}
								}
							} else {
								report = "";
								break;
							}
							report = "";
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception ee) {
			ee.printStackTrace();
		}

		return sdhNeList;
	}

	/**
	 * 按服务器IP和网元号，为各shelf设置所隶属网元的名称
	 * 
	 * @param serverList
	 * @param neShelfList
	 */
	public void setNodeNeShelfName(List serverList, List neShelfList) {

		// Fills in node names for the getNodeNeShelf entries by matching each entry's server IP
		// and node number against the GetServerNode listing.
		for (int i = 0; i < serverList.size(); i++) {
			try {

				// 发送获取所有一级服务器下所有网元的命令包
				in.print("start\r\n");
				in.print("packet=topo\r\n");
				in.print("event=GetServerNode\r\n");
				in.print("ServerIp=" + serverList.get(i) + "\r\n");
				in.print("end\r\n");
				in.flush();

				String report = "";
				String line = "";

				while ((line = telnetbr.readLine()) != null) {
					report = report + "\n" + line;

					if (line.toLowerCase().equals("end")) {
						report = report + "\n";
						bw.write(report);
						bw.flush();

						// 解析获取到的所有的所有服务器下各网元列表
						if (report.toUpperCase().indexOf(
								("GetServerNodeEnd").toUpperCase()) == -1) {

							if (report.toLowerCase().indexOf("packet=login") == -1) {

								int pos1 = report.toUpperCase().indexOf(
										"NodeNo".toUpperCase());
								int pos2 = report.toUpperCase().indexOf(
										"NodeName".toUpperCase());
								int pos3 = report.toUpperCase().indexOf(
										"NodeType".toUpperCase());
								if (pos1 != -1 && pos2 != -1 && pos3 != -1) {

									String nodeNo = report.substring(
											pos1 + "NodeNo=".length(), pos2)
											.trim();
									String nodeName = report.substring(
											pos2 + "NodeName=".length(), pos3)
											.trim();

									for (int j = 0; j < neShelfList.size(); j++) {
										TopoRelateObject topo = (TopoRelateObject) neShelfList
												.get(j);

										if (topo.getServerIp().equals(
												 serverList.get(i))
												&& topo.getNodeId() == Integer
														.parseInt(nodeNo)) {
											topo.setDispName(nodeName + "-"
													+ topo.getDispName());
											topo.setNodeName(nodeName);

										}
									}

								}
							}

						} else {
							report = "";
							break;
						}
						report = "";

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 根据对应服务器ip地址查看所有网元的连接关系
	 * 
	 * @param nodeList
	 * @param serverList
	 * @param con
	 */
	public void collectTopoLink(List nodeList, List serverList, Connection con) {

		try {

			// Link rows go to tMoiLink through this statement, and the link's own object row goes
			// through the shared pstmt.
			PreparedStatement topoPstmt = con
					.prepareStatement(TopoLink.insertSql);

			for (int i = 0; i < serverList.size(); i++) {
				try {
					System.out.println(serverList.get(i));
					// 发送获取对应IP地址服务器下网元连接关系的命令包
					in.print("start\r\n");
					in.print("packet=topo\r\n");
					in.print("event=GetServerLine\r\n");
					in.print("ServerIp=" + serverList.get(i) + "\r\n");
					in.print("end\r\n");
					in.flush();

					String report = "";
					String line = "";

					while ((line = telnetbr.readLine()) != null) {
						report = report + "\n" + line;

						if (line.toLowerCase().equals("end")) {
							report = report + "\n";
							bw.write(report);
							bw.flush();

							// 解析网元连接关系的报文
							// 为每两点间的连接关系进行处理,两网元都存在，且都为SDH的情况下

							// 收到结束包时结束本服务器的处理
							if (report.toUpperCase().indexOf(
									"GETSERVERLINEEND") != -1) {
								report = "";
								break;
							}

							// 丢弃登陆包
							if (report.toLowerCase().indexOf("packet=login") == -1) {

								int pos1 = report.toUpperCase().indexOf(
										"SOURCENODENO");
								int pos2 = report.toUpperCase().indexOf(
										"DESNODENO");
								int pos3 = report.toUpperCase().indexOf("END");

								if (pos1 != -1 && pos2 != -1 && pos3 != -1) {
									String srcNodeNo = report.substring(pos1
											+ "SOURCENODENO=".length(), pos2)
											.trim();
									String destNodeNo = report.substring(pos2
											+ "DESNODENO=".length(), pos3)
											.trim();

									// 进行判断,在当前server下再查询
									String srcNodeName = "";
									String destNodeName = "";

									String srcNodeDispName = "";
									String destNodeDispName = "";
									// 按服务器IP和网元号匹配两端网元
									for (int j = 0; j < nodeList.size(); j++) {
										TopoRelateObject topo = (TopoRelateObject) nodeList
												.get(j);

										if (topo.getServerIp().equals(
												serverList.get(i))
												&& topo.getNodeId() == Integer
														.parseInt(srcNodeNo)) {
											srcNodeName = topo.getMoiName();
											srcNodeDispName = topo.getNodeName();

										} else if (topo.getServerIp().equals(
												serverList.get(i))
												&& topo.getNodeId() == Integer
														.parseInt(destNodeNo)) {
											destNodeName = topo.getMoiName();
											destNodeDispName = topo
													.getNodeName();

										}
									}

									// An end that was not found keeps an empty name and fails this
									// test, so a link is stored only when both ends were found and
									// both object names contain "SDH". Ends named "A" and "B" give
									// the object name "<system>/<moc>=A-B" and the display name
									// "A-B".
									if (srcNodeName.indexOf("SDH") >= 0
											&& destNodeName.indexOf("SDH") >= 0) {
										// 对象实例名称以两个网元的显示名进行拼接
										TopoLink link = new TopoLink(parameter);

										link.setMoiName(link.getSystemName()
												+ "/" + link.getMocName() + "="
												+ srcNodeDispName + "-"
												+ destNodeDispName);
										link
												.setMoiDispName(srcNodeDispName
														+ "-"
														+ destNodeDispName);
										link.setAMoiName(srcNodeName);
										link.setZMoiName(destNodeName);

										link.insertTMoiLink(topoPstmt);
										link.insertTObjectInstant(pstmt);

									}

								}

							}
							report = "";
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}

	/**
	 * Opens ztecfg.log in the working directory without append, so each collector built this way
	 * empties the previous log; on failure bw stays null.
	 */
	private void initBufferWriter() {
		try {
			new Date();
			File f = new File("ztecfg.log");
			FileWriter fw = new FileWriter(f);
			bw = new BufferedWriter(fw);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 以下为telent客户端的配置，将用于socket的远程连接，发送端口以及IP地址
	private void initTelnet() {
		try {

			// getChildText returns null for a missing element, so trim throws. Any failure before
			// the streams are opened leaves in and telnetbr null.
			String host = parameter.getChildText("host").trim();
			System.out.println(host);
			String user = parameter.getChildText("user").trim();
			String password = parameter.getChildText("password").trim();
			int port = Integer.parseInt(parameter.getChildText("port").trim());
			String usrtype = parameter.getChildText("usrtype").trim();
			telnet = new TelnetClient();
			telnet.connect(host, port);

			// The reader and the PrintStream use the platform default charset, which decides how
			// NE names and the Chinese markers are sent and decoded.
			telnetbr = new BufferedReader(new InputStreamReader(
					telnet.getInputStream()));
			in = new PrintStream(telnet.getOutputStream());

			// 首先发送登陆信息:用户名，用户类型，密码
			in.print("start\r\n");
			in.print("packet=login\r\n");
			in.print("usrnm=" + user + "\r\n");
			in.print("usrtype=" + usrtype + "\r\n");
			in.print("pwd=" + password + "\r\n");
			in.print("end\r\n");
			in.flush();
			System.out.println("login input ok, and wait to server ack...");

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 完成单板描述名称的更新
	 * 
	 * @param con
	 */
	public void updateTObjectInstant(Connection con, List neShelfList) {
		try {
			new Md5();
			
			Statement stmt = con.createStatement();
			
			// Sets Disp_Name on the DevType 2404 row whose nMoiId is Md5.getMD5 of the entry's
			// object name, and an entry with no such row updates nothing. The catch sits outside
			// the loop, so one failure skips the remaining entries.
			for(int i=0;i<neShelfList.size();i++){
				TopoRelateObject topo=(TopoRelateObject)neShelfList.get(i);
				
				String name=new String(topo.getDispName().getBytes("GB2312"),"ISO-8859-1");
				
				System.out.println(topo.getMoiName());
				String updateSql = "update tObjectInstant set Disp_Name='"
						+ name.replace("'", "''")
						+ "' where DevType=2404 and nMoiId='"
						+ Md5.getMD5(topo.getMoiName()) + "'";
				System.out.println(updateSql);
			
				stmt.executeUpdate(updateSql);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Configuration element: holds the connection settings read by initTelnet and is handed to
	 * every NeGroup, Node, Shelf, Slot and TopoLink built here.
	 */
	private Element parameter = null;


	/**
	 * Statement that nodes, shelves, slots and links use for their tObjectInstant inserts; it
	 * comes from the caller and is never closed here.
	 */
	private PreparedStatement pstmt;

	private TelnetClient telnet = null;
	/**
	 * Request stream to the server; every request method writes through it and flushes before it
	 * starts reading.
	 */
	private PrintStream in = null;
	/**
	 * Reply reader shared by all requests, so a reply one method leaves unread is seen by the
	 * next.
	 */
	private BufferedReader telnetbr = null;
	/**
	 * Log that receives every complete reply as it is read.
	 */
	private BufferedWriter bw = null;

}
