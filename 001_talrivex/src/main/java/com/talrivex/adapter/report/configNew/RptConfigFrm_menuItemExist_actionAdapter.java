/*
 * Forwards clicks on the exit menu item to RptConfigFrm.menuItemExist_actionPerformed, which runs
 * the packaging-then-exit path of this_windowClosing.
 */
package com.talrivex.adapter.report.configNew;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RptConfigFrm_menuItemExist_actionAdapter implements ActionListener {
    RptConfigFrm adaptee;

    RptConfigFrm_menuItemExist_actionAdapter(RptConfigFrm adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.menuItemExist_actionPerformed(e);
    }
}
