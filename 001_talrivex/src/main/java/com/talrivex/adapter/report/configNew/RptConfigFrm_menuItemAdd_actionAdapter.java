/*
 * Forwards clicks on the add-template menu item to RptConfigFrm.menuItemAdd_actionPerformed,
 * passing the ActionEvent through unchanged.
 */
package com.talrivex.adapter.report.configNew;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RptConfigFrm_menuItemAdd_actionAdapter implements ActionListener {
    RptConfigFrm adaptee;

    RptConfigFrm_menuItemAdd_actionAdapter(RptConfigFrm adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.menuItemAdd_actionPerformed(e);
    }
}
