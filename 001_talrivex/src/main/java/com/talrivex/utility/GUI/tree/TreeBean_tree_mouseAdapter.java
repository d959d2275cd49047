/*
 * Passes only mouse clicks on the tree to tree_mouseClicked; the other MouseAdapter callbacks keep
 * their inherited empty bodies.
 */
package com.talrivex.utility.GUI.tree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TreeBean_tree_mouseAdapter extends MouseAdapter {
    TreeBean adaptee;

    TreeBean_tree_mouseAdapter(TreeBean adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseClicked(MouseEvent e) {
        adaptee.tree_mouseClicked(e);
    }
}
