/*
 * Captures a tree node together with a new name for it: the node, the new name, the node's current
 * display text as the old name, the display texts along its path from the root, and its position
 * under its parent. All of these are read once, when the event is constructed.
 */
package com.talrivex.utility.GUI.tree;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class TreeBeanUpdateEvent {

	/**
	 * 新名字
	 */
	private String updatedNewName;
	
	/**
	 * 旧名字
	 */
	private String updatedOldName;
	
	/**
	 * 修改的节点的路径
	 */
	private String[] updateNodePath;
	
	/**
	 * 节点的索引
	 */
	private int updatedIndex;
	
	/**
	 * 更新的节点
	 */
	private DefaultMutableTreeNode updatedNode;
	
	public TreeBeanUpdateEvent(DefaultMutableTreeNode updateNode, String newName) {
		updatedNewName = newName;
		updatedNode = updateNode;
		TreeNode[] p = updateNode.getPath();
		updateNodePath = new String[p.length];
		for(int i = 0; i < updateNodePath.length; i ++) {
			
			updateNodePath[i] = ((DefaultMutableTreeNode)p[i]).getUserObject().toString();
		}
		// This is read from the node's current user object, so it only differs from newName if the
		// node has not been renamed before this event is built.
		updatedOldName = updateNode.getUserObject().toString();
		
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode)updateNode.getParent();
		// A root has no parent and is given index 0.
		if(parent != null) {
			updatedIndex = parent.getIndex(updateNode);
		} else {
			updatedIndex = 0;
		}
	}
	
	public DefaultMutableTreeNode getUpdatedNode() {
		return updatedNode;
	}

	public String getUpdatedNewName() {
		return updatedNewName;
	}

	public String[] getUpdateNodePath() {
		return updateNodePath;
	}

	/**
	 * @return the updatedOldName
	 */
	public String getUpdatedOldName() {
		return updatedOldName;
	}

	/**
	 * @return the updatedIndex
	 */
	public int getUpdatedIndex() {
		return updatedIndex;
	}
}
