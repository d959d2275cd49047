/*
 * Records a snapshot of a selected Swing tree node: the node itself, its display text, the display
 * texts along its path from the root, the child positions along that path, and whether it is the
 * root or a leaf. Every value except the node reference is computed once in the constructor, so
 * later changes to the tree are not reflected.
 */
package com.talrivex.utility.GUI.tree;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class TreeBeanSelectEvent {

	/**
	 * 选择的节点的路径
	 */
	private String[] selectedNodePath;
	
	/**
	 * 选择的节点的名字
	 */
	private String selectedNodeName;
	
	/**
	 * 选择的节点的索引
	 */
	private int selectedIndex;
	
	/**
	 * 选择的节点的索引的路径
	 */
	private int[] selectedIndexs;
	
	/**
	 * 选择的节点是否为叶子
	 */
	private boolean selectedLeaf;
	
	/**
	 * 选择是否为根
	 */
	private boolean selectedRoot;
	
	/**
	 * 选择的节点
	 */
	private DefaultMutableTreeNode selectedNode;
	
	public TreeBeanSelectEvent(DefaultMutableTreeNode selectedNodes) {
		selectedNode = selectedNodes;
		
		// A root without children counts as root, not leaf. A node that is neither root nor leaf
		// keeps both flags at their default false.
		if(selectedNodes.isRoot()) {
			selectedRoot = true;
			selectedLeaf = false;
		} else if(selectedNodes.isLeaf()) {
			selectedRoot = false;
			selectedLeaf = true;
		}
		
		// The array is as long as the full path including the root, but only ancestors fill
		// entries, so entry 0 stays 0. For root > A (child 1) > node (child 2), it holds [0, 1,
		// 2].
		selectedIndexs = new int[selectedNodes.getPath().length];
		DefaultMutableTreeNode subTmp = selectedNodes;
		for(int i = selectedIndexs.length - 1; i > -1; i --) {
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)subTmp.getParent();
			if(treeNode != null) {
				selectedIndexs[i] = treeNode.getIndex(subTmp);
				subTmp = treeNode;
			}
		}
		
		if(selectedNodes.isRoot()) {
			selectedIndex = 0;
		} else {
			selectedIndex = selectedIndexs[selectedIndexs.length - 1];
		}
		
		selectedNodeName = selectedNodes.getUserObject().toString();
		
		TreeNode[] p = selectedNodes.getPath();
		selectedNodePath = new String[p.length];
		for(int i = 0; i < selectedNodePath.length; i ++) {
			
			selectedNodePath[i] = ((DefaultMutableTreeNode)p[i]).getUserObject().toString();
		}
	}
	
	public DefaultMutableTreeNode getSelectedNode() {
		return selectedNode;
	}

	public String getSelectedNodeName() {
		return selectedNodeName;
	}

	public String[] getSelectedNodePath() {
		return selectedNodePath;
	}
	
	public boolean isSelectedLeaf() {
		return selectedLeaf;
	}
	
	public boolean isSelectedRoot() {
		return selectedRoot;
	}
	
	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	public int[] getSelectedIndexs() {
		return selectedIndexs;
	}
}
