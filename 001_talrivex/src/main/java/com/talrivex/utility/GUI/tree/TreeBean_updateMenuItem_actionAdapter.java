/*
 * Routes action events from TreeBean's rename menu item, unchanged, to
 * updateMenuItem_actionPerformed on the panel passed to its constructor.
 */
package com.talrivex.utility.GUI.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TreeBean_updateMenuItem_actionAdapter implements ActionListener {
    TreeBean adaptee;

    TreeBean_updateMenuItem_actionAdapter(TreeBean adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.updateMenuItem_actionPerformed(e);
    }
}
