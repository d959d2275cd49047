/*
 * Forwards check box change events to PositionPanel.checkBox_stateChanged, so the panel needs no
 * ChangeListener of its own.
 */
package com.talrivex.adapter.report.config;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PositionPanel_checkBox_changeAdapter implements ChangeListener {
	PositionPanel adaptee;

	PositionPanel_checkBox_changeAdapter(PositionPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void stateChanged(ChangeEvent e) {
		adaptee.checkBox_stateChanged(e);
	}
}
