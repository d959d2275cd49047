/*
 * Forwards an OK-button click to ValueSetPanel.butOK_actionPerformed, which saves the edited
 * element; jbInit registers it on butOK.
 */
package com.talrivex.adapter.report.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ValueSetPanel_butOK_actionAdapter implements ActionListener {
	ValueSetPanel adaptee;

	ValueSetPanel_butOK_actionAdapter(ValueSetPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.butOK_actionPerformed(e);
	}
}
