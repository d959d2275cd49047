/*
 * Forwards selection changes of MOCPanel's name/value list to nameValueList_valueChanged, which
 * enables the Del button only while a row is selected.
 */
package com.talrivex.adapter.report.config;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class MOCPanel_nameValueList_listSelectionAdapter implements ListSelectionListener {
    MOCPanel adaptee;

    MOCPanel_nameValueList_listSelectionAdapter(MOCPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void valueChanged(ListSelectionEvent e) {
        adaptee.nameValueList_valueChanged(e);
    }
}
