/*
 * Forwards mouse clicks on MOCPanel's spare-value list to listSpare_mouseClicked, which appends
 * the selected value to the value field.
 */
package com.talrivex.adapter.report.config;

import java.awt.event.MouseEvent;

class MOCPanel_listSpare_mouseAdapter extends java.awt.event.MouseAdapter {
    MOCPanel adaptee;

    MOCPanel_listSpare_mouseAdapter(MOCPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseClicked(MouseEvent e) {
        adaptee.listSpare_mouseClicked(e);
    }
}
