/*
 * Forwards every item event of the file option, selection and deselection alike, to
 * AppendFrame.radioFile_itemStateChanged.
 */
package com.talrivex.adapter.report.append;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class AppendFrame_radioFile_itemAdapter implements ItemListener {
    AppendFrame adaptee;

    AppendFrame_radioFile_itemAdapter(AppendFrame adaptee) {
        this.adaptee=adaptee;
    }

    public void itemStateChanged(ItemEvent e) {
        adaptee.radioFile_itemStateChanged(e);
    }
}
