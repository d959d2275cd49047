/*
 * Passes mouse press and release events to the matching tree handlers of RptTreePanel; the
 * inherited empty methods ignore other mouse events.
 */
package com.talrivex.adapter.report.config;

import java.awt.event.MouseEvent;

class MouseAdapter extends java.awt.event.MouseAdapter {
	RptTreePanel adaptee;

	MouseAdapter(RptTreePanel adaptee) {
		this.adaptee = adaptee;
	}
	public void mousePressed(MouseEvent e) {
		adaptee.tree_mousePressed(e);
	}
	public void mouseReleased(MouseEvent e) {
		adaptee.tree_mouseReleased(e);
	}
}
