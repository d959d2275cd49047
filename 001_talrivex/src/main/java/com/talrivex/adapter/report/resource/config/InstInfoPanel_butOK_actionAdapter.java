/*
 * Forwards each action event of the instruct panel's OK button to butOK_actionPerformed, which
 * writes text, machine and handle back.
 */
package com.talrivex.adapter.report.resource.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InstInfoPanel_butOK_actionAdapter implements ActionListener {
    InstInfoPanel adaptee;

    InstInfoPanel_butOK_actionAdapter(InstInfoPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.butOK_actionPerformed(e);
    }
}
