/*
 * A Swing window that copies report configuration entries from a source jar (file1) into a target
 * jar (file2). The call order is setFile, then getTreeList, then the button actions. Each jar's
 * "Select_<machine>.xml" entries appear as machine nodes, and each machine node's leaves are the
 * sReportName attributes of that entry's root children. Selecting a leaf shows its Report, ST and
 * CT entries in three tabs. Add and delete change the target tree and record pending work as
 * children of impEle. Import replays impEle against the target jar, rebuilding the jar through a
 * temporary file for each entry it writes, and then clears impEle.
 */
package com.talrivex.adapter.report.config;

import com.talrivex.adapter.common.DebugLogWriter;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class ImportPanel extends JFrame{
  JPanel jPanel1 = new JPanel();
  JButton importButton = new JButton();
  JScrollPane fromScrollPane = new JScrollPane();
  JButton addButton = new JButton();
  JButton cancelButton = new JButton();
  JButton delButton = new JButton();
  JScrollPane toScrollPane = new JScrollPane();
  /**
   * Source jar, opened by getTreeList. setText, the add button and the import button only read
   * from it.
   */
  JarFile jarfile; //选中的jar文件
  /**
   * Target jar. saveFile closes it and swaps in a fresh JarFile after every write, so any
   * enumeration or stream taken from the old handle is dead after a save.
   */
  JarFile toFile; //当前jar文件
  File file1;
  File file2;
  /**
   * Placeholder root and model. getTreeList replaces both with a root labelled with the source
   * file's name.
   */
  DefaultMutableTreeNode rootTree = new DefaultMutableTreeNode("root");
  DefaultTreeModel treeModel = new DefaultTreeModel(rootTree);
  JTree fromTree;  //选中的显示树
  DefaultMutableTreeNode rootTree1;
  DefaultTreeModel treeModel1;
  JTree toTree;  //当前显示树
  /**
   * Pending import. Its stfile and reportfile children hold entry names to copy, and its Report
   * and MachReport children hold selection XML. Delete prunes it, and import and cancel empty it.
   */
  Element impEle = new Element("Import");
  JTabbedPane jTabbedPane1 = new JTabbedPane();
  JPanel repPanel = new JPanel();
  JPanel stPanel = new JPanel();
  JPanel ctPanel = new JPanel();
  JScrollPane reportScrollPane = new JScrollPane();
  JTextPane reportTextPane = new JTextPane();
  JScrollPane stScrollPane = new JScrollPane();
  JTextPane stTextPane = new JTextPane();
  JScrollPane ctScrollPane1 = new JScrollPane();
  JTextPane ctTextPane = new JTextPane();
  GridLayout gridLayout2 = new GridLayout();
  GridLayout gridLayout3 = new GridLayout();
  GridLayout gridLayout4 = new GridLayout();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  GridLayout gridLayout1 = new GridLayout();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  /**
   * An exception from jbInit is only printed, so the frame is still created even if the layout is
   * left half built.
   */
  public ImportPanel() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    getContentPane().setLayout(gridLayout1);
    this.setBackground(UIManager.getColor("Panel.background"));
    // Closing the window only hides it and keeps impEle, while cancel empties impEle before
    // disposing.
    this.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
    this.setEnabled(true);
        this.setResizable(true);
        this.setTitle("");
        jPanel1.setLayout(gridBagLayout1);
        importButton.setText("导入");
        importButton.addActionListener(new ImportPanel_importButton_actionAdapter(this));
        addButton.setText("添加");
        addButton.addActionListener(new ImportPanel_addButton_actionAdapter(this));
        cancelButton.setText("取消");
        cancelButton.addActionListener(new ImportPanel_cancelButton_actionAdapter(this));
        delButton.setText("删除");
        delButton.addActionListener(new ImportPanel_delButton_actionAdapter(this));
        jTabbedPane1.setPreferredSize(new Dimension(5, 5));
        repPanel.setLayout(gridLayout2);
        stPanel.setLayout(gridLayout3);
        reportTextPane.setText("");
        ctPanel.setLayout(gridLayout4);
        ctTextPane.setText("");
        jLabel1.setText("目标文件");
        jLabel2.setText("目的文件");
        // Tab 0 is the original report, tab 1 the extraction template and tab 2 the merge
        // template. setText fills the three text panes behind them.
        jTabbedPane1.add(repPanel, "原始报告");
        repPanel.add(reportScrollPane, null);
        jTabbedPane1.add(stPanel, "提取模板");
        stPanel.add(stScrollPane, null);
        jTabbedPane1.add(ctPanel, "合并模板");
        ctPanel.add(ctScrollPane1, null);
        jPanel1.add(delButton,          new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(34, 0, 143, 51), 11, 77));
        jPanel1.add(fromScrollPane,          new GridBagConstraints(0, 2, 1, 2, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 149, 0, 0), 140, 308));
        jPanel1.add(toScrollPane,          new GridBagConstraints(3, 2, 1, 2, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 231), 143, 307));
        jPanel1.add(jLabel2,   new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(17, 0, 0, 321), 19, 10));
        jPanel1.add(jLabel1,
              new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(18, 148, 0, 82), 19, 10));
        jPanel1.add(addButton,
              new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(72, 58, 0, 53), 12, 1));
        jPanel1.add(importButton,
              new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(22, 0, 32, 0), 4, 1));
        jPanel1.add(cancelButton,
              new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(20, 54, 32, 0), 4, 1));
        ctScrollPane1.getViewport().add(ctTextPane, null);
        stScrollPane.getViewport().add(stTextPane, null);
        reportScrollPane.getViewport().add(reportTextPane, null);
        jPanel1.add(jTabbedPane1,
              new GridBagConstraints(0, 0, 4, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(21, 138, 0, 231), 481, 295));
        getContentPane().add(jPanel1, null);
        fromScrollPane.getViewport();
        toScrollPane.getViewport();
        jTabbedPane1.setSelectedIndex(0);
  }

  /**
   * 得到选中的导入文件和目标文件
   * @param file1 File
   * @param file2 File
   */
  public void setFile(File file1,File file2){
    // getTreeList dereferences both files, so this must be called before it: file1 is the source
    // and file2 the target.
    this.file1 = file1;
    this.file2 = file2;
  }

  /**
   * 获得两个树的内容
   */
  public void getTreeList(){
    //建立选择文件的树
    rootTree = new DefaultMutableTreeNode(file1.getName());
    treeModel = new DefaultTreeModel(rootTree);
    //建立用于导入文件的树
    rootTree1 = new DefaultMutableTreeNode(file2.getName());
    treeModel1 = new DefaultTreeModel(rootTree1);
    fromTree = new JTree(treeModel);
    fromTree.addTreeSelectionListener(new ImportPanel_fromTree_treeSelectionAdapter(this));
    toTree = new JTree(treeModel1);
    // Adding to a viewport makes the component its view. A later call to getTreeList therefore
    // replaces the earlier trees rather than stacking them.
    toScrollPane.getViewport().add(toTree,null);
    fromScrollPane.getViewport().add(fromTree,null);
    toTree.addTreeSelectionListener(new ImportPanel_toTree_treeSelectionAdapter(this));
    try{
      DebugLogWriter.write("file1="+file1.getName()+",pat="+file1.getAbsolutePath());
      jarfile = new JarFile(file1);
      // A zero-length file is not a readable zip, so a brand-new empty target .jar first gets one
      // "stub" entry. Every later rebuild copies that entry along.
      if (file2.length()==0&&file2.getName().endsWith(".jar")){
         JarOutputStream tfile = new JarOutputStream (new FileOutputStream(file2));
         tfile.putNextEntry(new JarEntry("stub"));
         tfile.close();
      }
      toFile = new JarFile(file2);
    }catch(ZipException ex){}
    catch(IOException ex){
      ex.printStackTrace();
    }
    // Both trees are filled only after the jars are opened. getFileName opens and closes its own
    // JarFile for each file, separate from jarfile and toFile.
    getFileName(file1,rootTree);
    getFileName(file2,rootTree1);
  }
  /**
   * 得到树内容的函数
   * @param jfile File
   * @param node DefaultMutableTreeNode
   */
  public void getFileName(File jfile,DefaultMutableTreeNode node){
    try{
      // Only a non-empty file ending in ".jar" is read. Anything else leaves the root with no
      // children.
      if (jfile.length()!=0&&jfile.getName().endsWith(".jar")){
        JarFile file = new JarFile(jfile);
        Enumeration entries = file.entries();
        while(entries.hasMoreElements()){
          JarEntry entry = (JarEntry)entries.nextElement();
          if (entry.getName().startsWith("Select_")){
            int l = entry.getName().indexOf(".");
            // 7 is the length of "Select_", and the name ends at the first dot: "Select_A1.xml"
            // gives machine "A1".
            String sMach = entry.getName().substring(7,l);
            DefaultMutableTreeNode machNode = new DefaultMutableTreeNode(sMach);
            node.add(machNode);
            try {
              // A parse or read failure is printed, and the machine node stays in the tree with no
              // leaves.
              SAXBuilder sb       = createBuilder();
              InputStream stream  = file.getInputStream(entry);
              Document doc        = sb.build(stream);
              Element ele         = doc.getRootElement();
              // Every direct child of the root becomes a leaf, whatever its element name, labelled
              // with its sReportName attribute.
              for (int i=0;i<ele.getChildren().size();i++){
                Element subEle = (Element) ele.getChildren().get(i);
                String reportName = subEle.getAttributeValue("sReportName");
                DefaultMutableTreeNode reportNode = new DefaultMutableTreeNode(reportName);
                machNode.add(reportNode);
              }
            }
            catch (IOException e) {
              e.printStackTrace();
            }
            catch (JDOMException e) {
              e.printStackTrace();
            }
          }
        }
        file.close();
      }
    }
    catch(IOException ex){
      ex.printStackTrace();
    }
  }
  /**
   * 根据所选树的路径，显示相应的报告和模板内容
   * @param tree JTree
   * @param jarFile JarFile
   */
  public void setText(JTree tree,JarFile jarFile){
    // The panes are cleared first, so a selection that shows nothing never leaves the previous
    // node's text on screen.
    this.reportTextPane.setText("");
    this.stTextPane.setText("");
    this.ctTextPane.setText("");
    // Only a single selected leaf is shown. A multiple selection or a machine node with reports
    // leaves all three panes empty.
    if (tree.getSelectionCount()==1&&((TreeNode)tree.getLastSelectedPathComponent()).isLeaf()){
        try{
          //原始报告内容
          String sParent = ((TreeNode)tree.getLastSelectedPathComponent()).getParent().toString();
          String sSub = tree.getLastSelectedPathComponent().toString();
          String repName = "Report_"+sParent+"_"+sSub+".txt";
          if (jarFile.getEntry(repName)!=null){
            // InputStreamReader decodes with the platform default charset. Each line is
            // re-terminated with "\n", so original line endings are not kept.
            LineNumberReader reportlnr = new LineNumberReader(new InputStreamReader(jarFile.getInputStream(jarFile.getEntry(repName))));
            String reportstr = reportlnr.readLine();
            String reportFile = "";
            while (reportstr!=null){
              reportFile += reportstr + "\n";
              reportstr = reportlnr.readLine();
            }
            reportlnr.close();
            this.reportTextPane.setText(reportFile);
          }
          else{
            this.reportTextPane.setText("找不到该原始报告！");
          }
          //提取模板内容
          String stName = "ST_"+sParent+"_"+sSub+".xml";
          if (jarFile.getEntry(stName)!=null){
            LineNumberReader stlnr = new LineNumberReader(new InputStreamReader(jarFile.getInputStream(jarFile.getEntry(stName))));
            String ststr = stlnr.readLine();
            String stFile = "";
            while (ststr!=null){
              stFile += ststr + "\n";
              ststr = stlnr.readLine();
            }
            stlnr.close();
            this.stTextPane.setText(stFile);
          }
          else{
            this.stTextPane.setText("找不到该报告的提取模板！");
          }
          //合并模板内容
          String ctName = "CT_"+sParent+"_"+sSub+".xml";
          if (jarFile.getEntry(ctName)!=null){
            LineNumberReader ctlnr = new LineNumberReader(new InputStreamReader(jarFile.getInputStream(jarFile.getEntry(ctName))));
            String ctstr = ctlnr.readLine();
            String ctFile = "";
            while (ctstr!=null){
              ctFile += ctstr + "\n";
              ctstr = ctlnr.readLine();
            }
            ctlnr.close();
            this.ctTextPane.setText(ctFile);
          }
          else{
            this.ctTextPane.setText("找不到该报告的合并模板！");
          }
        }
        catch (IOException e) {
          e.printStackTrace();
        }
    }
  }
  /**
   * 得到总的机型文件名
   * @param s String
   * @return String
   */
  public String getSelectName(String s){
    // Example: "A1" gives "Select_A1.xml". The leaf branch of the add button and setText build the
    // same names inline, so all of them must change together.
    return "Select"+"_"+s+".xml";
  }
  /**
   * 得到原始报告文件名
   * @param sMach String
   * @param sReport String
   * @return String
   */
  public String getReportName(String sMach,String sReport){
    // Example: ("A1", "daily") gives "Report_A1_daily.txt".
    return "Report"+"_"+sMach+"_"+sReport+".txt";
  }
  /**
   * 得到抽取模板文件名
   * @param sMach String
   * @param sReport String
   * @return String
   */
  public String getStName(String sMach,String sReport){
    // Example: ("A1", "daily") gives "ST_A1_daily.xml".
    return "ST"+"_"+sMach+"_"+sReport+".xml";
  }
  /**
   * 得到合并模板文件名
   * @param sMach String
   * @param sReport String
   * @return String
   */
  public String getCtName(String sMach,String sReport){
    // Example: ("A1", "daily") gives "CT_A1_daily.xml".
    return "CT"+"_"+sMach+"_"+sReport+".xml";
  }
  /**
   * Each selected source path is handled in turn. A leaf adds one report under its machine, and a
   * machine node adds all its reports. Each addition records the ST and Report entry names plus
   * the matching selection XML in impEle for the import button to replay.
   */
  void addButton_actionPerformed(ActionEvent e){
    for (int i=0;i<fromTree.getSelectionCount();i++){
      if (((TreeNode)fromTree.getSelectionPaths()[i].getLastPathComponent()).isLeaf()) {
        String sParent = ((TreeNode)fromTree.getSelectionPaths()[i].getLastPathComponent()).getParent().toString();
        // k counts target machine nodes whose label equals the leaf's parent label. It stays 0
        // when the machine is not in the target yet.
        int k = 0;
        for (int j=0;j<rootTree1.getChildCount();j++){
          if (rootTree1.getChildAt(j).toString().equals(sParent)){
            DefaultMutableTreeNode existNode = new DefaultMutableTreeNode(fromTree.getSelectionPaths()[i].getLastPathComponent().toString());
            // z counts target leaves under that machine with the same label. Each match shows a
            // dialog, and any match stops this leaf from being added.
            int z = 0;
            for (int p=0;p<rootTree1.getChildAt(j).getChildCount();p++){
              String child = rootTree1.getChildAt(j).getChildAt(p).toString();
              if (existNode.toString().equals(child)){
                JOptionPane.showConfirmDialog(this,"该模板已经存在，不能添加");
                DebugLogWriter.write("该模板已经存在，不能添加");
                z++;
              }
            }
            // A new leaf node with the same label is added, so the source node stays in the source
            // tree in this branch.
            if (z==0){
              ((DefaultMutableTreeNode)rootTree1.getChildAt(j)).add(existNode);
              treeModel1.reload();
              // Example: machine "A1" and leaf "daily" record "ST_A1_daily.xml" and
              // "Report_A1_daily.txt" for the import to copy.
              String stName = "ST_"+sParent+"_"+existNode.toString()+".xml";
              Element stEle = new Element("stfile");
              stEle.setText(stName);
              impEle.addContent(stEle);
              String reportName = "Report_"+sParent+"_"+existNode.toString()+".txt";
              Element reportEle = new Element("reportfile");
              reportEle.setText(reportName);
              impEle.addContent(reportEle);
              String selectName = "Select_"+sParent+".xml";
              try{
                SAXBuilder sb = createBuilder();
                // The source Select file is parsed again to find the child whose sReportName
                // equals the selected leaf.
                InputStream stream = jarfile.getInputStream(jarfile.getEntry(selectName));
                Document doc = sb.build(stream);
                Element selectEle = doc.getRootElement();
                for (int m = 0;m< selectEle.getChildren().size();m++){
                    if (((Element)selectEle.getChildren().get(m)).getAttributeValue("sReportName").equals(fromTree.getSelectionPaths()[i].getLastPathComponent().toString())){
                      // If impEle already holds a MachReport with this sMachName, the clone goes
                      // inside it and is written as part of that Select file. Otherwise the clone
                      // becomes a direct child of impEle, and the import appends it to the
                      // target's existing Select file. q marks that a MachReport took it.
                      if (impEle.getChildren("MachReport")!=null){
                        int q = 0;
                        for (int n=0;n<impEle.getChildren("MachReport").size();n++){
                          if (((Element)(impEle.getChildren("MachReport").get(n))).getAttributeValue("sMachName").equals(sParent)){
                            ((Element)(impEle.getChildren("MachReport").get(n))).addContent((Element)((Element)selectEle.getChildren().get(m)).clone());
                            q = 1;
                          }
                        }
                        if (q==0){
                          impEle.addContent((Element)((Element)selectEle.getChildren().get(m)).clone());
                        }
                      }
                      else{
                          impEle.addContent((Element)selectEle.getChildren().get(m));
                     }
                    }
                }
              }catch (IOException ex) {
                ex.printStackTrace();
              }
              catch (JDOMException ex) {
                ex.printStackTrace();
              }
            }
            k++;
          }
        }
        // The new machine node's user object is the source parent node, so its label matches the
        // parent's. Adding the selected leaf under it detaches that leaf from its source parent,
        // as DefaultMutableTreeNode.add does.
        if (k==0){
          DefaultMutableTreeNode parentNode = new DefaultMutableTreeNode(((TreeNode)fromTree.getSelectionPaths()[i].getLastPathComponent()).getParent());
          rootTree1.add(parentNode);
          //先去除要添加的叶子节点的兄弟节点，然后将其添加到与其父亲相同属性的子节点上
          parentNode.removeAllChildren();
          parentNode.add((DefaultMutableTreeNode)fromTree.getSelectionPaths()[i].getLastPathComponent());
          treeModel1.reload();
          // Same entry names as the branch above, built from the moved leaf's label.
          String stName = "ST_"+sParent+"_"+fromTree.getSelectionPaths()[i].getLastPathComponent().toString()+".xml";
          Element stEle = new Element("stfile");
          stEle.setText(stName);
          impEle.addContent(stEle);
          String reportName = "Report_"+sParent+"_"+fromTree.getSelectionPaths()[i].getLastPathComponent().toString()+".txt";
          Element reportEle = new Element("reportfile");
          reportEle.setText(reportName);
          DebugLogWriter.write("report="+reportName);
          impEle.addContent(reportEle);
          DebugLogWriter.write(stName);
          String selectName = "Select_"+sParent+".xml";
          try{
            SAXBuilder sb = createBuilder();
            InputStream stream = jarfile.getInputStream(jarfile.getEntry(selectName));
            Document doc = sb.build(stream);
            // The whole source root is trimmed to the one matching child and added to impEle. When
            // it is a MachReport with sMachName, the import writes it as the target's Select file,
            // and later leaves of the same machine are cloned into it.
            Element selectEle = doc.getRootElement();
            Element subEle = null;
            for (int m = 0;m< selectEle.getChildren().size();m++){
              if (((Element)selectEle.getChildren().get(m)).getAttributeValue("sReportName").equals(fromTree.getSelectionPaths()[i].getLastPathComponent().toString())){
                 subEle = (Element)selectEle.getChildren().get(m);
              }
            }
            // removeChildren detaches every child, including subEle, so subEle can be re-added as
            // the only child.
            selectEle.removeChildren();
            selectEle.addContent(subEle);
            impEle.addContent(selectEle);
          }catch (IOException ex) {
            ex.printStackTrace();
          }
          catch (JDOMException ex) {
            ex.printStackTrace();
          }
        }
      }
      else{
        // The source root carries file1's name and is skipped, so selecting only the root adds
        // nothing.
        if (! fromTree.getSelectionPaths()[i].getLastPathComponent().toString().equals(file1.getName())){
          int k = 0;
          // When the machine already exists in the target, only reports missing under its target
          // node are queued in impEle. The target tree itself is not changed in this branch.
          for (int j=0;j<rootTree1.getChildCount();j++){
            if (rootTree1.getChildAt(j).toString().equals(fromTree.getSelectionPaths()[i].getLastPathComponent().toString())){
              k++;
              String sMach = fromTree.getSelectionPaths()[i].getLastPathComponent().toString();
              try{
                SAXBuilder sb = createBuilder();
                Element machEle = null;
                if (jarfile.getInputStream(jarfile.getEntry(getSelectName(sMach)))!=null){
                  machEle = sb.build(jarfile.getInputStream(jarfile.getEntry(getSelectName(sMach)))).getRootElement();
                }
                for (int n=0;n<machEle.getChildren().size();n++){
                  String sReport = ((Element)machEle.getChildren().get(n)).getAttributeValue("sReportName");
                  int z = 0;
                  // z counts target leaves already labelled with this report. Only reports with z
                  // == 0 are queued.
                  for (int p=0;p<rootTree1.getChildAt(j).getChildCount();p++){
                    if (rootTree1.getChildAt(j).getChildAt(p).toString().equals(sReport)){
                      z++;
                    }
                  }
                  if (z==0){
                    // The cloned child is placed directly under impEle, so the import appends it
                    // to the target's existing Select file for this machine.
                    impEle.addContent((Element)((Element)machEle.getChildren().get(n)).clone());
                    Element stEle = new Element("stfile");
                    stEle.setText(getStName(sMach,sReport));
                    impEle.addContent(stEle);
                    Element reportEle = new Element("reportfile");
                    reportEle.setText(getReportName(sMach,sReport));
                    impEle.addContent(reportEle);
                  }
                }
              }catch (IOException ex) {
                ex.printStackTrace();
              }
              catch (JDOMException ex) {
                ex.printStackTrace();
             }
            }
          }
          // When the machine is absent, the source machine node and all its leaves are moved into
          // the target tree. The whole Select root is queued, with ST and Report names for every
          // report in it.
          if (k==0){
            rootTree1.add((DefaultMutableTreeNode)fromTree.getSelectionPaths()[i].getLastPathComponent());
            treeModel1.reload();
            String sMach = fromTree.getSelectionPaths()[i].getLastPathComponent().toString();
            try{
              SAXBuilder sb = createBuilder();
              Element machEle = null;
              if (jarfile.getInputStream(jarfile.getEntry(getSelectName(sMach)))!=null){
                machEle = sb.build(jarfile.getInputStream(jarfile.getEntry(getSelectName(sMach)))).getRootElement();
                impEle.addContent(machEle);
              }
              for (int m=0; m<machEle.getChildren().size();m++){
                String repName = ((Element)machEle.getChildren().get(m)).getAttributeValue("sReportName");
                Element stEle = new Element("stfile");
                stEle.setText(getStName(sMach,repName));
                impEle.addContent(stEle);
                Element reportEle = new Element("reportfile");
                reportEle.setText(getReportName(sMach,repName));
                impEle.addContent(reportEle);
              }
            }catch (IOException ex) {
              ex.printStackTrace();
          }
          catch (JDOMException ex) {
            ex.printStackTrace();
          }
        }
      }
    }
  }
 }
  /**
   * Each selected target node is removed from its parent. Pending impEle entries with the same
   * machine and report labels are then dropped, so removed reports are not imported. Entries
   * already written to the target jar are not touched.
   */
  void delButton_actionPerformed(ActionEvent e){
    for (int i=0;i<toTree.getSelectionCount();i++){
      String sLeaf = toTree.getSelectionPaths()[i].getLastPathComponent().toString();
      String sParent = ((TreeNode)toTree.getSelectionPaths()[i].getLastPathComponent()).getParent().toString();
      ((DefaultMutableTreeNode)((DefaultMutableTreeNode)toTree.getSelectionPaths()[i].getLastPathComponent()).getParent()).remove((DefaultMutableTreeNode)toTree.getSelectionPaths()[i].getLastPathComponent());
        // A directly queued Report must match both sReportName and sMachName.
        for (int m=0;m<impEle.getChildren("Report").size();m++){
          Element subEle = (Element)impEle.getChildren("Report").get(m);
          if (subEle.getAttributeValue("sReportName").equals(sLeaf)&&sParent.equals(subEle.getAttributeValue("sMachName"))){
            impEle.removeContent(subEle);
          }
        }
        // Inside a queued MachReport for this machine, its children with the matching sReportName
        // are removed.
        for (int j=0;j<impEle.getChildren("MachReport").size();j++){
          if (((Element)impEle.getChildren("MachReport").get(j)).getAttributeValue("sMachName").equals(sParent)){
            for (int k=0;k<((Element)impEle.getChildren("MachReport").get(j)).getChildren().size();k++){
              Element subEle = (Element)((Element)impEle.getChildren("MachReport").get(j)).getChildren().get(k);
              if (subEle.getAttributeValue("sReportName").equals(sLeaf)){
                ((Element)impEle.getChildren("MachReport").get(j)).removeContent(subEle);
              }
            }
          }
        }
        for (int n=0;n<impEle.getChildren("stfile").size();n++){
          Element subEle = (Element)impEle.getChildren("stfile").get(n);
          // 3 skips "ST_", and the text ends at the last dot: "ST_A1_daily.xml" gives "A1_daily",
          // which is compared with parent_leaf.
          int p = subEle.getText().lastIndexOf(".");
          if (subEle.getText().substring(3,p).equals(sParent+"_"+sLeaf)){
            impEle.removeContent(subEle);
          }
        }
        for (int q=0;q<impEle.getChildren("reportfile").size();q++){
          Element subEle = (Element)impEle.getChildren("reportfile").get(q);
          // 7 skips "Report_": "Report_A1_daily.txt" gives "A1_daily".
          int p = subEle.getText().lastIndexOf(".");
          if (subEle.getText().substring(7,p).equals(sParent+"_"+sLeaf)){
            impEle.removeContent(subEle);
          }
        }
      }
    // The target model is reloaded once, after all removals, so the tree redraws with the new
    // structure.
    treeModel1.reload();
    }
  /**
   * 导入指定的配置文件
   * @param e ActionEvent
   */
  void importButton_actionPerformed(ActionEvent e){
    //将选中的imp元素中的机型元素添加指定文件中的相应机型元素中
    if (impEle.getChild("MachReport")!=null){
      // Step 1: each queued MachReport is written as the target's "Select_<sMachName>.xml",
      // replacing any entry with that name.
      for (int i=0;i<impEle.getChildren("MachReport").size();i++){
        Element machEle = (Element)impEle.getChildren("MachReport").get(i);
        Document document = new Document((Element)machEle.clone());
        // The output is indented with one space and has newlines. The same gb2312 charset is
        // declared in the XML header and used for the bytes, so the two agree.
        XMLOutputter outputter = new XMLOutputter(" ",true);
        outputter.setEncoding("gb2312");
        String name = "Select_"+machEle.getAttributeValue("sMachName")+".xml";
        try{
          saveFile(name,outputter.outputString(document).getBytes("gb2312"));
        }catch (IOException ex) {
          ex.printStackTrace();
        }
      }
    }
    // Step 2: each ST entry is parsed from the source jar and re-serialised through saveElement,
    // so the target copy is gb2312 XML.
    for (int i=0;i<impEle.getChildren("stfile").size();i++){
      try{
        String name = ((Element)impEle.getChildren("stfile").get(i)).getText();
        JarEntry jarEntry = jarfile.getJarEntry(name);
        InputStream input = jarfile.getInputStream(jarEntry);
        SAXBuilder sax = createBuilder();
        Document doc = sax.build(input);
        saveElement(name,doc.getRootElement()); //增加抽取模板的内容文件
      }catch (IOException ex) {
        ex.printStackTrace();
      }
      catch (JDOMException ex) {
        ex.printStackTrace();
      }
      catch(Exception ex){
        ex.printStackTrace();
      }
    }
    // Step 3: Report entries are copied as raw bytes, not parsed, using the same
    // rebuild-and-rename sequence as saveFile.
    for (int j=0;j<impEle.getChildren("reportfile").size();j++){
      try{
        String name = ((Element)impEle.getChildren("reportfile").get(j)).getText();
           int bytesRead;
         // Each report entry rebuilds the whole target jar in the file "tmpjar.jar" beside the
         // target, so importing N reports rewrites the target N times.
         File tempJarFile = new File( new File(toFile.getName()).getAbsoluteFile().getParentFile(), "tmpjar.jar" );
         JarOutputStream tempJar = new JarOutputStream( new FileOutputStream(tempJarFile) );
	       byte[] buffer = new byte[1024];
         try{
           try{
             // The source entry is written first, and the target's entries are copied after it
             // except any with the same name. The imported copy therefore replaces an existing
             // "Report_A1_daily.txt" rather than duplicating it.
             JarEntry entry = jarfile.getJarEntry(name);
             InputStream entryStream = jarfile.getInputStream( entry );
             // Reusing the source JarEntry keeps its name and metadata in the rebuilt jar.
             tempJar.putNextEntry( entry );
             while( ( bytesRead = entryStream.read( buffer ) ) != -1 ){
               tempJar.write( buffer, 0, bytesRead );
             }
           } catch (Exception ex){
             ex.printStackTrace();
           }
           Enumeration entries = toFile.entries();
           while( entries.hasMoreElements() ){
             JarEntry entry = (JarEntry)entries.nextElement();
             if( entry.getName().equals( name ) ){
               // the replaced entry is not copied from the target jar
             }
             else{
               InputStream entryStream = toFile.getInputStream( entry );
               tempJar.putNextEntry( entry );
               while( ( bytesRead = entryStream.read( buffer ) ) != -1 ){
                 tempJar.write( buffer, 0, bytesRead );
             }
             }
           }

         } catch (Exception ex){
            DebugLogWriter.write(ex);
            throw ex;
         } finally {
           tempJar.close();
         }
      // The open target handle is closed before the file is deleted and replaced by the temporary
      // jar.
      toFile.close();
      tempJar.close();
      String fileName = toFile.getName();
      File file = new File(toFile.getName());
      file.delete();
      DebugLogWriter.write(fileName+" delete");
      // toFile is reopened after the rename, or from the target itself when it could not be
      // deleted.
      if( !tempJarFile.renameTo( new File(fileName) ) ){
        DebugLogWriter.write( "rename fail" );
        if (file.exists()){
          toFile = new JarFile(fileName);
        }
      }
      else{
        DebugLogWriter.write("rename to "+tempJarFile.getName());
        toFile = new JarFile(fileName);
      }
      }catch (IOException ex) {
        ex.printStackTrace();
      }
      catch(Exception ex){
        ex.printStackTrace();
      }
    }
    DebugLogWriter.write("count="+impEle.getChildren("Report").size());
    // Step 4 runs after steps 1 to 3, so it reads the target as already rebuilt. Each directly
    // queued Report is appended to the target's "Select_<sMachName>.xml". If the target has no
    // such entry, that Report is skipped.
    for (int k=0;k<impEle.getChildren("Report").size();k++){
      Element subEle = (Element)impEle.getChildren("Report").get(k);
      String sMach = "Select_"+subEle.getAttributeValue("sMachName")+".xml";
      // A fresh enumeration is taken for every Report, because each save replaces toFile.
      Enumeration entries = toFile.entries();
      while( entries.hasMoreElements() ){
        JarEntry entry = (JarEntry)entries.nextElement();
        if( entry.getName().equals( sMach ) ){
          try{
            SAXBuilder sax = createBuilder();
            Document doc = sax.build(toFile.getInputStream(entry));
            Element toEle = doc.getRootElement();
            toEle.addContent((Element)subEle.clone());
            saveElement(sMach,toEle);
          }
          catch (IOException ex) {
            ex.printStackTrace();
          }
          catch (JDOMException ex) {
            ex.printStackTrace();
          }
          catch(Exception ex){
            ex.printStackTrace();
          }
          // saveElement has rebuilt and reopened toFile, so this enumeration is closed.
          break;
        }
      }
    }
    // The queue is emptied, so a second import without new additions writes nothing.
    impEle.removeChildren();
    }
 /**
  * Rebuilds the target jar as "tmpjar.jar" in the target's directory. It writes the new entry from
  * array first, then copies every existing entry except one with the same name, then swaps the
  * rebuilt file in for the target and reopens toFile. toFile must be open when this is called.
  */
 public void saveFile(String name, byte[] array) throws IOException {
    int bytesRead;
    // The temporary file sits in the target's own directory, so renameTo only has to move it
    // within that directory.
    File tempJarFile = new File( new File(toFile.getName()).getAbsoluteFile().getParentFile(), "tmpjar.jar" );
    JarOutputStream tempJar = new JarOutputStream( new FileOutputStream(tempJarFile) );
	 byte[] buffer = new byte[1024];
    try{
             JarEntry entry = new JarEntry(name); //创建新的entry
             tempJar.putNextEntry( entry );
             tempJar.write(array);
	Enumeration entries = toFile.entries();
	while( entries.hasMoreElements() ){
		JarEntry oldEntry = (JarEntry)entries.nextElement();
		// Copying the old entry with the same name would put two entries with one name in the jar,
		// so it is skipped.
		if( oldEntry.getName().equals( name ) ){
			// the replaced entry is not copied from the target jar
			}
		    else{
			       InputStream entryStream = toFile.getInputStream( oldEntry );
			       tempJar.putNextEntry( oldEntry );
			       while( ( bytesRead = entryStream.read( buffer ) ) != -1 ){
			               tempJar.write( buffer, 0, bytesRead );
			       }
		    }
		}
	} catch (Exception ex){
               DebugLogWriter.write(ex);
               throw ex;
     }
    finally {
	       tempJar.close();
	}
    // The target is closed before the delete and rename; toFile is reopened after the rename, or
    // from the target itself when it could not be deleted.
    toFile.close();
    tempJar.close();
    String fileName = toFile.getName();
           File file = new File(toFile.getName());
           file.delete();
           DebugLogWriter.write(fileName+" delete");
           if( !tempJarFile.renameTo( new File(fileName) ) ){
             DebugLogWriter.write( "rename fail" );
             if (file.exists()){
               toFile = new JarFile(fileName);
             }
        } else{
          DebugLogWriter.write("rename to "+tempJarFile.getName());
          toFile = new JarFile(fileName);
           }
 }

  /**
   * 向指定文件中添加相应内容
   * @param name String
   * @param ele Element
   */
  public void saveElement(String name,Element ele)throws Exception {
    try{
      Document document = new Document(ele);
      XMLOutputter outputter = new XMLOutputter(" ",true);
      outputter.setEncoding("gb2312");
      saveFile(name,outputter.outputString(document).getBytes("gb2312"));
      }
    catch(Exception e)
    {
     throw e;
   }
 }
  /**
   * Every external entity, such as a DOCTYPE's DTD, resolves to empty input, so parsing never
   * loads a referenced file from disk or network.
   */
  private SAXBuilder createBuilder(){
    SAXBuilder sb = new SAXBuilder();
    sb.setEntityResolver(new EntityResolver() {
      public InputSource resolveEntity(String publicId, String systemId) {
        return new InputSource(new StringReader(""));
      }
    });
    return sb;
  }
  void cancelButton_actionPerformed(ActionEvent e){
    // The window is reused for the next import or export, so it starts again from no choices.
    this.impEle.removeChildren();
    this.dispose();
  }


  /**
   * Shows the source jar's entries for the selected source leaf.
   */
  void fromTree_valueChanged(TreeSelectionEvent e) {
    setText(this.fromTree,this.jarfile);
  }

  /**
   * Shows the target jar's entries. Leaves added but not yet imported have no entries there, so
   * they show the not-found messages.
   */
  void toTree_valueChanged(TreeSelectionEvent e) {
    setText(this.toTree,this.toFile);
  }
}
