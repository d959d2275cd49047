/*
 * Forwards in-place node changes of a Swing tree model, such as an edited name, to a
 * TreeBeanModifyListener as one event per changed child; inserts, removals and structure changes
 * are ignored.
 */
package com.talrivex.utility.GUI.tree;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Passes each node changed in place (an edited name) to the TreeBeanModifyListener.
 */
class MyTreeModelListener implements TreeModelListener {
	private TreeBeanModifyListener listener;

	public MyTreeModelListener(TreeBeanModifyListener listener) {
		this.listener = listener;
	}

	public void treeNodesChanged(TreeModelEvent e) {
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) e.getTreePath().getLastPathComponent();
		int[] index = e.getChildIndices();
		// A null index array counts as no children, so such an event forwards nothing.
		for (int i = 0; index != null && i < index.length; i++) {
			listener.modifyTreeNode(new TreeBeanModifyEvent((DefaultMutableTreeNode) parent.getChildAt(index[i])));
		}
	}

	public void treeNodesInserted(TreeModelEvent e) {
	}

	public void treeNodesRemoved(TreeModelEvent e) {
	}

	public void treeStructureChanged(TreeModelEvent e) {
	}
}
