/*
 * Forwards each action event it receives to RptConfFrame.menuOpen_actionPerformed on the frame
 * given at construction, passing the event along.
 */
package com.talrivex.adapter.report.config;

import java.awt.event.ActionEvent;

class RptConfFrame_menuOpen_actionAdapter implements java.awt.event.ActionListener {
    RptConfFrame adaptee;

    RptConfFrame_menuOpen_actionAdapter(RptConfFrame adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.menuOpen_actionPerformed(e);
    }
}
