/*
 * Forwards each action event of the instruct panel's Cancel button to butCancle_actionPerformed,
 * which reloads the shown instruct.
 */
package com.talrivex.adapter.report.resource.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InstInfoPanel_butCancle_actionAdapter implements ActionListener {
    InstInfoPanel adaptee;

    InstInfoPanel_butCancle_actionAdapter(InstInfoPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.butCancle_actionPerformed(e);
    }
}
