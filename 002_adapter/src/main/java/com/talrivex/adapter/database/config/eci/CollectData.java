/*
 * Builds a fixed ECI-SDH inventory from an XML parameter element and stores it as managed-object
 * rows, group records and topology links. The methods form a chain: collectNode returns three
 * nodes, collectShelf gives each node one shelf, collectSlot gives each shelf fourteen slots, and
 * collectPort adds ports under the slots named 110, 113 and 115. Each child's name is its parent's
 * moi name plus "/" + its moc name + "=" + a label, and it takes its father id and NeMd5Id from
 * the parent, so a parent must be built before its children. Object rows all go through the shared
 * pstmt field, while group and link rows use statements prepared from the connection passed in.
 */
package com.talrivex.adapter.database.config.eci;

import com.talrivex.adapter.database.config.common.MoiToGoi;
import com.talrivex.adapter.database.config.common.NeGroup;
import com.talrivex.adapter.database.config.common.Node;
import com.talrivex.adapter.database.config.common.Port;
import com.talrivex.adapter.database.config.common.Shelf;
import com.talrivex.adapter.database.config.common.Slot;
import com.talrivex.adapter.database.config.common.TopoLink;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

import org.jdom.Element;

public class CollectData {
  public CollectData() {
  }

  /**
   * Every collect method builds its objects from parameter, and every object-row insert uses
   * pstmt. Callers should therefore use this constructor rather than the empty one.
   */
  public CollectData(PreparedStatement pstmt, Element parameter) {
    this.pstmt = pstmt;
    this.parameter = parameter;
  }

  /**
   * Builds a three-level group tree: goi 17 under 1, then 3601 under 17, then one group per child
   * of the parameter's "groups" element under 3601. Depending on collectType, each group is either
   * inserted through a statement prepared here or written to the insert and delete SQL writers.
   */
  public List collectNeGrp(Connection dcon) {
    List negrpList = new LinkedList();
    try {
      PreparedStatement grppstmt = dcon.prepareStatement(NeGroup.insertSql);

      NeGroup negrpz = new NeGroup(parameter);
      negrpz.setGoiId(17);
      negrpz.setFGoiId(1);
      negrpz.setGoiName("DCN专业");
      negrpz.setMocId(2201);
      // Only the top group takes an original id, from getSpecialtyGoiId. The groups below it use
      // 0.
      negrpz.setOriginalId(negrpz.getSpecialtyGoiId());
      // Type 1 inserts at once. Type 2 writes matching insert and delete SQL. Any other value
      // writes nothing, but XML groups are still added to the list.
      if (collectType == 1) {
        negrpz.insertTGroupingInstant(grppstmt);
      }
      else if (collectType == 2) {
        ibw.write(negrpz.getInsertSql());
        dbw.write(negrpz.getDeleteSql());
        ibw.flush();
        dbw.flush();
      }

      NeGroup negrpy = new NeGroup(parameter);
      negrpy.setGoiId(3601);
      negrpy.setFGoiId(negrpz.getGoiId());
      negrpy.setGoiName("DCN网络");
      negrpy.setMocId(2201);
      negrpy.setOriginalId(0);
      if (collectType == 1) {
        negrpy.insertTGroupingInstant(grppstmt);
      }
      else if (collectType == 2) {
        ibw.write(negrpy.getInsertSql());
        dbw.write(negrpy.getDeleteSql());
        ibw.flush();
        dbw.flush();
      }

      // The parameter element needs a "groups" child. Each of its children needs goiid, mocid and
      // name elements.
      List tmpList = parameter.getChild("groups").getChildren();
      for (int i = 0; i < tmpList.size(); i++) {
        Element ele = (Element) tmpList.get(i);
        NeGroup negrp = new NeGroup(parameter);
        // A missing or non-numeric goiid or mocid throws NumberFormatException. The catch below
        // swallows it, and the groups finished before it are still returned.
        negrp.setGoiId(Integer.parseInt(ele.getChildText("goiid")));
        negrp.setFGoiId(negrpy.getGoiId());
        negrp.setMocId(Integer.parseInt(ele.getChildText("mocid")));
        negrp.setGoiName(ele.getChildTextTrim("name"));
        negrp.setOriginalId(0);
        if (collectType == 1) {
          negrp.insertTGroupingInstant(grppstmt);
        }
        else if (collectType == 2) {
          ibw.write(negrp.getInsertSql());
          dbw.write(negrp.getDeleteSql());
          ibw.flush();
          dbw.flush();
        }
        // Only the XML groups go into the returned list. Groups 17 and 3601 are written but never
        // returned.
        negrpList.add(negrp);
      }
    }
    catch (Exception e) {
      // Errors are printed, not rethrown, so the caller cannot tell a full list from a partial
      // one.
      e.printStackTrace();
    }

    return negrpList;
  }


  /**
   * Inserts and returns three fixed nodes, each linked to group 822.
   */
  public List collectNode(Connection dcon) throws SQLException, IOException {
    LinkedList neList = new LinkedList();
    MoiToGoi mtg = new MoiToGoi();
    // This statement is used for the node-to-group rows; the node objects themselves go through
    // pstmt.
    PreparedStatement mtgpstmt = dcon.prepareStatement(MoiToGoi.insertSql2);

    Node node = new Node(parameter);
    node.setMoiDispName("SDM-10");
    node.setMoiType("ECI-SDH");
    node.setMoiName(node.getSystemName() + "/" + node.getMocName() + "=" +
                    "SDM-10");
    // A node's own moi id serves as its NeMd5Id. Shelves, slots and ports copy this value down, so
    // they all share it.
    node.setNeMd5Id(node.getMoiId());
    node.insertTObjectInstant(pstmt);
    neList.add(node);
    // The same MoiToGoi instance is reused, with only its moi id changed before each insert.
    mtg.setGoiId(822);
    mtg.setMoiId(node.getMoiId());
    mtg.insertTGroupingInstant(mtgpstmt);

    node = new Node(parameter);
    node.setMoiDispName("SDM-20");
    node.setMoiType("ECI-SDH");
    node.setMoiName(node.getSystemName() + "/" + node.getMocName() + "=" +
                    "SDM-20");
    node.setNeMd5Id(node.getMoiId());
    node.insertTObjectInstant(pstmt);
    neList.add(node);
    mtg.setGoiId(822);
    mtg.setMoiId(node.getMoiId());
    mtg.insertTGroupingInstant(mtgpstmt);

    node = new Node(parameter);
    node.setMoiDispName("SDM-30");
    node.setMoiType("ECI-SDH");
    node.setMoiName(node.getSystemName() + "/" + node.getMocName() + "=" +
                    "SDM-30");
    node.setNeMd5Id(node.getMoiId());
    node.insertTObjectInstant(pstmt);
    neList.add(node);
    mtg.setGoiId(822);
    mtg.setMoiId(node.getMoiId());
    mtg.insertTGroupingInstant(mtgpstmt);

    return neList;
  }

  /**
   * Writes three links, SDM-10 to SDM-20, SDM-20 to SDM-30 and SDM-10 to SDM-30. Each link writes
   * an object row through pstmt and an endpoint row through a statement prepared here.
   */
  public void collectTopoLink(Connection dcon) throws SQLException {
    PreparedStatement topopstmt = dcon.prepareStatement(TopoLink.insertSql);

    TopoLink topolink = new TopoLink(parameter);
    // The A and Z names follow the same systemName/mocName=SDM-n pattern as the node names in
    // collectNode, here using the link's NE moc name.
    String amoi = topolink.getSystemName() + "/" + topolink.getNeMocName() +
        "=" + "SDM-10";
    System.out.println(amoi);
    topolink.setAMoiName(amoi);
    String zmoi = topolink.getSystemName() + "/" + topolink.getNeMocName() +
        "=" + "SDM-20";
    topolink.setZMoiName(zmoi);
    topolink.setMoiDispName("SDM-10-SDM-20");
    topolink.setMoiName(topolink.getSystemName() + "/" + topolink.getMocName() +
                        "=" + "SDM-10-SDM-20");
    topolink.setNeMd5Id(topolink.getMoiId());
    topolink.insertTObjectInstant(pstmt);
    topolink.insertTMoiLink(topopstmt);

    topolink = new TopoLink(parameter);
    amoi = topolink.getSystemName() + "/" + topolink.getNeMocName() + "=" +
           "SDM-20";
    System.out.println(amoi);
    topolink.setAMoiName(amoi);
    zmoi = topolink.getSystemName() + "/" + topolink.getNeMocName() + "=" +
           "SDM-30";
    topolink.setZMoiName(zmoi);
    topolink.setMoiDispName("SDM-20-SDM-30");
    topolink.setMoiName(topolink.getSystemName() + "/" + topolink.getMocName() +
                        "=" + "SDM-20-SDM-30");
    topolink.setNeMd5Id(topolink.getMoiId());
    topolink.insertTObjectInstant(pstmt);
    topolink.insertTMoiLink(topopstmt);

    topolink = new TopoLink(parameter);
    amoi = topolink.getSystemName() + "/" + topolink.getNeMocName() + "=" +
           "SDM-10";
    System.out.println(amoi);
    topolink.setAMoiName(amoi);
    zmoi = topolink.getSystemName() + "/" + topolink.getNeMocName() + "=" +
           "SDM-30";
    topolink.setZMoiName(zmoi);
    topolink.setMoiDispName("SDM-10-SDM-30");
    topolink.setMoiName(topolink.getSystemName() + "/" + topolink.getMocName() +
                        "=" + "SDM-10-SDM-30");
    topolink.setNeMd5Id(topolink.getMoiId());
    topolink.insertTObjectInstant(pstmt);
    topolink.insertTMoiLink(topopstmt);
  }

  /**
   * Makes one shelf named "1" per node, in node order. For example, a node named X/Node=SDM-10
   * gets a shelf named X/Node=SDM-10/<shelf moc>=1, and the shelf is inserted right away.
   */
  public List collectShelf(List neList) throws SQLException, IOException {
    LinkedList shelfList = new LinkedList();
    for (int i = 0; i < neList.size(); i++) {
      Node ne = (Node) neList.get(i);
      Shelf shelf = new Shelf(parameter);
      shelf.setMoiDispName("1");
      shelf.setMoiName(ne.getMoiName() + "/" + shelf.getMocName() + "=" + "1");
      // The shelf's father is the node, and it takes the node's moi id as NeMd5Id. It also copies
      // the node's type.
      shelf.setNeMd5Id(ne.getMoiId());
      shelf.setFatherMoiId(ne.getMoiId());
      shelf.setMoiType(ne.getMoiType());
      shelf.insertTObjectInstant(pstmt);
      shelfList.add(shelf);
    }
    return shelfList;
  }

  /**
   * For every shelf, builds the same fourteen slots, labelled 101 to 216. Three shelves give 42
   * slots.
   */
  public List collectSlot(List shelfList) throws SQLException, IOException {
    LinkedList slotList = new LinkedList();
    for (int i = 0; i < shelfList.size(); i++) {
      Shelf shelf = (Shelf) shelfList.get(i);
      Slot slot = new Slot(parameter);
      slot.setMoiDispName("MCP4");
      slot.setMoiName(shelf.getMoiName() + "/" + slot.getMocName() + "=" +
                      "101");
      // NeMd5Id passes unchanged from node to shelf to slot, while the father id is the shelf's
      // own moi id.
      slot.setNeMd5Id(shelf.getNeMd5Id());
      slot.setFatherMoiId(shelf.getMoiId());
      slotList.add(slot);

      slot = new Slot(parameter);
      slot.setMoiDispName("TR2-16S");
      slot.setMoiName(shelf.getMoiName() + "/" + slot.getMocName() + "=" +
                      "110");
      slot.setNeMd5Id(shelf.getNeMd5Id());
      slot.setFatherMoiId(shelf.getMoiId());
      slotList.add(slot);

      slot = new Slot(parameter);
      slot.setMoiDispName("BIMTL");
      slot.setMoiName(shelf.getMoiName() + "/" + slot.getMocName() + "=" +
                      "111");
      slot.setNeMd5Id(shelf.getNeMd5Id());
      slot.setFatherMoiId(shelf.getMoiId());
      slotList.add(slot);

      slot = new Slot(parameter);
      slot.setMoiDispName("BIMTL");
      slot.setMoiName(shelf.getMoiName() + "/" + slot.getMocName() + "=" +
                      "112");
      slot.setNeMd5Id(shelf.getNeMd5Id());
      slot.setFatherMoiId(shelf.getMoiId());
      slotList.add(slot);

      slot = new Slot(parameter);
      slot.setMoiDispName("ASF16LS");
      slot.setMoiName(shelf.getMoiName() + "/" + slot.getMocName() + "=" +
                      "113");
      slot.setNeMd5Id(shelf.getNeMd5Id());
      slot.setFatherMoiId(shelf.getMoiId());
      slotList.add(slot);

      slot = new Slot(parameter);
      slot.setMoiDispName("ASF16LS");
      slot.setMoiName(shelf.getMoiName() + "/" + slot.getMocName() + "=" +
                      "115");
      slot.setNeMd5Id(shelf.getNeMd5Id());
      slot.setFatherMoiId(shelf.getMoiId());
      slotList.add(slot);

      slot = new Slot(parameter);
      slot.setMoiDispName("COM");
      slot.setMoiName(shelf.getMoiName() + "/" + slot.getMocName() + "=" +
                      "201");
      slot.setNeMd5Id(shelf.getNeMd5Id());
      slot.setFatherMoiId(shelf.getMoiId());
      slotList.add(slot);

      slot = new Slot(parameter);
      slot.setMoiDispName("TRS1-4RW");
      slot.setMoiName(shelf.getMoiName() + "/" + slot.getMocName() + "=" +
                      "209");
      slot.setNeMd5Id(shelf.getNeMd5Id());
      slot.setFatherMoiId(shelf.getMoiId());
      slotList.add(slot);

      slot = new Slot(parameter);
      slot.setMoiDispName("AMU4F");
      slot.setMoiName(shelf.getMoiName() + "/" + slot.getMocName() + "=" +
                      "211");
      slot.setNeMd5Id(shelf.getNeMd5Id());
      slot.setFatherMoiId(shelf.getMoiId());
      slotList.add(slot);

      slot = new Slot(parameter);
      slot.setMoiDispName("FTPS16");
      slot.setMoiName(shelf.getMoiName() + "/" + slot.getMocName() + "=" +
                      "212");
      slot.setNeMd5Id(shelf.getNeMd5Id());
      slot.setFatherMoiId(shelf.getMoiId());
      slotList.add(slot);

      slot = new Slot(parameter);
      slot.setMoiDispName("FTPS16");
      slot.setMoiName(shelf.getMoiName() + "/" + slot.getMocName() + "=" +
                      "213");
      slot.setNeMd5Id(shelf.getNeMd5Id());
      slot.setFatherMoiId(shelf.getMoiId());
      slotList.add(slot);

      slot = new Slot(parameter);
      slot.setMoiDispName("FCU16-L");
      slot.setMoiName(shelf.getMoiName() + "/" + slot.getMocName() + "=" +
                      "214");
      slot.setNeMd5Id(shelf.getNeMd5Id());
      slot.setFatherMoiId(shelf.getMoiId());
      slotList.add(slot);

      slot = new Slot(parameter);
      slot.setMoiDispName("FCU16-R");
      slot.setMoiName(shelf.getMoiName() + "/" + slot.getMocName() + "=" +
                      "215");
      slot.setNeMd5Id(shelf.getNeMd5Id());
      slot.setFatherMoiId(shelf.getMoiId());
      slotList.add(slot);

      slot = new Slot(parameter);
      slot.setMoiDispName("INF16");
      slot.setMoiName(shelf.getMoiName() + "/" + slot.getMocName() + "=" +
                      "216");
      slot.setNeMd5Id(shelf.getNeMd5Id());
      slot.setFatherMoiId(shelf.getMoiId());
      slotList.add(slot);
    }
    // Inserts run only after every slot is built. If one insert fails, the rows before it stay
    // written and the exception propagates, so no list is returned.
    for (int i = 0; i < slotList.size(); i++) {
      ((Slot) slotList.get(i)).insertTObjectInstant(pstmt);
    }
    return slotList;
  }

  /**
   * Each slot is matched by the text of its name, so this depends on the slot moc name producing
   * "Slot=110", "Slot=113" or "Slot=115". Slots that do not match get no ports.
   */
  public void collectPort(List slotList) {
    for (int i = 0; i < slotList.size(); i++) {
      Slot slot = (Slot) slotList.get(i);
      // One Port object per slot is reused for every insert made for that slot.
      Port port = new Port(parameter);
      if (slot.getMoiName().indexOf("Slot=110") >= 0) {
        // Slot 110 gets sixteen electrical ports named 2M-1 through 2M-16.
        for (int j = 1; j <= 16; j++) {
          port.setMoiName(slot.getMoiName() + "/" + port.getMocName() + "=" +
                          "2M-" + j);
          port.setMoiDispName("2M-" + j);
          port.setMoiType("2M电口");
          port.setFatherMoiId(slot.getMoiId());
          port.setNeMd5Id(slot.getNeMd5Id());
          port.insertTObjectInstant(pstmt);
        }
      }
      else if (slot.getMoiName().indexOf("Slot=113") >= 0) {
        port.setMoiName(slot.getMoiName() + "/" + port.getMocName() + "=" +
                        "SPI-E");
        port.setMoiDispName("SPI-E");
        port.setMoiType("光口");
        port.setFatherMoiId(slot.getMoiId());
        port.setNeMd5Id(slot.getNeMd5Id());
        port.insertTObjectInstant(pstmt);
      }
      else if (slot.getMoiName().indexOf("Slot=115") >= 0) {
        port.setMoiName(slot.getMoiName() + "/" + port.getMocName() + "=" +
                        "SPI-W");
        port.setMoiDispName("SPI-W");
        port.setMoiType("光口");
        port.setFatherMoiId(slot.getMoiId());
        port.setNeMd5Id(slot.getNeMd5Id());
        port.insertTObjectInstant(pstmt);
      }
    }
  }

  private Element parameter = null;
  private PreparedStatement pstmt;
  //采集方式 1 数据库 2 写入插入/删除 SQL 文件
  private int collectType = 1;
  /**
   * These hold the insert and delete SQL writers used by collectNeGrp when collectType is 2. Each
   * write is flushed right away.
   */
  private BufferedWriter ibw = null;
  private BufferedWriter dbw = null;
  private BufferedReader br = null;

}
