/*
 * Records a node about to be deleted: the node, its user-object text, the text of each node from
 * the root down to it, and its index under its parent, all fixed when the event is built.
 */
package com.talrivex.utility.GUI.tree;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class TreeBeanDeleteEvent
    {
private DefaultMutableTreeNode delNode;
private String delNodeName;
private String[] delNodePath;
    /**
     * 要删除结点位于父结点下的索引
     */
private int delIndex;
public TreeBeanDeleteEvent(DefaultMutableTreeNode node)
        {
        this.delNode = node;
        // The node and its user object must be non-null, or this line throws NullPointerException.
        this.delNodeName = node.getUserObject().toString();

        TreeNode []  nodeArray = node.getPath();
        delNodePath = new String[nodeArray.length];
        for(int i = 0; i<delNodePath.length;i++)
            {
            delNodePath[i] = ((DefaultMutableTreeNode)nodeArray[i]).getUserObject().
                toString();
                }

            DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
        // A root node has no parent and gets index 0, the same value a first child gets.
        if(parent != null)
            {
            delIndex = parent.getIndex(node);
            }
        else
            {
            delIndex = 0;
            }

        }
    /**
     * 取要删除节点
     * @return DefaultMutableTreeNode
     */
public DefaultMutableTreeNode getDelNode()
        {
        return delNode;
        }
    /**
     * 取要删除节点的名称
     * @return String
     */
public String getDelNodeName()
    {
    return delNodeName;
    }

    /**
     * 要删除节点的完全路径
     * @return String[]
     */
public String[] getDelNodePath()
    {
    return delNodePath;
    }

    /**
     * 要删除结点位于父结点下的索引
     * @return int
     */
public int getDelIndex()
    {
    return delIndex;
}
}
