/*
 * Swing panel that displays a title and a list of strings as a one-level tree held in a TreeBean,
 * and returns the tree's current selection.
 */
package com.talrivex.adapter.report.resource.config;

import com.talrivex.utility.GUI.tree.TreeBean;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.jdom.Element;

/**
 * 选择面板
 */
public class SelectPanel extends JPanel {
	TreeBean tree = new TreeBean();

	BorderLayout borderLayout1 = new BorderLayout();

	public SelectPanel() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		this.add(tree, BorderLayout.CENTER);
		tree.setShowPopupMenu(false);
	}

	public void setData(String title, String[] array){
		tree.init();
		// The title becomes the root node's name, and each array entry becomes one child under it;
		// a null array throws before the tree is filled.
		Element ele = new Element("Node").setAttribute("name", title);
		for(int i=0;i<array.length;i++){
			ele.addContent(new Element("Node").setAttribute("name",array[i]));
		}
		tree.addTreeNode(ele);
	}
	
	/**
	 * Passes through TreeBean's selected path unchanged.
	 */
	public String[] getSelect(){
		return tree.getSelectedPath();
	}
}
