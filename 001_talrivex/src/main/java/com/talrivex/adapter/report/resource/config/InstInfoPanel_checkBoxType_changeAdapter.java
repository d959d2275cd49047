/*
 * Forwards every ChangeEvent it receives to checkBoxType_stateChanged on the InstInfoPanel passed
 * in, so that panel handles its own check box changes.
 */
package com.talrivex.adapter.report.resource.config;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class InstInfoPanel_checkBoxType_changeAdapter implements ChangeListener {
    InstInfoPanel adaptee;

    InstInfoPanel_checkBoxType_changeAdapter(InstInfoPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void stateChanged(ChangeEvent e) {
        adaptee.checkBoxType_stateChanged(e);
    }
}
