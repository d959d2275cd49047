/*
 * Receives selection, add, update and delete events for the tree; the three edit callbacks return
 * an int.
 */
package com.talrivex.utility.GUI.tree;

public interface TreeBeanListener
{
    public void selectedNode(TreeBeanSelectEvent event);
    public int addNewNode(TreeBeanAddEvent event);
    public int updateNode(TreeBeanUpdateEvent event);
    public int deleteNode(TreeBeanDeleteEvent event);
}
