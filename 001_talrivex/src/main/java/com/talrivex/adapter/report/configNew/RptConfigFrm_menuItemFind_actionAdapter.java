/*
 * Forwards clicks on the find menu item to RptConfigFrm.menuItemFind_actionPerformed, passing the
 * ActionEvent through unchanged.
 */
package com.talrivex.adapter.report.configNew;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RptConfigFrm_menuItemFind_actionAdapter implements ActionListener {
    RptConfigFrm adaptee;

    RptConfigFrm_menuItemFind_actionAdapter(RptConfigFrm adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.menuItemFind_actionPerformed(e);
    }
}
