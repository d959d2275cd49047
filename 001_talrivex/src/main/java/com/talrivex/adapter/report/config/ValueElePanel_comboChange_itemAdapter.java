/*
 * Forwards item events from the style-conversion list to the panel's comboChange_itemStateChanged,
 * which updates the description label.
 */
package com.talrivex.adapter.report.config;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ValueElePanel_comboChange_itemAdapter implements ItemListener {
    ValueElePanel adaptee;

    ValueElePanel_comboChange_itemAdapter(ValueElePanel adaptee) {
        this.adaptee = adaptee;
    }
    public void itemStateChanged(ItemEvent e) {
        adaptee.comboChange_itemStateChanged(e);
    }
}
