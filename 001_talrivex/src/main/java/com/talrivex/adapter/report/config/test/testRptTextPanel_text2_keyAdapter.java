/*
 * Relays key-pressed and key-typed events from the test frame's text pane to its handlers; key
 * releases fall to KeyAdapter's empty method.
 */
package com.talrivex.adapter.report.config.test;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class testRptTextPanel_text2_keyAdapter extends KeyAdapter {
    testRptTextPanel adaptee;

    testRptTextPanel_text2_keyAdapter(testRptTextPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void keyPressed(KeyEvent e) {
        adaptee.text2_keyPressed(e);
    }

    public void keyTyped(KeyEvent e) {
        adaptee.text2_keyTyped(e);
    }
}
