/*
 * Forwards each action event of the parameter button to butParaSel_actionPerformed, which opens
 * the parameter choice dialog.
 */
package com.talrivex.adapter.report.resource.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InstInfoPanel_butParaSel_actionAdapter implements ActionListener {
    InstInfoPanel adaptee;

    InstInfoPanel_butParaSel_actionAdapter(InstInfoPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.butParaSel_actionPerformed(e);
    }
}
