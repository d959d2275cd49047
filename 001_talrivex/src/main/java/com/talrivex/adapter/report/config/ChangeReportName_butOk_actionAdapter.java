/*
 * Forwards every action event it receives to butOk_actionPerformed on the ChangeReportName
 * instance passed to its constructor, so that class handles it.
 */
package com.talrivex.adapter.report.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChangeReportName_butOk_actionAdapter implements ActionListener {
    ChangeReportName adaptee;

    ChangeReportName_butOk_actionAdapter(ChangeReportName adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.butOk_actionPerformed(e);
    }
}
