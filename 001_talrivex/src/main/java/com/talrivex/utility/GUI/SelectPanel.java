/*
 * Wraps a TreeBean in a panel: setData calls the tree's init and then loads one root node with a
 * child per string, and getSelect returns the tree's selected path.
 */
package com.talrivex.utility.GUI;

import com.talrivex.utility.GUI.tree.TreeBean;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.jdom.Element;

public class SelectPanel extends JPanel {
  TreeBean tree = new TreeBean();
  BorderLayout borderLayout1 = new BorderLayout();
  public SelectPanel() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    this.add(tree, BorderLayout.CENTER);
	tree.setShowPopupMenu(false);
  }
  public void setData(String title,String[] array){
	tree.init();
	// Each node carries its label in the name attribute; an empty array yields a root with no
	// children.
	Element ele=new Element("Node").setAttribute("name",title);
	for(int i=0;i<array.length;i++){
	   ele.addContent(new Element("Node").setAttribute("name",array[i]));
	}
	tree.addTreeNode(ele);
  }
  public String[] getSelect() {
	return tree.getSelectedPath();
  }
}
