/*
 * Copies a network inventory from a source database into destination tables for objects,
 * groupings, topology links, circuits and circuit routes, building a slash-separated
 * managed-object name for each item. The collect methods form a chain in which each level's
 * returned list drives the next: groups feed collectNode, nodes feed collectShelf, shelves feed
 * collectSlot and slots feed collectPort. Each level builds its name by appending "/class=value"
 * to its parent's name. Object rows from all levels go through the one shared pstmt given to the
 * constructor, while link, circuit and route rows use statements prepared on the destination
 * connection inside each method. Circuit and route collection rebuild the same names from raw
 * endpoint numbers through the shelf and slot display-name mapping, and both add the configured
 * circuit start id to source call ids so the two tables agree.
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

/**
 * Every collect method reads the fields declared at the end of the class, so calls must be made on
 * an instance built with the two-argument constructor.
 */
public class CollectData_ZHY {
    /**
     * Leaves parameter, pstmt and slotMapList null and reads no mapping configuration.
     */
    public CollectData_ZHY() {
    }

    /**
     * Keeps the insert statement and configuration element for later calls and builds the slot
     * display-name table at once from the mapping child. A malformed mapping therefore surfaces
     * here as a NumberFormatException rather than during collection, and a missing mapping child
     * gives initSlotMapList a null element.
     */
    public CollectData_ZHY(PreparedStatement pstmt, Element parameter) {
        this.pstmt = pstmt;
        this.parameter = parameter;
        initSlotMapList(parameter.getChild("mapping"));
    }

    /**
     * 采集子网
     * @param scon
     *            Connection
     * @param dcon
     *            Connection
     * @return 子网集合 List
     * @throws SQLException
     * @throws UnsupportedEncodingException
     */
    public List collectNeGrp(Connection scon, Connection dcon) throws
            SQLException, UnsupportedEncodingException {
        List neGrpList = new LinkedList();
        PreparedStatement negrppstmt = dcon.prepareStatement(NeGroup.insertSql);
        Statement stmt1 = scon.createStatement();
        // Two statements are needed because stmt2 runs the parent lookup while rs1 from stmt1 is
        // still being read; running it on stmt1 would close rs1.
        Statement stmt2 = scon.createStatement();
        NeGroup negrp = new NeGroup(parameter);
        // Base value from getStartGrpId that is added to every source grp_id to form the
        // destination group id, e.g. a base of 1000 turns grp_id 5 into goi id 1005.
        int count = negrp.getStartGrpId();
        System.out.println(count);
        // Groups whose name contains this text are not copied.
        String selectSql =
                "select grp_id,name,short_name from grp where name not like '%Entire Network%'";
        System.out.println(selectSql);
        ResultSet rs1 = stmt1.executeQuery(selectSql);
        while (rs1.next()) {
            negrp = new NeGroup(parameter);
            String goiName = rs1.getString("name").trim();
            // A blank name falls back to the short name; a null name throws before this check
            // because trim is called on it.
            if (goiName.equals("")) {
                goiName = rs1.getString("short_name").trim();
            }
            negrp.setGoiName(goiName);
            int grp_id = rs1.getInt("grp_id");
            negrp.setNeGrpId(grp_id);
            // The default parent from getFatherGrpId is kept when the group has no parent row, or
            // only parent 1.
            negrp.setFGoiId(negrp.getFatherGrpId());
            negrp.setGoiId(count + grp_id);
            String querySql = "select parent_grp_id from grp_grp where child_grp_id=" +
                              grp_id;
            System.out.println(querySql);
            ResultSet rs2 = stmt2.executeQuery(querySql);
            // With several parent rows the last one other than 1 wins, e.g. base 1000 and parents
            // 1 and 3 give father goi id 1003.
            while (rs2.next()) {
                int pgrp = rs2.getInt("parent_grp_id");
                if (pgrp != 1) {
                    negrp.setFGoiId(count + rs2.getInt("parent_grp_id"));
                }
            }
            // The row is written before the group is added to the list, so a failing insert throws
            // SQLException and no list is returned.
            negrp.insertTGroupingInstant(negrppstmt);
            neGrpList.add(negrp);
        }
        return neGrpList;
    }

    /**
     * 采集网元
     * @param neGrpList
     *            List
     * @param scon
     *            Connection
     * @param dcon
     *            Connection
     * @return 网元集合 List
     * @throws SQLException
     * @throws UnsupportedEncodingException
     */
    public List collectNode(List neGrpList, Connection scon, Connection dcon) throws
            SQLException, UnsupportedEncodingException {
        List nodeList = new LinkedList();
        Statement stmt = scon.createStatement();

        // Second destination statement for the link rows that place each node inside its group;
        // node object rows still go through the shared pstmt.
        PreparedStatement mgpstmt = dcon.prepareStatement(MoiToGoi.insertSql);

        // A node that belongs to several groups is read once per group, so it appears that many
        // times in the returned list and gets one object insert and one link insert per group.
        for (int i = 0; i < neGrpList.size(); i++) {
            NeGroup neGrp = (NeGroup) neGrpList.get(i);
            // The join with tconfigtype_inms on main_type 1 supplies the type name; nodes whose
            // type has no row there are left out.
            String selectSql = "select a.node_id,a.type,c.sub_type_name,a.short_name" +
                               " from node a,grp_node b,tconfigtype_inms c where a.node_id=b.node_id  and b.grp_id=" +
                               neGrp.getNeGrpId() + " and c.main_type=1" +
                               " and c.sub_type= a.type";
            System.out.println(selectSql);

            ResultSet rs = stmt.executeQuery(selectSql);
            while (rs.next()) {
                Node node = new Node(parameter);
                MoiToGoi moi2Goi = new MoiToGoi();

                int nodeId = rs.getInt("node_id");
                node.setNodeId(nodeId);
                node.setNeTypeId(rs.getInt("type")); //网元类型
                node.setMoiType(rs.getString("sub_type_name").trim());
                /* 乱码处理 */
                String shortName = new String(rs.getString("short_name").
                                              getBytes("ISO-8859-1"), "GB2312").
                                   trim();
                // The display name is the node id, a hyphen and the decoded short name, e.g. node
                // 12 with short name AB gives 12-AB. collectTopolink, collecCircuit and the route
                // helpers rebuild this same pattern, so they must change with it.
                String nodeName = nodeId + "-" + shortName.trim();

                node.setMoiDispName(nodeName);
                // Slashes are replaced only in the copy used for the object name, because '/'
                // separates the levels of that name; the display name keeps them.
                nodeName = nodeName.replaceAll("/", "-");
                node.setMoiName(node.getSystemName() + "/" + node.getMocName() +
                                "=" + nodeName);
                // Later levels copy this value down unchanged as their own NeMd5Id, so every
                // shelf, slot and port carries its node's value.
                node.setNeMd5Id(node.getMoiId()); //网元加密ID
                node.insertTObjectInstant(pstmt);

                moi2Goi.setGoiId(neGrp.getGoiId());
                moi2Goi.setMoiId(node.getMoiId());
                // The link display name uses the slash-replaced form, unlike the object display
                // name set above.
                moi2Goi.setDispName(nodeName);
                moi2Goi.insertTGroupingInstant(mgpstmt);
                nodeList.add(node);
            }
        }
        return nodeList;
    }

    /**
     * 采集框
     * @param nodeList
     *            List
     * @param scon
     *            Connection
     * @return 框集合 List
     * @throws SQLException
     * @throws UnsupportedEncodingException
     */
    public List collectShelf(List nodeList, Connection scon) throws
            SQLException, UnsupportedEncodingException {
        List shelfList = new LinkedList();
        Statement stmt = scon.createStatement();
        for (int i = 0; i < nodeList.size(); i++) {
            Node node = (Node) nodeList.get(i);
            // main_type 3 rows describe shelf types, matched on curr_shf_type; a shelf whose
            // current type has no row there is skipped.
            String selectSql = "select a.shf_no,a.name,b.sub_type_name " +
                               "from shelf a,tconfigtype_inms b " +
                               "where a.node_id=" +
                               node.getNodeId() + " and " +
                               "b.main_type=3 and b.sub_type=a.curr_shf_type";
            System.out.println(selectSql);
            ResultSet rs = stmt.executeQuery(selectSql);
            while (rs.next()) {
                Shelf shelf = new Shelf(parameter);
                // The type is the node's type name, a hyphen and the shelf type name.
                shelf.setMoiType(node.getMoiType() + "-" +
                                 rs.getString("sub_type_name").trim());
                shelf.setNeMd5Id(node.getNeMd5Id());
                // Node id and node type are copied so collectSlot can query cards and look up slot
                // names without going back to the node.
                shelf.setAttrNeId(node.getNodeId());
                shelf.setAttrNeTypeId(node.getNeTypeId());
                shelf.setFatherMoiId(node.getMoiId());
                int shf_no = rs.getInt("shf_no");
                shelf.setShelfId(shf_no);
                // The shelf label depends on node type and shelf number, e.g. shelf 2 on node type
                // 5 becomes B; the same label is used as the object-name suffix.
                String shelfname = this.getShelfShowName(node.getNeTypeId(),
                        shf_no);
                shelf.setMoiName(node.getMoiName() + "/" + shelf.getMocName() +
                                 "=" + shelfname);
                shelf.setMoiDispName(shelfname);
                shelf.insertTObjectInstant(pstmt);
                shelfList.add(shelf);
            }
        }
        return shelfList;

    }

    /**
     * 采集槽
     * @param shelfList
     *            List[Shelf]
     * @param scon
     *            Connection
     * @return 槽集合 List[Slot]
     * @throws SQLException
     */
    public List collectSlot(List shelfList, Connection scon) throws
            SQLException {
        List slotList = new LinkedList();
        Statement stmt = scon.createStatement();
        for (int i = 0; i < shelfList.size(); i++) {
            Shelf shelf = (Shelf) shelfList.get(i);
            // main_type 5 rows describe card types; a slot is produced only where a card is
            // present and its current type is listed.
            String selectSql =
                    "select a.slot_no,b.sub_type_name from card a,tconfigtype_inms b " +
                    "where a.curr_card_type = b.sub_type and  b.main_type = 5 and a.node_id=" +
                    shelf.getAttrNeId() + " and " +
                    " a.shf_no=" + shelf.getShelfId();
            System.out.println(selectSql);
            ResultSet rs = stmt.executeQuery(selectSql);
            while (rs.next()) {
                Slot slot = new Slot(parameter);

                int slotId = rs.getInt("slot_no");
                slot.setSlotId(slotId);
                slot.setAttrNeId(shelf.getAttrNeId());
                slot.setAttrShelfId(shelf.getShelfId());
                slot.setFatherMoiId(shelf.getMoiId());
                slot.setNeMd5Id(shelf.getNeMd5Id());
                slot.setMoiType(rs.getString("sub_type_name").trim());
                // The display name comes from the configured mapping for this node type, shelf
                // number and slot number, and is empty when no mapping entry matches.
                String dspName = this.getSlotShowName(shelf.getAttrNeTypeId(),
                        shelf.getShelfId(), slotId);
                String moiName = dspName;
                // With no mapping the object-name suffix is the bare slot number; otherwise it is
                // the text after the first hyphen with every A and B removed, e.g. a mapping of
                // SPI-3A yields 3. collecCircuit and routeAnalyse repeat this reduction, so they
                // must stay in step.
                if (moiName.equals("") || moiName == null) {
                    moiName = slotId + "";
                }
                else {
                    // 数字之前的字符串比如(模拟时钟,SPI等)
                    moiName = moiName.substring(moiName.indexOf('-') + 1);
                    // 去掉AB
                    moiName = moiName.replaceAll("A", "");
                    moiName = moiName.replaceAll("B", "");
                }
                // The display name keeps the full mapped text, which is empty when no mapping
                // entry matched.
                slot.setMoiDispName(dspName);
                slot.setMoiName(shelf.getMoiName() + "/" + slot.getMocName() +
                                "=" + moiName);
                slot.insertTObjectInstant(pstmt);
                slotList.add(slot);
            }
        }
        return slotList;
    }

    /**
     * 采集端口
     * @param slotList
     *            list
     * @param scon
     *            Connection
     * @throws SQLException
     */
    public void collectPort(List slotList, Connection scon) throws
            SQLException {
        Statement stmt = scon.createStatement();
        for (int i = 0; i < slotList.size(); i++) {
            Slot slot = (Slot) slotList.get(i);
            // main_type 7 rows describe device types; each listed device on the slot becomes one
            // port object.
            String selectSql =
                    "select a.dev_no,a.type,b.sub_type_name from device a,tconfigtype_inms b " +
                    "where  a.curr_device_type = b.sub_type and  b.main_type = 7 and a.node_id=" +
                    slot.getAttrNeId() + " and " +
                    " a.shf_no=" + slot.getAttrShelfId() + " and a.slot_no=" +
                    slot.getSlotId();
            System.out.println(selectSql);
            ResultSet rs = stmt.executeQuery(selectSql);

            while (rs.next()) {
                Port port = new Port(parameter);
                port.setFatherMoiId(slot.getMoiId());
                port.setMoiType(rs.getString("sub_type_name").trim());
                port.setNeMd5Id(slot.getNeMd5Id());

                int tmp = rs.getInt("dev_no");
                // type 12: only even device numbers are kept, shown as half
                if(rs.getInt("type") == 12){
                    if(tmp%2 != 0){
                        continue;
                    }
                    else{
                        // E.g. device 6 becomes port 3. collecCircuit and routeAnalyse instead use
                        // (n/2)+(n%2), which also maps device 5 to 3.
                        tmp = tmp/2;
                    }
                }
                // Ports are inserted but not collected into a list, so nothing below port level is
                // built here; channel objects come from collecCircuit.
                port.setMoiDispName(tmp + "");
                port.setMoiName(slot.getMoiName() + "/" + port.getMocName() + "=" + tmp);
                port.insertTObjectInstant(pstmt);
            }
        }
    }

    /**
     * 采集ALCATEL拓扑连接 无类型
     * @param scon
     *            Connection
     * @param dcon
     *            Connection
     */
    public void collectTopolink(Connection scon, Connection dcon) {
        // Any exception, including SQL errors, is caught and printed below, so a failure stops the
        // remaining links without reaching the caller.
        try {
            Statement stmt1 = scon.createStatement();
            Statement stmt2 = scon.createStatement();
            Md5 md5 = new Md5();

            PreparedStatement topoPstmt = dcon.prepareStatement(TopoLink.
                    insertSql);

            String naName = "";
            String nzName = "";
            // distinct collapses several cables between the same ordered pair of nodes into one
            // link; pairs recorded A-to-B and B-to-A stay separate.
            String selectSql = "select distinct ep1_node_id,ep2_node_id " +
                               "from cable";

            ResultSet rs1 = stmt1.executeQuery(selectSql);
            while (rs1.next()) {
                int naId = rs1.getInt(1);
                int nzId = rs1.getInt(2);

                TopoLink topoLink = new TopoLink(parameter);
                String querySql =
                        "select short_name from node where node_id = " + naId;

                // stmt2 is separate from stmt1 so these lookups do not close rs1 while the cable
                // rows are being read.
                ResultSet rs2 = stmt2.executeQuery(querySql);
                while (rs2.next()) {
                    // Built like collectNode's display name from the node id and decoded short
                    // name, so the link ends can be matched to node names.
                    naName = naId + "-" + decodeShortName(rs2.getString("short_name")).trim();
                }

                querySql = "select short_name from node where node_id = " + nzId;
                rs2 = stmt2.executeQuery(querySql);
                while (rs2.next()) {
                    nzName = nzId + "-" + decodeShortName(rs2.getString("short_name")).trim();
                }

                // The object name and display name join the two end names with a hyphen, e.g. ends
                // 3-X and 7-Y give 3-X-7-Y.
                topoLink.setMoiName(topoLink.getSystemName() + "/" +
                                    topoLink.getMocName() +
                                    "=" + naName + "-" + nzName);
                topoLink.setMoiDispName(naName + "-" + nzName);
                topoLink.setNeMd5Id(topoLink.getMoiId());
                topoLink.insertTObjectInstant(pstmt);

                // The A and Z ends use getNeMocName with slash-replaced node names, the same form
                // collectNode gives node object names.
                topoLink.setAMoiName(topoLink.getSystemName() + "/" +
                                     topoLink.getNeMocName() + "=" + naName.replaceAll("/", "-"));
                topoLink.setZMoiName(topoLink.getSystemName() + "/" +
                                     topoLink.getNeMocName() + "=" + nzName.replaceAll("/", "-"));
                topoLink.insertTMoiLink(topoPstmt);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reinterprets a string whose bytes were read as ISO-8859-1 as GB2312 text; ISO-8859-1 maps
     * each char to one byte, so the original bytes are recovered before decoding. It returns the
     * input unchanged if a charset is unsupported, and a null input throws NullPointerException.
     */
    private String decodeShortName(String s) {
        try {
            return new String(s.getBytes("ISO-8859-1"), "GB2312");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /**
     * Maps a node type and shelf number to the shelf label used in names. Types not listed, and
     * shelf numbers other than 1 or 2 on types 5, 13 and 14, keep the default label 1.
     */
    private String getShelfShowName(int ne_type, int shelfno) {

        String result = "1";

        switch (ne_type) {
        case 3:
            result = "1";
            break;
        case 5:
            if (shelfno == 1) {
                result = "A";
            }
            else if (shelfno == 2) {
                result = "B";
            }
            break;
        case 8:
            result = "1";
            break;
        case 12:
            result = "1";
            break;
        case 13:
        case 14:
            if (shelfno == 1) {
                result = "A";
            }
            else if (shelfno == 2) {
                result = "B";
            }
            break;
        // Type 15 always gets A, whatever the shelf number.
        case 15:
            result = "A";
            break;
        case 18:
            result = "1";
            break;
        case 31:
            result = "1";
            break;
        case 33:
            result = "1";
            break;
        // Type 35 shows shelves below 4 as P plus the number (shelf 2 gives P2), gives two fixed
        // shelf numbers the labels SSX and SSY, and shows any other number as it is.
        case 35:
            if (shelfno < 4) {
                result = "P" + shelfno;
            }
            else if (shelfno == 1025) {
                result = "SSX";
            }
            else if (shelfno == 1049) {
                result = "SSY";
            }
            else {
                result = shelfno + "";
            }
            break;
        default:
            ;
        }
        return result;
    }

    /**
     * Linear scan of slotMapList that returns the first entry matching all three keys, so with
     * duplicate entries the earliest in the configuration wins. It returns the empty string when
     * none match, which callers test for.
     */
    private String getSlotShowName(int netypeid, int shfno, int slotno) {
        String result = "";
        for (int i = 0; i < slotMapList.size(); i++) {
            Mapping map = (Mapping) slotMapList.get(i);
            if (map.getNeTypeId() == netypeid && map.getShelfNo() == shfno &&
                map.getSlotNo() == slotno) {
                result = map.getSlotName();
                break;
            }
        }
        return result;
    }

    /**
     * Expects a mapping element whose netype children carry typeid and shfno attributes and hold
     * one child element per slot. The slot number is the part of that child's element name after
     * its first hyphen (an element named s-7 gives slot 7), and the element's text is the display
     * name. A missing attribute or non-numeric part throws NumberFormatException.
     */
    private void initSlotMapList(Element ele) {
        slotMapList = new LinkedList();
        List neTypeList = ele.getChildren("netype");
        for (int i = 0; i < neTypeList.size(); i++) {
            Element neele = (Element) neTypeList.get(i);
            int netypeid = Integer.parseInt(neele.getAttributeValue("typeid"));
            int shfno = Integer.parseInt(neele.getAttributeValue("shfno"));
            // getChildren with no name takes every child, so any element under netype is read as a
            // slot entry.
            List slotTypeList = neele.getChildren();
            for (int j = 0; j < slotTypeList.size(); j++) {
                Element slotele = (Element) slotTypeList.get(j);
                Mapping map = new Mapping();
                System.out.println(slotele);
                String slotname = slotele.getName();
                int slotno = Integer.parseInt(slotname.substring(slotname.
                        indexOf('-') + 1));
                map.setNeTypeId(netypeid);
                map.setShelfNo(shfno);
                map.setSlotName(slotele.getText());
                map.setSlotNo(slotno);
                slotMapList.add(map);
            }
        }
    }

    /**
     * 采集电路表
     * @param scon
     *            Connection
     * @param dcon
     *            Connection
     */
    public void collecCircuit(Connection scon, Connection dcon) throws
            SQLException {
        PreparedStatement cpstmt = dcon.prepareStatement(Circuit.
                insertCircuitSql);
        PreparedStatement mpstmt = dcon.prepareStatement(MoiToCircuit.
                insertMtcSql);
        // stmt keeps the call rows open while nstmt runs node lookups and stmtb runs device and
        // rate lookups; sharing one statement would close the outer result set.
        Statement stmt = scon.createStatement();
        Statement stmtb = scon.createStatement();
        Statement nstmt = scon.createStatement();

        // Only calls of types 2, 6 and 9 that are not in status 7 and whose name contains neither
        // TEST nor test become circuits; collectCircuitRoute uses the same filter.
        String selectSql =
                "select call_id,name,ep1_node_id,ep1_shf_no,ep1_slot_no," +
                "ep1_dev_no,ep1_circ_no,ep2_node_id,ep2_shf_no,ep2_slot_no," +
                "ep2_dev_no,ep2_circ_no,type from stats_call " +
                " where name not like '%TEST%' and type in(2,6,9)" +
                      " and  name not like '%test%' and status !=7";

        ResultSet rs = stmt.executeQuery(selectSql);

        String querySql = "";

        // These instances supply only system and class names for building names. cn is also reused
        // to insert each channel object, with its fields overwritten for every end.
        Node node = new Node(parameter);
        Shelf shelf = new Shelf(parameter);
        Slot slot = new Slot(parameter);
        Port port = new Port(parameter);
        ChannelNo cn = new ChannelNo(parameter);

        // Circuit ids are this configured base plus the source call_id; a missing circuitstartid
        // element makes parseLong throw NumberFormatException.
        long count = Long.parseLong(parameter.getChildTextTrim("circuitstartid"));

        while (rs.next()) {
            Circuit circuit = new Circuit();
            MoiToCircuit mtc = new MoiToCircuit();

            int nodeIdA = rs.getInt("ep1_node_id");
            querySql =
                    "select type,short_name from node where node_id=" + nodeIdA;
            ResultSet nrs = nstmt.executeQuery(querySql);
            // The result of next is not checked, so a call whose node row is missing makes getInt
            // throw SQLException, which ends the whole collection.
            nrs.next();
            int typeA = nrs.getInt("type");
            String nodeNameA = nodeIdA + "-" + decodeShortName(nrs.getString("short_name")).
                               trim();
            // Shelf and slot parts are reduced exactly as in collectShelf and collectSlot, so the
            // rebuilt names follow the same pattern as the objects written there.
            String shelfA = this.getShelfShowName(typeA,
                                                  rs.getInt("ep1_shf_no"));
            String slotA = this.getSlotShowName(typeA, rs.getInt("ep1_shf_no"),
                                                rs.getInt("ep1_slot_no"));
            if (slotA.equals("") || slotA == null) {
                slotA = rs.getInt("ep1_slot_no") + "";
            }
            else {
                // 数字之前的字符串比如(模拟时钟,SPI等)
                slotA = slotA.substring(slotA.indexOf('-') + 1);
                // 去掉AB
                slotA = slotA.replaceAll("A", "");
                slotA = slotA.replaceAll("B", "");
            }

            int portA = rs.getInt("ep1_dev_no");
            String portASql =
                    "select type from device where node_id=" + nodeIdA +
                    " and shf_no=" +
                    rs.getInt("ep1_shf_no") + " and slot_no=" +
                    rs.getInt("ep1_slot_no") +
                    " and dev_no=" + portA;
            // Looks up the device type so that type-12 ports get the halved number, e.g. device 5
            // or 6 both become port 3.
            ResultSet rsb = stmtb.executeQuery(portASql);
            while (rsb.next()) {
                if (rsb.getInt("type") == 12) { // fe
                    portA = (portA / 2) + (portA % 2);                    
                }
            }
            
            // The channel number is prefixed with S in both the address and the name, e.g. node
            // 12-AB, shelf 1, slot 3, port 2 and channel 4 give the address 12-AB/1/3/2/S4.
            String cnA = rs.getString("ep1_circ_no").trim();
            String equipAddrA = nodeNameA + "/" + shelfA + "/" + slotA + "/" +
                                portA + "/" + "S" + cnA;
            // The node part uses the slash-replaced name, while the address and station name keep
            // the original.
            String MoiNodeA = node.getSystemName() + "/" + node.getMocName() +
                              "=" + nodeNameA.replaceAll("/", "-");
            String MoiPortA = MoiNodeA + "/" + shelf.getMocName() +
                              "=" + shelfA + "/" + slot.getMocName() + "=" +
                              slotA + "/" + port.getMocName() + "=" + portA;
            String MoiCnA = MoiPortA + "/" + cn.getMocName() + "=" + "S" + cnA;

            //ep2
            int nodeIdB = rs.getInt("ep2_node_id");
            // The second end repeats the first end's steps using the ep2 columns.
            querySql =
                    "select type,short_name from node where node_id=" + nodeIdB;
            nrs = nstmt.executeQuery(querySql);
            nrs.next();
            int typeB = nrs.getInt("type");
            String nodeNameB = nodeIdB + "-" + decodeShortName(nrs.getString("short_name")).
                               trim();
            String shelfB = this.getShelfShowName(typeB,
                                                  rs.getInt("ep2_shf_no"));
            String slotB = this.getSlotShowName(typeB, rs.getInt("ep2_shf_no"),
                                                rs.getInt("ep2_slot_no"));
            if (slotB.equals("") || slotB == null) {
                slotB = rs.getInt("ep2_slot_no") + "";
            }
            else {
                // 数字之前的字符串比如(模拟时钟,SPI等)
                slotB = slotB.substring(slotB.indexOf('-') + 1);
                // 去掉AB
                slotB = slotB.replaceAll("A", "");
                slotB = slotB.replaceAll("B", "");
            }

            int portB = rs.getInt("ep2_dev_no");
            String portBSql =
                    "select type from device where node_id=" + nodeIdB +
                    " and shf_no=" +
                    rs.getInt("ep2_shf_no") + " and slot_no=" +
                    rs.getInt("ep2_slot_no") +
                    " and dev_no=" + portB;
            rsb = stmtb.executeQuery(portBSql);
            while (rsb.next()) {
                 if (rsb.getInt("type") == 12) { // fe
                    portB = (portB / 2) + (portB % 2);                    
                }
            }
            String cnB = rs.getString("ep2_circ_no").trim();
            String equipAddrB = nodeNameB + "/" + shelfB + "/" + slotB + "/" +
                                portB + "/" + "S" + cnB;
            String MoiNodeB = node.getSystemName() + "/" + node.getMocName() +
                              "=" + nodeNameB.replaceAll("/", "-");
            String MoiPortB = MoiNodeB + "/" + shelf.getMocName() +
                              "=" + shelfB + "/" + slot.getMocName() + "=" +
                              slotB + "/" + port.getMocName() + "=" + portB;
            String MoiCnB = MoiPortB + "/" + cn.getMocName() + "=" + "S" + cnB;

            System.out.println("equipAddrA:" + equipAddrA);
            System.out.println("MoiA:" + MoiCnA);
            System.out.println("equipAddrB:" + equipAddrB);
            System.out.println("MoiB:" + MoiCnB);
            long call_id = rs.getLong("call_id");
            // E.g. a base of 100000 and call_id 42 give circuit 100042.
            long circuitId = count + call_id;
            circuit.setCircuitId(circuitId);
            circuit.setOrderNo("mw_alcate");
            circuit.setCircuitName(rs.getString("name").trim());
            circuit.setStateName(rs.getString("name").trim());

            String rateSql =
                    "select call_speed from call_att where call_id  = " +
                    call_id;
            rsb = stmtb.executeQuery(rateSql);
            while (rsb.next()) {
                // call_speed is divided by 1000 and truncated, e.g. 64000 gives 64 and then rate
                // id 6. If call_att has several rows the last one wins, and with none the rate id
                // is never set.
                int rate = (int) (rsb.getLong("call_speed") / 1000);
                circuit.setRateId(this.getCircuitRateId(rate));
            }
            int type = rs.getInt("type");
            // Types 1 to 4 are DDN, 5 or 6 are FR, and anything else is ATM; under the filter
            // above, type 2 gives DDN, 6 gives FR and 9 gives ATM.
            if (type > 0 && type < 5) { //DDN
                circuit.setServiceType("DDN");
            }else if (type ==5 || type == 6){
                circuit.setServiceType("FR");                
            }
            else {
                circuit.setServiceType("ATM");
            }

            circuit.setStationA(nodeNameA);
            circuit.setEquipAddrA(equipAddrA);
            circuit.setEquipAddrB(equipAddrB);
            circuit.setStationB(nodeNameB);
            circuit.setSpecId(4);
            circuit.insertCircuit(cpstmt);
            //insert MoiToCircuit
            mtc.setCircuitId(circuitId);
            Md5 md5;
            md5 = new Md5();
            mtc.setNmoiid(md5.getMD5(MoiPortA));
            mtc.insertMoiToCiruit(mpstmt);

            mtc.setCircuitId(circuitId);
            md5 = new Md5();
            mtc.setNmoiid(md5.getMD5(MoiCnA));
            mtc.insertMoiToCiruit(mpstmt);

            mtc.setCircuitId(circuitId);
            md5 = new Md5();
            mtc.setNmoiid(md5.getMD5(MoiPortB));
            mtc.insertMoiToCiruit(mpstmt);

            mtc.setCircuitId(circuitId);
            md5 = new Md5();
            mtc.setNmoiid(md5.getMD5(MoiCnB));
            mtc.insertMoiToCiruit(mpstmt);

            //insert sub moi
            cn.setMoiName(MoiCnA);
            md5 = new Md5();
            cn.setFatherMoiId(md5.getMD5(MoiPortA));
            md5 = new Md5();
            cn.setNeMd5Id(md5.getMD5(MoiNodeA));
            cn.setMoiDispName("S" + cnA);
            cn.insertTObjectInstant(pstmt);
            //insert sub moi

            cn.setMoiName(MoiCnB);
            md5 = new Md5();
            cn.setFatherMoiId(md5.getMD5(MoiPortB));
            md5 = new Md5();
            cn.setNeMd5Id(md5.getMD5(MoiNodeB));
            cn.setMoiDispName("S" + cnB);
            cn.insertTObjectInstant(pstmt);

        }
    }

    /**
     * 采集电路路由表
     * @param scon
     *            Connection
     * @param dcon
     *            Connection
     */
    public void collectCircuitRoute(Connection scon, Connection dcon) throws
            SQLException {
        // The same base as in collecCircuit, so route rows carry the circuit ids written there.
        long count = Long.parseLong(parameter.getChildTextTrim("circuitstartid"));

        PreparedStatement mpstmt = dcon.prepareStatement(MoiToCircuit.
                insertMtcSql);

        PreparedStatement rpstmt = dcon.prepareStatement(CircuitRoute.
                insertRouteSql);

        // sstmt serves the node, cable and device lookups inside the helper methods, and dstmt
        // reads back route rows from the destination for duplicate checks. Both are separate from
        // stmt and stmt1, so the open path result sets stay valid.
        Statement sstmt = scon.createStatement();
        Statement dstmt = dcon.createStatement();

        // The same filter as collecCircuit, further limited to calls that have path rows.
        String selectSql =
                "select distinct a.call_id from path a,stats_call b "
                + " where a.call_id=b.call_id and b.name not like '%TEST%' and "
                + " b.type in(2,6,9) and b.name not like '%test%' and b.status !=7";

        String querySql = "";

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
        // All call ids are read into a list first because stmt is reused for each call's path
        // query, which would close this result set.
        while (rs.next()) {
            callIdList.add(new Long(rs.getLong("call_id")));
        }
        for (int i = 0; i < callIdList.size(); i++) {
            long call_id = (Long) ((Long) (callIdList.get(i))).longValue();
            // serial numbers the route rows of one call from 0. It is increased here whenever a
            // helper reports an insert, because the helpers receive it by value.
            int serial = 0;
            // A type-15 node on a cable from the call's first endpoint becomes step 0.
            if (collectRouteStartPoint(sstmt, rpstmt, serial, call_id, node,
                                       shelf, slot, port, cr, count)) {
                serial++;
            }
            //path table
            selectSql = "select ";
            for (int m = 1; m < 8; m++) {
                for (int n = 1; n < 3; n++) {
                    selectSql = selectSql + "c" + m + "_n" + n + ",c" + m +
                                "_a" + n + ",c" + m + "_c" + n + "," +
                                "c" + m + "_srl,c" + m + "_bf,";
                }
            }
            selectSql = selectSql.substring(0, selectSql.lastIndexOf(','));
            selectSql += ",seq_no,sup_seq_no from path where call_id=" + call_id +
                         " order by seq_no,sup_seq_no";
            System.out.println(selectSql);
            rs = stmt.executeQuery(selectSql);
            while (rs.next()) {
                for (int m = 1; m < 8; m++) {
                    // A positive sub-call id means this group points to another call, whose own
                    // path is expanded in place of this group's node columns.
                    long subcall_id = rs.getLong("c" + m + "_srl");
                    int bf = rs.getInt("c" + m + "_bf");
                    if (subcall_id > 0) {
                        //sub call
                        querySql = "select ";
                        for (int k = 1; k < 8; k++) {
                            for (int l = 1; l < 3; l++) {
                                querySql = querySql + "c" + k + "_n" + l +
                                           ",c" + k + "_a" + l + ",c" + k +
                                           "_c" + l + ",";
                            }
                        }
                        querySql = querySql.substring(0,
                                querySql.lastIndexOf(','));
                        querySql += ",seq_no,sup_seq_no from path where call_id=" +
                                subcall_id +
                                " order by seq_no,sup_seq_no";
                        System.out.println(querySql + "bf:" + bf);
                        // stmt1 is used so rs from stmt stays open while the sub-call rows are
                        // read.
                        ResultSet rs1 = stmt1.executeQuery(querySql);
                        while (rs1.next()) {
                            // bf 1 walks the sub-call's columns forward from group 1 side 1, and
                            // bf 2 walks them backward from group 7 side 2; any other bf value
                            // adds no steps.
                            if (bf == 1) {
                                for (int k = 1; k < 8; k++) {
                                    for (int l = 1; l < 3; l++) {
                                        if (routeAnalyse(rs1.getInt("c" + k +
                                                "_n" + l),
                                                         rs1.getLong("c" + k +
                                                "_a" + l),
                                                         rs1.getInt("c" + k +
                                                "_c" + l),
                                                         count + call_id,
                                                         mpstmt,
                                                         rpstmt,
                                                         sstmt,
                                                         serial,
                                                         dstmt,
                                                         node, shelf, slot, port,
                                                         chn, mtc, cr)) {
                                            serial++;
                                        }
                                    }
                                }
                            }
                            else if (bf == 2) {
                                for (int k = 7; k > 0; k--) {
                                    for (int l = 2; l > 0; l--) {
                                        if (routeAnalyse(rs1.getInt("c" + k +
                                                "_n" + l),
                                                         rs1.getLong("c" + k +
                                                "_a" + l),
                                                         rs1.getInt("c" + k +
                                                "_c" + l),
                                                         count + call_id,
                                                         mpstmt,
                                                         rpstmt,
                                                         sstmt,
                                                         serial,
                                                         dstmt,
                                                         node, shelf, slot, port,
                                                         chn, mtc, cr)) {
                                            serial++;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else {
                        // Direct group: both sides are analysed in order, side 1 then side 2.
                        for (int n = 1; n < 3; n++) {
                            if (routeAnalyse(rs.getInt("c" + m + "_n" + n),
                                             rs.getLong("c" + m + "_a" + n),
                                             rs.getInt("c" + m + "_c" + n),
                                             count + call_id,
                                             mpstmt,
                                             rpstmt,
                                             sstmt,
                                             serial,
                                             dstmt,
                                             node, shelf, slot, port,
                                             chn, mtc, cr)) {
                                serial++;
                            }
                        }
                    }
                }
            }
            // The last step is a type-15 node on a cable from the call's second endpoint, numbered
            // after all path steps.
            collectRouteEndPoint(sstmt, rpstmt, serial, call_id, node, shelf,
                                 slot, port, cr, count);
        }
    }

    /**
     * Looks for cables whose first end is the call's first endpoint and whose far node is of type
     * 15; with several matches the last one read is used. When one is found it writes one route
     * row at the given serial and returns true so the caller advances serial.
     */
    private boolean collectRouteStartPoint(Statement sstmt,
                                           PreparedStatement rpstmt,
                                           int serial,
                                           long call_id,
                                           Node node,
                                           Shelf shelf,
                                           Slot slot,
                                           Port port,
                                           CircuitRoute cr,
                                           long count) throws SQLException {
        boolean rt = false;
        String querySql =
                "select c.type,b.ep2_node_id,b.ep2_shf_no,b.ep2_slot_no, b.ep2_dev_no" +
                " from stats_call a,cable b,node c where a.ep1_node_id = b.ep1_node_id and a.ep1_shf_no = b.ep1_shf_no " +
                "  and a.ep1_slot_no =b.ep1_slot_no and a.ep1_dev_no = b.ep1_dev_no " +
                " and b.ep2_node_id = c.node_id and a.call_id=" + call_id;
        ResultSet rs = sstmt.executeQuery(querySql);
        int node_id = 0;
        int shf_no = 0;
        int slot_no = 0;
        int dev_no = 0;
        while (rs.next()) {
            if (rs.getInt("type") == 15) {
                rt = true;
                node_id = rs.getInt("ep2_node_id");
                shf_no = rs.getInt("ep2_shf_no");
                slot_no = rs.getInt("ep2_slot_no");
                dev_no = rs.getInt("ep2_dev_no");
            }
        }
        if (rt) {
            querySql =
                    "select type,short_name from node where node_id=" + node_id;
            rs = sstmt.executeQuery(querySql);
            String node_name = node_id + "-";
            while (rs.next()) {
                node_name += decodeShortName(rs.getString("short_name"));
                node_name = node_name.replaceAll("/", "-");
            }
            // The shelf, slot and port parts are the raw cable numbers, with no display-name or
            // type-12 conversion.
            String MoiNode = node.getSystemName() + "/" + node.getMocName() +
                             "=" + node_name;
            String MoiShelf = MoiNode + "/" + shelf.getMocName() + "=" +
                              shf_no;
            String MoiSlot = MoiShelf + "/" + slot.getMocName() + "=" +
                             slot_no;
            String MoiPort = MoiSlot + "/" + port.getMocName() + "=" +
                             dev_no;
            cr.setCirucitId(count + call_id);
            Md5 md5 = new Md5();
            cr.setNeId(md5.getMD5(MoiNode));
            // The route's node name is everything after the last '=' of the node's object name,
            // that is the id-and-short-name text.
            cr.setNeName(MoiNode.substring(MoiNode.lastIndexOf('=') + 1));
            cr.setRelMocId(port.getMocId());
            md5 = new Md5();
            String MoiId = md5.getMD5(MoiPort);
            cr.setRelMoiId(MoiId);
            cr.setRelMoiName(MoiPort);
            cr.setSeries(serial);
            cr.insertCircuitRoute(rpstmt);

        }
        return rt;
    }

    /**
     * Mirrors collectRouteStartPoint for the call's second endpoint; it returns nothing because no
     * step follows it.
     */
    private void collectRouteEndPoint(Statement sstmt,
                                      PreparedStatement rpstmt,
                                      int serial,
                                      long call_id,
                                      Node node,
                                      Shelf shelf,
                                      Slot slot,
                                      Port port,
                                      CircuitRoute cr,
                                      long count) throws SQLException {
        boolean rt = false;
        // Joins stats_call ep2 columns to cable ep1 columns, so only cables recorded with their
        // first end at the call's second endpoint are found.
        String querySql =
                "select c.type,b.ep2_node_id,b.ep2_shf_no,b.ep2_slot_no, b.ep2_dev_no" +
                " from stats_call a,cable b,node c where a.ep2_node_id = b.ep1_node_id and a.ep2_shf_no = b.ep1_shf_no " +
                "  and a.ep2_slot_no =b.ep1_slot_no and a.ep2_dev_no = b.ep1_dev_no " +
                " and b.ep2_node_id = c.node_id and a.call_id=" + call_id;
        ResultSet rs = sstmt.executeQuery(querySql);
        int node_id = 0;
        int shf_no = 0;
        int slot_no = 0;
        int dev_no = 0;
        while (rs.next()) {
            if (rs.getInt("type") == 15) {
                rt = true;
                node_id = rs.getInt("ep2_node_id");
                shf_no = rs.getInt("ep2_shf_no");
                slot_no = rs.getInt("ep2_slot_no");
                dev_no = rs.getInt("ep2_dev_no");
            }
        }
        if (rt) {
            querySql =
                    "select type,short_name from node where node_id=" + node_id;
            rs = sstmt.executeQuery(querySql);
            String node_name = node_id + "-";
            while (rs.next()) {
                node_name += decodeShortName(rs.getString("short_name"));
                node_name = node_name.replaceAll("/", "-");
            }
            String MoiNode = node.getSystemName() + "/" + node.getMocName() +
                             "=" + node_name;
            String MoiShelf = MoiNode + "/" + shelf.getMocName() + "=" +
                              shf_no;
            String MoiSlot = MoiShelf + "/" + slot.getMocName() + "=" +
                             slot_no;
            String MoiPort = MoiSlot + "/" + port.getMocName() + "=" +
                             dev_no;
            cr.setCirucitId(count + call_id);
            Md5 md5 = new Md5();
            cr.setNeId(md5.getMD5(MoiNode));
            cr.setNeName(MoiNode.substring(MoiNode.lastIndexOf('=') + 1));
            cr.setRelMocId(port.getMocId());
            md5 = new Md5();
            String MoiId = md5.getMD5(MoiPort);
            cr.setRelMoiId(MoiId);
            cr.setRelMoiName(MoiPort);
            cr.setSeries(serial);
            cr.insertCircuitRoute(rpstmt);
        }
    }

    /**
     * path分析
     * @param node_id
     *            int
     * @param adp_no
     *            long
     * @param cn
     *            int
     * @param circuit_id
     *            long
     * @param mpstmt
     *            PreparedStatement
     * @param rpstmt
     *            PreparedStatement
     * @param sstmt
     *            Statement
     * @param serial
     *            int
     * @param dstmt
     *            Statement
     */
    private boolean routeAnalyse(int node_id,
                                 long adp_no,
                                 int cn,
                                 long circuit_id,
                                 PreparedStatement mpstmt,
                                 PreparedStatement rpstmt,
                                 Statement sstmt,
                                 int serial,
                                 Statement dstmt,
                                 Node node,
                                 Shelf shelf,
                                 Slot slot,
                                 Port port,
                                 ChannelNo chn,
                                 MoiToCircuit mtc,
                                 CircuitRoute cr) throws SQLException {
        // A zero node id marks an unused side of a column group, so nothing is written and serial
        // does not advance.
        if (node_id == 0) {
            return false;
        }
        Md5 md5;
        String selectSql = "select type,short_name from node where node_id=" +
                           node_id;
        ResultSet rs = sstmt.executeQuery(selectSql);
        // If the node row is missing, the name stays as the id plus a hyphen and the type stays 0,
        // which gives shelf label 1 and no slot mapping.
        String node_name = node_id + "-";
        int node_type = 0;
        while (rs.next()) {
            node_name += decodeShortName(rs.getString("short_name")).trim();
            node_name = node_name.replaceAll("/", "-");
            node_type = rs.getInt("type");
        }
        String MoiNode = node.getSystemName() + "/" + node.getMocName() + "=" +
                         node_name;
        // adp_no packs shelf, slot and port: shelf is adp_no/65536+1, slot is
        // (adp_no%65536)/256+1, and port is the low byte. E.g. 65793 gives shelf 2, slot 2, port
        // 1.
        int shelfno = (int) (adp_no / 65536) + 1;
        int tmp = (int) (adp_no % 65536);
        int slotno = tmp / 256 + 1;
        int portno = tmp % 256;
        String MoiShelf = MoiNode + "/" + shelf.getMocName() + "=" +
                          getShelfShowName(node_type, shelfno).trim();

        // The slot part is reduced as in collectSlot.
        String slotName = getSlotShowName(node_type, shelfno, slotno).trim();
        if (slotName.equals("") || slotName == null) {
            slotName = slotno + "";
        }
        else {
            // 数字之前的字符串比如(模拟时钟,SPI等)
            slotName = slotName.substring(slotName.indexOf('-') + 1);
            // 去掉AB
            slotName = slotName.replaceAll("A", "");
            slotName = slotName.replaceAll("B", "");
        }

        String MoiSlot = MoiShelf + "/" + slot.getMocName() + "=" +
                         slotName;
        
        // Looks up the device with the unconverted shelf, slot and port numbers; type 12 then maps
        // the port as in collecCircuit, e.g. 5 gives 3.
        selectSql = "select type from device where node_id=" +
                           node_id + " and shf_no="+shelfno +" and slot_no="+slotno +" and dev_no="+portno;
        rs = sstmt.executeQuery(selectSql);
        while (rs.next()) {
            if (rs.getInt("type") == 12) { // fe                
                portno = (portno / 2) + (portno % 2);                    
            }
        }
        
        String MoiPort = MoiSlot + "/" + port.getMocName() + "=" + portno;
        String MoiCn = MoiPort + "/" + chn.getMocName() + "=S" + cn;
        System.out.println(MoiCn);
        System.out.println(circuit_id + ":" + serial);
        mtc.setCircuitId(circuit_id);
        md5 = new Md5();
        mtc.setNmoiid(md5.getMD5(MoiCn));
        mtc.setCircuitId(circuit_id);
        md5 = new Md5();
        mtc.setNmoiid(md5.getMD5(MoiPort));
        //insert CircuitRoute
        cr.setCirucitId(circuit_id);
        md5 = new Md5();
        cr.setNeId(md5.getMD5(MoiNode));
        cr.setNeName(MoiNode.substring(MoiNode.lastIndexOf('=') + 1));
        cr.setRelMocId(port.getMocId());
        md5 = new Md5();
        String MoiId = md5.getMD5(MoiPort);
        cr.setRelMoiId(MoiId);
        cr.setRelMoiName(MoiPort);
        cr.setSeries(serial);
        // skip ports already recorded for this circuit
        selectSql = "select * from TCircuitRoute_zhy2 where RelMoiId='" +
                    MoiId +
                    "' and" + " circuit_id=" + circuit_id;
        rs = dstmt.executeQuery(selectSql);

        // true is returned only when a row was inserted, which is the caller's signal to advance
        // serial; a port already present for this circuit returns false.
        if (rs.next()) {
            return false;
        }
        else {
            rs.close();
            cr.insertCircuitRoute(rpstmt);
            return true;
        }

    }

    /**
     * 获得电路速率标识
     * @param rate
     *            int
     * @return int
     */
    private int getCircuitRateId(int rate) {
        // Maps a rate (call_speed divided by 1000) to a rate id; any rate not listed returns 0,
        // e.g. 2048 gives 1 and 100 gives 0.
        int rateId = 0;
        switch (rate) {
        case 1:
            rateId = 37; //1
            break;
        case 8:
            rateId = 43; //8
            break;
        case 9:
            rateId = 16; //9
            break;
        case 16:
            rateId = 44; //16
            break;
        case 19:
            rateId = 14; //19
            break;
        case 24:
            rateId = 45; //24
            break;
        case 32:
            rateId = 15; //32
            break;
        case 38:
            rateId = 46; //38
            break;
        case 48:
            rateId = 32; //48
            break;
        case 56:
            rateId = 31; //56
            break;
        case 64:
            rateId = 6; //64k
            break;
        case 73:
            rateId = 47; //73
            break;
        case 96:
            rateId = 48; //96
            break;
        case 128:
            rateId = 17; //128
            break;
        case 146:
            rateId = 49; //146
            break;
        case 192:
            rateId = 34; //192
            break;
        case 256:
            rateId = 20; //256
            break;
        case 288:
            rateId = 50; //288
            break;
        case 292:
            rateId = 51; //292
            break;
        case 320:
            rateId = 52; //320
            break;
        case 384:
            rateId = 33; //384
            break;
        case 437:
            rateId = 53; //437
            break;
        case 512:
            rateId = 19; //512
            break;
        case 583:
            rateId = 54; //583
            break;
        case 768:
            rateId = 21; //768
            break;
        case 875:
            rateId = 55; //875
            break;
        case 960:
            rateId = 56; //960
            break;
        case 1000:
            rateId = 57; //1000
            break;
        case 1126:
            rateId = 41; //1126
            break;
        case 1142:
            rateId = 58; //1142
            break;
        case 1154:
            rateId = 59; //1154
            break;
        case 1167:
            rateId = 60; //1167
            break;
        case 1204:
            rateId = 42; //1204
            break;
        case 1536:
            rateId = 36; //1536
            break;
        case 1600:
            rateId = 35; //1600
            break;
        case 1750:
            rateId = 61; //1750
            break;
        case 1920:
            rateId = 34; //1920
            break;
        case 1984:
            rateId = 30; //1984
            break;
        case 2048:
            rateId = 1; //2048k
            break;
        case 2128:
            rateId = 62; //2128
            break;
        case 2188:
            rateId = 63; //2188
            break;
        case 2261:
            rateId = 64; //2261
            break;
        case 20160:
            rateId = 65; //20160
            break;
        }

        return rateId;
    }

    /**
     * Configuration element passed to every domain object and read for the mapping and
     * circuitstartid children.
     */
    private Element parameter = null;
    /**
     * Statement supplied by the caller that every insertTObjectInstant call in this class writes
     * through.
     */
    private PreparedStatement pstmt;
    /**
     * Entries built by initSlotMapList and searched by getSlotShowName.
     */
    private List slotMapList = null;
}
