/*
 * Forwards each selection change of the defined-variable list to listValue_valueChanged on the
 * ValueDefinePanel given at construction.
 */
package com.talrivex.adapter.report.config;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ValueDefinePanel_listValue_listSelectionAdapter implements
		ListSelectionListener {
	ValueDefinePanel adaptee;

	ValueDefinePanel_listValue_listSelectionAdapter(ValueDefinePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void valueChanged(ListSelectionEvent e) {
		adaptee.listValue_valueChanged(e);
	}
}
