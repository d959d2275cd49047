/*
 * Forwards Cancel button clicks to the panel's package-private butCancle_actionPerformed handler,
 * passing the same event object.
 */
package com.talrivex.adapter.report.resource.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandPanel_butCancle_actionAdapter implements ActionListener {
	CommandPanel adaptee;

	CommandPanel_butCancle_actionAdapter(CommandPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.butCancle_actionPerformed(e);
	}
}
