/*
 * Lets the user pick a jar of report templates, opens it through TempManager and shows it as a
 * three-level tree: a root, its machines and each machine's reports. Selecting a node stores its
 * path in selectPath, which getSelectTempEle and getSelectTempSrc read to find one machine's
 * report. The addReport overloads, addMachEle and addOnlyReportTemp write a machine's selection
 * element, a report template and its source back through the same manager. Each of these needs a
 * jar opened first, since only viewTemp assigns tempManager.
 */
package com.talrivex.adapter.report.config.tempMgt;

import com.talrivex.adapter.report.common.TempManager;
import com.talrivex.utility.GeneralFileFilter;
import com.talrivex.utility.GUI.tree.TreeBean;
import com.talrivex.utility.GUI.tree.TreeBeanAddEvent;
import com.talrivex.utility.GUI.tree.TreeBeanDeleteEvent;
import com.talrivex.utility.GUI.tree.TreeBeanListener;
import com.talrivex.utility.GUI.tree.TreeBeanSelectEvent;
import com.talrivex.utility.GUI.tree.TreeBeanUpdateEvent;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdom.Attribute;
import org.jdom.Element;

public class TempViewer extends JPanel implements TreeBeanListener {
    JTextField textFile = new JTextField();
    JButton butChoseFile = new JButton();
    TreeBean treeBean = new TreeBean();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    /**
     * Manager of the currently opened jar; viewTemp stops the previous one before creating one for
     * each newly chosen file.
     */
    TempManager tempManager;
    /**
     * Path of the last tree selection, replaced on every selection; null until a node is first
     * selected.
     */
    String[] selectPath;
    /**
     * Shows the panel in a frame of its own.
     */
    public static void main(String[] args){
    	JFrame frame = new JFrame();
    	frame.getContentPane().add(new TempViewer());
    	frame.setSize(400, 600);
    	frame.setVisible(true);
    }
    /**
     * Errors while building the layout are only printed, so the panel can come up partly built.
     */
    public TempViewer() {
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The tree fills the centre and the path field with its button sits along the bottom;
     * registering this panel as the tree's listener is what routes selections into selectedNode.
     */
    private void jbInit() throws Exception {
        butChoseFile.setText("选择");
        butChoseFile.addActionListener(new
                TempViewer_butChoseFile_actionAdapter(this));
        this.setLayout(borderLayout1);
        jPanel1.setLayout(borderLayout2);
        borderLayout2.setHgap(20);
        borderLayout2.setVgap(20);
        this.add(treeBean, BorderLayout.CENTER);
        this.add(jPanel1, BorderLayout.SOUTH);
        jPanel1.add(textFile, BorderLayout.CENTER);
        jPanel1.add(butChoseFile, BorderLayout.EAST);
        treeBean.setListener(this);
    }

    void butChoseFile_actionPerformed(ActionEvent e) {
    	JFileChooser chooser = new JFileChooser();
    	// Restricts the dialog to template jars; the chosen jar is then shown in the tree.
    	GeneralFileFilter filter = new GeneralFileFilter();
    	filter.addExtension("jar");
    	chooser.setFileFilter(filter);
        int returnVal = chooser.showOpenDialog(this);
        // Only an approved choice changes the path and reloads; cancelling keeps the current
        // manager and tree.
        if(returnVal == JFileChooser.APPROVE_OPTION) {
            textFile.setText(chooser.getSelectedFile().getAbsolutePath());
            viewTemp();
        }
    	
    }
    /**
     * Reopens the templates from the path in textFile. If the previous manager fails to stop, an
     * error dialog is shown and nothing new is opened.
     */
    private void viewTemp(){
        if(tempManager != null ){
            try{
                tempManager.stopManager();
            }
            catch(Exception e){
                JOptionPane.showMessageDialog(this, "关闭模板文件时发生错误"+e.getMessage());
                e.printStackTrace();
                return;
            }
        }
        try{
            // For machines A and B, where A has reports r1 and r2, root gets children A and B and
            // A gets children r1 and r2, so report nodes sit at the third level that
            // getSelectTempEle requires.
            tempManager = new TempManager(this.textFile.getText(), true);
            Vector vec = tempManager.getMachList();
            Element root = new Element("Node").setAttribute("name", "模板");
            for(int i=0; i<vec.size(); i++){
                Element ele = new Element("Node").setAttribute("name", (String)vec.elementAt(i));
                root.addContent(ele);
                Vector v = tempManager.getReportList(ele.getAttributeValue("name"));
                for(int j=0; j<v.size(); j++){
                    Element e = new Element("Node").setAttribute("name", (String)v.elementAt(j));
                    ele.addContent(e);
                }
            }
            // Added only after the whole element is built, so a failure in any list lookup adds
            // nothing to the tree.
            this.treeBean.addTreeNode(root);
        }
        catch (Exception e){
            JOptionPane.showMessageDialog(this, "错误"+e.getMessage());
            e.printStackTrace();
            return;
        }
    }
    public Element getSelectTempEle() throws Exception{
        String mach, name;
        // Needs exactly three path entries (root, machine, report); index 1 is taken as the
        // machine and index 2 as the report. Any other path returns null.
        if(selectPath != null && selectPath.length == 3){
            mach = selectPath[1];
            name = selectPath[2];
        }
        else{
            return null;
        }
        return tempManager.getSelectTemp(mach, name);
    }
    public String getSelectTempSrc() throws Exception{
        String mach, name;
        if(selectPath != null && selectPath.length == 3){
            mach = selectPath[1];
            name = selectPath[2];
        }
        else{
            return null;
        }
        return tempManager.getTempSrc(mach, name);        
    }
    /**
     * Exact, case-sensitive match against the opened jar's machine names, since Vector.contains
     * compares with equals.
     */
    public boolean isContainMach(String mach){
        Vector vec = tempManager.getMachList();
        return vec.contains(mach);
    }
    /**
     * Adds or updates one report entry in a machine's selection element. With no entry for
     * reportName, a new one copying rptEle's name and attributes plus keyEle is appended;
     * otherwise the old entry's attributes are overwritten or added and its ReportKey child is
     * replaced. keyEle must have no parent, as JDOM rejects attached content.
     */
    public void addReport(String mach, String reportName, 
                          Element rptEle, String src, Element keyEle) throws Exception{
        Element machEle = tempManager.getMachSelectEle(mach);
        Element oldRptEle = tempManager.getMachRptEle(mach, reportName);
        Attribute attr;
        if(oldRptEle == null){
            // Only attributes are copied; rptEle with its children is saved whole as the template
            // by addOnlyReportTemp.
            oldRptEle = new Element(rptEle.getName());
            List list = rptEle.getAttributes();
            for(int i=0; i<list.size(); i++){
                attr = (Attribute) list.get(i);
                oldRptEle.setAttribute(attr.getName(),attr.getValue());
            }
            oldRptEle.addContent(keyEle);
            machEle.addContent(oldRptEle);
        }
        else{
            List list = rptEle.getAttributes();
            for(int i=0; i<list.size(); i++){
                attr = (Attribute) list.get(i);
                oldRptEle.setAttribute(attr.getName(), attr.getValue());
            }
            // Old attributes absent from rptEle are kept; JDOM's removeChild drops only the first
            // ReportKey child.
            oldRptEle.removeChild("ReportKey");
            oldRptEle.addContent(keyEle);
        }
        // The selection file is written before the template and source, so a later failure leaves
        // it already saved.
        this.addMachEle(mach, machEle);
        this.addOnlyReportTemp(mach, reportName, rptEle, src);
    }
    /**
     * Appends a new entry to the given machEle without looking for an existing one, then saves
     * like the other overload; calling it twice for one report leaves two entries.
     */
    public void addReport(String mach, Element machEle, String reportName, 
                          Element rptEle, String src, Element keyEle) throws Exception{
        Element oldRptEle;
        Attribute attr;
        oldRptEle = new Element(rptEle.getName());
        List list = rptEle.getAttributes();
        for(int i=0; i<list.size(); i++){
            attr = (Attribute) list.get(i);
            oldRptEle.setAttribute(attr.getName(),attr.getValue());
        }
        oldRptEle.addContent(keyEle);
        machEle.addContent(oldRptEle);
        
        this.addMachEle(mach, machEle);
        this.addOnlyReportTemp(mach, reportName, rptEle, src);

    }
    public void addMachEle(String mach, Element machEle) throws Exception{
        tempManager.saveElement(TempManager.getTempSelectFileName(mach), machEle);
    }
    /**
     * Saves the report template; the source file is written only when src is not null, in
     * GB2312.
     */
    public void addOnlyReportTemp(String mach, String reportName, 
                          Element rptEle, String src) throws Exception{
        tempManager.saveElement(TempManager.getTempFileName(mach, reportName), rptEle);
        if(src != null){
            tempManager.saveFile(TempManager.getReportFileName(mach, reportName), src.getBytes("GB2312"));
        }
    }
    /**
     * The path is stored unchecked; the getters accept only three-entry paths.
     */
    public void selectedNode(TreeBeanSelectEvent event) {
        this.selectPath = event.getSelectedNodePath();
    }
    
    /**
     * Add, update and delete requests from the tree all return -1 and change no templates.
     */
    public int addNewNode(TreeBeanAddEvent event) {
        return -1;
    }
    
    public int updateNode(TreeBeanUpdateEvent event) {
        return -1;
    }
    
    public int deleteNode(TreeBeanDeleteEvent event) {
        return -1;
    }
}
