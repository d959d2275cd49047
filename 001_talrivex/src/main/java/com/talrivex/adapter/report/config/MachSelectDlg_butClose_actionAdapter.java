/*
 * Forwards Cancel button clicks to MachSelectDlg.butClose_actionPerformed, which only disposes the
 * dialog.
 */
package com.talrivex.adapter.report.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MachSelectDlg_butClose_actionAdapter implements ActionListener {
	MachSelectDlg adaptee;

	MachSelectDlg_butClose_actionAdapter(MachSelectDlg adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.butClose_actionPerformed(e);
	}
}
