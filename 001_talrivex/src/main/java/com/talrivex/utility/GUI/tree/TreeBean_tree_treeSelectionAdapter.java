/*
 * Forwards every selection change on the tree, including changes made in code, to
 * tree_valueChanged on the owning TreeBean panel.
 */
package com.talrivex.utility.GUI.tree;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class TreeBean_tree_treeSelectionAdapter implements TreeSelectionListener {
    TreeBean adaptee;

    TreeBean_tree_treeSelectionAdapter(TreeBean adaptee) {
        this.adaptee = adaptee;
    }

    public void valueChanged(TreeSelectionEvent e) {
        adaptee.tree_valueChanged(e);
    }
}
