/*
 * Forwards each action event from the field panel's Cancel button to butCancle_actionPerformed on
 * the panel given at construction.
 */
package com.talrivex.adapter.report.resource.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FieldListPanel_butCancle_actionAdapter implements ActionListener {
    FieldListPanel adaptee;

    FieldListPanel_butCancle_actionAdapter(FieldListPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.butCancle_actionPerformed(e);
    }
}
