/*
 * Captures a Swing tree node at construction time: its own display text, the display texts from
 * the root down to its parent, its position under its parent, and the chain of child positions
 * leading to it. The node must have a parent, because every step after the first works on that
 * parent.
 */
package com.talrivex.utility.GUI.tree;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class TreeBeanModifyEvent {

	/**
	 * 新的名字
	 */
	private String newName;
	
	/**
	 * 父节点路径
	 */
	private String[] parentPath;
	
	/**
	 * 父节点下第index处
	 */
	private int index;
	
	/**
	 * 是否为叶子
	 */
	private boolean leafNode;
	
	/**
	 * 是否为根
	 */
	private boolean rootNode;
	
	/**
	 * 该节点的父节点是父父节点下的第几个.每一个都是带有父节点的路径
	 */
	private int[] parentIndex;
	
	public TreeBeanModifyEvent(DefaultMutableTreeNode mt_Tmp) {
		
		// A node with no parent throws NullPointerException on the next line, since the parent is
		// dereferenced without a check.
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode)mt_Tmp.getParent();
		TreeNode[] p = parent.getPath();
		parentPath = new String[p.length];
		for(int i = 0; i < parentPath.length; i ++) {
			
			parentPath[i] = ((DefaultMutableTreeNode)p[i]).getUserObject().toString();
		}
		index = parent.getIndex(mt_Tmp);
		
		newName = mt_Tmp.getUserObject().toString();
		
		if(mt_Tmp.isLeaf()) {
			leafNode = true;
		} else {
			leafNode = false;
		}
		
		if(mt_Tmp.isRoot()) {
			rootNode = true;
		} else {
			rootNode = false;
		}
		
		// There is one entry per ancestor, filled from the end upward, and entry i is the position
		// of path node i+1 under path node i. For root > A (child 1) > node (child 2), it becomes
		// [1, 2], and its last entry equals index.
		parentIndex = new int[parent.getPath().length];
		DefaultMutableTreeNode subTmp = mt_Tmp;
		for(int i = parentIndex.length - 1; i > -1; i --) {
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)subTmp.getParent();
			if(treeNode != null) {
				parentIndex[i] = treeNode.getIndex(subTmp);
				subTmp = treeNode;
			}
		}
	}

	public String getNewName() {
		return newName;
	}

	public String[] getParentPath() {
		return parentPath;
	}

	public int getIndex() {
		return index;
	}

	public boolean isLeafNode() {
		return leafNode;
	}

	public boolean isRootNode() {
		return rootNode;
	}

	public int[] getParentIndex() {
		return parentIndex;
	}
}
