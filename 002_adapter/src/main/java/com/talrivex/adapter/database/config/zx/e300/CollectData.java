/*
 * Walks a source equipment database level by level: network elements, then bays, shelves, slots
 * and finally ports. It builds a common-model object for each row and inserts each one through a
 * single shared prepared statement. Each collect method takes the list returned by the level above
 * and uses that level's ids in its own query, so the calls must run in that order. Type codes from
 * the source become display types through maps supplied by the caller. Each managed-object name is
 * the parent's name with one level segment appended.
 */
package com.talrivex.adapter.database.config.zx.e300;

import com.talrivex.adapter.database.config.common.Bay;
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
import java.util.Map;

import org.jdom.Element;

public class CollectData {

    public CollectData(){
    }

    /**
     * pstmt is the destination insert that every created object writes itself through; parameter
     * is handed to each new Node, Bay, Shelf, Slot and Port.
     */
    public CollectData(PreparedStatement pstmt, Element parameter){
        this.pstmt=pstmt;
        this.parameter=parameter;
    }

    public void collectNodeLink(Connection scon, Connection dcon) {
    }

    /**
     * Only rows with Type above 60 become nodes. The neMap key is the trimmed Type and DeviceType
     * joined by a hyphen, e.g. Type 61 with DeviceType 3 gives "61-3"; an unknown pair leaves the
     * type null.
     */
    public List collectNode(Connection scon, Map neMap)
            throws SQLException, UnsupportedEncodingException{
        List nodeList=new LinkedList();

        Statement stmt=scon.createStatement();

        String selectSql="select NeId,NeName,Type, DeviceType from Ne where Type > 60";
        System.out.println(selectSql);
        ResultSet rs=stmt.executeQuery(selectSql);
        while(rs.next()){
            Node node=new Node(parameter);
            node.setNodeId(rs.getInt("NeId"));

            String nodeType=rs.getString("Type").trim() +"-"+rs.getString("DeviceType").trim();
        	node.setMoiType((String) neMap.get(nodeType));
            // The name's characters are turned back into bytes one-to-one with ISO-8859-1 and
            // those bytes are decoded as GB2312, so GB2312 text delivered as Latin-1 characters
            // becomes readable.
            String nodeName=new String(rs.getString("NeName").getBytes("ISO-8859-1"), "GB2312");
            node.setMoiDispName(nodeName);
            // Slashes separate levels in the managed-object name, so they are replaced only there;
            // the display name keeps them, e.g. "A/B" gives .../DWDMNE=A-B.
            nodeName=nodeName.replaceAll("/", "-");
            node.setMoiName("/TRANSSYSTEM=ZTEDWDM/DWDMNE=" +nodeName);
            node.insertTObjectInstant(pstmt);
            nodeList.add(node);
        }
        return nodeList;
    }


    /**
     * Runs one NeBay query per node on a single reused Statement; a new executeQuery closes the
     * previous ResultSet, which works because each result set is read to its end before the next
     * query. BayType is trimmed and mapped through bayMap, and the result serves as both display
     * name and type.
     */
    public List collectBay(List nodeList, Connection scon, Map bayMap)
            throws SQLException, UnsupportedEncodingException {
        List bayList=new LinkedList();
        Statement stmt=scon.createStatement();
        for(int i=0; i < nodeList.size(); i++){
            Node node=(Node)nodeList.get(i);
            String selectSql="select BayNo,BayType from NeBay where NeId=" +node.getNodeId();
            ResultSet rs=stmt.executeQuery(selectSql);
            while(rs.next()){
                Bay bay=new Bay(parameter);
                bay.setAttrNeId(node.getNodeId());
                bay.setBayId(rs.getInt("BayNo"));
                String bayType=(String) bayMap.get(rs.getString("BayType").trim());
                bay.setMoiDispName(bayType);
                bay.setMoiType(bayType);
                bay.setMoiName(node.getMoiName() +"/" +"DWDMBAY=" +rs.getString("BayNo"));
                bay.setFatherMoiId(node.getMoiId());
                bay.insertTObjectInstant(pstmt);
                bayList.add(bay);
            }
        }

        return bayList;
    }


	public List collectShelf(List bayList, Connection scon, Map shelfMap)
            throws SQLException, UnsupportedEncodingException {
        List shelfList=new LinkedList();

        Statement stmt=scon.createStatement();
        for(int i=0; i < bayList.size(); i++){
            Bay bay=(Bay)bayList.get(i);
            // Shelves are found by the NE id and bay number that collectBay stored on each Bay.
            String selectSql="select ShelfNo,ShelfType from BayShelf where NeId=" +bay.getAttrNeId()
                    +" and BayNo=" +bay.getBayId();
            ResultSet rs=stmt.executeQuery(selectSql);
            while(rs.next()){
                Shelf shelf=new Shelf(parameter);
                shelf.setMoiName(bay.getMoiName() +"/" +"DWDMSHELF=" +rs.getInt("ShelfNo"));
                shelf.setFatherMoiId(bay.getMoiId());
                shelf.setAttrNeId(bay.getAttrNeId());
                shelf.setAttrBayId(bay.getBayId());
                shelf.setShelfId(rs.getInt("ShelfNo"));
                String shelfType=(String) shelfMap.get(rs.getString("ShelfType").trim());
                shelf.setMoiType(shelfType);
                shelf.setMoiDispName(shelfType);
                shelf.insertTObjectInstant(pstmt);
                shelfList.add(shelf);
            }
        }

        return shelfList;
    }


    public List collectSlot(List shelfList, Connection scon, Map slotMap)
            throws SQLException, UnsupportedEncodingException {
        List slotList=new LinkedList();
        Statement stmt=scon.createStatement();
        for(int i=0; i < shelfList.size(); i++){
            Shelf shelf=(Shelf) shelfList.get(i);
            // Slots need the full NE, bay and shelf key, all carried down from the Shelf objects.
            String selectSql=("select SlotNo,boardtype from wv3_BoardInstall where NeId=" +shelf.getAttrNeId()
                                                                                +" and BayNo=" +shelf.getAttrBayId()
                                                                                +" and ShelfNo=" +shelf.getShelfId());

            ResultSet rs=stmt.executeQuery(selectSql);
            while(rs.next()){
                Slot slot=new Slot(parameter);
                slot.setMoiName(shelf.getMoiName() +"/" +"DWDMSLOT=" +rs.getInt("SlotNo"));
                slot.setFatherMoiId(shelf.getMoiId());
                // The slot-type lookup uses the boardtype column as an untrimmed string; the same
                // column is read again below as an int.
                String slotType=(String) slotMap.get(rs.getString("boardtype"));
                slot.setMoiType(slotType);
                slot.setMoiDispName(slotType);
                slot.setAttrNeId(shelf.getAttrNeId());
                slot.setAttrBayId(shelf.getAttrBayId());
                slot.setAttrShelfId(shelf.getShelfId());
                slot.setSlotId(rs.getInt("SlotNo"));

                // The numeric board type is stored on the slot because collectPort uses its
                // decimal string form as the key for the slot's port templates.
                int str = rs.getInt("boardtype");

                slot.setSlotType(str);
                slot.insertTObjectInstant(pstmt);
                slotList.add(slot);
            }
        }

        return slotList;
    }


    /**
     * Ports are not read from the source database. Each slot's board type, e.g. 12 as key "12",
     * selects a list of port templates from boardExtMap, and one Port is inserted per template
     * under that slot. A type with no entry yields no ports, and no list is returned.
     */
    public void collectPort(List slotList,Map boardExtMap, Map portMap)
            throws SQLException, UnsupportedEncodingException {
        for(int i=0; i < slotList.size(); i++){
            Slot slot=(Slot) slotList.get(i);

            List tmpList=(List) boardExtMap.get(slot.getSlotType() +"");
            if(tmpList == null)
                tmpList = new LinkedList();

            for(int j = 0;j<tmpList.size();j++){
                ObjectInstant oi = (ObjectInstant)tmpList.get(j);
                Port port =new Port(parameter);
                port.setMoiName(slot.getMoiName() +"/" +"DWDMPORT=" +oi.getPortName());
                // The port type code is mapped through portMap, and the result serves as both type
                // and display name.
                port.setMoiType((String) portMap.get(oi.getPortType()));
                port.setFatherMoiId(slot.getMoiId());
                port.setMoiDispName((String) portMap.get(oi.getPortType()));
                port.insertTObjectInstant(pstmt);
            }
        }
    }


	public void collectCrossConnect(Connection scon, Connection dcon)
            throws SQLException {
    }


    /**
     * Splits tug into m = tug/64, n = (tug%64)/8 and l = (tug%8)/2, then returns "l-n-m"; e.g. 100
     * gives m=1 with remainder 36, n=4 with remainder 4, l=2, so "2-4-1".
     */
    private String getTugStandardFormat(int tug){
        String result="";
        int m=tug / 64;
        tug=tug % 64;
        int n=tug / 8;
        tug=tug % 8;
        int l=tug / 2;

        result +=(l +"-" +n +"-" +m);

        return result;
    }

    /**
     * Both fields are set only by the two-argument constructor; the no-argument constructor leaves
     * them null.
     */
    private Element parameter=null;
    private PreparedStatement pstmt;
}// End of class CollectData
