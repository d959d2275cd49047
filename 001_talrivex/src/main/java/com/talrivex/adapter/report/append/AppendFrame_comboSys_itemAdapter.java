/*
 * Forwards every item event of the system combo, selection and deselection alike, to
 * AppendFrame.comboSys_itemStateChanged.
 */
package com.talrivex.adapter.report.append;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class AppendFrame_comboSys_itemAdapter implements ItemListener {
    AppendFrame adaptee;

    AppendFrame_comboSys_itemAdapter(AppendFrame adaptee) {
        this.adaptee=adaptee;
    }

    public void itemStateChanged(ItemEvent e) {
        adaptee.comboSys_itemStateChanged(e);
    }
}
