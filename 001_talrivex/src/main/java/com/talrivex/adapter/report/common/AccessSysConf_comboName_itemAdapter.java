/*
 * Forwards each item event from the AccessSysConf combo box unchanged to that panel's
 * comboName_itemStateChanged method.
 */
package com.talrivex.adapter.report.common;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class AccessSysConf_comboName_itemAdapter implements ItemListener {
	AccessSysConf adaptee;

	AccessSysConf_comboName_itemAdapter(AccessSysConf adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.comboName_itemStateChanged(e);
	}
}
