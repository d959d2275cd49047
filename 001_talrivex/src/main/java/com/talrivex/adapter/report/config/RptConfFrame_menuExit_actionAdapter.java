/*
 * Forwards each action event to RptConfFrame.menuExit_actionPerformed, which ends the JVM; jbInit
 * registers it on the exit item.
 */
package com.talrivex.adapter.report.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RptConfFrame_menuExit_actionAdapter
	 implements ActionListener {
   RptConfFrame adaptee;

   RptConfFrame_menuExit_actionAdapter(RptConfFrame adaptee) {
	this.adaptee = adaptee;
  }

   public void actionPerformed(ActionEvent e) {
	 adaptee.menuExit_actionPerformed(e);
   }
 }
