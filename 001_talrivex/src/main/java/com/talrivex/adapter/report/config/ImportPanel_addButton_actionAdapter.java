/*
 * Forwards every action event it receives to addButton_actionPerformed on the ImportPanel instance
 * passed to its constructor, so that panel handles it.
 */
package com.talrivex.adapter.report.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportPanel_addButton_actionAdapter implements ActionListener {
    ImportPanel adaptee;

    ImportPanel_addButton_actionAdapter(ImportPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.addButton_actionPerformed(e);
    }
}
