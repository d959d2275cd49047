/*
 * Forwards every ActionEvent to menuInst_actionPerformed on the ResourceConfigFrm passed in, which
 * switches the window to the instruction card.
 */
package com.talrivex.adapter.report.resource.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResourceConfigFrm_menuInst_actionAdapter implements ActionListener {
    ResourceConfigFrm adaptee;

    ResourceConfigFrm_menuInst_actionAdapter(ResourceConfigFrm adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.menuInst_actionPerformed(e);
    }
}
