/*
 * Forwards every action event it receives to butOK_actionPerformed on the DefaultPanel passed to
 * its constructor, which saves and applies defaults.
 */
package com.talrivex.adapter.report.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DefaultPanel_butOK_actionAdapter implements ActionListener {
    DefaultPanel adaptee;

    DefaultPanel_butOK_actionAdapter(DefaultPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.butOK_actionPerformed(e);
    }
}
