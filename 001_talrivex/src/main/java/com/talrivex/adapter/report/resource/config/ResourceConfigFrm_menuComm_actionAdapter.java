/*
 * Forwards every ActionEvent to menuComm_actionPerformed on the ResourceConfigFrm passed in, which
 * switches the window to the command card.
 */
package com.talrivex.adapter.report.resource.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResourceConfigFrm_menuComm_actionAdapter implements ActionListener {
    ResourceConfigFrm adaptee;

    ResourceConfigFrm_menuComm_actionAdapter(ResourceConfigFrm adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.menuComm_actionPerformed(e);
    }
}
