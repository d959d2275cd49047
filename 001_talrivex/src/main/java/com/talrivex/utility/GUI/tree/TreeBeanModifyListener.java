/*
 * Callback interface that is handed a TreeBeanModifyEvent describing a modified tree node.
 */
package com.talrivex.utility.GUI.tree;

public interface TreeBeanModifyListener {

	void modifyTreeNode(TreeBeanModifyEvent treeBeanUpdateEvent);
}
