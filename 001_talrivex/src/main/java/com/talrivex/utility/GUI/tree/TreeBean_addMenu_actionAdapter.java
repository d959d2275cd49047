/*
 * Routes events from each type item of the submenu built by setAddType to addMenu_actionPerformed,
 * where the action command names the type.
 */
package com.talrivex.utility.GUI.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TreeBean_addMenu_actionAdapter implements ActionListener {
    TreeBean adaptee;

    TreeBean_addMenu_actionAdapter(TreeBean adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
    	adaptee.addMenu_actionPerformed(e);
    }
}
