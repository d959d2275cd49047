/*
 * Supplies menu labels through ActionData and handles add, delete and update requests on a
 * selected node.
 */
package com.talrivex.utility.GUI.tree;

public interface TreeBeanActionListener {
    public ActionData getActionData();
    public void addNode(TreeBeanSelectEvent event);
    public void delNode(TreeBeanSelectEvent event);
    public void updateNode(TreeBeanSelectEvent event);
}
