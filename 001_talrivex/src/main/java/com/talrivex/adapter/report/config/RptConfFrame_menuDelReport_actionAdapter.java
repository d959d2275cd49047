/*
 * Forwards each action event to RptConfFrame.menuDelReport_actionPerformed; jbInit registers it on
 * the delete-report menu item.
 */
package com.talrivex.adapter.report.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RptConfFrame_menuDelReport_actionAdapter
	 implements ActionListener {
   RptConfFrame adaptee;

   RptConfFrame_menuDelReport_actionAdapter(RptConfFrame adaptee) {
	this.adaptee = adaptee;
  }

   public void actionPerformed(ActionEvent e) {
	 adaptee.menuDelReport_actionPerformed(e);
   }
 }
