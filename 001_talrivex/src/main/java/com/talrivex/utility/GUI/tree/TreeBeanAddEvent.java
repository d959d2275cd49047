/*
 * Records a request to add a named child under a Swing tree node: the parent, the new name, the
 * user-object text of each node from root to parent, and the parent's index among its siblings.
 * The three-argument constructor runs the two-argument one, then sets the type.
 */
package com.talrivex.utility.GUI.tree;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class TreeBeanAddEvent {
    /** 父节点位于其上级结点下的位置 */
    private int parentIndex;
    /** 要新加结点的父节点 */
    private DefaultMutableTreeNode parent;
    /** 新节点名称 */
    private String newNodeName;
    /** 父节点路径 */
    private String[] parentPath;
    private String type;
    public TreeBeanAddEvent
        (DefaultMutableTreeNode parent, String name) {
        this.parent = parent;
        newNodeName = name;
        // A null parent gives a null path and index -1, so callers can tell no parent from a root
        // parent.
        if (parent == null) {
            parent = null;
            parentPath = null;
            parentIndex = -1;
            type=null;
            return;
        }
        type=null;
        // Each node on the path must be a DefaultMutableTreeNode with a non-null user object, or
        // the cast or toString call throws.
        TreeNode[] nodeArray = parent.getPath();
        parentPath = new String[nodeArray.length];
        for (int i = 0; i < parentPath.length; i++) {
            parentPath[i] = ( (DefaultMutableTreeNode) nodeArray[i]).
                getUserObject().toString();
        }
        DefaultMutableTreeNode parent_parentNode;
        parent_parentNode = (DefaultMutableTreeNode) parent.getParent();
        // A root parent has no parent of its own and gets index 0; a parent that is the third
        // child of its parent gets 2.
        if (parent_parentNode != null) {
            parentIndex = parent_parentNode.getIndex(parent);
        }
        else {
            parentIndex = 0;
        }
    }
    public TreeBeanAddEvent
        (DefaultMutableTreeNode parent, String name,String type) {
        this(parent, name);
        this.type=type;
    }
    /**
     * 取所要新加结点的父结点
     * @return DefaultMutableTreeNode
     */
    public DefaultMutableTreeNode getParent() {
        return parent;
    }
    /**
     * 取新节点的名称
     * @return String
     */
    public String getNewNodeName() {
        return newNodeName;
    }
    /** 返回父节点路径
     *
     * @return String[]
     */
    public String[] getParentPath() {
        return parentPath;
    }
    /**
     * 返回父结点在其上级结点下的索引；父结点没有上级时为0，父结点为空时为-1
     * @return int
     */
    public int getParentIndex() {
        return parentIndex;
    }
    public String getType()
    {
        return type;
    }
}
