/*
 * Forwards every ActionEvent to menuSave_actionPerformed on the ResourceConfigFrm passed in, which
 * checks the data and then saves it.
 */
package com.talrivex.adapter.report.resource.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResourceConfigFrm_menuSave_actionAdapter implements ActionListener {
    ResourceConfigFrm adaptee;

    ResourceConfigFrm_menuSave_actionAdapter(ResourceConfigFrm adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.menuSave_actionPerformed(e);
    }
}
