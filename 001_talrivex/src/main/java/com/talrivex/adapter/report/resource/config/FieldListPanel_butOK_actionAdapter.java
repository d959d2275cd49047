/*
 * Passes each action event from the field panel's OK button to butOK_actionPerformed, which saves
 * the form into the selected field.
 */
package com.talrivex.adapter.report.resource.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FieldListPanel_butOK_actionAdapter implements ActionListener {
    FieldListPanel adaptee;

    FieldListPanel_butOK_actionAdapter(FieldListPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.butOK_actionPerformed(e);
    }
}
