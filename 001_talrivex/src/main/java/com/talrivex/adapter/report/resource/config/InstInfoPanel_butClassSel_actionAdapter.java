/*
 * Forwards each action event of the class selection button to butClassSel_actionPerformed on the
 * panel given at construction.
 */
package com.talrivex.adapter.report.resource.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InstInfoPanel_butClassSel_actionAdapter implements ActionListener {
    InstInfoPanel adaptee;

    InstInfoPanel_butClassSel_actionAdapter(InstInfoPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.butClassSel_actionPerformed(e);
    }
}
