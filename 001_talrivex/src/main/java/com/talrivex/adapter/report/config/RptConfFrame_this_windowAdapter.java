/*
 * Forwards window-closing events to RptConfFrame.this_windowClosing on the frame given at
 * construction; other window events keep WindowAdapter's empty defaults.
 */
package com.talrivex.adapter.report.config;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class RptConfFrame_this_windowAdapter extends WindowAdapter {
    private RptConfFrame adaptee;
    RptConfFrame_this_windowAdapter(RptConfFrame adaptee) {
        this.adaptee = adaptee;
    }
    public void windowClosing(WindowEvent e) {
        adaptee.this_windowClosing(e);
    }
}
