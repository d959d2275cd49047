/*
 * Forwards clicks on the copy-template menu item to RptConfigFrm.menuItemCopy_actionPerformed,
 * passing the ActionEvent through unchanged.
 */
package com.talrivex.adapter.report.configNew;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RptConfigFrm_menuItemCopy_actionAdapter implements ActionListener {
    RptConfigFrm adaptee;

    RptConfigFrm_menuItemCopy_actionAdapter(RptConfigFrm adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.menuItemCopy_actionPerformed(e);
    }
}
