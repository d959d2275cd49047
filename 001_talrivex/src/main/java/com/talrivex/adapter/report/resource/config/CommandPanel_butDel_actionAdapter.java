/*
 * Forwards Delete button clicks to the panel's package-private butDel_actionPerformed handler,
 * passing the same event object.
 */
package com.talrivex.adapter.report.resource.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandPanel_butDel_actionAdapter implements ActionListener {
	CommandPanel adaptee;

	CommandPanel_butDel_actionAdapter(CommandPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.butDel_actionPerformed(e);
	}
}
