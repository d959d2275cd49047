/*
 * Builds the main Swing window for configuring the report templates of one machine type, with a
 * tab for machine information, a tab for the report list, a toolbar and three menus. Choosing a
 * machine through setMach loads it into the shared MachData, and init then hands that same object
 * to both tab panels, so every later edit goes through one model. Report add, rename and delete
 * change MachData first and the list panel second, so a failure in the model leaves the list
 * untouched. Menu and toolbar events reach the package-private handlers here through small adapter
 * classes. Errors and context go to the status label at the bottom.
 */
package com.talrivex.adapter.report.config;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.common.MalFormatException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;

public class RptConfFrame
    extends JFrame {
  /**
   * The frame's content pane cast to JPanel in jbInit; it holds the tabs in the centre, the
   * toolbar at the top and the status label at the bottom.
   */
  JPanel contentPane;
  BorderLayout borderLayout1 = new BorderLayout();
  JTabbedPane jTabbedPane1 = new JTabbedPane();
  /**
   * 机型名称
   */
  String sMachName;
  MachPanel machPanel = new MachPanel();
  RptListPanel reportListPanel = new RptListPanel();
  /**
   * Stays null until jbInit creates it with the queryDB setting; both tab panels receive this same
   * instance in init.
   */
  MachData machData;

  JMenuBar jMenuBar1 = new JMenuBar();
  JMenu jMenu1 = new JMenu();
  JMenuItem menuExit = new JMenuItem();
  /**
   * Status line: tab switches, save results and most caught exceptions write their message here.
   */
  JLabel labelInfo = new JLabel();
  JMenu jMenu2 = new JMenu();
  JMenuItem menuAddReport = new JMenuItem();
  JMenuItem menuDelReport = new JMenuItem();
  JMenuItem menuFind = new JMenuItem();

  JToolBar jToolBar1 = new JToolBar();
  JButton butFind = new JButton();
  JButton butDel = new JButton();
  JButton butAdd = new JButton();

  /**
   * The instance made here is replaced in jbInit by one that has setDBQuery applied, and that one
   * is what menuMach shows.
   */
  com.talrivex.adapter.report.common.MachPanel machDlg = new com.talrivex.adapter.report.common.MachPanel();
  JMenuItem menuCompile = new JMenuItem();
  JMenuItem menuRename = new JMenuItem();

  JMenuItem menuSave = new JMenuItem();

  JMenuItem menuMachSave = new JMenuItem();
  JMenu jMenu3 = new JMenu();
  JMenuItem menuImport = new JMenuItem();
  JMenuItem menuExport = new JMenuItem();
  /**
   * Shared by import and export; setStatus(1) marks an import and setStatus(2) an export, and the
   * reload listener in jbInit only acts on status 1.
   */
  ImportFileChooser importfilechooser = new ImportFileChooser();
  JMenuItem menuOpen = new JMenuItem();
  /**
   * Defaults to true; the boolean constructor must set it before jbInit, because jbInit passes it
   * to the machine chooser and to MachData.
   */
  boolean queryDB = true;
  JMenuItem menuTest = new JMenuItem();
  /**
   * Built once in jbInit with the machine name machDlg reports at that moment, then reused by each
   * menuTest.
   */
  ReportTestPanel testPanel;
  JMenuItem menuMach = new JMenuItem();
  JMenuItem menuItemDefault = new JMenuItem();

  public RptConfFrame(){
	try{
	  jbInit();
	}catch (Exception e){
	  e.printStackTrace();
	}
  }
  public RptConfFrame(boolean queryDB) {
	try{
		// Assigned before jbInit runs, since jbInit reads it when it creates machDlg and machData.
		this.queryDB = queryDB;
	  jbInit();
	}catch (Exception e){
	  e.printStackTrace();
	}
  }

  /**
   * Disables the report actions, loads the named machine into machData and rebuilds both panels
   * through init; afterwards only adding is re-enabled, and delete, save, rename, find and parse
   * stay off until isSelectReport(true). The import listener also calls this with the current name
   * to reload the machine.
   */
  public void setMach(String mach){

	menuAddReport.setEnabled(false);
	menuDelReport.setEnabled(false);
	menuFind.setEnabled(false);
	menuCompile.setEnabled(false);
	sMachName = mach;
	setTitle(sMachName+"告警报告模板配置界面");
	machData.setMach(sMachName);
	
	init();
	menuAddReport.setEnabled(true);
	butAdd.setEnabled(true);
	menuAddReport.setEnabled(true);

  }
  /**
   * Sets captions, wires every adapter and lays out the window; the last steps create machDlg,
   * machData and testPanel, so machData is usable only after this returns.
   */
  private void jbInit() throws Exception {
	contentPane = (JPanel) this.getContentPane();
	contentPane.setLayout(borderLayout1);
	this.setSize(new Dimension(400, 300));
	this.addWindowListener(new RptConfFrame_this_windowAdapter(this));
	jMenu1.setText("文件");
	menuExit.setText("退出");
	menuExit.addActionListener(new RptConfFrame_menuExit_actionAdapter(this));
	jTabbedPane1.addChangeListener(new RptConfFrame_jTabbedPane1_changeAdapter(this));
	jMenu2.setText("操作");
	menuAddReport.setText("添加报告");
	menuAddReport.addActionListener(new
									RptConfFrame_menuAddReport_actionAdapter(this));
	menuDelReport.setText("删除报告");
	menuDelReport.addActionListener(new
									RptConfFrame_menuDelReport_actionAdapter(this));
	menuFind.setText("查找");
	menuFind.addActionListener(new RptConfFrame_menuFind_actionAdapter(this));
	// Icons load by path relative to the working directory.
	butFind.setIcon(new ImageIcon("img/look.png"));
	butFind.addActionListener(new RptConfFrame_butFind_actionAdapter(this));
	butFind.setToolTipText("搜索");
	butDel.setToolTipText("删除报告");
	butDel.setIcon(new ImageIcon("img/remove.png"));
	butDel.addActionListener(new RptConfFrame_butDel_actionAdapter(this));
	butAdd.setToolTipText("添加报告");
	butAdd.setIcon(new ImageIcon("img/add.png"));
	butAdd.addActionListener(new RptConfFrame_butAdd_actionAdapter(this));
	menuCompile.addActionListener(new
								  RptConfFrame_menuCompile_actionAdapter(this));
	menuCompile.setText("解析报告");
	menuRename.setEnabled(false);
	menuRename.setText("重命名报告");
	menuRename.addActionListener(new RptConfFrame_menuRename_actionAdapter(this));
	menuSave.setEnabled(false);
	menuSave.setText("保存报告");
	menuSave.addActionListener(new RptConfFrame_menuSave_actionAdapter(this));
	menuMachSave.setText("保存");
	menuMachSave.addActionListener(new RptConfFrame_menuMachSave_actionAdapter(this));
	jMenu3.setText("模板管理");
	menuImport.setText("导入模板");
	menuImport.addActionListener(new
								 RptConfFrame_menuImport_actionAdapter(this));
	menuExport.setText("导出模板");
	menuExport.addActionListener(new
								 RptConfFrame_menuExport_actionAdapter(this));
	menuOpen.setText("打开");
	menuOpen.addActionListener(new RptConfFrame_menuOpen_actionAdapter(this));

	menuTest.setText("测试模板");
	menuTest.addActionListener(new RptConfFrame_menuTest_actionAdapter(this));
	menuMach.setSelected(true);
	menuMach.setText("选择机型");
	menuMach.addActionListener(new RptConfFrame_manuMach_actionAdapter(this));
	menuItemDefault.setText("定义缺省值");
	menuItemDefault.addActionListener(new RptConfFrame_menuItemDefault_actionAdapter(this));

	contentPane.add(jTabbedPane1, BorderLayout.CENTER);
	jTabbedPane1.add(machPanel, "机型信息配置");
	jTabbedPane1.add(reportListPanel, "报告信息配置");
	contentPane.add(labelInfo, BorderLayout.SOUTH);
	contentPane.add(jToolBar1, BorderLayout.NORTH);
	jToolBar1.add(butAdd, null);
	jToolBar1.add(butDel, null);
	jToolBar1.add(butFind, null);
	jMenuBar1.add(jMenu1);
	jMenuBar1.add(jMenu2);
	jMenuBar1.add(jMenu3);
	jMenu1.add(menuOpen);
	jMenu1.add(menuMachSave);
	jMenu1.add(menuMach);
	jMenu1.add(menuExit);

	jMenu2.add(menuAddReport);
	jMenu2.add(menuDelReport);
	jMenu2.add(menuSave);
	jMenu2.add(menuRename);
	jMenu2.addSeparator();
	jMenu2.add(menuFind);
	jMenu2.add(menuCompile);
	jMenu3.add(menuImport);
	jMenu3.add(menuExport);

	jMenu3.add(menuTest);
	jMenu3.add(menuItemDefault);
	this.setJMenuBar(jMenuBar1);
	// Opens on the machine tab, with report actions disabled until a machine is chosen.
	jTabbedPane1.setSelectedComponent(this.machPanel);
	this.menuAddReport.setEnabled(false);
	this.menuDelReport.setEnabled(false);
	this.menuFind.setEnabled(false);
	this.menuCompile.setEnabled(false);
	this.machDlg = new com.talrivex.adapter.report.common.MachPanel();
	this.machDlg.setDBQuery(queryDB);
	this.machData = new MachData(queryDB);
	// After an import into the templates the frame reads its machine again from the jar as it now
	// is. The panel's own listener, which does the import, is called after this one, so the reload
	// waits for it.
	this.importfilechooser.importpanel.importButton.addActionListener(new java.awt.event.ActionListener(){
	  public void actionPerformed(ActionEvent e){
		javax.swing.SwingUtilities.invokeLater(new Runnable(){
		  public void run(){
			// Reloads only after an import (status 1), and only when a machine is already loaded;
			// with no machine chosen there is nothing to refresh.
			if(importfilechooser.status == 1 && sMachName != null)
			  setMach(sMachName);
		  }
		});
	  }
	});
	this.testPanel = new ReportTestPanel(this.machDlg.getMachName());
  }

  /**
   * 初始化
   */
  private void init(){
	try{
	  machPanel.setData(machData);
	  reportListPanel.setControl(this,machData);
	}catch (MalFormatException e){
	  labelInfo.setText("模板出现如下错误，将不能精确解析:"+e.getMessage());
	}
  }
  /**
   * Toggles the six report menu items together; passing false also disables the add menu item, but
   * the toolbar add button is not touched here.
   */
  public void isSelectReport(boolean selected){
	if(selected){
	  menuDelReport.setEnabled(true);
	  menuFind.setEnabled(true);
	  menuCompile.setEnabled(true);
	  menuSave.setEnabled(true);
	  menuAddReport.setEnabled(true);
	  menuRename.setEnabled(true);
	}else{
	  menuDelReport.setEnabled(false);
	  menuFind.setEnabled(false);
	  menuAddReport.setEnabled(false);
	  menuCompile.setEnabled(false);
	  menuSave.setEnabled(false);
	  menuRename.setEnabled(false);
	}
  }

  void menuExit_actionPerformed(ActionEvent e) {
	// dispose closes the window, then System.exit ends the whole JVM.
	this.dispose();
	System.exit(0);
  }

  void menuSave_actionPerformed(ActionEvent e) {
	try{
	  this.reportListPanel.saveSrc();
	}catch (Exception ex){
	   // A failed save only reports to the status label; no dialog is shown.
	   labelInfo.setText("保存报告模板源文发生如下错误："+ex.getMessage());
	}
  }

  /**
   * Picks the status text from the selected tab and from whether a machine is loaded; with no
   * machine both tabs show the same prompt to choose one.
   */
  void jTabbedPane1_stateChanged(ChangeEvent e) {
	if(jTabbedPane1.getSelectedComponent().equals(this.reportListPanel)){

	  if(sMachName!=null)
		labelInfo.setText("显示"+sMachName+"的所有报告信息");
	  else
		labelInfo.setText("请选择机型");
	}else{
	  if(sMachName!=null)
		labelInfo.setText("显示"+sMachName+"的机型信息");
	  else
		labelInfo.setText("请选择机型");
	}
  }

  void menuAddReport_actionPerformed(ActionEvent e) {
	// Switches to the report tab first so the new entry is visible.
	this.jTabbedPane1.setSelectedComponent(this.reportListPanel);
	String name=JOptionPane.showInputDialog(this,"请输入添加的报告名");
	// The dialog returns null on cancel; blank names are ignored, while other names are passed
	// untrimmed, so " a " is added as " a ".
	if(name!=null&&name.trim().length()!=0)
	  addReport(name);
  }

  /**
   * Adds to the model and then to the list; if machData throws, the list is not changed, but if
   * the list throws afterwards the model keeps the report. The final log line runs in both cases.
   */
  public void addReport(String name){
	try{
	  machData.addReport(name);
	  DebugLogWriter.write("in RptConfFrame machData.addReport ok "+
						   machData.getMachName()+","+name );
	  reportListPanel.addReport(name);
	  DebugLogWriter.write("reportListPanel addReport Ok");
	}catch (Exception e){
	  labelInfo.setText("添加报告错误:"+e.getMessage());
	  e.printStackTrace();
	}
	DebugLogWriter.write("RptConfFrame addReport finish");
  }

  /**
   * Same model-then-list order as menuRename, without asking for a name.
   */
  public void renameReport(String oldName,String newName){
	try{
	  machData.renameReport(oldName,newName);
	  reportListPanel.renameReport(oldName,newName);
	}catch (Exception e){
	  labelInfo.setText("重命名报告错误:"+e.getMessage());
	  e.printStackTrace();
	}
  }

  void menuDelReport_actionPerformed(ActionEvent e) {
	// Does nothing when no report is selected.
	if(reportListPanel.getSelectedName()==null)
	  return;
	try{
	  int n=JOptionPane.showConfirmDialog(this,"确定要删除这个模板吗？","删除确认",JOptionPane.YES_NO_OPTION);
	  if(n==JOptionPane.YES_OPTION){
		machData.delReport(reportListPanel.getSelectedName());
		// delReport takes no name, so it relies on the selection still being the one just removed
		// from machData.
		reportListPanel.delReport();
	  }
	}catch (Exception except){
	  labelInfo.setText("删除报告错误："+except.getMessage());
	  except.printStackTrace();
	}
  }

  void menuFind_actionPerformed(ActionEvent e) {
	// The find dialog belongs to the list panel's source panel and is owned by this frame.
	reportListPanel.srcPanel.openFindDialog(this);
  }

  void butAdd_actionPerformed(ActionEvent e) {
      // The toolbar buttons reuse the menu handlers, so both paths behave the same.
      menuAddReport_actionPerformed(e);
  }

  void butDel_actionPerformed(ActionEvent e) {
	menuDelReport_actionPerformed(e);
  }

  void butFind_actionPerformed(ActionEvent e) {
	menuFind_actionPerformed(e);
  }

  void menuCompile_actionPerformed(ActionEvent e) {
	reportListPanel.compileReport();
  }

  void menuRename_actionPerformed(ActionEvent e) {
	if(reportListPanel.getSelectedName()==null)
	  return;
	String oldName=reportListPanel.getSelectedName();
	String newName=JOptionPane.showInputDialog(this,"请输入新的模板名");
	DebugLogWriter.write("oldName="+oldName+",newname="+newName);
	// Cancel gives null and an unchanged name is skipped; in both cases nothing is renamed.
	if(newName!=null&&!oldName.equals(newName))
	  try{
		machData.renameReport(oldName,newName);
		DebugLogWriter.write("machData.rename ok");
		reportListPanel.renameReport(oldName,newName);
		DebugLogWriter.write("reportListPanel.rename ok");
	  }catch (Exception ex){
		labelInfo.setText("重命名报告错误:"+ex.getMessage());
		ex.printStackTrace();
	  }
  }

  /**
   * Saves in order machine panel, machData, report sources, then calls init to rebuild the panels;
   * the first exception stops the remaining steps and is shown in a dialog instead of the label.
   */
  void menuMachSave_actionPerformed(ActionEvent e) {
	try{
	  machPanel.save();
	  machData.save();
	  reportListPanel.saveSrc();
	  labelInfo.setText("保存完毕");
	  init();
	}catch (Exception except){
	  infoDialog dialog=new infoDialog("保存错误",except.getMessage());
	  dialog.show();
	  except.printStackTrace();
	}
  }

  void menuImport_actionPerformed(ActionEvent e) {
	// Status 1 is what lets the reload listener registered in jbInit run after the import.
	importfilechooser.setStatus(1);
	Dimension dlgsize = this.importfilechooser.getPreferredSize();
	Dimension frmsize = this.getSize();
	Point loc = this.getLocation();
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	this.importfilechooser.setSize(screenSize.width,screenSize.height);
	this.importfilechooser.setVisible(true);
	this.importfilechooser.pack();
	this.importfilechooser.show();
  }

  /**
   * Centres the chooser over the frame: for an 800x600 frame at (100,50) and a 400x300 dialog it
   * is placed at (300,200).
   */
  void menuExport_actionPerformed(ActionEvent e) {
	importfilechooser.setStatus(2);
	Dimension dlgsize = this.importfilechooser.getPreferredSize();
	Dimension frmsize = this.getSize();
	Point loc = this.getLocation();
	this.importfilechooser.setLocation((frmsize.width - dlgsize.width) / 2 + loc.x,
										(frmsize.height - dlgsize.height) / 2 + loc.y);
	this.importfilechooser.setVisible(true);
	this.importfilechooser.pack();
	this.importfilechooser.show();
  }

  void menuOpen_actionPerformed(ActionEvent e) {

  }

  /**
   * Gives the test window MachData's static template manager when a machine object exists; with no
   * machData it shows a prompt first.
   */
  void menuTest_actionPerformed(ActionEvent e) {
	if(this.machData!=null){
	  testPanel.setTempManager(MachData.tempManager);
	}
	else{
	  JOptionPane.showMessageDialog(this,"请先选择机型");
	}
	testPanel.validate();

	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	Dimension frameSize = this.testPanel.getSize();
	if (frameSize.height > screenSize.height) {
	  frameSize.height = screenSize.height;
	}
	if (frameSize.width > screenSize.width) {
	  frameSize.width = screenSize.width;
	}
	testPanel.setLocation(0, 0);
	// Sizes the window to three quarters of the screen at the top-left corner, e.g. 1440x810 on a
	// 1920x1080 screen.
	testPanel.setSize(screenSize.width * 3 / 4, screenSize.height * 3 / 4);
	this.testPanel.setVisible(true);
  }

  void menuItemDefault_actionPerformed(ActionEvent e) {
	DebugLogWriter.write("in menuItemDefault ");
	// A new DefaultPanel is created on each call and gets the same three-quarter-screen placement.
	DefaultPanel defaultPanel = new DefaultPanel();
	defaultPanel.validate();

	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	Dimension frameSize = this.testPanel.getSize();
	if (frameSize.height > screenSize.height) {
	  frameSize.height = screenSize.height;
	}
	if (frameSize.width > screenSize.width) {
	  frameSize.width = screenSize.width;
	}
	defaultPanel.setLocation(0, 0);
	defaultPanel.setSize(screenSize.width * 3 / 4, screenSize.height * 3 / 4);
	defaultPanel.setVisible(true);
  }

  void menuMach_actionPerformed(ActionEvent e) {
	// Shows machDlg inside a plain option dialog with custom OK and Cancel buttons; only the first
	// button (0) loads the machine, while Cancel or closing the dialog (-1) keeps the current one.
	int value = JOptionPane.showOptionDialog(this,machDlg,"请选择机型",-1,-1,null,new Object[]{"确定","取消"},"确定");
	if (value == 0) {
		setMach(machDlg.getMach());
	}
  }
	public void this_windowClosing(WindowEvent e) {
		// Closing the window ends the JVM, like the exit menu.
		System.exit(0);
	}

  /**
   * Opens the frame at the top-left corner, sized to the whole screen.
   */
  public static void main(String [] args){
	RptConfFrame frame;
	// Only the exact argument "false" reads the machines from MocInfor.xml instead of the database.
	if(args.length>0 && args[0].equals("false"))
	  frame = new RptConfFrame(false);
	else
	  frame = new RptConfFrame(true);
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	frame.setLocation(0, 0);
	frame.setSize(screenSize.width, screenSize.height);
	frame.setVisible(true);
  }
}
