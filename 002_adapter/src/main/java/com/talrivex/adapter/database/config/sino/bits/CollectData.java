/*
 * Copies device inventory from a source database into a destination object-instance table as a
 * three-level tree: devices become nodes, their cards become boards, and the sub-cards of type-50
 * input cards become ports. The list from collectNode feeds collectBoard, and the list from
 * collectBoard feeds collectPort, so these calls must run in that order. deleteLastCollectData
 * clears the previous pass before them. Every object row goes through the one insert statement
 * given to the constructor. Each object's name is its parent's name plus '/', its MOC name, '='
 * and its own name.
 */
package com.talrivex.adapter.database.config.sino.bits;

import com.talrivex.adapter.database.config.common.Board;
import com.talrivex.adapter.database.config.common.MoiToGoi;
import com.talrivex.adapter.database.config.common.Node;
import com.talrivex.adapter.database.config.common.Port;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

public class CollectData
{

  public CollectData()
  {
  }

  /**
   * The type map is built here from the parameter element, so that element must have a netype
   * child; without one, the constructor fails with a NullPointerException.
   */
  public CollectData(PreparedStatement pstmt, Element parameter)
  {
    this.pstmt = pstmt;
    this.parameter = parameter;
    this.origcharacterset = parameter.getChildTextTrim("origcharacterset");
    initNeType();
  }

  /**
   * Removes the previous pass: object rows with DevType 2001, and the links to group 2001, which
   * collectNode attaches every node to.
   */
  public void deleteLastCollectData(Connection dcon) throws SQLException
  {
    Statement stmt = dcon.createStatement();

    String tMoiDeleteSql = "delete from tObjectInstant where DevType=2001";
    System.out.println(tMoiDeleteSql);
    stmt.executeUpdate(tMoiDeleteSql);

    String tMoi2GoiDeleteSql = "delete from tMoi2Goi where nGoiId = 2001";
    System.out.println(tMoi2GoiDeleteSql);
    stmt.executeUpdate(tMoi2GoiDeleteSql);
  }

  public List collectNode(Connection scon, Connection dcon) throws SQLException, UnsupportedEncodingException
  {
    List nodeList = new LinkedList();
    Statement stmt = scon.createStatement();
    PreparedStatement mtgpstmt = dcon.prepareStatement(MoiToGoi.insertSql2);
   
    String selectSql = "select DeviceID,DeviceTypeID,Name from Devices where DeviceID>0";
    System.out.println(selectSql);
    ResultSet rs = stmt.executeQuery(selectSql);
    while(rs.next())
    {
      Node node = new Node(parameter);
      node.setNodeId(rs.getInt("DeviceID"));

      int neTypeId = rs.getInt("DeviceTypeID");
      node.setNeTypeId(neTypeId);
      // The map keys are the trimmed id attributes from the configuration, so the numeric type is
      // turned into a string for the lookup. A type that is not listed gives a null type.
      node.setMoiType((String)this.neTypeMap.get(neTypeId+""));

      String nodeName=new String(rs.getString("Name").getBytes("GB2312"),"GB2312").trim();
      node.setMoiDispName(nodeName);
      // Slashes become dashes because '/' separates levels in the object name built next; for
      // example, 'A/B' becomes 'A-B'. The display name set above keeps the original text.
      nodeName=nodeName.replaceAll("/","-");
      node.setMoiName(node.getSystemName()+"/"+node.getMocName()+"="+nodeName);
      node.setNeMd5Id(node.getMoiId()); 
      node.insertTObjectInstant(pstmt);
      nodeList.add(node);

      // Each node is also linked to the fixed group 2001, which deleteLastCollectData clears on
      // the next pass.
      MoiToGoi mtg = new MoiToGoi();
      mtg.setGoiId(2001);
      mtg.setMoiId(node.getMoiId());
      mtg.insertTGroupingInstant(mtgpstmt);
    }
    return nodeList;
  }

  public List collectBoard(List nodeList, Connection scon) throws SQLException, UnsupportedEncodingException
  {
    List boardList = new LinkedList();
    Statement stmt1 = scon.createStatement();
    // A second statement is needed because the card-type query runs while rs1 is still being read,
    // and re-executing stmt1 would close rs1.
    Statement stmt2 = scon.createStatement();
    for(int i=0;i<nodeList.size();i++)
    {
      Node node = (Node)nodeList.get(i);
      String selectSql = "select CardAID,CardTypeId from DeviceCardCfg where DeviceID="+node.getNodeId();
      System.out.println(selectSql);
      // Holds the shortened input-card names for one device, so that several sub-cards of the same
      // input card produce only one board.
      Set inputBoardNames = new HashSet();
      ResultSet rs1 = stmt1.executeQuery(selectSql);
      while(rs1.next())
      {
    	int cardTypeId = rs1.getInt("CardTypeId");

        Board board = new Board(parameter);
        String boardName = new String(rs1.getString("CardAID").getBytes("GB2312"),"GB2312").trim();
        board.setAttrNeTypeId(node.getNeTypeId());
        board.setFatherMoiId(node.getMoiId());
        board.setBoardTypeId(cardTypeId);
        board.setAttrNeId(node.getNodeId());
        // Type-50 cards are sub-cards of an input card, so the name is cut at its last '-'. For
        // example, 'IN-3' and 'IN-4' both become 'IN', and only the first of them becomes a board;
        // collectPort later turns each of them into a port.
        if(cardTypeId==50)
        {
        	 boardName = boardName.substring(0, boardName.lastIndexOf('-'));
        	 if(!inputBoardNames.add(boardName))
        		 continue;
        }
        board.setMoiName(node.getMoiName() + "/" + board.getMocName() + "=" + boardName);
        board.setNeMd5Id(node.getMoiId());
        board.setMoiDispName(boardName);

        String querySql = "select DeviceCardName from DeviceCardType where DeviceTypeId="+node.getNeTypeId()+" and CardTypeId="+cardTypeId;
        System.out.println(querySql);
        ResultSet rs2 = stmt2.executeQuery(querySql);
        // If several type rows match, the last one wins; if none match, the board's type stays
        // unset. Type-50 boards get a fixed label instead of the stored card name.
        while(rs2.next())
        {
          if(cardTypeId==50)
        	  board.setMoiType("输入卡");
          else
        	  board.setMoiType(rs2.getString("DeviceCardName").trim());
        }
        board.insertTObjectInstant(pstmt);
        boardList.add(board);
      }
    }
    return boardList;
  }

  /**
   * For each type-50 board, finds the cards of its device whose CardAID contains the board's
   * display name followed by '-'. Each one becomes a port named by the text after its last '-';
   * for example, 'IN-3' gives port '3' under board 'IN'. Boards of other types get no ports.
   */
  public void collectPort(List boardList, Connection scon) throws SQLException
  {
    Statement stmt2 = scon.createStatement();
    for (int i = 0; i < boardList.size(); i++)
    {
      Board board = (Board) boardList.get(i);
      if(board.getBoardTypeId()==50)
      {
	      String selectSql = "select CardAID from DeviceCardCfg where DeviceID=" + board.getAttrNeId()+" and CardAId like ?";
	      String cardPattern = "%"+board.getMoiDispName()+"-%";
	      System.out.println(selectSql + " [" + cardPattern + "]");
	      PreparedStatement pstmt1 = scon.prepareStatement(selectSql);
	      pstmt1.setString(1, cardPattern);
	      ResultSet rs1 = pstmt1.executeQuery();
	      while (rs1.next())
	      {
	        String boardName = rs1.getString("CardAID");
	        String portName = boardName.substring(boardName.lastIndexOf('-')+1,boardName.length()).trim();
	        Port port = new Port(parameter);
	        port.setMoiDispName(portName);
	        port.setFatherMoiId(board.getMoiId());
	        port.setNeMd5Id(board.getNeMd5Id());
	        port.setMoiName(board.getMoiName() + "/" + port.getMocName() + "=" + portName);
	        // The port type is the stored name of card type 50 for the device's type, and it is
	        // read again for every port.
	        String querySql = "select DeviceCardName from DeviceCardType where DeviceTypeId=" + board.getAttrNeTypeId() + " and CardTypeId=50";
	        System.out.println(querySql);
	        ResultSet rs2 = stmt2.executeQuery(querySql);
	        while (rs2.next())
	          port.setMoiType(rs2.getString("DeviceCardName").trim());
	        port.insertTObjectInstant(pstmt);
	      }
	      pstmt1.close();
      }
    }
  }

  /**
   * Builds the map from type id to type name out of the netype/typename elements. A duplicate id
   * keeps the last name, and a typename without an id attribute throws a NullPointerException.
   */
  private void initNeType()
  {
    this.neTypeMap = new HashMap();
    List tmpList = parameter.getChild("netype").getChildren("typename");
    for(int i=0;i<tmpList.size();i++)
    {
      Element ele = (Element)tmpList.get(i);
      String key = ele.getAttributeValue("id").trim();
      String value = ele.getTextTrim();
      this.neTypeMap.put(key,value);
    }
  }

  private Element parameter = null;
  private PreparedStatement pstmt;
  private Map neTypeMap = null;
  private String origcharacterset = null;
}
