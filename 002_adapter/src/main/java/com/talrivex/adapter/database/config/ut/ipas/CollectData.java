/*
 * Builds part of a network object tree from XML export files instead of a source database.
 * Gateways go under one top group, and controllers are sorted into domain groups and then into
 * subgroups by location within each domain. Stations are placed under the controller whose display
 * name matches their CONTROLLER attribute. The folder and file names come from the parameter's
 * source element. collectCscGrp must run before collectCsc, and collectCsc before collectCs,
 * because each needs the list the one before it returns. Every object row is written through the
 * insert statement given to the constructor.
 */
package com.talrivex.adapter.database.config.ut.ipas;

import com.talrivex.adapter.database.config.common.Cs;
import com.talrivex.adapter.database.config.common.Csc;
import com.talrivex.adapter.database.config.common.Gw;
import com.talrivex.adapter.database.config.common.MoiToGoi;
import com.talrivex.adapter.database.config.common.NeGroup;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class CollectData
{
  public CollectData()
  {
  }

  public CollectData(PreparedStatement pstmt, Element parameter)
  {
    this.pstmt = pstmt;
    this.parameter = parameter;
  }

  public void getRemoteFile()
  {
  }

  /**
   * Clears the previous pass. The object ids linked to the group range must be read from tMoi2Goi
   * first, because those links are deleted afterwards. The range is inclusive at both ends:
   * startgrpid 100 with grpnum 50 covers ids 100 to 150. Group devtype is cleared by the first two
   * deletes, but not from tGroupingInstant.
   */
  public void deleteLastCollectData(Connection dcon) throws SQLException
  {
    
    long grpStartId = Long.parseLong(parameter.getChildTextTrim("startgrpid"));
    long grpNum = Long.parseLong(parameter.getChildTextTrim("grpnum"));
    long grpEndId = grpStartId + grpNum;
    int devType = Integer.parseInt(parameter.getChildTextTrim("devtype"));

    List tmpList = new LinkedList();
    Statement stmt = dcon.createStatement();
    // AND binds before OR, so this selects links inside the range or links to group devtype.
    String selectSql = " select nMoiId from tMoi2Goi where nGoiId >="+grpStartId+" and nGoiId <= "+grpEndId+" or nGoiId="+devType;
    System.out.println(selectSql);
    ResultSet rs = stmt.executeQuery(selectSql);
    while (rs.next())
    {
      tmpList.add(rs.getString("nMoiId"));
    }

    String tMoiDeleteSql = "delete from tObjectInstant where nNeId=?";
    // Objects are deleted by nNeId, with one execution of the statement for each linked id.
    PreparedStatement delPstmt = dcon.prepareStatement(tMoiDeleteSql);
    for (int i = 0; i < tmpList.size(); i++)
    {
      String neMoiId = (String) tmpList.get(i);
      System.out.println(tMoiDeleteSql + " [" + neMoiId + "]");
      delPstmt.setString(1, neMoiId);
      delPstmt.executeUpdate();
    }
    delPstmt.close();

    String tMoi2GoiDeleteSql = "delete from tMoi2Goi where nGoiId >="+grpStartId+" and nGoiId <= "+grpEndId+" or nGoiId="+devType;
    System.out.println(tMoi2GoiDeleteSql);
    stmt.executeUpdate(tMoi2GoiDeleteSql);

    String tGoiDeleteSql = "delete from tGroupingInstant where nGoiId >="+grpStartId+" and nGoiId <= "+grpEndId;
    System.out.println(tGoiDeleteSql);
    stmt.executeUpdate(tGoiDeleteSql);
  }

  /**
   * Inserts the top group, whose id is the father group id and whose parent is the specialty
   * group. It then inserts one gateway per child of the gateway file's root: named by NODE_NAME,
   * shown by NODE_IP, typed by TYPE and linked to that top group. Errors are printed and end the
   * method without being rethrown.
   */
  public void collectGw(Connection dcon)
  {
    try
    {
      PreparedStatement gpstmt = dcon.prepareStatement(NeGroup.insertSql);
      PreparedStatement mpstmt = dcon.prepareStatement(MoiToGoi.insertSql2);

      String path = parameter.getChild("source").getChildTextTrim("storepath");
      String filename = parameter.getChild("source").getChildTextTrim("gwfilename");
      // Every '##' is removed from the configured name; for example, 'gw##.xml' becomes 'gw.xml'.
      filename = filename.replaceAll("##", "");
      SAXBuilder saxbuider = new SAXBuilder();
      Document doc = saxbuider.build(new File(path, filename));
      List dataList = doc.getRootElement().getChildren();

      NeGroup negrp = new NeGroup(parameter);
      negrp.setGoiId(negrp.getFatherGrpId());
      negrp.setGoiName("UT小灵通");
      negrp.setFGoiId(negrp.getSpecialtyGoiId());
      negrp.insertTGroupingInstant(gpstmt);

      for (int i = 0; i < dataList.size(); i++)
      {
        Element ele = (Element) dataList.get(i);
        Gw gw = new Gw(parameter);
        gw.setMoiName(gw.getSystemName()+"/"+gw.getMocName() + "=" + ele.getAttributeValue("NODE_NAME").trim());
        gw.setNeMd5Id(gw.getMoiId());
        gw.setMoiDispName(ele.getAttributeValue("NODE_IP").trim());
        gw.setMoiType(ele.getAttributeValue("TYPE").trim());
        gw.insertTObjectInstant(pstmt);

        MoiToGoi mtg = new MoiToGoi();
        mtg.setGoiId(negrp.getGoiId());
        mtg.setMoiId(gw.getMoiId());
        mtg.insertTGroupingInstant(mpstmt);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Builds the controller group tree in two passes over the controller file and returns the leaf
   * groups. The first pass adds one group for each distinct DOMAIN under a new top group. The
   * second pass adds one group for each distinct pair of location and domain under that domain's
   * group, and stores the domain as the group's NE group name for later lookups. A value of NULL
   * in either attribute is replaced by a fixed label.
   */
  public List collectCscGrp(Connection dcon) throws SQLException, Exception
  {
    List cscGrpList = new LinkedList();
    List cscDomainList = new LinkedList();
    PreparedStatement gpstmt = dcon.prepareStatement(NeGroup.insertSql);

    String path = parameter.getChild("source").getChildTextTrim("storepath");
    String filename = parameter.getChild("source").getChildTextTrim("cscfilename");
    filename = filename.replaceAll("##", "");
    SAXBuilder saxbuider = new SAXBuilder();
    Document doc = saxbuider.build(new File(path, filename));
    List dataList = doc.getRootElement().getChildren();
    NeGroup negrp = new NeGroup(parameter);
    // count is raised before each use, so the first new group gets the start id plus 2. With a
    // start of 100, domains A and B, and records (A,x), (B,y), (A,x), the groups are A=102, B=103,
    // A/x=104 and B/y=105.
    int count = negrp.getStartGrpId()+1;

    negrp.setGoiId(negrp.getFatherGrpId());
    negrp.setGoiName("UT小灵通无线侧");
    negrp.setFGoiId(negrp.getSpecialtyGoiId());
    negrp.insertTGroupingInstant(gpstmt);
    // The top group's id is saved here because negrp is reused below as the loop cursor.
    int negrpid = negrp.getGoiId();

    for (int i = 0; i < dataList.size(); i++)
    {
      Element ele = (Element) dataList.get(i);
      String domain = ele.getAttributeValue("DOMAIN").trim();
      if (domain.equals("NULL"))
        domain = "未知";
      boolean isFind=false;
      for (int j = 0; j < cscDomainList.size(); j++)
      {
        negrp = (NeGroup) cscDomainList.get(j);
        if(negrp.getGoiName().equals(domain))
        {
          isFind = true;
          break;
        }
      }
      if(!isFind)
      {
        negrp = new NeGroup(parameter);
        count++;
        negrp.setGoiId(count);
        negrp.setGoiName(domain);
        negrp.setFGoiId(negrpid);
        negrp.insertTGroupingInstant(gpstmt);
        cscDomainList.add(negrp);
      }
    }
    for (int i = 0; i < dataList.size(); i++)
    {
      Element ele = (Element) dataList.get(i);
      String domain = ele.getAttributeValue("DOMAIN").trim();
      String location = ele.getAttributeValue("LOCATION").trim();
      if (domain.equals("NULL"))
        domain = "未知";
      if (location.equals("NULL"))
        location = "未知";
      
      // The first pass made a group for every domain in this same list, so this lookup always
      // finds a parent.
      int fathergrpid = -1;
      boolean isFind=false;
      for (int j = 0; j < cscDomainList.size(); j++)
      {
        negrp = (NeGroup) cscDomainList.get(j);
        if(negrp.getGoiName().equals(domain))
        {
          fathergrpid = negrp.getGoiId();
          break;
        }
      }
      
      for (int k = 0; k < cscGrpList.size(); k++)
      {
        negrp = (NeGroup) cscGrpList.get(k);
        // Both names are compared because the same location can appear under two different
        // domains.
        if(negrp.getGoiName().equals(location)&&negrp.getNeGrpName().equals(domain))
        {
          isFind = true;
          break;
        }
      }
      if(!isFind)
      {
        negrp = new NeGroup(parameter);
        count++;
        negrp.setGoiId(count);
        negrp.setGoiName(location);
        negrp.setFGoiId(fathergrpid);
        negrp.setNeGrpName(domain);
        negrp.insertTGroupingInstant(gpstmt);
        cscGrpList.add(negrp);
      }
    }
    return cscGrpList;
  }

  /**
   * Reads the controller file again. For each record, it inserts a controller object and links it
   * to the subgroup for its location and domain. collectCscGrp made a subgroup for every pair in
   * the file, so with the same file the search finds one. If an error occurs, it is printed and
   * the list returned holds the controllers inserted before it.
   */
  public List collectCsc(List cscGrpList, Connection dcon)
  {
    List cscList = new LinkedList();
    try
    {
      String path = parameter.getChild("source").getChildTextTrim("storepath");
      String filename = parameter.getChild("source").getChildTextTrim("cscfilename");
      filename = filename.replaceAll("##", "");
      SAXBuilder saxbuider = new SAXBuilder();
      Document doc = saxbuider.build(new File(path, filename));
      List dataList = doc.getRootElement().getChildren();
      PreparedStatement mpstmt = dcon.prepareStatement(MoiToGoi.insertSql2);

      NeGroup negrp = null;
      for (int i = 0; i < dataList.size(); i++)
      {
        Element ele = (Element) dataList.get(i);
        String domain = ele.getAttributeValue("DOMAIN").trim();
        String location = ele.getAttributeValue("LOCATION").trim();
        if (domain.equals("NULL"))
          domain = "未知";
        if (location.equals("NULL"))
          location = "未知";
        for (int j = 0; j < cscGrpList.size(); j++)
        {
          negrp = (NeGroup) cscGrpList.get(j);
          if(negrp.getGoiName().equals(location)&&negrp.getNeGrpName().equals(domain))
            break;
        }

        Csc csc = new Csc(parameter);
        System.out.println(ele);
        // The display name is the node's IP, which collectCs compares with each station's
        // CONTROLLER attribute.
        String dispname = ele.getAttributeValue("NODE_IP").trim();
        csc.setMoiDispName(dispname);
        csc.setMoiName(csc.getSystemName()+"/"+csc.getMocName() + "=" + ele.getAttributeValue("NODE_NAME").trim());
        csc.setMoiType(ele.getAttributeValue("TYPE").trim());
        csc.setNeMd5Id(csc.getMoiId());
        csc.insertTObjectInstant(pstmt);
        cscList.add(csc);

        MoiToGoi mtg = new MoiToGoi();
        mtg.setGoiId(negrp.getGoiId());
        mtg.setMoiId(csc.getMoiId());
        mtg.insertTGroupingInstant(mpstmt);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return cscList;
  }

  /**
   * Inserts each station from the station file as a child of its matching controller. The station
   * is named and shown by CS_INDEX and typed by GCTYPE. Each station triggers a linear search of
   * cscList.
   */
  public void collectCs(List cscList)
  {
    try
    {
      String path = parameter.getChild("source").getChildTextTrim("storepath");
      String filename = parameter.getChild("source").getChildTextTrim("csfilename");
      filename = filename.replaceAll("##", "");
      SAXBuilder saxbuider = new SAXBuilder();
      Document doc = saxbuider.build(new File(path, filename));
      List dataList = doc.getRootElement().getChildren();
      Csc csc = null;
      Cs cs = null;

      for (int i = 0; i < dataList.size(); i++)
      {
        Element ele = (Element) dataList.get(i);
        String cscname = ele.getAttributeValue("CONTROLLER").trim();
        // A station whose controller matches no loaded controller is skipped.
        boolean isFind = false;
        for (int j = 0; j < cscList.size(); j++)
        {
          csc = (Csc) cscList.get(j);
          if (csc.getMoiDispName().equals(cscname))
          {
            isFind = true;
            break;
          }
        }
        if (!isFind)
          continue;
        cs = new Cs(parameter);
        cs.setMoiName(csc.getMoiName()+"/"+cs.getMocName()+"="+ele.getAttributeValue("CS_INDEX").trim());
        cs.setFatherMoiId(csc.getMoiId());
        cs.setNeMd5Id(csc.getMoiId());
        cs.setMoiType(ele.getAttributeValue("GCTYPE").trim());
        cs.setMoiDispName(ele.getAttributeValue("CS_INDEX").trim());
        cs.insertTObjectInstant(pstmt);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private Element parameter = null;
  private PreparedStatement pstmt;
}
