/*
 * Reads network element data from a source database and writes a managed-object hierarchy to a
 * destination. The hierarchy runs from element groups to nodes, shelves, slots and ports, and also
 * covers topology links, node-to-group mappings and cross-connects. The collect methods form a
 * chain: each returns the list that the next walks, and the caller passes it on. Every object row
 * goes through the one prepared insert given to the constructor. subNetMap is built once from the
 * parameter element and is used to place each node in its group. Text columns are read as Latin-1
 * characters and re-decoded as GB2312.
 */
package com.talrivex.adapter.database.config.hw.rms;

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
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * 数据采集汇聚类
 * 
 *
 */
public class CollectData {

    public CollectData(){
        
    }
    
    /**
     * parameter must contain a subnetmap child, since initSubNetMap calls getChildren on it with
     * no null check.
     */
    public CollectData(PreparedStatement pstmt,Element parameter){
        
        this.pstmt = pstmt;
        this.parameter = parameter;      
        initSubNetMap();
    }
    
    /**
     * Inserts one link object and one link row for each source link whose two element ids both
     * exceed 100000. A link is dropped when either id has no ne row.
     */
    public void collectTopoLink(Connection scon, Connection dcon) throws SQLException,
        UnsupportedEncodingException {
    
        Statement stmt1 = scon.createStatement();
        // A second statement is needed because running the name lookups on stmt1 would close rs1
        // while the loop is still reading it.
        Statement stmt2 = scon.createStatement();
    
        PreparedStatement topoPstmt = dcon.prepareStatement(TopoLink.insertSql);
    
        String neMoc = parameter.getChildTextTrim("node");
    
        String selectSql = "select idne1,idne2 from link where idne1>100000 and idne2>100000";
    
        System.out.println(selectSql);
    
        ResultSet rs1 = stmt1.executeQuery(selectSql);
        while (rs1.next()) {
    
            String selectNeNameSql = "select ne_name from ne where ne_id=" + rs1.getLong("idne1");
            System.out.println(selectNeNameSql);
    
            ResultSet rs2 = stmt2.executeQuery(selectNeNameSql);
            // A link whose ne_id has no ne row is skipped.
            if (!rs2.next())
                continue;
            // Turning each character back into its single Latin-1 byte and decoding those bytes as
            // GB2312 recovers the Chinese name that the driver returned undecoded.
            String aNeName = new String(rs2.getString(1).trim().getBytes("ISO-8859-1"), "GB2312");
    
            selectNeNameSql = "select ne_name from ne where ne_id=" + rs1.getLong("idne2");
            System.out.println(selectNeNameSql);
    
            // Reusing stmt2 closes the previous rs2, which has already been read.
            rs2 = stmt2.executeQuery(selectNeNameSql);
            if (!rs2.next())
                continue;
            String zNeName = new String(rs2.getString(1).trim().getBytes("ISO-8859-1"), "GB2312");
    
            TopoLink topolink = new TopoLink(parameter);
            topolink.setMoiName(topolink.getSystemName() + "/" + topolink.getMocName() + "="
                    + aNeName + "-" + zNeName);
    
            // The endpoint names replace "/" with "-", as collectNode does, so they equal node moi
            // names only when the parameter's node text matches the Node class name.
            topolink.setAMoiName(topolink.getSystemName() + "/" + neMoc + "=" + aNeName.replaceAll("/", "-"));
            topolink.setZMoiName(topolink.getSystemName() + "/" + neMoc + "=" + zNeName.replaceAll("/", "-"));
    
            // 生成物理连接
            topolink.insertTObjectInstant(pstmt);
            // 生成MOI timeslot link
            topolink.insertTMoiLink(topoPstmt);
        }
        
    }
    
    /**
     * 采集网元组
     * 
     * @param scon 原表数据库连接
     * @param dcon 目的表数据库连接
     * @return
     * @throws SQLException
     * @throws UnsupportedEncodingException
     */
    public List collectNeGrp(Connection scon, Connection dcon) throws SQLException,
            UnsupportedEncodingException {

        List neGrpList = new LinkedList();

        Statement sstmt = scon.createStatement();

        PreparedStatement gpstmt = dcon.prepareStatement(NeGroup.insertSql);

        // In the source table, element groups are the ne rows with ids strictly between 40000 and
        // 50000.
        String selectSql = "select ne_name,ne_id from ne where ne_id>40000 and ne_id<50000";

        ResultSet rs = sstmt.executeQuery(selectSql);
        // 网元组起始id
        int negrpstartid = Integer.parseInt(parameter.getChildTextTrim("startgrpid"));
        while (rs.next()) {

            NeGroup negrp = new NeGroup(parameter);

            negrp.setGoiId(negrpstartid);
            // 设为相应的ne_id
            negrp.setNeGrpId(rs.getInt("ne_id"));
            // 设置父网元组Id
            negrp.setFGoiId(negrp.getFatherGrpId());

            // The name is not trimmed here, but getNeGrpId trims it before comparing.
            String neGrpName = new String(rs.getString("ne_name").getBytes("ISO-8859-1"), "GB2312");
            negrp.setGoiName(neGrpName);

            negrp.insertTGroupingInstant(gpstmt);
            neGrpList.add(negrp);

            negrpstartid++;
        }
        return neGrpList;
    }

    /**
     * 获取设备信息，并创建数据连接，获取resultset
     * 
     */
    public List collectNode(List neGrpList, Connection scon, Connection dcon) throws SQLException,
            UnsupportedEncodingException {

        List nodeList = new LinkedList();
        Statement stmt = scon.createStatement();
        PreparedStatement mtgpstmt = dcon.prepareStatement(MoiToGoi.insertSql2);

        // Nodes are the ne rows with ids above 60000. idparent is fetched so the node can be
        // placed in a group below.
        String selectSql = "select ne_id,ne_name,ne_type,idparent from ne where ne_id>60000";
        System.out.println(selectSql);

        ResultSet rs = stmt.executeQuery(selectSql);
        while (rs.next()) {

            Node node = new Node(parameter);
            MoiToGoi mtg = new MoiToGoi();

            node.setNodeId(rs.getInt("ne_id"));
            node.setMoiType(getNeTypeName(rs.getInt("ne_type")));

            // The display name keeps any "/" characters, while the moi name swaps each one for
            // "-".
            String nodeName = new String(rs.getString("ne_name").getBytes("ISO-8859-1"), "GB2312");
            node.setMoiDispName(nodeName);
            nodeName = nodeName.replaceAll("/", "-");
            node.setMoiName(node.getSystemName() + "/" + node.getMocName() + "=" + nodeName);

            node.setNeMd5Id(node.getMoiId());

            // Each node costs one extra source query to find its rate.
            node.setRateId(getNeRateId(rs.getInt("ne_id"), scon));

            node.insertTObjectInstant(pstmt);
            nodeList.add(node);

            // 设置mtg id

            mtg.setMoiId(node.getMoiId());
            // Yields -1 when idparent matches no subnet key or no collected group. A null idparent
            // throws inside getNeGrpId.
            mtg.setGoiId(getNeGrpId(rs.getString("idparent"), neGrpList));
            mtg.insertTGroupingInstant(mtgpstmt);
        }

        return nodeList;
    }

    /**
     * Makes exactly one shelf per node, always numbered 1, copying the node's id, type and id
     * hash.
     */
    public List collectShelf(List nodeList, Connection scon) throws SQLException,
            UnsupportedEncodingException {

        List shelfList = new LinkedList();

        for (int i = 0; i < nodeList.size(); i++) {

            Node node = (Node) nodeList.get(i);

            Shelf shelf = new Shelf(parameter);

            shelf.setMoiName(node.getMoiName() + "/" + shelf.getMocName() + "=" + 1);
            shelf.setFatherMoiId(node.getMoiId());
            // The shelf id and the attribute ne id are the node's ne_id. collectSlot uses the
            // attribute ne id to query boards.
            shelf.setShelfId(node.getNodeId());
            shelf.setAttrNeId(node.getNodeId());
            shelf.setNeMd5Id(node.getNeMd5Id());
            shelf.setMoiType(node.getMoiType());

            shelf.insertTObjectInstant(pstmt);
            shelfList.add(shelf);
        }

        return shelfList;

    }

    public List collectSlot(List shelfList, Connection scon) throws SQLException,
            UnsupportedEncodingException {

        List slotList = new LinkedList();

        // One statement serves every shelf. Each executeQuery closes the prior result set only
        // after it has been fully read.
        Statement stmt = scon.createStatement();

        for (int i = 0; i < shelfList.size(); i++) {

            Shelf shelf = (Shelf) shelfList.get(i);

            String selectSql = "select b_id,b_type,b_name from boards where ne_id = "
                    + shelf.getAttrNeId();

            System.out.println(selectSql);

            ResultSet rs = stmt.executeQuery(selectSql);
            while (rs.next()) {

                Slot slot = new Slot(parameter);

                int slotId = rs.getInt("b_id");

                slot.setSlotId(slotId);
                // A board b_id of 7 under shelf name S gives slot name S/<slot class>=7.
                slot.setMoiName(shelf.getMoiName() + "/" + slot.getMocName() + "=" + slotId);
                slot.setFatherMoiId(shelf.getMoiId());

                // 板子类型名称
                String TypeName = rs.getString("b_name");
                slot.setMoiType(TypeName);
                // 设置板子显示名称
                slot.setMoiDispName(TypeName);
                // The board type b_type is kept so that collectPort can look up its plbrd_info
                // rows.
                slot.setSlotType(rs.getInt("b_type"));
                slot.setNeMd5Id(shelf.getNeMd5Id());

                slot.insertTObjectInstant(pstmt);
                slotList.add(slot);

            }

        }

        return slotList;
    }

    public void collectPort(List slotList, Connection scon) throws SQLException,
            UnsupportedEncodingException {

        Statement stmt = scon.createStatement();

        // Each plbrd_info row matching the slot's board type adds its own run of ports.
        for (int i = 0; i < slotList.size(); i++) {

            Slot slot = (Slot) slotList.get(i);

            String selectSql = "select bd_class,pl_level,port_num,path_num from plbrd_info where bd_type="
                    + slot.getSlotType();

            ResultSet rs = stmt.executeQuery(selectSql);
            while (rs.next()) {

                int bd_class = rs.getInt("bd_class");
                int pl_level = rs.getInt("pl_level");
                int port_num = rs.getInt("port_num");
                int path_num = rs.getInt("path_num");

                // One Port object serves every k, with its fields overwritten before each insert,
                // so each insert must take the values current at the time of the call.
                Port port = new Port(parameter);

                // For board class 0 the port count comes from path_num instead of port_num.
                if (bd_class == 0) {

                    port_num = path_num;
                }

                // Ports are numbered from 1 to port_num, so a count of 4 gives ports 1 to 4 and a
                // count of 0 gives none.
                for (int k = 1; k < port_num + 1; k++) {

                    port.setMoiName(slot.getMoiName() + "/" + port.getMocName() + "=" + k);
                    // 设置显示名称
                    port.setMoiDispName(k + "");
                    port.setFatherMoiId(slot.getMoiId());
                    port.setNeMd5Id(slot.getNeMd5Id());
                    // The rate depends only on the row, so every port in this run gets the same
                    // rate id.
                    port.setRateId(getPortRateId(bd_class, pl_level, path_num));

                    port.insertTObjectInstant(pstmt);
                }
            }
        }

    }

    /**
     * Joins cross-connects to their container and element. For each row it writes a CrossConnect
     * with endpoint port names, hashed port ids and timeslot ids through a plain statement on the
     * destination.
     */
    public void collectCrossConnect(Connection scon,Connection dcon) throws SQLException{
        Statement sstmt = scon.createStatement();
        Statement dstmt = dcon.createStatement();
        
        String selectSql = "select a.cSDHXCID,b.cName,a.cSnkPortID,a.cSnkSlotID,a.cSnkTTpType,a.cSnkTug,a.cSnkVC4,a.cSrcPortID,a.cSrcSlotID,a.cSrcTTpType,a.cSrcTug,a.cSrcVC4 from tTESDHSingleXC a, tTESDHNE b, tTESDHXCContainer c where a.PID = c.cID and c.PID = b.cID";
        ResultSet srs = sstmt.executeQuery(selectSql);
        new Md5();
        int count = 0;
        while(srs.next()){
            CrossConnect cc = new CrossConnect();
            // Ids are "0", "1" and so on, restarting at 0 on every call.
            cc.setId(count++ + "");
            String neName = srs.getString("cName").trim();
            try{
                // If decoding fails, the trimmed raw name is used unchanged.
                neName=new String(neName.getBytes("ISO-8859-1"),"GB2312");
            }catch(Exception e){
                e.printStackTrace();
            }
            cc.setNeId(neName);
            int srcTtpType = srs.getInt("cSrcTTpType");
            int snkTtpType = srs.getInt("cSnkTTpType");
            // Type 1 is used only when both ends have TTP type 0; any other combination gives type
            // 2.
            if(srcTtpType == 0 && snkTtpType == 0)
                cc.setTypeId(1);
            else
                cc.setTypeId(2);
            
            String aPortName = "/SDHSHELF=1/SDHSLOT=" +srs.getString("cSrcSlotID").trim();
            String zPortName = "/SDHSHELF=1/SDHSLOT=" +srs.getString("cSnkSlotID").trim();
            // TTP type 0 gives an SPI- port name and any other type gives PPI-, e.g. slot 3 and
            // port 2 with type 0 give /SDHSHELF=1/SDHSLOT=3/SDHPORT=SPI-2.
            if(srcTtpType == 0)
                aPortName += "/SDHPORT=SPI-" +srs.getString("cSrcPortID").trim();
            else
                aPortName += "/SDHPORT=PPI-" +srs.getString("cSrcPortID").trim();
            if(snkTtpType == 0)
                zPortName += "/SDHPORT=SPI-" +srs.getString("cSnkPortID").trim();
            else
                zPortName += "/SDHPORT=PPI-" +srs.getString("cSnkPortID").trim();
            
            cc.setAPortName(aPortName);
            cc.setZPortName(zPortName);
            
            // The port id is the MD5 of the full path under a fixed transport-system prefix and
            // the element name, with "/" in the name replaced by "-".
            String aPortId = "/TransSystem=HUAWEISDH/SDHNE="+neName.replaceAll("/", "-")+aPortName;
            cc.setAPortId(Md5.getMD5(aPortId));
            String zPortId = "/TransSystem=HUAWEISDH/SDHNE="+neName.replaceAll("/", "-")+zPortName;
            cc.setZPortId(Md5.getMD5(zPortId));
            
            int srcTug = srs.getInt("cSrcTug");
            int snkTug = srs.getInt("cSnkTug");
            int srcVc4 = srs.getInt("cSrcVC4");
            int snkVc4 = srs.getInt("cSnkVC4");
            // A tug of 0 leaves only the VC4 number, e.g. VC4=5. Otherwise the tug's l-n-m form is
            // appended, e.g. VC4=5:2-2-0 for tug 20.
            if(srcTug==0)
                cc.setATimeSliceId("VC4="+srcVc4);
            else
                cc.setATimeSliceId("VC4="+srcVc4+":"+ getTugStandardFormat(srcTug));
            if(snkTug==0)
                cc.setZTimeSliceId("VC4="+snkVc4);
            else
                cc.setZTimeSliceId("VC4="+snkVc4+":"+getTugStandardFormat(snkTug));
            
            cc.dataIntoDatabase(dstmt);
        }
    }
    
    /**
     * 将Tug转换为标准格式
     * 
     * @param tug
     * @return
     */
    private String getTugStandardFormat(int tug){
        // Splits tug into m = tug/64, n = (tug%64)/8 and l = (tug%8)/2, then prints them as l-n-m.
        // For tug 75: m=1, the remainder 11 gives n=1, and the remainder 3 gives l=1, so the
        // result is 1-1-1. The lowest bit is dropped, so 74 and 75 give the same result.
        String result = "";
        int m = tug/64;
        tug = tug%64;
        int n = tug/8;
        tug = tug%8;
        int l = tug/2;
        result = "" + l+"-" +n+"-"+m;
        return result;
    }
    
    /**
     * 获取ne_type的名称
     * 
     * @param ne_type
     * @return
     */
    private String getNeTypeName(int ne_type) {

        String ne_typeName = "";
        // Only codes 0, 1, 2 and 5 have names; every other code gives an empty type name.
        switch (ne_type) {
            case 0:
                ne_typeName = "SBS 155/622";
                break;
            case 1:
                ne_typeName = "SBS 2500";
                break;
            case 2:
                ne_typeName = "SBS 155/622H";
                break;
            case 5:
                ne_typeName = "SBS 2500+";
                break;
            default:
                ne_typeName = "";
        }
        return ne_typeName;

    }

    /**
     * 根据网元id查询相应的速率id
     * 
     * @return
     */
    private int getNeRateId(int ne_id, Connection con) {

        int rateId = 0;
        Statement stmt = null;

        try {
            stmt = con.createStatement();
            // MAX yields one row even when the element has no subsys_attrib rows. Its NULL then
            // reads as 0 through getInt, which maps to rate 2, just like grade 0.
            String selectSql = "select max(stm_grade) from subsys_attrib where ne_id=" + ne_id;
            ResultSet rs = stmt.executeQuery(selectSql);

            while (rs.next()) {
                int stm_grade = rs.getInt(1);
                // Grades 0, 1 and 2 map to rates 2, 3 and 4, and any other grade maps to 0.
                switch (stm_grade) {
                    case 0:
                        rateId = 2;
                        break;
                    case 1:
                        rateId = 3;
                        break;
                    case 2:
                        rateId = 4;
                        break;
                    default:
                        rateId = 0;
                }
            }

        } catch (Exception e) {
            // On any failure the method logs and returns the rate set so far, which is 0 if no row
            // was read.
            e.printStackTrace();
        } finally {
            if (stmt != null) {
                try {
                    // Closing the statement also closes its result set.
                    stmt.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        return rateId;

    }

    /**
     * 根据板件不同类型设置相应的速率id
     * 
     * @param bd_class 板件类别
     * @param pl_level
     * @param path_num 路径数目
     * @return int
     */
    private int getPortRateId(int bd_class, int pl_level, int path_num) {

        // For board class 0, levels 3, 2 and 1 give rates 1, 9 and 8. For class 1 at level 1, path
        // counts of 16, 4 and 1 give rates 4, 3 and 2. Every other combination gives 0.
        int rateId = 0;
        if (bd_class == 0) {
            if (pl_level == 3) {
                rateId = 1;
            } else if (pl_level == 2) {
                rateId = 9;
            } else if (pl_level == 1) {
                rateId = 8;
            }
        } else {
            if (bd_class == 1 && pl_level == 1) {
                if (path_num == 16) {
                    rateId = 4;
                } else if (path_num == 4) {
                    rateId = 3;
                } else if (path_num == 1) {
                    rateId = 2;
                }
            }

        }

        return rateId;

    }

    /**
     * 获取子网名称相对应的网元组id
     * 
     * @param parent network id
     * @param neGrpList
     * @return int 网元组id
     */
    private int getNeGrpId(String parent, List neGrpList) {

        String result = "";
        int neGrpId = -1;

        // 遍历所有的keys得到父组对象
        Iterator it = subNetMap.keySet().iterator();
        while (it.hasNext()) {

            String key = (String) it.next();
            // A key matches when it occurs in the trimmed parent at an index above 0. HashMap
            // order is unspecified, so when several keys match, which one wins is not defined.
            if (parent.trim().indexOf(key) > 0) {
                result = (String) subNetMap.get(key);
                break;
            }
        }

        System.out.println(result);
        // The matched group name is compared with each collected group's trimmed goi name. For
        // example, with a subnetmap entry A1 mapping to GroupX and a parent of "xA1y", the key is
        // found at index 1 and the result is the goi id of the group named GroupX.
        for (int i = 0; i < neGrpList.size(); i++) {
            NeGroup negrp = (NeGroup) neGrpList.get(i);
            // 将空格去掉再比较
            if (negrp.getGoiName().trim().equals(result)) {

                neGrpId = negrp.getGoiId();
                break;
            }
        }

        return neGrpId;

    }

    /**
     * Prints each distinct idparent both as read and after GB2312 decoding. getNeGrpId matches the
     * raw form against subNetMap keys.
     */
    public void Test(Connection scon) throws SQLException, UnsupportedEncodingException {
        Statement stmt = scon.createStatement();
        String selectSql = "select distinct idparent from ne";
        ResultSet rs = stmt.executeQuery(selectSql);
        while (rs.next()) {
            String parent = rs.getString("idparent");
            String par = new String(parent.getBytes("ISO-8859-1"), "GB2312");
            System.out.println(parent);
            System.out.println(par);
        }
    }

    
    /**
     * Each child of subnetmap contributes its element name as the key and its trimmed text as the
     * group name. A repeated element name overwrites the earlier entry.
     */
    private void initSubNetMap(){
        subNetMap = new HashMap();
        Element ele = parameter.getChild("subnetmap");
        List tmpList = ele.getChildren();
        for(int i=0;i<tmpList.size();i++){
            Element net = (Element)tmpList.get(i);
            subNetMap.put(net.getName().trim(),net.getTextTrim());
        }
        
    }
    
    private Element parameter = null;
    
    /**
     * This is the prepared object insert supplied by DBAdapter and shared by every object this
     * class inserts.
     */
    private PreparedStatement pstmt ;
    
    /**
     * Maps subnet keys to group names, filled once at construction and read by getNeGrpId.
     */
    private Map subNetMap = null;
}
