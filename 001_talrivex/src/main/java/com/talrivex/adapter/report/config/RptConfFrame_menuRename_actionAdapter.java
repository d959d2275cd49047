/*
 * Forwards each action event it receives to RptConfFrame.menuRename_actionPerformed on the frame
 * given at construction, passing the event along.
 */
package com.talrivex.adapter.report.config;

import java.awt.event.ActionEvent;

class RptConfFrame_menuRename_actionAdapter implements java.awt.event.ActionListener {
    RptConfFrame adaptee;

    RptConfFrame_menuRename_actionAdapter(RptConfFrame adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.menuRename_actionPerformed(e);
    }
}
