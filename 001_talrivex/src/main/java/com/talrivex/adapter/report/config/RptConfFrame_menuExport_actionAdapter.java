/*
 * Forwards each action event to RptConfFrame.menuExport_actionPerformed; jbInit registers it on
 * the template export menu item.
 */
package com.talrivex.adapter.report.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RptConfFrame_menuExport_actionAdapter
	 implements ActionListener {
   RptConfFrame adaptee;

   RptConfFrame_menuExport_actionAdapter(RptConfFrame adaptee) {
	this.adaptee = adaptee;
  }

   public void actionPerformed(ActionEvent e) {
	 adaptee.menuExport_actionPerformed(e);
   }
 }
