/*
 * Forwards each action event to RptConfFrame.menuAddReport_actionPerformed; jbInit registers it on
 * the add-report menu item.
 */
package com.talrivex.adapter.report.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RptConfFrame_menuAddReport_actionAdapter
	 implements ActionListener {
   RptConfFrame adaptee;

   RptConfFrame_menuAddReport_actionAdapter(RptConfFrame adaptee) {
	this.adaptee = adaptee;
  }

   public void actionPerformed(ActionEvent e) {
	 adaptee.menuAddReport_actionPerformed(e);
   }
 }
