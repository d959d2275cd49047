/*
 * Forwards every action event it receives to cancelButton_actionPerformed on the ImportPanel
 * instance passed to its constructor, so that panel handles it.
 */
package com.talrivex.adapter.report.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportPanel_cancelButton_actionAdapter implements ActionListener {
    ImportPanel adaptee;

    ImportPanel_cancelButton_actionAdapter(ImportPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.cancelButton_actionPerformed(e);
    }
}
