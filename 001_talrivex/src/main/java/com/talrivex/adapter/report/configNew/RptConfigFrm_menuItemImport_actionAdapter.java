/*
 * Forwards clicks on the import-template menu item to RptConfigFrm.menuItemImport_actionPerformed,
 * passing the ActionEvent through unchanged.
 */
package com.talrivex.adapter.report.configNew;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RptConfigFrm_menuItemImport_actionAdapter implements ActionListener {
    RptConfigFrm adaptee;

    RptConfigFrm_menuItemImport_actionAdapter(RptConfigFrm adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.menuItemImport_actionPerformed(e);
    }
}
