/*
 * Shows a report template as a Swing tree and relays tree actions to an RptTempPanel controller.
 * setData rebuilds the tree from the template element and a list of key elements, putting a
 * key-string group first and an intermediate-variable group last under the template's top node.
 * Selecting a node passes its path of node labels to the controller. A right-click menu is filled
 * from the controller's action names, and each chosen item comes back to actionPerformed, which
 * asks the controller to change the template and then edits the tree to match. control is set only
 * by setData, so setData must run before menus or selections reach the controller.
 */
package com.talrivex.adapter.report.config;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.common.MalFormatException;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdom.Element;

public class RptTreePanel extends JPanel implements ActionListener {
  BorderLayout borderLayout1 = new BorderLayout();
  DefaultTreeModel treeModel;
  DefaultMutableTreeNode t1,t2,t3;
  Element ele, style;
  Element temp;
  /**
   * Labels of the two fixed group nodes; these strings are also what getSelectedPath reports for
   * them.
   */
  public static String MIDTREENODE ="中间变量";
  public static String KEYTREENODE ="特征串";
  RptTempPanel control;
  JScrollPane scrollPane = new JScrollPane();
  JTree tree = new JTree();
  /**
   * Placeholder root for the initial empty model; setData later points this field at the
   * template's top node.
   */
  DefaultMutableTreeNode rootTree = new DefaultMutableTreeNode("告警报告");
  DefaultMutableTreeNode midTreeNode=new DefaultMutableTreeNode(MIDTREENODE);
  DefaultMutableTreeNode keyTreeNode=new DefaultMutableTreeNode(KEYTREENODE);
  JPopupMenu popupMenu = new JPopupMenu();

  /**
   * Renames the selected node in place. reload() rebuilds the whole view and drops the selection,
   * so the path is saved first and restored afterwards. Requires a current selection.
   */
  public void changeSelectedNodeName(String value){
    TreePath tp=tree.getSelectionPath();
    DefaultMutableTreeNode node=(DefaultMutableTreeNode)((tree.getSelectionPath()).getLastPathComponent());
    node.setUserObject(value);
    treeModel.reload();
    tree.setSelectionPath(tp);
  }
  TempData tempData;
  public void setData(RptTempPanel control,
      TempData data,
      Element keyTreeEle) throws MalFormatException {
    this.control = control;
    treeModel.reload();
    try {
      tempData = data;
      Element treeEle = new Element("name");
      tempData.translate(tempData.getTempElement(), treeEle);
      // Both group nodes are reused across calls and addTreeNode appends spare elements to
      // midTreeNode, so they are emptied before refilling.
      midTreeNode.removeAllChildren();
      keyTreeNode.removeAllChildren();

      rootTree.removeAllChildren();
      treeModel.reload();

      addTreeNode(rootTree, treeEle);
      DefaultMutableTreeNode keyTree;
      // Each key element contributes one leaf, labelled with the text of its Name child, in list
      // order.
      List keyList = keyTreeEle.getChildren();
      for (int i = 0; i < keyList.size(); i++) {
        Element keyNameEle = (Element) keyList.get(i);
        keyTree = new DefaultMutableTreeNode(keyNameEle.getChild("Name").
                                             getText());
        keyTreeNode.add(keyTree);
      }
      // From here on rootTree refers to the template's top node, so the next setData call clears
      // and refills this node.
      rootTree = (DefaultMutableTreeNode) rootTree.getFirstChild();
      // Detached from the placeholder, so node paths start at the model root and select rows.
      rootTree.removeFromParent();
      // The key group goes at index 0 and the variable group after all mirrored children, so row 0
      // is the top node and its first child is the key group.
      rootTree.insert(keyTreeNode, 0);
      rootTree.insert(midTreeNode, rootTree.getChildCount());
      treeModel.setRoot(rootTree);
      tree.setModel(treeModel);
      // Selecting row 0 fires the selection listener, which reports the top node's path to the
      // controller.
      tree.setSelectionRow(0);
      tree.expandRow(0);

    }
    catch (MalFormatException ex) {
      throw ex;
    }
  }

  /**
   * For each path element, finds the child of ele whose element name equals the node's text and
   * returns that child's name attribute. The result has the same length and order as path.
   */
  public String[] getPathName(Object[] path) {
    String[] result = new String[path.length];
    for (int i = 0; i < path.length; i++) {
      DebugLogWriter.write("for " + path[i].toString());

      String name = ele.getChild(path[i].toString()).getAttribute("name").
          getValue();
      result[i] = name;
    }
    return result;
  }

  public RptTreePanel() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    treeModel = new DefaultTreeModel(rootTree);
    tree = new JTree(treeModel);
    this.setLayout(borderLayout1);
    tree.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        tree_mouseClicked(e);
      }

    });
    tree.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        tree_mousePressed(e);
      }

      public void mouseReleased(MouseEvent e) {
        tree_mouseReleased(e);
      }

    });
    tree.addTreeSelectionListener(new TreeSelectionListener(this));
    this.add(scrollPane, BorderLayout.CENTER);
    scrollPane.getViewport().add(tree, null);

  }

  /**
   * Turns the selection into the node labels from the root down; for example, top node, group and
   * leaf give three strings. The controller uses this array to identify the template node.
   * Requires a selection.
   */
  public String[] getSelectedPath() {
    String[] ret = new String[tree.getSelectionPath().getPathCount()];
    for (int i = 0; i < ret.length; i++) {
      ret[i] = tree.getSelectionPath().getPath()[i].toString();
    }
    return ret;
  }

  private void delNode(DefaultMutableTreeNode node) {
    treeModel.removeNodeFromParent( (DefaultMutableTreeNode) node);
  }

  // Spare elements go under the intermediate-variable node; others are mirrored recursively.
  private void addTreeNode(DefaultMutableTreeNode work, Element to) {
    // A spare element's own children are not mirrored. An element named like the key group is
    // skipped together with its whole subtree.
    if ( (to.getAttribute("isSpare") != null) &&
        (to.getAttributeValue("isSpare").equals("true"))) {
      DefaultMutableTreeNode child = new DefaultMutableTreeNode(to.
          getAttributeValue("name"));
      midTreeNode.add(child);
    }
    else if (!to.getAttributeValue("name").equals("特征串")) {
      DefaultMutableTreeNode child = new DefaultMutableTreeNode(to.
          getAttributeValue("name"));
      work.add(child);
      if (to.hasChildren()) {
        for (int i = 0; i < to.getChildren().size(); i++) {
          addTreeNode(child, (Element) to.getChildren().get(i));
        }
      }
    }
  }

  public DefaultMutableTreeNode addObject(DefaultMutableTreeNode parent,
                                          Object child,
                                          boolean shouldBeVisible) {
    DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child);

    //It is key to invoke this on the TreeModel, and NOT DefaultMutableTreeNode
    treeModel.insertNodeInto(childNode, parent,
                             parent.getChildCount());

    //Make sure the user can see the lovely new node.
    if (shouldBeVisible) {
      tree.scrollPathToVisible(new TreePath(childNode.getPath()));
    }
    return childNode;
  }

  /**
   * Uses the selected node as the parent, so a selection is required.
   */
  public DefaultMutableTreeNode addObject(Object child) {
    DefaultMutableTreeNode parentNode = null;
    TreePath parentPath = tree.getSelectionPath();

    parentNode = (DefaultMutableTreeNode) (parentPath.getLastPathComponent());
    return addObject(parentNode, child, true);
  }

  /**
   * Adding directly to the node fires no model event, so the whole model is reloaded before the
   * new leaf is selected and scrolled into view.
   */
  public void addMidNode(String newName) {
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(newName);
    midTreeNode.add(node);
    treeModel.reload();
    tree.setSelectionPath(new TreePath(node.getPath()));
    expandTreeNode(node);
    tree.scrollPathToVisible(new TreePath(node.getPath()));

  }

  /**
   * Same approach as addMidNode: a direct add, then a full reload, then selection of the new leaf
   * under the key group.
   */
  public void addKeyNode(String newName) {
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(newName);
    keyTreeNode.add(node);
    treeModel.reload();
    tree.setSelectionPath(new TreePath(node.getPath()));
    tree.expandPath(new TreePath(node.getPath()));
    expandTreeNode(node);
  }

  /**
   * Recurses into every child before expanding or collapsing the parent itself.
   */
  private void expandAll(JTree tree, TreePath parent, boolean expand) {
    // Traverse children
    TreeNode node = (TreeNode) parent.getLastPathComponent();
    if (node.getChildCount() >= 0) {
      for (Enumeration e = node.children(); e.hasMoreElements(); ) {
        TreeNode n = (TreeNode) e.nextElement();
        TreePath path = parent.pathByAddingChild(n);
        expandAll(tree, path, expand);
      }
    }

    // Expansion or collapse must be done bottom-up
    if (expand) {
      tree.expandPath(parent);
    }
    else {
      tree.collapsePath(parent);
    }
  }

  /**
   * Follows parent links up to the root and expands only the root's row.
   */
  private void expandTreeNode(DefaultMutableTreeNode child) {
    if (child.getParent() != null) {
      expandTreeNode( (DefaultMutableTreeNode) child.getParent());
    }
    else { //root
      int r = tree.getRowForPath(new TreePath(child.getPath()));
      tree.expandRow(r);
    }
  }

  /**
   * Dispatches on the clicked item's label, which JMenuItem uses as its action command.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getActionCommand().substring(0, 2).equals("添加")) {
      try {
        // The controller changes the template first and returns the new element, which is then
        // mirrored under the selected node. midTreeNode is refreshed as well, because a spare
        // element lands there instead.
        Element newElement = this.control.addNode(getSelectedPath());
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tree.
            getSelectionPath().getLastPathComponent();
        addTreeNode(selectedNode, newElement);
        treeModel.nodeStructureChanged(selectedNode);
        treeModel.nodeStructureChanged(midTreeNode);
      }
      catch (Exception eeeeeeeeeeee) {
        eeeeeeeeeeee.printStackTrace();
      }

    }
    if (e.getActionCommand().equals("删除取值定义")) {
      DefaultMutableTreeNode deletedNode = (DefaultMutableTreeNode) tree.
          getSelectionPath().getLastPathComponent();
      DefaultMutableTreeNode parentNode;
      // Leaves of the key group are removed from the controller by label; any other node is
      // removed by its own label as a value definition.
      if ( (DefaultMutableTreeNode) deletedNode.getParent() == keyTreeNode) {
        this.control.delKeyValue(deletedNode.getUserObject().toString());
      }
      else{
        this.control.delValue(
            tree.getSelectionPath().getLastPathComponent().toString());
      }

      // The parent is captured before removeNodeFromParent detaches the node, so it can be
      // reselected after the reload.
      parentNode=(DefaultMutableTreeNode)deletedNode.getParent();
      treeModel.removeNodeFromParent(deletedNode);
      treeModel.reload();
      tree.setSelectionPath(new TreePath(parentNode.getPath()));
    }
    if(e.getActionCommand().equals("删除节点")){
      try{
        DefaultMutableTreeNode deletedNode = (DefaultMutableTreeNode) tree.
            getSelectionPath().getLastPathComponent();
        DefaultMutableTreeNode parentNode;
        if ( (DefaultMutableTreeNode) deletedNode.getParent() == keyTreeNode) {
          this.control.delKeyValue(deletedNode.getUserObject().toString());
        }
        else{
          // The full path is read here, while the node is still in the tree.
          this.control.delNode(this.getSelectedPath());
        }
        parentNode=(DefaultMutableTreeNode)deletedNode.getParent();
        treeModel.removeNodeFromParent(deletedNode);
        treeModel.reload();
        tree.setSelectionPath(new TreePath(parentNode.getPath()));
      }catch(Exception ex){
        ex.printStackTrace();
        DebugLogWriter.write(ex.getMessage());
      }
    }
    if(e.getActionCommand().equals("固定位置取值")){
      this.control.selectValueType(e.getActionCommand());
    }
    if(e.getActionCommand().equals("组合/固定取值")){
      this.control.selectValueType(e.getActionCommand());
    }
    if(e.getActionCommand().equals("清除取值定义")){
      this.control.selectValueType(e.getActionCommand());
    }
  }

  void tree_mouseClicked(MouseEvent e) {
    // isPopupTrigger is true on press on some platforms and on release on others, which is why all
    // three mouse handlers route here. The menu is rebuilt each time from the controller's actions
    // for the selected path; null gives no menu, and an empty array shows nothing.
    if (e.isPopupTrigger()) {
      popupMenu.removeAll();
      String[] actionNames = control.getActionName(getSelectedPath());
      if(actionNames==null){
        return;
      }
      for (int i = 0; i < actionNames.length; i++) {
        JMenuItem JMenuItem_1 = new JMenuItem(actionNames[i]);
        popupMenu.add(JMenuItem_1);
        JMenuItem_1.addActionListener(this);
      }
      if (actionNames.length != 0) {
        popupMenu.show(tree, e.getX(), e.getY());
      }
    }
  }

  void tree_mousePressed(MouseEvent e) {
    this.tree_mouseClicked(e);
  }

  void tree_mouseReleased(MouseEvent e) {
    this.tree_mouseClicked(e);
  }

  void tree_valueChanged(TreeSelectionEvent e) {
    // The selection becomes null when it is cleared, for example by a reload, and control stays
    // null until setData; both cases are ignored.
    if (tree.getSelectionPath() == null) {
      return;
    }
    try {
      if (control == null) {
        DebugLogWriter.write("in RptTreePanel control==null");
        return;
      }
      control.selectedNode(getSelectedPath());
    }
    catch (MalFormatException ex) {
      ex.printStackTrace();
    }

  }
}
