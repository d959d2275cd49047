/*
 * Routes action events from TreeBean's plain add menu item to addMenuItem_actionPerformed on the
 * panel it was created for.
 */
package com.talrivex.utility.GUI.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TreeBean_addMenuItem_actionAdapter implements ActionListener {
    TreeBean adaptee;

    TreeBean_addMenuItem_actionAdapter(TreeBean adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.addMenuItem_actionPerformed(e);
    }
}
