/*
 * Forwards the test button's action events to the panel's buttonTest_actionPerformed, so the
 * handling stays inside ValueElePanel.
 */
package com.talrivex.adapter.report.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ValueElePanel_buttonTest_actionAdapter implements ActionListener {
    ValueElePanel adaptee;

    ValueElePanel_buttonTest_actionAdapter(ValueElePanel adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.buttonTest_actionPerformed(e);
    }
}
