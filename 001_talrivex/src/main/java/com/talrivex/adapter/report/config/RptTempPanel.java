/*
 * A Swing frame for editing one report template. It shows a tree of template nodes on the left,
 * and on the right the sample data text above a card panel of editors, with a status label at the
 * bottom. Selecting a tree node goes through selectedNode, which resolves the node to an element
 * and shows the matching card. The child panels call back into this frame to add or delete nodes
 * and values, and those calls go to TempData or MachData and update the tree. Saving asks each
 * editor panel to save, then persists both data objects and refreshes the text view.
 */
package com.talrivex.adapter.report.config;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.common.StyleChange;
import com.talrivex.adapter.report.common.MalFormatException;
import com.talrivex.adapter.report.common.NodePathException;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;

import org.jdom.Element;

public class RptTempPanel extends JFrame {
 JPanel contentPane;
 BorderLayout borderLayout1 = new BorderLayout();
 JPanel cardPanel = new JPanel();
 RptTreePanel tree = new RptTreePanel( );
 RptTextPanel textPanel = new RptTextPanel();
 BorderLayout borderLayout2 = new BorderLayout();
 BorderLayout borderLayout3 = new BorderLayout();
 JScrollPane jScrollPane1 = new JScrollPane();
 /**
  * The split panes are built during field initialisation, so the scroll pane, card panel and tree
  * must be declared above them; moving these declarations down would pass null components.
  */
 JSplitPane jSplitPane2 = new JSplitPane(JSplitPane.VERTICAL_SPLIT, jScrollPane1, cardPanel);
 JSplitPane jSplitPane1 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tree, jSplitPane2);
 BorderLayout borderLayout4 = new BorderLayout();
 ValueSetPanel valueSetPanel = new ValueSetPanel();
 CardLayout cardLayout = new CardLayout();
 ReportKeyPanel reportKeyPanel = new ReportKeyPanel();
 ReportPanel reportPanel = new ReportPanel();
 JPanel notValuePanel = new JPanel();
 JTextArea jTextArea1 = new JTextArea();
 /**
  * tempData, keyElement, oldReportName, machData and srcPanel stay null when the no-argument
  * constructor is used.
  */
 TempData tempData;
 Element keyElement;
 String oldReportName;
 MachData machData;
 TempSrcPanel srcPanel;
 JLabel labelInfo = new JLabel();
 JMenuBar jMenuBar1 = new JMenuBar();
 JMenu jMenu1 = new JMenu();
 JMenuItem menuSave = new JMenuItem();
 JMenuItem menuCheck = new JMenuItem();
 JMenuItem menuExit = new JMenuItem();

 //Construct the frame
 public RptTempPanel() {
  try {
   jbInit();
  }
  catch(Exception e) {
   e.printStackTrace();
  }
 }
 public RptTempPanel(TempData tData,MachData mData,TempSrcPanel srcPanel){
  this.tempData=tData;
  // The report name is read before jbInit runs, and the key element is looked up in machData under
  // that name, so both must be set before the panels receive them.
  this.oldReportName=tempData.getReportName();
  this.machData=mData;
  this.srcPanel=srcPanel;
  keyElement=machData.getKeyElement(oldReportName);
  this.setTitle(tData.getMachName()+tData.getReportName()+"报告配置界面");
  try {
   jbInit();
  }
  catch(Exception e) {
   e.printStackTrace();
  }
 }

 //Component initialization
 private void jbInit() throws Exception  {
  Toolkit.getDefaultToolkit().getScreenSize();
  this.setSize(new Dimension(400, 300));

  contentPane = (JPanel) this.getContentPane();
  contentPane.setLayout(borderLayout1);
  contentPane.add(jSplitPane1,BorderLayout.CENTER);
  cardPanel.setLayout(cardLayout);
  // Three of these card names equal XML element names, which lets selectedNode show a card by
  // passing ele.getName() straight to the layout.
  cardPanel.add(valueSetPanel,"ValueElement");
  cardPanel.add(notValuePanel,"notValuePanel");
  cardPanel.add(reportKeyPanel,"ReportKey");
  cardPanel.add(reportPanel,"Report");
  cardLayout.show(cardPanel,"Report");
  jScrollPane1.getViewport().add(textPanel, null);
  this.getContentPane().add(labelInfo,  BorderLayout.SOUTH);
  jMenu1.setText("文件");
  menuSave.setText("保存模板");
  menuSave.addActionListener(new RptTempPanel_menuSave_actionAdapter(this));
  menuCheck.setText("检测模板");
  menuCheck.addActionListener(new RptTempPanel_menuCheck_actionAdapter(this));
  menuExit.setText("退出");
  menuExit.addActionListener(new RptTempPanel_menuExit_actionAdapter(this));
  jMenuBar1.add(jMenu1);
  jMenu1.add(menuSave);
  jMenu1.add(menuCheck);
  jMenu1.add(menuExit);
  this.setJMenuBar(jMenuBar1);
  // Every panel gets this frame through setData or setControl before valueSetPanel.init and
  // setExample run. A MalFormatException skips the remaining filling and is only reported in
  // labelInfo; other exceptions reach the constructor, which prints them.
  try{
   tree.setData(this,tempData,keyElement);
   valueSetPanel.setControl(this);
   reportPanel.setData(this,tempData);
   reportKeyPanel.setData(this,keyElement);
   textPanel.setData(this,tempData);

   valueSetPanel.init();


   this.setExample(tempData.getExample());
   List listName=tempData.getSpareName();
   for ( int i = 0; i < listName.size(); i++) {
     valueSetPanel.setSpareVariable((Element)listName.get(i));
   }
   String[] defValue=tempData.getDefineValue();
   for ( int i = 0; i < defValue.length; i++) {
     valueSetPanel.setDefineName(defValue[i]);
   }
   this.valueSetPanel.setStyleName(StyleChange.getStyleName());
  }catch(MalFormatException e){
   labelInfo.setText("发生如下错误导致不能精确解析："+e.getMessage());
   e.printStackTrace();
  }

 }

  public void changeReportName(String oldName, String newName){
  }

 /**
  * Template levels are stored in machData, keyed by report name.
  */
 public void setTempletLevel(String sReportName,String strLevel){
   this.machData.setTempletLevel(sReportName,strLevel);

 }

 public String getTempletLevel(String reportName){
   return this.machData.getTempletLevel(reportName);
 }

 public void changeReportKey(){

 }
 public void setTempData(TempData tData){
  tempData=tData;
 }

 /**
  * Returns null after writing the error to the status label, so callers must handle a null result.
  */
 public String[] getActionName(String[] strPath){
   String[] str=null;
   try{
     str =tempData.getActionName(strPath);
     return str;
   }catch(MalFormatException e){
     labelInfo.setText("点击右键发生如下错误："+e.getMessage());
     return null;
   }

 }
 /**
  * Throws when no tree node is selected. It returns null, with a hint in the status label, when
  * the selected path maps to no element.
  */
 public Element getSelectedNodeEle()throws Exception{
  String[] strPath=this.tree.getSelectedPath();
  if(strPath.length==0) throw new Exception("没有选中节点");
  DebugLogWriter.write("path.length="+strPath.length);
  for(int i=0;i<strPath.length;i++){
    DebugLogWriter.write("path["+i+"]="+strPath[i]);
  }
  Element ele=this.tempData.getElement(this.tree.getSelectedPath());
  if(ele==null) this.labelInfo.setText("请在树中选择系统取值节点");
  return ele;
 }
  /**
   * Builds the next free spare-variable name as the prefix plus a number larger than every numeric
   * suffix found. For existing suffixes 1 then 3, tmpInt goes from 1 to 2 to 4, so the result ends
   * in 4. For 5 then 2 it goes to 6 and then 7.
   */
  public String getSpareNodeName(){
    int tmpInt=1;
    String spareName="中间变量";
    List list=this.tempData.getSpareName();
    Element ele;
    String tmpStr;
    for(int i=0;i<list.size();i++){
      ele=(Element)list.get(i);
      tmpStr=ele.getChild("Name").getText();
      // The length check ensures a suffix exists, so a name equal to the bare prefix is skipped
      // and the substring call cannot fail; non-numeric suffixes are dropped by the empty catch.
      if(tmpStr.length()>spareName.length()&&tmpStr.substring(0,spareName.length()).equals(spareName)){
        try{
          int tmpInt2=Integer.parseInt(tmpStr.substring(spareName.length(),tmpStr.length()));
          if (tmpInt>tmpInt2) {
            tmpInt++;
          }
          else{
            tmpInt=tmpInt2+1;
          }
        }catch(NumberFormatException ne)
        {

        }
      }
    }
    return spareName+tmpInt;
  }
  public int[] getElementPos(Element ele){
    return  tempData.getElementPos(ele);
  }
  public String  getReportName(){
    return this.reportPanel.getReportName();
  }

  /**
   * Resolution order: a spare variable when the parent is the middle-variable node, then a key
   * element whose Name child matches when the parent is the key node, and otherwise a general
   * lookup in tempData. Paths shorter than two skip both special lookups.
   */
  public void selectedNode(String[] strPath)
      throws MalFormatException {
    this.textPanel.cancelDenote();
    Element ele=null;
    Element sEle=null;
    if(strPath.length>=2){
      if(strPath[strPath.length-2].equals(RptTreePanel.MIDTREENODE))//中间变量树
        ele=this.tempData.getSpareElement(strPath[strPath.length-1]);
      if(strPath[strPath.length-2].equals(RptTreePanel.KEYTREENODE)){
        Element tmpEle;
        List list=this.keyElement.getChildren();
        // The loop does not break, so when several key elements share a name, the last one wins.
        for(int i=0;i<list.size();i++){
          tmpEle=(Element)list.get(i);
          if(tmpEle.getChild("Name").getText().equals(strPath[strPath.length-1])){
            ele=tmpEle;
          }
        }
      }
    }
    if (ele==null)
      ele = this.tempData.getElement(strPath);
    if (ele == null) {
      cardLayout.show(this.cardPanel, "notValuePanel");
      return;
    }
    if (ele.getName().equals("Report")) {
      cardLayout.show(this.cardPanel, ele.getName());
    }
    else if (ele.getName().equals("ReportKey")) {
      cardLayout.show(this.cardPanel, ele.getName());
    }
    else if (ele.getName().equals("ValueElement"))
    {
      // The style definition is passed to the value panel only when its select attribute is
      // present and is not "false"; otherwise the panel receives the element alone.
      sEle = this.tempData.getStyDefElement(strPath, tempData.getStyleElement());
      cardLayout.show(this.cardPanel, ele.getName());
      if(sEle!=null&&sEle.getAttribute("select")!=null&&!sEle.getAttributeValue("select").equals("false")){
        this.valueSetPanel.setElement(ele,sEle);
      }
      else
      this.valueSetPanel.setElement(ele);
    }
    else {
      cardLayout.show(this.cardPanel, "notValuePanel");
    }
  }

  public void selectValueType(String strType){
   this.textPanel.cancelDenote();
    valueSetPanel.showPanel(strType);
  }
  public void changeTreeNode(String newName){
    tree.changeSelectedNodeName(newName);
  }

  /**
   * The error is shown in the status label and then rethrown, so the calling panel also sees the
   * failure.
   */
  public Element addNode(String[] strPath)throws Exception{
    try{
    return tempData.addNode(strPath);
    }catch(NodePathException e){
      labelInfo.setText("添加节点错误："+e.getMessage());
        throw e;
    }
    catch(Exception e){
      labelInfo.setText("添加节点错误："+e.getMessage());
      throw e;
    }
  }
  public void delNode(String[] strPath) throws Exception{
    try{
      tempData.delNode(strPath);
    }catch(NodePathException e){
      labelInfo.setText("删除节点错误："+e.getMessage());
        throw e;
    }catch(MalFormatException e){
      labelInfo.setText("删除节点错误："+e.getMessage());
      throw e;
    }
  }
  public String getSelectNodeName(){
    return "abcd";
  }
  public String testValue(Element ele)throws Exception{
    try{
      return tempData.testValueElement(ele);
    }
    catch(Exception e){
      throw e;
    }

  }

  /**
   * A value of iType other than 1 or 2 skips both registrations and only loads the element into
   * the value panel. The tree label comes from the element's Name child.
   */
  public void addValue(Element ele,int iType){
    this.textPanel.cancelDenote();
    // 2: key value, 1: spare (intermediate) variable
    if(iType==2) {
      this.machData.addKeyElement(this.tempData.getReportName(),ele);
      tree.addKeyNode(ele.getChild("Name").getText());
    }
    if(iType==1){
      this.tempData.addMidElement(ele);
      tree.addMidNode(ele.getChild("Name").getText());
    }
    this.valueSetPanel.setElement(ele);
  }
  /**
   * The name is removed from tempData first. It is removed from both list models only if
   * valueDefPanel's list contains it, and the search stops at the first match.
   */
  public void delValue(String sName){
    this.tempData.delSelfDefinedNode(sName);
    for(int i=0;i<this.valueSetPanel.valueDefPanel.listModel.size();i++){
      if(valueSetPanel.valueDefPanel.listModel.get(i).toString().equals(sName)){
        valueSetPanel.valueDefPanel.listModel.removeElement(sName);
        valueSetPanel.mocPanel.listModel.removeElement(sName);
        break;
      }
    }
  }
  /**
   * Only machData is changed here; the tree's key nodes are not updated.
   */
  public void delKeyValue(String sValue){
    
    this.machData.delKeyElement(this.tempData.getReportName(),sValue);
  }

 public void valueChanged(TreeSelectionEvent parm1) {
 }
 public String getExample(){
  return textPanel.getExample();
 }
 /**
  * A null example puts placeholder text in the text panel and sets isEmpty. This flag stops
  * showText from highlighting and stops menuSave from storing the placeholder. IOException from
  * read is ignored.
  */
 public void setExample(String strExam){
  try{
    if(strExam!=null){
      textPanel.read(new StringReader(strExam),null);
      }
    else{
      textPanel.setText("没有定义数据实例，不能进行解析");
      this.textPanel.isEmpty=true;
    }
  }
  catch(IOException e2){}

 }
/**
 * getElementPos returns four ints, which are passed unchanged to denotePos to mark the element's
 * text.
 */
public void showText(Element ele){
  if(!this.textPanel.isEmpty){
    int[] pos=this.getElementPos(ele);
    this.textPanel.denotePos(pos[0],pos[1],pos[2],pos[3]);
  }
}
 //Main method
 public static void main(String[] args) {
  try {
   UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
  }
  catch(Exception e) {
   e.printStackTrace();
  }
  // With packFrame false, the frame keeps the 400x300 size set in jbInit and is only validated.
  boolean packFrame = false;
  //Construct the application
  RptTempPanel frame = new RptTempPanel();
  //Pack frames that have useful preferred size info, e.g. from their layout
  if (packFrame) {
   frame.pack();
  }
  else {
   frame.validate();
  }
  //Center the window
  Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
  Dimension frameSize = frame.getSize();
  if (frameSize.height > screenSize.height) {
   frameSize.height = screenSize.height;
  }
  if (frameSize.width > screenSize.width) {
   frameSize.width = screenSize.width;
  }
  // Centers the frame after clamping it to the screen: on a 1920x1080 screen a 400x300 frame is
  // placed at (760, 390).
  frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
  frame.setVisible(true);
 }

 /**
  * Success is reported only when checkTemp returns without throwing; any exception message goes to
  * the status label.
  */
 void menuCheck_actionPerformed(ActionEvent e) {
  try{
    tempData.checkTemp();
    labelInfo.setText("模板检测正确");
  }catch(Exception ex){
    labelInfo.setText("模板检测发现如下错误:"+ex.getMessage());
  }
 }
 void menuExit_actionPerformed(ActionEvent e) {
  this.dispose();
 }
 /**
  * The editor panels save first so their edits reach the data objects before tempData and machData
  * are written. The panel saves sit outside the try, so their exceptions propagate. A failure
  * inside the try skips the later steps, but the text panel is always reset and reloaded
  * afterward.
  */
 void menuSave_actionPerformed(ActionEvent e) {
  this.reportKeyPanel.save();
  this.valueSetPanel.save();
  this.reportPanel.save();
  try{
    // The text is skipped only while it is still the unedited placeholder.
    if(!(this.textPanel.isEmpty&&this.textPanel.getText().equals("没有定义数据实例，不能进行解析")))
      tempData.setExample(this.textPanel.getText());
    tempData.save();
    machData.save();
    srcPanel.setData(this.tempData);

  }catch(Exception ex){
    labelInfo.setText("保存报告模板时发生如下错误:"+ex.getMessage());
    ex.printStackTrace();
  }
  this.textPanel.setData(this,tempData);
  this.setExample(tempData.getExample());
 }

 void this_windowClosed(WindowEvent e) {
  this.dispose();
 }
}
