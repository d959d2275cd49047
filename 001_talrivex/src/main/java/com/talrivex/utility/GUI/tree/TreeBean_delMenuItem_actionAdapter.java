/*
 * Routes action events from TreeBean's delete menu item to delMenuItem_actionPerformed on the
 * panel passed to its constructor.
 */
package com.talrivex.utility.GUI.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TreeBean_delMenuItem_actionAdapter implements ActionListener {
    TreeBean adaptee;

    TreeBean_delMenuItem_actionAdapter(TreeBean adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.delMenuItem_actionPerformed(e);
    }
}
