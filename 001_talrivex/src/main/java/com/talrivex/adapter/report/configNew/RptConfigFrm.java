/*
 * Main configuration window with a File menu (choose system, choose device type, save, package,
 * exit) and an operation menu (add, delete, rename, copy, paste and test templates) over two tabs,
 * device information and the template list. The tabs and all actions share one DevDataMgt, created
 * in the constructor with the queryDB flag. Menus unlock in steps: choosing a system enables
 * device-type selection and packaging; choosing a device type enables the template operations and
 * loads both tabs; selecting a template enables delete, rename and copy; copying enables paste.
 * Packaging disables the device-level items again.
 */
package com.talrivex.adapter.report.configNew;

import com.talrivex.adapter.report.common.AccessSysConf;
import com.talrivex.adapter.report.common.AccessSysData;
import com.talrivex.adapter.report.common.TempManager;
import com.talrivex.adapter.report.config.ReportTestPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

public class RptConfigFrm extends JFrame {
    JMenuBar jMenuBar1 = new JMenuBar();
    JMenu menuFile = new JMenu();
    JMenuItem menuItemSel = new JMenuItem();
    JMenuItem menuItemExist = new JMenuItem();
    /**
     * Passed to DevDataMgt and to getDevNameArray. main sets it to false only when the first
     * argument is "false".
     */
    boolean queryDB = true;
    JMenu menuOper = new JMenu();
    JMenuItem menuItemAdd = new JMenuItem();
    JMenuItem menuItemDel = new JMenuItem();
    JMenuItem menuItemRen = new JMenuItem();
    JMenuItem menuItemImport = new JMenuItem();
    JMenuItem menuItemTest = new JMenuItem();
    JMenuItem menuItemSave = new JMenuItem();
    JMenuItem menuItemFind = new JMenuItem();
    /**
     * Store for the chosen system, device and templates; both tabs receive it when a device is
     * selected.
     */
    DevDataMgt devDataMgt;
    /**
     * Null until the system dialog returns 选择; while it is null, device selection does nothing.
     */
    AccessSysData sysDataMgt;
    ReportTestPanel testPanel;
    JMenuItem menuItemDevSel = new JMenuItem();
    JTabbedPane tabPanel = new JTabbedPane();
    DevInforPanel devInforPanel = new DevInforPanel();
    /**
     * Built during field initialisation, before the constructor body runs. The panel only keeps
     * this reference for later callbacks.
     */
    DevTempletList devTempletList = new DevTempletList(this);
    JMenuItem menuItemPackage = new JMenuItem();
    JMenuItem menuItemCopy = new JMenuItem();
    JMenuItem menuItemPast = new JMenuItem();

    public RptConfigFrm() {
        try {
            devDataMgt = new DevDataMgt();
            jbInit();
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * queryDB is assigned before DevDataMgt is built, so the store and the later device-name
     * queries use the same setting.
     */
    public RptConfigFrm(boolean queryDB) {
        try {
            this.queryDB = queryDB;
            devDataMgt = new DevDataMgt(queryDB);
            jbInit();
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
    void menuTest_actionPerformed(ActionEvent e) {}

    private void jbInit() throws Exception {
        setJMenuBar(jMenuBar1);
        this.addWindowListener(new RptConfigFrm_this_windowAdapter(this));

        menuFile.setText("文件");
        menuItemSel.setText("选择系统");
        menuItemSel.addActionListener(new RptConfigFrm_menuItemSel_actionAdapter(this));
        menuItemExist.setText("退出");
        menuItemExist.addActionListener(new RptConfigFrm_menuItemExist_actionAdapter(this));
        menuOper.setText("操作");

        menuItemAdd.setText("添加模板");
        menuItemAdd.addActionListener(new RptConfigFrm_menuItemAdd_actionAdapter(this));
        menuItemDel.setText("删除模板");
        menuItemDel.addActionListener(new RptConfigFrm_menuItemDel_actionAdapter(this));
        menuItemRen.setText("重命名模板");
        menuItemRen.addActionListener(new RptConfigFrm_menuItemRen_actionAdapter(this));
        menuItemTest.setText("测试模板");
        menuItemTest.addActionListener(new RptConfigFrm_menuItemTest_actionAdapter(this));
        menuItemImport.setText("导入模板");
        menuItemImport.addActionListener(new RptConfigFrm_menuItemImport_actionAdapter(this));
        menuItemSave.setText("保存设备模板");
        menuItemSave.addActionListener(new RptConfigFrm_menuItemSave_actionAdapter(this));
        menuItemFind.setText("查找");
        menuItemFind.addActionListener(new RptConfigFrm_menuItemFind_actionAdapter(this));
        menuItemDevSel.setText("选择设备类型");
        menuItemDevSel.addActionListener(new RptConfigFrm_menuItemDevSel_actionAdapter(this));
        menuItemPackage.setText("模板打包");
        menuItemPackage.addActionListener(new RptConfigFrm_menuItemPackage_actionAdapter(this));
        menuItemCopy.setText("复制模板");
        menuItemCopy.addActionListener(new RptConfigFrm_menuItemCopy_actionAdapter(this));
        menuItemPast.setText("粘贴模板");

        jMenuBar1.add(menuFile);
        jMenuBar1.add(menuOper);
        menuFile.add(menuItemSel);
        menuFile.add(menuItemDevSel);
        menuFile.add(menuItemSave);
        menuFile.add(menuItemPackage);
        menuFile.add(menuItemExist);
        menuOper.add(menuItemAdd);
        menuOper.add(menuItemDel);
        menuOper.add(menuItemRen);
        menuOper.add(menuItemCopy);
        menuOper.add(menuItemPast);        
        menuOper.add(menuItemTest);
        menuOper.add(menuItemImport);
        menuOper.addSeparator();
        menuOper.add(menuItemFind);
        this.getContentPane().add(tabPanel,BorderLayout.CENTER);
        // Until a system is chosen, only 选择系统 and 退出 stay usable; save, package, device selection,
        // copy, paste and every template operation start disabled.
        this.enableMenu(false);
        this.menuItemDevSel.setEnabled(false);
        this.menuItemCopy.setEnabled(false);
        this.menuItemPast.setEnabled(false);
        tabPanel.add(devInforPanel,"设备信息设置");
        tabPanel.add(devTempletList,"设备模板列表");
        // Opens the system dialog during construction, so a system can be picked before the frame
        // is shown.
        this.menuItemSel_actionPerformed();
        menuItemPast.addActionListener(new RptConfigFrm_menuItemPast_actionAdapter(this));
    }
    
    /**
     * Switches only the items that need a chosen device; device selection, copy and paste are
     * toggled elsewhere.
     */
    private void enableMenu(boolean enable){
        this.menuItemAdd.setEnabled(enable);
        this.menuItemDel.setEnabled(enable);
        this.menuItemRen.setEnabled(enable);
        this.menuItemTest.setEnabled(enable);
        this.menuItemImport.setEnabled(enable);
        this.menuItemSave.setEnabled(enable);
        this.menuItemFind.setEnabled(enable);
        this.menuItemTest.setEnabled(enable);
        this.menuItemPackage.setEnabled(enable);
    }

    /**
     * 用户选择了一个模板
     */
    public void SelectTemplet(){
        this.menuItemDel.setEnabled(true);
        this.menuItemRen.setEnabled(true);
        this.menuItemCopy.setEnabled(true);
        // Paste is turned off on every new selection, so it becomes available again only after the
        // next copy.
        this.menuItemPast.setEnabled(false);
    }

    void menuItemSel_actionPerformed() {
        // The button index is the dialog result. 0 saves the system configuration without
        // selecting. 1 selects. 2, or closing the dialog (-1), changes nothing. Close is the
        // default button.
        String[] option = {"保存","选择","关闭"};
        AccessSysConf configPanel = new AccessSysConf();
        configPanel.setSysMgt(devDataMgt.getSysMgt());
        int value = JOptionPane.showOptionDialog(this,
            configPanel,"请选择需要配置的系统",
            JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.PLAIN_MESSAGE,
            null,option,option[2]);
        if(value == 0){
            configPanel.save();
        }
        if(value == 1){
           // Selecting passes the system name to the store and unlocks device-type selection and
           // packaging.
           sysDataMgt = configPanel.getSelectData();
           devDataMgt.setSysName(sysDataMgt.getNmsName());
           this.menuItemDevSel.setEnabled(true);
           this.menuItemPackage.setEnabled(true);
        }

    }

    void menuItemExist_actionPerformed(ActionEvent e) {
        this_windowClosing();
    }

    void menuItemAdd_actionPerformed(ActionEvent e) {
        this.devTempletList.addTempletEvent();
    }

    void menuItemDel_actionPerformed(ActionEvent e) {
        this.devTempletList.delTempletEvent();
    }

    void menuItemRen_actionPerformed(ActionEvent e) {
        this.devTempletList.updateTempletEvent();
    }

    void menuItemTest_actionPerformed(ActionEvent e) {        
            // sysDataMgt is non-null here, because this item is enabled only by a successful
            // device selection, which requires a chosen system.
            this.testPanel = new ReportTestPanel(sysDataMgt.getDevNameArray(queryDB));
            // The test reads the templates from the system's template jar.
            try{
                // If the TempManager cannot be built, the error is only printed and the test panel
                // still opens.
                this.testPanel.setTempManager(new TempManager(sysDataMgt.getTempletName()));
            }catch(Exception ex){
                ex.printStackTrace();
            }
            this.testPanel.validate();
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension frameSize = testPanel.getSize();
            if (frameSize.height > screenSize.height) {
                frameSize.height = screenSize.height;
            }
            if (frameSize.width > screenSize.width) {
                frameSize.width = screenSize.width;
            }
            testPanel.setLocation(0, 0);
            // The panel is placed top-left and sized to three quarters of the screen in each
            // direction, using integer arithmetic; a 1920×1080 screen gives 1440×810.
            testPanel.setSize(screenSize.width * 3/4,
                                screenSize.height * 3/4);
            testPanel.setVisible(true);

    }

    void menuItemImport_actionPerformed(ActionEvent e) {}

    void menuItemFind_actionPerformed(ActionEvent e) {}

    void menuItemDevSel_actionPerformed() {
        // Without a chosen system the action does nothing.
        if(sysDataMgt!=null){
            JComboBox comboBox = new javax.swing.JComboBox();
            String[] array = sysDataMgt.getDevNameArray(queryDB);

            for(int i=0;i<array.length;i++){
                comboBox.addItem(array[i]);
            }
            int value = JOptionPane.showConfirmDialog(this,
                    comboBox);
            // 0 is the Yes/OK result. The store gets the device name first; only if that succeeds
            // are the template items enabled and both tabs loaded.
            if(value == 0){
                String devName = comboBox.getSelectedItem().toString();
                try{
                    this.devDataMgt.setDevName(devName);
                    this.enableMenu(true);
                    this.devInforPanel.setData(devDataMgt);
                    this.devTempletList.setData(devDataMgt);
                }catch(Exception e){
                    JOptionPane.showMessageDialog(this,"发生错误:"+e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    public static void main(String [] args){
        RptConfigFrm frame;
        // With no argument, or any first argument other than "false", database queries stay on.
        if(args.length>0 && args[0].equals("false"))
            frame = new RptConfigFrm(false);
        else
            frame = new RptConfigFrm(true);

        frame.pack();
        frame.validate();
                Dimension screenSize = Toolkit.getDefaultToolkit().
                               getScreenSize();
                Dimension frameSize = frame.getSize();
                if (frameSize.height > screenSize.height) {
                    frameSize.height = screenSize.height;
                }
                if (frameSize.width > screenSize.width) {
                    frameSize.width = screenSize.width;
                }
                frame.setLocation(0, 0);
                // After pack, the frame is moved to the top-left and resized to fill the whole
                // screen.
                frame.setSize(screenSize.width,
                                screenSize.height);
                frame.setVisible(true);
    }

    void menuItemSave_actionPerformed(ActionEvent e) {
        // Device settings are saved first, then the template shown in the list tab.
        devInforPanel.save();
        devTempletList.save();
    }

    void menuItemPackage_actionPerformed(ActionEvent e) {
        try{
            // After packaging, the device-level items and device selection are disabled; choosing
            // a system again re-enables device selection.
            this.devDataMgt.packageTemplet();
            this.enableMenu(false);
            this.menuItemDevSel.setEnabled(false);
        }catch(Exception ex){
            JOptionPane.showMessageDialog(this,"打包时发生如下错误:"+ex.getMessage());
            ex.printStackTrace();
        }
    }

    void this_windowClosing(){
        // devDataMgt is null only if the constructor failed before creating it, and then nothing
        // happens. The process exits only after packaging succeeds; if packaging fails, the error
        // is shown and the application keeps running.
        if(this.devDataMgt!=null){
            try{
                this.devDataMgt.packageTemplet();
                System.exit(0);
            }catch(Exception ex){
                JOptionPane.showMessageDialog(this,"模板打包时发生错误:"+ex.getMessage());
                ex.printStackTrace();
            }            
        }
    }

    void menuItemCopy_actionPerformed(ActionEvent e) {
        // Copies the template selected in the tree. On success copy is disabled and paste enabled,
        // until selecting a template turns paste off again.
        String name = this.devTempletList.getSelectTempName();
        if(name!=null){
            try{
                this.devDataMgt.copyTemplet(name);
                this.menuItemCopy.setEnabled(false);
                this.menuItemPast.setEnabled(true);
            }catch(Exception ex){
                JOptionPane.showMessageDialog(this,"复制模板发生错误:"+ex.getMessage());
                ex.printStackTrace();
            }
        }else
            JOptionPane.showMessageDialog(this,"请先选择要复制的模板");
    }

    void menuItemPast_actionPerformed(ActionEvent e) {
        // Does nothing unless the store holds a copied template.
        if(this.devDataMgt.isCopyElmenet()){
            try{
                // The copied name is read before pasting, and the tree node is added only if
                // pastTemplet returns without throwing.
                String name = this.devDataMgt.getCopyElementName();
                this.devDataMgt.pastTemplet();
                this.devTempletList.addTreeNode(name);
            }catch(Exception ex){
                JOptionPane.showMessageDialog(this,"复制模板发生错误:"+ex.getMessage());
                ex.printStackTrace();
            }
        }
    }
}
