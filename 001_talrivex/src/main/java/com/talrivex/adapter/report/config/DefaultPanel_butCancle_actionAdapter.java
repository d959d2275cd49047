/*
 * Forwards every action event it receives to butCancle_actionPerformed on the DefaultPanel passed
 * to its constructor, which closes that frame.
 */
package com.talrivex.adapter.report.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DefaultPanel_butCancle_actionAdapter implements ActionListener {
    DefaultPanel adaptee;

    DefaultPanel_butCancle_actionAdapter(DefaultPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.butCancle_actionPerformed(e);
    }
}
