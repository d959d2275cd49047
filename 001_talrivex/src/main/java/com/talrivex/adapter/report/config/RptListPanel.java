/*
 * Lists a machine's reports as child nodes under a single root in a JTree on the left of a split
 * pane, with a TempSrcPanel on the right that shows the selected report's source. setControl must
 * run before selections arrive, because it supplies the RptConfFrame that is told whether a report
 * is selected and the MachData that fills the tree and feeds every TempData. Selecting a child
 * builds a new TempData and hands it to the source panel. Add, rename and delete go through the
 * tree model so the JTree repaints, and reportCount is adjusted alongside them to drive the count
 * label.
 */
package com.talrivex.adapter.report.config;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class RptListPanel extends JPanel {
    JSplitPane jSplitPane1 = new JSplitPane();
    BorderLayout borderLayout1 = new BorderLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    JTree tree = new JTree();
    TempSrcPanel srcPanel = new TempSrcPanel();
    JPanel jpanel = new JPanel();
    JLabel labelCount = new JLabel();
    JLabel labelInfo = new JLabel();
    /**
     * The user object is replaced in setControl with the machine name plus a suffix.
     */
    DefaultMutableTreeNode rootTree = new DefaultMutableTreeNode("交换机报告");
    RptConfFrame control;
    /**
     * Set from the name list, then incremented by addReport and decremented by delReport; it feeds
     * the labelCount text.
     */
    int reportCount = 0;
    String newName = "报告";
    DefaultTreeModel model;
    MachData machData;
    TempData tempData;
    RptTempPanel tempPane;
    /**
     * Exceptions from jbInit are printed and swallowed, so a layout failure leaves a partly built
     * panel rather than failing construction.
     */
    public RptListPanel() {
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        tree.addTreeSelectionListener(new RptListPanel_tree_treeSelectionAdapter(this));
        this.add(jSplitPane1, BorderLayout.CENTER);
        jSplitPane1.add(jpanel, JSplitPane.LEFT);
        jpanel.setLayout(new BorderLayout());
        jpanel.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(tree, null);
        jpanel.add(labelCount,BorderLayout.SOUTH);
        jSplitPane1.add(srcPanel, JSplitPane.RIGHT);
        this.add(labelInfo,BorderLayout.SOUTH);
        // Node changes after this point go through the model (insertNodeInto,
        // removeNodeFromParent, nodeChanged, reload) so that the JTree is notified.
        model = new DefaultTreeModel(rootTree);
        tree.setModel(model);
        tree.setShowsRootHandles(true);
    }
    public void setControl(RptConfFrame c, MachData data) {
        control = c;
        machData = data;
        rootTree.setUserObject(machData.getMachName()+"报告列表");
        String[] array = machData.getReportNameList();
        setReportNameList(array);        
        srcPanel.init();
        // Selecting the first report fires tree_valueChanged, which loads its source into
        // srcPanel.
        if(array.length>0) 
            viewReport(array[0]);
    }
    void tree_valueChanged(TreeSelectionEvent e) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        if (node == null) return;
        // Selecting the root clears the source panel and drops tempData; the frame is told no
        // report is selected only when the root has children.
        if (node.isRoot()) {
            srcPanel.init();
            if(control!=null)
            	if(node.getChildCount()!=0)
            		control.isSelectReport(false);
            tempData = null;
            return;
        }
        control.isSelectReport(true);
        String sReportName = tree.getLastSelectedPathComponent().toString();
        showTempSrc(sReportName);
    }
    private void showTempSrc(String sReportName) {
        // A fresh TempData is built on every selection from the report name and the MachData
        // fields, so unsaved edits are not carried across selections.
        tempData = new TempData(sReportName,machData.getMachName(),machData.getTempPath(),machData.getStyleElement(),machData.getNeType());
        srcPanel.setData(tempData);
    }
    public void compileReport() {
        // An earlier template window from this panel is disposed first, so it keeps at most one
        // open.
        if(tempPane!=null)
            tempPane.dispose();
        tempPane = new RptTempPanel(tempData,machData,srcPanel);
        tempPane.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        tempPane.setExtendedState(JFrame.MAXIMIZED_BOTH);
        tempPane.setVisible(true);
    }
    protected void viewReport(String name) {
        // Returning early when the name is already selected avoids firing a redundant selection
        // event; a name with no matching child leaves the selection unchanged.
        if(tree.getLastSelectedPathComponent()!=null)
            if(tree.getLastSelectedPathComponent().toString().equals(name))
                return;
        
        int count = rootTree.getChildCount();
        for(int i=0;i<count;i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)rootTree.getChildAt(i);
            if(node.toString().equals(name)) {
                tree.setSelectionPath(new TreePath(node.getPath()));
                return;
            }
        }
    }
    public void renameReport(String oldName, String newName) throws Exception{
        try {
	        for (int i = 0; i < rootTree.getChildCount(); i++) {
	            DefaultMutableTreeNode node = (DefaultMutableTreeNode) rootTree
	                    .getChildAt(i);
	            // Only the first child whose text equals oldName is renamed; if it is the selected
	            // one, its TempData is rebuilt under newName before the label changes.
	            if (node.getUserObject().toString().equals(oldName)) {
	                if(getSelectedName().equals(oldName)) {
	                    showTempSrc(newName);
	                }
	                    node.setUserObject(newName);
	                    model.nodeChanged(node);
	                return;
	            }
	        }
        }
        catch(Exception e) {
            throw e;
        }
    }
    public void addReport(String name) {
        reportCount++;
        labelCount.setText("共" + reportCount + "个报告");
        DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(name);
        // Appended as the last child; with 3 reports it goes in at index 3 and the label shows 4.
        model.insertNodeInto(childNode, rootTree, rootTree.getChildCount());
        tree.scrollPathToVisible(new TreePath(childNode.getPath()));
        viewReport(name);
    }
    public void delReport() {
        tempData = null;
        TreePath currentSelection = tree.getSelectionPath();
        if (currentSelection != null) {
            DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) currentSelection
                    .getLastPathComponent();
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode) currentNode
                    .getParent();
            // Selection moves to the previous sibling, or to the next one when the deleted node
            // was first; deleting the second of three selects the first.
            DefaultMutableTreeNode nextNode = (DefaultMutableTreeNode) parent
                    .getChildBefore(currentNode);
            if (nextNode == null)
                nextNode = (DefaultMutableTreeNode) parent
                        .getChildAfter(currentNode);
            if (parent != null)
                model.removeNodeFromParent(currentNode);
            if(nextNode!=null)
                tree.setSelectionPath(new TreePath(nextNode.getPath()));
            reportCount--;
            labelCount.setText("共" + reportCount + "个报告");
            // Removing the last report leaves nothing to select, so the source panel is reset.
            if(reportCount==0)
                srcPanel.init();
        }
    }
    public void saveSrc() throws Exception {
        try {
            String name = getSelectedName();
	        // Nothing is saved when no report, or only the root, is selected.
	        if (name == null)
	            return;
	        String sReportName = srcPanel.save();
	        // The name returned by srcPanel.save is compared with tempData's, and the tree is
	        // renamed only when they differ.
	        if(!sReportName.equals(tempData.getReportName()))
	            renameReport(sReportName, tempData.getReportName());
        }
        catch(Exception e) {
            throw e;
        }
    }
    /**
     * Returns null both for no selection and for the root, so callers can treat either as "no
     * report".
     */
    public String getSelectedName() {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        if (node == null)
            return null;
        if (node.isRoot())
            return null;
        return node.getUserObject().toString();
    }
    void jTabbedPane1_stateChanged(ChangeEvent e) {
        String reportName = getSelectedName();
        if(reportName==null)
            return;
        viewReport(reportName);
    }
    /**
     * Replaces all children with one node per name in array order and resets the count; an empty
     * array leaves only the root.
     */
    public void setReportNameList(String[] name) {
	    reportCount = name.length;
	    rootTree.removeAllChildren();
	    model.reload();
	    for (int i = 0; i < name.length; i++) {
		    DefaultMutableTreeNode node = new DefaultMutableTreeNode(name[i]);
		    rootTree.add(node);
	    }
	    labelCount.setText("共有"+name.length+"个报告");
    }
}
