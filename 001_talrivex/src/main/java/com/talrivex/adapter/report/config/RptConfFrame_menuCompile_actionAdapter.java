/*
 * Forwards each action event to RptConfFrame.menuCompile_actionPerformed; jbInit registers it on
 * the report-parsing menu item.
 */
package com.talrivex.adapter.report.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RptConfFrame_menuCompile_actionAdapter
	 implements ActionListener {
   RptConfFrame adaptee;

   RptConfFrame_menuCompile_actionAdapter(RptConfFrame adaptee) {
	this.adaptee = adaptee;
  }

   public void actionPerformed(ActionEvent e) {
	 adaptee.menuCompile_actionPerformed(e);
   }
 }
