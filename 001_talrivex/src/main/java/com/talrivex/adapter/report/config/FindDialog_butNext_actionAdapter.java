/*
 * Forwards every action event it receives to butNext_actionPerformed on the FindDialog instance
 * passed to its constructor, so that dialog handles it.
 */
package com.talrivex.adapter.report.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindDialog_butNext_actionAdapter implements ActionListener {
    FindDialog adaptee;

    FindDialog_butNext_actionAdapter(FindDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.butNext_actionPerformed(e);
    }
}
