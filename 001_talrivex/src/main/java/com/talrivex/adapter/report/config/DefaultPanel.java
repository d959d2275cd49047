/*
 * Lets the user edit default values for alarm fields and then pushes them into report templates.
 * The constructor reads TempConfig.xml, takes the child elements of 告警格式/Report/alarm and shows
 * their name attribute and optional default attribute as rows in a NameValueBean. The bean calls
 * back addNameValue and delNameValue, which edit the default attribute on those live elements.
 * Because they are live, the edits change rootEle directly. On OK, rootEle is written back to
 * TempConfig.xml. The current rows are then applied to every ValueElement inside the template jar
 * entries whose names start with "ST". The constructor must have succeeded before OK is used.
 */
package com.talrivex.adapter.report.config;

import com.talrivex.adapter.report.common.TempManager;
import com.talrivex.utility.GUI.nameValue.NameValueBean;
import com.talrivex.utility.GUI.nameValue.NameValueBeanListener;
import com.talrivex.utility.TinyTools;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.jar.JarEntry;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class DefaultPanel extends JFrame implements NameValueBeanListener{
    NameValueBean nameValue;
    /**
     * rootEle is the parsed TempConfig.xml root that butOK writes back to disk. styleList holds
     * the live alarm child elements, so changing an attribute through it also changes rootEle.
     */
    Element rootEle;
    List styleList;

    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JButton butCancle = new JButton();
    JButton butOK = new JButton();
    FlowLayout flowLayout1 = new FlowLayout();
    /**
     * Text of the TempletFile element; butOK uses it to open the template jar through TempManager.
     */
    String templetFileName;

    /**
     * Any failure here, such as a missing file or a missing child element, is only printed, which
     * leaves the fields null and the frame without content.
     */
    public DefaultPanel() {
        try {
            SAXBuilder sb=new SAXBuilder();
            Document doc=sb.build(new File("TempConfig.xml"));
            rootEle = doc.getRootElement();
            templetFileName=rootEle.getChild("TempletFile").getText();
            styleList = rootEle.getChild("告警格式").getChild("Report").getChild("alarm").getChildren();
            String[] nameArray=new String[styleList.size()];
            String[] valueArray=new String[styleList.size()];
            for (int i=0;i<styleList.size();i++)
            {
                Element e=(Element)styleList.get(i);
                nameArray[i]=e.getAttributeValue("name");
                // An alarm element with no default attribute gets a null value in its row.
                if (e.getAttribute("default")!=null)
                {
                    valueArray[i]=e.getAttributeValue("default");
                }else
                    valueArray[i]=null;
            }
            nameValue =new NameValueBean(nameArray);
            nameValue.setListener(this);
            nameValue.setData(nameArray,valueArray);
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        this.getContentPane().setLayout(borderLayout1);
        butCancle.setText("取消");
        butCancle.addActionListener(new DefaultPanel_butCancle_actionAdapter(this));
        butOK.setText("确定");
        butOK.addActionListener(new DefaultPanel_butOK_actionAdapter(this));
        jPanel1.setDebugGraphicsOptions(0);
        jPanel1.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.CENTER);
        flowLayout1.setHgap(20);
        flowLayout1.setVgap(10);
        this.getContentPane().add(nameValue, BorderLayout.CENTER);
        this.getContentPane().add(jPanel1, BorderLayout.SOUTH);
        jPanel1.add(butOK, null);
        jPanel1.add(butCancle, null);
    }

    /**
     * Sets the default attribute on the first alarm element whose name attribute equals name and
     * stops there; an unknown name changes nothing, and 0 is returned in every case.
     */
    public int addNameValue(String name, String value) {
        for (int i = 0; i < styleList.size(); i++) {
            Element e = (Element) styleList.get(i);
            if (e.getAttributeValue("name").equals(name)) {
                e.setAttribute("default", value);
                break;
            }
        }
        return 0;
    }

    /**
     * Removes the default attribute from the first alarm element whose name attribute equals name;
     * value is not used, and 0 is always returned.
     */
    public int delNameValue(String name, String value) {
        for (int i = 0; i < styleList.size(); i++) {
            Element e = (Element) styleList.get(i);
            if (e.getAttributeValue("name").equals(name)) {
              if (e.getAttribute("default")!=null)
              {
                  e.removeAttribute("default");
              }
              break;
            }
        }
        return 0;
    }

    void butOK_actionPerformed(ActionEvent e) {
    try
    {
      // The file is truncated and rewritten before the templates are touched, so the config stays
      // saved even if the template update below fails.
      PrintStream ps=new PrintStream(new FileOutputStream(new File("TempConfig.xml"),false),true);
      TinyTools.printXMLFile(rootEle,ps);
      ps.close();

      String[][] data=this.nameValue.getData();

      // Row labels are replaced by the tag names of the matching alarm elements. For example, a
      // row "Lvl" taken from an element named Level becomes "Level", which is then matched against
      // each ValueElement's Name text.
      for (int i=0;i<data[0].length;i++)
      {
          for (int j=0;j<styleList.size();j++)
          {
              Element ele=(Element)styleList.get(j);
              if (ele.getAttributeValue("name").equals(data[0][i]))
              {
                data[0][i]=ele.getName();
              }
          }
      }
      TempManager tempManager=new TempManager(templetFileName,true);
      Enumeration enu=tempManager.getAllEntries();
      Vector vec=new Vector();
      while (enu.hasMoreElements())
      {
        JarEntry entry=(JarEntry)enu.nextElement();
        // Only entries whose names are longer than two characters and begin with "ST" are updated,
        // so "ST1.xml" qualifies but "ST" alone does not.
        if (entry.getName().length()>2 && entry.getName().substring(0,2).equals("ST"))
        {
           try
           {
             SAXBuilder sb=new SAXBuilder();
             InputStream in=tempManager.loadFileInputStream(entry.getName());
             Document doc=sb.build(in);
             Element ele=doc.getRootElement();

             changeDefault(ele,data);
             Vector v=new Vector();
             v.addElement(entry.getName());
             v.addElement(ele);
             vec.addElement(v);
           }catch (Exception ex)
           {
              throw ex;
           }

        }
      }
      // Nothing is saved until every matching entry has parsed, so a parse failure stops the
      // update before any template entry is rewritten.
      for (int i=0;i<vec.size();i++)
      {
        Vector v=(Vector)vec.elementAt(i);
        String name=(String)v.elementAt(0);
        Element ele=(Element)v.elementAt(1);
        tempManager.saveElement(name,ele);
      }
    }catch (Exception ex)
    {
      // Any failure in the config write, the parsing or the saving ends up in this dialog with its
      // message.
      JOptionPane.showMessageDialog(this,"在更新数据时发生如下错误:"+ex.getMessage());
      ex.printStackTrace();
    }
    }

    /**
     * Walks the tree depth first. At a ValueElement, the first row whose label equals the text of
     * its Name child either sets the default attribute or, when the row's value is null or blank,
     * removes it.
     */
    private void changeDefault(Element ele,String[][] dataArray) throws Exception
    {
        if (ele.getName().equals("ValueElement"))
        {
            for (int i=0;i<dataArray[0].length;i++)
            {
                if (dataArray[0][i].equals(ele.getChild("Name").getText()))
                {
                    // A value that is only spaces counts as empty, so "  " removes the default
                    // instead of storing it.
                    if (dataArray[1][i]==null || dataArray[1][i].trim().length()==0)
                    {
                        if (ele.getAttribute("default")!=null)
                            ele.removeAttribute("default");
                    }else
                    {
                        ele.setAttribute("default",dataArray[1][i]);
                    }
                    break;
                }
            }
        }else
        {
            // Only non-ValueElement nodes are descended into; children of a ValueElement are never
            // visited.
            if (ele.hasChildren())
            {
                List list=ele.getChildren();
                for (int i=0;i<list.size();i++)
                {
                    this.changeDefault((Element)list.get(i),dataArray);
                }
            }
        }
    }

    void butCancle_actionPerformed(ActionEvent e) {
        this.dispose();
    }
    /**
     * Opens the editor standalone at the screen origin, sized to fill the whole screen.
     */
    public static void main(String[] args)
    {
        DefaultPanel frame = new DefaultPanel();
        frame.validate();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = frame.getSize();
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        frame.setLocation(0, 0);
        frame.setSize(screenSize.width,screenSize.height);
        frame.setVisible(true);
    }
}
