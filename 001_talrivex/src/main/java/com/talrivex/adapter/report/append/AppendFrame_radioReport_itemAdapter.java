/*
 * Forwards every item event of the report option, whether it is selected or deselected, to
 * AppendFrame.radioReport_itemStateChanged.
 */
package com.talrivex.adapter.report.append;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class AppendFrame_radioReport_itemAdapter implements ItemListener {
    AppendFrame adaptee;

    AppendFrame_radioReport_itemAdapter(AppendFrame adaptee) {
        this.adaptee=adaptee;
    }

    public void itemStateChanged(ItemEvent e) {
        adaptee.radioReport_itemStateChanged(e);
    }
}
