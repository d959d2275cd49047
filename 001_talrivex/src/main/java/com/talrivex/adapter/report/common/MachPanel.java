/*
 * Swing panel with a label and a combo box of machine type names. The box stays empty until
 * setDBQuery runs. With true, it loads device type names from tDevType through the database named
 * in config.xml, filtered by a purpose list that defaults to "1,8" and can be replaced by a child
 * element of the TempConfig.xml root. With false, it loads the mach attribute of each MachMoc
 * element in MocInfor.xml. After loading, the first item is selected and the names are copied into
 * machArray.
 */
package com.talrivex.adapter.report.common;

import com.talrivex.adapter.common.DebugLogWriter;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * <p>Description: 机型选择框,通过setDBQuery选择从数据库或MocInfor.xml文件中取机型信息
 * </p>
 */
public class MachPanel extends JPanel {
    JLabel jLabel1 = new JLabel();
    FlowLayout flowLayout1 = new FlowLayout();
    TitledBorder titledBorder1;
    JComboBox comboMach = new JComboBox();
    /**
     * Copy of the combo's items, taken at the end of setDBQuery; empty before the first call.
     */
    String[] machArray = new String[0];
    /**
     * The four connection settings are filled from config.xml inside setDBQuery and used only
     * there.
     */
    String driver;
    String url;
    String user;
    String pass;

    public MachPanel() {
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The database branch adds to any items already in the box, while the file branch clears them
     * first.
     */
    public void setDBQuery(boolean dbquery) {

        if (dbquery) {
            try {
                String npurpos="1,8";
                try
                {
                    SAXBuilder sb=new SAXBuilder();
                    Element ele=null;
                    try {
                        ele=sb.build(new File("TempConfig.xml")).getRootElement().getChild("接入专业");
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    // The default is replaced only when the element exists and is not blank; its
                    // text goes into the IN list unchanged.
                    if (ele!=null&&ele.getText().trim().length()!=0)
                    npurpos=ele.getText();
                    sb=new SAXBuilder();
                    ele=sb.build(new File("config.xml")).getRootElement().getChild("Database").getChild("Default");
                    driver=ele.getChild("db_driver").getText();
                    url=ele.getChild("db_url").getText();
                    user=ele.getChild("username").getText();
                    pass=ele.getChild("password").getText();
                }
                catch(Exception e) {
                  // A config failure is only logged. driver may then still be null, and
                  // Class.forName throws into the outer catch.
                  e.printStackTrace();
                }
                Class.forName(driver);
                Connection connect = DriverManager.getConnection(url, user, pass);
                String sql= new StringBuffer().append("select cDevTypeName from tDevType where nPurpose in(").append(npurpos).append(") order by cDevTypeName").toString();
                DebugLogWriter.write(new StringBuffer().append("sql=").
                             append(sql).toString());
                Statement stm = connect.createStatement();
                ResultSet rst = stm.executeQuery(sql);
                while (rst.next()) {
                    String sMach = rst.getString("cDevTypeName");
                    this.comboMach.addItem(sMach);
                }
                rst.close();
                connect.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                SAXBuilder sb = new SAXBuilder();
                Element machEle = sb.build(new File("MocInfor.xml")).getRootElement();
                List list = machEle.getChildren("MachMoc");
                this.comboMach.removeAllItems();
                for (int i = 0; i < list.size(); i++) {
                    this.comboMach.addItem( ( (Element) list.get(i)).
                                           getAttributeValue("mach"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Selecting index 0 makes getMach return the first name until the user picks another.
        if (comboMach.getItemCount() != 0) {
            comboMach.setSelectedIndex(0);
        }
        // Rebuilt from the box itself, so it lists every item present, including any left over
        // from earlier calls.
        machArray = new String[comboMach.getItemCount()];
        for (int i = 0; i < machArray.length; i++) {
            machArray[i] = comboMach.getItemAt(i).toString();
        }

    }

    public String[] getMachName() {
        return machArray;
    }

    /**
     * Returns null when the box is empty, for example before setDBQuery or after a failed load.
     */
    public String getMach() {
        if (this.comboMach.getItemCount() != 0) {
            return this.comboMach.getSelectedItem().toString();
        } else {
            return null;
        }
    }

    void jbInit() throws Exception {
        titledBorder1 = new TitledBorder("");
        jLabel1.setText("请选择机型");
        this.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        // Left-aligned flow layout; the combo has a fixed preferred size of 150 by 22 pixels.
        comboMach.setDebugGraphicsOptions(0);
        comboMach.setPreferredSize(new Dimension(150, 22));
        this.add(jLabel1, null);
        this.add(comboMach, null);
    }
}
