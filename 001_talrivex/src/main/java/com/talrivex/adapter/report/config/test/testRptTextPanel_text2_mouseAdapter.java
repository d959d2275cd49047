/*
 * Relays mouse clicks on the test frame's text pane to text2_mouseClicked; other mouse events use
 * MouseAdapter's empty defaults.
 */
package com.talrivex.adapter.report.config.test;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class testRptTextPanel_text2_mouseAdapter extends MouseAdapter {
    testRptTextPanel adaptee;

    testRptTextPanel_text2_mouseAdapter(testRptTextPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void mouseClicked(MouseEvent e) {
        adaptee.text2_mouseClicked(e);
    }
}
