/*
 * Forwards clicks on the device-type menu item to RptConfigFrm.menuItemDevSel_actionPerformed,
 * which takes no arguments, so the event is dropped.
 */
package com.talrivex.adapter.report.configNew;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RptConfigFrm_menuItemDevSel_actionAdapter implements ActionListener {
    RptConfigFrm adaptee;

    RptConfigFrm_menuItemDevSel_actionAdapter(RptConfigFrm adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.menuItemDevSel_actionPerformed();
    }
}
