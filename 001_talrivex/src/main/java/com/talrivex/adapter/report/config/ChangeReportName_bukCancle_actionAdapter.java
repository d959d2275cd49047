/*
 * Forwards every action event it receives to bukCancle_actionPerformed on the ChangeReportName
 * instance passed to its constructor, so that class handles it.
 */
package com.talrivex.adapter.report.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChangeReportName_bukCancle_actionAdapter implements ActionListener {
    ChangeReportName adaptee;

    ChangeReportName_bukCancle_actionAdapter(ChangeReportName adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.bukCancle_actionPerformed(e);
    }
}
