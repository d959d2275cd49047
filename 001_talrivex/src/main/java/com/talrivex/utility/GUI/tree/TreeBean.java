/*
 * Wraps a single-selection JTree in a scrolling panel and keeps its nodes in step with a caller
 * that owns the real data. Trees are loaded from JDOM elements of nested Node elements with name
 * attributes, or from a name array, and getAllNode writes them back in the same shape.
 * Right-clicks open a popup whose add, delete and rename items either hand the selected node to
 * actionListener, or ask the user and then listener. In the second case the tree changes only when
 * listener returns 0. The root field is replaced on each full load, so root, model and the tree's
 * selection are the state every method works from.
 */
package com.talrivex.utility.GUI.tree;

import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jdom.Element;

/**
 * Swing panel showing a single-selection tree with a right-click menu for adding,
 * deleting and renaming nodes. Edits go to actionListener when one is set, otherwise through
 * confirm or input dialogs and then listener.
 */
public class TreeBean extends JPanel {

    BorderLayout borderLayout1 = new BorderLayout();

    JScrollPane jScrollPane1 = new JScrollPane();

    JLabel label = new JLabel();

    /**
     * Receives add, delete, rename and selection events. For add, delete and rename, a return of 0
     * accepts the change and lets the panel apply it to the tree; any other value leaves the tree
     * untouched.
     */
    TreeBeanListener listener;

    /**
     * Starts with no user object, which the add handlers read as an empty tree: adding then makes
     * the typed name the new root instead of a child. Each full load replaces this field, so
     * references to the old node go stale.
     */
    DefaultMutableTreeNode root = new DefaultMutableTreeNode();

    /**
     * One model serves for the panel's whole life. Loads swap its root with setRoot rather than
     * building a new model, so model listeners added by setModifyListener stay attached.
     */
    DefaultTreeModel model = new DefaultTreeModel(root);

    JTree tree = new JTree(model);

    JPopupMenu popupMenu = new JPopupMenu();

    JMenuItem delMenuItem = new JMenuItem();

    JMenuItem updateMenuItem = new JMenuItem();

    JMenuItem addMenuItem = new JMenuItem();

    JMenu addMenu = new JMenu();

    /**
     * Checked in showPopup; false suppresses the menu both in dialog mode and in actionListener
     * mode.
     */
    private boolean showPopup = true;

    // 终端节点
    final int LEAF_NODE = 2;

    // 根节点
    final int ROOT_NODE = 0;

    // 中间节点
    final int MIDD_NODE = 1;

    // 只允许在ROOT节点下加节点
    boolean onlyAddRoot = false;

    TreeBeanModifyListener modifyListener;

    /**
     * When set, the add, delete and rename items pass it a select event and the panel makes no
     * change itself. Through getActionData it also decides whether the menu appears and how its
     * items are labelled.
     */
    TreeBeanActionListener actionListener = null;

    public TreeBean() {
        try {
            // Setup errors are printed and swallowed, so the panel may come back only partly
            // built.
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        // This is a static setting, so it changes the default for every popup menu in the
        // application, not only this panel's.
        JPopupMenu.setDefaultLightWeightPopupEnabled(true);
        this.setLayout(borderLayout1);
        label.setText("");
        delMenuItem.setText("删除");
        delMenuItem.addActionListener(new TreeBean_delMenuItem_actionAdapter(
                this));
        addMenuItem.setText("增加");
        addMenuItem.addActionListener(new TreeBean_addMenuItem_actionAdapter(
                this));
        updateMenuItem.setText("修改");
        updateMenuItem
                .addActionListener(new TreeBean_updateMenuItem_actionAdapter(
                        this));
        // Only clicks are handled, so the popup opens on the click event rather than on a press or
        // release.
        tree.addMouseListener(new TreeBean_tree_mouseAdapter(this));
        this.add(jScrollPane1, BorderLayout.CENTER);
        this.add(label, BorderLayout.SOUTH);
        jScrollPane1.getViewport().add(tree, null);
        // This also fires for selections made in code, such as setSelectionPath in the load and
        // add methods, so listener hears about those too.
        tree.addTreeSelectionListener(new TreeBean_tree_treeSelectionAdapter(
                this));
        popupMenu.add(addMenuItem);
        popupMenu.add(delMenuItem);
        popupMenu.add(updateMenuItem);
        // Names change only through the 修改 item, which tells the listener.
        tree.setEditable(false);
        model = (DefaultTreeModel) tree.getModel();
        tree.getSelectionModel().setSelectionMode(
                TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setShowsRootHandles(true);
        // Clears any children of the initial empty root so the panel starts out showing an empty
        // tree.
        this.init();
    }

    /**
     * 设置只有在选取跟节点时才能大增加菜单
     * 
     * @param add
     *            boolean
     */
    public void isOnlyAddRoot(boolean add) {
        onlyAddRoot = add;
    }

    public void setActionListener(TreeBeanActionListener lis) {
        actionListener = lis;
    }

    public void init() {
        // Empties whatever root is current but keeps the root node itself; reload makes the view
        // drop the removed rows.
        root.removeAllChildren();
        model.reload();
    }

    public void setListener(TreeBeanListener l) {
        listener = l;
    }

    /**
     * 设置是否显示弹出菜单
     * 
     * @param isShow
     *            boolean
     */
    public void setShowPopupMenu(boolean isShow) {
        showPopup = isShow;
    }

    /**
     * 将element中的树结构添加到TREE中去,其格式如下: <Node name='xxxxx'><Node name='xxxxx'>
     * <Node ...></Node></Node></Node>
     * 
     * @param ele
     *            Element
     */
    public void addTreeNode(Element ele) {
        model.reload();
        // Example: for <Node name='A'><Node name='B'/><Node name='C'/></Node>, root becomes A with
        // children B and C, and B is selected. A childless element leaves A itself selected.
        root = new DefaultMutableTreeNode(ele.getAttributeValue("name"));
        addNode(root, ele);
        model.setRoot(root);
        DefaultMutableTreeNode nextNode;
        if (root.getChildCount() > 0)
            nextNode = (DefaultMutableTreeNode) root.getChildAt(0);
        else
            nextNode = root;
        tree.scrollPathToVisible(new TreePath(nextNode.getPath()));
        tree.setSelectionPath(new TreePath(nextNode.getPath()));
    }

    /**
     * 根据给出的字符串数组增加二级结构树,其中一级节点为rootName, 数组中的每一项均为其子节点
     * 
     * @param rootName
     *            String
     * @param nodeArray
     *            String[]
     */
    public void addTreeNode(String rootName, String[] nodeArray) {
        // Here the root is installed before the children are inserted. Example: rootName Types
        // with {"x","y"} gives Types with two leaves and x selected; an empty array selects Types.
        model.reload();
        root = new DefaultMutableTreeNode(rootName);
        model.setRoot(root);
        for (int i = 0; i < nodeArray.length; i++)
            model.insertNodeInto(new DefaultMutableTreeNode(nodeArray[i]),
                    root, root.getChildCount());
        DefaultMutableTreeNode nextNode;
        if (root.getChildCount() > 0)
            nextNode = (DefaultMutableTreeNode) root.getChildAt(0);
        else
            nextNode = root;
        tree.scrollPathToVisible(new TreePath(nextNode.getPath()));
        tree.setSelectionPath(new TreePath(nextNode.getPath()));
    }

    /**
     * 将tree中选中的节点设置为需要的节点
     * 
     * @param name
     *            String
     */
    public void setNodeSelected(String name) {
        // Searches from the current root; if no node's text matches, the selection is left as it
        // was.
        selectNode(root, name);
    }

    /**
     * Searches depth-first, parent before children, and stops at the first node whose user object
     * text equals name, so with duplicate names the earliest in that order wins. Returning true
     * makes the callers higher in the recursion stop looking.
     */
    private boolean selectNode(DefaultMutableTreeNode node, String name) {
        if (node.getUserObject().toString().equals(name)) {
            tree.scrollPathToVisible(new TreePath(node.getPath()));
            tree.setSelectionPath(new TreePath(node.getPath()));
            return true;
        }
        else {
            for (int i = 0; i < node.getChildCount(); i++)
                if (selectNode((DefaultMutableTreeNode) node.getChildAt(i),
                        name))
                    return true;
        }
        return false;
    }

    /**
     * Replaces the single add item with a submenu holding one item per type string. A JMenuItem
     * built from text uses that text as its action command, which addMenu_actionPerformed passes
     * on as the node's type.
     */
    public void setAddType(String[] type) {
        popupMenu.remove(addMenuItem);
        addMenu = new JMenu("添加");
        for (int i = 0; i < type.length; i++) {
            JMenuItem menuItem = new JMenuItem(type[i]);
            addMenu.add(menuItem);
            menuItem
                    .addActionListener(new TreeBean_addMenu_actionAdapter(this));
        }
        popupMenu.add(addMenu);
    }

    /**
     * 在node节点上递归添加elements中的所有子节点
     * 
     * @param node
     *            DefaultMutableTreeNode
     * @param ele
     *            Element
     */
    private void addNode(DefaultMutableTreeNode node, Element ele) {
        // Adds only the children of ele under node; ele itself must already be represented by
        // node. Each child becomes a node named by its name attribute and appended after the
        // existing children, and its own children are added recursively.
        List list = ele.getChildren();
        for (int i = 0; i < list.size(); i++) {
            Element e = (Element) list.get(i);
            DefaultMutableTreeNode n = new DefaultMutableTreeNode(e
                    .getAttributeValue("name"));
            model.insertNodeInto(n, node, node.getChildCount());
            if (e.hasChildren())
                addNode(n, e);
        }
    }

    /**
     * 判断当前选中的节点是否是终端节点(既叶节点)
     * 
     * @return boolean
     */
    private boolean isSelectedLeaf() {
        if (!isSelectedNode())
            return false;
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree
                .getSelectionPath().getLastPathComponent();
        if (node.isLeaf())
            return true;
        return false;
    }

    /**
     * 判断当前选中的节点是否是根节点
     * 
     * @return boolean
     */
    public boolean isSelectedRoot() {
        // Keeps the root from being deleted or renamed through the dialogs, and with onlyAddRoot
        // decides whether adding is allowed.
        if (!isSelectedNode())
            return false;
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree
                .getSelectionPath().getLastPathComponent();
        if (node.isRoot())
            return true;
        return false;
    }

    /**
     * 当前是否有被选中的节点
     * 
     * @return boolean
     */
    private boolean isSelectedNode() {
        if (tree.getSelectionPath() == null)
            return false;
        return true;
    }

    /**
     * 返回当前节点的路径
     * 
     * @return String[]
     */
    public String[] getSelectedPath() {
        // Each entry is a node's toString, from the root down: selecting B under A gives
        // {"A","B"}. Returns null when nothing is selected.
        if (this.isSelectedNode()) {
            String[] path = new String[tree.getSelectionPath().getPathCount()];
            for (int i = 0; i < path.length; i++) {
                path[i] = tree.getSelectionPath().getPath()[i].toString();
            }
            return path;
        }
        return null;
    }

    /**
     * 增加一个新节点(增加至选中的节点)
     * 
     * @param name
     *            String 节点name属性
     * @return String[] 返回新节点的路径,数组中每项均为其结点值
     */
    private String[] addNewNode(String name) {
        // Requires a selection. The new node is appended as the last child and then selected,
        // which also fires the selection listener. The returned path is therefore the new node's:
        // adding C under A/B gives {"A","B","C"}.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree
                .getSelectionPath().getLastPathComponent();
        DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(name);
        model.insertNodeInto(newNode, node, node.getChildCount());
        tree.scrollPathToVisible(new TreePath(newNode.getPath()));
        tree.setSelectionPath(new TreePath(newNode.getPath()));
        return this.getSelectedPath();
    }

    /**
     * Unlike addSubNode, this keeps treeNode itself as a node. Its subtree is built first, then
     * the whole branch is appended to the current root in one insertNodeInto and selected.
     */
    public void addNodeUnderRoot(Element treeNode) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(treeNode
                .getAttributeValue("name"));
        addNode(node, treeNode);
        model.insertNodeInto(node, root, root.getChildCount());
        tree.scrollPathToVisible(new TreePath(node.getPath()));
        tree.setSelectionPath(new TreePath(node.getPath()));
    }

    /**
     * Each listed element, with all its descendants, becomes a new child of the selection. For
     * [<Node name='X'><Node name='Y'/></Node>] under A this gives A/X/Y, whereas addSubNode would
     * give A/Y.
     */
    public void addNodeBySelected(java.util.List list) {
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) tree
                .getSelectionPath().getLastPathComponent();
        for (int i = 0; i < list.size(); i++) {
            addNode1(parent, (Element) list.get(i));
        }
    }

    /**
     * Creates the node for ele itself, appends it to node, then recurses into every child element,
     * so no hasChildren check is needed.
     */
    private void addNode1(DefaultMutableTreeNode node, Element ele) {
        DefaultMutableTreeNode n = new DefaultMutableTreeNode(ele
                .getAttributeValue("name"));
        model.insertNodeInto(n, node, node.getChildCount());
        java.util.List list = ele.getChildren();
        for (int i = 0; i < list.size(); i++) {
            Element e = (Element) list.get(i);
            addNode1(n, e);
        }
    }

    /**
     * 返回指定路径的节点类型,目前始终返回-1
     * 
     * @param path
     *            String[] 路径
     * @return int
     */
    public int getNodeType(String[] path) {
        return -1;
    }

    /**
     * 更新当前节点为newName
     * 
     * @param newName
     *            String
     */
    private void updateNode(String newName) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree
                .getSelectionPath().getLastPathComponent();
        // nodeChanged makes the view repaint and resize just this row after the user object is
        // changed in place.
        node.setUserObject(newName);
        model.nodeChanged(node);
    }

    public void delMenuItem_actionPerformed(ActionEvent e) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree
                .getSelectionPath().getLastPathComponent();
        if (node == null)
            return;
        // In dialog mode the panel asks for confirmation itself, and the root cannot be deleted
        // this way.
        if (actionListener == null) {
            if (!this.isSelectedNode() || this.isSelectedRoot())
                return;
            int n = JOptionPane
                    .showConfirmDialog(
                            this,
                            "确定要删除"
                                    + node.getUserObject().toString()
                                    + "节点吗？删除将导致该节点下定义的所有节点均被删除",
                            "删除确认", JOptionPane.YES_NO_OPTION);
            if (n == JOptionPane.YES_OPTION) {
                TreeBeanDeleteEvent event = new TreeBeanDeleteEvent(node);
                if (listener == null)
                    return;
                // The node is removed only when listener returns 0; a missing listener or any
                // other value leaves it in place.
                if (listener.deleteNode(event) == 0) {
                    // The next selection is found before removal, while the node still has a
                    // parent; afterwards getNextSibling and getPreviousSibling would return null.
                    // The order is next sibling, then previous sibling, then parent, so deleting
                    // the last of three siblings selects the middle one.
                    DefaultMutableTreeNode nextNode = (DefaultMutableTreeNode) node
                            .getNextSibling();
                    if (nextNode == null)
                        nextNode = (DefaultMutableTreeNode) node
                                .getPreviousSibling();
                    if (nextNode == null)
                        nextNode = (DefaultMutableTreeNode) node.getParent();
                    tree.scrollPathToVisible(new TreePath(nextNode.getPath()));
                    tree.setSelectionPath(new TreePath(nextNode.getPath()));
                    model.removeNodeFromParent(node);
                }
            }
        }
        else {
            // On this path the panel neither confirms nor changes the tree; both are left to
            // actionListener.
            TreeBeanSelectEvent event = new TreeBeanSelectEvent(node);
            actionListener.delNode(event);
        }
    }

    public void addMenuItem_actionPerformed(ActionEvent e) {
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) tree
                .getSelectionPath().getLastPathComponent();
        if (parent == null)
            return;
        if (actionListener == null) {
            String name = JOptionPane.showInputDialog(this, "请输入新加节点的名称",
                    "新建节点");
            if (name == null)
                return;
            TreeBeanAddEvent event;
            // A parent with no user object is the empty initial root, so the event carries a null
            // parent to mean that the name should become the root.
            if (parent.getUserObject() == null)
                event = new TreeBeanAddEvent(null, name);
            else
                event = new TreeBeanAddEvent(parent, name);
            if (listener == null)
                return;
            if (listener.addNewNode(event) == 0) {
                // Installing a new root discards the old empty one; otherwise the name is appended
                // under the selection and selected.
                if (parent.getUserObject() == null) {
                    model.reload();
                    root = new DefaultMutableTreeNode(name);
                    model.setRoot(root);
                }
                else
                    this.addNewNode(name);
            }
        }
        else {
            TreeBeanSelectEvent event = new TreeBeanSelectEvent(parent);
            actionListener.addNode(event);
        }
    }

    /**
     * Follows the same flow as addMenuItem_actionPerformed, but also passes the chosen submenu
     * item's action command, its type text, and never consults actionListener.
     */
    public void addMenu_actionPerformed(ActionEvent e) {
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) tree
                .getSelectionPath().getLastPathComponent();
        if (parent == null)
            return;
        // A cancelled dialog gives a null name, and then nothing is passed on to listener.
        String name = JOptionPane.showInputDialog(this, "请输入新加节点的名称",
                "新建节点");
        if (name == null)
            return;
        TreeBeanAddEvent event;
        if (parent.getUserObject() == null)
            event = new TreeBeanAddEvent(null, name, e.getActionCommand());
        else
            event = new TreeBeanAddEvent(parent, name, e.getActionCommand());
        if (listener == null)
            return;
        if (listener.addNewNode(event) == 0) {
            if (parent.getUserObject() == null) {
                model.reload();
                root = new DefaultMutableTreeNode(name);
                model.setRoot(root);
            }
            else
                this.addNewNode(name);
        }
    }

    /**
     * When the selection is cleared, getSelectionPath returns null and the resulting exception is
     * caught, so listener hears only of selections that name a node. Exceptions thrown by
     * listener.selectedNode are swallowed as well.
     */
    void tree_valueChanged(TreeSelectionEvent e) {
        try {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree
                    .getSelectionPath().getLastPathComponent();
            if (node == null)
                return;
            TreeBeanSelectEvent event = new TreeBeanSelectEvent(node);
            if (listener != null) {
                listener.selectedNode(event);
            }
        }
        catch (Exception except) {
            return;
        }
    }

    void tree_mouseClicked(MouseEvent e) {
        showPopup(e);
        return;
    }

    /**
     * 返回当前tree的所有节点值,转换为<Node name='xxxx'></Node>部分
     * 
     * @return Element
     */
    public Element getAllNode() {
        // Writes the current tree back in the form that addTreeNode(Element) reads: root A with
        // leaf children B and C gives a Node named A holding two empty Node elements named B and
        // C.
        Element rootEle = (new Element("Node")).setAttribute("name", root
                .getUserObject().toString());
        collectNode(rootEle, root);
        return rootEle;
    }

    private void collectNode(Element ele, DefaultMutableTreeNode treeNode) {
        // Leaves end the recursion. Each child gets its own Node element, appended in tree order
        // before the child's descendants are collected into it.
        if (treeNode.isLeaf())
            return;
        int count = treeNode.getChildCount();
        for (int i = 0; i < count; i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeNode
                    .getChildAt(i);
            Element e = (new Element("Node")).setAttribute("name", node
                    .getUserObject().toString());
            ele.addContent(e);
            collectNode(e, node);
        }
    }

    private void showPopup(MouseEvent e) {
        if (actionListener == null) {
            if (!this.isSelectedNode())
                return;
            // The modifiers must equal META_MASK exactly, the same value AWT reports for the right
            // button. A right click with Shift or Ctrl held therefore does not open the menu.
            if (e.getModifiers() == Event.META_MASK && showPopup) {
                popupMenu.show(tree, e.getX(), e.getY());
                // Both the plain add item and the current type submenu are toggled, so a submenu
                // from setAddType also obeys onlyAddRoot.
                if (!onlyAddRoot) {
                    addMenu.setEnabled(true);
                    addMenuItem.setEnabled(true);
                }
                else {
                    if (this.isSelectedRoot()) {
                        addMenu.setEnabled(true);
                        addMenuItem.setEnabled(true);
                    }
                    else {
                        addMenu.setEnabled(false);
                        addMenuItem.setEnabled(false);
                    }
                }
            }
        }
        else {
            // getActionData is asked on every click, so labels can differ per selection. A null
            // label disables its item, and a non-null one becomes the item's text.
            ActionData actionData = actionListener.getActionData();
            if (actionData.isNeedMenu() && this.isSelectedNode()
                    && e.getModifiers() == Event.META_MASK && showPopup) {
                this.popupMenu.show(this.tree, e.getX(), e.getY());
                if (actionData.getAddItem() == null)
                    addMenuItem.setEnabled(false);
                else {
                    addMenuItem.setEnabled(true);
                    addMenuItem.setText(actionData.getAddItem());
                }
                if (actionData.getDelItem() == null)
                    delMenuItem.setEnabled(false);
                else {
                    delMenuItem.setEnabled(true);
                    delMenuItem.setText(actionData.getDelItem());
                }
                if (actionData.getUpdateItem() == null) {
                    updateMenuItem.setEnabled(false);
                }
                else {
                    updateMenuItem.setEnabled(true);
                    updateMenuItem.setText(actionData.getUpdateItem());
                }
            }
        }
    }

    public void updateMenuItem_actionPerformed(ActionEvent e) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree
                .getSelectionPath().getLastPathComponent();
        if (actionListener == null) {
            // In dialog mode the root cannot be renamed, and an unchanged name sends no event.
            if (!this.isSelectedNode() || this.isSelectedRoot())
                return;
            String name = JOptionPane.showInputDialog(this, "请输入新的名称", "");
            // 取消输入时name为null
            if (name == null || name.equals(node.getUserObject().toString()))
                return;
            TreeBeanUpdateEvent event = new TreeBeanUpdateEvent(node, name);
            if (listener == null)
                return;
            // The visible name changes only when listener returns 0.
            if (listener.updateNode(event) == 0) {
                updateNode(name);
            }
        }
        else {
            TreeBeanSelectEvent event = new TreeBeanSelectEvent(node);
            actionListener.updateNode(event);
        }
    }

    public void setModifyListener(TreeBeanModifyListener modifyListener) {
        this.modifyListener = modifyListener;
        // The wrapper is attached to the model, not to a node, so it keeps receiving events after
        // loads replace the root.
        model.addTreeModelListener(new MyTreeModelListener(modifyListener));
    }

    /**
     * 删除当前选中的节点,并选中其相邻节点或父节点
     */
    public void deleteSubNode() {
        // Removes without any confirmation or listener call. It uses the same neighbour choice as
        // the delete item, made before removal while the sibling links still exist.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree
                .getSelectionPath().getLastPathComponent();
        DefaultMutableTreeNode nextNode = (DefaultMutableTreeNode) node
                .getNextSibling();
        if (nextNode == null)
            nextNode = (DefaultMutableTreeNode) node.getPreviousSibling();
        if (nextNode == null)
            nextNode = (DefaultMutableTreeNode) node.getParent();
        tree.scrollPathToVisible(new TreePath(nextNode.getPath()));
        tree.setSelectionPath(new TreePath(nextNode.getPath()));
        model.removeNodeFromParent(node);
    }

    /**
     * 增加子节点
     * 
     * @param treeList
     *            List
     */
    public void addSubNode(java.util.List treeList) {
        // Adds each listed element's children under the selection, but not the element itself;
        // addNodeBySelected is the variant that keeps the elements.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree
                .getSelectionPath().getLastPathComponent();
        for (int i = 0; i < treeList.size(); i++) {
            addNode(node, (Element) treeList.get(i));
        }
    }

    /**
     * Needs a selected node that has a parent. Its index is recorded before removal and the
     * rebuilt branch goes back at that index, so replacing the second of three children puts the
     * new branch second. The new branch is not selected.
     */
    public void replaceTreeNode(Element ele) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree
                .getSelectionPath().getLastPathComponent();
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node
                .getParent();
        int index = parent.getIndex(node);
        model.removeNodeFromParent(node);
        DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(ele
                .getAttributeValue("name"));
        this.addNode(newNode, ele);
        model.insertNodeInto(newNode, parent, index);
    }
}
