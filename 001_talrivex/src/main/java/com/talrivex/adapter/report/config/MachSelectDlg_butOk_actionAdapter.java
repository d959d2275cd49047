/*
 * Forwards OK button clicks to MachSelectDlg.butOk_actionPerformed, which passes the chosen
 * machine to the parent frame and closes the dialog.
 */
package com.talrivex.adapter.report.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MachSelectDlg_butOk_actionAdapter implements ActionListener {
	MachSelectDlg adaptee;

	MachSelectDlg_butOk_actionAdapter(MachSelectDlg adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.butOk_actionPerformed(e);
	}
}
