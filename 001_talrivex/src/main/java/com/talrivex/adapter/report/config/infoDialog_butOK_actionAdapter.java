/*
 * Forwards an OK-button click to infoDialog.butOK_actionPerformed so the dialog handles it in its
 * own method.
 */
package com.talrivex.adapter.report.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class infoDialog_butOK_actionAdapter implements ActionListener {
	infoDialog adaptee;

	infoDialog_butOK_actionAdapter(infoDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.butOK_actionPerformed(e);
	}
}
