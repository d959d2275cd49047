/*
 * Forwards machine combo selection changes to MachSelectDlg.comboMach_itemStateChanged, which
 * refills the version combo for the chosen machine.
 */
package com.talrivex.adapter.report.config;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class MachSelectDlg_comboMach_itemAdapter implements ItemListener {
	MachSelectDlg adaptee;

	MachSelectDlg_comboMach_itemAdapter(MachSelectDlg adaptee) {
		this.adaptee = adaptee;
	}
	public void itemStateChanged(ItemEvent e) {
		adaptee.comboMach_itemStateChanged(e);
	}
}
