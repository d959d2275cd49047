/*
 * Main window of a tool that configures resource extraction instructions and commands per machine
 * type. A CardLayout switches the content between an empty card, an InstructPanel and a
 * CommandPanel. Both Operations menu items stay disabled until a machine is chosen in the machine
 * dialog. That choice runs showResourceConfig, which points the shared ConfigDataManager at the
 * machine and hands its instruction and command managers to both panels. Save first runs the data
 * manager's check and calls save only when the returned Vector is empty; otherwise it lists the
 * problems in an InforPanel.
 */
package com.talrivex.adapter.report.resource.config;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.common.MOCStruct;
import com.talrivex.adapter.report.common.MachPanel;
import com.talrivex.utility.GUI.InforPanel;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class ResourceConfigFrm extends JFrame {
    JMenuBar jMenuBar1 = new JMenuBar();
    JMenu jMenu1 = new JMenu();
    JMenuItem menuMach = new JMenuItem();
    JMenuItem menuExit = new JMenuItem();
    JMenu jMenu2 = new JMenu();
    JMenuItem menuInst = new JMenuItem();
    JMenuItem menuComm = new JMenuItem();
    /**
     * Created once in jbInit and reused each time the machine dialog opens.
     */
    MachPanel machPanel;
    CardLayout cardLayout = new CardLayout();
    JPanel nullPanel = new JPanel();
    InstructPanel instPanel = new InstructPanel();
    String sMach;
    Element configEle;
    JMenuItem menuSave = new JMenuItem();
    CommandPanel commonPanel = new CommandPanel();
    /**
     * Created in jbInit and shared by both panels; setMach switches which machine's data it
     * serves.
     */
    ConfigDataManager dataManager;

    /**Construct the frame*/
    public ResourceConfigFrm() {
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**Main method*/
    public static void main(String[] args) {
        boolean packFrame = false;
        ResourceConfigFrm frame = new ResourceConfigFrm();
         //Validate frames that have preset sizes
        //Pack frames that have useful preferred size info, e.g. from their layout
        if (packFrame) {
            frame.pack();
        }
        else {
            frame.validate();
        }

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = frame.getSize();
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        //窗口大小占有屏幕比例
        double rate = 0.8;
        frame.setLocation(0, 0);
        frame.setSize((int) (screenSize.width * rate),
                      (int) (screenSize.height * rate));
        //窗口可见
        frame.setVisible(true);
    }

    /**Component initialization*/
    private void jbInit() throws Exception {
        jMenu1.setText("文件");
        menuMach.setText("机型选择");
        menuMach.addActionListener(new ResourceConfigFrm_menuMach_actionAdapter(this));
        menuExit.setText("退出");
        menuExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                System.exit(0);
            }
        });
        jMenu2.setText("操作");
        // Stays disabled until showResourceConfig enables it, so the instruction card cannot be
        // shown before a machine is loaded.
        menuInst.setEnabled(false);
        menuInst.setText("配置指令");
        menuInst.addActionListener(new
                                   ResourceConfigFrm_menuInst_actionAdapter(this));
        menuComm.setEnabled(false);
        menuComm.setText("配置命令");
        menuComm.addActionListener(new ResourceConfigFrm_menuComm_actionAdapter(this));
        getContentPane().setLayout(cardLayout);
        menuSave.setText("保存");
        menuSave.addActionListener(new ResourceConfigFrm_menuSave_actionAdapter(this));
        jMenuBar1.add(jMenu1);
        jMenuBar1.add(jMenu2);
        jMenu1.add(menuSave);
        jMenu1.add(menuMach);
        jMenu1.add(menuExit);
        jMenu2.add(menuInst);
        jMenu2.add(menuComm);
        // These card names must match the strings passed to cardLayout.show in jbInit,
        // menuInst_actionPerformed and menuComm_actionPerformed.
        getContentPane().add(nullPanel, "nullPanel");
        getContentPane().add(instPanel, "instPanel");
        getContentPane().add(commonPanel, "commonPanel");
        machPanel = new MachPanel();
        machPanel.setDBQuery(false);
        this.setJMenuBar(jMenuBar1);
        //首先显示一个空数据
        cardLayout.show(this.getContentPane(), "nullPanel");
        //设置数据支持
        dataManager = new ConfigDataManager();
        //InstInfoPanel的数据
        instPanel.setConst(dataManager.paraArray[0], dataManager.paraArray[1]);
        instPanel.setType(dataManager.typeArray);
        //CommandPanel的数据
        commonPanel.setTypePara(dataManager.paraArray, dataManager.typeArray);
    }

    /**
     * menuMach_actionPerformed
     *
     * @param e ActionEvent
     */
    void menuMach_actionPerformed(ActionEvent e) {
        // The first option, at index 0, equals YES_OPTION; Cancel returns 1 and closing the dialog
        // returns CLOSED_OPTION, and neither loads a machine.
        int value = JOptionPane.showOptionDialog(this, machPanel, "请选择机型",
                                                 JOptionPane.DEFAULT_OPTION,
                                                 JOptionPane.PLAIN_MESSAGE,
                                                 null,
                                                 new Object[] {"确定", "取消"},
                                                 "确定");
        if (value == JOptionPane.YES_OPTION) {
            showResourceConfig(machPanel.getMach());
        }
    }

    /**
     * showResourceConfig 显示资源提取界面配置界面
     *
     * @param mach String
     */
    void showResourceConfig(String mach) {
      try {
          sMach = mach;
          this.setTitle(mach + "资源提取指令配置界面");
          // Both items are enabled before any data is loaded, so they stay enabled even if loading
          // below throws.
          menuInst.setEnabled(true);
          menuComm.setEnabled(true);
          //选择机型
          dataManager.setMach(sMach);
          MOCStruct mocStruct = null;
          // A missing or failing structure is not fatal: mocStruct stays null, and the panels
          // below still receive it.
          try {
              mocStruct = dataManager.getMOCDef();
              if (mocStruct == null){
                  //出错
                  JOptionPane.showMessageDialog(this, "未能获取" + sMach + "的管理对象结构，将不显示该结构");
              }
          }
          catch (Exception ex) {
              JOptionPane.showMessageDialog(this, "获取" + sMach + "的管理对象结构时发生如下错误：" + ex.getMessage());
              ex.printStackTrace();
          }

          //InstInfoPanel的数据
          instPanel.setMachData(dataManager.getInstManager(), mocStruct);
          //CommandPanel的数据
          commonPanel.setMachData(dataManager.getComdManager(),
                                  dataManager.getInstManager());
          // The command panel shows an instruction in an InstInfoPanel of its own: a dialog takes
          // the panel it shows away from its parent.
          InstInfoPanel infoPanel = new InstInfoPanel();
          // Configured with the same constants, types, manager and structure as the InstInfoPanel
          // inside instPanel.
          infoPanel.setConst(dataManager.paraArray[0], dataManager.paraArray[1]);
          infoPanel.setType(dataManager.typeArray);
          infoPanel.setInstManager(dataManager.getInstManager());
          infoPanel.setMOCStructure(mocStruct);
          commonPanel.setInstInfoPanel(infoPanel);
      }
      catch (Exception e) {
          JOptionPane.showMessageDialog(this, "发生如下错误:"+e.getMessage());
          e.printStackTrace();
      }
    }

    /**
     * menuInst_actionPerformed
     *
     * @param e ActionEvent
     */
    void menuInst_actionPerformed(ActionEvent e) {
        cardLayout.show(this.getContentPane(), "instPanel");
        // The item for the card now showing is disabled and the other is enabled;
        // menuComm_actionPerformed does the reverse.
        menuInst.setEnabled(false);
        menuComm.setEnabled(true);
    }

    /**
     * Builds a Node element tree of a fixed directory by calling print for each entry, then writes
     * it as XML to standard output.
     */
    void printDirectory() {
        //查看目录程序
        String root = "D:/installsoftware/Tuxedo 6.5";
        Element ele = new Element("Node").setAttribute("name", root);
        File file = new File(root);
        String[] array = file.list();
        for (int i = 0; i < array.length; i++) {
            print(ele, root, array[i], "");
        }
        //xml屏幕显示
        try {
            XMLOutputter outter = new XMLOutputter();
            outter.output(ele, System.out);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a Node for str under ele, logs it with an indent that grows by one space per level
     * ("|-a" at the top, " |-b" one level down), and recurses into directories; files become
     * leaves.
     */
    void print(Element ele, String directory, String str, String space) {
        File file = new File(directory + "/" + str);
        DebugLogWriter.write(space + "|-" + str);
        Element e = new Element("Node").setAttribute("name", str);
        ele.addContent(e);
        if (file.isDirectory()) {
            String[] array = file.list();
            for (int i = 0; i < array.length; i++) {
                print(e, directory + "/" + str, array[i], " " + space);
            }
        }
        else {
            return;
        }
    }

    /**
     * menuSave_actionPerformed
     *
     * @param e ActionEvent
     */
    void menuSave_actionPerformed(ActionEvent e) {
        //检测数据
        Vector v = dataManager.check();
        if (v.size() != 0){
            //输入数据错误，弹出InforPanel界面显示详细错误信息
            InforPanel inforPanel = new InforPanel(v);
            JOptionPane.showMessageDialog(this, inforPanel, "发生如下错误", JOptionPane.PLAIN_MESSAGE);
            return;
        }

        //输入数据没有错误，保存
        try {
            // Reached only when check reported no problems.
            dataManager.save();
        }
        catch (Exception ex) {
            JOptionPane.showMessageDialog(this, "保存时发生如下错误"+ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * menuComm_actionPerformed 转向命令配置界面
     * @param e ActionEvent
     */
    void menuComm_actionPerformed(ActionEvent e) {
        cardLayout.show(this.getContentPane(), "commonPanel");
        menuInst.setEnabled(true);
        menuComm.setEnabled(false);
    }
}
