/*
 * Forwards each action event it receives to RptConfFrame.menuItemDefault_actionPerformed on the
 * frame given at construction, passing the event along unchanged.
 */
package com.talrivex.adapter.report.config;

import java.awt.event.ActionEvent;

class RptConfFrame_menuItemDefault_actionAdapter
implements java.awt.event.ActionListener {
    RptConfFrame adaptee;

    RptConfFrame_menuItemDefault_actionAdapter(RptConfFrame adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.menuItemDefault_actionPerformed(e);
    }
}
