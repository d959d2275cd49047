/*
 * Forwards item events from the compare list to the panel's comboCompare_itemStateChanged, keeping
 * this listener free of any logic of its own.
 */
package com.talrivex.adapter.report.config;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ValueElePanel_comboCompare_itemAdapter implements ItemListener {
    ValueElePanel adaptee;

    ValueElePanel_comboCompare_itemAdapter(ValueElePanel adaptee) {
        this.adaptee = adaptee;
    }
    public void itemStateChanged(ItemEvent e) {
        adaptee.comboCompare_itemStateChanged(e);
    }
}
