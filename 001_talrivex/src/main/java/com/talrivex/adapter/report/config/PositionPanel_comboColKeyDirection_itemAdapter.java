/*
 * Forwards item events to PositionPanel.comboColKeyDirection_itemStateChanged, so the panel's
 * handler needs no ItemListener of its own.
 */
package com.talrivex.adapter.report.config;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PositionPanel_comboColKeyDirection_itemAdapter implements ItemListener {
	PositionPanel adaptee;

	PositionPanel_comboColKeyDirection_itemAdapter(PositionPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void itemStateChanged(ItemEvent e) {
		adaptee.comboColKeyDirection_itemStateChanged(e);
	}
}
