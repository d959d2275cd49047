/*
 * Forwards clicks on the delete-template menu item to RptConfigFrm.menuItemDel_actionPerformed,
 * passing the ActionEvent through unchanged.
 */
package com.talrivex.adapter.report.configNew;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RptConfigFrm_menuItemDel_actionAdapter implements ActionListener {
    RptConfigFrm adaptee;

    RptConfigFrm_menuItemDel_actionAdapter(RptConfigFrm adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.menuItemDel_actionPerformed(e);
    }
}
