/*
 * Forwards each action event to RptConfFrame.menuMach_actionPerformed; jbInit registers it on the
 * machine-choice menu item.
 */
package com.talrivex.adapter.report.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RptConfFrame_manuMach_actionAdapter implements ActionListener {
	RptConfFrame adaptee;

	RptConfFrame_manuMach_actionAdapter(RptConfFrame adaptee) {
	  this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.menuMach_actionPerformed(e);
	}
}
