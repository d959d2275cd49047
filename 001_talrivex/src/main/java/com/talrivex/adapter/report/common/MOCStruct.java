/*
 * Loads the MOC entries for one machine type into a flat array, then answers lookups over it. The
 * entries come either from the MachMoc element in MocInfor.xml whose mach attribute matches, or
 * from a database query joining tMocTree, tObjectClass and tDevType. Each entry's series is a
 * dot-separated path, so an entry's parent is the entry whose series equals its own with the last
 * segment removed. getTreeNode, getMOCNode and getMocPath all rebuild the hierarchy from that
 * rule; none of it is stored. getMOIArray and getMOIString convert between slash-separated
 * name=value instance strings and display-name pairs, using the same array.
 */
package com.talrivex.adapter.report.common;

import com.talrivex.adapter.common.DebugLogWriter;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * <p>Description: MOC结构类
 * 1.根据机型字符串得到MOC树结构
 * </p>
 */
public class MOCStruct {
  /**
   * Entries in load order; database loads arrive sorted by series. init leaves this empty when
   * nothing is found, but it stays null when the (String,String) or Element constructor fails or
   * finds no match.
   */
  MOCNode[] mocArray;
  /**
   * false, the default left by the one-argument constructor, makes init read MocInfor.xml; true
   * makes it query the database.
   */
  boolean queryDB;
  /**
   * Machine or device type name: the lookup key when loading, and the value placed at the root of
   * tree labels and instance strings.
   */
  String name;
  public MOCStruct(String sMachName,boolean qDB) {
      this.name=sMachName;
      // Must be set before init, because init chooses its source from this flag.
      this.queryDB=qDB;
      this.init();
  }

  public MOCStruct(String sMachName) {
      this.name=sMachName;
      this.init();
  }
  /**
   * Loads straight from the database by device type name; on any failure mocArray stays null.
   */
  public MOCStruct(String devName,String ss) {
      this.name=devName;
      try
      {
          SAXBuilder sb=new SAXBuilder();
          // Connection settings come from Database/Default in config.xml; a missing child throws
          // and ends in the catch below.
          Element ele=sb.build(new File("config.xml")).getRootElement().getChild("Database").getChild("Default");
          Class.forName(ele.getChild("db_driver").getText());
          Connection connect=
              DriverManager.getConnection(
                      ele.getChild("db_url").getText(),
                      ele.getChild("username").getText(),
                      ele.getChild("password").getText());
          String sql = new StringBuffer()
              .append(
                      "select tree.NMOCID,tree.CMocSourceName,tree.CMocSeries,moc.CMOCNAME from TMOCTREE tree,TOBJECTCLASS moc,TDEVTYPE devtype where tree.NMOCID=moc.NMocId    and tree.NIncludeSubType=devtype.NDevTypeId    and devtype.CDevTypeName=?")
              .append(
                      "   order by tree.CMocSeries")
              .toString();
          DebugLogWriter.write(
                  new StringBuffer().append("sql=").append(sql)
                  .toString());

        PreparedStatement stm=connect.prepareStatement(sql);
        stm.setString(1,devName);
        ResultSet rst=stm.executeQuery();
        Vector v=new Vector();
        while(rst.next())
        {
            String[] array=new String[4];
            for (int i=1;i<=4;i++)
            {
                array[i-1]=rst.getString(i);
            }
            v.addElement(array);
        }
        // Rows are buffered in a Vector first because their count is known only after the result
        // set is read.
        this.mocArray=new MOCNode[v.size()];
        for (int i=0;i<this.mocArray.length;i++)
        {
            String[] array=(String[])v.elementAt(i);
            // Columns map in order to id, mocName (the tree's source name), series and displayName
            // (the object class name). A non-numeric id throws and abandons the whole load.
            this.mocArray[i]=new MOCNode(Integer.parseInt(array[0]),array[1],array[2],array[3]);
        }
        rst.close();
        connect.close();
      }
      catch (Exception e)
      {
          e.printStackTrace();
      }

  }

  /**
   * Same matching as the file branch of init, but over an element that has already been parsed.
   * Only the first MachMoc whose mach matches is used. With no match, mocArray stays null and
   * nothing is logged.
   */
  public MOCStruct(Element ele,String devName) {
      this.name=devName;
      List list = ele.getChildren("MachMoc");
      boolean find = false;
      for (int i = 0; i < list.size(); i++) {
          Element mocEle = (Element) list.get(i);
          if (mocEle.getAttributeValue("mach").equals(this.name)) {
              find = true;
              List mocList = mocEle.getChildren("Moc");
              this.mocArray = new MOCNode[mocList.size()];
              for (int j = 0; j < this.mocArray.length; j++) {
                  Element mocelement = (Element) mocList.get(j);
                  this.mocArray[j] = new MOCNode(Integer.parseInt(mocelement.
                          getAttributeValue("id")),
                          mocelement.getAttributeValue("name"),
                          mocelement.getAttributeValue("seriesid"),
                          mocelement.getAttributeValue("displayname"));
              }
              break;
          }
      }

  }
  /**
   * Resets mocArray to empty first, so a failed or unmatched load leaves every lookup with zero
   * entries rather than null.
   */
  public void init()
  {
      mocArray=new MOCNode[0];
      if (!this.queryDB)
      {
        try
        {
            SAXBuilder sb=new SAXBuilder();
            Element ele=sb.build(new File("MocInfor.xml")).getRootElement();
            List list=ele.getChildren("MachMoc");
            boolean find=false;
            for (int i=0;i<list.size();i++)
            {
                Element mocEle=(Element)list.get(i);
                if (mocEle.getAttributeValue("mach").equals(this.name))
                {
                    find=true;
                    List mocList=mocEle.getChildren("Moc");
                    this.mocArray=new MOCNode[mocList.size()];
                    for (int j=0;j<this.mocArray.length;j++)
                    {
                        Element mocelement=(Element)mocList.get(j);
                        // Attribute mapping: id, name, seriesid and displayname become mocId,
                        // mocName, mocSeries and displayName.
                        this.mocArray[j]=new MOCNode(Integer.parseInt(mocelement.getAttributeValue("id")),
                                                    mocelement.getAttributeValue("name"),
                                                    mocelement.getAttributeValue("seriesid"),
                                                    mocelement.getAttributeValue("displayname"));

                    }
                    break;
                }
            }
            if (!find)
            {
                DebugLogWriter.write(new StringBuffer().append("can't find for :").append(this.name).toString());

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
      }
      else
      {
          try
          {
              SAXBuilder sb=new SAXBuilder();
              Element ele=sb.build(new File("config.xml")).getRootElement().getChild("Database").getChild("Default");
              Class.forName(ele.getChild("db_driver").getText());
              Connection connect=
                  DriverManager.getConnection(
                          ele.getChild("db_url").getText(),
                          ele.getChild("username").getText(),
                          ele.getChild("password").getText());
              String sql = new StringBuffer()
                  .append(
                          "select tree.nMocId,tree.cMocSourceName,tree.cMocSeries,moc.cMocName from tMocTree tree,tObjectClass moc,tDevType devtype where tree.nMocId=moc.nMocId    and tree.nIncludeSubType=devtype.nDevTypeId    and devtype.cDevTypeName=?")
                  .append(
                          "   order by tree.cMocSeries")
                  .toString();
              DebugLogWriter.write(new StringBuffer().append("sql=").
                             append(sql).toString());

            PreparedStatement stm=connect.prepareStatement(sql);
            // The machine name is bound as the query parameter, which selects the tree rows for
            // that device type.
            stm.setString(1,this.name);
            ResultSet rst=stm.executeQuery();
            Vector v=new Vector();
            while(rst.next())
            {
                String[] array=new String[4];
                for (int i=1;i<=4;i++)
                {
                    array[i-1]=rst.getString(i);
                }
                v.addElement(array);
            }
            this.mocArray=new MOCNode[v.size()];
            for (int i=0;i<this.mocArray.length;i++)
            {
                String[] array=(String[])v.elementAt(i);
                this.mocArray[i]=new MOCNode(Integer.parseInt(array[0]),array[1],array[2],array[3]);
            }
            DebugLogWriter.write(new StringBuffer().append(
             "mocArray.length=").append(this.mocArray.length).toString());
            rst.close();
            connect.close();
          }
          catch (Exception e)
          {
              e.printStackTrace();
          }
      }
  }

  public MOCNode[] getMocNode()
  {
      return this.mocArray;
  }
  /**
   * Recursively appends a Node element, labeled with the display name, for each entry whose parent
   * series equals series. With series "0", entries "0.1" and "0.2" become children; each then
   * recurses with its own series, so "0.1.3" lands under "0.1". With series null, only dotless
   * entries are attached. Each call scans the whole array.
   */
  private void addTreeNode(Element parentEle,String series)
  {
      DebugLogWriter.write(new StringBuffer().append("series=").append(series).toString());
      if (series!=null)
      series=series.trim();
      for (int i=0;i<this.mocArray.length;i++)
      {
          String sseries=this.mocArray[i].getMocSeries();
          String str=null;
          if (sseries.indexOf(".")!=-1)
          {
              // The parent prefix is trimmed to match the trimmed series argument; the entry's own
              // series is compared untrimmed when deciding whether it has a dot.
              str=sseries.substring(0,sseries.lastIndexOf(".")).trim();
          }
          if (series==null)
          {
              if (str==null)
              {
                  Element ele=new Element("Node").setAttribute("name",
                          this.mocArray[i].getDisplayName());
                  parentEle.addContent(ele);
                  this.addTreeNode(ele,this.mocArray[i].getMocSeries());
              }
          }
          else if (series.equals(str))
          {
              Element ele=new Element("Node").setAttribute("name",
                      this.mocArray[i].getDisplayName());
              parentEle.addContent(ele);
              this.addTreeNode(ele,this.mocArray[i].getMocSeries());

          }
      }
      return;
  }
  /**
   * With a root entry, the top node is labeled displayName=name (for example "Device=X") and its
   * children come from the root's series. Without one, it is labeled with the name alone and every
   * dotless entry becomes a child.
   */
  public Element getTreeNode()
  {
      MOCNode rootNode=this.getRootMOCNode();
      if (rootNode!=null)
      {
          Element root=new Element("Node").setAttribute("name",
                          new StringBuffer().append(rootNode.getDisplayName()).append("=")
                          .append(this.name).toString());
          this.addTreeNode(root,rootNode.getMocSeries());
          return root;
      }
      Element root=new Element("Node").setAttribute("name",this.name);
      this.addTreeNode(root,null);
      return root;

  }
  /**
   * Splits on "/" and keeps only tokens containing "=". It maps each left side from mocName to
   * display name when an entry matches, and strips the '+ and +' wrappers that getMOIString adds.
   * Example: "'/A=m'+'/B='+10+'/C='+20" yields "A=m", then "B=10" and "C=20", with B and C
   * replaced by their display names.
   */
  public String[] getMOIArray(String moiName)
  {

      Vector v=new Vector();
      StringTokenizer st=new StringTokenizer(moiName,"/");
      while (st.hasMoreTokens())
      {
          String str=st.nextToken();
          if (str.indexOf("=")!=-1)
          {
              String mocname=str.substring(0,str.indexOf("="));
              String value=str.substring(str.indexOf("=")+1,str.length());
              for (int i=0;i<this.mocArray.length;i++)
              {
                  if (this.mocArray[i].getMocName().equals(mocname))
                  {
                      mocname=this.mocArray[i].getDisplayName();
                      break;
                  }
              }

              if (value.substring(0,2).equals("'+"))
              value=value.substring(2,value.length());
              if (value.substring(value.length()-2,value.length()).equals("+'"))
              {
                  value=value.substring(0,value.length()-2);
                  if (value.substring(value.length()-1,value.length()).equals("'"))
                  value=value.substring(0,value.length()-1);
              }
              v.addElement(new StringBuffer().append(mocname).append("=").append(value).
                             toString());

          }
      }
    // The first collected pair is dropped; for strings built by getMOIString, that pair is the
    // root machine part.
    String[] array=new String[v.size()-1];
    for (int i=0;i<array.length;i++)
    {
       array[i]=v.elementAt(i+1).toString();
    }
    return array;
  }
  /**
   * Resolves display names from the top down. The first name may match any entry. Each later name
   * must match an entry whose series, minus its last segment, equals the series chosen for the
   * previous name. Returns the entry for the last name, or null as soon as a step finds nothing.
   */
  public MOCNode getMOCNode(String[] path)
  {

      String[] seriesArray=new String[path.length];
      for (int i=0;i<path.length;i++)
      {
          boolean find=false;
          for (int j=0;j<mocArray.length;j++)
          {
              if (mocArray[j].getDisplayName().equals(path[i]))
              {
                  if (i==0)
                  {
                      seriesArray[i]=mocArray[j].getMocSeries();
                      find=true;
                  }
                  else
                  {
                      String prefixstr=mocArray[j].getMocSeries().
                                                   substring(0,mocArray[j].getMocSeries().lastIndexOf("."));
                      if (seriesArray[i-1].equals(prefixstr))
                      {
                          seriesArray[i]=mocArray[j].getMocSeries();
                          find=true;
                      }
                  }
                  // When a display name matches but the parent check fails, the scan continues, so
                  // a later entry with the same display name can still be chosen.
                  if (find && i==path.length-1)
                  return mocArray[j];
                  else if (find)
                  break;
              }
          }
          if (!find)
          return null;
      }
      // Reached only when path is empty.
      return null;
  }
  /**
   * Returns the first entry with that display name, or null.
   */
  public MOCNode getMOCNodeByDisplayName(String displayName)
  {
      for (int i=0;i<mocArray.length;i++)
      {
          if(displayName.equals(mocArray[i].getDisplayName()))
          return mocArray[i];
      }
     return null;
  }
  /**
   * Matches on mocName, not on display name.
   */
  public boolean check(String moName)
  {
      for (int i=0;i<mocArray.length;i++)
      {
          if (moName.equals(mocArray[i].getMocName()))
          return true;
      }
      return false;
  }
  /**
   * Returns the chain from the top-level entry down to node, growing the series one segment at a
   * time. For example, "0.2.5" looks up "0", "0.2" and "0.2.5". Throws if any prefix has no entry.
   */
  public MOCNode[] getMocPath(MOCNode node) throws Exception
  {
      StringTokenizer st=new StringTokenizer(node.getMocSeries(),".");
      MOCNode[] array=new MOCNode[st.countTokens()];
      String series="";
      MOCNode n=null;
      for (int i=0;i<array.length;i++)
      {
          if (i==0)
          series=st.nextToken();
          else
          series=new StringBuffer().append(series).append(".").append(st.nextToken()).toString();
          n=getMocNodeBySeries(series);
          if (n==null)
          throw new Exception("找不到序列号为:"+series+"的MOC节点");
          array[i]=n;
      }
      return array;
  }
  /**
   * Exact, untrimmed comparison; the first match in array order wins.
   */
  public MOCNode getMocNodeBySeries(String series)
  {
      for (int i=0;i<mocArray.length;i++)
      {
          if (mocArray[i].getMocSeries().equals(series))
          return mocArray[i];
      }

      return null;
  }
  /**
   * Returns -1 when no display name matches.
   */
  public int getMOCIDByDisplayName(String displayName)
  {
      for (int i=0;i<mocArray.length;i++)
      {
          if(mocArray[i].getDisplayName().equals(displayName))
          return mocArray[i].getMocId();
      }
      return -1;
  }
  public String toString()
  {
      String str=new StringBuffer().append(name).append("=").toString();
      for (int i=0;i<mocArray.length;i++)
      {
          str=new StringBuffer().append(str).append("mocArray[").append(i).append("]=")
              .append(this.mocArray[i].toString()).append("\n").toString();
      }
      return str;
  }
  /**
   * Prefers an entry whose series is exactly "0"; otherwise takes the first dotless entry in array
   * order; null if neither exists.
   */
  public MOCNode getRootMOCNode()
  {
      for (int i=0;i<this.mocArray.length;i++)
      {
          if (this.mocArray[i].getMocSeries().equals("0"))
          {
              return this.mocArray[i];
          }
      }
      for (int i=0;i<this.mocArray.length;i++)
      {
          if (this.mocArray[i].getMocSeries().indexOf(".")==-1)
          {
              return this.mocArray[i];
          }
      }
      return null;
  }
  /**
   * Starts with '/rootMocName=name' when a root exists. mocPath[0] is skipped, since the root part
   * comes from the root entry. For each later display name it appends +'/mocName='+ and then the
   * value from the first row of array whose column 0 equals that name, or nothing if no row
   * matches. Root A, name m, mocPath {root, Bd} and array {{Bd,10}} give '/A=m'+'/B='+10.
   */
  public String getMOIString(String[][] array,String[] mocPath)
  {
      String value="";
      MOCNode root=this.getRootMOCNode();
      if (root!=null)
      {
          value=new StringBuffer().append("'/").append(root.getMocName()).append("=")
              .append(this.name).append("'").toString();
      }
      for (int i=1;i<mocPath.length;i++)
      {
          value=new StringBuffer().append(value)
              .append("+'/").append(this.getMOCNodeByDisplayName(mocPath[i]).getMocName())
              .append("='+").toString();
          for (int j=0;j<array.length;j++)
          {
              if (mocPath[i].equals(array[j][0]))
              {
                  value=new StringBuffer().append(value).append(array[j][1]).toString();
                  break;
              }
          }
      }
      return value;
  }

    public String getName() {
        return name;
    }
}
