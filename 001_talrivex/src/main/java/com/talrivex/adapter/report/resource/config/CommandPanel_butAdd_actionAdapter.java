/*
 * Forwards Add button clicks to the panel's package-private butAdd_actionPerformed handler,
 * passing the same event object.
 */
package com.talrivex.adapter.report.resource.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandPanel_butAdd_actionAdapter implements ActionListener {
	CommandPanel adaptee;

	CommandPanel_butAdd_actionAdapter(CommandPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.butAdd_actionPerformed(e);
	}
}
