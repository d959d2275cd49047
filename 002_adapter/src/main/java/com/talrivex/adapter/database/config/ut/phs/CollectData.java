/*
 * Rebuilds the network-element inventory in the database from XML export files: rows from the
 * previous run for the configured id range are deleted, then gateways, CSC controllers and CS
 * stations are read and inserted. Core-side settings come from the parametercore element and
 * wireless-side settings from parameterwireless, each naming a source folder and file names.
 * Object rows go through one shared prepared statement, while group and object-to-group rows use
 * statements prepared per call. Order matters: collectCscGrp returns the location groups
 * collectCsc needs, and collectCsc returns the CSC objects collectCs matches stations against.
 */
package com.talrivex.adapter.database.config.ut.phs;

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

public class CollectData {
  public CollectData() {
  }
  
  /**
   * The statement is used for every object-instance insert; the caller prepares it and passes it
   * to the insert methods of Gw, Csc and Cs.
   */
  public CollectData(PreparedStatement pstmt,Element parametercore,Element parameterwireless)
  {
    
    this.pstmt = pstmt;
    this.parametercore = parametercore;
    this.parameterwireless = parameterwireless;
  }
 public void getRemoteFile(){
 }
 /**
  * The id range is inclusive at both ends, so startgrpid 100 with grpnum 10 covers 100 to 110. A
  * missing or non-numeric setting makes parseLong or parseInt throw before any delete runs.
  */
 public void deleteLastCollectData(Connection dcon) throws SQLException{
   long startgrpid = Long.parseLong(this.parameterwireless.getChildTextTrim("startgrpid"));
   long grpnum = Long.parseLong(this.parameterwireless.getChildTextTrim("grpnum"));
   long endgrpid = startgrpid + grpnum;
   int devtype = Integer.parseInt(this.parametercore.getChildTextTrim("devtype"));
   
   List tmpList = new LinkedList();
   Statement stmt = dcon.createStatement();
   // AND binds tighter than OR, so a link matches when its group id lies in the range or equals
   // devtype.
   String selectSql = " select nMoiId from tMoi2Goi where nGoiId >=" + startgrpid + " and nGoiId <= " + endgrpid + " or nGoiId="+devtype;
   System.out.println(selectSql);
   ResultSet rs = stmt.executeQuery(selectSql);
   while (rs.next()) {
     tmpList.add(rs.getString("nMoiId"));
   }
   // All ids are read into tmpList first because running an update on the same Statement closes
   // its open result set.
   for (int i = 0; i < tmpList.size();i++){
     String neMoiId = (String) tmpList.get(i);
     String tMoiDeleteSql = "delete from tObjectInstant where nNeId='"+neMoiId+"'";
     System.out.println(tMoiDeleteSql);
     stmt.executeUpdate(tMoiDeleteSql);
      
   } 
   String tMoi2GoiDeleteSql = "delete from tMoi2Goi where nGoiId >=" + startgrpid + " and nGoiId <= " + endgrpid + " or nGoiId="+devtype;
   System.out.println(tMoi2GoiDeleteSql);
   stmt.executeUpdate(tMoi2GoiDeleteSql);
   // Group rows are removed by range only; the devtype id is matched for links above but not here.
   String tGoiDeleteSql = "delete from tGroupingInstant where nGoiId >=" + startgrpid + " and nGoiId <= " + endgrpid;
   System.out.println(tGoiDeleteSql);
   stmt.executeUpdate(tGoiDeleteSql);
 }

  /**
   * Creates the core-side parent group, then one object per child element of the gateway file,
   * each linked to that group. Any error is printed and swallowed, so the later collection steps
   * still run.
   */
  public void collectGw(Connection dcon){
    try {
      PreparedStatement gpstmt = dcon.prepareStatement(NeGroup.insertSql);
      PreparedStatement mpstmt = dcon.prepareStatement(MoiToGoi.insertSql2);
      String path = this.parametercore.getChild("source").getChildTextTrim("storepath");
      String filename = this.parametercore.getChild("source").getChildTextTrim("gwfilename");
      // Every '##' in the configured name is removed, so 'gw##.xml' becomes 'gw.xml'.
      filename = filename.replaceAll("##","");
      SAXBuilder saxbuider = new SAXBuilder();
      org.jdom.Document doc = saxbuider.build(new File(path, filename));
      Element rsp = doc.getRootElement();
      List dataList = rsp.getChildren();
 
   
      NeGroup negrp = new NeGroup(this.parametercore);
      negrp.setGoiId(negrp.getFatherGrpId());
      negrp.setGoiName("UT小灵通核心侧");
      negrp.setFGoiId(negrp.getSpecialtyGoiId());
      negrp.insertTGroupingInstant(gpstmt);
      
      for (int i = 0; i < dataList.size(); i++) {
        Element ele = (Element) dataList.get(i);  
        Gw gw = new Gw(this.parametercore);
        // The object name is systemName/mocName=NODE_NAME, built from the Gw's own settings and
        // the element's attribute; the display name is the node's IP address.
        gw.setMoiName(gw.getSystemName() + "/" + gw.getMocName() + "=" + ele.getAttributeValue("NODE_NAME").trim());
        gw.setNeMd5Id(gw.getMoiId());
        gw.setMoiDispName(ele.getAttributeValue("NODE_IP").trim());
        gw.setMoiType(ele.getAttributeValue("TYPE").trim());
        gw.insertTObjectInstant(this.pstmt);
        MoiToGoi mtg = new MoiToGoi();
        mtg.setGoiId(negrp.getGoiId());
        mtg.setMoiId(gw.getMoiId());
        mtg.insertTGroupingInstant(mpstmt);
      }

    }
    catch (Exception e) {
      e.printStackTrace();
    }
    
    

  }

  /**
   * Inserts the wireless-side parent group, a group per distinct domain under it, then a group per
   * distinct location under its domain, and returns the location groups. Ids come from one
   * counter: a start id of 100 gives 101, raised before each new group, so the first domain gets
   * 102 and locations continue after the last domain. Errors propagate to the caller.
   */
  public java.util.List collectCscGrp(Connection dcon) throws java.sql.SQLException, Exception{
    
    java.util.List cscGrpList = new LinkedList();
    java.util.List cscDomainList = new LinkedList();
    NeGroup negrp = null;
    PreparedStatement gpstmt = dcon.prepareStatement(NeGroup.insertSql);
    String path = this.parameterwireless.getChild("source").getChildTextTrim("storepath");
    String filename = this.parameterwireless.getChild("source").getChildTextTrim("cscfilename");
    filename = filename.replaceAll("##","");
    SAXBuilder saxbuider = new SAXBuilder();
    org.jdom.Document doc = saxbuider.build(new File(path, filename));
    Element rsp = doc.getRootElement();
    List dataList = rsp.getChildren();
    negrp = new NeGroup(this.parameterwireless);
    int count = negrp.getStartGrpId();
    count = count +1;
    negrp.setGoiId(negrp.getFatherGrpId());
    negrp.setGoiName("UT小灵通无线侧");
    negrp.setFGoiId(negrp.getSpecialtyGoiId());
    negrp.insertTGroupingInstant(gpstmt);
    int negrpid = negrp.getGoiId();
    
    for(int i =0 ; i < dataList.size(); i++){
      Element ele = (Element)dataList.get(i);
      
      String domain = ele.getAttributeValue("DOMAIN").trim();
    
      // 当厂商信息为NULL时，为其设定一个默认的“未知”
      if(domain.equals("NULL"))
        domain = "未知";
      boolean isFind=false;
      for(int j = 0; j < cscDomainList.size(); j++){
        negrp = (NeGroup)cscDomainList.get(j);
        if(negrp.getGoiName().equals(domain)){
          isFind = true;
          break;
        }
      }
      if(!isFind){
        negrp = new NeGroup(this.parameterwireless);
        count = count +1;
        negrp.setGoiId(count);
        negrp.setGoiName(domain);
        negrp.setFGoiId(negrpid);
        negrp.insertTGroupingInstant(gpstmt);
        cscDomainList.add(negrp);

      }
    }

    /**
     *将CSC信息分组到部局下面，然后将部局分到厂商节点之下
     */
   for(int i =0 ; i < dataList.size(); i++){
      Element ele = (Element)dataList.get(i);
      
      String domain = ele.getAttributeValue("DOMAIN").trim();
      String location = ele.getAttributeValue("LOCATION").trim();
      // 当厂商信息为NULL时，为其设定一个默认的“未知”
      if(domain.equals("NULL"))
        domain = "未知";
      if(location.equals("NULL"))
        location = "未知";
      // The first loop added a group for each normalized domain, and this loop searches those by
      // the same name to get the parent id.
      int fathergrpid = -1;
      boolean isFind=false;
      for(int j = 0; j < cscDomainList.size(); j++){
        negrp = (NeGroup)cscDomainList.get(j);
        if(negrp.getGoiName().equals(domain)){
          fathergrpid = negrp.getGoiId();
          break;
        }
      }

      // The same LOCATION under two domains yields two groups, so the domain kept in NeGrpName is
      // part of the match.
      for(int k=0;k<cscGrpList.size();k++){
        negrp = (NeGroup)cscGrpList.get(k);
        if(negrp.getGoiName().equals(location)&&negrp.getNeGrpName().equals(domain)){
          isFind = true;
          break;
        }
      }
      if(!isFind){
        negrp = new NeGroup(this.parameterwireless);
        count = count +1;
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
   *读取CSC信息，写入对象实例并关联到对应的部局分组
   *@param cscGrpList  部局分组列表
   *@param dcon  数据库连接
   */
  public List collectCsc(List cscGrpList, Connection dcon){
    
    // Reads the same CSC file as collectCscGrp and normalizes domain and location the same way, so
    // each pair is looked up among the groups made there. On any error the returned list holds
    // only the CSCs inserted so far.
    java.util.List cscList = new LinkedList();
    Element ele;
    try{
      String path = this.parameterwireless.getChild("source").getChildTextTrim("storepath");
      String filename = this.parameterwireless.getChild("source").getChildTextTrim("cscfilename");
      filename = filename.replaceAll("##","");
      SAXBuilder saxbuider = new SAXBuilder();
      org.jdom.Document doc = saxbuider.build(new File(path, filename));
      Element rsp = doc.getRootElement();
      List dataList = rsp.getChildren();
      PreparedStatement mpstmt = dcon.prepareStatement(MoiToGoi.insertSql2);
      NeGroup negrp = null;
      for(int i =0 ; i < dataList.size(); i++){
        ele = (Element)dataList.get(i);
        
        String domain = ele.getAttributeValue("DOMAIN").trim();
        String location = ele.getAttributeValue("LOCATION").trim();
        // 当厂商信息为NULL时，为其设定一个默认的“未知”
        if(domain.equals("NULL"))
          domain = "未知";
        if(location.equals("NULL"))
         location = "未知";
        for(int j = 0; j < cscGrpList.size(); j++){
          negrp = (NeGroup)cscGrpList.get(j);
          if(negrp.getGoiName().equals(location)&&negrp.getNeGrpName().equals(domain)){
            break;
          }
        }

        Csc csc = new Csc(this.parameterwireless);
        System.out.println(ele);
        // The IP address becomes the display name, which collectCs compares with each station's
        // CONTROLLER attribute.
        String dispname = ele.getAttributeValue("NODE_IP").trim();
        csc.setMoiDispName(dispname);
        csc.setMoiName(csc.getSystemName() + "/" + csc.getMocName() + "=" + ele.getAttributeValue("NODE_NAME").trim());
        csc.setMoiType(ele.getAttributeValue("TYPE").trim());
        csc.setNeMd5Id(csc.getMoiId());
        csc.insertTObjectInstant(this.pstmt);
        cscList.add(csc);
        MoiToGoi mtg = new MoiToGoi();
        mtg.setGoiId(negrp.getGoiId());
        mtg.setMoiId(csc.getMoiId());
        mtg.insertTGroupingInstant(mpstmt);
      }
    } catch(Exception e){
      e.printStackTrace();
    } 
    return cscList;
  }

  /**
   * Reads the CS file and inserts one object per station under its CSC controller. An error is
   * printed and ends the loop, leaving earlier stations inserted.
   */
  public void collectCs(java.util.List cscList){
    try{
      String path = this.parameterwireless.getChild("source").getChildTextTrim("storepath");
      String filename = this.parameterwireless.getChild("source").getChildTextTrim("csfilename");
      filename = filename.replaceAll("##","");
      SAXBuilder saxbuider = new SAXBuilder();
      org.jdom.Document doc = saxbuider.build(new File(path, filename));
      Element rsp = doc.getRootElement();
      List dataList = rsp.getChildren();
      Csc csc = null;
      for(int i =0 ; i < dataList.size(); i++){
        Element ele = (Element)dataList.get(i);
        String cscname = ele.getAttributeValue("CONTROLLER").trim();
        // A CS whose controller matches no CSC is skipped. If the list is empty, csc stays null
        // and that record throws.
        for(int j = 0; j < cscList.size(); j++){
          csc = (Csc)cscList.get(j);
          if(csc.getMoiDispName().equals(cscname)){
        
            break;
          }
        }
        // After a failed search csc still holds the last list entry, so the name is tested again.
        if(!csc.getMoiDispName().equals(cscname)){
          continue;
        }
        Cs cs = new Cs(this.parameterwireless);
        // The station name extends its controller's full object name, as cscName/mocName=CS_INDEX,
        // and both the parent id and NeMd5Id are the controller's object id.
        cs.setMoiName(csc.getMoiName() + "/" + cs.getMocName() + "=" + ele.getAttributeValue("CS_INDEX").trim());
        cs.setFatherMoiId(csc.getMoiId());
        cs.setNeMd5Id(csc.getMoiId());
        cs.setMoiType(ele.getAttributeValue("GCTYPE").trim());
        cs.setMoiDispName(ele.getAttributeValue("CS_INDEX").trim());
        cs.insertTObjectInstant(this.pstmt);
      }

    } catch(Exception e){
      e.printStackTrace();
    }
  }
	
  /**
   * Set only by the three-argument constructor; with the no-argument constructor they stay null.
   */
  private Element parametercore = null;
  private Element parameterwireless = null;
  private PreparedStatement pstmt;
}
