/*
 * Relays each change event of the managed object checkbox to checkIsMoc_stateChanged, which
 * toggles the managed object tree.
 */
package com.talrivex.adapter.report.resource.config;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class FieldListPanel_checkIsMoc_changeAdapter implements ChangeListener {
    FieldListPanel adaptee;

    FieldListPanel_checkIsMoc_changeAdapter(FieldListPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void stateChanged(ChangeEvent e) {
        adaptee.checkIsMoc_stateChanged(e);
    }
}
