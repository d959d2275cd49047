/*
 * Forwards a reset-button click to ValueSetPanel.butReset_actionPerformed, which reloads the
 * stored element; jbInit registers it on butReset.
 */
package com.talrivex.adapter.report.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ValueSetPanel_butReset_actionAdapter implements ActionListener {
	ValueSetPanel adaptee;

	ValueSetPanel_butReset_actionAdapter(ValueSetPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.butReset_actionPerformed(e);
	}
}
