/*
 * Forwards every action event from the file chooser to jFileChooser1_actionPerformed on the
 * ImportFileChooser passed to its constructor, which handles cancel and approve.
 */
package com.talrivex.adapter.report.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportFileChooser_jFileChooser1_actionAdapter implements ActionListener {
    ImportFileChooser adaptee;

    ImportFileChooser_jFileChooser1_actionAdapter(ImportFileChooser adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jFileChooser1_actionPerformed(e);
    }
}
